package com.torbedor.iReader.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import com.torbedor.game.statistics.GameStatistics;
import com.torbedor.iReader.account.ui.GameLoginDlg;
import com.torbedor.iReader.account.ui.JavascriptAction;
import com.torbedor.utilnew.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * This tool simplifies the process to user's account work. It works althrough
 * iReaderFree is installed or not.
 */
public class AccountHelper {

	/** The api version. */
	public static final int API_VERSION_VALUE = 1;

	/** The service connection. */
	ServiceConnection serviceConnection = new AccountServiceConnection(this);

	/** The handler. */
	private Handler handler;

	/** The dialog title. */
	String dialogTitle;

	/** The dlg login listener. */
	GameLoginDlg.DlgLoginListener dlgLoginListener = new DlgLoginCallback(this);

	/** The login dialog. */
	Dialog loginDialog;

	/** The web login disabled. */
	boolean webLoginDisabled;

	/** The web login listener. */
	JavascriptAction.WebkitLoginListener webLoginListener = new WebLoginCallback(this);

	/** The context. */
	Context context;

	/** The app id. */
	String appId;

	/** The listener. */
	IAccountProviderListener listener;

	/** The dialog mode. */
	private boolean dialogMode;

	/** The ignore sdk version. */
	private boolean ignoreSdkVersion;

	/** The force login. */
	boolean forceLogin;

	/** The show login. */
	boolean showLogin;

	/** The provider. */
	IAccountProvider provider;

	/** The target package. */
	private String targetPackage;

	/** The lock. */
	Object lock = new Object();

	/**
	 * Construct a new instance.
	 * 
	 * @param context
	 *            The context
	 * @param appId
	 *            The application ID
	 * @param listener
	 *            The login response listener
	 */
	public AccountHelper(Context context, String appId, IAccountProviderListener listener) {
		// The handler is bound to the Looper of the thread that runs this constructor, so build
		// the helper on the UI thread. Login dialogs are later shown there, even when the request
		// comes from LoginRunnable's worker thread.
		this.context = context;
		this.appId = appId;
		this.listener = listener;
		showLogin = true;
		if (handler == null) {
			initHandler();
		}
		GameStatistics.getInstance().init(this.context, appId);
	}

	/**
	 * Initialize the message handler.
	 */
	private void initHandler() {
		handler = new LoginHandler(this);
	}

	/**
	 * The cached login.
	 * 
	 * @param context
	 *            the context
	 */
	final void tryCachedLogin(Context context) {
		// Reports a cached token if it is complete and unexpired, unless forceLogin is set.
		// Otherwise it posts message 100 so LoginHandler shows a login dialog on the handler's
		// thread.
		boolean cachedLogin = false;
		if (!forceLogin) {
			AuthToken accountAuth = new AuthToken();

			SharedPreferences pref = context.getSharedPreferences("com.torbedor.iReader.Account", Context.MODE_PRIVATE);
			String uid = pref.getString("uid", null);
			String token = pref.getString("token", null);
			long expire = pref.getLong("expire", 0);

			// expire is in epoch milliseconds. A missing value reads as 0 and so always counts as
			// expired.
			if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token) && expire >= System.currentTimeMillis()) {
				accountAuth.setUid(uid);
				accountAuth.setToken(token);
				accountAuth.setExpire(expire);
				cachedLogin = true;
			}
			if (cachedLogin) {
				notifyResult(true, accountAuth.getUid(), accountAuth.getToken());
				return;
			}
		}
		if (handler == null) {
			initHandler();
		}
		// 100 is the only what value LoginHandler acts on.
		handler.sendEmptyMessage(100);
	}

	/**
	 * Cache the authentication token if it is complete and not expired.
	 * 
	 * @param context
	 *            the context
	 * @param authToken
	 *            the token to cache
	 */
	static void saveAuthToken(Context context, AuthToken authToken) {
		// An incomplete or already expired token is dropped without notice, so the uid, token and
		// expire keys only ever hold what tryCachedLogin would accept.
		if (authToken != null) {
			String uid = authToken.getUid();
			String token = authToken.getToken();
			long expire = authToken.getExpire();
			if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token) && expire >= System.currentTimeMillis()) {
				SharedPreferences pref = context.getSharedPreferences("com.torbedor.iReader.Account", Context.MODE_PRIVATE);
				Util.setSetting(pref, "uid", uid);
				Util.setSetting(pref, "token", token);
				Util.setSetting(pref, "expire", expire);
			}
		}
	}

	/**
	 * Notify the login result.
	 * 
	 * @param result
	 *            The login result
	 * @param uid
	 *            The user ID
	 * @param token
	 *            The login token
	 */
	final void notifyResult(boolean result, String uid, String token) {
		// Every login path ends here, and listener must not be null. Only successes are reported
		// to statistics. A uid containing "gameyk_" is also stored as the tourist id.
		if (result) {
			GameStatistics.getInstance().reportLogin(context, uid);
		}
		if (uid != null && uid.contains("gameyk_")) {
			saveTouristId(context, uid);
		}
		listener.onResult(result, uid, token);
	}

	/**
	 * Find the valid client.
	 * 
	 * @param context
	 *            the context
	 * @param packageNames
	 *            the package names
	 * @return true, if successful
	 */
	private static final boolean findValidClients(Context context, List<String> packageNames) {
		// Adds to packageNames every installed package that has the expected name prefix, has an
		// api version meta-data value that parses to a positive int, has the expected signature
		// hash, and is enabled or reports no ApplicationInfo. Returns true only when at least one
		// package was added.
		List<PackageInfo> pkgInfos = context.getPackageManager().getInstalledPackages(0);
		boolean ret = false;
		if (pkgInfos != null) {
			PackageInfo pkgInfo;
			String pkgName = null;
			for (int i = 0; i < pkgInfos.size(); i++) {
				pkgInfo = pkgInfos.get(i);
				if (pkgInfo != null) {
					pkgName = pkgInfo.packageName;
				}
				if (pkgInfo != null && pkgName != null && pkgName.startsWith("com.chaozh.iReader")) {
					int versionCode = 0;
					String value = getMetaDataValue(context, pkgName, "com.torbedor.iReader.account.api.version", "0");
					try {
						// A missing or non-numeric value leaves versionCode at 0, which rejects
						// the package.
						versionCode = Integer.parseInt(value);
					} catch (Exception e) {
						// Ignore
					}
					if (versionCode > 0 && "7934ddf98821f51128f8cdeda3171277".equals(SignatureUtil.getSignatureHash(context, pkgName))
							&& (pkgInfo.applicationInfo == null || pkgInfo.applicationInfo.enabled)) {
						// valid client
						packageNames.add(pkgName);
						ret = true;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Bind or login.
	 * 
	 * @param context
	 *            the context
	 */
	final void bindOrLogin(Context context) {
		// Binds to the account service in targetPackage and fetches the token on a worker thread.
		// If a provider is already held, no client was found, or binding fails, it falls back to
		// the cached-token or dialog path.
		boolean connected = false;
		if (provider == null && targetPackage != null) {
			Intent intent = new Intent("com.torbedor.iReader.Account");
			intent.setPackage(targetPackage);
			connected = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		}
		if (!connected) {
			tryCachedLogin(context);
		} else {
			// LoginRunnable blocks until onServiceConnected sets provider. That callback arrives
			// on the main thread, so the wait must not happen there.
			new Thread(new LoginRunnable(this, context)).start();
		}
	}

	/**
	 * Gets the meta data value.
	 * 
	 * @param context
	 *            the context
	 * @param packageName
	 *            the package name
	 * @param metaName
	 *            the meta name
	 * @return the meta data value
	 */
	public static final String getMetaDataValue(Context context, String packageName, String metaName) {
		// Returns null when the package is not installed, has no meta-data, or lacks the key.
		// Non-string values come back through toString(), so an integer 3 yields "3".
		String value = null;
		PackageManager pm = context.getPackageManager();
		ApplicationInfo appInfo = null;
		Object objectValue = null;
		try {
			appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null) {
				objectValue = appInfo.metaData.get(metaName);
			}
			if (objectValue == null) {
				return value;
			}
			value = objectValue.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return value;
		}
		return value;
	}

	/**
	 * Gets the meta data valuable.
	 * 
	 * @param context
	 *            the context
	 * @param packageName
	 *            the package name
	 * @param metaName
	 *            the meta name
	 * @param defaultValue
	 *            the default value
	 * @return the meta data value
	 */
	public static final String getMetaDataValue(Context context, String packageName, String metaName, String defaultValue) {
		// Only a null result is replaced by defaultValue.
		String value = getMetaDataValue(context, packageName, metaName);
		if (value == null) {
			value = defaultValue;
		}
		return value;
	}

	/**
	 * Checks for valid client.
	 * 
	 * @param context
	 *            the context
	 * @return true, if successful
	 */
	public static final boolean hasValidClient(Context context) {
		return findValidClients(context, new ArrayList<String>());
	}

	/**
	 * Reads the tourist id.
	 * 
	 * @param context
	 *            the context
	 * @return The unique user ID
	 */
	public static final String readTouristId(Context context) {
		// Returns null if no tourist id has been saved.
		SharedPreferences pref = context.getSharedPreferences("com.torbedor.iReader.Account", Context.MODE_PRIVATE);
		String uid = pref.getString("touristId", null);
		return uid;
	}

	/**
	 * Save the tourist id.
	 * 
	 * @param context
	 *            the context
	 * @param uid
	 *            the uid
	 */
	public static final void saveTouristId(Context context, String uid) {
		SharedPreferences pref = context.getSharedPreferences("com.torbedor.iReader.Account", Context.MODE_PRIVATE);
		Util.setSetting(pref, "touristId", uid);
	}

	/**
	 * Disable web login.
	 * 
	 * @param disabled
	 *            the disabled
	 */
	public final void disableWebLogin(boolean disabled) {
		// When true, tryCachedLogin shows GameLoginDlg instead of the web login page. getAccount
		// then reports -100 or -101 instead of falling back.
		webLoginDisabled = disabled;
	}

	/**
	 * Enable show login.
	 * 
	 * @param enabled
	 *            the enabled
	 */
	public final void enableShowLogin(boolean enabled) {
		// This value is passed unchanged to the provider's setWebLoginDisabled before each fetch.
		showLogin = enabled;
	}

	/**
	 * Get the account authentication token.
	 * 
	 * @param context
	 *            The context
	 * @param forceLogin
	 *            Whether force to login again if the cached account
	 *            authentication token is still valid
	 */
	public final void getAccount(Context context, boolean forceLogin) {
		// Prefers the one package tested by name, and otherwise the first valid package found.
		// With no valid client it uses the cached token or web login. If web login is disabled, it
		// reports an error code and then a failed result.
		this.context = context;
		this.forceLogin = forceLogin;
		List<String> validPackages = new ArrayList<String>();
		boolean hasValidClients = findValidClients(context, validPackages);
		if (hasValidClients && validPackages.isEmpty() && !ignoreSdkVersion) {
			if (!webLoginDisabled) {
				tryCachedLogin(context);
			} else if (listener != null) {
				listener.onError(AuthToken.ERR_CODE_PACKAGE_OLD);
				notifyResult(false, null, null);
			}
		} else if (!hasValidClients) {
			if (!webLoginDisabled) {
				tryCachedLogin(context);
			} else if (listener != null) {
				listener.onError(AuthToken.ERR_CODE_NO_PACKAGE);
				notifyResult(false, null, null);
			}
		} else {
			if (validPackages.contains("com.chaozh.iReaderFree")) {
				targetPackage = "com.chaozh.iReaderFree";
			} else if (!validPackages.isEmpty()) {
				targetPackage = validPackages.get(0);
			} else {
				targetPackage = null;
			}
			try {
				// A SecurityException from bindService maps to -102, and any other failure maps to
				// -500. Both also report a failed result, and listener must be non-null here.
				bindOrLogin(context);
			} catch (SecurityException e) {
				listener.onError(AuthToken.ERR_CODE_AIDL_SECURITY);
				notifyResult(false, null, null);
			} catch (Exception e) {
				listener.onError(AuthToken.ERR_CODE_UNKNOW);
				notifyResult(false, null, null);
			}
		}
	}

	/**
	 * Get the account by dialog.
	 * 
	 * @param context
	 *            the context
	 * @param forceLogin
	 *            the force login
	 * @param title
	 *            the title
	 */
	public final void getAccountWithDlg(Context context, boolean forceLogin, String title) {
		// Always uses the native dialog instead of web login. A host app whose ZYAutoLogin
		// meta-data is "NO" skips client discovery and goes straight to the cached token or
		// dialog.
		this.context = context;
		this.forceLogin = forceLogin;
		dialogTitle = title;
		webLoginDisabled = true;
		dialogMode = true;

		// Check its own package if support NO auto login
		String value = AccountHelper.getMetaDataValue(context, context.getPackageName(), "ZYAutoLogin", "");
		// Because a non-null default is passed, value cannot be null here.
		if (value.equals("NO")) {
			tryCachedLogin(context);
			return;
		}

		List<String> validPackages = new ArrayList<String>();
		boolean hasValidClients = findValidClients(context, validPackages);
		if (hasValidClients && validPackages.isEmpty() && !ignoreSdkVersion) {
			// Find invalid clients or no valid clients
			tryCachedLogin(context);
		} else if (!hasValidClients) {
			// Find no clients installed
			tryCachedLogin(context);
		} else {
			if (validPackages.contains("com.chaozh.iReaderFree")) {
				targetPackage = "com.chaozh.iReaderFree";
			} else if (!validPackages.isEmpty()) {
				targetPackage = validPackages.get(0);
			} else {
				targetPackage = null;
			}
			try {
				bindOrLogin(context);
			} catch (SecurityException e) {
				listener.onError(AuthToken.ERR_CODE_AIDL_SECURITY);
				notifyResult(false, null, null);
			} catch (Exception e) {
				listener.onError(AuthToken.ERR_CODE_UNKNOW);
				notifyResult(false, null, null);
			}
		}
	}

	/**
	 * Gets the package hash.
	 * 
	 * @param context
	 *            the context
	 * @return the package hash
	 */
	public final String getPackageHash(Context context) {
		// Null if this package cannot be found.
		String hash = SignatureUtil.getSignatureHash(context, context.getPackageName());
		return hash;
	}

	/**
	 * Set ignoring checking SDK version.
	 * 
	 * @param enabled
	 *            the enabled
	 */
	public final void ignoreCheckSDKVer(boolean enabled) {
		ignoreSdkVersion = enabled;
	}

}
