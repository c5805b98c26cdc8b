package com.torbedor.iReader.account;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class SignatureUtil {

	/**
	 * Gets the signature hash string, encoded by md5 algorithm.
	 * 
	 * @param context
	 *            The context
	 * @param packageName
	 *            The package name which to be retrieved.
	 * @return Return the signature or null if the package name not found.
	 */
	public static final String getSignatureHash(Context context, String packageName) {
		// Hashes only the first signing certificate. Returns null if the package is not installed.
		PackageManager pm = context.getPackageManager();
		String signatureHash = null;
		try {
			PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			Signature[] signatures = info.signatures;
			signatureHash = Md5Util.md5Hex(signatures[0].toByteArray());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return signatureHash;
	}

	/**
	 * Url encode.
	 * 
	 * @param str
	 *            The str
	 * @return the string
	 */
	public static String urlEncode(String str) {
		try {
			// On UnsupportedEncodingException the input is returned unencoded. Java guarantees
			// UTF-8 support, so that branch does not run in practice.
			str = URLEncoder.encode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {
			// Ignore UE
		}
		return str;
	}

}
