/*
 * Downloads a package as a stream into a local directory, optionally split between this request
 * and a coworker thread. The constructor picks the target directory, asks SubPackageManager for
 * the split offsets, and in force-update cases moves the installed app into a backup directory.
 * startDownload requests bytes 0..startRange-1 and starts a MultiThreadDownloadCoworker for the
 * rest, or requests the whole file when there is no split. Both parts count down
 * countDownLatchAllFinish; afterDownloadFinished waits for it, deletes and restores files if a
 * failure set needClear, then sends message 12 with the certificate data. Failures are reported as
 * message 6 through the synchronized sendStreamMessage, which both threads call.
 */
package com.huawei.hbs2.framework.downloadinservice.streamdownload;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.fastapp.core.FastSDKManager;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hbs2.framework.downloadinservice.DownloadParams;
import com.huawei.hbs2.framework.downloadinservice.DownloadStatusCallback;
import com.huawei.hbs2.framework.downloadinservice.SimpleDownload;
import com.huawei.hbs2.framework.downloadinservice.streamdownload.subpackage.SubPackageManager;
import com.huawei.hbs2.framework.helpers.HbsFastAppProfile;
import com.huawei.hbs2.framework.helpers.LogUtil;
import com.huawei.hbs2.framework.helpers.Trace;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Response;

/**
 * Stream download class
 * if not in forceUpdate scene, directly unzip package to fastappEngine/packageName dir
 * if in forceUpdate scene, the local app dir is first moved to fastappEngineBackup/packageName
 * and restored from there when the download fails
 * if background update, stream pkg data is written to fastappEngineTmp/update/packageName
 */
public class MultiThreadStreamDownload extends SimpleDownload {
    private static final int DEFAULT = 0;

    private static final String TAG = "MultiThreadStreamDownload";
    private static final String FASTAPP_UPDATE = "update";
    private static final String FASTAPP_TMPDIR = "fastappEngineTmp";
    private static final String FASTAPP_TMP = "tmp";
    private static final int INVALID_INDEX = -1;
    /**
     * Counted down by readyToWrite, or by resetCacheData so a failure does not leave it held.
     */
    CountDownLatch countDownLatch4Write = new CountDownLatch(1);
    /**
     * Needs two counts: this object's afterDownloadFinished and the coworker's, or
     * processStreamInfo or resetCacheData standing in when there is no coworker.
     */
    CountDownLatch countDownLatchAllFinish = new CountDownLatch(2);
    /**
     * Counted down when processStreamInfo finds no split and by resetCacheData when needInit is
     * set.
     */
    CountDownLatch countDownLatchNeededFinished = new CountDownLatch(1);
    List<String> hashList;
    /**
     * Used instead of certificate when it holds more than one entry.
     */
    List<String> certificates;
    String certificate;
    String packageUrl;
    private boolean needForceUpdate = false;
    private String activityId;
    /**
     * Null when no backup could be made; startDownload then refuses a force update.
     */
    private File appBackupDir = null;
    private String packageName;
    private DownloadStatusCallback downloadStatusCallback;

    /**
     * Entries of the SubPackageManager result after the first two; null when there are none.
     */
    private int[] lengthInfo;

    private File appDir;

    private MultiThreadDownloadCoworker coworker;
    private int startIndex;
    private int startRange;
    private String path;
    private boolean needBackgroundUpdateOpenRpk;
    /**
     * Becomes false once stream info was set up in the constructor; passed to the DataProcessor
     * with each chunk.
     */
    private boolean needInit = true;
    private DataProcessor dataProcessor;
    /**
     * Volatile because failure paths that may run on the coworker thread set it and
     * afterDownloadFinished reads it.
     */
    private volatile boolean needClear;

    /**
     * the construction method of the multi thread download class
     *
     * @param params download parameters
     * @param callback callback
     * @param response response
     * @param partData extra data
     */
    public MultiThreadStreamDownload(@NonNull DownloadParams params, DownloadStatusCallback callback,
        Response response, byte[] partData) {
        super(response, partData);
        // The limit from the params caps the buffer the base download uses.
        setMaxBufferSize(params.getDownloadLimitSize());
        this.downloadStatusCallback = callback;
        certificate = params.certificate;
        packageName = params.packageName;
        activityId = params.activityId;
        needBackgroundUpdateOpenRpk = params.needUpdateOpenRpk;
        if (params.streamDownloadInfo != null) {
            path = params.streamDownloadInfo.getPath();
        }
        if (params.streamDownloadInfo != null && params.streamDownloadInfo.getStreamInfo() != null) {
            // init
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            // Stream info must be registered with SubPackageManager before processStreamInfo
            // queries the sizes.
            SubPackageManager.getInstance().initStreamInfo(executorService, params.streamDownloadInfo.getStreamInfo());
            processStreamInfo();
            needInit = false;
        }
        // Without stream info the download starts at 0 with no coworker split.
        if (params.streamDownloadInfo == null || params.streamDownloadInfo.getStreamInfo() == null) {
            startIndex = DEFAULT;
            startRange = DEFAULT;
            lengthInfo = null;
            needInit = true;
            LogUtil.warn("the streamInfo is null");
        }
        // Background updates write to fastappEngineTmp/update/<packageName>, created here;
        // otherwise to fastappEngine/<packageName> under the resource dir.
        if (needBackgroundUpdateOpenRpk) {
            appDir = getAbsoluteTmpDir(params.context.getDir("resource", Context.MODE_PRIVATE),
                packageName, true, true);
        } else {
            appDir = getAppResDir(params.context, packageName);
        }
        // Runs after appDir is set because checkIfForceUpdate lists appDir, and createAppBackupDir
        // renames appDir away, so the mkdirs below recreates it empty.
        if (checkIfForceUpdate(params.context)) {
            needForceUpdate = true;
            createAppBackupDir(params.context);
        }
        if (!appDir.exists()) {
            if (!appDir.mkdirs()) {
                LogUtil.error("fail to create appDir in MultiThreadStreamDownload");
            }
        }
    }

    /**
     * check and process the forceUpdate mark.
     *
     * @param context host context maybe application context
     * @param packageName current package name.
     * @param forceUpdate force update;
     */
    public static void checkForceUpdateFlag(Context context, String packageName, boolean forceUpdate) {
        // Puts a leftover backup back in place of the app dir; does nothing unless forceUpdate is
        // set and the backup exists.
        File appBackupDir = getAppResBackUpDir(context, packageName);
        File appDir = getAppResDir(context, packageName);
        if (!forceUpdate || !appBackupDir.exists()) {
            return;
        }
        // backup app exists
        deleteRpkFile(appDir);
        // On success the backup path is cleared; on failure the app dir has already been deleted.
        if (appDir.mkdirs() && appBackupDir.renameTo(appDir)) {
            LogUtil.warn("restore app backup file success");
            deleteRpkFile(appBackupDir);
        } else {
            LogUtil.error("fail to restore app backup file");
        }
    }

    /**
     * True only when packageName is set, the adapter says the item is not flagged for update, the
     * resource dir exists as a directory, appDir has at least one file, and this is not a
     * background update.
     */
    private boolean checkIfForceUpdate(Context context) {
        if (TextUtils.isEmpty(packageName)) {
            LogUtil.warn("packageName is empty, need not check update");
            return false;
        }
        if (FastSDKManager.getInstance().getCommonAdapter().isInstallItemNeedUpdate(context, packageName)) {
            LogUtil.warn("This is not forceUpdate scene, it has multi threads download this rpk");
            return false;
        }
        File appResDir = getAppResDir(context, packageName);
        String[] files;
        boolean hasAppDownload = appResDir.exists() && appResDir.isDirectory()
            && (files = appDir.list()) != null && files.length > 0;
        if (!hasAppDownload) {
            LogUtil.warn("This is forceUpdate scene, but miss the local rpk files");
        }
        return hasAppDownload && !needBackgroundUpdateOpenRpk;
    }

    private void cleanBackupFile() {
        // Only acts in force update with a backup that was created.
        if (!needForceUpdate || appBackupDir == null) {
            return;
        }
        deleteRpkFile(appBackupDir);
    }

    /**
     * On any failure appBackupDir ends up null, which makes startDownload abort with message 6.
     */
    private void createAppBackupDir(Context context) {
        appBackupDir = getAppResBackUpDir(context, packageName);
        if (!appBackupDir.exists()) {
            if (!appBackupDir.mkdirs()) {
                LogUtil.error("fail to create appBackupDir in MultiThreadStreamDownload");
                appBackupDir = null;
                return;
            }
        }
        // Moves the installed app aside so the download can write into a fresh appDir.
        if (!appDir.renameTo(appBackupDir)) {
            LogUtil.error("fail to rename appDir to appBackupDir in MultiThreadStreamDownload");
            deleteRpkFile(appBackupDir);
            appBackupDir = null;
        }
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory.
     */
    private static void deleteRpkFile(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteRpkFile(child);
                }
            }
            if (!file.delete()) {
                LogUtil.error("fail to delete dir in deleteRpkFile period");
            }
        } else if (file.exists()) {
            if (!file.delete()) {
                LogUtil.error("fail to delete file in deleteRpkFile period");
            }
        } else {
            LogUtil.error("deleteRpkFile !isDirectory !file.exists");
        }
    }

    /**
     * Builds <parent>/fastappEngineBackup/<packageName>; if the canonical path fails, result stays
     * empty.
     */
    private static File getAbsoluteBackupDir(File parentDir, String packageName) {
        String result = "";
        try {
            result = parentDir.getCanonicalPath() + File.separator + "fastappEngineBackup" + File.separator
                + packageName;
        } catch (IOException e) {
            LogUtil.error("getAbsoluteBackupDir---getCanonicalPath IOException");
        }
        return new File(result);
    }

    /**
     * Builds <parent>/fastappEngine/<packageName>; an empty packageName leaves the path ending in
     * the separator.
     */
    private static File getAbsoluteDir(File parentDir, String packageName) {
        String result = "";
        try {
            result = parentDir.getCanonicalPath() + File.separator + "fastappEngine" + File.separator;
        } catch (IOException e) {
            LogUtil.error("getAbsoluteDir---getCanonicalPath IOException");
        }
        if (!TextUtils.isEmpty(packageName)) {
            result += packageName;
        }
        return new File(result);
    }

    /**
     * isUpdate picks fastappEngineTmp/update over fastappEngineTmp/tmp, and mkdir creates the
     * directory if it is missing.
     */
    private static File getAbsoluteTmpDir(File parentDir, String packageName, boolean mkdir, boolean isUpdate) {
        String result = "";
        if (isUpdate) {
            try {
                result = parentDir.getCanonicalPath() + File.separator + FASTAPP_TMPDIR +
                    File.separator + FASTAPP_UPDATE + File.separator;
            } catch (IOException e) {
                LogUtil.error("getAbsoluteTmpDir---getCanonicalPath IOException--isUpdate = true");
            }
            if (!TextUtils.isEmpty(packageName)) {
                result += packageName;
            }
        } else {
            try {
                result = parentDir.getCanonicalPath() + File.separator + FASTAPP_TMPDIR +
                    File.separator + FASTAPP_TMP + File.separator;
            } catch (IOException e) {
                LogUtil.error("getAbsoluteTmpDir---getCanonicalPath IOException---isUpdate = false");
            }
            if (!TextUtils.isEmpty(packageName)) {
                result += packageName;
            }
        }
        File resDir = new File(result);
        if (mkdir && !resDir.exists()) {
            if (!resDir.mkdirs()) {
                LogUtil.error("create res file failure");
            }
        }
        return resDir;
    }

    private static File getAppResBackUpDir(Context context, String packageName) {
        return getAbsoluteBackupDir(context.getDir("resource", Context.MODE_PRIVATE), packageName);
    }
    /**
     * Both this and the backup path sit under the private "resource" dir of the given context.
     */
    private static File getAppResDir(Context context, String packageName) {
        return getAbsoluteDir(context.getDir("resource", Context.MODE_PRIVATE), packageName);
    }

    /**
     * The result must hold at least two entries: start index, start range, then the part lengths.
     * For {2, 4096, 100, 200}: startIndex 2, startRange 4096, lengthInfo {100, 200}, so the main
     * request takes bytes 0-4095 and the coworker bytes 4096-4395.
     */
    private void processStreamInfo() {
        int[] result = SubPackageManager.getInstance().getSubPackageSize(packageName, path);
        startIndex = result[0];
        startRange = result[1];
        // Index and range both 0 mean no coworker split, so the counts a coworker would give are
        // supplied here.
        if (startIndex == 0 && startRange == 0) {
            lengthInfo = null;
            countDownLatchNeededFinished.countDown();
            countDownLatchAllFinish.countDown();
        } else {
            if (result.length > 2) {
                lengthInfo = new int[result.length - 2];
                System.arraycopy(result, 2, lengthInfo, 0, result.length - 2);
            } else {
                lengthInfo = null;
            }
        }
    }

    /**
     * Only in force update; appDir is recreated if it was deleted, then the backup is renamed onto
     * it.
     */
    private void restoreBackupFile() {
        if (!needForceUpdate) {
            return;
        }
        LogUtil.warn("fail to force update, restore backup file");
        if (appDir == null || !(appDir.exists() || appDir.mkdirs())) {
            LogUtil.error("fail to restore backup file due to app dir create failed");
            return;
        }
        if (appBackupDir == null || !appBackupDir.exists()) {
            LogUtil.error("fail to restore backup file due to app backup dir not exists");
            return;
        }
        if (!appBackupDir.renameTo(appDir)) {
            LogUtil.error("fail to restore backup file due to app backup dir fail to rename");
        }
    }


    @Override
    protected void afterDownloadFinished() {
        Trace.beginSection("Stream afterDownloadFinished");
        super.afterDownloadFinished();
        // Counts this part's share, then blocks until the coworker or a substitute gives the
        // second count, so the final message follows both parts.
        if (countDownLatchAllFinish != null) {
            countDownLatchAllFinish.countDown();
            try {
                countDownLatchAllFinish.await();
            } catch (InterruptedException exception) {
                LogUtil.error("fail to countDownLatch in afterDownloadFinished: " + exception.getMessage());
            }
            // clear local files
            if (needClear) {
                deleteRpkFile(appDir);
                restoreBackupFile();
            }
        }
        // Message 12 carries the certificate list only when it has more than one entry, otherwise
        // the single certificate string.
        if (certificates != null && certificates.size() > 1) {
            sendStreamMessageWithCertificates(12, null, INVALID_INDEX, certificates);
        } else {
            sendStreamMessage(12, null, INVALID_INDEX, certificate);
        }
        // After a restore the backup has been renamed away; otherwise this removes the backup once
        // the new files are in place.
        cleanBackupFile();
        Trace.endSection();
    }

    /**
     * inform subpackage download error
     */
    public void informSubpackageDownloadError() {
        // Called by the coworker on its failure; marks the files for clearing, tells
        // SubPackageManager and reports message 6.
        needClear = true;
        SubPackageManager.getInstance().onFailureInMainOrCoworker(packageName);
        sendStreamMessage(6, null, INVALID_INDEX, null);
    }

    @Override
    protected int processReceivedData(byte[] data, int newIndex) {
        super.processReceivedData(data, newIndex);
        if (this.dataProcessor == null) {
            dataProcessor = new DataProcessor(packageName, appDir, path, downloadStatusCallback,
                this);
        }
        // Main mode always starts at index 0; needInit tells the processor whether stream info
        // still has to be set up.
        return dataProcessor.processReceivedData(data, newIndex,
                DataProcessor.ProcessModel.PROCESS_MAIN, DEFAULT, needInit);
    }

    @Override
    protected void processResponse(Response response) {
        Trace.beginSection("Stream processResponse");
        // Records when the response arrived for profiling before the base class handles it.
        HbsFastAppProfile.getInstance().selfPackageDownloadResponse = System.currentTimeMillis();
        super.processResponse(response);
        Trace.endSection();
    }
    @Override
    public void processTerminatedInfo(String terminatedInfo) {
        FastLogUtils.eF(TAG, "processDownLoadException in MultiThreadStreamDownload: " + terminatedInfo);
        sendStreamMessage(6, null, INVALID_INDEX, null);
    }

    /**
     * @param fileHashList file list
     */
    void readyToWrite(List<String> fileHashList) {
        // Stored before the latch is released so that code waiting on the latch sees the list.
        hashList = fileHashList;
        if (countDownLatch4Write != null) {
            countDownLatch4Write.countDown();
        }
    }

    @Override
    protected void resetCacheData() {
        // Same failure handling as informSubpackageDownloadError, plus latch releases.
        needClear = true;
        SubPackageManager.getInstance().onFailureInMainOrCoworker(packageName);
        sendStreamMessage(6, null, INVALID_INDEX, null);
        if (countDownLatch4Write != null) {
            countDownLatch4Write.countDown();
        }
        // In the constructor needInit stays true only when stream info is missing, which leaves
        // startRange 0 and starts no coworker, so this supplies the counts that processStreamInfo
        // would otherwise give.
        if (needInit) {
            if (countDownLatchAllFinish != null) {
                countDownLatchAllFinish.countDown();
            }
            if (countDownLatchNeededFinished != null) {
                countDownLatchNeededFinished.countDown();
            }
        }
    }

    /**
     * send stream message
     *
     * @param what what type of the message
     * @param data data of the message
     * @param statusCode status code
     * @param hapCertificate hap certificate
     */
    synchronized void sendStreamMessage(int what, String data,
        int statusCode, String hapCertificate) {
        // Synchronized because the coworker thread and its uncaught-exception handler call it too;
        // every call stamps the end time, failures included.
        HbsFastAppProfile.getInstance().selfPackageEndDownload = System.currentTimeMillis();
        if (downloadStatusCallback != null) {
            // This local shadows the path field; it is the canonical appDir, or null if that
            // lookup fails.
            String path = null;
            try {
                path = appDir.getCanonicalPath();
            } catch (IOException e) {
                LogUtil.error("get file path error");
            }
            downloadStatusCallback.onGetStreamFastAppResponse(activityId, what, data, statusCode, hapCertificate, path);
        }
    }

    /**
     * send stream message
     *
     * @param what what type of the message
     * @param data data of the message
     * @param statusCode status code
     * @param hapCertificates hap certificate list
     */
    synchronized void sendStreamMessageWithCertificates(int what, String data,
                                               int statusCode, List<String> hapCertificates) {
        // Same as sendStreamMessage but sends a certificate list to the list callback.
        HbsFastAppProfile.getInstance().selfPackageEndDownload = System.currentTimeMillis();
        if (downloadStatusCallback != null) {
            String path = null;
            try {
                path = appDir.getCanonicalPath();
            } catch (IOException e) {
                LogUtil.error("get file path error");
            }
            downloadStatusCallback.onGetStreamFastAppResponseWithCertificates(activityId, what, data, statusCode, hapCertificates, path);
        }
    }

    /**
     * @param file app's res directory file
     */
    public void setAppDir(File appDir) {
        this.appDir = appDir;
    }

    /**
     * @param b if need initialize the stream info
     */
    public void setNeedInit(boolean needInit) {
        this.needInit = needInit;
    }

    @Override
    public void startDownload(String url) {
        // appDir must exist, and in force update the backup too; otherwise message 6 is sent and
        // nothing is requested.
        if (!appDir.exists()) {
            LogUtil.error("fail to prepare app dir in MultiThreadStreamDownload");
            sendStreamMessage(6, null, INVALID_INDEX, null);
            return;
        }
        if (needForceUpdate && (appBackupDir == null || !appBackupDir.exists())) {
            LogUtil.error("fail to prepare app backup dir in MultiThreadStreamDownload in force update");
            sendStreamMessage(6, null, INVALID_INDEX, null);
            return;
        }
        // The URL is registered and the subpackage map cleared before any request starts.
        SubPackageManager.getInstance().setUrl(packageName, url);
        packageUrl = url;
        HbsFastAppProfile.getInstance().selfPackageStartDownload = System.currentTimeMillis();
        SubPackageManager.getInstance().clearSubpackageMap(packageName);
        Map<String, String> header = new HashMap<>();
        // Splits only with a positive startRange and a path; for startRange 4096 this requests
        // bytes=0-4095 and the coworker takes the rest. Otherwise the header stays empty and the
        // whole file is requested.
        if (startRange > DEFAULT && !TextUtils.isEmpty(path)) {
            // start coworker thread to download
            header.put("Range", "bytes=0-" + (startRange - 1));
            String coworkerThreadName = "coworkerThread";
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The coworker is built on its own thread, so the coworker field is written
                    // from that thread.
                    coworker = new MultiThreadDownloadCoworker(MultiThreadStreamDownload.this, appDir,
                        downloadStatusCallback, packageName,
                        startRange, startIndex, lengthInfo, path);
                    coworker.startDownload(url);
                }
            });
            thread.setName(coworkerThreadName);
            // An exception escaping the coworker is reported as message 6 rather than passing
            // silently.
            thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread th, Throwable ex) {
                    FastLogUtils.eF(TAG, coworkerThreadName +
                        " UncaughtExceptionHandler throwable:" + ex.getMessage());
                    sendStreamMessage(6, null, INVALID_INDEX, null);
                }
            });
            thread.start();
        }
        // The main request runs on the calling thread after the coworker thread has started.
        super.startDownload(url, header);
    }

    /**
     * Delegates to the main constructor, then replaces the normalDirect value that the coworker
     * later copies.
     */
    public MultiThreadStreamDownload(@NonNull DownloadParams downloadParams, DownloadStatusCallback downloadStatusCallback, Response response, byte[] bytes, boolean directDirect) {
        this(downloadParams, downloadStatusCallback, response, bytes);
        normalDirect = directDirect;
    }

}
