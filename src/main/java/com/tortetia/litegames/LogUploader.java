/*
 * Uploads a log file to the server using details from a DownloadTaskInfo and reports success as a
 * boolean. reportLog picks the caller's file or builds a zip and passes it to uploadLogFile, which
 * fills an UploadLogRequest and sends it through ServerAgent. Afterwards reportLog removes the
 * zip, but only when it was generated here and the upload succeeded.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.logupload.impl.upload.server.UploadLogRequest;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;

import java.io.File;
import java.io.IOException;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class LogUploader {
    private boolean uploadLogFile(File file, DownloadTaskInfo downloadTaskInfo) {
        if (file != null) {
            try {
                UploadLogRequest uploadLogRequest = new UploadLogRequest();
                uploadLogRequest.setLogfileName(file.getName());
                // State 1 sends the file body as a FILE part named "file"; any other state sends a
                // URI-type request that carries only the file name, description and app id.
                if (downloadTaskInfo.getState() == 1) {
                    uploadLogRequest.setFile(file.getCanonicalPath());
                    uploadLogRequest.setFileParamName("file");
                    uploadLogRequest.setReqContentType(RequestBean.ContentType.FILE);
                } else {
                    uploadLogRequest.setReqContentType(RequestBean.ContentType.URI);
                }
                uploadLogRequest.setDesc(downloadTaskInfo.getUrl());
                uploadLogRequest.setAppId(downloadTaskInfo.getName());
                ResponseBean response = ServerAgent.invokeServer(uploadLogRequest);
                // Success needs both the transport response code and the server's return code to
                // be 0.
                return response.getResponseCode() == 0 && response.getRtnCode_() == 0;
            } catch (IOException e) {
                LogUploadLog.INSTANCE.w("LogReport", "file path exception");
                return false;
            }
        }
        LogUploadLog.INSTANCE.w("LogReport", "uploadFileStream failed.file or param is null");
        return false;
    }

    public boolean reportLog(DownloadTaskInfo state) {
        File file;
        boolean isGeneratedFile;
        if (state.getFile() != null) {
            file = state.getFile();
            isGeneratedFile = false;
        } else {
            // If no zip can be produced and this is null, uploadLogFile logs and returns false.
            file = LogUploadUtils.createZipFile();
            isGeneratedFile = true;
        }
        boolean uploadLogFile = uploadLogFile(file, state);
        // A caller-supplied file is never deleted, and a generated zip is kept when the upload
        // fails.
        if (uploadLogFile && isGeneratedFile) {
            LogUploadUtils.deleteZipFile();
        }
        return uploadLogFile;
    }
}
