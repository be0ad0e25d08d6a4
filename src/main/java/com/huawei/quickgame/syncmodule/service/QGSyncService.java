/*
 * Serves a game's saved data to a bound client and deletes the local copy once the client confirms
 * success. onCreate starts a scan of game data paths on the I/O executor, and the binder handles
 * the AIDL calls. syncData starts a single-thread zipper that puts one zip per user-data directory
 * into a bounded queue. Meanwhile it sends the database files, then takes and sends each zip in
 * order, passing every file in chunks through shared memory. It reports one result code through
 * onSyncResult, and an empty reference in the queue means zipping failed.
 */
package com.huawei.quickgame.syncmodule.service;

import android.content.Intent;
import android.os.IBinder;
import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.fastapp.utils.IOUtils;
import com.huawei.quickgame.syncmodule.bean.FileDataBean;
import com.huawei.secure.android.common.activity.SafeService;
import com.tortetia.litegames.ExecutorManager;
import com.huawei.quickgame.syncmodule.IReadFileCallBack;
import com.huawei.quickgame.syncmodule.IQGSyncAidlInterface;
import com.tortetia.litegames.SyncAvailability;
import com.tortetia.litegames.FileUtils3;
import com.tortetia.litegames.GameArchiveManager;
import com.tortetia.litegames.ZipUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class QGSyncService extends SafeService {
    private static final String TAG = "QGSyncService";

    // Size of each chunk read from a file and sent through shared memory
    private static final int IO_BUFFER_SIZE = 20971520;

    /**
     * Reported by syncData when an exception escapes its main sequence.
     */
    private static final int SYSTEM_PARAMS_ERROR = -1;

    /**
     * Reported when sendFile returns nonzero for a database file or a zip.
     */
    private static final int SEND_ERROR_SYS = -3;

    /**
     * Reported when the zipper signals failure with an empty reference.
     */
    private static final int SEND_ERROR_APP = -4;

    /**
     * Every client gets this same binder instance.
     */
    private final SyncBinder binder = new SyncBinder();

    /**
     * Initialize sync Module
     */
    private void initSync() {
        GameArchiveManager.getInstance().scanGameDataPath(getApplication());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        FastLogUtils.d(TAG, "onBind");
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The scan runs asynchronously, so a binder call can arrive before it has finished.
        ExecutorManager.ioExecutor().execute(() -> initSync());
    }

    public class SyncBinder extends IQGSyncAidlInterface.Stub {
        private void applySyncData(String packageName) {
            // The third argument is true only when this app's own package name equals the literal.
            GameArchiveManager.getInstance().removeGame(getApplication(),packageName,
                    TextUtils.equals(getApplicationContext().getPackageName(),"com.tortetia.litegames"));
        }

        /**
         * Gets the database files
         */
        private List<File> getDbFiles(String packageName) {
            FastLogUtils.d(TAG, "getDbFiles");
            List<File> dbLists = new ArrayList<>();
            File dir = FileUtils3.getGamesDir(getApplication());
            // With no games directory, no database files are sent and syncing moves straight to
            // user files.
            if (dir == null) {
                return dbLists;
            }
            List<String> dbNames = GameArchiveManager.getInstance().getDatabaseNames(packageName);
            for (int i = 0; i < dbNames.size(); i++) {
                // Existence is not checked here; a missing file makes sendFile's FileInputStream
                // throw, giving SEND_ERROR_SYS.
                dbLists.add(new File(dir, dbNames.get(i)));
            }
            return dbLists;
        }

        /**
         * Create a zip package for a folder and a file
         */
        private File createZip(String packageName) {
            File srcFile = new File(FileUtils3.getExternalGamesDir(getApplication()), packageName);
            FastLogUtils.d(TAG, "before create zip: ");
            // The zip is written beside its source directory, so ".../dir" becomes ".../dir.zip".
            File file = ZipUtils.createZipFile(srcFile, "", srcFile + ".zip");
            FastLogUtils.d(TAG, "after create zip: ");
            return file;
        }

        private void zipUserFiles(String packageName, AtomicInteger userFileLeft,
                                  LinkedBlockingQueue<AtomicReference<File>> queue) {
            try {
                // The list is fetched again here, apart from the count syncData uses to know when
                // to stop taking.
                List<String> userFiles = GameArchiveManager.getInstance().getGameDirNames(packageName);
                FastLogUtils.d(TAG, "get userdata Files " + userFiles.size());
                for (int i = 0; i < userFiles.size(); i++) {
                    // Each zip is wrapped in a reference so that an empty reference can serve as
                    // the failure marker.
                    AtomicReference<File> userDataFile = new AtomicReference<>(createZip(userFiles.get(i)));
                    if (userFileLeft != null) {
                        userFileLeft.getAndDecrement();
                    }
                    // put blocks while the queue is full until syncData takes an entry.
                    queue.put(userDataFile);
                }
            } catch (Exception e) {
                try {
                    // an empty reference tells the consumer that zipping failed
                    queue.put(new AtomicReference<>());
                    if (userFileLeft != null) {
                        // After a failure the remaining count is forced to zero.
                        userFileLeft.set(0);
                    }
                } catch (InterruptedException e1) {
                    FastLogUtils.e(TAG, "InterruptedException");
                }
            }
        }

        private void zipUserFilesAsync(String packageName, LinkedBlockingQueue<AtomicReference<File>> queue,
                                       AtomicInteger userFileLeft) {
            // Each sync gets its own new single-thread executor.
            ExecutorManager.newSingleExecutor().execute(() ->  zipUserFiles(packageName, userFileLeft, queue));
        }

        /**
         * Sends a file to the callback in chunks through shared memory
         */
        private int sendFile(File file, IReadFileCallBack callback, boolean isUserData, boolean isEnd) {
            BufferedInputStream bis = null;
            MemoryFile memoryFile = null;
            try {
                bis = new BufferedInputStream(new FileInputStream(file), IO_BUFFER_SIZE);
                byte[] buffer = new byte[IO_BUFFER_SIZE];
                // For a local file, available() is the remaining byte count and serves as the
                // total; it is held as a double so the progress division is fractional.
                double available = bis.available();
                double offset = 0;
                int sleft = 0;
                String fileName = file.getName();
                int len;
                int readFileCount = 0;
                while ((len = bis.read(buffer, 0, IO_BUFFER_SIZE)) != -1) {
                    // Each chunk gets a new MemoryFile named after the file plus the chunk index,
                    // sized to the bytes just read.
                    memoryFile = new MemoryFile(fileName + readFileCount, len);
                    memoryFile.writeBytes(buffer, 0, 0, len);
                    // The descriptor is obtained by reflection and duplicated, so the callback's
                    // copy stays valid after the MemoryFile is closed on the next line.
                    ParcelFileDescriptor fd = ParcelFileDescriptor.dup(SystemUtils.cast(
                            MemoryFile.class.getDeclaredMethod("getFileDescriptor").invoke(memoryFile), FileDescriptor.class,false));
                    memoryFile.close();
                    sleft += len;
                    // For a 50 MiB file, the chunks carry (start, progress) pairs of (0, 0.4),
                    // (0.4, 0.8) and (0.8, 1.0).
                    double progress = sleft / available;
                    FileDataBean fileDataBean = new FileDataBean();
                    fileDataBean.setFileDescriptor(fd);
                    fileDataBean.setLength(len);
                    fileDataBean.setStartProgress(offset);
                    fileDataBean.setProgress(progress);
                    fileDataBean.setFileName(fileName);
                    fileDataBean.setZip(isUserData);
                    // isEnd is the same for every chunk of a file, so it marks the last file, not
                    // the last chunk.
                    fileDataBean.setEnd(isEnd);
                    int sendFileResult = callback.readFileData(fileDataBean);
                    // A nonzero reply from the callback stops this file and is passed back to the
                    // caller.
                    if (sendFileResult != 0) {
                        FastLogUtils.e(TAG, "readFile error: " + sendFileResult);
                        return sendFileResult;
                    }
                    offset = progress;
                    readFileCount++;
                }
                return 0;
            } catch (Exception e) {
                FastLogUtils.w(TAG, e.getMessage());
                return SEND_ERROR_SYS;
            } finally {
                IOUtils.closeQuietly(bis);
                // Closes the last MemoryFile again, which covers an exception thrown after it was
                // created but before its normal close.
                if (memoryFile != null) {
                    memoryFile.close();
                }
            }
        }

        @Override
        public void setSyncDataResult(String packageName, int code) {
            FastLogUtils.d(TAG, "setSyncDataResult：" + code);
            // Only code 0 leads to removal; any other code leaves the data in place.
            if (code == 0) {
                applySyncData(packageName);
            }
        }

        @Override
        public void syncData(String packageName, IReadFileCallBack callback) {
            FastLogUtils.iF(TAG, "start sync Data");
            if (callback == null) {
                return;
            }

            // When sync is unavailable, the call returns without telling the callback.
            if (!SyncAvailability.isSyncAvailable(QGSyncService.this)) {
                return;
            }

            List<String> userFiles = GameArchiveManager.getInstance().getGameDirNames(packageName);
            final int userFileSize = userFiles.size();
            AtomicInteger userFileLeft = new AtomicInteger(userFileSize);
            // The capacity is at least 8 and never below the directory count, so the zipper can
            // usually queue everything without blocking.
            int capacity = Math.max(8, userFileSize);
            LinkedBlockingQueue<AtomicReference<File>> queue = new
                    LinkedBlockingQueue<>(capacity);
            try {
                // Zipping starts before the database files go out, so the two overlap.
                zipUserFilesAsync(packageName, queue, userFileLeft);

                List<File> dbFiles = getDbFiles(packageName);

                for (File file : dbFiles) {
                    if (sendFile(file, callback, false, false) != 0) {
                        // sending database error
                        callback.onSyncResult(SEND_ERROR_SYS);
                        return;
                    }
                }

                // Performs userFiles sending if exist.
                boolean isEnd = userFileSize == 0;
                int userFileSent = 0;
                // With 3 directories, isEnd becomes true only for the third zip; with none, the
                // loop is skipped and no chunk is flagged as the end.
                while (!isEnd) {
                    // take blocks until the zipper supplies the next zip or the failure marker.
                    AtomicReference<File> userDataFile = queue.take();
                    if (userDataFile.get() == null) {
                        // zipping userFiles failed
                        callback.onSyncResult(SEND_ERROR_APP);
                        return;
                    }
                    isEnd = ++userFileSent == userFileSize;
                    if (sendFile(userDataFile.get(), callback, true, isEnd) != 0) {
                        callback.onSyncResult(SEND_ERROR_SYS);
                        return;
                    }
                }
                // sending both DBFiles userFiles completely.
                callback.onSyncResult(0);
            } catch (Exception e) {
                // Remote errors from the callback and interrupts from take land here; the nested
                // try is needed because reporting the error can itself throw.
                FastLogUtils.w(TAG, e.getMessage());
                try {
                    callback.onSyncResult(SYSTEM_PARAMS_ERROR);
                } catch (Exception e1) {
                    FastLogUtils.w(TAG, e1.getMessage());
                }
            }
        }

    }
}
