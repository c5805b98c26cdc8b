/*
 * Shows the login UI on the handler's thread when tryCachedLogin posts message 100. With web login
 * disabled it opens the native GameLoginDlg wired to dlgLoginListener; otherwise it loads a login
 * page in a CustomWebView inside a full-screen untitled Dialog, whose outcome arrives through
 * webLoginListener and whose cancellation goes through CancelListener.
 */
package com.torbedor.iReader.account;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.torbedor.iReader.account.ui.CustomWebView;
import com.torbedor.iReader.account.ui.GameLoginDlg;

final class LoginHandler extends Handler {

    final AccountHelper owner;

    LoginHandler(AccountHelper accountHelper) {
        owner = accountHelper;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        // Only message 100 is acted on; every message still reaches super.dispatchMessage
        // afterwards.
        if (msg.what == 100) {
            if (owner.webLoginDisabled) {
                GameLoginDlg gameLoginDlg = new GameLoginDlg(
                        owner.context, owner.dlgLoginListener, owner.dialogTitle, owner.appId);
                gameLoginDlg.setCanceledOnTouchOutside(true);
                gameLoginDlg.setCancelable(true);
                gameLoginDlg.show();
            } else {
                String packName = owner.context.getPackageName();
                String signatureHash = SignatureUtil.getSignatureHash(owner.context, packName);
                // The query sends the app id, this app's package name and the MD5 of its signing
                // certificate, each URL-encoded.
                String url = "https://pay.open.example/Login/index?appId="
                        + SignatureUtil.urlEncode(owner.appId) + "&packageName="
                        + SignatureUtil.urlEncode(packName) + "&packageHash="
                        + SignatureUtil.urlEncode(signatureHash);
                CustomWebView customWebView = new CustomWebView(owner.context);
                customWebView.init(owner.webLoginListener);
                customWebView.loadUrl(url);
                // Kept on the owner so WebLoginCallback can dismiss it once the page reports a
                // result.
                owner.loginDialog = new Dialog(owner.context);
                owner.loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                owner.loginDialog.addContentView(customWebView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Outside touches don't close the dialog; a back-key cancel still reaches
                // CancelListener, which reports failure.
                owner.loginDialog.setCanceledOnTouchOutside(false);
                // The keyboard starts hidden and the page resizes around it.
                owner.loginDialog.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                owner.loginDialog.setOnCancelListener(new CancelListener(this));
                owner.loginDialog.show();
            }
        }
        super.dispatchMessage(msg);
    }

}
