/*
 * Translates download and install status changes into state names and progress callbacks for one
 * native ad's download listener, and ignores events for other packages. onStatusChange picks a
 * path by status type: 2 is handled as a download, and any other type goes through the install
 * mapping. It uses getDownloadState for the state name and reports download or install failures to
 * MaintBi, with text from ERROR_MESSAGES. The paused flag is the only mutable state; it carries a
 * pause across calls so the next active download status can announce RESUME first.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.appgallery.agd.base.api.DownloadStatus;
import com.huawei.appgallery.agd.base.api.IAppStatusListener;
import com.huawei.appgallery.agd.core.impl.report.MaintBi;
import com.huawei.appgallery.agd.nativead.api.DownloadApi;
import com.huawei.appgallery.agd.nativead.impl.NativeAdImpl;

import java.util.HashMap;
import java.util.Map;

public class AppStatusDownloadListener implements IAppStatusListener {
    /**
     * Keys mix download and install codes, and getErrorMessage only reaches the map for 3, 5, -1
     * and -2. So 5 gives "Download fail", -1 gives "Install fail" and -2 gives "Silent install
     * fail", while 3, which is absent, falls back to "Other error".
     */
    private static final Map<Integer, String> ERROR_MESSAGES = new HashMap<>();

    static {
        ERROR_MESSAGES.put(2, "Install success");
        ERROR_MESSAGES.put(-1, "Install fail");
        ERROR_MESSAGES.put(-2, "Silent install fail");
        ERROR_MESSAGES.put(4, "Download success");
        ERROR_MESSAGES.put(8, "Download interrupted");
        ERROR_MESSAGES.put(5, "Download fail");
    }

    private final NativeAdImpl appInfo;
    private final DownloadApi.IAppDownloadListener downloadListener;
    /**
     * Set by download statuses -1, 8 and 6, and cleared on the next status 1, which then emits
     * RESUME before DOWNLOADING.
     */
    private boolean paused = false;

    public AppStatusDownloadListener(@NonNull DownloadApi.IAppDownloadListener downloadListener,
            @NonNull NativeAdImpl appInfo) {
        this.appInfo = appInfo;
        this.downloadListener = downloadListener;
    }

    private static String toDownloadStateName(int status) {
        switch (status) {
            case -1:
            case 6:
            case 8:
                return "PAUSE";
            case 0:
                return "WAITING";
            case 1:
            case 2:
            case 7:
            case 10:
                return "DOWNLOADING";
            case 3:
            case 5:
                return "DOWNLOADFAILED";
            case 4:
                return "DOWNLOADED";
            default:
                return "DOWNLOAD";
        }
    }

    public static String getDownloadState(@NonNull DownloadStatus status) {
        // Type 2 uses the download table, type 1 the install table, and any other type yields
        // "DOWNLOAD"; for example, type 2 with status 7 gives "DOWNLOADING".
        return status.getAgAppStatusType() == 2 ? toDownloadStateName(status.getAgAppStatus()) : (status.getAgAppStatusType() == 1 ? toInstallStateName(status.getAgAppStatus()) : "DOWNLOAD");
    }

    private static String toInstallStateName(int status) {
        switch (status) {
            case -3:
                return "DOWNLOAD";
            case -2:
            case -1:
            default:
                return "DOWNLOAD";
            case 0:
                return "INSTALL";
            case 1:
                return "INSTALLING";
            case 2:
                return "INSTALLED";
        }
    }

    private String getErrorMessage(int status) {
        return ERROR_MESSAGES.containsKey(status) ? ERROR_MESSAGES.get(status) : "Other error";
    }

    @Override
    public void onStatusChange(@NonNull DownloadStatus status) {
        if (!this.appInfo.getPackageName().equals(status.packageName)) {
            return;
        }
        int agAppStatus = status.getAgAppStatus();
        String state = getDownloadState(status);
        String uniqueId = this.appInfo.getUniqueId();
        if (status.getAgAppStatusType() == 2) {
            // Download statuses -1 and 8 both count as a pause, the same as 6 below.
            if (agAppStatus != -1 && agAppStatus != 8) {
                if (agAppStatus == 1) {
                    if (this.paused) {
                        this.downloadListener.onStatusChanged("RESUME", uniqueId);
                        this.paused = false;
                    }

                    this.downloadListener.onStatusChanged("DOWNLOADING", uniqueId);
                } else if (agAppStatus == 2) {
                    // Status 2 only forwards progress and sends no state name.
                    this.downloadListener.onDownloadProgress(status.progress, uniqueId);
                } else if (agAppStatus != 3 && agAppStatus != 5) {
                    // Remaining codes such as 0, 4, 7 or 10 send the mapped name; for example, 4
                    // sends "DOWNLOADED".
                    if (agAppStatus != 6) {
                        this.downloadListener.onStatusChanged(state, uniqueId);
                    } else {
                        this.paused = true;
                        this.downloadListener.onStatusChanged("PAUSE", uniqueId);
                    }
                } else {
                    this.downloadListener.onStatusChanged("DOWNLOADFAILED", uniqueId);
                    MaintBi.reportAgdDownloadFail(this.getErrorMessage(agAppStatus), this.appInfo.getPackageName(), this.appInfo.getSlotId());
                }
            } else {
                this.paused = true;
                this.downloadListener.onStatusChanged("PAUSE", uniqueId);
            }
        } else {
            // For non-download types the mapped name is sent first. Install failures -1 and -2 are
            // then reported, even though both map to "DOWNLOAD".
            this.downloadListener.onStatusChanged(state, uniqueId);
            if (agAppStatus == -1 || agAppStatus == -2) {
                MaintBi.reportAgdAppInstallFail(this.getErrorMessage(agAppStatus), this.appInfo.getPackageName(), this.appInfo.getSlotId());
            }
        }
    }
}
