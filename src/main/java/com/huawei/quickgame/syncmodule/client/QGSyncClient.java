/*
 * Pulls a package's synced files from a sync service in a paired app over AIDL and swaps them into
 * place on this device. syncData registers one QGSyncClient per package name in the static clients
 * map. It may first check a recent-play record, then startSync hands a FileSyncCallback to the
 * remote requestSyncData. The service pushes file parts through readFileData, which appends each
 * part until that file's progress reaches 1.0, and then calls onFinished. On success onFinished
 * unzips completed archives, moves live copies to backup folders and renames the new ones into
 * place, reports the result to the service and listener, and removes and closes the client.
 */
package com.huawei.quickgame.syncmodule.client;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.fastapp.executor.FastAPPExecutor;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.IOUtils;
import com.huawei.quickgame.syncmodule.bean.FileDataBean;
import com.tortetia.litegames.ISyncCallback;
import com.tortetia.litegames.ISyncService;
import com.tortetia.litegames.SyncFileUtils;
import com.tortetia.litegames.ZipUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * Each instance serves one package name and one sync run; it is created only by syncData and ends
 * through stopSync.
 */
public class QGSyncClient extends AidlConnectClient<ISyncService> {

    /**
     * Values passed to SyncResultListener.onProgress over a run: START (1) when sync begins,
     * FILE_READ (30) or CHUNK_READ (50) for each received plain or archive part, BACKUP_DONE (70)
     * and SWITCH_START (80) in onFinished, and COMPLETE (99) before the final result.
     */
    public static final int PROGRESS_CHUNK_READ = 50;
    public static final int PROGRESS_COMPLETE = 99;
    public static final int PROGRESS_BACKUP_DONE = 70;
    public static final int PROGRESS_SWITCH_START = 80;
    public static final int PROGRESS_FILE_READ = 30;
    public static final int PROGRESS_START = 1;
    private static final String TAG = "QGSyncClient";
    private static final String SERVICE_CLASS_NAME = "com.huawei.quickgame.syncmodule.service.QGSyncService";
    private static final String SERVICE_ACTION = "com.huawei.quickgame.action.AIDL_SERVICE";
    private static final String RECORD_LIST_URI = "content://com.huawei.fastapp.provider.open/packageRecordList";
    private static final String COLUMN_PACKAGE_NAME = "app_package_name";
    /**
     * Keyed by package name; an entry exists from syncData until stopSync, so isSyncing and the
     * duplicate check in syncData both rely on it.
     */
    private static final ConcurrentHashMap<String, QGSyncClient> clients = new ConcurrentHashMap<>();
    /**
     * Counted down only in close, so waitForSync blocks until this client has been closed.
     */
    private final CountDownLatch readyLatch = new CountDownLatch(1);
    /**
     * Set by startSync and cleared after a connection error, so a connection failure is forwarded
     * to the callback once.
     */
    private FileSyncCallback callback;

    private QGSyncClient(@NonNull Context context, @NonNull Intent serverIntent) {
        super(context, serverIntent, 2);
    }

    /**
     * A package name that setPackage rejects is only logged, and the intent is still returned with
     * the action and class name set.
     */
    private static Intent buildServiceIntent(String servicePackage, String className, String action) {
        Intent intent = new Intent();
        if (action != null) {
            intent.setAction(action);
        }
        try {
            intent.setPackage(servicePackage);
        } catch (IllegalArgumentException e) {
            FastLogUtils.e(TAG, "setPackage error");
        }

        if (!TextUtils.isEmpty(className)) {
            intent.setClassName(servicePackage, className);
        }
        return intent;
    }

    /**
     * The service runs in the other app: from com.tortetia.litegames it binds to com.huawei.fastapp,
     * and from any other package to com.tortetia.litegames.
     */
    private static String getServicePackage(@NonNull Context context) {
        return TextUtils.equals(context.getPackageName(),
            "com.tortetia.litegames") ? "com.huawei.fastapp" : "com.tortetia.litegames";
    }

    /**
     * Scans the play-record provider rows for one whose package-name column equals packageName. A
     * null cursor or any exception yields false; the null-cursor return exits before the log line,
     * while the finally block still closes any open cursor.
     */
    private static boolean isRecentPlay(@NonNull Context context, String packageName) {
        Cursor cursor = null;
        boolean result = false;
        try {
            Uri parse = Uri.parse(RECORD_LIST_URI);
            cursor = context.getContentResolver()
                .query(parse, null, "com.huawei.fastapp", null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    if (TextUtils.equals(cursor.getString(cursor.getColumnIndex(COLUMN_PACKAGE_NAME)), packageName)) {
                        result = true;
                        break;
                    }
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "queryRecentPlayRecordCursor error");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        FastLogUtils.i(TAG, "isRecentPlay, pkgName:" + packageName + ", result:" + result);
        return result;
    }

    /**
     * Runs on the shared executor. Sync is requested only when the package has a recent-play
     * record. Otherwise the listener gets result 0 and the client is stopped without contacting
     * the service.
     */
    private static void checkRecentAndSync(Context context, String pkgName, SyncResultListener listener,
        QGSyncClient client1) {
        if (isRecentPlay(context, pkgName)) {
            listener.onProgress(PROGRESS_START);
            client1.startSync(pkgName, listener);
        } else {
            listener.onResult(0);
            stopSync(pkgName);
        }
    }

    /**
     * The callback is created before the remote call, so if requestSyncData throws, onFinished(-1)
     * reports the failure to the listener and ends the run through the same path as a normal
     * finish.
     */
    private void startSync(String pkgName, @NonNull SyncResultListener listener) {
        try {
            callback = new FileSyncCallback(context, listener, pkgName);
            service.requestSyncData(pkgName, callback);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "read Exception: " + e.getMessage());
            if (callback != null) {
                callback.onFinished(-1);
            } else {
                listener.onResult(-1);
                stopSync(pkgName);
            }
        }
    }

    private void waitReady() {
        try {
            readyLatch.await();
        } catch (InterruptedException e) {
            FastLogUtils.w(TAG, "InterruptedException");
        }
    }

    /**
     * Returns at once when no sync is registered for pkgName; otherwise blocks the calling thread
     * until that client closes.
     */
    public static void waitForSync(String pkgName) {
        QGSyncClient client = clients.get(pkgName);
        if (client != null) {
            client.waitReady();
        }
    }

    /**
     * Iterates the concurrent map's live key view, so removing entries inside stopSync during the
     * loop does not throw.
     */
    public static void closeAll() {
        Set<String> appIds = clients.keySet();
        for (String pkgName : appIds) {
            stopSync(pkgName);
        }
    }

    /**
     * remove returns null if another thread removed the entry after the containsKey check, so
     * close runs at most once per registration.
     */
    public static void stopSync(String pkgName) {
        if (clients.containsKey(pkgName)) {
            FastLogUtils.iF(TAG, "SyncFrom server end:" + pkgName);
            QGSyncClient client = clients.remove(pkgName);
            if (client != null) {
                client.close();
            }
        }
    }

    public static boolean isSyncing(String pkg) {
        return clients.containsKey(pkg);
    }

    /**
     * Result codes sent here: -7 for a null context or empty pkgName, and -6 when a sync for
     * pkgName is already registered.
     */
    public static void syncData(@NonNull Context context, String pkgName, @NonNull SyncResultListener listener) {
        FastLogUtils.iF(TAG, "start syncData pkgName:" + pkgName);
        if (listener == null) {
            return;
        }
        if (context != null && !TextUtils.isEmpty(pkgName)) {
            if (clients.containsKey(pkgName)) {
                listener.onResult(-6);
                return;
            }

            FastLogUtils.iF(TAG, "SyncFrom server start:" + pkgName);
            String servicePackage = getServicePackage(context);
            QGSyncClient client = new QGSyncClient(context,
                buildServiceIntent(servicePackage, SERVICE_CLASS_NAME, SERVICE_ACTION));
            // containsKey alone cannot stop two concurrent callers. putIfAbsent decides the
            // winner, and the loser closes the client it just built and reports -6.
            if (clients.putIfAbsent(pkgName, client) != null) {
                client.close();
                listener.onResult(-6);
                return;
            }
            // In this binding direction the provider query runs on the shared executor instead of
            // the calling thread; in the other direction sync starts directly.
            if (TextUtils.equals(servicePackage, "com.huawei.fastapp")) {
                FastAPPExecutor.getExecutor()
                    .execute(() -> checkRecentAndSync(context, pkgName, listener, client));
            } else {
                listener.onProgress(PROGRESS_START);
                client.startSync(pkgName, listener);
            }
        } else {
            listener.onResult(-7);
        }
    }

    /**
     * The connection error code becomes the sync result passed to the listener.
     */
    @Override
    protected void onConnectionError(int code, String reason) {
        super.onConnectionError(code, reason);
        if (callback != null) {
            callback.onFinished(code);
            callback = null;
        }
    }

    /**
     * Releases any thread waiting in waitForSync before the connection is torn down.
     */
    @Override
    public void close() {
        if (readyLatch.getCount() > 0) {
            readyLatch.countDown();
        }
        super.close();
    }

    @Override
    protected ISyncService asInterface(IBinder serverBinder) {
        return ISyncService.Stub.asInterface(serverBinder);
    }

    /**
     * A failure to deliver the result to the service is only logged and does not change the result
     * given to the listener.
     */
    private void reportSyncResult(String pkgName, int result) {
        try {
            service.setSyncDataResult(pkgName, result);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "setSyncDataResult Exception");
        }
    }

    public interface SyncResultListener {

        void onResult(int result);

        default void onProgress(int progress) {
            FastLogUtils.i(TAG, "onProgress" + progress);
        }

    }

    /**
     * Receives parts from the remote service. The name sets track which received files exist,
     * which are complete, and which open streams must survive until the next part of the same
     * file.
     */
    private static class FileSyncCallback extends ISyncCallback.Stub {

        /**
         * Appending streams for archive files whose parts are still arriving, keyed by received
         * file name.
         */
        private final HashMap<String, BufferedOutputStream> finalStreams = new HashMap<>();
        /**
         * Appending streams for plain files whose parts are still arriving, keyed by received file
         * name.
         */
        private final HashMap<String, BufferedOutputStream> tempStreams = new HashMap<>();
        /**
         * Every archive name received; cleanup deletes these archives from the zip directory.
         */
        private final HashSet<String> chunkedFileNames = new HashSet<>();
        /**
         * Every plain file name received; cleanup deletes their .temp files.
         */
        private final HashSet<String> tempFileNames = new HashSet<>();
        /**
         * Archives whose last part arrived; these are unzipped and switched in onFinished.
         */
        private final HashSet<String> finalDirNames = new HashSet<>();
        /**
         * Plain files whose last part arrived; these are switched in onFinished.
         */
        private final HashSet<String> finalFileNames = new HashSet<>();
        private final Context context;
        /**
         * Not final because onFinished nulls it, which turns later onFinished calls into no-ops.
         */
        private SyncResultListener listener;
        private final String packageName;

        private FileSyncCallback(Context context, @NonNull SyncResultListener listener, @NonNull String packageName) {
            this.context = context;
            this.listener = listener;
            this.packageName = packageName;
        }

        /**
         * Returns 0 when the part is written, -3 for a null bean, a rejected name or an I/O error,
         * -1 when there is no descriptor, and -2 when the length is too large.
         */
        @Override
        public int readFileData(FileDataBean bean) {
            if (bean == null) {
                return -3;
            }
            ParcelFileDescriptor fileDescriptor = bean.getFileDescriptor();
            if (fileDescriptor == null) {
                return -1;
            }
            int bufferSize = bean.getLength();
            // Rejects parts of 104857600 bytes (100 MiB) or more, because the whole part is read
            // into one array below.
            if (bufferSize >= 104857600) {
                FastLogUtils.e(TAG, "readZipFileData BUFFER_OVER_SIZE_ERROR length: " + bufferSize);
                IOUtils.closeQuietly(fileDescriptor);
                return -2;
            }
            boolean isChunked = bean.isZip();
            listener.onProgress(isChunked ? PROGRESS_CHUNK_READ : PROGRESS_FILE_READ);

            BufferedInputStream inputStream = new BufferedInputStream(
                new FileInputStream(fileDescriptor.getFileDescriptor()), Math.max(bufferSize, 1));
            BufferedOutputStream outputStream = null;
            // streams of files that are not complete yet stay open for the next part
            boolean keepOpen = false;
            String fileName = bean.getFileName();
            FastLogUtils.d(TAG, "readFileData: fileName" + fileName);
            // The name is checked before it is recorded in any set, so a rejected name never
            // reaches cleanup or the switch steps.
            if (!isNameInsideDirs(fileName, isChunked)) {
                FastLogUtils.e(TAG, "readFileData: invalid fileName");
                IOUtils.closeQuietly(inputStream);
                return -3;
            }
            if (isChunked) {
                chunkedFileNames.add(fileName);
            } else {
                tempFileNames.add(fileName);
            }
            try {
                outputStream = openStream(fileName, isChunked);
                byte[] bufferData = new byte[bufferSize];
                int total = 0;
                // A single read may return fewer bytes than asked, so the loop keeps reading until
                // bufferSize bytes arrive or the stream ends; only total bytes are written.
                while (total < bufferSize) {
                    int count = inputStream.read(bufferData, total, bufferSize - total);
                    if (count < 0) {
                        break;
                    }
                    total += count;
                }
                outputStream.write(bufferData, 0, total);
                double progress = bean.getProgress();
                FastLogUtils.d(TAG, "onProgressUpdate: " + progress);
                // A completed file's stream is taken out of its map so that finally closes it. An
                // unfinished file's stream is stored and kept open for the next part, which
                // openStream reuses.
                if (isComplete(progress)) {
                    if (isChunked) {
                        finalStreams.remove(fileName);
                        finalDirNames.add(fileName);
                    } else {
                        tempStreams.remove(fileName);
                        finalFileNames.add(fileName);
                    }
                } else if (isChunked) {
                    finalStreams.put(fileName, outputStream);
                    keepOpen = true;
                } else {
                    tempStreams.put(fileName, outputStream);
                    keepOpen = true;
                }
            } catch (Exception e1) {
                FastLogUtils.e(TAG, "readFileData: Exception");
                return -3;
            } finally {
                IOUtils.closeQuietly(inputStream);
                if (!keepOpen) {
                    IOUtils.closeQuietly(outputStream);
                }
            }

            return 0;
        }

        /**
         * Rejects names such as "../x" whose resolved target, temp or backup path would fall
         * outside the sync directories. Archive names are also checked for their extension-less
         * directory in the zip and zip-backup directories.
         */
        private boolean isNameInsideDirs(String fileName, boolean isChunked) {
            if (fileName == null) {
                return false;
            }
            if (isChunked) {
                if (!isInside(SyncFileUtils.getZipDir(context), getFinalFile(fileName))
                    || !isInside(SyncFileUtils.getZipDir(context), getTempDirFile(fileName))) {
                    return false;
                }
                // Only names longer than four characters get the extension-less check, matching
                // switchDirectory, which strips four characters.
                if (fileName.length() > 4) {
                    String finalName = fileName.substring(0, fileName.length() - 4);
                    return isInside(SyncFileUtils.getZipDir(context),
                        new File(SyncFileUtils.getZipDir(context), finalName))
                        && isInside(SyncFileUtils.getZipBackupDir(context),
                        new File(SyncFileUtils.getZipBackupDir(context), finalName));
                }
                return true;
            }
            return isInside(SyncFileUtils.getFileDir(context), getTempFile(fileName))
                && isInside(SyncFileUtils.getFileDir(context), new File(SyncFileUtils.getFileDir(context), fileName))
                && isInside(SyncFileUtils.getFileBackupDir(context),
                new File(SyncFileUtils.getFileBackupDir(context), fileName));
        }

        private static boolean isInside(File dir, File file) {
            try {
                String base = dir.getCanonicalPath();
                // Appending the separator stops sibling prefixes from passing. With base /d/files,
                // a path /d/files2/x fails, while /d/files/x passes.
                return file.getCanonicalPath().startsWith(base.endsWith(File.separator) ? base : base + File.separator);
            } catch (IOException e) {
                return false;
            }
        }

        private BufferedOutputStream openStream(String fileName, boolean isChunked) throws FileNotFoundException {
            if (isChunked) {
                return openFinalStream(fileName);
            } else {
                return openTempStream(fileName);
            }
        }

        /**
         * Reuses the stream left open by an earlier part; otherwise creates the .temp file and
         * opens it for appending with a 20 MiB buffer.
         */
        private BufferedOutputStream openTempStream(String fileName) throws FileNotFoundException {
            if (tempStreams.containsKey(fileName)) {
                return tempStreams.get(fileName);
            }
            File file = getTempFile(fileName);
            SyncFileUtils.createFile(file);
            return new BufferedOutputStream(new FileOutputStream(file, true), 20 * 1024 * 1024);
        }

        private File getTempFile(String fileName) {
            return new File(SyncFileUtils.getFileDir(context), fileName + ".temp");
        }

        /**
         * Archives are written straight under their received name in the zip directory, reusing an
         * open stream for later parts.
         */
        private BufferedOutputStream openFinalStream(String fileName) throws FileNotFoundException {
            if (finalStreams.containsKey(fileName)) {
                return finalStreams.get(fileName);
            }
            File file = getFinalFile(fileName);
            SyncFileUtils.createFile(file);
            return new BufferedOutputStream(new FileOutputStream(file, true), 20 * 1024 * 1024);
        }

        private File getFinalFile(String fileName) {
            return new File(SyncFileUtils.getZipDir(context), fileName);
        }

        /**
         * Allows for floating-point error: 0.99995 counts as complete, while 0.999 does not.
         */
        private boolean isComplete(double progress) {
            return Math.abs(progress - 1.0) < 0.0001;
        }

        private void notifyStopped() {
            stopSync(packageName);
        }

        /**
         * Only a result of 0 runs the unzip and switch steps, and their outcome replaces the
         * result. Nonzero codes go to the listener unchanged.
         */
        @Override
        public void onFinished(int result) {
            if (listener != null) {
                if (result == 0) {
                    listener.onProgress(PROGRESS_BACKUP_DONE);
                    moveTempFiles();
                    listener.onProgress(PROGRESS_SWITCH_START);
                    result = switchAllFiles() ? 0 : -1;
                    // The service is told before the client is removed from clients, since the
                    // lookup goes through that map.
                    QGSyncClient client = clients.get(packageName);
                    if (client != null) {
                        client.reportSyncResult(packageName, result);
                    }
                    listener.onProgress(PROGRESS_COMPLETE);
                }
                listener.onResult(result);
                listener = null;
                cleanup();
                // Stopping runs through runAfterClose; notifyStopped then removes the client from
                // clients and closes it through stopSync.
                QGSyncClient client = clients.get(packageName);
                if (client != null) {
                    client.runAfterClose(this::notifyStopped);
                }
            }
        }

        /**
         * Closes streams of unfinished files and deletes plain .temp files and received archives,
         * so a failed or partial run leaves neither behind.
         */
        private void cleanup() {
            for (OutputStream stream : finalStreams.values()) {
                IOUtils.closeQuietly(stream);
            }
            finalStreams.clear();
            for (OutputStream stream : tempStreams.values()) {
                IOUtils.closeQuietly(stream);
            }
            tempStreams.clear();
            for (String tempPath : tempFileNames) {
                SyncFileUtils.delete(getTempFile(tempPath));
            }
            for (String tempPath : chunkedFileNames) {
                SyncFileUtils.delete(getFinalFile(tempPath));
            }
            tempFileNames.clear();
            chunkedFileNames.clear();
            finalDirNames.clear();
            finalFileNames.clear();
        }

        /**
         * Each completed archive is extracted into "<name>.temp" in the zip directory after any
         * earlier extraction there is deleted; switchDirectory later renames that directory into
         * place.
         */
        private void moveTempFiles() {
            for (String directory : finalDirNames) {
                SyncFileUtils.delete(getTempDirFile(directory));
                ZipUtils.unzip(getFinalFile(directory), getTempDirFile(directory));
            }
        }

        private File getTempDirFile(String directory) {
            return new File(SyncFileUtils.getZipDir(context), directory + ".temp");
        }

        /**
         * Every file and directory is switched even after one fails; the result is true only if
         * all switches succeed.
         */
        private boolean switchAllFiles() {
            boolean result = true;
            for (String finalFileName : finalFileNames) {
                result &= switchFile(finalFileName);
            }
            for (String finalName : finalDirNames) {
                result &= switchDirectory(finalName);
            }
            return result;
        }

        /**
         * Order: drop the old backup, move the live file to backup, then rename the .temp file to
         * live. A failed backup move, such as on a first sync with no live file, is only logged.
         */
        private boolean switchFile(String finalFileName) {
            File realFile = new File(SyncFileUtils.getFileDir(context), finalFileName);
            File backupFile = new File(SyncFileUtils.getFileBackupDir(context), finalFileName);
            SyncFileUtils.delete(backupFile);
            if (SyncFileUtils.rename(realFile, backupFile)) {
                FastLogUtils.d(TAG, "renameTo backup success Name = " + finalFileName);
            } else {
                FastLogUtils.e(TAG, "renameTo backup failed Name = " + finalFileName);
            }
            File tempFile = getTempFile(finalFileName);
            // The result reflects only this rename. The .temp file is deleted either way, so on
            // failure the live file may be missing while the backup holds the previous copy.
            boolean renameToReal = SyncFileUtils.rename(tempFile, realFile);
            FastLogUtils.iF(TAG, finalFileName + "renameTo switch result:" + renameToReal);
            SyncFileUtils.delete(tempFile);
            return renameToReal;
        }

        /**
         * Same backup-then-rename order as switchFile, applied to the extracted directory;
         * "level.zip" becomes directory "level".
         */
        private boolean switchDirectory(String dirName) {
            // the directory name is the received file name without its four-character extension
            String finalName = dirName.substring(0, dirName.length() - 4);
            File realFile = new File(SyncFileUtils.getZipDir(context), finalName);
            File backupFile = new File(SyncFileUtils.getZipBackupDir(context), finalName);
            // The live directory is created when missing, so the backup step always has a
            // directory to move.
            if (!realFile.exists()) {
                if (!realFile.mkdirs()) {
                    FastLogUtils.eF(TAG, "create realFile dir failure");
                }
            }
            SyncFileUtils.delete(backupFile);
            if (SyncFileUtils.rename(realFile, backupFile)) {
                FastLogUtils.d(TAG, "renameTo backup success Name = " + finalName);
            } else {
                FastLogUtils.e(TAG, "renameTo backup failed Name = " + finalName);
            }
            File tempFile = getTempDirFile(dirName);
            boolean renameToReal = SyncFileUtils.rename(tempFile, realFile);
            FastLogUtils.iF(TAG, finalName + "renameTo switch result:" + renameToReal);
            SyncFileUtils.delete(tempFile);
            return renameToReal;
        }
    }

}
