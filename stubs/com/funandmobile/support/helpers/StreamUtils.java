/*
 * Stand-in for StreamUtils of the app maker's helper library (com.funandmobile.support.helpers),
 * which no registry serves, with only the members that this app calls.
 */
package com.funandmobile.support.helpers;

import java.io.Closeable;
import java.io.IOException;

public final class StreamUtils {

    private StreamUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // Nothing to do: the stream is done with either way.
            }
        }
    }
}
