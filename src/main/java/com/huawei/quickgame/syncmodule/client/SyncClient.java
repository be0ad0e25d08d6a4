/*
 * Pulls a game's saved data from a sync service in another package over AIDL and installs it into
 * this app's game directories. startSyncData registers one SyncClient per game package in a static
 * map, which blocks a second sync of the same game, and then asks the bound service to stream data
 * into a SyncFileReceiver. The receiver appends each chunk to a temp file or a zip archive and
 * keeps the stream open until the chunk progress reaches 1.0. On the final result it unpacks the
 * archives, moves the current files to backups, moves the new copies into place, reports the
 * outcome, and then removes and closes the client.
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

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.IOUtils;
import com.huawei.quickgame.syncmodule.bean.FileDataBean;
import com.tortetia.litegames.ExecutorManager;
import com.tortetia.litegames.FileUtils3;
import com.huawei.quickgame.syncmodule.IReadFileCallBack;
import com.huawei.quickgame.syncmodule.IQGSyncAidlInterface;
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
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * One bound service connection per game package being synced. Instances are created only inside
 * startSyncData, which also registers them in clients.
 */
public class SyncClient extends AidlConnectClient<IQGSyncAidlInterface> {
    /**
     * Progress values sent to the listener. The last one is sent after the switch and just before
     * onResult.
     */
    private static final int PROGRESS_100 = 99;
    private static final int PROGRESS_ZIP_SWITCH = 70;
    private static final int PROGRESS_SWITCH = 80;
    private static final int PROGRESS_START = 1;
    /**
     * Callers of switchFile block on this latch until close counts it down.
     */
    private final CountDownLatch readyLatch = new CountDownLatch(1);
    private SyncFileReceiver callback;
    /**
     * Keyed by game package name. A key being present means a sync of that game is in progress,
     * which isSyncing and the duplicate check in startSyncData rely on.
     */
    private static final ConcurrentHashMap<String, SyncClient> clients = new ConcurrentHashMap();

    /**
     * Receives synced file chunks from the service and switches completed files into place.
     */
    private static class SyncFileReceiver extends IReadFileCallBack.Stub {
        /**
         * Open output streams of zip archives whose final chunk has not arrived yet, keyed by file
         * name. tempStreams holds the same for plain files.
         */
        private final HashMap<String, BufferedOutputStream> bufferedStreams = new HashMap<>();
        private final HashMap<String, BufferedOutputStream> tempStreams = new HashMap<>();
        /**
         * Names of every zip or plain file that received at least one chunk, so that cleanUp can
         * delete the downloaded copies.
         */
        private final HashSet<String> zipFileNames = new HashSet<>();
        private final HashSet<String> fileNames = new HashSet<>();
        /**
         * Only names whose final chunk arrived are unpacked and switched into place.
         */
        private final HashSet<String> completedZipNames = new HashSet<>();
        private final HashSet<String> completedFileNames = new HashSet<>();
        private final Context context;
        /**
         * Set to null once onSyncResult has delivered a result, so any later onSyncResult call
         * does nothing.
         */
        private SyncListener listener;
        private final String pkgName;

        private SyncFileReceiver(Context context, @NonNull SyncListener listener, @NonNull String pkgName) {
            this.context = context;
            this.listener = listener;
            this.pkgName = pkgName;
        }

        /**
         * Progress arrives as a double, so it is compared with a tolerance. For example, 0.99995
         * counts as complete but 0.999 does not.
         */
        private boolean isProgressComplete(double progress) {
            return Math.abs(progress - 1.0D) < 1.0E-4D;
        }

        private void clearSyncClient() {
            SyncClient.finishSync(pkgName);
        }

        /**
         * Runs after every result, whether it succeeded or failed. It closes streams still open
         * for unfinished files, deletes the temp files and downloaded archives, and empties all
         * name sets so the receiver holds no state.
         */
        private void cleanUp() {
            for (OutputStream OutputStream : bufferedStreams.values()) {
                IOUtils.closeQuietly(OutputStream);
            }
            bufferedStreams.clear();

            for (OutputStream OutputStream : tempStreams.values()) {
                IOUtils.closeQuietly(OutputStream);
            }
            tempStreams.clear();

            for (String name : fileNames) {
                FileUtils3.deleteRecursively(getTempFile(name));
            }

            for (String name : zipFileNames) {
                FileUtils3.deleteRecursively(getZipFile(name));
            }

            fileNames.clear();
            zipFileNames.clear();
            completedZipNames.clear();
            completedFileNames.clear();
        }

        /**
         * Each completed archive is extracted into a directory named name plus ".temp". Any
         * leftover directory with that name is deleted first, so entries from an earlier run
         * cannot mix in.
         */
        private void commitZipFiles() {
            for (String name : completedZipNames) {
                FileUtils3.deleteRecursively(getZipTempFile(name));
                ZipUtils.unzipFile(getZipFile(name), getZipTempFile(name));
            }
        }

        /**
         * For "save.zip", the live directory "save" under the external games dir is moved to the
         * backup user-data dir, replacing the old backup. The extracted "save.zip.temp" then moves
         * into its place. A failed backup move is only logged; the result reflects only the final
         * move.
         */
        private boolean switchZipFile(String repositoryName) {
            boolean result = false;
            // directory name is the archive name without its 4-character extension
            String dirName = repositoryName.substring(0, repositoryName.length() - 4);
            File backupFile = new File(FileUtils3.getExternalGamesDir(this.context), dirName);
            File backupFileApp = new File(FileUtils3.getBakUserDataDir(this.context), dirName);
            // Creating the directory when it is missing gives the backup move a source even on a
            // first sync.
            if (!backupFile.exists() && !backupFile.mkdirs()) {
                FastLogUtils.eF("QGSyncClient", "create realFile dir failure");
            }

            FileUtils3.deleteRecursively(backupFileApp);
            if (FileUtils3.moveFile(backupFile, backupFileApp)) {
                FastLogUtils.d("QGSyncClient", "renameTo backup success Name = " + dirName);
            } else {
                FastLogUtils.e("QGSyncClient", "renameTo backup failed Name = " + dirName);
            }

            File temp = getZipTempFile(repositoryName);
            result = FileUtils3.moveFile(temp, backupFile);
            FastLogUtils.iF("QGSyncClient", dirName + "renameTo switch result:" + result);
            // Removes whatever remains at the temp path, so a failed move leaves no extracted copy
            // behind.
            FileUtils3.deleteRecursively(temp);
            return result;
        }

        /**
         * &= does not short-circuit, so every completed file and archive is switched even after an
         * earlier failure. The result is true only if every move succeeded, and also true when
         * nothing completed.
         */
        private boolean switchFiles() {
            boolean result = true;

            for (String name : completedFileNames) {
                result &= this.switchFile(name);
            }

            for (String name : completedZipNames) {
                result &= this.switchZipFile(name);
            }

            return result;
        }

        /**
         * Same backup-then-replace pattern as switchZipFile, but for plain files in the games dir,
         * with the old copy going to the backup database dir.
         */
        private boolean switchFile(String name) {
            boolean result = false;
            File fileApp = new File(FileUtils3.getGamesDir(this.context), name);
            File fileAppBak = new File(FileUtils3.getBakDbDir(this.context), name);
            FileUtils3.deleteRecursively(fileAppBak);
            if (FileUtils3.moveFile(fileApp, fileAppBak)) {
                FastLogUtils.d("QGSyncClient", "renameTo backup success Name = " + name);
            } else {
                FastLogUtils.e("QGSyncClient", "renameTo backup failed Name = " + name);
            }

            File temp = getTempFile(name);
            result = FileUtils3.moveFile(temp, fileApp);
            FastLogUtils.iF("QGSyncClient", name + "renameTo switch result:" + result);
            FileUtils3.deleteRecursively(temp);
            return result;
        }

        /**
         * For example, "a.db" downloads to "a.db.temp" next to the live file it will replace.
         */
        private File getTempFile(String name) {
            return new File(FileUtils3.getGamesDir(this.context), name + ".temp");
        }

        /**
         * A stream cached by an earlier chunk is reused so that chunks append in order. Otherwise
         * the file is first recreated empty, so the first chunk never appends to stale data, and
         * it is opened in append mode with a 20 MiB buffer.
         */
        private BufferedOutputStream openTempStream(String name) throws FileNotFoundException {
            if (tempStreams.containsKey(name)) {
                return tempStreams.get(name);
            } else {
                File file = getTempFile(name);
                FileUtils3.createFileByDeleteOldFile(file);
                return new BufferedOutputStream(new FileOutputStream(file, true), 20971520);
            }
        }

        private BufferedOutputStream openStream(String name, boolean isZip) throws FileNotFoundException {
            return isZip ? this.openZipStream(name) : this.openTempStream(name);
        }

        private File getZipTempFile(String name) {
            return new File(FileUtils3.getExternalGamesDir(this.context), name + ".temp");
        }

        /**
         * The downloaded archive keeps its own name in the external games dir; its extracted
         * contents go to the ".temp" path.
         */
        private File getZipFile(String name) {
            return new File(FileUtils3.getExternalGamesDir(this.context), name);
        }

        /**
         * Canonical paths resolve ".." and links before the prefix test. Appending the separator
         * stops a sibling such as "/games2/x" from matching the base "/games". An IOException
         * counts as outside.
         */
        private static boolean isInsideDir(File dir, String name) {
            try {
                String base = dir.getCanonicalPath() + File.separator;
                return new File(dir, name).getCanonicalPath().startsWith(base);
            } catch (IOException e) {
                return false;
            }
        }

        /**
         * The name must resolve inside the directory it will be written to. For archives, the name
         * without its 4-character extension, which switchZipFile uses as a directory, must also
         * resolve inside. Requiring more than 4 characters keeps that stripped name non-empty, so
         * a name like "../x.zip" is rejected.
         */
        private boolean isValidFileName(String name, boolean isZip) {
            if (TextUtils.isEmpty(name)) {
                return false;
            }
            File base = isZip ? FileUtils3.getExternalGamesDir(this.context) : FileUtils3.getGamesDir(this.context);
            if (!isInsideDir(base, name)) {
                return false;
            }
            return !isZip || (name.length() > 4 && isInsideDir(base, name.substring(0, name.length() - 4)));
        }

        private BufferedOutputStream openZipStream(String name) throws FileNotFoundException {
            if (bufferedStreams.containsKey(name)) {
                return bufferedStreams.get(name);
            } else {
                File file = getZipFile(name);
                FileUtils3.createFileByDeleteOldFile(file);
                return new BufferedOutputStream(new FileOutputStream(file, true), 20971520);
            }
        }

        /**
         * Handles one chunk per call. It returns 0 when the chunk is stored, -1 without a
         * descriptor, -2 when the length is 100 MiB or more, and -3 for a null bean, an invalid
         * name or a read/write exception. Each call also reports progress 50 for archives or 30
         * for plain files.
         */
        @Override
        public int readFileData(FileDataBean fileDataBean) {
            // 参数校验
            if (fileDataBean == null) {
                return -3; // 参数错误
            }
            ParcelFileDescriptor pfd = fileDataBean.getFileDescriptor();
            if (pfd == null) {
                return -1; // 数据读取异常
            }
            final int BUFFER_OVER_SIZE = 100 * 1024 * 1024;
            int length = fileDataBean.getLength();
            if (length >= BUFFER_OVER_SIZE) {
                FastLogUtils.e("QGSyncClient", "readZipFileData BUFFER_OVER_SIZE_ERROR length: " + length);
                IOUtils.closeQuietly(pfd);
                return -2; // 数据量过大
            }
            BufferedOutputStream out = null;
            boolean isZip = fileDataBean.isZip();

            int progress = isZip ? 50 : 30;
            listener.onProgress(progress);

            String fileName = fileDataBean.getFileName();
            if (!isValidFileName(fileName, isZip)) {
                FastLogUtils.e("QGSyncClient", "readFileData: invalid fileName");
                IOUtils.closeQuietly(pfd);
                return -3; // 参数错误
            }
            // The input buffer is sized to the chunk, so a single read can usually fill it.
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(pfd.getFileDescriptor()), length);
            FastLogUtils.d("QGSyncClient", "readFileData: fileName" + fileName);
            HashSet<String> fileNameSet = isZip ? zipFileNames : fileNames;
            // The name is recorded before anything is written, so cleanUp also deletes a partly
            // written file if this chunk fails.
            fileNameSet.add(fileName);

            int retCode = 0;
            try {
                out = openStream(fileName, isZip);
                final byte[] buffer = new byte[length];
                int offset = 0;
                // read may return fewer bytes than asked, so the loop continues until length bytes
                // arrive or the stream ends. On an early end only the bytes received are written;
                // for example, length 1000 with the stream ending at 600 writes 600 bytes.
                while (offset < length) {
                    int count = in.read(buffer, offset, length - offset);
                    if (count < 0) {
                        break;
                    }
                    offset += count;
                }
                out.write(buffer, 0, offset);

                // 刷新进度
                double newProgress = fileDataBean.getProgress();
                FastLogUtils.d("QGSyncClient", "onProgressUpdate: " + newProgress);
                // On the final chunk the stream is dropped from its cache and left in out, so the
                // finally block flushes and closes it. The name is then queued for switching.
                if (isProgressComplete(newProgress)) {
                    HashSet<String> completedFileNames;
                    if (isZip) {
                        bufferedStreams.remove(fileName);
                        completedFileNames = completedZipNames;
                    } else {
                        tempStreams.remove(fileName);
                        completedFileNames = this.completedFileNames;
                    }
                    completedFileNames.add(fileName);
                } else {
                    HashMap<String, BufferedOutputStream> cacheStreams = isZip ? bufferedStreams : tempStreams;
                    cacheStreams.put(fileName, out);
                    // the cached stream stays open for the next chunk
                    out = null;
                }
            } catch (Exception exception) {
                FastLogUtils.e("QGSyncClient", "readFileData: Exception");
                retCode = -3; // 内部异常
            } finally {
                IOUtils.closeQuietly(in);
                IOUtils.closeQuietly(out);
            }

            return retCode;
        }

        /**
         * An errCode of 0 triggers unpacking and switching, and the result becomes 0 or -1
         * depending on whether every move succeeded. A non-zero errCode is passed to the listener
         * unchanged and no files are switched. Checking the listener for null makes everything
         * here run at most once.
         */
        @Override
        public void onSyncResult(final int errCode) {
            if (this.listener != null) {
                int result = errCode;
                if (errCode == 0) {
                    this.listener.onProgress(PROGRESS_ZIP_SWITCH);
                    this.commitZipFiles();
                    this.listener.onProgress(PROGRESS_SWITCH);
                    if (this.switchFiles()) {
                        result = 0;
                    } else {
                        result = -1;
                    }

                    // The outcome is reported back to the service only on this path, after the
                    // files have been switched.
                    SyncClient client = clients.get(pkgName);
                    if (client != null) {
                        client.reportSyncResult(pkgName, result);
                    }

                    this.listener.onProgress(PROGRESS_100);
                }

                this.listener.onResult(result);
                this.listener = null;
                this.cleanUp();
                SyncClient client = clients.get(pkgName);
                if (client != null) {
                    // Removing and closing the client goes through the client's post rather than
                    // running inline in this callback.
                    client.post(() -> {
                        this.clearSyncClient();
                    });
                }
            }

        }
    }

    private SyncClient(@NonNull Context context, @NonNull Intent intent) {
        super(context, intent, 2);
    }

    /**
     * Does nothing when the package is not syncing. Otherwise it removes the map entry, which lets
     * a new sync start, and closes the client, which also releases callers waiting in switchFile.
     */
    public static void finishSync(String pkg) {
        if (clients.containsKey(pkg)) {
            FastLogUtils.iF("QGSyncClient", "SyncFrom server end:" + pkg);
            SyncClient client = clients.remove(pkg);
            if (client != null) {
                client.close();
            }

        }
    }

    @NonNull
    private static Intent buildIntent(String pkgName, String className, String action) {
        Intent intent = new Intent();
        if (action != null) {
            intent.setAction(action);
        }

        try {
            intent.setPackage(pkgName);
        } catch (IllegalArgumentException e) {
            FastLogUtils.e("QGSyncClient", "setPackage error");
        }

        if (!TextUtils.isEmpty(className)) {
            intent.setClassName(pkgName, className);
        }

        return intent;
    }

    /**
     * When running as one of two known packages, the sync peer is the other one.
     */
    private static String getSyncServicePackage(@NonNull Context context) {
        if (TextUtils.equals(context.getPackageName(), "com.tortetia.litegames")) {
            return "com.huawei.fastapp";
        }
        return "com.tortetia.litegames";
    }

    /**
     * Scans the app_package_name column of a content provider's package record list for pkgName.
     * It returns false when the cursor is null or the query throws, and the cursor is closed in
     * every path.
     */
    private static boolean isRecentPlay(@NonNull Context context, String pkgName) {
        boolean ret = false;
        Cursor recentPlayRecordCursor = null;
        try {
            Uri recentPlayRecordUri = Uri.parse("content://com.huawei.fastapp.provider.open/packageRecordList");
            recentPlayRecordCursor = context.getContentResolver()
                    .query(recentPlayRecordUri, null, "com.huawei.fastapp", null, null);
            if (recentPlayRecordCursor != null) {
                while (recentPlayRecordCursor.moveToNext()) {
                    String appPackageName = recentPlayRecordCursor
                            .getString(recentPlayRecordCursor.getColumnIndex("app_package_name"));
                    if (TextUtils.equals(appPackageName, pkgName)) {
                        ret = true;
                        break;
                    }
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            FastLogUtils.e("QGSyncClient", "queryRecentPlayRecordCursor error");
        } finally {
            if (recentPlayRecordCursor != null) {
                recentPlayRecordCursor.close();
            }
        }

        FastLogUtils.i("QGSyncClient", "isRecentPlay, pkgName:" + pkgName + ", result:" + ret);
        return ret;
    }

    public static boolean isSyncing(String pkgName) {
        return clients.containsKey(pkgName);
    }

    private void reportSyncResult(String pkgName, int errCode) {
        try {
            service.setSyncDataResult(pkgName, errCode);
        } catch (Exception e) {
            FastLogUtils.e("QGSyncClient", "setSyncDataResult Exception");
        }
    }

    /**
     * Calls onResult(-7) when context or pkgName is missing and onResult(-6) when that game is
     * already syncing. putIfAbsent covers two callers that both passed containsKey: the loser
     * closes its unused client and also gets -6. When the peer is the provider-backed host, the
     * recent-play query runs on the IO executor, and a game missing from the records ends with 0
     * without syncing.
     */
    public static void startSyncData(@NonNull Context context, String pkgName, @NonNull SyncListener listener) {
        FastLogUtils.iF("QGSyncClient", "start syncData pkgName:" + pkgName);
        if (listener == null) {
            return;
        }

        if (context != null && !TextUtils.isEmpty(pkgName)) {
            if (clients.containsKey(pkgName)) {
                listener.onResult(-6);
            } else {
                FastLogUtils.iF("QGSyncClient", "SyncFrom server start:" + pkgName);
                String servicePkgName = getSyncServicePackage(context);
                Intent intent = buildIntent(servicePkgName,
                        "com.huawei.quickgame.syncmodule.service.QGSyncService",
                        "com.huawei.quickgame.action.AIDL_SERVICE");
                SyncClient client = new SyncClient(context, intent);
                if (clients.putIfAbsent(pkgName, client) != null) {
                    client.close();
                    listener.onResult(-6);
                    return;
                }

                // When syncing from FastApp, only sync games found in its recent play records
                if (TextUtils.equals(servicePkgName, "com.huawei.fastapp")) {
                    ExecutorManager.ioExecutor().execute(() -> {
                        if (isRecentPlay(context, pkgName)) {
                            listener.onProgress(PROGRESS_START);
                            client.readSyncData(pkgName, listener);
                        } else {
                            listener.onResult(0);
                            finishSync(pkgName);
                        }
                    });
                } else {
                    listener.onProgress(PROGRESS_START);
                    client.readSyncData(pkgName, listener);
                }
            }
        } else {
            listener.onResult(-7);
        }
    }

    /**
     * The callback is created before syncData is called, so if the call throws, onSyncResult(-1)
     * handles the reporting, cleanup and finishSync. The else branch covers only the case where
     * the callback was never assigned.
     */
    private void readSyncData(String pkgName, @NonNull SyncListener listener) {
        try {
            this.callback = new SyncFileReceiver(context, listener, pkgName);
            service.syncData(pkgName, this.callback);
        } catch (Exception e) {
            FastLogUtils.e("QGSyncClient", "read Exception: " + e.getMessage());
            if (this.callback != null) {
                this.callback.onSyncResult(-1);
            } else {
                listener.onResult(-1);
                finishSync(pkgName);
            }
        }

    }

    /**
     * Blocks until close counts the latch down. It also returns, after logging, if the thread is
     * interrupted.
     */
    private void switchFiles() {
        try {
            this.readyLatch.await();
        } catch (InterruptedException e) {
            FastLogUtils.w("QGSyncClient", "InterruptedException");
        }

    }

    /**
     * Lets another caller wait until the sync of pkgName has ended. It returns at once when no
     * sync of that package is registered.
     */
    public static void switchFile(String pkgName) {
        SyncClient client = clients.get(pkgName);
        if (client != null) {
            client.switchFiles();
        }

    }

    /**
     * A connection error is delivered once through the receiver as the sync result. The callback
     * is then cleared so later errors do not deliver it again; if no callback was set, nothing is
     * delivered here.
     */
    @Override
    protected void onError(int result, String message) {
        super.onError(result, message);
        if (this.callback != null) {
            this.callback.onSyncResult(result);
            this.callback = null;
        }

    }

    /**
     * The latch is released before the connection closes, so switchFile callers do not wait
     * forever. The count check keeps repeated closes harmless.
     */
    @Override
    public void close() {
        if (this.readyLatch.getCount() > 0L) {
            this.readyLatch.countDown();
        }

        super.close();
    }

    @Override
    protected IQGSyncAidlInterface asInterface(IBinder binder) {
        return IQGSyncAidlInterface.Stub.asInterface(binder);
    }

    /**
     * onProgress receives values between 1 and 99 as the sync advances. onResult receives 0 on
     * success or one of the negative codes listed above.
     */
    public interface SyncListener {
        void onProgress(int progress);

        void onResult(int resultCode);
    }
}
