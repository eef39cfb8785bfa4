/*
 * Installs downloaded configuration packages and resolves configuration files against them.
 * applyUpdate extracts a zip into a new timestamp-named folder under the storage directory and
 * records it as current in shared preferences, keeping the previous folder as the old name. It
 * then reloads ConfigProvider, either keeps the update or rolls back, and finally deletes every
 * other folder. getFile, openAsset and assetOrFileExists build paths from the current folder, or
 * use bundled APK assets when AppSettings reports the file as updated. An optional report lists
 * referenced-but-missing and defined-but-unused texts, styles and assets.
 */
package com.brarera.iqos.helpers.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.funandmobile.support.helpers.ResourceCache;
import com.funandmobile.support.helpers.StreamUtils;
import com.funandmobile.support.helpers.ZipExtractor;
import com.brarera.iqos.helpers.FeatureFlags;
import com.brarera.iqos.helpers.logging.Reporter;
import com.brarera.iqos.helpers.settings.AppSettings;
import com.brarera.store.PMIAPPM05508.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationManager {
    /**
     * Holds the last report text; it is shared by all callers and overwritten at the start of each
     * buildReport call.
     */
    public static String report = "";
    private static final String TAG = ConfigurationManager.class.getSimpleName();
    /**
     * Created lazily by getInstance on its first call.
     */
    private static ConfigurationManager instance;
    /**
     * Shared-preferences file holding the current and previous folder names; both keys below live
     * in it.
     */
    private static final String PREFS_NAME = "SHARED_FOLDER_NAME";
    private static final String KEY_CURRENT_FOLDER = "CURRENT_FOLDER";
    private static final String KEY_OLD_NAME = "OLD_NAME";

    /**
     * Reference tracking for the report: the used sets collect every name met while walking the
     * config, and the missing sets only those ConfigProvider lacks.
     */
    Set<String> usedTexts = new HashSet<>();
    Set<String> usedStyles = new HashSet<>();
    Set<String> usedAssets = new HashSet<>();
    Set<String> missingTexts = new HashSet<>();
    Set<String> missingStyles = new HashSet<>();
    Set<String> missingAssets = new HashSet<>();


    private ConfigurationManager() {

    }

    public static ConfigurationManager getInstance() {
        if (instance == null) {
            instance = new ConfigurationManager();
        }
        return instance;
    }

    public void init(Context context) {
    }

    /**
     * Resolves path under the assets subfolder, the same as passing isSuffixAssets true.
     */
    public InputStream openAsset(Context context, String path) throws IOException {
        return openAsset(context, path, true);
    }

    public InputStream openAsset(Context context, String path, boolean isSuffixAssets) throws IOException {
        // When AppSettings reports the target file as updated, the stream comes from the APK's
        // bundled assets, prefixed with "assets/" when isSuffixAssets is set. Otherwise the
        // extracted file is opened, and a missing file surfaces as an IOException.
        if (AppSettings.getInstance().isUpdatedFile(getFile(context, path, isSuffixAssets))) {
            return context.getAssets().open((isSuffixAssets ? "assets" + File.separator : "") + path);
        }
        return new FileInputStream(getFile(context, path, isSuffixAssets));
    }

    /**
     * Builds filesDir/<storage dir>[/<current folder>][/assets]/path. For example, "logo.png" with
     * the suffix resolves to filesDir/<storage dir>/<folder>/assets/logo.png. Only the path is
     * built; nothing is checked on disk.
     */
    public File getFile(Context context, String path, boolean isSuffixAssets) {
        File baseDir = new File(context.getFilesDir(), getFolderPath(context));
        if (isSuffixAssets) {
            baseDir = new File(baseDir, "assets");
        }

        return new File(baseDir, path);
    }

    /**
     * Mirrors openAsset's choice of source. A bundled asset counts as present if it can be opened,
     * and the stream is closed in finally; otherwise the extracted file must exist.
     */
    private boolean assetOrFileExists(Context context, String path, boolean isSuffixAssets) {
        if (AppSettings.getInstance().isUpdatedFile(getFile(context, path, isSuffixAssets))) {
            InputStream is = null;
            try {
                is = context.getAssets().open((isSuffixAssets ? "assets" + File.separator : "") + path);
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                StreamUtils.closeQuietly(is);
            }

        }
        return getFile(context, path, isSuffixAssets).exists();
    }

    /**
     * Recursively deletes everything inside dir, but not dir itself, skipping any directory at any
     * depth named exclude along with its contents. Subfolders are emptied before their own delete
     * call because File.delete fails on non-empty directories. Returns false if any delete fails,
     * including the delete of an excluded folder that still holds files.
     */
    public static boolean deleteContents(File dir, Context context, String exclude) {
        boolean result = true;
        if (dir.exists() && (exclude == null || !dir.getName().equals(exclude))) {

            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        result &= deleteContents(file, context, exclude);
                    }
                    if (!file.delete()) {
                        Log.w("deleteContents", "Failed to delete " + file);
                        result = false;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Installs the package, then validates it by reloading ConfigProvider; an IOException during
     * install skips straight to rollback. Success builds the report and failure restores the
     * previous folder. Either way, every folder but the current one is deleted afterwards, so
     * after a rollback the failed folder is removed.
     */
    public boolean applyUpdate(Context context, File file, long id, String td) {
        boolean updateSuccess = false;
        try {
            installFromFile(context, file);
            ResourceCache.getInstance().clear();
            AppSettings.getInstance().setUpdatedFlag(false);
            AppSettings.getInstance().setUpdateInfo(id, td);
            try {
                ConfigProvider.getInstance().load(context);
                updateSuccess = ConfigProvider.getInstance().isValid();
            } catch (Exception e) {
                Reporter.logError(e);
            }
        } catch (IOException e) {
            Reporter.logError(e);
        }

        Log.d(TAG, "updateSuccess: " + updateSuccess);

        Log.d(TAG, "updateSuccess & !checkCarolina: " + updateSuccess);
        if (updateSuccess) {
            buildReport(context);
            Reporter.log("Configuration apply success", 1);
        } else {
            rollback(context);
            Reporter.log("Configuration apply failed!", 1);
        }

        cleanOldFolders(context);

        return updateSuccess;
    }

    /**
     * Expects a MENU section holding a MENU map with an ITEMS list whose entries carry
     * section_link. Any section no item links to is listed under the section menu heading. Every
     * section and then every gallery is walked to check its references, before finishReport
     * appends the totals.
     */
    public void buildReport(Context context) {
        report = "";
        if (FeatureFlags.isConfigReportEnabled()) {
            report = "\nSection\n";
            final Map<String, Object> menu = ConfigProvider.getInstance().getSection("MENU");
            final Map<String, Object> menuItems = (Map<String, Object>) menu.get("MENU");
            final ArrayList<Map<String, Object>> items = (ArrayList<Map<String, Object>>) menuItems.get("ITEMS");
            HashSet<String> forMenu = new HashSet<>();
            HashSet<String> noLinks = new HashSet<>();


            for (Map<String, Object> menuItem : items) {
                forMenu.add((String) menuItem.get("section_link"));
            }

            List<String> sections = ConfigProvider.getInstance().getSectionKeys();
            for (String sectionName : sections) {
                if (!forMenu.contains(sectionName)) {
                    noLinks.add(sectionName);
                }
                walkConfig(context, ConfigProvider.getInstance().getSection(sectionName), sectionName, sectionName);
            }

            report += "\nsection menu \n" + noLinks;

            report += "\nGallery\n";

            List<String> galleries = ConfigProvider.getInstance().getGalleryKeys();
            for (String sectionName : galleries) {
                walkConfig(context, ConfigProvider.getInstance().getGallery(sectionName), sectionName, sectionName);
            }

            finishReport();
        }
    }

    /**
     * Depth-first walk building a path such as MENU->ITEMS->item 1->icon. Map entries recurse
     * under their key and list entries under 1-based names "item 1", "item 2". A String leaf is
     * checked by its key: "style" wins first, so "title_text_style" counts as a style, then
     * "text", then "icon" or "image". Other keys and non-String leaves are ignored, as are strings
     * directly inside lists, since "item N" matches none.
     */
    private void walkConfig(Context context, Object item, String key, String path) {
        if (item instanceof Map) {
            Map<String, Object> items = (Map<String, Object>) item;
            for (Object k : items.keySet()) {
                walkConfig(context, items.get(k), (String) k, path + "->" + k);
            }
        } else if (item instanceof List) {
            int i = 0;
            for (Object t : (List) item) {
                i++;
                walkConfig(context, t, "item " + i, path + "->" + "item " + i);
            }
        } else if (item instanceof String) {
            if (key.contains("style")) {
                checkStyle((String) item, path + "->" + item);
            } else if (key.contains("text")) {
                checkText((String) item, path + "->" + item);
            } else if (key.contains("icon") || key.contains("image")) {
                checkAsset(context, (String) item, path + "->" + item);
            }
        }
    }

    private void finishReport() {
        // All six sets are replaced below, so the next report starts from empty sets.
        report += "\n\n total:\n text " + missingTexts + "\n style " + missingStyles + "\n asset " + missingAssets + "\n";
        // Each used set is passed to ConfigProvider, and whatever it returns for unused names is
        // appended as is.
        report += "\n\n unused links:\n";
        report += "assets \t" + ConfigProvider.getInstance().getUnusedAssets(usedAssets) + "\n\n";
        report += "style \t" + ConfigProvider.getInstance().getUnusedStyles(usedStyles) + "\n\n";
        report += "text \t" + ConfigProvider.getInstance().getUnusedTexts(usedTexts) + "\n\n";

        usedTexts = new HashSet<>();
        usedStyles = new HashSet<>();
        usedAssets = new HashSet<>();
        missingTexts = new HashSet<>();
        missingStyles = new HashSet<>();
        missingAssets = new HashSet<>();
    }

    /**
     * A missing text adds a report line per occurrence but is stored once in each set; the used
     * set gets it whether or not it is missing.
     */
    private void checkText(String targetName, String desc) {
        if (!ConfigProvider.getInstance().hasText(targetName)) {
            report += "Text\t " + desc + "\n";
            missingTexts.add(targetName);
        }
        usedTexts.add(targetName);
    }

    private void checkStyle(String targetName, String desc) {
        if (!ConfigProvider.getInstance().hasStyle(targetName)) {
            report += "Styles\t " + desc + "\n";
            missingStyles.add(targetName);
        }
        usedStyles.add(targetName);
    }

    /**
     * A missing asset key counts toward the totals. An existing key whose mapped file name is
     * found neither in the current folder nor in bundled assets gets only a File report line.
     */
    private void checkAsset(Context context, String targetName, String desc) {
        if (!ConfigProvider.getInstance().hasAsset(targetName)) {
            report += "Assets\t " + desc + "\n";
            missingAssets.add(targetName);
        } else {
            checkFile(context, ConfigProvider.getInstance().getAssetName(targetName), desc);
        }
        usedAssets.add(targetName);
    }

    private void checkFile(Context context, String targetName, String desc) {
        if (!assetOrFileExists(context, targetName, true)) {
            report += "File\t " + desc + " " + targetName + "\n\n";
        }

    }

    private void installFromFile(Context context, File filepath) throws IOException {
        installFromStream(context, new FileInputStream(filepath));
    }

    /**
     * The new folder name, the current time in milliseconds, is saved before extraction. So if
     * extraction throws, getFolderPath already points at the partial folder and applyUpdate's
     * rollback restores the previous name.
     */
    private void installFromStream(Context context, InputStream inputStream) throws IOException {
        String folderName = "" + System.currentTimeMillis();

        saveFolderName(folderName, context);
        String path = ConfigurationManager.getFolderPath(context);
        File baseDir = new File(context.getFilesDir(), path);
        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }

        ZipExtractor.getInstance().extract(inputStream, baseDir.getAbsolutePath());
    }

    /**
     * Returns the ConfigurationStorageDir resource string, plus "/<folder>" when a non-empty
     * current folder is saved. With no folder saved, as after reset, paths point at the storage
     * directory itself.
     */
    public static String getFolderPath(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String folderName = prefs.getString(KEY_CURRENT_FOLDER, null);

        String path = context.getString(R.string.ConfigurationStorageDir);

        if (folderName != null && !folderName.isEmpty()) {
            path += "/" + folderName;
        }

        return path;
    }

    /**
     * Keeps the outgoing current folder as OLD_NAME so rollback can return to it; commit writes
     * synchronously, so both names are stored before extraction starts.
     */
    private void saveFolderName(String name, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String current = prefs.getString(KEY_CURRENT_FOLDER, null);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_OLD_NAME, current);
        editor.putString(KEY_CURRENT_FOLDER, name);
        editor.commit();
    }

    /**
     * Restores OLD_NAME as the current folder. A null OLD_NAME removes the key, since putString
     * with null acts as remove, which leaves getFolderPath at the bare storage directory, and the
     * updated flag is set again. The resource cache is cleared before ConfigProvider reloads, so
     * no entries from the failed folder remain.
     */
    private void rollback(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String prev = prefs.getString(KEY_OLD_NAME, null);
        if (prev == null) {
            AppSettings.getInstance().setUpdatedFlag(true);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_CURRENT_FOLDER, prev);
        editor.commit();
        ResourceCache.getInstance().clear();
        ConfigProvider.getInstance().reload(context);
    }

    /**
     * Forgets both folder names and sets the updated flag. With no current folder saved,
     * cleanOldFolders excludes nothing and empties the whole storage directory.
     */
    public void reset(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        AppSettings.getInstance().setUpdatedFlag(true);
        prefs.edit().remove(KEY_CURRENT_FOLDER).remove(KEY_OLD_NAME).commit();
        ResourceCache.getInstance().clear();
        cleanOldFolders(context);
    }

    /**
     * Deletes every entry in the storage directory except the folder currently saved as current.
     */
    public void cleanOldFolders(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        File storageDir = new File(context.getFilesDir(), context.getString(R.string.ConfigurationStorageDir));
        deleteContents(storageDir, context, prefs.getString(KEY_CURRENT_FOLDER, null));
    }
}
