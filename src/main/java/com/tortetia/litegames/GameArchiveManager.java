/*
 * Finds the stored data of mini-games by listing folders once and serving the results from a
 * shared map. scanGameDataPath walks the fastappEngine folder under the external files dir. For
 * each subdirectory other than "games", loadGameArchive records the matching game folder names and
 * database file names in a TagNameLists keyed by that directory name. Every return from
 * scanGameDataPath counts down a one-shot latch. The getters and removeGame wait on that latch, so
 * they only read after the first scan call has ended.
 */
package com.tortetia.litegames;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class GameArchiveManager {

    private static final String TAG = "GameArchiveManager";

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private volatile static GameArchiveManager instance;

    /**
     * <h2>key: packageName, value : databaseNames </h2>
     * <h2>key: packageName, value : engineNames </h2>
     */
    private static volatile Map<String, TagNameLists> gameArchives = new HashMap<>();

    /**
     * isScanFinish is set after a completed scan or an unlistable root, so later scans return at
     * once. A null context or a null external dir leaves it false, so a later call can still scan.
     */
    private volatile boolean isScanFinish = false;
    /**
     * A count of one makes the latch one-shot: after the first countDown every await returns at
     * once, and further countDown calls change nothing.
     */
    private final CountDownLatch countDownLatch = new CountDownLatch(1);

    private GameArchiveManager() {

    }

    public static GameArchiveManager getInstance() {
        if (instance == null) {
            synchronized (GameArchiveManager.class) {
                if (instance == null) {
                    instance = new GameArchiveManager();
                }
            }
        }
        return instance;
    }

    /**
     * A file is kept when its name contains packageName + ".db" anywhere. For package "com.x",
     * both "com.x.db" and "com.x.db-wal" match, while subdirectories never do.
     */
    private void scanDatabases(File gamesDir, String packageName) {
        List<String> tNames = new ArrayList<>();
        File[] childFiles = gamesDir.listFiles();
        // An unlistable folder returns before setTags, so the entry keeps the tags it was created
        // with.
        if (childFiles == null) {
            return;
        }

        for (File file : childFiles) {
            if (file.isFile()) {
                String fileName = file.getName();
                if (fileName.contains(packageName + ".db")) {
                    FastLogUtils.iF(TAG, "scanForDatabases add: " + fileName);
                    tNames.add(fileName);
                }
            }
        }

        // The result is stored only if loadGameArchive already put an entry for this package,
        // which it does before calling this.
        TagNameLists lists = gameArchives.get(packageName);
        if (lists != null) {
            lists.setTags(tNames);
        }
    }

    /**
     * Directories are matched by substring. For package "com.x", both "com.x" and "com.x.y" are
     * recorded.
     */
    private void scanGameDirs(File enginesDir, String packageName) {
        List<String> eNames = new ArrayList<>();
        File[] childDirs = enginesDir.listFiles();
        if (childDirs == null) {
            return;
        }
        for (File dir : childDirs) {
            if (dir.isDirectory()) {
                String dirName = dir.getName();
                if (dirName.contains(packageName)) {
                    eNames.add(dirName);
                }
            }
        }

        TagNameLists listModel = gameArchives.get(packageName);
        if (listModel != null) {
            listModel.setNames(eNames);
        }
    }

    private void loadGameArchive(Application application, String databasePath, String packageName) {

        TagNameLists listModel = new TagNameLists();
        // The entry is put before either scan, because both scans write into the existing entry
        // and drop their results if it is missing.
        gameArchives.put(packageName, listModel);

        // Game folders are looked for under the engine root's "games" folder, while databases are
        // looked for under the app data dir's "games" folder.
        File gamesDir = new File(databasePath + File.separator + "games");
        scanGameDirs(gamesDir, packageName);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                gamesDir = new File(application.getDataDir().getCanonicalPath() + File.separator + "games");
                scanDatabases(gamesDir, packageName);
            } else {
                // Before API 24 there is no getDataDir, so the parent of the files dir is used as
                // the data dir.
                gamesDir = new File(application.getFilesDir().getParentFile().getCanonicalPath() + File.separator + "games");
                scanDatabases(gamesDir, packageName);
            }
        } catch (IOException e) {
            // On a canonical-path failure the database scan is skipped, and this package's entry
            // keeps no database names.
            FastLogUtils.d(TAG, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ?
                    "getDataDir fail!" : "getFilesDir fail!");
        }

    }

    /**
     * Blocks the caller until scanGameDataPath has counted the latch down.
     */
    private void awaitScan() {
        try {
            // An interrupt is logged and restored, and reading goes on with whatever has been
            // scanned.
            countDownLatch.await();
        } catch (InterruptedException e) {
            FastLogUtils.w(TAG, "InterruptedException");
            Thread.currentThread().interrupt();
        }
    }

    @NonNull
    public List<String> getDatabaseNames(String packageName) {
        awaitScan();
        if (gameArchives == null) {
            return new ArrayList<>();
        }
        TagNameLists model = gameArchives.get(packageName);
        if (model != null) {
            return model.getTags();
        }
        return new ArrayList<>();
    }

    @NonNull
    public List<String> getGameDirNames(String packageName) {
        awaitScan();
        if (gameArchives == null) {
            return new ArrayList<>();
        }
        TagNameLists model = gameArchives.get(packageName);
        if (model != null) {
            return model.getNames();
        }
        return new ArrayList<>();
    }

    public boolean deleteGameData(Context ctx, @NonNull String packageName) {
        File engineDir = new File(FileUtils3.getExternalEngineDir(ctx), packageName);
        return FileUtils3.isExistingDirectory(engineDir);
    }

    public void removeGame(Application ctx, String packageName, boolean isRemoveGameData) {

        // Waits for the scan, so the entry for this package exists if one was found.
        awaitScan();

        // The entry is read before it is removed, so its game folder names are still there for the
        // zip deletion below.
        TagNameLists model = gameArchives.get(packageName);
        gameArchives.remove(packageName);

        if (isRemoveGameData) {
            File engineDir = new File(FileUtils3.getExternalEngineDir(ctx), packageName);
            FileUtils3.deleteRecursively(engineDir);
        }

        if (model != null) {
            List<String> names = model.getNames();
            for (String name : names) {
                // Each recorded game folder name gives one file, "<name>.zip", under the external
                // games dir.
                File partZipFile = new File(FileUtils3.getExternalGamesDir(ctx), name + ".zip");
                FileUtils3.deleteRecursively(partZipFile);
            }
        }
    }

    /**
     * Synchronized together with isScanFinish, so a second concurrent call waits and then returns
     * without scanning again.
     */
    public synchronized void scanGameDataPath(Application ctx) {
        if (ctx == null) {
            countDownLatch.countDown();
            return;
        }

        if (isScanFinish) {
            FastLogUtils.iF(TAG, "scanGameDataPath isScanFinish return");
            countDownLatch.countDown();
            return;
        }

        FastLogUtils.iF(TAG, "start scanGameDataPath");
        String databasePath = "";
        File externalFilesDir = ctx.getExternalFilesDir(null);
        if (externalFilesDir == null) {
            FastLogUtils.eF(TAG, "getExternalFilesDir is null return");
            countDownLatch.countDown();
            return;
        }

        // If getCanonicalPath fails, the error is logged and the scan carries on with whatever
        // databasePath holds.
        try {
            databasePath = externalFilesDir.getCanonicalPath() + File.separator + "fastappEngine" + File.separator;
        } catch (IOException e) {
            FastLogUtils.eF(TAG, "databaseDir getCanonicalPath fail!");
        }
        File rootDir = new File(databasePath);
        File[] childFiles = rootDir.listFiles();
        if (childFiles == null) {
            isScanFinish = true;
            countDownLatch.countDown();
            return;
        }
        for (File file : childFiles) {
            if (file.isDirectory()) {
                String dirName = file.getName();
                // "games" is the shared folder that scanGameDirs searches for each package, so it
                // is not itself a package.
                if (!dirName.equals("games")) {
                    loadGameArchive(ctx, databasePath, dirName);
                }
            }
        }
        isScanFinish = true;
        countDownLatch.countDown();
        FastLogUtils.iF(TAG, "scanGameDataPath Finish");
    }
}
