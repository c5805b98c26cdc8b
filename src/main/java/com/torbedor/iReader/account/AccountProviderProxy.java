package com.torbedor.iReader.account;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side proxy for a provider in another process. Each call writes the interface token and
 * arguments, then transacts synchronously with flags 0. readException rethrows a remote exception
 * before the reply is read, and both parcels are recycled in finally even if the call throws.
 */
final class AccountProviderProxy implements IAccountProvider {

	/** The remote. */
	private IBinder remote;

	/**
	 * Construct a new instance.
	 * 
	 * @param remote
	 *            The IBinder
	 */
	AccountProviderProxy(IBinder remote) {
		this.remote = remote;
	}

	/**
	 * As binder.
	 * 
	 * @return the i binder
	 */
	@Override
	public final IBinder asBinder() {
		return remote;
	}

	/**
	 * {@link IAccountProvider#queryAccountId(String packageName)}
	 * 
	 * @param pkgName
	 *            the pkg name
	 * @return the account id
	 */
	@Override
	public final String queryAccountId(String pkgName) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		String result;
		try {
			data.writeInterfaceToken("com.torbedor.iReader.account.IAccountProvider");
			data.writeString(pkgName);
			remote.transact(AccountProviderStub.TRANSACTION_queryAccountId, data, reply, 0);
			reply.readException();
			result = reply.readString();
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	/**
	 * {@link IAccountProvider#queryAccountToken(String packageName)}
	 * 
	 * @param pkgName
	 *            the pkg name
	 * @return the account token
	 */
	@Override
	public final String queryAccountToken(String pkgName) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		String result;
		try {
			data.writeInterfaceToken("com.torbedor.iReader.account.IAccountProvider");
			data.writeString(pkgName);
			remote.transact(AccountProviderStub.TRANSACTION_queryAccountToken, data, reply, 0);
			reply.readException();
			result = reply.readString();
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	/**
	 * {@link IAccountProvider#setWebLoginDisabled(boolean enable)}
	 * 
	 * @param enable
	 *            the flag to send
	 */
	@Override
	public final void setWebLoginDisabled(boolean enable) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.torbedor.iReader.account.IAccountProvider");
			data.writeInt((enable ? 1 : 0));
			remote.transact(AccountProviderStub.TRANSACTION_setWebLoginDisabled, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	/**
	 * {@link IAccountProvider#fetchAuthToken(String, boolean, AuthToken)}
	 * 
	 * @param appId
	 *            the app id
	 * @param forceLogin
	 *            the force login
	 * @param authToken
	 *            receives the returned token
	 * @return whether the token was fetched
	 */
	@Override
	public final boolean fetchAuthToken(String appId, boolean forceLogin, AuthToken authToken) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken("com.torbedor.iReader.account.IAccountProvider");
			data.writeString(appId);
			data.writeInt((forceLogin ? 1 : 0));
			// The presence flag goes before the token, matching the stub's read.
			if (authToken != null) {
				data.writeInt(1);
				authToken.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			remote.transact(AccountProviderStub.TRANSACTION_fetchAuthToken, data, reply, 0);
			reply.readException();
			// Reply order is the result, then a presence flag, then the token.
			result = (0 != reply.readInt());
			if (0 != reply.readInt()) {
				// Fills the caller's object in place, which is how LoginRunnable receives the uid
				// and token. The stub writes 1 only when it was sent a token.
				authToken.readFromParcel(reply);
			}
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

}
