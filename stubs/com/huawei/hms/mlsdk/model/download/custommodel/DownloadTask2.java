// Stand-in for the HMS ML SDK's model download task: the manager reads whether a task's call is
// still running.
package com.huawei.hms.mlsdk.model.download.custommodel;

import okhttp3.Call;

public class DownloadTask2 {
    /**
     * The running call; null before start and after the download ends.
     */
    public volatile Call call;
}
