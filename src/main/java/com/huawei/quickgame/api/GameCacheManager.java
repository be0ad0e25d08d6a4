/*
 * Measures and deletes a game's on-disk data. That data covers cache directories under the engine
 * and app cache roots, per-user entries named "<prefix>.<appId>" in the shared "games"
 * directories, and databases named "app.<id>.<appId>.db" with their -journal, -shm and -wal
 * companions. Every public method is static and resolves its directories on each call through
 * AppFileUtils or the Context data directory. Sizes come from the recursive getDirectorySize, and
 * deletions go through deleteFile, which removes children before their parent. Because sizing and
 * deleting share isGuestGameFile and isUserGameDBFile, both pick the same entries for a given
 * appId.
 */
package com.huawei.quickgame.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.fastapp.utils.AppFileUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.utils.FileStorageHelper;

import java.io.File;
import java.io.IOException;

public class GameCacheManager {
    private static final String TAG = "GameCacheManager";

    private static final Long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;

    /**
     * Returns false and touches nothing for a null context or empty appId. Matching entries in the
     * external files engine "games" directory are cleared first, but the result reflects only the
     * deletion of the engine cache directory, so it is false when that directory is already
     * absent.
     */
    public static boolean cleanAppGameGuestFiles(Context context, String appId) {
        if ((context == null) || TextUtils.isEmpty(appId)) {
            return false;
        }
        FastLogUtils.d(TAG, "cleanAppGameGuestFiles: pkgName=" + appId);
        File file = AppFileUtils.getExternalCacheEngineDir(context, appId, false);
        cleanUserGameFiles(context, appId);
        return deleteFile(file);
    }

    /**
     * Same steps as cleanAppGameGuestFiles, but the directory deleted is the older one from
     * getExternalCacheAppDir.
     */
    public static boolean cleanAppGameGuestOldFiles(Context context, String appId) {
        if ((context == null) || TextUtils.isEmpty(appId)) {
            return false;
        }
        FastLogUtils.d(TAG, "cleanAppGameGuestOldFiles: pkgName=" + appId);
        File file = AppFileUtils.getExternalCacheAppDir(context, appId, false);
        cleanUserGameFiles(context, appId);
        return deleteFile(file);
    }

    /**
     * A plain file is deleted directly, and a directory has each child deleted depth-first before
     * itself. At the first child that fails it returns false and the remaining siblings are not
     * tried; a null or missing path also gives false.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            FastLogUtils.e(TAG, "deleteFile: the file is null or not exist!");
            return false;
        }
        if (file.isFile()) {
            return file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                return file.delete();
            }
            for (File subFile : files) {
                if (!deleteFile(subFile)) {
                    return false;
                }
            }
        } else {
            FastLogUtils.d(TAG, "Other cases.");
            return false;
        }
        return file.delete();
    }

    /**
     * Adds three parts: the engine cache directory for appId, matching "<prefix>.<appId>" entries
     * in the engine cache "games" directory, and the older app cache directory. For example, 1000
     * + 200 + 0 bytes gives 1200. Databases are measured separately by getUserGameDBSize.
     */
    public static long getGameCacheSize(Context context, String appId) {
        File file = AppFileUtils.getExternalCacheEngineDir(context, appId, false);
        long gameCacheSize = 0L;
        if (file != null) {
            gameCacheSize = getDirectorySize(file);
        }
        long userGameCacheSize = getMatchingFilesSize(appId,
            AppFileUtils.getExternalCacheEngineDir(context, "games", false));
        File oldFile = AppFileUtils.getExternalCacheAppDir(context, appId, false);
        long guestGameCacheOldSize = 0L;
        if (oldFile != null) {
            guestGameCacheOldSize = getDirectorySize(oldFile);
        }
        FastLogUtils.d(TAG, "getGameCacheSize\u3000=" + gameCacheSize + " userGameCacheSize\u3000\uff1d"
            + userGameCacheSize + "guestGameCacheOldSize =" + guestGameCacheOldSize);
        return gameCacheSize + userGameCacheSize + guestGameCacheOldSize;
    }

    /**
     * Sums "app.<id>.<appId>.db" and its "-journal" for any id in the games directory beside the
     * databases directory; returns 0 when that directory is missing.
     */
    public static long getUserGameDBSize(Context context, String appId) {
        long userGameDBSize = 0L;
        File[] gameDirFiles = listUserGameDirFiles(context);
        String userGameDBName = appId + ".db";
        String userGameJournal = appId + ".db-journal";

        if (gameDirFiles != null) {
            for (File file : gameDirFiles) {
                String fileName = file.getName();
                if (isUserGameDBFile(userGameDBName, fileName) || isUserGameDBFile(userGameJournal, fileName)) {
                    userGameDBSize += getDirectorySize(file);
                }
            }
        } else {
            FastLogUtils.wF(TAG, "getUserGameDBSize  substring databases exception");
        }

        FastLogUtils.i(TAG, " get user game db size : " + userGameDBSize);
        return userGameDBSize;
    }

    /**
     * Unlike cleanAppGameGuestFiles, this clears matches in the engine cache "games" directory
     * rather than the files one.
     */
    public static void cleanGuestGameCache(Context context, String appId) {
        File gameFileDir = AppFileUtils.getExternalCacheEngineDir(context, appId, false);
        boolean deleteFile = deleteFile(gameFileDir);
        FastLogUtils.i(TAG, " clean guest game cache : " + deleteFile);

        File userGameFilesDir = AppFileUtils.getExternalCacheEngineDir(context, "games", false);
        deleteMatchingFiles(appId, userGameFilesDir);
    }

    public static void cleanUserGameFiles(Context context, String appId) {
        File userGameDir = AppFileUtils.getExternalFilesEngineDir(context, "games", false);
        deleteMatchingFiles(appId, userGameDir);
    }

    /**
     * The older layout is deleted first, directly in the data directory with all three companions.
     * Then every "app.<id>.<appId>.db" and its -journal in the games directory is deleted, and all
     * results are ignored.
     */
    public static void deleteUserGameDBFile(Context context, String appId) {
        String userGameDB = appId + ".db";
        String userGameJournal = appId + ".db-journal";
        deleteOldGameDBFile(context, appId);

        File[] gameDirFiles = listUserGameDirFiles(context);
        if (gameDirFiles != null) {
            for (File file : gameDirFiles) {
                String fileName = file.getName();
                if (isUserGameDBFile(userGameDB, fileName) || isUserGameDBFile(userGameJournal, fileName)) {
                    deleteFile(file);
                }
            }
        }
    }
    /**
     * copy the user game db files from the old id to the new id
     *
     * @param context   context
     * @param packageName game packageName
     * @param oldAppId old id in the db file name
     * @param newPlayerId new id in the db file name
     */
    public static void renameUserGameDBFile(Context context, String packageName, String oldAppId, String newPlayerId) {
        FastLogUtils.iF(TAG, "renameUserGameDBFile pkgName: " + packageName);
        // Example: oldAppId "a1", newPlayerId "p9" and packageName "pkg" move "app.a1.pkg.db" to
        // "app.p9.pkg.db".
        String oldDbName = "app." + oldAppId + "." + packageName + ".db";
        String newDbName = "app." + newPlayerId + "." + packageName + ".db";
        File oldDbFile;
        File newDbFile;
        // getDataDir exists only from API 24 (N). Below that, the parent of getFilesDir is used,
        // so both branches address "<dataDir>/games".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            oldDbFile =
                new File(context.getDataDir().getPath() + File.separator + "games", oldDbName);
            newDbFile =
                new File(context.getDataDir().getPath() + File.separator + "games", newDbName);
        } else {
            oldDbFile =
                new File(context.getFilesDir().getParentFile().getPath() + File.separator + "games",
                    oldDbName);
            newDbFile =
                new File(context.getFilesDir().getParentFile().getPath() + File.separator + "games",
                    newDbName);
        }
        // Nothing moves unless the main database exists. The three companions are then moved too,
        // and each result is only logged.
        if (oldDbFile.exists()) {
            boolean dbRenameResult =
                FileStorageHelper.moveGeneralFile(oldDbFile.getPath(), newDbFile.getPath());
            boolean journalDbRenameResult =
                FileStorageHelper.moveGeneralFile(oldDbFile.getPath() + "-journal", newDbFile.getPath() + "-journal");
            boolean shmDbRenameResult =
                FileStorageHelper.moveGeneralFile(oldDbFile.getPath() + "-shm", newDbFile.getPath() + "-shm");
            boolean walDbRenameResult =
                FileStorageHelper.moveGeneralFile(oldDbFile.getPath() + "-wal", newDbFile.getPath() + "-wal");
            FastLogUtils.iF(TAG,
                "renameUserGameDBFile dbRenameResult: " + dbRenameResult + ", journalDbRenameResult:"
                    + journalDbRenameResult + ", shmDbRenameResult" + shmDbRenameResult + ", walDbRenameResult:"
                    + walDbRenameResult);
        }
    }

    /**
     * Does nothing for a missing path or a plain file. Otherwise each direct child accepted by
     * isGuestGameFile is deleted, and single failures are ignored.
     */
    private static void deleteMatchingFiles(String appId, File userGameFilesDir) {
        if ((userGameFilesDir == null) || (!userGameFilesDir.exists()) || (userGameFilesDir.isFile())) {
            return;
        }

        File[] userGameFiles = userGameFilesDir.listFiles();
        if (userGameFiles != null) {
            for (File userGameFile : userGameFiles) {
                String userGameFileName = userGameFile.getName();
                if (isGuestGameFile(appId, userGameFileName)) {
                    deleteFile(userGameFile);
                }
            }
        }
    }

    /**
     * A null or nonexistent path yields 0, because isFile is false and listFiles returns null.
     * Only file lengths are counted.
     */
    private static long getDirectorySize(File file) {
        long directorySize = 0L;
        if (file == null) {
            return directorySize;
        }
        if (file.isFile()) {
            return file.length();
        }
        File[] subFiles = file.listFiles();
        if (subFiles != null) {
            for (File subFile : subFiles) {
                directorySize += getDirectorySize(subFile);
            }
        }
        return directorySize;
    }

    private static boolean deleteDatabaseFiles(File database) {
        if (database == null) {
            FastLogUtils.eF(TAG, "deleteDatabase file is null");
            return false;
        }

        boolean deleteResult = false;
        // |= does not short-circuit, so all four deletes are attempted; the result is true if any
        // of them removed a file.
        deleteResult |= database.delete();
        deleteResult |= new File(database.getPath() + "-journal").delete();
        deleteResult |= new File(database.getPath() + "-shm").delete();
        deleteResult |= new File(database.getPath() + "-wal").delete();
        return deleteResult;
    }

    /**
     * list the files of the games directory beside the databases directory
     *
     * @param context application context
     * @return files of the games directory, or null if it is missing
     */
    private static File[] listUserGameDirFiles(Context context) {
        String filePath = "";
        int lastIndex = 0;
        try {
            // Canonicalising resolves the trailing "." to the databases directory itself, e.g.
            // "<dataDir>/databases".
            filePath = context.getDatabasePath(".").getCanonicalPath();
        } catch (IOException ex) {
            FastLogUtils.e(TAG, "deleteUserGameDBFile IOException ");
        }
        if (filePath != null) {
            lastIndex = filePath.lastIndexOf(File.separator);
        }
        if (filePath != null && lastIndex > -1 && filePath.length() > lastIndex - 1) {
            // Cutting at the last separator leaves the data directory, giving "<dataDir>/games".
            // If canonicalising threw, filePath stays "" and lastIndexOf gives -1, so null is
            // returned.
            String path = filePath.substring(0, lastIndex) + File.separator + "games";
            File gameDir = new File(path);
            if (!gameDir.exists() || gameDir.isFile()) {
                return null;
            }
            return gameDir.listFiles();
        }
        return null;
    }

    /**
     * Targets the older layout "app.<appId>.db" directly in the data directory, with the same API
     * 24 split as renameUserGameDBFile.
     */
    private static boolean deleteOldGameDBFile(Context context, String appId) {
        String appDBName = "app." + appId + ".db";
        FastLogUtils.d(TAG, "deleteOldGameDBFile appDBName: " + appId);
        File oldUserDBFile = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            oldUserDBFile = new File(context.getDataDir(), appDBName);
        } else {
            oldUserDBFile = new File(context.getFilesDir().getParentFile(), appDBName);
        }
        return deleteDatabaseFiles(oldUserDBFile);
    }

    /**
     * Size counterpart of deleteMatchingFiles, with the same early return of 0 for a missing path
     * or plain file.
     */
    public static long getMatchingFilesSize(String appId, File userGameFilesDir) {
        long matchingFilesSize = 0L;
        if ((userGameFilesDir == null) || (!userGameFilesDir.exists()) || (userGameFilesDir.isFile())) {
            return matchingFilesSize;
        }

        File[] userGameFiles = userGameFilesDir.listFiles();
        if (userGameFiles != null) {
            for (File userGameFile : userGameFiles) {
                String userGameFileName = userGameFile.getName();
                if (isGuestGameFile(appId, userGameFileName)) {
                    matchingFilesSize += getDirectorySize(userGameFile);
                }
            }
        }
        return matchingFilesSize;
    }

    /**
     * Matches "<first>.<id>.<rest>" where rest equals userGameDBFile, and the cut of four
     * characters assumes the first part is "app". Example: "app.123.pkg.db" against "pkg.db"
     * splits into app,123,pkg,db. It cuts at 4 + 3 + 1 = 8, leaving "pkg.db", which matches.
     */
    private static boolean isUserGameDBFile(String userGameDBFile, String fileName) {
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(userGameDBFile)) {
            return false;
        }

        String[] split = fileName.split("\\.");
        if (split.length <= 2 || TextUtils.isEmpty(split[1])) {
            return false;
        }
        String substring = fileName.substring("app.".length() + split[1].length() + 1);
        return (!TextUtils.isEmpty(substring)) && substring.equals(userGameDBFile);
    }

    /**
     * Matches "<prefix>.<appId>" with a non-empty prefix containing no dot. Example:
     * "u42.com.game" against "com.game" cuts after 3 + 1 = 4 characters, leaving "com.game", which
     * matches. The bare name "com.game" leaves "game" and fails.
     */
    private static boolean isGuestGameFile(String appId, String userGameFileName) {
        if (TextUtils.isEmpty(userGameFileName) || TextUtils.isEmpty(appId)) {
            return false;
        }

        String[] split = userGameFileName.split("\\.");
        if (split.length <= 1 || TextUtils.isEmpty(split[0])) {
            return false;
        }
        String substring = userGameFileName.substring(split[0].length() + 1);
        return (!TextUtils.isEmpty(substring)) && substring.equals(appId);
    }
}
