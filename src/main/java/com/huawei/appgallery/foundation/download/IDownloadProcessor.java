/*
 * Single callback that receives a process type and non-null data.
 */
package com.huawei.appgallery.foundation.download;

import androidx.annotation.NonNull;

public interface IDownloadProcessor {
    void onProcess(int processType, @NonNull Object data);
}
