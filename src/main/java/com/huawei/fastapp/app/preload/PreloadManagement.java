/*
 * Handles a finished package download by checking it, unpacking it into the engine's resource area
 * and recording per-package data. afterDownloadEnd is the entry point: results flagged for an
 * open-rpk update go to the synchronized dealBackgroundUpdate, otherwise error code 0 runs
 * doUzipAndParse and code 12 only records data for files already extracted. Downloads are either
 * stream results (already a directory) or normal results (an archive file), and each path reads
 * the manifest from the matching place. Shared state is one JSON string in FastAppPreferences
 * under "preloadPackageInfo", keyed by package name: queryRpkCertificate reads certificates from
 * it, dealBackgroundUpdate reads packageSize, and assembleAndSavePreloadJson rewrites it. New
 * files replace the package's engine directory only when the app's recorded process is not alive.
 */
package com.huawei.fastapp.app.preload;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.app.ParserRpk;
import com.huawei.fastapp.app.bean.AppInfo;
import com.huawei.fastapp.app.bean.RpkDownloadResult;
import com.huawei.fastapp.app.databasemanager.AppProcessItem;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.engine.AppLifetimeManager;
import com.huawei.fastapp.app.processManager.GetProcessNameTask;
import com.huawei.fastapp.app.storage.sharedpreferences.FastAppPreferences;
import com.huawei.fastapp.app.utils.CertUtils;
import com.huawei.fastapp.app.utils.FileUtils;
import com.huawei.fastapp.app.utils.RpkSignatureSchemeV2Verifier;
import com.huawei.fastapp.app.utils.UnzipUtils;
import com.huawei.fastapp.utils.AppFileUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.utils.Trace;
import com.huawei.quickapp.framework.utils.QAFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Preload management
 *
 */
public class PreloadManagement {
    /**
     * Keys inside each package's entry of the "preloadPackageInfo" JSON; certificate is written by
     * assembleAndSavePreloadJson and compared by queryRpkCertificate callers.
     */
    public static final String PRELOAD_CETIFICATE = "certificate";

    /**
     * Read by dealBackgroundUpdate as the expected archive length in bytes; this class never
     * writes it, so it must already be in the stored entry.
     */
    public static final String PRELOAD_PACKAGE_SIZE = "packageSize";

    public static final String PRELOAD_IS_GAME = "isgame";

    public static final String PRELOAD_ICON_URL = "iconUrl";

    public static final String PRELOAD_SIGNATURE = "signature";

    public static final String PRELOAD_CETIFICATE_TIME = "certificate_time";

    public static final String PRELOAD_IS_STREAM_LOAD = "is_stream_load";

    /**
     * Set to true each time assembleAndSavePreloadJson saves an entry.
     */
    public static final String PRELOAD_DONE = "preloadDone";

    private static final String TAG = "PreloadManagement";

    /**
     * Eagerly created shared instance; the synchronized background update locks on it for callers
     * that go through getInstance.
     */
    private static PreloadManagement preloadManagement = new PreloadManagement();

    public static PreloadManagement getInstance() {
        return preloadManagement;
    }

    /**
     * download task result callback
     *
     * @param context current context
     */
    public void afterDownloadEnd(Context context, @NonNull RpkDownloadResult result) {
        // Open-rpk updates win over the error-code switch: when dealOpenRpkUpdate takes the
        // result, nothing below runs, even for code 0.
        FastLogUtils.i(TAG, "getDownloadCode " + result.getErrorCode());
        boolean openRpkResult = dealOpenRpkUpdate(result, context);
        if (openRpkResult) {
            FastLogUtils.i(TAG, "inform Open Rpk Update");
            return;
        }

        int errorCode = result.getErrorCode();
        switch (errorCode) {
            case 0:
                doUzipAndParse(context, result);
                break;

            case 12:
                // For code 12 no unzip or certificate comparison happens here; the manifest is
                // read from the existing resource root and only the preference entry is recorded.
                String remoteAppCertificate = CertUtils.getRemoteAppCertificate(result);

                String remoteAppSignature = CertUtils.getRemoteAppSignature(result);
                String manifestPath = result.getResourceRoot() + File.separator + "manifest.json";
                String srcManifest = QAFileUtils.loadFileOrAsset(manifestPath, context);

                AppInfo appInfo = ParserRpk.parseAppInfo(context, srcManifest);
                if (appInfo == null) {
                    Trace.endSection();
                    FastLogUtils.e(TAG, "appInfo -----> return null");
                    return;
                }

                // -1 is stored as certificate_time when the result is not a normal archive
                // download, for example for a stream result.
                long certificateValidityTime = -1L;
                if (result.isNormal()) {
                    certificateValidityTime = CertUtils.getCertificateValidityTime(result.getRpkFilePath());
                }
                PreloadInfo preloadInfo = getPreloadInfo(remoteAppCertificate, remoteAppSignature,
                        appInfo, certificateValidityTime, result.isStream());
                assembleAndSavePreloadJson(context, preloadInfo);
                FastLogUtils.d(TAG, appInfo.getAppName() + " officialPath:"
                        + result.getResourceRoot());
                break;
            // Other codes are ignored and no files are deleted.
            default:
                break;
        }
    }

    private String createResourceFile(Context context) {
        // The folder is named after the current time in milliseconds, so each unzip lands in its
        // own root before being renamed to the package directory.
        String tmpFileName = String.valueOf(System.currentTimeMillis());
        File tempFile = AppFileUtils.getResourceEngineDir(context, tmpFileName, true);
        return FileUtil.getCanonicalPath(tempFile);
    }

    private synchronized void dealBackgroundUpdate(RpkDownloadResult result, Context context) {
        // Stream results carry an already extracted directory in the resource root; normal results
        // carry an archive path.
        String rpkFilePath = "";
        if (result.isStream()) {
            rpkFilePath = result.getResourceRoot();
        } else {
            rpkFilePath = result.getRpkFilePath();
        }
        if (TextUtils.isEmpty(rpkFilePath)) {
            FastLogUtils.e(TAG, "rpkFilePath is empty");
            return;
        }
        AppInfo appInfo = null;
        // The manifest comes from manifest.json in the stream directory, or is read out of the
        // archive without extracting it for normal results; other result kinds leave appInfo null
        // and return.
        if (result.isStream()) {
            String manifestPath = rpkFilePath + File.separator + "manifest.json";
            String srcManifest = QAFileUtils.loadFileOrAsset(manifestPath, context);
            appInfo = ParserRpk.parseAppInfo(context, srcManifest);
        } else if (result.isNormal()) {
            String srcManifest = UnzipUtils.getManifestFromZip(rpkFilePath);
            appInfo = ParserRpk.parseAppInfo(context, srcManifest);
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }
        if (appInfo == null) {
            FastLogUtils.e(TAG, "manifest is null or download not already");
            return;
        }
        String packageName = appInfo.getPackageName();
        boolean loadCheckFlag = false;
        // Codes 12 and 0 enable the certificate step; code 11 only warns when the subpackage name
        // is missing and leaves the flag false; any other code deletes the downloaded path and
        // stops.
        switch (result.getErrorCode()) {
            case 12:
                loadCheckFlag = true;
                break;
            case 11:
                if (TextUtils.isEmpty(result.getSubpackageName())) {
                    FastLogUtils.w(TAG, "failed to read subpackage name, may be something wrong with "
                            + "download task");
                }
                break;
            case 0:
                loadCheckFlag = true;
                break;
            default:
                FastLogUtils.i(TAG, "background update failed, errorCode = "
                        + result.getErrorCode() + " rpkFilePath = " + rpkFilePath);
                UnzipUtils.deleteFile(new File(rpkFilePath));
                return;
        }

        if (result.isStream()) {
            // The result's certificate must be non-empty and equal the certificate stored for the
            // package; on a match the directory is renamed into place, otherwise it is deleted.
            if (loadCheckFlag) {
                File tmpFile = new File(rpkFilePath);
                String checkCetificate = result.getCertificate();
                String localCetificate = queryRpkCertificate(context, packageName);
                if (!TextUtils.isEmpty(checkCetificate) && checkCetificate.equals(localCetificate)) {
                    String localdownCetificate = queryRpkCertificate(context, packageName);
                    if (checkCetificate.equals(localdownCetificate)) {
                        FastLogUtils.i(TAG, "certificate check success!");
                        renameTmpFile(context, tmpFile, packageName);
                    } else {
                        FastLogUtils.e(TAG, "signCheck false!");
                    }
                } else {
                    FastLogUtils.e(TAG, "certificate Check fail!");
                    UnzipUtils.deleteFile(tmpFile);
                }
            }
        } else if (result.isNormal()) {
            // Normal results with code 12 or 11 stop here, so only code 0 reaches the size and
            // signature checks.
            if (result.getErrorCode() != 0) {
                FastLogUtils.e(TAG, "downLoadResponse exception!");
                return;
            }
            File downloadFile = new File(rpkFilePath);
            String preloadInfo = FastAppPreferences.getInstance(context)
                    .getStringByProvider("preloadPackageInfo", "");
            JSONObject preloadInfoJson = new JSONObject();
            if (!TextUtils.isEmpty(preloadInfo)) {
                preloadInfoJson = JSON.parseObject(preloadInfo);
            }
            JSONObject srcPkgJson;
            // A package without a stored entry gets an empty object, so its packageSize is absent.
            if (preloadInfoJson.getJSONObject(packageName) == null) {
                srcPkgJson = new JSONObject();
            } else {
                srcPkgJson = preloadInfoJson.getJSONObject(packageName);
            }
            String isPackagesize = srcPkgJson.getString(PRELOAD_PACKAGE_SIZE);
            long remotePackageSize = Long.parseLong(isPackagesize);
            FastLogUtils
                    .d(TAG, "packageSize : " + remotePackageSize + "downloadFile size:" + downloadFile.length());
            // The stored size must equal the file length exactly; for example a stored "2048" and
            // a 2047-byte file deletes the archive and stops.
            if (downloadFile.length() != remotePackageSize) {
                UnzipUtils.deleteFile(downloadFile);
                FastLogUtils.e(TAG, "ensizeCheck false!");
                return;
            }
            // doUnzip takes the file Uri string, while signCheck gets the path decoded back from
            // that Uri.
            String downloadFileUrl = Uri.fromFile(downloadFile).toString();
            String filePath = Uri.parse(downloadFileUrl).getPath();
            FastLogUtils.i(TAG, " filePath " + filePath);

            // On a match the archive is unzipped into the package's update directory and then
            // renamed into the engine directory; a null unzip result skips the rename.
            boolean signCheckResult = signCheck(filePath, context, packageName);
            if (signCheckResult) {
                String appTmpPath = createTmpResourceFile(context, packageName);
                FastLogUtils.i(TAG, " appTmpPath " + appTmpPath);
                File unzipDir = UnzipUtils.doUnzip(downloadFileUrl, appTmpPath, context);
                if (unzipDir != null) {
                    renameTmpFile(context, unzipDir, packageName);
                }
            } else {
                FastLogUtils.e(TAG, "signCheck false!");
            }
            // The archive is deleted whether the signature check passed or failed.
            UnzipUtils.deleteFile(downloadFile);
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }
    }

    private String createTmpResourceFile(Context context, String packageName) {
        // Returns an empty string when the canonical path cannot be resolved.
        File file = AppFileUtils.getResourceUpdateDir(context, packageName, true, true);
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            FastLogUtils.e(TAG, "createTmpResourceFile IOException");
            return "";
        }
    }

    private boolean signCheck(String filePath, Context context, String packageName) {
        // Passes only when the certificate value computed from the archive equals the one stored
        // in preferences for this package.
        String cetificateHex = RpkSignatureSchemeV2Verifier.getCertificateSHA(filePath);
        String localCetificate = queryRpkCertificate(context, packageName);
        if (cetificateHex.equals(localCetificate)) {
            FastLogUtils.i(TAG, "signCheck success!");
            return true;
        } else {
            FastLogUtils.e(TAG, "signCheck fail!");
            return false;
        }
    }

    private void renameTmpFile(Context context, File downloadFile, String packageName) {
        // Replacement is skipped only when AppLifetimeManager reports the app running and a live
        // process also matches its database record; the new directory is then left where it is.
        FastAppDBManager dbManager = new FastAppDBManager(context);
        List<AppProcessItem> appProcessItems = dbManager.queryAllWidgets();
        List<ActivityManager.RunningAppProcessInfo> aliveProcessName =
                GetProcessNameTask.getAliveProcesses(context);
        boolean appIsRunning = AppLifetimeManager.getInstance().isAppRunning(packageName);
        if (appIsRunning && isTargetAppRunning(packageName, appProcessItems, aliveProcessName)) {
            FastLogUtils.e(TAG, "package :" + packageName + "is running");
            return;
        }
        // Any existing engine directory for the package is removed first so the rename can take
        // its place.
        File tmpResDir = AppFileUtils.getResourceEngineDir(context, packageName, false);
        if (tmpResDir.exists()) {
            UnzipUtils.deleteFile(tmpResDir);
        }
        // renameTo signals failure by returning false rather than throwing; on failure the new
        // directory is deleted so no partial copy stays behind.
        boolean renameResult = downloadFile.renameTo(tmpResDir);
        if (!renameResult) {
            UnzipUtils.deleteFile(downloadFile);
            FastLogUtils.e(TAG, "appresoucetmp fail! ");
        }
        FastLogUtils.iF(TAG, "rename " + packageName + " renameresult:" + renameResult);
    }

    private boolean dealOpenRpkUpdate(RpkDownloadResult result, Context context) {
        // Returns true whenever the flag is set, whatever the background update did, so
        // afterDownloadEnd skips its own handling.
        if (result.isNeedUpdateOpenRpk()) {
            dealBackgroundUpdate(result, context);
            return true;
        }
        return false;
    }

    private void doUzipAndParse(Context context, RpkDownloadResult result) {
        // Only normal archive results are unpacked here; the steps are verify, unzip, unpack
        // nested rpks, parse, running check, move, then record.
        if (!result.isNormal()) {
            return;
        }
        String rpkFilePath = result.getRpkFilePath();
        if (TextUtils.isEmpty(rpkFilePath)) {
            FastLogUtils.e(TAG, "rpkFilePath is empty");
            return;
        }
        String remoteAppCertificate = CertUtils.getRemoteAppCertificate(result);

        String remoteAppSignature = CertUtils.getRemoteAppSignature(result);

        // The certificate computed from the archive must be non-empty and equal the remote
        // certificate from the result; on a mismatch the archive is deleted.
        String certificateHex = RpkSignatureSchemeV2Verifier.getCertificateSHA(rpkFilePath);
        if (TextUtils.isEmpty(certificateHex) || !certificateHex.equals(remoteAppCertificate)) {
            FastLogUtils.e(TAG, "signCheck fail!");
            if (!FileUtils.deleteFileByPath(rpkFilePath)) {
                FastLogUtils.e(TAG, "rpks -----> file delete fail");
            }
            return;
        }

        long certificateValidityTime = -1L;
        // The earlier isNormal return means this branch always runs here.
        if (result.isNormal()) {
            certificateValidityTime = CertUtils.getCertificateValidityTime(result.getRpkFilePath());
        }

        String srcManifest = UnzipUtils.getManifestFromZip(rpkFilePath);
        // This package name, read from the archive before extraction, drives the running check;
        // the move and the saved entry use the name parsed after extraction.
        String pkgName = ParserRpk.getPackageNameFromManifest(context, srcManifest);

        String resourceRoot = createResourceFile(context);
        Uri uri = Uri.fromFile(new File(rpkFilePath));

        File destDir = UnzipUtils.doUnzip(uri.toString(), resourceRoot, context);
        // A missing top-level manifest means the archive held inner packages instead of app files.
        String manifestPath = resourceRoot + File.separator + "manifest.json";
        File manifestFile = new File(manifestPath);
        // the package may wrap nested rpk files, unzip them into the same root
        if (!manifestFile.exists()) {
            // Each file ending in .rpk is unzipped into the same root and then deleted; other
            // files stay as they are.
            List<File> rpkZips = FileUtils.listFilesInDirByPath(resourceRoot, false);
            if (rpkZips.size() > 0) {
                for (File rpkZip : rpkZips) {
                    String rpkZipPathName = rpkZip.getName();
                    if (rpkZipPathName.endsWith(".rpk")) {
                        Uri rpkZipUri = Uri.fromFile(rpkZip);
                        UnzipUtils.doUnzip(rpkZipUri.toString(), resourceRoot, context);
                        if (!FileUtils.deleteFileByPath(rpkZip.getPath())) {
                            FastLogUtils.e(TAG, "rpks -----> file delete fail");
                        }
                    }
                }
            }
        }

        // The outer archive is removed after extraction, whether or not nested packages were
        // found.
        if (!FileUtils.deleteFileByPath(rpkFilePath)) {
            FastLogUtils.e(TAG, "rpks -----> file delete fail");
        }
        // The manifest is read again from the extracted root so the nested case is covered too.
        srcManifest = QAFileUtils.loadFileOrAsset(
                resourceRoot + File.separator + "manifest.json", context);

        AppInfo appInfo = ParserRpk.parseAppInfo(context, srcManifest);
        if (appInfo == null) {
            Trace.endSection();
            FastLogUtils.e(TAG, "appInfo -----> return null");
            return;
        }
        FastAppDBManager dbManager = new FastAppDBManager(context);
        List<AppProcessItem> appProcessItems = dbManager.queryAllWidgets();
        List<ActivityManager.RunningAppProcessInfo> aliveProcessName =
                GetProcessNameTask.getAliveProcesses(context);
        boolean appIsRunning = AppLifetimeManager.getInstance().isAppRunning(pkgName);
        // If the app is running, the fresh root is deleted and nothing is recorded, so the old
        // files and preference entry stay unchanged.
        if (appIsRunning && isTargetAppRunning(pkgName, appProcessItems, aliveProcessName)) {
            FastLogUtils.e(TAG, "package :" + pkgName + "is running");
            UnzipUtils.deleteFile(new File(resourceRoot));
            return;
        }
        // The new files are moved before the entry is saved, but the entry is saved even when the
        // move failed.
        moveToOfficialPathIfNeeded(context, result, appInfo.getPackageName(), destDir);
        PreloadInfo loaderInfo = getPreloadInfo(remoteAppCertificate, remoteAppSignature,
                appInfo, certificateValidityTime,
                result.isStream());
        assembleAndSavePreloadJson(context, loaderInfo);
    }

    private PreloadInfo getPreloadInfo(String remoteAppCertificate, String remoteAppSignature,
            AppInfo appInfo, long certificateValidityTime, boolean stream) {
        // Only certificate, validity time, package name, signature and stream flag are filled;
        // icon, size and game keys are left untouched.
        PreloadInfo preloadInfo = new PreloadInfo();
        preloadInfo.setCertificate(remoteAppCertificate);
        preloadInfo.setCertificateValidityTime(certificateValidityTime);
        preloadInfo.setPkgName(appInfo.getPackageName());
        preloadInfo.setSignature(remoteAppSignature);
        preloadInfo.setStreamLoad(stream);
        return preloadInfo;
    }

    /**
     * Checks whether the recorded process of the package is still alive.
     */
    private boolean isTargetAppRunning(String packageName, List<AppProcessItem> appProcessItemList,
            List<ActivityManager.RunningAppProcessInfo> aliveProcessNameList) {
        // An empty package name is never treated as running.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        int processId = 0;
        String processName = null;
        // Only fastapp and webapp records count; when several match, the last one in the list
        // supplies the process name and pid.
        if (appProcessItemList != null && !appProcessItemList.isEmpty()) {
            for (AppProcessItem appProcessItem : appProcessItemList) {
                if (packageName.equals(appProcessItem.getPackageName())
                        && ("fastapp".equals(appProcessItem.getAppType())
                        || "webapp".equals(appProcessItem.getAppType()))) {
                    processName = appProcessItem.getProcessName();
                    processId = appProcessItem.getProcessId();
                }
            }
        }
        // A pid of 0 counts as no record; a process is alive only when both its name and pid match
        // an entry in the running list.
        if (!TextUtils.isEmpty(processName) && processId != 0 && aliveProcessNameList != null
                && !aliveProcessNameList.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : aliveProcessNameList) {
                if (processName.equals(runningAppProcessInfo.processName)
                        && processId == runningAppProcessInfo.pid) {
                    FastLogUtils.i(TAG, "target app is running, resume it.");
                    return true;
                }
            }
        }
        return false;
    }

    private String queryRpkCertificate(Context context, String packageName) {
        // An empty preference value is treated as an empty object.
        String preloadInfo = FastAppPreferences.getInstance(context)
                .getStringByProvider("preloadPackageInfo", "");
        JSONObject preloadInfoJson = new JSONObject();
        if (!TextUtils.isEmpty(preloadInfo)) {
            preloadInfoJson = JSON.parseObject(preloadInfo);
        }
        try {
            JSONObject srcPkgJson = new JSONObject();
            if (preloadInfoJson.containsKey(packageName)) {
                srcPkgJson = preloadInfoJson
                        .getJSONObject(packageName);
                JSONObject jsonObject = srcPkgJson.getJSONObject(packageName);
                if (jsonObject != null) {
                    FastLogUtils.d(TAG, "");
                }
            }
            // Returns null when the package has no entry or the entry has no certificate, and an
            // empty string only after a JSONException.
            return srcPkgJson.getString(PRELOAD_CETIFICATE);
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "parse json error");
        }
        return "";
    }

    private void assembleAndSavePreloadJson(Context context, PreloadInfo preloadInfo) {
        // Read-modify-write of the whole JSON: an existing package entry is kept and five keys
        // overwritten in it, so keys such as packageSize survive.
        String savedPreloadJson = FastAppPreferences.getInstance(context)
                .getStringByProvider("preloadPackageInfo", "");
        JSONObject preloadInfoJson = new JSONObject();
        if (!TextUtils.isEmpty(savedPreloadJson)) {
            preloadInfoJson = JSON.parseObject(savedPreloadJson);
        }
        try {
            JSONObject srcPkgJson = new JSONObject();

            if (preloadInfoJson.containsKey(preloadInfo.getPkgName())) {
                srcPkgJson = preloadInfoJson.getJSONObject(preloadInfo.getPkgName());
            }
            srcPkgJson.put(PRELOAD_CETIFICATE, preloadInfo.getCertificate());
            srcPkgJson.put(PRELOAD_SIGNATURE, preloadInfo.getSignature());
            srcPkgJson.put(PRELOAD_CETIFICATE_TIME, preloadInfo.getCertificateValidityTime());
            srcPkgJson.put(PRELOAD_IS_STREAM_LOAD, preloadInfo.isStreamLoad());
            srcPkgJson.put(PRELOAD_DONE, true);
            // The entry is put back under its package name, which also adds it for a package not
            // seen before.
            preloadInfoJson.put(preloadInfo.getPkgName(), srcPkgJson);
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "parse json error");
        }
        // The JSON is written back even after a JSONException, in which case it holds what was
        // read.
        FastAppPreferences.getInstance(context)
                .putStringByProvider("preloadPackageInfo", preloadInfoJson.toJSONString());
        FastLogUtils.d(TAG, "preloadInfo  : " + preloadInfoJson.toJSONString());
    }

    private void moveToOfficialPathIfNeeded(Context context, RpkDownloadResult result, String pkgName,
            File srcFile) {
        // The early returns come before any deletion, so nothing is removed for non-normal results
        // or a null package name.
        if (result == null || !result.isNormal()) {
            return;
        }
        if (pkgName == null) {
            return;
        }
        File destFile = AppFileUtils.getResourceEngineDir(context, pkgName, false);
        // The existing directory is deleted before the source null check, so a null source still
        // leaves the package without its old files.
        if (destFile.exists()) {
            UnzipUtils.deleteFile(destFile);
        }

        if (srcFile == null) {
            return;
        }
        // On success the canonical path is computed but not used; failure is only logged and the
        // source directory stays in the temporary root.
        if (srcFile.renameTo(destFile)) {
            FileUtil.getCanonicalPath(destFile);
        } else {
            FastLogUtils.e(TAG, "rename to newfile failed.");
        }
    }

    /**
     * Preload info.
     */
    public static class PreloadInfo {
        private String pkgName;

        /**
         * certificate for the task.
         */
        private String certificate;

        private String signature;

        /**
         * Holds -1 when no validity time was read for the download.
         */
        private long certificateValidityTime;

        private boolean isStreamLoad;

        public String getCertificate() {
            return certificate;
        }

        public long getCertificateValidityTime() {
            return certificateValidityTime;
        }

        public String getPkgName() {
            return pkgName;
        }

        public String getSignature() {
            return signature;
        }

        public boolean isStreamLoad() {
            return isStreamLoad;
        }

        public void setCertificate(String certificate) {
            this.certificate = certificate;
        }

        public void setCertificateValidityTime(long certificateValidityTime) {
            this.certificateValidityTime = certificateValidityTime;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setStreamLoad(boolean streamLoad) {
            this.isStreamLoad = streamLoad;
        }

        @Override
        public String toString() {
            return "LoaderInfo{"
                    + "pkgName='" + pkgName + '\''
                    + ", certificate='" + certificate + '\''
                    + ", signature='" + signature + '\''
                    + ", certificateValidityTime=" + certificateValidityTime
                    + ", isStreamLoad=" + isStreamLoad
                    + '}';
        }
    }
}
