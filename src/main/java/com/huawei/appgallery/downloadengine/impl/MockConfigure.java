/*
 * Holds a shared test override read from mock.properties at the root of external storage.
 * loadConfig reads the file into a Properties object and sets isConfigured only when reading
 * succeeds. getMockCode and getMockRound parse the mock and round keys as ints. Before any
 * successful load the properties are empty, so both getters return -1. A repeated load merges new
 * keys into the ones already held rather than replacing them.
 */
package com.huawei.appgallery.downloadengine.impl;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public class MockConfigure {
    private static final String TAG = "MockConfigure";
    private static final String FILE_NAME = "mock.properties";
    private static final String MOCK = "mock";
    private static final String ROUND = "round";
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and every caller
     * shares one set of properties and one flag.
     */
    private static MockConfigure instance = new MockConfigure();
    private Properties properties = new Properties();
    private boolean isConfigured = false;

    private MockConfigure() { }

    public static MockConfigure getInstance() {
        return instance;
    }

    public int getMockCode() {
        int code = -1;
        try {
            code = Integer.parseInt(properties.getProperty(MOCK));
        } catch (NumberFormatException e) {
            // missing or malformed value: keep -1
        }
        return code;
    }

    public int getMockRound() {
        int round = -1;
        try {
            round = Integer.parseInt(properties.getProperty(ROUND));
        } catch (NumberFormatException ne) {
            // missing or malformed value: keep -1
        }
        return round;
    }

    public boolean isConfigured() {
        return isConfigured;
    }

    public void loadConfig() {
        // Cleared first, so a missing or unreadable file reports false even after an earlier
        // success; values loaded earlier stay in properties.
        isConfigured = false;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(Environment.getExternalStorageDirectory(), FILE_NAME));
            properties.load(fis);
            isConfigured = true;
            Log.i(TAG, "MockConfigure loadConfig succeed");
        } catch (FileNotFoundException e) {
            Log.i(TAG, "MockConfigure: no test stub");
        } catch (IOException e) {
            Log.i(TAG, "MockConfigure load properties file failed");
        } finally {
            // fis stays null when the file could not be opened, so close is attempted only on a
            // stream that was actually opened.
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    Log.i(TAG, "close exception");
                }
            }
        }
    }
}
