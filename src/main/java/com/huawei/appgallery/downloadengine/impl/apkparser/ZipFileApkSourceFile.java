/*
 * Presents a zip archive as an ApkSourceFile: the constructor opens the archive, listEntries names
 * its files, openEntryInputStream finds an entry again by that name and streams it, and close
 * shuts the archive, so the other calls belong before it.
 */
package com.huawei.appgallery.downloadengine.impl.apkparser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the files of a zip archive (an xapk or apks bundle); directories are not listed.
 */
public class ZipFileApkSourceFile implements ApkSourceFile {
    private final ZipFile zipFile;
    /**
     * Used only to name the archive in the missing-entry error.
     */
    private final String name;

    public ZipFileApkSourceFile(File file, String name) throws IOException {
        // Opening throws IOException for an unreadable archive, so no instance exists without an
        // open zip.
        this.zipFile = new ZipFile(file);
        this.name = name;
    }

    @Override
    public List<Entry> listEntries() {
        List<Entry> entries = new ArrayList<>();
        Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
        while (zipEntries.hasMoreElements()) {
            ZipEntry zipEntry = zipEntries.nextElement();
            if (!zipEntry.isDirectory()) {
                entries.add(new Entry(zipEntry.getName()));
            }
        }
        return entries;
    }

    @Override
    public InputStream openEntryInputStream(Entry entry) throws IOException {
        // Lookup is by path, so any Entry whose name exists here works; other names raise
        // IOException.
        ZipEntry zipEntry = zipFile.getEntry(entry.getName());
        if (zipEntry == null) {
            throw new IOException("no entry " + entry.getName() + " in " + name);
        }
        return zipFile.getInputStream(zipEntry);
    }

    @Override
    public void close() throws IOException {
        zipFile.close();
    }
}
