package com.torbedor.iReader.account;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Provide a struct parcelable for {@link IAccountProvider}.
 */
public class AuthToken implements Parcelable {

	/** Can not access network. */
	public static final int ERR_CODE_NET_IO = -1;

	/** Can not log in without account. */
	public static final int ERR_CODE_NO_ACCOUNT = -11;

	/** Failed to login. */
	public static final int ERR_CODE_LOGIN_FAIL = -12;

	/** Failed to use web login. */
	public static final int ERR_CODE_LOGIN_WEB_FAIL = -13;

	/** Security error */
	public static final int ERR_CODE_AIDL_SECURITY = -102;

	/** Failed to call the AIDL service. */
	public static final int ERR_CODE_AIDL_FAIL = -103;

	/** The app is invaild. */
	public static final int ERR_CODE_APP_INVAILD = -104;

	/** The ERR code user cancel. */
	public static final int ERR_CODE_USER_CANCEL = -10;

	/** The package is out of date. */
	public static final int ERR_CODE_PACKAGE_OLD = -101;

	/** The status of no package to find. */
	public static final int ERR_CODE_NO_PACKAGE = -100;

	/** The error code which is unknown. */
	public static final int ERR_CODE_UNKNOW = -500;

	/** The creator. */
	public static final Parcelable.Creator<AuthToken> CREATOR = new AuthTokenCreator();

	/** The expire. */
	private long expire;

	/** The uid. */
	private String uid;

	/** The token. */
	private String token;

	/** The error no. */
	private int errorNo;

	/**
	 * Default constructor.
	 */
	public AuthToken() {
	}

	/**
	 * Construct a new instance.
	 * 
	 * @param in
	 *            The parcel.
	 */
	public AuthToken(Parcel in) {
		// The field order must match writeToParcel and readFromParcel exactly: uid, token, expire,
		// errorNo. Changing any one of the three breaks the binder exchange with the provider
		// process.
		uid = in.readString();
		token = in.readString();
		expire = in.readLong();
		errorNo = in.readInt();
	}

	/**
	 * Describe contents.
	 * 
	 * @return int's content description
	 */
	@Override
	public int describeContents() {
		// No file descriptors are written, so this returns 0.
		return 0;
	}

	/**
	 * Gets the error no.
	 * 
	 * @return the errorNo
	 */
	public int getErrorNo() {
		return errorNo;
	}

	/**
	 * Gets the expire.
	 * 
	 * @return the expire
	 */
	public long getExpire() {
		return expire;
	}

	/**
	 * Gets the token.
	 * 
	 * @return the token
	 */
	public String getToken() {
		return token;
	}

	/**
	 * Gets the uid.
	 * 
	 * @return the uid
	 */
	public String getUid() {
		return uid;
	}

	/**
	 * Checks if is vaild.
	 * 
	 * @return true, if vaild
	 */
	public boolean isVaild() {
		// Only checks that uid and token are non-empty. expire is not consulted, so an expired
		// token still passes.
		boolean vaild = !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token);
		return vaild;
	}

	/**
	 * Read from parcel.
	 * 
	 * @param src
	 *            The SRC
	 */
	public void readFromParcel(Parcel src) {
		// Overwrites this instance in place. AccountProviderProxy relies on this to fill the
		// caller's token from the reply.
		uid = src.readString();
		token = src.readString();
		expire = src.readLong();
		errorNo = src.readInt();
	}

	/**
	 * Sets the error no.
	 * 
	 * @param errorNo
	 *            the errorNo to set
	 */
	public void setErrorNo(int errorNo) {
		this.errorNo = errorNo;
	}

	/**
	 * Sets the expire.
	 * 
	 * @param expire
	 *            the expire to set
	 */
	public void setExpire(long expire) {
		this.expire = expire;
	}

	/**
	 * Sets the token.
	 * 
	 * @param token
	 *            the token to set
	 */
	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Sets the uid.
	 * 
	 * @param uid
	 *            the uid to set
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Write to parcel.
	 * 
	 * @param dest
	 *            The DEST
	 * @param flags
	 *            The flags
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Keep in step with the Parcel constructor and readFromParcel.
		dest.writeString(uid);
		dest.writeString(token);
		dest.writeLong(expire);
		dest.writeInt(errorNo);
	}

}
