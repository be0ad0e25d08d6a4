/*
 * Reads an area list from the app-private file "area_info": each line holds a six-character code
 * followed by a name. A code ending in "0000" counts as level 1, one ending only in "00" as level
 * 2, and any other as level 3. getProvinces scans the whole file for level-1 lines.
 * getAreasByPrefix skips to a given line number and then collects the following lines that share a
 * code prefix, stopping at the first line that does not. Each AddressBean keeps its 1-based line
 * number so that a later call can resume from it. isCacheValid uses two SharedPreferences entries
 * to decide whether the file is recent enough to use.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appmarket.support.storage.BaseSharedPref;
import com.huawei.appmarket.support.storage.SharedPreferencesWrapper;
import com.huawei.litegames.service.personal.prizeaddress.bean.AddressBean;
import com.huawei.secure.android.common.util.SafeString;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 地址库
 */
public class AreaRepository {
    /**
     * Guards the lazy creation of the single instance in getInstance.
     */
    private static final Object instanceLock = new Object();

    private static AreaRepository instance;

    /**
     * Classifies a line by its first six characters. For example "110000" gives level 1, "110100"
     * gives level 2 and "110101" gives level 3; the result is true only when this matches the
     * requested level.
     */
    private boolean matchesLevel(String line, int level) {
        String s = SafeString.substring(line, 0, 6);
        // 是否以0000结尾，0000结尾为省
        boolean isOK = false;
        // Level 3 is the default, because the "0000" test must run before the "00" test: every
        // "0000" code also ends in "00".
        int result = 3;
        if (s.endsWith("0000")) {
            result = 1;
        } else if (s.endsWith("00")) {
            // 是否以00结尾，00结尾为地市
            result = 2;
        }
        isOK = (result == level);
        return isOK;
    }

    /**
     * Keeps only the significant part of the code for each level. For example, line "120100X" at
     * level 2 gives code "1201" and name "X".
     */
    private AddressBean buildAddressBean(String line, int level, int position) {
        AddressBean addr = new AddressBean();
        addr.position = position;
        addr.level = level;
        int length = 6;
        if (1 == level) {
            length = 2;
        } else if (2 == level) {
            length = 4;
        }
        SafeString string = new SafeString();
        addr.code = SafeString.substring(line, 0, length);
        // The name is everything after the six-character code, to the end of the line.
        addr.name = SafeString.substring(line, 6, line.length());
        return addr;
    }

    /**
     * Adds the line only if its code is at the requested level; lines at other levels are silently
     * dropped.
     */
    private void addIfMatches(int level, ArrayList<AddressBean> addresses, String line, int position) {
        if (matchesLevel(line, level)) {
            addresses.add(buildAddressBean(line, level, position));
        }
    }

    /**
     * If opening fails with an IOException, for example because the file is absent, the returned
     * holder keeps null stream and reader. The caller owns both and closes them.
     */
    private static ReaderHolder loadAreaInfo(Context context) {
        ReaderHolder holder = new ReaderHolder();
        try {
            // openFileInput reads from the app's private files directory, not from the
            // SharedPreferences storage of the same name.
            FileInputStream inputStream = context.openFileInput("area_info");
            InputStreamReader reader = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(reader);
            holder.setInputStream(inputStream);
            holder.setReader(bufferedReader);
        } catch (IOException ignored) {
        }
        return holder;
    }

    /**
     * 获取 AreaRepository 实例对象
     *
     * @return AreaRepository
     */
    public static AreaRepository getInstance() {
        // Synchronizing makes concurrent first calls agree on one instance.
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new AreaRepository();
            }
            return instance;
        }
    }

    /**
     * Turns a read failure into null, so the calling loops end as if at end of file and return
     * whatever was collected so far.
     */
    private static String readLineSafe(BufferedReader reader) {
        try {
            return ReaderUtils.readLine(reader, 8192);
        } catch (IOException ignored) {
            return null;
        }
    }

    /**
     * 获取所有的省份信息
     *
     * @param context
     */
    public ArrayList<AddressBean> getProvinces(Context context) {
        // Counts every line read, including empty and skipped ones, so each stored position equals
        // the 1-based line number in the file.
        int position = 1; // 记录行号
        ArrayList<AddressBean> provinces = new ArrayList<>();
        ReaderHolder holder = loadAreaInfo(context);
        InputStream inputStream = holder.getInputStream();
        BufferedReader bufferedReader = holder.getReader();
        try {
            String line = readLineSafe(bufferedReader);
            while (line != null) {
                // 不是空行且 1 级
                boolean skip = StringUtils3.isEmpty(line)
                        || !matchesLevel(line, 1);
                // Empty lines and lines below province level only advance the line counter.
                if (skip) {
                    position++;
                    line = readLineSafe(bufferedReader);
                    continue;
                }
                provinces.add(buildAddressBean(line, 1, position));
                position++;
                line = readLineSafe(bufferedReader);
            }
        } catch (RuntimeException e) {
            // A RuntimeException gives null rather than a partial list, so callers must handle
            // null; the finally block still closes both streams.
            return null;
        } finally {
            // The reader is closed before the raw stream it wraps.
            IoUtils.closeQuietly(bufferedReader);
            IoUtils.closeQuietly(inputStream);
        }
        return provinces;
    }

    public ArrayList<AddressBean> getAreasByPrefix(Context context,
            int level, int position, String prefix) {
        ArrayList<AddressBean> cityInfoArrayList = new ArrayList<>();
        ReaderHolder holder = loadAreaInfo(context);
        InputStream inputStream = holder.getInputStream();
        BufferedReader bufferedReader = holder.getReader();
        // Line numbers are 1-based, matching getProvinces.
        int pos = 1;
        try {
            String line = readLineSafe(bufferedReader);
            while (line != null) {
                // Empty lines after the start position are skipped without ending the scan.
                if (pos <= position || StringUtils3.isEmpty(line)) {
                    pos++;
                    line = readLineSafe(bufferedReader);
                    continue;
                }
                // 到达位置，且不为空
                if (line.startsWith(prefix)) {
                    addIfMatches(level, cityInfoArrayList, line, pos);
                    pos++;
                    line = readLineSafe(bufferedReader);
                } else {
                    // The first non-empty line outside the prefix ends the group, so the rest of
                    // the file is never read.
                    break;
                }
            }
        } catch (RuntimeException e) {
            // As in getProvinces, a RuntimeException yields null instead of a partial list.
            return null;
        } finally {
            IoUtils.closeQuietly(bufferedReader);
            IoUtils.closeQuietly(inputStream);
        }
        return cityInfoArrayList;
    }

    /**
     * 获取 area_info 存储实例
     *
     * @return {@link com.huawei.appmarket.support.storage.SharedPreferencesWrapper}
     */
    public SharedPreferencesWrapper getAreaStorage() {
        // A new wrapper is built on every call; it is always named "area_info".
        return new SharedPreferencesWrapper("area_info");
    }

    /**
     * 检查本地缓存是否可用
     *
     * @return 是否可用
     */
    public boolean isCacheValid() {
        // The file counts as usable only if writing it was recorded as complete and its last
        // update time is within the window below.
        BaseSharedPref storage = getAreaStorage();
        boolean retVal;

        // Defaults to false, so a missing flag makes the cache invalid.
        boolean validCacheFile = (boolean) storage.getBoolean("file_write_completed", false);
        if (validCacheFile) {
            long lastFetchTime = (long) storage.getLong("last_update_time", 0);
            long now = System.currentTimeMillis();
            long diff = now - lastFetchTime;
            // 间隔 3 天
            long interval = 3 * 24 * 60 * 60 * 1000;
            // The window is 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms, which fits in an int. A
            // stored time of 0, the default, always fails. For example, an update 2 days ago gives
            // diff 172,800,000, which passes.
            if (lastFetchTime > 0
                    && interval >= diff) {
                // 未超过 3 天
                retVal = true;
            } else {
                retVal = false;
            }
        } else {
            retVal = false;
        }
        return retVal;
    }

    /**
     * Pairs the raw file stream with the buffered reader built on it, so that callers can close
     * both after reading.
     */
    private static class ReaderHolder  {
        private InputStream stream = null;

        private BufferedReader reader = null;

        /**
         * 获取buff流对象
         *
         * @return BufferedReader
         */
        public BufferedReader getReader() {
            return reader;
        }

        /**
         * 获取读取流对象
         *
         * @return InputStream
         */
        public InputStream getInputStream() {
            return stream;
        }

        /**
         * 设置文件读取流
         *
         * @param stream 文件读取流对象
         */
        public void setInputStream(InputStream stream) {
            this.stream = stream;
        }

        /**
         * 设置buff流对象
         *
         * @param reader BufferedReader
         */
        public void setReader(BufferedReader reader) {
            this.reader = reader;
        }
    }

}
