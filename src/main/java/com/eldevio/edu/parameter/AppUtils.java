/*
 * Holds the application identifier and secret key as shared string constants.
 */
package com.eldevio.edu.parameter;

public class AppUtils {
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";
}
