// Stand-in for the AGD kit's status of one app as its download button sees it. status: 0 no task
// (not installed), 1 downloading, 2 paused, 3 waiting or installing, 4 installed, 5 download
// failed, 6 install failed, 8 cancelled, 9 installed as a fast app; percent -1 when there is no
// progress to show.
package com.tortetia.litegames;

public class AppDownloadStatus {
    public final String packageName;

    public int status;

    public int percent;

    public AppDownloadStatus(String packageName, int status, int percent) {
        this.packageName = packageName;
        this.status = status;
        this.percent = percent;
    }

    @Override
    public String toString() {
        return "AppDownloadStatus{packageName=" + packageName + ", status=" + status + ", percent=" + percent + "}";
    }
}
