/*
 * Receives the binding result for AccountHelper and hands the provider to LoginRunnable, which
 * waits on helper.lock until it is set.
 */
package com.torbedor.iReader.account;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AccountServiceConnection implements ServiceConnection {

    final AccountHelper helper;

    AccountServiceConnection(AccountHelper accountHelper) {
        helper = accountHelper;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        synchronized (helper.lock) {
            helper.provider = AccountProviderStub.asInterface(service);
            // Setting provider and notifying under one lock means a waiting LoginRunnable wakes
            // only once provider is non-null.
            helper.lock.notify();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        helper.provider = null;
    }

}
