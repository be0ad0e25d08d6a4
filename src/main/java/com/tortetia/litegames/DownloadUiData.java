package com.tortetia.litegames;

/**
 * A download status or progress of the offline download queue as the network-less zone's cards
 * take it: the engine's package, status and progress, with the app id of the zone's game of that
 * package (null when the zone has no such game).
 */
public class DownloadUiData extends DownloadStatusInfo {
    private final String appId;

    public DownloadUiData(DownloadStatusInfo statusInfo, String appId) {
        super(statusInfo.getPackageName(), statusInfo.getStatus(), statusInfo.getProgress());
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
