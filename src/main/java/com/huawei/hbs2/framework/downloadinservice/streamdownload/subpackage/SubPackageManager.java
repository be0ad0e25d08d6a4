/*
 * Tracks streamed sub-packages of each app package so they can be loaded on demand, downloaded
 * when missing and reported to listeners. A package registered through initStreamInfo is held in
 * memory as a StreamPkgInfo, and its sub-package rows, file hashes and download URL are also
 * written to two SQLite tables named after the package. Calls for a package found in memory go to
 * its StreamPkgInfo. Otherwise the code falls back to those tables, and the listeners it collects
 * live in pubListenerMap until a final progress or failure call removes them. init should run
 * first, because the lazily built database helper and every download worker use the stored
 * context.
 */
package com.huawei.hbs2.framework.downloadinservice.streamdownload.subpackage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hbs2.framework.downloadinservice.streamdownload.LoadSubPackageDownLoadWorker;
import com.huawei.hbs2.framework.downloadinservice.streamdownload.StreamPkgInfo;
import com.huawei.hbs2.framework.helpers.LogUtil;
import com.huawei.hbs2.module.updater.ISubpackageUpdaterListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 分包管理类
 *
 */
public class SubPackageManager {
    private static final String TAG = "SubPackageManager";

    /**
     * Guards only the creation of the singleton in getInstance.
     */
    private static final Object SUB_PACK_MNG_LOCKER = new Object();

    /**
     * Returned for a missing package, table, row or disallowed column. It is also rejected as a
     * file index in getFileHash.
     */
    private static final int INVALID = -2;

    /**
     * Volatile so that a thread passing the first null check in getInstance sees a fully built
     * instance.
     */
    private static volatile SubPackageManager subPackageManager;

    /**
     * Per main package, sub-package names in the order added; a name's list position is the index
     * getSubPackageName takes. The lists are plain ArrayLists, and writers change them only while
     * holding this map's lock.
     */
    private ConcurrentHashMap<String, List<String>> SUBPACKAGE_NAME_MAP
            = new ConcurrentHashMap<>();

    /**
     * In-memory package info keyed by the unsanitized package name; every public method checks
     * this map before any database fallback.
     */
    private ConcurrentHashMap<String, StreamPkgInfo> streamPkgInfoMap
            = new ConcurrentHashMap<>();

    /**
     * Listeners waiting on downloads started from database data, keyed as packageName + "_" +
     * subPackageName.
     */
    private ConcurrentHashMap<String, ISubpackageUpdaterListener> pubListenerMap
            = new ConcurrentHashMap<>();

    private Context context;

    private SubPackageDBHelper subPackageDBHelper;

    /**
     * Reassigned by every method that touches the database, so it holds whichever handle was
     * requested last.
     */
    private SQLiteDatabase database;

    private String subPackageTableName;

    private String fileHashTableName;

    /**
     * Executor created by executeDownLoadTask when given none, and passed in by the database path
     * of loadSubPackage.
     */
    private ExecutorService pubService;

    private SubPackageManager() {}

    /**
     * Double-checked locking: the unlocked check skips the lock once the instance exists, and the
     * locked check stops two racing threads from each creating one.
     */
    public static SubPackageManager getInstance() {
        if (null == subPackageManager) {
            synchronized (SUB_PACK_MNG_LOCKER) {
                if (null == subPackageManager) {
                    subPackageManager = new SubPackageManager();
                }
            }
        }
        return subPackageManager;
    }

    /**
     * Sends onError to a listener if there is one, logging instead of throwing when it is null or
     * the remote call fails.
     */
    private void handleErrorCallback(String subPkgName, ISubpackageUpdaterListener listener) {
        if (listener == null) {
            LogUtil.error("listener is null");
            return;
        }
        try {
            listener.onError(subPkgName);
        } catch (RemoteException e) {
            LogUtil.error("unexpected exception");
        }
    }

    /**
     * Table names are kept in instance fields, so they always name the tables of the package most
     * recently passed to initStreamInfo. setFileHashList and setUrl name the tables of the package
     * they are given.
     */
    private void initDB(Context context, StreamPkgInfo streamPkgInfo) {
        if (TextUtils.isEmpty(streamPkgInfo.getPackageName())) {
            LogUtil.error("initDB packageName is invalid");
            return;
        }
        if (subPackageDBHelper == null) {
            subPackageDBHelper = new SubPackageDBHelper(context);
        }
        // Every non-word character becomes an underscore, so "com.example.app" yields the tables
        // "com_example_app_sub" and "com_example_app_hash".
        String tmpName = sanitizePackageName(streamPkgInfo.getPackageName());
        subPackageDBHelper.createSubPackageTable(tmpName);
        subPackageTableName = tmpName + "_sub";
        fileHashTableName = tmpName + "_hash";

        initDBData(context, streamPkgInfo);
    }

    /**
     * Inserts one row per sub-package with status 0 inside a single transaction. If any insert
     * throws, setTransactionSuccessful is skipped and endTransaction rolls back every row.
     */
    private void initDBData(Context context, StreamPkgInfo streamPkgInfo) {
        if (subPackageDBHelper == null) {
            subPackageDBHelper = new SubPackageDBHelper(context);
        }
        database = subPackageDBHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            for (StreamPkgInfo.Subpackage subpackage:streamPkgInfo.getSubPackages()) {
                ContentValues values = new ContentValues();
                values.put("sub_package_name", subpackage.getPackageName());
                values.put("sub_package_index", subpackage.getIndex());
                values.put("length", subpackage.getLength());
                values.put("offset", subpackage.getOffset());
                values.put("status", 0);
                database.insert(subPackageTableName, null, values);
            }
            database.setTransactionSuccessful();
        } catch (Throwable t) {
            LogUtil.error("failed to init database data");
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns the hash column of the first matching row, or null if the table is missing, no row
     * matches or the read fails. Index -1 holds the URL stored by setUrl, so it returns that URL.
     */
    private String queryFileHashFromDB(String packageName, int fileIndex) {
        if (subPackageDBHelper == null) {
            subPackageDBHelper = new SubPackageDBHelper(context);
        }
        database = subPackageDBHelper.getReadableDatabase();
        String tmpName = sanitizePackageName(packageName) + "_hash";
        if (!subPackageDBHelper.hasTable(tmpName)) {
            return null;
        }
        Cursor cursor = database.query(sanitizePackageName(packageName) + "_hash",
                new String[]{"hash"},
                "file_index=?", new String[]{String.valueOf(fileIndex)},
                null, null, null);
        try {
            // The loop returns on its first row, so it acts as "if a row exists".
            while (cursor.moveToNext()) {
                return cursor.getString(cursor.getColumnIndex("hash"));
            }
        } catch (Exception e) {
            LogUtil.error("failed to query file hash");
        } finally {
            cursor.close();
        }
        return null;
    }

    /**
     * Reads one integer column of a sub-package row and returns INVALID when the column is not
     * allowed, the table is missing or no row matches.
     */
    private int querySubPackageInfoFromDB(String packageName, String subPackageName,
                                                               String columnName) {
        // The column name goes into the query projection, so only these four known columns are
        // accepted.
        if (TextUtils.isEmpty(columnName)
                || (!columnName.equals("length")
                && !columnName.equals("offset")
                && !columnName.equals("status")
                && !columnName.equals("sub_package_index"))) {
            return INVALID;
        }
        if (subPackageDBHelper == null) {
            subPackageDBHelper = new SubPackageDBHelper(context);
        }
        database = subPackageDBHelper.getReadableDatabase();
        String tmpName = sanitizePackageName(packageName) + "_sub";
        if (!subPackageDBHelper.hasTable(tmpName)) {
            return INVALID;
        }
        Cursor cursor = database.query(
                tmpName, new String[]{columnName},
                "sub_package_name=?", new String[]{subPackageName},
                null, null, null);
        try {
            while (cursor.moveToNext()) {
                return cursor.getInt(cursor.getColumnIndex(columnName));
            }
        } catch (Exception e) {
            LogUtil.error("failed to query subpackage status");
        } finally {
            cursor.close();
        }
        return INVALID;
    }

    /**
     * The regex keeps letters, digits and underscores, making the package name usable as a table
     * name.
     */
    private static String sanitizePackageName(String packageName) {
        return packageName.replaceAll("[^\\w]", "_");
    }

    /**
     * Does nothing when the package has no "_sub" table. Any value except 0 is later treated by
     * loadSubPackage as already downloaded.
     */
    private void updateSubPackageDBStatus(String packageName, String subPackageName, int status) {
        if (subPackageDBHelper == null) {
            subPackageDBHelper = new SubPackageDBHelper(context);
        }
        database = subPackageDBHelper.getWritableDatabase();
        String tmpName = sanitizePackageName(packageName) + "_sub";
        if (!subPackageDBHelper.hasTable(tmpName)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("status", status);
        database.update(tmpName, values,
                "sub_package_name=?", new String[]{subPackageName});
    }

    /**
     * addSubPackageName
     *
     * @param mainPackageName mainPackageName
     * @param subPackageName subPackageName
     */
    public void addSubPackageName(String mainPackageName, String subPackageName) {
        // Locking the map makes the get-or-create and the append one step, so two threads adding
        // to a new package cannot each create a list. Adding a duplicate name appends it again.
        synchronized (SUBPACKAGE_NAME_MAP) {
            List<String> subPackages = SUBPACKAGE_NAME_MAP.get(mainPackageName);
            if (null == subPackages) {
                subPackages = new ArrayList<>();
                SUBPACKAGE_NAME_MAP.put(mainPackageName, subPackages);
            }
            subPackages.add(subPackageName);
        }
    }

    /**
     * clearSubpackageMap
     *
     * @param mainPackageName mainPackageName
     */
    public void clearSubpackageMap(String mainPackageName) {
        if (TextUtils.isEmpty(mainPackageName)) {
            return;
        }
        // Uses the same lock as addSubPackageName, so no append can go to a list after it has been
        // detached.
        synchronized (SUBPACKAGE_NAME_MAP) {
            FastLogUtils.iF(TAG, "clear subpackage for " + mainPackageName);
            List<String> subPackages = SUBPACKAGE_NAME_MAP.get(mainPackageName);
            if (null != subPackages) {
                subPackages.clear();
                SUBPACKAGE_NAME_MAP.remove(mainPackageName);
            }
        }
    }

    /**
     * 删除分包相关信息;
     *
     * @param context context对象
     * @param packageName 应用包名
     */
    public void deleteSubPackageInfo(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        // Only the in-memory entry and the tables are removed; listeners in pubListenerMap stay.
        if (streamPkgInfoMap.get(packageName) != null) {
            streamPkgInfoMap.remove(packageName);
        }
        if (subPackageDBHelper == null) {
            subPackageDBHelper = new SubPackageDBHelper(context);
        }
        subPackageDBHelper.deletePackageTable(sanitizePackageName(packageName));
    }

    /**
     * executeDownLoadTask
     *
     * @param mainPkgName 应用包名
     * @param subPkgName 分包名
     * @param offset 分包偏移
     * @param length 分包长度
     * @param url 下载地址
     * @param executorService 执行下载的线程池，为空时新建单线程池
     */
    public void executeDownLoadTask(String mainPkgName, String subPkgName,
                                    int offset, int length,
                                    String url, ExecutorService executorService) {
        // With no executor given, a new single-thread executor is created and stored in
        // pubService, replacing any earlier one. Later calls from the database path of
        // loadSubPackage then reuse it.
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
            pubService = executorService;
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // The worker reads the context field at run time, so it gets whatever init stored
                // before the task runs.
                LoadSubPackageDownLoadWorker worker = new LoadSubPackageDownLoadWorker(
                        context, mainPkgName, subPkgName, offset, length);
                worker.startDownload(url);
            }
        });
    }

    /**
     * getFileHash
     *
     * @param packageName 应用包名
     * @param fileIndex 文件索引
     * @return 文件hash
     */
    public String getFileHash(String packageName, int fileIndex) {
        // Only INVALID is rejected, so -1 passes and reaches the URL row in the database path.
        if (TextUtils.isEmpty(packageName) || fileIndex == INVALID) {
            LogUtil.error("getFileHash invalid parameters");
            return null;
        }
        StreamPkgInfo streamPkgInfo = streamPkgInfoMap.get(packageName);
        if (streamPkgInfo == null) {
            return queryFileHashFromDB(packageName, fileIndex);
        }
        return streamPkgInfo.getFileHash(fileIndex);
    }

    /**
     * getSubPackageName
     *
     * @param mainPackageName mainPackageName
     * @param subpackageIndex subpackageIndex
     * @return sub package name.
     */
    public String getSubPackageName(String mainPackageName, int subpackageIndex) {
        // Reads without the map lock. A non-empty list still throws for an index outside its
        // range.
        List<String> subPackages = SUBPACKAGE_NAME_MAP.get(mainPackageName);
        if (null == subPackages || subPackages.isEmpty()) {
            return null;
        }
        return subPackages.get(subpackageIndex);
    }

    /**
     * getSubPackageSize
     *
     * @param packageName 应用包名
     * @param subPackageName 分包名
     * @return 分包长度信息
     */
    public int[] getSubPackageSize(String packageName, String subPackageName) {
        // Both failure cases return {0, 0} rather than null, so callers always get an array.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(subPackageName)) {
            LogUtil.error("getSubPackageSize invalid parameters");
            return new int[]{0, 0};
        }
        StreamPkgInfo streamPkgInfo = streamPkgInfoMap.get(packageName);
        if (streamPkgInfo == null) {
            LogUtil.error("no such streamPkgInfo");
            return new int[]{0, 0};
        }
        return streamPkgInfo.getLengthInfo(subPackageName);
    }

    /**
     * getSubPackageSource
     *
     * @param packageName 应用包名
     * @param subPackageName 分包名
     * @return 分包加载来源
     */
    public int getSubPackageSource(String packageName, String subPackageName) {
        // Returns INVALID when the package is not in memory, and has no database fallback.
        StreamPkgInfo streamPkgInfo = streamPkgInfoMap.get(packageName);
        if (streamPkgInfo == null) {
            LogUtil.error("no such package");
            return INVALID;
        }
        return streamPkgInfo.getSubPackageSource(subPackageName);
    }

    /**
     * init
     *
     * @param context context对象
     */
    public void init(Context context) {
        if (context == null) {
            return;
        }
        // A null context is ignored and keeps any context already stored.
        this.context = context;
    }

    /**
     * 初始化并保存subPackage和下载的相关信息;
     *
     * @param executorService 分包服务线程;
     * @param streamPkgInfo 分包的相关信息对象;
     */
    public void initStreamInfo(ExecutorService executorService, StreamPkgInfo streamPkgInfo) {
        if (executorService == null) {
            LogUtil.error("Thread pool is null");
            return;
        }
        if (streamPkgInfo == null) {
            LogUtil.error("streamInfo is empty");
            return;
        }
        // Order matters: initDB writes the tables before the info is published in
        // streamPkgInfoMap. The executor is attached last, so a loadSubPackage racing with this
        // call can find no executor and report an error.
        streamPkgInfo.initSubPackageMap();
        // Passes the context field, not an argument, so init must have run for the database helper
        // to be built.
        initDB(context, streamPkgInfo);
        streamPkgInfoMap.put(streamPkgInfo.getPackageName(), streamPkgInfo);
        streamPkgInfo.setExecutorService(executorService);
    }

    /**
     * 加载分包，需要时开始下载并更新进度
     *
     * @param packageName 应用包名;
     * @param subPackageName 分包名;
     * @param updaterListener 回调监听器;
     */
    void loadSubPackage(String packageName, String subPackageName,
                            ISubpackageUpdaterListener updaterListener) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(subPackageName)) {
            LogUtil.error("loadSubPackage invalid parameters");
            handleErrorCallback(subPackageName, updaterListener);
            return;
        }
        StreamPkgInfo streamPkgInfo = streamPkgInfoMap.get(packageName);
        // Database path: the package is not in memory, so status 0 means not downloaded, INVALID
        // means unknown, and any other value, such as the 100 written on completion, means
        // downloaded.
        if (streamPkgInfo == null) {
            int status = querySubPackageInfoFromDB(packageName,
                    subPackageName, "status");
            if (status == INVALID) {
                LogUtil.error("loadSubPackage no such package");
                handleErrorCallback(subPackageName, updaterListener);
            } else if (status == 0) { //未下载
                // Index -1 of the hash table holds the URL written by setUrl; it becomes the
                // download address below.
                String fileHash = queryFileHashFromDB(packageName, -1);
                int offset = querySubPackageInfoFromDB(packageName,
                        subPackageName, "offset");
                int length = querySubPackageInfoFromDB(packageName,
                        subPackageName, "length");

                if (TextUtils.isEmpty(fileHash) || offset == INVALID
                        || length == INVALID) {
                    handleErrorCallback(subPackageName, updaterListener);
                    return;
                }
                // putIfAbsent keeps the first listener for a key, so a second caller for the same
                // pending sub-package is not stored. That caller still starts another download
                // task.
                pubListenerMap.putIfAbsent(packageName + "_" + subPackageName, updaterListener);
                executeDownLoadTask(packageName, subPackageName, offset, length, fileHash,
                        pubService);
            } else { //已下载
                try {
                    LogUtil.debug("loadSubPackage successfully download");
                    // Here updaterListener is used without a null check, unlike the error paths,
                    // which go through handleErrorCallback.
                    updaterListener.onLoaded(subPackageName);
                } catch (RemoteException e) {
                    LogUtil.error("unexpected exception");
                }
                return;
            }
        } else {
            // Memory path: the listener is registered first, so it receives progress even when no
            // download is started here.
            streamPkgInfo.registerListener(subPackageName, updaterListener);
            int source = streamPkgInfo.getSubPackageSource(subPackageName);
            // Only source -1 starts a download; for any other source the call just waits on the
            // registered listener.
            if (source == -1) {
                ExecutorService executorService = streamPkgInfo.getExecutorService();
                if (executorService == null) {
                    LogUtil.error("no thread pool to run download task");
                    handleErrorCallback(subPackageName, updaterListener);
                    return;
                }
                int offset = streamPkgInfo.getSubPackageOffset(subPackageName);
                int length = streamPkgInfo.getSubPackageLength(subPackageName);
                String url = streamPkgInfo.getUrl();
                if (offset == INVALID || length == INVALID || TextUtils.isEmpty(url)) {
                    LogUtil.error("invalid subpackage");
                    handleErrorCallback(subPackageName, updaterListener);
                    return;
                }
                // The download is queued only when StreamPkgInfo accepts the change to source 2.
                // When it returns false, no task is started.
                if (streamPkgInfo.setSubPackageSource(subPackageName, 2)) {
                    executeDownLoadTask(packageName, subPackageName,
                            offset, length, url, executorService);
                }
            }
        }
    }

    public void onFailureInMainOrCoworker(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            LogUtil.error("onFailureInMainOrCoworker invalid parameters");
            return;
        }
        StreamPkgInfo streamPkgInfo = streamPkgInfoMap.get(packageName);
        // The keys are built as packageName + "_" + subPackageName. The ConcurrentHashMap iterator
        // tolerates the removals made while looping.
        if (streamPkgInfo == null) {
            // Without in-memory info, every pending listener of this package is told of the error
            // and removed. Each error callback receives the bare sub-package name.
            String prefix = packageName + "_";
            for (Map.Entry<String, ISubpackageUpdaterListener> entry:pubListenerMap.entrySet()) {
                if (entry != null && !TextUtils.isEmpty(entry.getKey())
                        && entry.getKey().startsWith(prefix)
                        && entry.getValue() != null) {
                    pubListenerMap.remove(entry.getKey());
                    try {
                        entry.getValue().onError(entry.getKey().substring(prefix.length()));
                    } catch (RemoteException e) {
                        LogUtil.error("unexpected exception");
                    }
                }
            }
            return;
        }
        LogUtil.warn("onFailureInMainOrCoworker" + System.getProperty("line.separator")
                + " packageName: " + packageName);
        streamPkgInfo.onFailureInMainOrCoworker();
    }

    /**
     * 设置多文件hash列表
     *
     * @param packageName 应用包名
     * @param hashList 文件hash列表
     */
    public void setFileHashList(String packageName, List<String> hashList) {
        // A null or empty list is rejected before memory or the database is touched.
        if (TextUtils.isEmpty(packageName) || hashList == null || hashList.isEmpty()) {
            LogUtil.error("setFileHashList invalid parameters");
            return;
        }
        StreamPkgInfo streamPkgInfo = streamPkgInfoMap.get(packageName);
        if (streamPkgInfo == null) {
            LogUtil.error("no such streamPkgInfo");
            return;
        }
        streamPkgInfo.setFileHashList(hashList);
        if (subPackageDBHelper == null) {
            subPackageDBHelper = new SubPackageDBHelper(context);
        }
        database = subPackageDBHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            // Each hash is stored under its list position, so ["h0", "h1"] becomes rows (0, h0)
            // and (1, h1). The URL row at -1 never collides with these indexes.
            for (int i = 0; i < hashList.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("file_index", i);
                values.put("hash", hashList.get(i));
                database.insert(sanitizePackageName(packageName) + "_hash", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Throwable t) {
            LogUtil.error("failed to init database data");
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 设置分包包加载的source
     *
     * @param packageName 应用包名;
     * @param subPackageName 分包名;
     * @param source 分包加载来源;
     * @return 设置标志
     */
    public boolean setSubPackageSource(String packageName, String subPackageName, int source) {
        // The return value comes from StreamPkgInfo and is false when the package is not in
        // memory.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(subPackageName)) {
            LogUtil.error("setSubPackageSource invalid parameters");
            return false;
        }
        StreamPkgInfo streamPkgInfo = streamPkgInfoMap.get(packageName);
        if (streamPkgInfo == null) {
            LogUtil.error("no such package");
            return false;
        }
        return streamPkgInfo.setSubPackageSource(subPackageName, source);
    }

    /**
     * 设置分包文件所在服务器地址
     * 保存到内存和db中
     *
     * @param packageName 应用包名
     * @param url 地址
     */
    public void setUrl(String packageName, String url) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(url)) {
            LogUtil.error("setUrl invalid parameters");
            return;
        }
        StreamPkgInfo streamPkgInfo = streamPkgInfoMap.get(packageName);
        if (streamPkgInfo == null) {
            LogUtil.error("no such streamPkgInfo");
            return;
        }
        streamPkgInfo.setUrl(url);
        if (subPackageDBHelper == null) {
            subPackageDBHelper = new SubPackageDBHelper(context);
        }
        database = subPackageDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("file_index", -1);
        values.put("hash", url);
        // Upsert: the update changes the existing -1 row, and only when it changes none is a new
        // row inserted. This keeps one URL row per package table.
        String hashTableName = sanitizePackageName(packageName) + "_hash";
        if (database.update(hashTableName, values,
                "file_index=?", new String[]{String.valueOf(-1)}) == 0) {
            database.insert(hashTableName, null, values);
        }
    }

    /**
     * updateSubPackageProgress
     *
     * @param packageName 应用包名;
     * @param subPackageName 分包名;
     * @param progress 更新的进度;
     * @param elapsedTime 已消耗的时间;
     * @param current 当前加载进度;
     */
    public void updateSubPackageProgress(String packageName, String subPackageName,
                                         int progress, int elapsedTime, int current) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(subPackageName)) {
            LogUtil.error("updateSubPackageProgress invalid parameters");
            return;
        }
        // Completion is saved before the memory lookup, so the status column becomes 100 on both
        // paths and later database loads report the sub-package as downloaded.
        if (progress == 100) {
            updateSubPackageDBStatus(packageName, subPackageName, progress);
        }

        StreamPkgInfo streamPkgInfo = streamPkgInfoMap.get(packageName);
        // Database path: the stored listener gets every progress call and is removed after the
        // final one, which is 100 for loaded and -2 for error.
        if (streamPkgInfo == null) {
            String key = packageName + "_" + subPackageName;
            ISubpackageUpdaterListener listener = pubListenerMap.get(key);
            if (listener != null) {
                try {
                    listener.onProgress(subPackageName, progress, elapsedTime, current);
                    if (progress == 100) {
                        listener.onLoaded(subPackageName);
                        pubListenerMap.remove(key);
                    } else if (progress == -2) {
                        listener.onError(subPackageName);
                        pubListenerMap.remove(key);
                    } else {
                        LogUtil.debug("updateSubPackageProgress PROGRESS_ZERO");
                    }
                } catch (RemoteException e) {
                    LogUtil.error("unexpected exception");
                }
            }
            return;
        }
        LogUtil.warn("updateSubPackageProgress" + System.getProperty("line.separator")
                + " packageName: " + packageName + System.getProperty("line.separator")
                + " subPackageName: " + subPackageName + System.getProperty("line.separator")
                + " progress: " + progress);
        // Memory path: progress is passed to StreamPkgInfo, which holds the listeners registered
        // by loadSubPackage.
        streamPkgInfo.updateSubPackageProgress(
                subPackageName, progress, elapsedTime, current);
    }
}
