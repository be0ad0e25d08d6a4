package com.tortetia.litegames;

/**
 * Turns a source object of one download kind into the UpgradeInfoBean that a download task is
 * assembled from. DownloadTaskAssemblers picks the converter for each DownloadType.
 *
 * @param <T> the source type
 */
public interface Converter<T> {
    UpgradeInfoBean convert(T from);
}
