/*
 * Routes GameLoginDlg events back to AccountHelper: choosing the iReader option retries binding to
 * the client app, while a direct login caches the token and reports success.
 */
package com.torbedor.iReader.account;

import android.content.Context;

import com.torbedor.iReader.account.ui.GameLoginDlg;

final class DlgLoginCallback implements GameLoginDlg.DlgLoginListener {

    final AccountHelper helper;

    DlgLoginCallback(AccountHelper accountHelper) {
        helper = accountHelper;
    }

    @Override
    public final boolean loginWithIreader() {
        helper.bindOrLogin(helper.context);
        return false;
    }

    @Override
    public final void onLogin(Context context, String uid, String token) {
        AuthToken authToken = new AuthToken();
        authToken.setUid(uid);
        authToken.setToken(token);
        // The expiry lies this many milliseconds past now, so saveAuthToken's not-expired check
        // passes and tryCachedLogin can reuse the token until then.
        authToken.setExpire(System.currentTimeMillis() + 1827387392L);
        AccountHelper.saveAuthToken(context, authToken);
        helper.notifyResult(true, uid, token);
    }

}
