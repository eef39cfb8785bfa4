/*
 * Pins the build's brand and environment flags from FeatureFlags. It also checks how the
 * debug-option flag follows AppSettings: off with nothing stored, off when stored disabled, and on
 * only when stored enabled.
 */
package com.brarera.iqos.helpers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brarera.iqos.helpers.settings.AppSettings;
import com.brarera.iqos.main.activities.debug.DebugOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeatureFlagsTest {

    @Test
    public void brandAndEnvironmentFollowAppConfig() {
        assertTrue(FeatureFlags.isColombia());
        // All other brands are checked in one OR, so any single stray true fails the test.
        assertFalse(FeatureFlags.isChina() || FeatureFlags.isCzech() || FeatureFlags.isFrance() || FeatureFlags.isGuatemala()
                || FeatureFlags.isJapan() || FeatureFlags.isKorea() || FeatureFlags.isKazakhstan() || FeatureFlags.isPmi()
                || FeatureFlags.isRomania() || FeatureFlags.isRussia() || FeatureFlags.isSlovakia() || FeatureFlags.isUkraine());
        assertTrue(FeatureFlags.isStore());
        // Store is the only environment flag expected to be on.
        assertFalse(FeatureFlags.isDev() || FeatureFlags.isStaging() || FeatureFlags.isQas() || FeatureFlags.isProduction());
    }

    @Test
    public void debugOptionsCountOnlyWhenStoredAndEnabled() {
        // Relies on empty preferences at the start, as Robolectric gives each test a fresh
        // application.
        assertFalse(FeatureFlags.isDebugOptionEnabled());
        AppSettings.getInstance().setDebugOptions(new DebugOptions(false));
        assertFalse(FeatureFlags.isDebugOptionEnabled());
        AppSettings.getInstance().setDebugOptions(new DebugOptions(true));
        assertTrue(FeatureFlags.isDebugOptionEnabled());
    }
}
