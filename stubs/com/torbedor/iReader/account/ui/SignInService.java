package com.torbedor.iReader.account.ui;

import com.torbedor.utilnew.MD5;

/**
 * Stand-in for the account sign-in service, which is not rebuilt here: every account signs in,
 * with a uid and token computed from what was typed.
 */
final class SignInService {

    /**
     * {uid, token}, or null when the service refuses.
     */
    static String[] signIn(String appId, String account, String password) {
        String uid = "zy_" + MD5.getMD5(account).substring(0, 12);
        return new String[]{uid, MD5.getMD5(appId + ":" + account + ":" + password)};
    }
}
