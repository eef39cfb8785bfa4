/*
 * Stand-in for ResourceCache of the app maker's helper library (com.funandmobile.support.helpers),
 * which no registry serves: a cache of loaded configuration resources, with only the members that
 * this app calls.
 */
package com.funandmobile.support.helpers;

import java.util.HashMap;
import java.util.Map;

public class ResourceCache {
    private static ResourceCache instance;

    private final Map<String, Object> cache = new HashMap<>();

    public static synchronized ResourceCache getInstance() {
        if (instance == null) {
            instance = new ResourceCache();
        }
        return instance;
    }

    public synchronized void clear() {
        cache.clear();
    }
}
