package com.huawei.appgallery.apkmanagement.impl.utils;

import android.text.TextUtils;

import com.huawei.appgallery.apkmanagement.ApkManagementLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Stack;

public class ApkSearchUtils {
    private static final String TAG = "ApkSearchUtils";

    /**
     * True when the path contains any WECHAT_FILE_PATH fragment. The match is case-sensitive, and
     * an empty path gives false.
     */
    private static boolean isWeChatFilePath(String path) {
        boolean isWeChatPath = TextUtils.isEmpty(path);
        if (isWeChatPath) {
            return false;
        }
        for (String weChatPath : ApkScanDirUtils.WECHAT_FILE_PATH) {
            isWeChatPath = path.contains(weChatPath);
            if (isWeChatPath) {
                break;
            }
        }
        return isWeChatPath;
    }

    /**
     * Handles one entry per call, and the caller repeats until the stack is empty. Stack.pop
     * throws EmptyStackException on an empty stack. Children are pushed, so the walk is
     * depth-first.
     */
    public static void loopDirectory(Stack<String> stack, ArrayList<String> whiteList, ApkSearchCallback apkSearchCallback) {
        String path = stack.pop();
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.canRead()) {
                // Skip anything located under a white-listed path
                boolean isInWhiteList = false;
                Iterator<String> it = whiteList.iterator();
                while (it.hasNext()) {
                    String whitePath = it.next();
                    try {
                        // This is a plain string prefix test on canonical paths, redone for every
                        // entry on every call.
                        if (file.getCanonicalPath().startsWith(new File(whitePath).getCanonicalPath())) {
                            isInWhiteList = true;
                            break;
                        }
                    } catch (IOException e) {
                        ApkManagementLog.LOG.e(TAG, "can not getCanonicalPath");
                    }
                }
                if (isInWhiteList) {
                    return;
                }
                // Only writable files are reported. ".apk.1" counts only inside WeChat paths, e.g.
                // ".../tencent/MicroMsg/Download/a.apk.1", not "/Download/a.apk.1".
                if (file.isFile() && (path.toLowerCase(Locale.ENGLISH).endsWith(".apk") || (isWeChatFilePath(path) && path.toLowerCase(Locale.ENGLISH).endsWith(".apk.1"))) && file.canWrite()) {
                    apkSearchCallback.findApk(file, path);
                } else if (file.isDirectory()) {
                    apkSearchCallback.findingDirectory(path);
                    parserFileDirectory(file, stack);
                }
            }
        }
    }

    /**
     * listFiles is null for unreadable directories, and then nothing is pushed. Children whose
     * canonical path fails are dropped.
     */
    private static void parserFileDirectory(File file, Stack<String> stack) {
        File[] files = file.listFiles();
        int count = files == null ? 0 : files.length;
        if (files != null) {
            for (int i = 0; i < count; i++) {
                String canonicalPath;
                try {
                    canonicalPath = files[i].getCanonicalPath();
                } catch (IOException e) {
                    ApkManagementLog.LOG.e(TAG, "parserFileDirectory: file [" + i + "] getCanonicalPath IOException.");
                    canonicalPath = "";
                }
                if (!TextUtils.isEmpty(canonicalPath)) {
                    stack.push(canonicalPath);
                }
            }
        }
    }
}
