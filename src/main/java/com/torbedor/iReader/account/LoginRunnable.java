/*
 * Runs on a worker thread after bindOrLogin starts binding: waits for AccountServiceConnection to
 * set the provider, asks it for a token, reports success or falls back to the cached-token or
 * login-UI path, then unbinds.
 */
package com.torbedor.iReader.account;

import android.content.Context;

final class LoginRunnable implements Runnable {

    final AccountHelper helper;

    private final Context context;

    LoginRunnable(AccountHelper accountHelper, Context context) {
        helper = accountHelper;
        this.context = context;
    }

    @Override
    public final void run() {
		try {
			synchronized (helper.lock) {
				// Checking under the lock covers a connection that finished before this thread
				// started, when the notify would already have passed.
				if (helper.provider == null) {
					helper.lock.wait();
				}
			}
			boolean fetchSuccess = false;
			AuthToken authToken = null;
			try {
				// A failure here is swallowed so the token fetch still runs.
				helper.provider.setWebLoginDisabled(helper.showLogin);
			} catch (Exception e) {
				//Ignore
			}
			authToken = new AuthToken();
			fetchSuccess = helper.provider.fetchAuthToken(helper.appId, helper.forceLogin, authToken);
			if (helper.listener != null) {
				if (!fetchSuccess) {
					// A failed fetch falls back to the cached-token or login-UI path rather than
					// reporting an error.
					helper.tryCachedLogin(context);
				} else {
					helper.notifyResult(fetchSuccess, authToken.getUid(), authToken.getToken());
				}
			}
			context.unbindService(helper.serviceConnection);
			// Clearing provider lets a later bindOrLogin bind again, since it binds only while
			// provider is null.
			helper.provider = null;
		} catch (Exception e) {
			e.printStackTrace();
			context.unbindService(helper.serviceConnection);
			helper.provider = null;
			// Any failure, including a remote one, unbinds, then reports -500 and a failed result.
			if (helper.listener != null) {
				helper.listener.onError(AuthToken.ERR_CODE_UNKNOW);
				helper.notifyResult(false, null, null);
			}
		}
    }
}
