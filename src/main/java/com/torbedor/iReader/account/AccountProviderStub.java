/*
 * Server side of the account-provider binder protocol, paired with AccountProviderProxy:
 * asInterface gives callers either the in-process implementation or a proxy, and onTransact
 * unpacks each incoming call, runs the matching IAccountProvider method that a subclass
 * implements, and writes the reply. Arguments and reply values must be read and written in exactly
 * the order the proxy uses, because a parcel carries no field names.
 */
package com.torbedor.iReader.account;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract class AccountProviderStub extends Binder implements IAccountProvider {

	/**
	 * Cast an IBinder object into an IAccountProvider interface, generating a
	 * proxy if needed.
	 * 
	 * @param obj
	 *            the iBinder obj
	 * @return the i account provider
	 */
	public static IAccountProvider asInterface(IBinder obj) {
		IAccountProvider in = null;
		if (obj != null) {
			// queryLocalInterface returns an object only when the binder lives in this process, so
			// same-process callers skip parceling; any other binder is wrapped in
			// AccountProviderProxy, and a null binder yields null.
			IInterface iin = obj.queryLocalInterface("com.torbedor.iReader.account.IAccountProvider");
			if (iin != null && iin instanceof IAccountProvider) {
				in = (IAccountProvider) iin;
			} else {
				in = new AccountProviderProxy(obj);
			}
		}
		return in;
	}

	/**
	 * Transact.
	 * 
	 * @param code
	 *            The code
	 * @param data
	 *            the data
	 * @param reply
	 *            the reply
	 * @param flags
	 *            the flags
	 */
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION: {
			// Replies with the same descriptor that enforceInterface checks in the cases below.
			reply.writeString("com.torbedor.iReader.account.IAccountProvider");
			return true;
		}
		case TRANSACTION_queryAccountId: {
			// Rejects a parcel whose leading interface token differs from the one the proxy writes
			// first.
			data.enforceInterface("com.torbedor.iReader.account.IAccountProvider");
			String _arg0 = data.readString();
			String _result = queryAccountId(_arg0);
			reply.writeNoException();
			reply.writeString(_result);
			return true;
		}
		case TRANSACTION_queryAccountToken: {
			data.enforceInterface("com.torbedor.iReader.account.IAccountProvider");
			String _arg0 = data.readString();
			String _result = queryAccountToken(_arg0);
			reply.writeNoException();
			reply.writeString(_result);
			return true;
		}
		case TRANSACTION_setWebLoginDisabled: {
			data.enforceInterface("com.torbedor.iReader.account.IAccountProvider");
			boolean _arg0 = (0 != data.readInt());
			setWebLoginDisabled(_arg0);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_fetchAuthToken: {
			data.enforceInterface("com.torbedor.iReader.account.IAccountProvider");
			String _arg0 = data.readString();
			boolean _arg1 = (0 != data.readInt());
			AuthToken _arg2;
			// The int before the token is a presence flag: 1 means an AuthToken follows, 0 means
			// the caller sent null.
			if (0 != data.readInt()) {
				_arg2 = AuthToken.CREATOR.createFromParcel(data);
			} else {
				_arg2 = null;
			}
			boolean _result = fetchAuthToken(_arg0, _arg1, _arg2);
			reply.writeNoException();
			// The reply holds the boolean result, then the token again behind its own presence
			// flag, so the proxy can copy fields the implementation filled in back into the
			// caller's object.
			reply.writeInt((_result ? 1 : 0));
			if (_arg2 != null) {
				reply.writeInt(1);
				_arg2.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			} else {
				reply.writeInt(0);
			}
			return true;
		}
		}
		// Codes not handled above go to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

	/** The Constant TRANSACTION_queryAccountId. */
	static final int TRANSACTION_queryAccountId = (IBinder.FIRST_CALL_TRANSACTION + 0);

	/** The Constant TRANSACTION_queryAccountToken. */
	static final int TRANSACTION_queryAccountToken = (IBinder.FIRST_CALL_TRANSACTION + 1);

	/** The Constant TRANSACTION_setWebLoginDisabled. */
	static final int TRANSACTION_setWebLoginDisabled = (IBinder.FIRST_CALL_TRANSACTION + 2);

	/** The Constant TRANSACTION_fetchAuthToken. */
	static final int TRANSACTION_fetchAuthToken = (IBinder.FIRST_CALL_TRANSACTION + 3);

}
