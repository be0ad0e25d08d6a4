package com.huawei.appmarket.service.applog.upload;

import java.util.Map;

/**
 * What a log upload sends and where: the form fields for the uploaded file, the server address,
 * and how the server's answer is read.
 */
public interface ILogUploadParamCreater {
    /**
     * @param fileName name of the uploaded log file
     * @return the form fields sent with the file, in order
     */
    Map<String, String> genParams(String fileName);

    String getUploadUrl();

    /**
     * @return whether the server's answer says the upload succeeded
     */
    boolean parseResult(String response);
}
