/*
 * Exercises applying configuration packages end to end through ConfigurationManager and
 * ConfigProvider. A valid zip is applied and replaces the earlier package, an invalid one leaves
 * the earlier configuration and folders untouched, and reset brings back the bundled
 * configuration. Packages are built as zips in the cache directory, and applied packages are
 * counted as folders under the storage directory named in resources.
 */
package com.brarera.iqos.helpers.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brarera.store.PMIAPPM05508.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationManagerTest {

    private static final String TITLE = "HOLDER_IS_CHARGED_NOTIFICATION_TITLE";
    private static final String BUNDLED_TITLE = "Holder charged";

    private final Application app = RuntimeEnvironment.getApplication();
    private final ConfigurationManager manager = ConfigurationManager.getInstance();
    private final ConfigProvider config = ConfigProvider.getInstance();

    /**
     * A package whose config.json is the given text (none when null) and that holds assets/logo.txt.
     */
    private File zip(String configJson) throws Exception {
        Thread.sleep(5);
        final File file = File.createTempFile("package", ".zip", app.getCacheDir());
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            if (configJson != null) {
                out.putNextEntry(new ZipEntry("config.json"));
                out.write(configJson.getBytes("UTF-8"));
            }
            out.putNextEntry(new ZipEntry("assets/"));
            out.putNextEntry(new ZipEntry("assets/logo.txt"));
            out.write("logo".getBytes("UTF-8"));
        }
        return file;
    }

    private File good(String title) throws Exception {
        // A minimal package that passes ConfigProvider.isValid, with SECTIONS and TEXTS as
        // objects, one text and one asset mapping to the zip's logo.txt.
        return zip("{\"SECTIONS\": {}, \"TEXTS\": {\"" + TITLE + "\": \"" + title + "\"}, \"ASSETS\": {\"logo\": \"logo.txt\"}}");
    }

    private String[] folders() {
        final String[] names = new File(app.getFilesDir(), app.getString(R.string.ConfigurationStorageDir)).list();
        // File.list returns null when the directory does not exist, which counts as no applied
        // package.
        return names == null ? new String[0] : names;
    }

    @Test
    public void goodPackageIsAppliedAndReplacesTheEarlierOne() throws Exception {
        assertTrue(manager.applyUpdate(app, good("First"), 1, "td1"));
        // The first folder name is kept to show that the second package gets a new folder.
        final String first = folders()[0];
        assertTrue(manager.applyUpdate(app, good("Second"), 2, "td2"));

        // No reload call is made here, so applying must itself load the new package's
        // configuration.
        assertEquals("Second", config.getText(TITLE));
        assertEquals("logo.txt", config.getAssetName("logo"));
        // openAsset reads logo.txt from the applied package, whose content is "logo".
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(manager.openAsset(app, "logo.txt")))) {
            assertEquals("logo", reader.readLine());
        }
        // Only one folder is left, and its name differs from the first, so the earlier package's
        // folder was removed.
        assertEquals(1, folders().length);
        assertFalse(first.equals(folders()[0]));
    }

    @Test
    public void badPackageRollsBackToThePreviousConfiguration() throws Exception {
        // A zip with no config.json fails; with nothing applied before, the bundled text stays and
        // no folder is left behind.
        assertFalse(manager.applyUpdate(app, zip(null), 1, "td1"));
        assertEquals(BUNDLED_TITLE, config.getText(TITLE));
        assertArrayEquals(new String[0], folders());

        assertTrue(manager.applyUpdate(app, good("Package"), 2, "td2"));
        final String[] applied = folders();
        // This JSON parses but fails isValid because SECTIONS is missing, so the earlier package
        // and its folder stay.
        assertFalse(manager.applyUpdate(app, zip("{\"TEXTS\": {}}"), 3, "td3"));
        assertEquals("Package", config.getText(TITLE));
        assertArrayEquals(applied, folders());
    }

    @Test
    public void resetBringsBackTheBundledConfiguration() throws Exception {
        assertTrue(manager.applyUpdate(app, good("Package"), 1, "td1"));
        manager.reset(app);
        // The explicit reload re-reads config.json after reset, now from the bundled copy, as no
        // package folder remains.
        config.reload(app);

        assertEquals(BUNDLED_TITLE, config.getText(TITLE));
        assertArrayEquals(new String[0], folders());
    }
}
