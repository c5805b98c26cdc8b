/*
 * Receives the login page's outcome: on success it caches the token and reports its uid and token,
 * on failure it reports false, and either way it closes the login dialog if still showing.
 */
package com.torbedor.iReader.account;

import android.webkit.WebView;

import com.torbedor.iReader.account.ui.JavascriptAction;

final class WebLoginCallback implements JavascriptAction.WebkitLoginListener {

    final AccountHelper helper;

    WebLoginCallback(AccountHelper accountHelper) {
        helper = accountHelper;
    }

    @Override
    public final void onLogin(WebView view, boolean result, AuthToken token) {
        if (result) {
        	AccountHelper.saveAuthToken(view.getContext(), token);
        	helper.notifyResult(true, token.getUid(), token.getToken());
        } else {
        	helper.notifyResult(false, null, null);
        }
        if (helper.loginDialog != null && helper.loginDialog.isShowing()) {
        	helper.loginDialog.dismiss();
        }
    }

}
