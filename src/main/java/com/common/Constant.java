package com.common;

public class Constant {
    /** This app's product id, sent with each page request. */
    public static final String PID = "1";
}
