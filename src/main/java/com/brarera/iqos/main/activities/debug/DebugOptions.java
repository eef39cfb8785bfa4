/*
 * Immutable holder for the single debug switch that AppSettings stores.
 */
package com.brarera.iqos.main.activities.debug;

public class DebugOptions {
    private final boolean enabled;

    public DebugOptions(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
