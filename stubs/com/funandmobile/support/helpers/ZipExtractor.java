/*
 * Stand-in for ZipExtractor of the app maker's helper library (com.funandmobile.support.helpers),
 * which no registry serves, with only the members that this app calls.
 */
package com.funandmobile.support.helpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {
    private static ZipExtractor instance;

    public static synchronized ZipExtractor getInstance() {
        if (instance == null) {
            instance = new ZipExtractor();
        }
        return instance;
    }

    /**
     * Writes every entry of the zip under dir, folders included, and closes the stream.
     */
    public void extract(InputStream stream, String dir) throws IOException {
        final ZipInputStream zip = new ZipInputStream(stream);
        try {
            final byte[] buffer = new byte[8192];
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                final File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                final OutputStream out = new FileOutputStream(file);
                try {
                    for (int n = zip.read(buffer); n > 0; n = zip.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            StreamUtils.closeQuietly(zip);
        }
    }
}
