package com.tortetia.litegames;

import com.huawei.appmarket.service.obb.bean.DownloadDTO;

/**
 * Turns a source object of one download kind into the DownloadDTO that a download task is
 * assembled from. DownloadTaskAssemblers picks the converter for each DownloadType.
 *
 * @param <T> the source type
 */
public interface Converter<T> {
    DownloadDTO convert(T from);
}
