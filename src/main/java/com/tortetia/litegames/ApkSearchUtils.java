/*
 * Walks a directory tree one entry per call, using a caller-owned stack of paths as the work list.
 * Each call to searchApkFiles pops one path and skips it if it is unreadable or lies under a
 * blacklisted directory. Otherwise it either reports a matching APK file through the callback, or
 * reports a directory and pushes the directory's children. The caller drives the search by calling
 * again while the stack is non-empty, and keyword matching reads ApkScanDirUtils.KEYWORDS.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Stack;

/**
 * 用于apk扫描工具类
 *
 */
public class ApkSearchUtils {
    private static final String TAG = "ApkSearchUtils";

    // 包含任何关键词
    private static boolean containsAnyKeyword(String path) {
        if (TextUtils.isEmpty(path)){
            return false;
        }
        for (String keyword : ApkScanDirUtils.KEYWORDS) {
            if (path.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    // 根据路径查询apk文件
    public static void searchApkFiles(Stack<String> dirStack, ArrayList<String> blackList,
                                      DownloadCallback callback) {
        // Stack.pop throws EmptyStackException on an empty stack, so callers must check the stack
        // before each call.
        String currentDir = dirStack.pop();
        if (TextUtils.isEmpty(currentDir)) {
            return;
        }
        File file = new File(currentDir);
        if (!file.canRead()) {// 判断是不是可读的文件
            return;
        }

        boolean isBlocked = false;
        String blackPath;

        // 判断路径是不是以黑名单路径开始的
        for (String path : blackList) {
            try {
                // 构建一个新的 File 对象，然后返回其规范路径
                blackPath = new File(path).getCanonicalPath();
                // Plain string prefix test on canonical paths, so symlinks are resolved first, and
                // a blacklist entry of /a/b also blocks /a/bc. If either canonical lookup throws,
                // that entry is logged and skipped.
                if (file.getCanonicalPath().startsWith(blackPath)) {
                    isBlocked = true;
                    break;
                }
            } catch (IOException e) {
                HiLoggerWrapper.LOG.e(TAG, "can not getCanonicalPath");
            }
        }

        if (!isBlocked) { // 不在黑名单里面
            // 判断是不是文件，并且文件以.apk结尾则为查询成功
            if (file.isFile() && ((currentDir.toLowerCase(Locale.ENGLISH).endsWith(".apk")) || (containsAnyKeyword(currentDir) &&
                    currentDir.toLowerCase(Locale.ENGLISH).endsWith(".apk.1"))) && file.canWrite()) {
                callback.onFileDownloaded(file, currentDir);
                // 结束搜索
                return;
            }
            if (file.isDirectory()) {
                // 搜索apk文件
                callback.onDownloadError(currentDir);
                // Children are pushed after the directory is reported, so later calls take them
                // off the stack in reverse listing order.
                pushChildPaths(file, dirStack);
            }
        }
    }

    /**
     * An unlistable directory (listFiles returning null) adds nothing, and so does any child whose
     * canonical path cannot be obtained.
     */
    private static void pushChildPaths(File file, Stack<String> dirStack) {
        // 如果是文件夹的话就列出所有子文件
        File[] files = file.listFiles();
        // 获取文件数量
        int fileCount = files == null ? 0 : files.length;
        if (files != null) {
            for (int i = 0; i < fileCount; i++) {
                String absPathName = "";
                try {
                    absPathName = files[i].getCanonicalPath();
                } catch (IOException e) {
                    HiLoggerWrapper.LOG.e(TAG, "parserFileDirectory: file [" + i + "] getCanonicalPath IOException.");
                }
                if (!TextUtils.isEmpty(absPathName)) {
                    // 将文件压入栈
                    dirStack.push(absPathName);
                }
            }
        }
    }
}
