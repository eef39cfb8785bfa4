/*
 * Base device identified by an address fixed at construction; it is Serializable so instances can
 * travel in intent extras.
 */
package com.brarera.iqos.reader.storage.model;

import java.io.Serializable;

public class Device implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String address;

    public Device(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
