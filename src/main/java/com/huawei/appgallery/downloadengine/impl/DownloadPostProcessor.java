/*
 * Verifies a finished split download and turns it into the APK path recorded on the SplitTask.
 * postProcess stores the task, split and state tracker in instance fields that every helper reads,
 * so the shared instance from getInstance always holds the most recent call's data. External tasks
 * of a type other than 1 are parsed as APKs and checked for package name, version code and
 * signature, while all other tasks are checked for file length and SHA-256.
 * processDownloadedTempFile then merges a diff download against the installed APK when needed,
 * moves files out of a /files/tmp/ path into the app files directory, and records the final path.
 * Each failure goes through throwPostProcessError, which marks the state failed and throws a
 * DownloadException.
 */
package com.huawei.appgallery.downloadengine.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.downloadengine.api.SplitTask;
import com.huawei.appgallery.downloadengine.impl.apkparser.ApkParseResult;
import com.huawei.appgallery.downloadengine.impl.apkparser.ApkParser;
import com.tortetia.litegames.ApkMergeVerifier;
import com.tortetia.litegames.DownloadEngine;
import com.tortetia.litegames.FileUtils;
import com.tortetia.litegames.PackageUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class DownloadPostProcessor {
    private static final Object lock = new Object();
    private static DownloadPostProcessor instance;
    private SessionDownloadTask downloadTask;
    private SplitTask splitTask;
    private DownloadStateTracker downloadState;

    private void checkAppSign(List<String> apkSigns) throws DownloadException {
        // Only the first store signature is compared, case-insensitively, against every signature
        // found in the APK. checkApkInfo calls this only when the store list is non-empty, so
        // get(0) has an element.
        List<String> storeSigns = this.splitTask.getSigns();
        boolean isPassed = false;
        String storeSign = storeSigns.get(0);
        for (String sign : apkSigns) {
            if (sign.equalsIgnoreCase(storeSign)) {
                isPassed = true;
                break;
            }
        }
        if (!isPassed) {
            throwPostProcessError(130, "checkAppSign failed， store sign：" + storeSign + ", apk sign : " + apkSigns.toString(), true);
        }
    }

    private void checkDownloadedFile(String fileAppend) throws DownloadException {
        RandomAccessFile raf = null;
        boolean completed = false;
        String errMsg = "";
        int errorCode = 0;
        try {
            raf = new RandomAccessFile(this.splitTask.getDownloadPath(), "r");
            // The hash is computed only when the on-disk length equals the expected current size,
            // so a short file fails with code 118 without being read in full.
            if (raf.length() != this.splitTask.getCurrentSize()) {
                errorCode = 118;
                errMsg = "checkDownloadedFile error: file length wrong  downloadSize= " + raf.length() + fileAppend;
            } else if (checkFileHash()) {
                completed = true;
                DownloadEngine.INSTANCE.info("HiAppDownload", "checkDownloadedFile succeed");
            } else {
                errorCode = 118;
                errMsg = "checkDownloadedFile error : file hash error.  isSmart=" + (this.splitTask.getCurrentDiffPolicy() == 1) + ", currentHash=" + this.splitTask.getCurrentSha256() + fileAppend;
                DownloadManager2.getInstance().setRunning(true);
            }
        } catch (IOException e) {
            DownloadEngine.INSTANCE.error("HiAppDownload", "checkDownloadedFile IOException:", e);
            errorCode = 123;
            errMsg = e.getMessage();
        } finally {
            DownloadUtils.closeQuietly(raf);
        }
        if (!completed) {
            DownloadEngine.INSTANCE.error("HiAppDownload", "end checkDownloadedFile failed");
            // The download is marked resumable only if some bytes were already downloaded. For
            // example, a sizeDownloaded of 0 makes it non-resumable.
            this.downloadState.setResumable(this.splitTask.getSizeDownloaded() > 0);
            throwPostProcessError(errorCode, errMsg, false);
        }
    }

    private void checkApkInfo() throws DownloadException {
        Context context = DownloadManager2.getInstance().getContext();
        ApkParser apkParser = new ApkParser();
        long startTime = System.currentTimeMillis();
        // The signature check runs only when the store supplied at least one signature.
        boolean signCheck = (this.splitTask.getSigns() == null || this.splitTask.getSigns().isEmpty()) ? false : true;
        ApkParseResult apkParseResult = apkParser.parse(this.splitTask.getDownloadPath(), signCheck, context);
        long endTime = System.currentTimeMillis();
        DownloadEngine.INSTANCE.info("HiAppDownload", "parser apk cost time = " + (endTime - startTime));
        if (apkParseResult != null && apkParseResult.isSuccess()) {
            String packageName = apkParseResult.getApkInfo().getPackageName();
            long versionCode = apkParseResult.getApkInfo().getVersionCode();
            DownloadEngine.INSTANCE.info("HiAppDownload", "packageName=" + packageName + ", versionCode=" + versionCode);
            checkPackageName(packageName);
            checkVersionCode(versionCode);
            if (signCheck) {
                checkAppSign(apkParseResult.getApkInfo().getSigns());
            }
        } else {
            // A null parse result or a failed parse both fail with code 130, and the message shows
            // the parser's error text, or "null" when there was no result.
            throwPostProcessError(130, "Failed to get apk info : " + (apkParseResult != null ? apkParseResult.getErrorMessage() : null), true);
        }
    }

    private void checkPackageName(String packageName) throws DownloadException {
        // A package name equal to the session id as text, for example session 42 with package
        // "42", is replaced by the parsed name. Otherwise a stored name that differs from the
        // parsed one fails with 130, while a null stored name passes.
        if (String.valueOf(this.downloadTask.getSessionId()).equals(this.downloadTask.getPackageName())) {
            this.downloadTask.setPackageName(packageName);
        } else if (this.downloadTask.getPackageName() != null && !packageName.equals(this.downloadTask.getPackageName())) {
            throwPostProcessError(130, "checkPackageName failed， store packageName：" + this.downloadTask.getPackageName() + ", apk packageName : " + packageName, true);
        }
    }

    private void checkVersionCode(long versionCode) throws DownloadException {
        // Only a version lower than the expected one fails, so equal or higher versions pass.
        if (versionCode < this.downloadTask.getVersionCode()) {
            throwPostProcessError(130, "checkVersionCode failed， store versionCode：" + this.downloadTask.getVersionCode() + ", apk versionCode : " + versionCode, true);
        }
    }

    private boolean checkFileHash() {
        String sha256 = this.splitTask.getCurrentSha256();
        // An empty expected hash skips verification and counts as a pass. A matching hash can
        // still be turned into a failure when DownloadUtils.shouldSimulateError(118) returns true.
        if (!TextUtils.isEmpty(sha256)) {
            String fileHash = FileUtils.getFileHash(this.splitTask.getDownloadPath(), "SHA-256");
            if (!sha256.equalsIgnoreCase(fileHash)) {
                DownloadEngine.INSTANCE.error("HiAppDownload", "file sha256 check failed, client file sha256:" + fileHash);
                return false;
            } else if (DownloadUtils.shouldSimulateError(118)) {
                return false;
            } else {
                DownloadEngine.INSTANCE.info("HiAppDownload", "file sha256 check succeed");
            }
        } else {
            DownloadEngine.INSTANCE.warn("HiAppDownload", "checkDownloadedFile warning: file sha256 is null");
        }
        return true;
    }

    private String resolveApkPath(File file) {
        String path = this.splitTask.getDownloadPath();
        // For diff policy 1 the path comes from the canonical path of the file passed in, which
        // may be the merged file. A download path containing /files/tmp/ takes precedence, and the
        // file is moved instead.
        if (this.splitTask.getCurrentDiffPolicy() == 1) {
            path = getApkPath(file);
        }
        if (this.splitTask.getDownloadPath().contains("/files/tmp/")) {
            return moveToInstallDir(file);
        }
        return path;
    }

    public static DownloadPostProcessor getInstance() {
        DownloadPostProcessor downloadPostProcessor;
        synchronized (lock) {
            if (instance == null) {
                instance = new DownloadPostProcessor();
            }
            downloadPostProcessor = instance;
        }
        return downloadPostProcessor;
    }

    private File mergeDiffFile(File file) throws DownloadException {
        // The task is set to status 7 and listeners are notified before the merge begins.
        this.downloadTask.setStatus(7);
        DownloadUtils.notifyTaskChanged(this.downloadTask);
        String sSkSavePath = FileUtils.getInstalledApkPath(this.splitTask.getPackageName(), DownloadManager2.getInstance().getContext());
        // Without an installed APK there is nothing to merge against, so the method throws code
        // 117 here and the following lines do not run.
        if (sSkSavePath == null) {
            DownloadEngine.INSTANCE.warn("HiAppDownload", "the apk is uninstalled: " + this.downloadTask.getName());
            throwPostProcessError(117, "merge failed as app has been uninstalled", false);
        }
        this.downloadState.checkInterrupted();
        // The result starts at 1, so failing to build the merged file path counts as a merge
        // failure.
        int mergeResult = 1;
        File mergeFile = null;
        try {
            // The merged output sits next to the diff file, with .hap for special packing and .apk
            // otherwise.
            if (this.downloadTask.isSpecialPacking()) {
                mergeFile = new File(file.getCanonicalPath() + ".hap");
            } else {
                mergeFile = new File(file.getCanonicalPath() + ".apk");
            }
        } catch (IOException e) {
            DownloadEngine.INSTANCE.error("HiAppDownload", "get path failed in getMergedFile");
        }
        if (mergeFile != null) {
            mergeResult = smartMerge(mergeFile, sSkSavePath);
        }
        // If the tracker stopped running during the merge, a successfully merged file is deleted
        // before checkInterrupted is consulted again.
        if (!this.downloadState.isRunning()) {
            if (mergeResult == 0 && !mergeFile.delete()) {
                DownloadEngine.INSTANCE.error("HiAppDownload", "delete merged file failed");
            }
            this.downloadState.checkInterrupted();
        }
        // Any nonzero merge result deletes the partial output and fails with code 116. The URL is
        // passed through anonymizeUrl before it goes into the message.
        if (mergeResult != 0) {
            DownloadEngine.INSTANCE.error("HiAppDownload", "smart merge failed:" + mergeResult);
            String merge = "smart merge failed [mergeErrorCode=" + mergeResult + ", package=" + this.splitTask.getPackageName() + ", diffSha256=" + this.splitTask.getDiffSha256() + ", url=" + DownloadUtils.anonymizeUrl(this.splitTask.getTempFileName()) + "]";
            if (mergeFile != null && !mergeFile.delete()) {
                DownloadEngine.INSTANCE.error("HiAppDownload", "delete merged file failed");
            }
            throwPostProcessError(116, merge, false);
        }
        return mergeFile;
    }

    /**
     * The path is <filesDir>/<apkName>.apk, or <packageName>.<millis>_<splitId>.apk when apkName
     * is empty. For example, package a.b, time 123 and split base give a.b.123_base.apk. The
     * method returns null if the files directory path cannot be resolved.
     */
    private String getNonBundleApkPath() {
        Context context = DownloadManager2.getInstance().getContext();
        String filePath = null;
        try {
            filePath = context.getFilesDir().getCanonicalPath();
        } catch (IOException e) {
            DownloadEngine.INSTANCE.error("HiAppDownload", "get path failed in getNonBundleApkPath");
            return null;
        }
        String fileName = null;
        if (!TextUtils.isEmpty(this.splitTask.getApkName())) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(this.splitTask.getApkName());
            fileName = stringBuilder.toString();
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(this.splitTask.getPackageName());
            stringBuilder.append(".");
            stringBuilder.append(System.currentTimeMillis());
            stringBuilder.append("_");
            stringBuilder.append(this.splitTask.getSplitId());
            fileName = stringBuilder.toString();
        }
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append(fileName);
        stringBuilder2.append(".apk");
        return filePath + File.separator + stringBuilder2.toString();
    }

    /**
     * The method returns null on IOException, and otherwise makes the file world-readable before
     * returning its canonical path.
     */
    private String getApkPath(File file) {
        String path = null;
        try {
            path = file.getCanonicalPath();
        } catch (IOException e) {
            DownloadEngine.INSTANCE.error("HiAppDownload", "get path failed in getApkPath");
            return null;
        }
        setApkReadable(file);
        return path;
    }

    private void processDownloadedTempFile() throws DownloadException {
        boolean success;
        String msg;
        DownloadEngine.INSTANCE.info("HiAppDownload", "begin processDownloadedTempFile");
        int errorCode = 111;
        // External tasks keep their download path as the final path, with no existence check,
        // merge or move.
        if (this.downloadTask.isExternal()) {
            this.splitTask.setFilepath(this.splitTask.getDownloadPath());
            return;
        } else {
            File file = new File(this.splitTask.getDownloadPath());
            if (file.exists()) {
                if (this.splitTask.getCurrentDiffPolicy() == 1) {
                    DownloadEngine.INSTANCE.info("HiAppDownload", "currentDiffPolicy is DL_POLICY_DIFF, FileName=" + file.getName());
                    // A diff download whose name already ends in .apk is not merged.
                    if (!"apk".equalsIgnoreCase(FileUtils.getFileExtension(file.getName()))) {
                        file = mergeDiffFile(file);
                    }
                }
                String path = resolveApkPath(file);
                if (TextUtils.isEmpty(path)) {
                    DownloadEngine.INSTANCE.error("HiAppDownload", "get apk path failed:" + this.splitTask.getPackageName());
                    msg = "get apk path failed ";
                    success = false;
                    errorCode = 120;
                } else {
                    success = true;
                    this.splitTask.setFilepath(path);
                    // After a merge the result file differs from the download path, so the
                    // original diff file is deleted and only the merged APK is kept.
                    if (this.splitTask.getCurrentDiffPolicy() == 1 && !file.equals(new File(this.splitTask.getDownloadPath()))) {
                        DownloadUtils.deleteFile(this.splitTask.getDownloadPath());
                    }
                    msg = "processDownloadedTempFile failed";
                }
            } else {
                DownloadEngine.INSTANCE.error("HiAppDownload", "Downloaded file not exist:" + this.splitTask.getPackageName());
                msg = "Downloaded file not exist when process file ";
                success = false;
                errorCode = 120;
            }
        }
        DownloadEngine.INSTANCE.info("HiAppDownload", "end processDownloadedTempFile");
        if (!success) {
            throwPostProcessError(errorCode, msg, false);
        }
    }

    private String moveToInstallDir(File file) {
        // A null target path means the files directory could not be resolved, and resolveApkPath
        // then returns null so the caller fails with 120.
        String path = getNonBundleApkPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File targetFile = new File(path);
        // If the rename fails, the file stays where it is and its own canonical path is used. If
        // it succeeds, the target is made readable.
        if (!file.renameTo(targetFile)) {
            path = getApkPath(file);
        } else {
            setApkReadable(targetFile);
        }
        return path;
    }

    private void reportSmartMergeResult(long time, int result, long info) {
        Map<String, String> map = new LinkedHashMap();
        map.put("pkgName", this.downloadTask.getPackageName());
        map.put("taskSize", String.valueOf(this.splitTask.getDiffSize()));
        map.put("errorcode", String.valueOf(result));
        map.put("time", String.valueOf(time));
        // The "code" field is the currently installed version code, reported next to the task's
        // expected versionCode.
        map.put("code", String.valueOf(PackageUtils.getInstalledVersionCode(DownloadManager2.getInstance().getContext(), this.downloadTask.getPackageName())));
        map.put("versionCode", String.valueOf(this.downloadTask.getVersionCode()));
        map.put("msg", String.valueOf(DownloadUtils.getAppStatusInfo(this.downloadTask.getPackageName())));
        map.put("info", String.valueOf(info));
        // The merge time, result and output size are sent as one report event through
        // CdnReporter's listener.
        CdnReporter.getReportListener().reportEvent("2010100201", map);
    }

    private void setApkReadable(File file) {
        // Passing false as ownerOnly grants read permission to all users, not just the owner.
        if (!file.setReadable(true, false)) {
            DownloadEngine.INSTANCE.error("HiAppDownload", "can not set readable to apk");
        }
    }

    private int smartMerge(File apk, String lastInstallPath) {
        DownloadEngine.INSTANCE.info("HiAppDownload", "begin smartMerge");
        long startTime = System.currentTimeMillis();
        int result = 1;
        try {
            // The verifier merges the downloaded diff with the installed APK into the given output
            // and checks it against the split's SHA-256, and 0 means success.
            result = new ApkMergeVerifier(new File(this.splitTask.getDownloadPath()).getCanonicalPath(), this.splitTask.getSha256()).mergeAndVerify(lastInstallPath, apk.getCanonicalPath());
        } catch (Throwable e) {
            // Any Throwable, including errors, is reported with code 111 and leaves the result at
            // 1.
            DownloadEngine.INSTANCE.warn("HiAppDownload", "smartMerge exception:" + e.toString());
            Map<String, String> errorInfo = new HashMap();
            errorInfo.put("errorCode", String.valueOf(111));
            errorInfo.put("errorMessage", e.toString());
            CdnReporter.report(errorInfo, this.downloadTask, this.splitTask);
        }
        if (DownloadUtils.shouldSimulateError(116)) {
            result = 1;
        }
        long costTime = System.currentTimeMillis() - startTime;
        // If no merged file was written, apk.length() reports 0.
        reportSmartMergeResult(costTime, result, apk.length());
        DownloadEngine.INSTANCE.info("HiAppDownload", "end smartMerge : result=" + result + ", time=" + costTime);
        return result;
    }

    private void throwPostProcessError(int errCode, String msg, boolean removeTaskInfo) throws DownloadException {
        DownloadException error = new DownloadException(errCode, msg);
        // The extras always record how much of the task finished, and the task's extend string is
        // added only when removeTaskInfo is true.
        error.getExtras().put("sizeFinished", String.valueOf(DownloadProgress.getSizeFinished(this.downloadTask)));
        if (removeTaskInfo) {
            error.getExtras().put("extend", this.downloadTask.getExtend());
        }
        // The tracker is marked failed before the throw, so the state reflects the failure even if
        // the caller catches the exception.
        this.downloadState.markFailed();
        throw error;
    }

    public void postProcess(SessionDownloadTask task, SplitTask splitTask, String fileAppend, DownloadStateTracker downloadState) throws DownloadException {
        this.downloadTask = task;
        this.splitTask = splitTask;
        this.downloadState = downloadState;
        // An interruption that happened before post-processing stops it before any file is
        // checked.
        this.downloadState.checkInterrupted();
        DownloadEngine.INSTANCE.info("HiAppDownload", "begin postProcess :" + splitTask.getPackageName());
        // Only external tasks whose type is not 1 get APK parsing. All other tasks, external type
        // 1 included, get the length and hash check.
        if (task.isExternal() && task.getTaskType() != 1) {
            checkApkInfo();
        } else {
            checkDownloadedFile(fileAppend);
        }
        // Processing runs only after the chosen check has passed, because every failure path above
        // throws.
        processDownloadedTempFile();
    }
}
