package com.torbedor.iReader.account;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.torbedor.iReader.account.ui.CustomWebView;
import com.torbedor.iReader.account.ui.GameLoginDlg;

final class LoginHandler extends Handler {

    final AccountHelper owner;

    LoginHandler(AccountHelper accountHelper) {
        owner = accountHelper;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        // Runs on the Looper of the thread that built the helper. Message 100 shows GameLoginDlg
        // when web login is disabled, and otherwise a dialog that hosts the web login page.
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
                // All three query values are URL-encoded so reserved characters in them cannot
                // split the query string.
                String url = "https://pay.open.example/Login/index?appId="
                        + SignatureUtil.urlEncode(owner.appId) + "&packageName="
                        + SignatureUtil.urlEncode(packName) + "&packageHash="
                        + SignatureUtil.urlEncode(signatureHash);
                CustomWebView customWebView = new CustomWebView(owner.context);
                customWebView.init(owner.webLoginListener);
                customWebView.loadUrl(url);
                owner.loginDialog = new Dialog(owner.context);
                // 1 is FEATURE_NO_TITLE. -1 is MATCH_PARENT for both width and height.
                owner.loginDialog.requestWindowFeature(1);
                owner.loginDialog.addContentView(customWebView, new ViewGroup.LayoutParams(-1, -1));
                owner.loginDialog.setCanceledOnTouchOutside(false);
                // 18 combines SOFT_INPUT_ADJUST_RESIZE and SOFT_INPUT_STATE_HIDDEN, so the
                // keyboard starts hidden and the page resizes around it.
                owner.loginDialog.getWindow().setSoftInputMode(18);
                // A back-key cancel reports a failed result. Touching outside does not cancel.
                owner.loginDialog.setOnCancelListener(new CancelListener(this));
                owner.loginDialog.show();
            }
        }
        // Keeps the normal dispatch to callbacks and handleMessage.
        super.dispatchMessage(msg);
    }

}
