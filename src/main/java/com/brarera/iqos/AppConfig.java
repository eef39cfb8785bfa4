/*
 * Compile-time build constants: the brand and store codes that FeatureFlags compares against,
 * build type and version, the push permission name, and switches for analytics, crash reporting,
 * logging, debug, test and offline modes.
 */
package com.brarera.iqos;

public final class AppConfig {
    public static final boolean ANALYTICS_ENABLED = false;
    public static final String BRAND = "Co";
    public static final String BUILD_DATE = "2018.09.20";
    public static final String BUILD_TYPE = "release";
    public static final boolean CRASH_REPORTING_ENABLED = false;
    public static final boolean DEBUG_MODE = false;
    public static final boolean LOGGING_ENABLED = true;
    public static final boolean OFFLINE_MODE = false;
    public static final String PUSH_PERMISSION = "com.brarera.store.PMIAPPM05508";
    public static final String STORE_NAME = "STORE";
    public static final boolean TEST_MODE = false;
    public static final int VERSION_CODE = 14;
    public static final String VERSION_NAME = "1.143.0";
}
