package com.brarera.iqos.helpers;

import com.brarera.iqos.AppConfig;
import com.brarera.iqos.helpers.settings.AppSettings;
import com.brarera.iqos.main.activities.debug.DebugOptions;

/**
 * Static checks read from AppConfig constants. The comparisons are exact and case-sensitive; with
 * BRAND "Co" and STORE_NAME "STORE", only isColombia and isStore return true among the brand and
 * environment checks.
 */
public class FeatureFlags {

    private FeatureFlags() {

    }

    public static boolean isDebugBuild() {
        return false;
    }

    public static boolean isReleaseBuild() {
        return !isDebugBuild();
    }

    /**
     * Checks if brand is Ch
     */
    public static boolean isChina() {
        // The literal-first equals keeps each check false, rather than throwing, if the constant
        // is null.
        return "Ch".equals(AppConfig.BRAND);
    }

    /**
     * Checks if brand is Cz
     */
    public static boolean isCzech() {
        return "Cz".equals(AppConfig.BRAND);
    }

    /**
     * Checks if brand is Fr
     */
    public static boolean isFrance() {
        return "Fr".equals(AppConfig.BRAND);
    }

    /**
     * Checks if brand is Gt
     */
    public static boolean isGuatemala() {
        return "Gt".equals(AppConfig.BRAND);
    }

    /**
     * Checks if brand is Jp
     */
    public static boolean isJapan() {
        return "Jp".equals(AppConfig.BRAND);
    }

    /**
     * Checks if brand is Kr
     */
    public static boolean isKorea() {
        return "Kr".equals(AppConfig.BRAND);
    }

    /**
     * Checks if brand is Kz
     */
    public static boolean isKazakhstan() {
        return "Kz".equals(AppConfig.BRAND);
    }

    /**
     * Checks if brand is Pmi
     */
    public static boolean isPmi() {
        return "Pmi".equals(AppConfig.BRAND);
    }

    /**
     * Checks if brand is Ro
     */
    public static boolean isRomania() {
        return "Ro".equals(AppConfig.BRAND);
    }

    /**
     * Checks if brand is Ru
     */
    public static boolean isRussia() {
        return "Ru".equals(AppConfig.BRAND);
    }

    /**
     * Checks if brand is Sk
     */
    public static boolean isSlovakia() {
        return "Sk".equals(AppConfig.BRAND);
    }

    /**
     * Checks if brand is Ua
     */
    public static boolean isUkraine() {
        return "Ua".equals(AppConfig.BRAND);
    }

    /**
     * Checks if brand is Co
     */
    public static boolean isColombia() {
        return "Co".equals(AppConfig.BRAND);
    }

    /**
     * Checks if env is DEV
     */
    public static boolean isDev() {
        return "DEV".equals(AppConfig.STORE_NAME);
    }

    public static boolean isTestEnvironment() {
        return false;
    }

    /**
     * Checks if env is STAGING
     */
    public static boolean isStaging() {
        return "STAGING".equals(AppConfig.STORE_NAME);
    }

    /**
     * Checks if env is QAS
     */
    public static boolean isQas() {
        return "QAS".equals(AppConfig.STORE_NAME);
    }

    /**
     * Checks if env is PRD
     */
    public static boolean isProduction() {
        return "PRD".equals(AppConfig.STORE_NAME);
    }

    /**
     * Checks if env is STORE
     */
    public static boolean isStore() {
        return "STORE".equals(AppConfig.STORE_NAME);
    }

    public static boolean isSecondaryFlagSet() {
        return false;
    }

    public static boolean isPrimaryFlagSet() {
        return false;
    }

    /**
     * Checks if debug options are enabled
     */
    public static boolean isDebugOptionEnabled() {
        // Null debug options count as disabled.
        final DebugOptions debugOptions = AppSettings.getInstance().getDebugOptions();
        return debugOptions != null && debugOptions.isEnabled();
    }

    public static boolean isPrimaryFlagEnabled() {
        // Mirrors isPrimaryFlagSet, which always returns false.
        return isPrimaryFlagSet();
    }

    public static boolean isConfigReportEnabled() {
        return false;
    }
}
