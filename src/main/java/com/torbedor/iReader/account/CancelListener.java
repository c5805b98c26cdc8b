/*
 * Reports a failed login, with null uid and token, to AccountHelper when the user cancels the web
 * login dialog.
 */
package com.torbedor.iReader.account;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {

    final LoginHandler owner;

    CancelListener(LoginHandler loginHandler) {
        owner = loginHandler;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        owner.owner.notifyResult(false, null, null);
    }
}
