/*
 * Every logging method has an empty body, so calls to them do nothing.
 */
package com.torbedor.utilnew;

public class LOG {

    public static void E(String TAG, String text) {
    }

    public static void I(String TAG, String text) {
    }

    public static void I2File(String text) {
    }

    public static void printStackTrace() {
    }

    public static void setSystemOutToFile() {
    }
}
