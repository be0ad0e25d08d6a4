/*
 * Callbacks through which download and prefetch code reports results: final return codes with a
 * package path, stream results with start size, certificates and hash, and prefetch start and
 * finish.
 */
package com.huawei.hbs2.framework.downloadinservice;

import java.util.List;

public interface DownloadStatusCallback {
    void onGetStreamFastAppResponseWithCertificates(
            String activityID, int retCode, String rpkFilePath, int startSize, List<String> certList, String hash);

    void onGetFastAppResponse(String activityID, int retCode, String rpkFilePath);

    void onGetStreamFastAppResponse(
            String activityID, int retCode, String rpkFilePath, int startSize, String cert, String hash);

    void onFetchFinished();

    void onFetchStart();
}
