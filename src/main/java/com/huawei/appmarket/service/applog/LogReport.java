/*
 * Zips the app log and uploads it to the store server, deleting the zip once the upload succeeds.
 * uploadLog builds an AbstractParamCreater that supplies the request parameters, the target URL
 * and a parser for the server reply. It then zips the log with getZipFile and hands both to
 * AppLogUpload. The zip lives at the report log path from StorageManage, which deleteZipLog also
 * removes.
 */
package com.huawei.appmarket.service.applog;

import android.content.Context;

import com.huawei.appgallery.base.os.HwBuildEx;
import com.huawei.appgallery.base.os.HwDeviceIdEx;
import com.huawei.appgallery.base.utils.HEX;
import com.huawei.appgallery.base.utils.SHA256;
import com.huawei.appgallery.foundation.store.session.HcridSession;
import com.huawei.appgallery.serverreqkit.api.bean.ServerAddrConfig;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.foundation.utils.FileUtil;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.applog.upload.AbstractParamCreater;
import com.huawei.appmarket.support.common.StorageManage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

public class LogReport {
    private static final String TAG = "LogReport";

    /**
     * A failed delete is only logged, so a stale zip can stay on disk until the next getZipFile
     * truncates it.
     */
    private static void deleteZipLog(Context context) {
        File file = new File(StorageManage.getReportLogFileName(context));
        if (file.exists() && !file.delete()) {
            HiAppLog.w(TAG, "zipFile delete error.");
        }
    }

    /**
     * Zips the app log into the report log file. Returns null when there is no app log.
     */
    public static File getZipFile(Context context) {
        ZipOutputStream zipOutputStream = null;
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        File file = null;
        try {
            String appLog = StorageManage.getAppLog(context);
            if (StringUtils.isBlank(appLog)) {
                return null;
            }
            File logFile = new File(appLog);
            file = new File(StorageManage.getReportLogFileName(context));
            fileOutputStream = new FileOutputStream(file);
            // 1048576 bytes gives a 1 MiB buffer in front of the file stream.
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream, 1048576);
            zipOutputStream = new ZipOutputStream(bufferedOutputStream);
            LogFileUtil.zipFile(logFile, zipOutputStream, file.getName());
        } catch (FileNotFoundException e) {
            HiAppLog.e(TAG, "getZipFile, FileNotFoundException ");
        } catch (IOException e) {
            HiAppLog.e(TAG, "getZipFile, IOException: " + e.toString());
        } finally {
            // The zip stream closes first so it writes its remaining entry data and central
            // directory through the buffer before the lower streams close.
            FileUtil.close(zipOutputStream);
            FileUtil.close(bufferedOutputStream);
            FileUtil.close(fileOutputStream);
        }
        return file;
    }

    public static boolean uploadLog(Context context) {
        AppLogUpload appLogUpload = new AppLogUpload();
        AbstractParamCreater paramCreater = new AbstractParamCreater() {
            public Map<String, String> genParams(String str) {
                // LinkedHashMap keeps insertion order, and the keys below are added in ASCII order
                // (deviceId, deviceIdType, logId, logfileName, method, sign, ts), so the
                // parameters come out sorted.
                LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
                HiAppLog.d(LogReport.TAG, "start genParams...");
                String timestamp = String.valueOf(System.currentTimeMillis());
                String logId = "";
                try {
                    // The log id is the hex-encoded SHA-256 digest of the device serial; if
                    // reading the serial throws SecurityException, it keeps its empty initial
                    // value.
                    logId = HEX.encodeString(SHA256.digest(HwBuildEx.getSerial()), true);
                } catch (SecurityException e) {
                    HiAppLog.e(LogReport.TAG, "logreport SecurityException");
                }
                HwDeviceIdEx.UniqueId uniqueId = new HwDeviceIdEx(ApplicationWrapper.getInstance().getContext()).getUniqueId();
                putParams(linkedHashMap, "deviceId", uniqueId.id);
                putParams(linkedHashMap, "deviceIdType", String.valueOf(uniqueId.type));
                putParams(linkedHashMap, "logId", logId);
                putParams(linkedHashMap, "logfileName", str);
                putParams(linkedHashMap, "method", "client.uploadLog");
                putParams(linkedHashMap, "sign", HcridSession.getInstance().getSign());
                putParams(linkedHashMap, "ts", timestamp);
                return linkedHashMap;
            }

            public String getUploadUrl() {
                // "clientApi" is appended directly to the configured store address, with no
                // separator added.
                return ServerAddrConfig.getAddr("server.store") + "clientApi";
            }

            // Succeeds only when the reply is JSON with rtnCode 0; for example, {"rtnCode":1} logs
            // retCode 1 and returns false, and unparsable text or a missing field also returns
            // false.
            public boolean parseResult(String str) {
                try {
                    HiAppLog.d(LogReport.TAG, "start parseResult...");
                    int i = new JSONObject(str).getInt("rtnCode");
                    if (i == 0) {
                        return true;
                    }
                    HiAppLog.w(LogReport.TAG, "LogReport error, retCode:" + i);
                    return false;
                } catch (Exception e) {
                    HiAppLog.w(LogReport.TAG, "LogReport Exception " + e.toString());
                    return false;
                }
            }
        };
        // When there is an app log, the zip is rebuilt on every call; it is removed only after a
        // reported success, so a failed upload leaves it on disk.
        File zipFile = getZipFile(context);
        boolean uploadFileStream = appLogUpload.uploadFileStream(zipFile, paramCreater);
        if (uploadFileStream) {
            deleteZipLog(context);
        }
        return uploadFileStream;
    }
}
