// Stand-in for the HMS ML SDK's model DownloadCallback: told the progress of a model download and
// how it ended.
package com.huawei.hms.mlsdk.model.download.custommodel;

import java.io.File;

public interface DownloadCallback {
    void onProgress(long downloadedSize, long totalSize);

    void onError(String modelName, Exception err);

    void onComplete(String modelName, File file);
}
