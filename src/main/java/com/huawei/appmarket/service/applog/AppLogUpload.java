package com.huawei.appmarket.service.applog;

import com.huawei.appmarket.sdk.foundation.http.OKHttpManager;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.service.applog.upload.ILogUploadParamCreater;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Uploads a log file to the server as a multipart form: the fields of the param creater and the
 * file itself under "file". Runs on the calling thread.
 */
public class AppLogUpload {
    private static final String TAG = "AppLogUpload";

    /**
     * @return true when the server took the file, as the param creater reads its answer; false
     *         for a missing file, a network error or an HTTP error
     */
    public boolean uploadFileStream(File file, ILogUploadParamCreater paramCreater) {
        if (file == null || !file.isFile() || paramCreater == null) {
            HiAppLog.w(TAG, "no log file to upload");
            return false;
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        Map<String, String> params = paramCreater.genParams(file.getName());
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                multipart.addFormDataPart(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
        }
        multipart.addFormDataPart("file", file.getName(),
                RequestBody.create(file, MediaType.parse("application/zip")));
        Request request = new Request.Builder().url(paramCreater.getUploadUrl()).post(multipart.build()).build();
        try (Response response = OKHttpManager.getCommonHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                HiAppLog.w(TAG, "upload log failed, http code: " + response.code());
                return false;
            }
            return paramCreater.parseResult(body.string());
        } catch (IOException | IllegalArgumentException e) {
            HiAppLog.e(TAG, "upload log error: " + e.getClass().getSimpleName());
            return false;
        }
    }
}
