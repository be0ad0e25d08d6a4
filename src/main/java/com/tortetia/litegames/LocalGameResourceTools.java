/*
 * Helpers for a game's local resource package: build the path of the .rpk file in a directory,
 * check that the directory exists, and unpack the package then delete it.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;

import java.io.File;

/**
 * 快游戏游戏本地资源包处理
 *
 */
public class LocalGameResourceTools {

    public static File getRpkFile(String gameDir, String fileName){
        // For example, "/g" and "main" give "/g/main.rpk"; the file itself is not checked.
        String zipFile = gameDir + File.separator + fileName + ".rpk";
        return new File(zipFile);
    }

    public static boolean isGameDirValid(String gameDir){
        File dir = new File(gameDir);
        if (!dir.exists() || !dir.isDirectory()) {
            FastLogUtils.eF("LocalSubpackageTools", "cannot find game resource");
            return false;
        }
        return true;
    }

    public static void extractAndCleanup(@NonNull File rpkFile, String destPath) {
        // Unpacks first, then deletes the package, so the order of these two calls must stay.
        UnzipUtils.unzipFile(rpkFile, destPath);
        UnzipUtils.deleteRecursively(rpkFile);
    }
}
