/*
 * A serializable device carrying three per-device notification switches, all on when constructed.
 * Only the eject-timeout and charged switches have setters; no method here changes notifyEnabled.
 */
package com.brarera.iqos.reader.storage.model;

/**
 * A holder's charger. Its notification switches are on unless turned off.
 */
public class ChargerDevice extends Device {
    /**
     * A fixed value keeps serialized instances, such as those in intent extras, readable by this
     * class.
     */
    private static final long serialVersionUID = 1L;

    private boolean notifyEnabled = true;
    private boolean ejectTimeoutEnabled = true;
    private boolean chargedEnabled = true;

    public ChargerDevice(String address) {
        super(address);
    }

    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    public boolean isEjectTimeoutEnabled() {
        return ejectTimeoutEnabled;
    }

    public void setEjectTimeoutEnabled(boolean ejectTimeoutEnabled) {
        this.ejectTimeoutEnabled = ejectTimeoutEnabled;
    }

    public boolean isChargedEnabled() {
        return chargedEnabled;
    }

    public void setChargedEnabled(boolean chargedEnabled) {
        this.chargedEnabled = chargedEnabled;
    }
}
