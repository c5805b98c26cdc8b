/*
 * Collects device, SIM, network, screen and package-signature details into static fields and
 * builds them into one URL query string. init fills every field once per process, then setUrlParam
 * turns them into urlParam, which getUrlParam hands out. getNetTypeImmediately maps the active
 * connection to a numeric code and can also be called on its own. Digits of the stored device ID
 * are shifted into letters before they leave the class.
 */
package com.torbedor.utilnew;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Device {

    public static final String APP_UPDATE_VERSION = "100041";

    public static final String TORBEDOR_PAY_SDK_VERSION = "1020028";

    public final static String CUSTOMER_ID = "109952";

    /**
     * Raw device ID as TelephonyManager returned it, trimmed; null when unavailable. getIMEI and
     * p7 output only the shifted form.
     */
    public static String mIMEI;

    /**
     * Holds "0", "1" or "3" for known operator codes, "2" (the SIM_INVALID value) when no ready
     * SIM is found, or the raw operator code for any other operator.
     */
    private static String simType;

    private static String modelNumber;

    /**
     * Cached at init only; setUrlParam(context, true) does not refresh it, so p21 keeps the value
     * from init time.
     */
    private static int netType;

    private static String urlParam;

    private static String screenLevel;

    /**
     * The integer values match the strings initPhoneInfo stores in simType; for example
     * SIM_TELECOM is 3 and the stored string is "3".
     */
    public static final int SIM_MOBILE = 0;
    public static final int SIM_UNICOM = 1;
    public static final int SIM_INVALID = 2;
    public static final int SIM_TELECOM = 3;

    private static String customerParam;

    private static String packageName;

    private static String packageSign;

    /**
     * TelephonyManager network-type integer kept as a string for the p24 parameter.
     */
    private static String networkType;

    /**
     * Returns the lower-case hex MD5 of the package's first signing certificate, or null if there
     * is no PackageManager or any lookup step throws.
     */
    private static String getSignatureMd5(Context context, String packageName) {
        String sig = null;
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                Signature s = packageInfo.signatures[0];

                sig = MD5.getMD5(s.toByteArray());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sig;
    }

    /**
     * Adds 17 to each ASCII digit, which moves '0'..'9' onto 'A'..'J' and leaves other characters
     * as they are; "35a9" becomes "DFaJ". Null gives "".
     */
    private static String shiftDigits(String imeidResource) {
        if (imeidResource != null) {
            int length = imeidResource.length();
            StringBuilder sb = new StringBuilder(length);
            int c;
            for (int i = 0; i < length; i++) {
                c = imeidResource.charAt(i);
                if ((c >= '0') && (c <= '9')) {
                    c += 17;
                }
                sb.append((char) c);
            }
            return sb.toString();
        } else {
            return "";
        }
    }

    /**
     * Does nothing for a null context. Without a TelephonyManager, simType becomes "2" while mIMEI
     * and networkType keep their old values.
     */
    private static void initPhoneInfo(Context context) {
        if (context != null) {
            // Default applied before the checks, so a SIM that is not ready or has an empty
            // operator string stays "2".
            simType = "2";
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                    String operator = tm.getSimOperator();
                    if (operator.length() > 0) {
                        if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
                            simType = "0";
                        } else if (operator.equals("46001")) {
                            simType = "1";
                        } else if (operator.equals("46003") || operator.equals("46005")) {
                            simType = "3";
                        } else {
                            // Any operator code outside the listed ones is passed through as is.
                            simType = operator;
                        }
                    }
                }

                mIMEI = tm.getDeviceId();
                if (mIMEI != null) {
                    mIMEI = mIMEI.trim();
                }

                // Read whatever the SIM state is, so this field is filled even when simType stays
                // "2".
                networkType = String.valueOf(tm.getNetworkType());
            }
        }
    }

    /**
     * Buckets the total pixel count. For 1280x720, 921600 is above 720*720 (518400) but not above
     * 1280*800 (1024000), so the level is "16".
     */
    private static void initScreenLevel(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int size = dm.widthPixels * dm.heightPixels;
        if (size <= 640 * 480) {
            screenLevel = "10";
        } else if (size <= 720 * 720) {
            screenLevel = "12";
        } else if (size <= 1280*800) {
            screenLevel = "16";
        } else {
            screenLevel = "19";
        }
    }
    
    public static String getIMEI() {
        return shiftDigits(mIMEI);
    }

    public static String getModelNumber() {
        return modelNumber;
    }

    public static int getNetType() {
        return netType;
    }

    /**
     * Codes: 3 for Wi-Fi, 0/1/2/4/5/8/9/10 by mobile APN name, 1 for a connected network of any
     * other type or an unknown APN, -1 when nothing usable is connected or the lookup throws.
     */
    public static int getNetTypeImmediately(Context context) {
        if (context == null) {
            return -1;
        }

        int netType;
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info;
        try {
            info = cm.getActiveNetworkInfo();
            if (info == null) {
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        // If the active network is not in the CONNECTED state, the else branch searches all
        // networks for a connected mobile one.
        if (info.getState() == NetworkInfo.State.CONNECTED) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = 3;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                String mobileApn = info.getExtraInfo();
                // An empty APN name on a connected mobile network gets the generic code 1.
                if (TextUtils.isEmpty(mobileApn)) {
                    netType = 1;
                } else {
                    mobileApn = mobileApn.toLowerCase();
                    if (mobileApn.equals("cmwap")) { // GPRS 中国移动
                        netType = 0;
                    } else if (mobileApn.equals("cmnet")) { // 中国移动
                        netType = 1;
                    } else if (mobileApn.equals("3gwap")) {// 联通的是3g+wap
                        netType = 4;
                    } else if (mobileApn.equals("3gnet")) {// 联通的是3g+net
                        netType = 5;
                    } else if (mobileApn.equals("uniwap")) { // GPRS 中国联通
                        netType = 2;
                    } else if (mobileApn.equals("uninet")) { // 中国联通
                        netType = 8;
                    } else if (mobileApn.equals("ctwap")) { // 电信 上网
                        netType = 9;
                    } else if (mobileApn.equals("ctnet") || mobileApn.equals("#777")) { // 电信 彩信
                        netType = 10;
                    } else {
                        netType = 1;
                    }
                }
            } else {
                netType = 1;
            }
        } else {
            // Only a connected mobile network counts here; the first one found decides the code. A
            // connected Wi-Fi network in this list is ignored.
            NetworkInfo[] allInfo = cm.getAllNetworkInfo();
            if (allInfo != null) {
                for (int i = 0, length = allInfo.length; i < length; i++) {
                    if (allInfo[i].getState() == NetworkInfo.State.CONNECTED
                            && allInfo[i].getType() == ConnectivityManager.TYPE_MOBILE) {
                        String mobileApn = allInfo[i].getExtraInfo();
                        if (TextUtils.isEmpty(mobileApn)) {
                            return 1;
                        }
                        mobileApn = mobileApn.toLowerCase();
                        if (mobileApn.equals("cmwap")) { // GPRS 中国移动
                            netType = 0;
                        } else if (mobileApn.equals("cmnet")) {
                            netType = 1;
                        } else if (mobileApn.equals("3gwap")) {
                            netType = 4;
                        } else if (mobileApn.equals("3gnet")) {
                            netType = 5;
                        } else if (mobileApn.equals("uniwap")) { // GPRS 中国联通
                            netType = 2;
                        } else if (mobileApn.equals("uninet")) {
                            netType = 8;
                        } else if (mobileApn.equals("ctwap")) {// 电信上网
                            netType = 9;
                        } else if (mobileApn.equals("ctnet") || mobileApn.equals("#777")) {// 电信彩信
                            netType = 10;
                        } else {
                            netType = 1;
                        }
                        return netType;
                    }
                }
                // The list was searched and holds no connected mobile network.
                return -1;
            } else {
                netType = -1;
            }
        }

        return netType;
    }
    
    public static String getSimType() {
        return simType;
    }

    public static String getUrlParam() {
        return urlParam;
    }

    /**
     * Returns false only for a null context. After the first successful call, later calls return
     * true at once and gather nothing again, because packageName is already set.
     */
    public static boolean init(Context context) {

        if (context == null) {
            return false;
        }

        if (packageName != null) {
            return true;
        }

        packageName = context.getPackageName();
        packageSign = getSignatureMd5(context, packageName);

        Device.modelNumber = android.os.Build.MODEL;

        // netType and the phone and screen fields must be set before setUrlParam, which reads them
        // all.
        Device.netType = Device.getNetTypeImmediately(context);

        initPhoneInfo(context);
        initScreenLevel(context);

        Device.setUrlParam(context, false);

        return true;
    }

    /**
     * With refresh true, SIM, device ID, network-type and screen fields are read again first;
     * otherwise the values cached by init are used. Call init first so the fields are filled.
     */
    public static void setUrlParam(Context context, boolean refresh) {

        if (refresh) {
            initPhoneInfo(context);
            initScreenLevel(context);
        }

        // Model, network type, package name and signature go through urlEncode; the other values
        // are appended as they are.
        String p5 = "&p5=" + screenLevel;
        String p7 = "&p7=" + shiftDigits(mIMEI);
        String p9 = "&p9=" + simType;
        String p16 = "&p16=" + urlEncode(modelNumber);
        String p21 = "&p21=" + netType;
        String p24 = "&p24=" + urlEncode(networkType);
        String p25 = "&p25=" + customerParam;
        String pname = "&pname=" + urlEncode(packageName);
        String psign = "&psign=" + urlEncode(packageSign);

        StringBuilder sb = new StringBuilder();

        // Gives a string with no leading "&", for example "p3=1020028&p5=16&p7=...&psign=...".
        sb.append("p3=").append(TORBEDOR_PAY_SDK_VERSION).append(p5).append(p7).append(p9).append(p16).append(p21)
                .append(p24).append(p25).append(pname).append(psign);

        urlParam = sb.toString();
    }

    /**
     * Encodes as UTF-8 form data; null gives "", and if the encoding is unsupported, the input is
     * returned unchanged.
     */
    public static String urlEncode(String str) {
        // Returning "" keeps the word "null" out of the query string when a field such as
        // packageSign was never found.
        if (str == null) {
            return "";
        }
        try {
            str = URLEncoder.encode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return str;
    }
}
