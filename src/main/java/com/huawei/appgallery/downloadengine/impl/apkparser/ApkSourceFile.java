package com.huawei.appgallery.downloadengine.impl.apkparser;

import java.io.InputStream;
import java.util.List;

/**
 * A set of APK files to read, such as the entries of an xapk or apks archive.
 */
public interface ApkSourceFile extends AutoCloseable {
    List<Entry> listEntries() throws Exception;

    InputStream openEntryInputStream(Entry entry) throws Exception;

    @Override
    void close() throws Exception;

    /**
     * One file of the source, named by its path inside it.
     */
    class Entry {
        private final String name;

        public Entry(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }
    }
}
