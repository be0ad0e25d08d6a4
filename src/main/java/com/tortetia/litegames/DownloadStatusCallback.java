package com.tortetia.litegames;

import java.util.List;

/**
 * Told when the status of one or more downloads changes.
 */
public interface DownloadStatusCallback {
    void onStatusChanged(List<DownloadStatusInfo> statusInfoList);
}
