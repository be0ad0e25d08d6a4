/*
 * Static helpers for storage and memory queries built on Android's Environment, StatFs,
 * ActivityManager and the kernel file /proc/meminfo. Mount checks compare
 * Environment.getExternalStorageState() with MEDIA_MOUNTED or MEDIA_SHARED. Every disk-space check
 * funnels through getAvailableBytes, which measures the filesystem holding a given path and holds
 * back four blocks. Memory figures come back as decimal strings in whole megabytes, while disk
 * sizes stay in bytes as longs. The class keeps no state, so its methods can be called in any
 * order.
 */
package com.huawei.appmarket.support.common;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.foundation.utils.ByteUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * SD卡的相关操作的类
 *
 */
public final class SdcardUtil {

    /**
     * 日志tag
     */
    private static final String TAG = "SdcardUtil";

    /**
     * Private so the class cannot be instantiated; every member is static.
     */
    private SdcardUtil() {
    }

    /**
     * 判断sdcard是否存在 [判断sdcard是否存在] 做了 Environment.getExternalStorageState()调用封装
     *
     * @return true:存在, false:不存在
     */
    public static boolean checkSdcardExist() {
        // Delegates to isExternalMediaMounted, so the card counts as present only when its state
        // is exactly MEDIA_MOUNTED; a read-only or shared card gives false.
        return isExternalMediaMounted();
    }

    /**
     * 检测sdcard是否被手机连接电脑后用作U盘
     *
     * @return true代表sdcard被用作U盘而不可用
     */
    public static boolean checkSdcardUsed() {
        // MEDIA_SHARED is the state while the card is exported to a computer over USB mass
        // storage, when the app cannot use it.
        return Environment.MEDIA_SHARED.equals(Environment.getExternalStorageState());
    }

    /**
     * 删除文件，传入的是目录时不删除
     *
     * @param file 需要删除的文件
     */
    public static void deleteFile(File file) {
        // Null, missing and directory paths fall through silently; only an existing non-directory
        // file is deleted.
        if (file != null && file.exists() && !file.isDirectory()) {
            boolean flag = file.delete();
            // A failed delete is only logged, so callers cannot tell success from failure.
            if (!flag) {
                // 删除出错
                HiAppLog.w(TAG, "file delete error.");
            }
            return;
        }
        // 文件不存在或是目录，无需删除
    }

    /**
     * 获取系统可用内存大小，单位是M
     *
     * @return 可用内存的大小
     */
    public static String getAvailMemory(Context context) {
        // 获取android当前可用内存大小
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // 当前系统的可用内存
        activityManager.getMemoryInfo(memoryInfo);
        // availMem is in bytes; the two integer divisions truncate to whole megabytes, e.g.
        // 1,610,612,736 bytes gives "1536".
        return Long.toString(memoryInfo.availMem / 1024 / 1024);
    }

    /**
     * 给定文件路径，返回该路径所在文件系统的可用大小
     *
     * @param file 需要检查的路径，文件是否存在无所谓，是否可读写无所谓
     * @return 返回该路径所在文件系统的可用大小（预留4个块）
     */
    public static long getAvailableBytes(File file) {
        StatFs stats;
        try {
            // StatFs throws IllegalArgumentException for a path it cannot stat; that case becomes
            // zero available bytes, so the space checks below report not enough space.
            stats = new StatFs(file.getPath());
        } catch (IllegalArgumentException e) {
            HiAppLog.e(TAG, "getTotalInternalMemorySize path error: " + e.toString());
            return 0;
        }

        // Four blocks are subtracted as a reserve before multiplying by the block size, and the
        // long cast makes the product 64-bit, e.g. 1000 free blocks of 4096 bytes gives 996 * 4096
        // = 4,079,616 bytes.
        return (stats.getAvailableBlocks() - 4) * (long) (stats.getBlockSize());
    }

    /**
     * 获取SD卡可以用的大小
     *
     * @return 可用的大小，单位Byte
     */
    public static long getAvailableExternalMemorySize() {
        // Only a fully mounted card is measured; any other state reports zero bytes without
        // touching the path.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return getAvailableBytes(Environment.getExternalStorageDirectory());
        } else {
            return 0;
        }
    }

    /**
     * 给定一个有可能不存在的目录，返回这个目录所属的文件系统的根目录
     *
     * @param path 有可能不存在的目录，但最终是下载缓存目录或sdcard目录之类的预设的路径
     * @return 返回这个目录所属的文件系统的根目录
     */
    public static File getFilesystemRoot(String path) {
        // Plain string-prefix matching against two fixed roots: the download cache root is tried
        // first, then external storage, e.g. a path under the external storage directory returns
        // that directory.
        File dataRoot = Environment.getDownloadCacheDirectory();
        if (path.startsWith(dataRoot.getPath())) {
            return dataRoot;
        }

        File sdcardRoot = Environment.getExternalStorageDirectory();
        if (path.startsWith(sdcardRoot.getPath())) {
            return sdcardRoot;
        }

        // Any path outside both roots is rejected, so callers must pass one of these preset
        // locations.
        throw new IllegalArgumentException("Cannot determine filesystem root for "
                + path);
    }

    /**
     * 取得Sdcard下指定目录的路径
     *
     * @param dirName Sdcard下的目录名
     * @return 目录的完整路径
     */
    public static String getSdcardPath(String dirName) {
        // The File is concatenated through its path string, so dirName "foo" yields "<external
        // root>/foo"; the directory need not exist.
        return Environment.getExternalStorageDirectory() + File.separator + dirName;
    }

    /**
     * 获取系统总内存
     *
     * @return 单位是M
     */
    public static String getTotalMemory(Context mContext) {
        long initialMemory = 0;
        File file = new File("/proc/meminfo");
        FileInputStream fi = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            fi = new FileInputStream(file);
            isr = new InputStreamReader(fi, Charset.forName("UTF-8"));
            br = new BufferedReader(isr, 8192);
            // Only the first line of /proc/meminfo is read; on Linux it is the MemTotal line, e.g.
            // "MemTotal: 3915456 kB".
            String initialMemoryText = ByteUtil.readLineByOneChar(br, 8192);
            if (initialMemoryText != null) {
                String[] arrayOfString = initialMemoryText.split("\\s+");
                if (arrayOfString.length > 1) {
                    // Splitting on runs of whitespace puts the kilobyte count at index 1, and a
                    // missing or short line leaves the value at zero; 3915456 kB later becomes
                    // "3823" megabytes.
                    initialMemory = Integer.parseInt(arrayOfString[1]);
                }
            }
        } catch (IOException ex) {
            HiAppLog.e(TAG, "getTotalMemory(Context mContext) " + ex.toString());
        } finally {
            // Each stream is closed on its own, so a failure closing one is logged without
            // skipping the others.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    HiAppLog.e(TAG, "getTotalMemory(Context mContext) " + e.toString());
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    HiAppLog.e(TAG, "getTotalMemory(Context mContext) " + e.toString());
                }
            }
            if (fi != null) {
                try {
                    fi.close();
                } catch (IOException e) {
                    HiAppLog.e(TAG, "getTotalMemory(Context mContext) " + e.toString());
                }
            }
        }

        // KB转换为M
        return Long.toString(initialMemory / 1024);
    }

    /**
     * 判断文件所在文件系统的可用大小是否不小于给定大小
     *
     * @param file 需要检查的路径
     * @param size 需要的大小，单位Byte
     * @return true表示空间足够
     */
    public static boolean isAvailableBlocks(File file, Long size) {
        // 获取File所在的url的可用磁盘大小
        long availableBlocks = getAvailableBytes(file);
        // size is unboxed here, so a null size throws NullPointerException; the comparison is
        // inclusive, so exactly enough space counts as enough.
        return availableBlocks >= size;
    }

    /**
     * 判断data目录的可用大小是否不小于给定大小
     *
     * @param size 需要的大小，单位Byte
     * @return true表示空间足够
     */
    public static boolean isAvailableInternalMemorySize(Long size) {
        // Measures the filesystem of the data directory with the same four-block reserve.
        return getAvailableBytes(Environment.getDataDirectory()) >= size;
    }

    /**
     * sdcard是否加载成功 做了Environment.getExternalStorageState()调用封装
     *
     * @return true成功 false失败
     */
    public static boolean isExternalMediaMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 根据路径生成文件夹
     *
     * @param path 路径字符串
     * @return true为已经存在或成功创建
     */
    public static boolean mkdirByPath(String path) {
        if (null == path) {
            return false;
        }
        File file = new File(path);
        // Returns true whenever something already exists at the path, even a regular file;
        // otherwise the parent chain is created first and then the target itself.
        if (!file.exists() && !file.isDirectory()) {
            File parent = file.getParentFile();
            if (null != parent && !parent.exists() && !file.isDirectory()) {
                if (!parent.mkdirs()) {
                    return false;
                }
            }
            // The result of mkdirs decides the return value; false means the directory was not
            // created.
            return file.mkdirs();
        }
        return true;
    }

    /**
     * 判断sdcard是否未挂载 做了 Environment.getExternalStorageState()调用封装
     * 专门用来做通知用
     *
     * @return true:不存在, false:存在
     */
    public static boolean notifyCheckSDExist() {
        // Exact negation of isExternalMediaMounted.
        return !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 在同一目录下重命名一个File
     *
     * @param file 其他文件
     * @param name 目标文件名字
     * @return 重命名后的文件，失败返回null
     */
    public static File renameFile(File file, String name) {
        // The new name stays in the same parent directory; only the File returned here reflects
        // the new path, while the argument still names the old one.
        File renameFile = new File(file.getParentFile() + File.separator + name);
        // A failed rename returns null instead of throwing.
        if (!file.renameTo(renameFile)) {
            return null;
        }
        return renameFile;
    }

    /**
     * 判断SD卡指定目录的可用大小是否不小于给定大小
     *
     * @param totalSize 需要的大小，单位Byte
     * @param dirName Sdcard下的目录名
     * @return true表示空间足够
     */
    public static boolean isAvailableBlocks(Long totalSize, String dirName) {
        // Any exception, including unboxing a null totalSize, is logged and reported as not enough
        // space.
        try {
            File path = new File(SdcardUtil.getSdcardPath(dirName));

            long availableBlocks = getAvailableBytes(path);
            if (availableBlocks >= totalSize) {
                return true;
            }
        } catch (Exception e) {
            HiAppLog.e(TAG, "isAvailableBlocks(Long totalSize, String dirName) " + e.toString());
        }
        return false;
    }

}
