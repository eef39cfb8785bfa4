/*
 * Holds the parsed configuration in one singleton created on first use. load swaps in the whole
 * map in a single assignment, and reload wraps load so failures are only logged. Every getter
 * reads one top-level part through part, which yields an empty map when that part is missing or is
 * not an object.
 */
package com.brarera.iqos.helpers.config;

import android.content.Context;

import com.brarera.iqos.helpers.logging.Reporter;
import com.funandmobile.support.helpers.StreamUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The configuration read from config.json at the configuration's root: SECTIONS, GALLERY, TEXTS,
 * STYLES and ASSETS, each an object keyed by name. ConfigurationManager.openAsset picks the
 * bundled copy or the applied package's.
 */
public class ConfigProvider {
    private static ConfigProvider instance;

    /**
     * Starts empty, so before the first successful load every getter returns null, false or an
     * empty result, and isValid is false.
     */
    private Map<String, Object> config = new HashMap<>();

    private ConfigProvider() {

    }

    public static ConfigProvider getInstance() {
        if (instance == null) {
            instance = new ConfigProvider();
        }
        return instance;
    }

    /**
     * Throws when config.json can't be read or parsed; the last configuration then stays.
     */
    public void load(Context context) throws IOException {
        final InputStream is = ConfigurationManager.getInstance().openAsset(context, "config.json", false);
        try {
            // Gson turns objects into maps and arrays into lists; an empty file parses to null,
            // which becomes an empty map.
            final Map<String, Object> loaded = new Gson().fromJson(new InputStreamReader(is, "UTF-8"), Map.class);
            config = loaded != null ? loaded : new HashMap<String, Object>();
        } finally {
            // The stream is closed whether or not parsing throws.
            StreamUtils.closeQuietly(is);
        }
    }

    public void reload(Context context) {
        try {
            load(context);
        } catch (Exception e) {
            Reporter.logError(e);
        }
    }

    public boolean isValid() {
        // Only these two parts are required. For example, {"TEXTS": {}} fails because SECTIONS is
        // missing, while a config lacking GALLERY, STYLES or ASSETS still passes.
        return config.get("SECTIONS") instanceof Map && config.get("TEXTS") instanceof Map;
    }

    public String getText(String key) {
        // A missing key gives null; a TEXTS value that is not a string throws ClassCastException
        // here.
        return (String) part("TEXTS").get(key);
    }

    public boolean hasText(String key) {
        return part("TEXTS").containsKey(key);
    }

    public boolean hasStyle(String key) {
        return part("STYLES").containsKey(key);
    }

    public boolean hasAsset(String key) {
        return part("ASSETS").containsKey(key);
    }

    public String getAssetName(String key) {
        return (String) part("ASSETS").get(key);
    }

    public Map<String, Object> getSection(String name) {
        // A section whose value is not a JSON object throws ClassCastException at this cast.
        return (Map<String, Object>) part("SECTIONS").get(name);
    }

    public List<String> getSectionKeys() {
        return new ArrayList<>(part("SECTIONS").keySet());
    }

    public Object getGallery(String name) {
        return part("GALLERY").get(name);
    }

    public List<String> getGalleryKeys() {
        return new ArrayList<>(part("GALLERY").keySet());
    }

    public Set<String> getUnusedTexts(Set<String> used) {
        return unused("TEXTS", used);
    }

    public Set<String> getUnusedStyles(Set<String> used) {
        return unused("STYLES", used);
    }

    public Set<String> getUnusedAssets(Set<String> used) {
        return unused("ASSETS", used);
    }

    private Set<String> unused(String name, Set<String> used) {
        // Copying into a TreeSet gives a sorted result and keeps removeAll off the configuration.
        // For example, TEXTS keys {B, A, C} with used {A} give [B, C].
        final Set<String> keys = new TreeSet<>(part(name).keySet());
        keys.removeAll(used);
        return keys;
    }

    private Map<String, Object> part(String name) {
        final Object part = config.get(name);
        // null, lists, strings and numbers under the name all read as an empty, unmodifiable map.
        return part instanceof Map ? (Map<String, Object>) part : Collections.<String, Object>emptyMap();
    }
}
