package com.huawei.fastapp.api.module.zip;

/**
 * Interface to provide zip information.
 *
 */
public interface ZipAdapter {
    /**
     * Receives the unzip outcome. DefaultZip always passes the String "success" or "fail" as data.
     */
    interface OnResultReceivedListener {
        void onResult(boolean isSuccess, Object data);
    }

    /**
     * Unzip the zip file to the target.
     * @param sourcePath the zip file to be unzipped
     * @param targetPath the dir path to be unzipped to
     */
    void unzip(String sourcePath, String targetPath,
        int type, int callbackId, OnResultReceivedListener listener);

}
