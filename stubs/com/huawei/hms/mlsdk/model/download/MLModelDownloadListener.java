// Stand-in for the HMS ML SDK's MLModelDownloadListener: told how far a model download has come.
package com.huawei.hms.mlsdk.model.download;

public interface MLModelDownloadListener {
    /**
     * @param alreadyDownLength bytes downloaded so far
     * @param totalLength bytes in all, -1 when unknown
     */
    void onProcess(long alreadyDownLength, long totalLength);
}
