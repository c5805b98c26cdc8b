package com.torbedor.iReader.account;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the account service. The descriptor string and transaction codes in
 * AccountProviderStub must match the service side, or calls reach the wrong method.
 */
public interface IAccountProvider extends IInterface {

	/**
	 * Fetch the current account's authentication token into
	 * <code>authToken</code>.
	 * 
	 * @param appId
	 *            The appId
	 * @param forceLogin
	 *            True if need re-login
	 * @param authToken
	 *            Receives the login token
	 * @return Whether the token was fetched
	 */
	boolean fetchAuthToken(String appId, boolean forceLogin, AuthToken authToken) throws RemoteException;

	/**
	 * Query the user's id
	 * 
	 * @param packageName
	 *            the package name
	 * @return the account id
	 */
	String queryAccountId(String packageName) throws RemoteException;

	/**
	 * Query the user's token
	 * 
	 * @param packageName
	 *            the package name
	 * @return the account token
	 */
	String queryAccountToken(String packageName) throws RemoteException;

	/**
	 * Disable or enable web login.
	 * 
	 * @param enable
	 *            whether to disable web login or not
	 */
	void setWebLoginDisabled(boolean enable) throws RemoteException;
}
