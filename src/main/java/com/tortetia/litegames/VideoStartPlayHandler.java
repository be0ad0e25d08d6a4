/*
 * Reports the result of starting video playback. The method gathers the play URL and its host, the
 * video and provider ids, SDK and system versions, the device model and id, the id type and the
 * network type. These are sent through OperationReporter under the tag ClassTagResolver resolves
 * for this class, and the reports are then flushed. getEventType and getKeyNames describe the
 * event for the ErrorCodeReporter base.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.base.os.HwDeviceIdEx;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.net.MalformedURLException;
import java.net.URL;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;

public class VideoStartPlayHandler extends ErrorCodeReporter {

    public static void reportStartResult(VideoInfo2 videoInfo, String startResult) {
        // A null videoInfo sends nothing.
        if (videoInfo == null) {
            return;
        }

        // The URL is read from getTitle(), and its host becomes serverIP.
        String playUrl = videoInfo.getTitle();
        String serverIP = null;
        try {
            serverIP = new URL(playUrl).getHost();
        } catch (MalformedURLException e) {
            // On a malformed URL, serverIP stays null and the report is still sent.
            AppLogger2.logWarning("VideoStartPlayHandler", "Parse video url error");
        }

        String timestamp = String.valueOf(System.currentTimeMillis());
        String videoId = videoInfo.getVideoId();
        String spId = videoInfo.getThumbnail();
        String appName = videoInfo.getDescription();
        String sdkVersion = String.valueOf(VideoUtil.getVersionCode());
        String androidVersion = DeviceInfo2.getInstance().getEmuiVersion();
        String emuiVersion = DeviceUtil.getSdkVersion();
        String model = DeviceUtil.getModel();
        String deviceId = UserSession.getInstance().getDeviceId();
        // Reports the type of HwDeviceIdEx's unique id as a string, not the id itself.
        String deviceType = String.valueOf(new HwDeviceIdEx(ApplicationWrapper.getInstance().getContext()).getUniqueId().type);
        String netType = String.valueOf(NetworkUtil.getCurrNetType(ApplicationWrapper.getInstance().getContext()));
        OperationReporter.reportEventByHandler(ClassTagResolver.resolve(VideoStartPlayHandler.class),
                timestamp, appName, playUrl, videoId, spId, sdkVersion, androidVersion,
                emuiVersion, model, deviceId, deviceType, serverIP, netType, startResult);
        // Flushes after every single report.
        OperationReporter.flushReports();
    }

    @Override
    public String getEventType() {
        // Appends "048" to the value from SharedStringHolder.
        return SharedStringHolder.getValue() + "048";
    }

    @Override
    protected String[] getKeyNames() {
        // These 14 names match the 14 values that reportStartResult passes after the tag.
        return new String[] {"timeStamp", "appName", "playUrl", "videoId", "spId", "sdkVersion",
                "emuiVersion", "androidVersion", "model", "deviceId", "deviceType", "serverIP",
                "netType","startResult"};
    }
}
