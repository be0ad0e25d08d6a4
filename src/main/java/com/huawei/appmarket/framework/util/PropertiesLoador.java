/*
 * Reads a UTF-8 file of key=value lines into a map and caches it in a static field shared by all
 * callers. getProperties loads from the given path only while the cache is null or empty. Once a
 * file yields at least one pair, later calls return that same map, whatever path they pass. A
 * missing path gives an empty map that is not cached.
 */
package com.huawei.appmarket.framework.util;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * 外置配置项加载器
 *
 */
public class PropertiesLoador {

    private static final String TAG = "PropertiesLoador";

    private static final String ANNOTATION_TAG = "#";

    private static final String DELIMITER = "=";

    private static Map<String, String> propMap;

    private static PropertiesLoador instance;

    private PropertiesLoador() {
    }

    public static synchronized PropertiesLoador getInstance() {
        if (instance == null) {
            instance = new PropertiesLoador();
        }
        return instance;
    }

    private static boolean isAnnotation(String line) {
        // Only a '#' in the very first column marks a comment; a line that begins with spaces and
        // then '#' goes through splitting like any other line.
        if (line != null && !line.trim().isEmpty() && line.indexOf(ANNOTATION_TAG) == 0) {
            return true;
        }
        return false;
    }

    private static Map<String, String> load(String path) {
        // 外部配置文件
        File file = new File(path);
        if (!file.isFile() || !file.exists()) {
            return new HashMap<>();
        } else {
            HiAppLog.i(TAG, "External config file is exist.");
        }
        // propMap is replaced before reading starts, so an I/O error partway through leaves the
        // pairs read so far in the map that is returned and cached.
        propMap = new HashMap<>();
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            inputStream = new FileInputStream(file);
            inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            bufferedReader = new BufferedReader(inputStreamReader);
            String line = bufferedReader.readLine();
            while (line != null) {
                if (line.trim().isEmpty() || isAnnotation(line)) {
                    line = bufferedReader.readLine();
                    continue;
                }
                // split drops trailing empty strings, so 'a=b' is kept, while 'a=', 'a=b=c' and
                // lines without '=' give one or three parts and are skipped; spaces around keys
                // and values are kept.
                String[] spa = line.split(DELIMITER);
                if (spa.length == 2) {
                    propMap.put(spa[0], spa[1]);
                }
                line = bufferedReader.readLine();
            }
        } catch (IOException e) {
            HiAppLog.e(TAG, "load IOException: " + e.toString());
        } finally {
            // Closing the BufferedReader also closes the reader and stream it wraps; the later
            // close calls cover the case where construction failed before the outer wrapper
            // existed.
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }

                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }

                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e1) {
                HiAppLog.e(TAG, "load IOException!");
            }
        }
        return propMap;
    }

    public Map<String, String> getProperties(String path) {
        if (propMap == null || propMap.isEmpty()) {
            return load(path);
        } else {
            return propMap;
        }
    }
}
