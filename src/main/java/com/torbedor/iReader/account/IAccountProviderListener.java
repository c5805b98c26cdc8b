package com.torbedor.iReader.account;

/**
 * Provide a callback interface for {@link AccountHelper}.
 */
public interface IAccountProviderListener {

	/**
	 * The result listener.
	 * 
	 * @param result
	 *            The query account authentication result
	 * @param uid
	 *            The user ID of current logined user of the IAccountProvider
	 * @param token
	 *            The login token
	 */
	public void onResult(boolean result, String uid, String token);

	/**
	 * The error listener.
	 * 
	 * @param errorCode
	 *            The code of error occurred
	 */
	public void onError(int errorCode);
}
