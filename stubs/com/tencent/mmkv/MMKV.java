// Stand-in for the MMKV key-value store (com.tencent.mmkv), whose native library does not load on the JVM:
// each store id is a properties file under <files dir>/mmkv, read when the store is first opened and
// written back after every change. It holds the members the program calls (initialize, the root
// directory, mmkvWithID, the encode/decode pairs, the SharedPreferences-style get/put and the removals).
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MMKV {
    public static final int SINGLE_PROCESS_MODE = 1;

    public static final int MULTI_PROCESS_MODE = 2;

    private static final Map<String, MMKV> STORES = new HashMap<>();

    private static String rootDir;

    private final File file;

    private final Properties values = new Properties();

    private MMKV(File file) {
        this.file = file;
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read mmkv file " + file, e);
            }
        }
    }

    /**
     * Sets the root directory to <files dir>/mmkv of the context and returns it.
     */
    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("cannot create mmkv root " + dir);
        }
        synchronized (STORES) {
            rootDir = dir.getAbsolutePath();
            STORES.clear();
        }
        return rootDir;
    }

    public static String getRootDir() {
        return rootDir;
    }

    /**
     * The store of the id, one instance per id in this process; the mode is one of the *_PROCESS_MODE values.
     */
    public static MMKV mmkvWithID(String mmapID, int mode) {
        // The mode is ignored in this stub, so a store is kept in step only within this process,
        // unlike MMKV, whose MULTI_PROCESS_MODE keeps a store in step across processes.
        synchronized (STORES) {
            if (rootDir == null) {
                throw new IllegalStateException("You should Call MMKV.initialize() first.");
            }
            MMKV store = STORES.get(mmapID);
            if (store == null) {
                store = new MMKV(new File(rootDir, mmapID));
                STORES.put(mmapID, store);
            }
            return store;
        }
    }

    public boolean encode(String key, boolean value) {
        return put(key, String.valueOf(value));
    }

    public boolean encode(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public boolean encode(String key, long value) {
        return put(key, String.valueOf(value));
    }

    public boolean encode(String key, String value) {
        if (value == null) {
            removeValueForKey(key);
            return true;
        }
        return put(key, value);
    }

    public boolean decodeBool(String key) {
        return decodeBool(key, false);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        String value = get(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public int decodeInt(String key) {
        return decodeInt(key, 0);
    }

    public int decodeInt(String key, int defaultValue) {
        String value = get(key);
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    public long decodeLong(String key) {
        return decodeLong(key, 0L);
    }

    public long decodeLong(String key, long defaultValue) {
        String value = get(key);
        return value == null ? defaultValue : Long.parseLong(value);
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        String value = get(key);
        return value == null ? defaultValue : value;
    }

    public String getString(String key, String defaultValue) {
        return decodeString(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return decodeLong(key, defaultValue);
    }

    public MMKV putString(String key, String value) {
        encode(key, value);
        return this;
    }

    public MMKV putLong(String key, long value) {
        encode(key, value);
        return this;
    }

    public boolean contains(String key) {
        return get(key) != null;
    }

    public String[] allKeys() {
        synchronized (values) {
            return values.stringPropertyNames().toArray(new String[0]);
        }
    }

    public void removeValueForKey(String key) {
        synchronized (values) {
            if (values.remove(key) != null) {
                save();
            }
        }
    }

    public MMKV remove(String key) {
        removeValueForKey(key);
        return this;
    }

    public void clearAll() {
        synchronized (values) {
            values.clear();
            save();
        }
    }

    public MMKV clear() {
        clearAll();
        return this;
    }

    private String get(String key) {
        synchronized (values) {
            return values.getProperty(key);
        }
    }

    private boolean put(String key, String value) {
        synchronized (values) {
            values.setProperty(key, value);
            return save();
        }
    }

    private boolean save() {
        // This stub rewrites the whole properties file on every change, unlike MMKV, which appends
        // each change to a memory-mapped file.
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
