/*
 * Measures how long an album page stays open and reports it, working with AudioPlayerManager.
 * getStartTime is called on entering the page and reportPlayTime on leaving it. While this page's
 * audio keeps playing, the start time is stored in the manager instead of being reported, so a
 * later call to getStartTime continues the same span. The two methods also set and clear the
 * manager's current flag.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.audiokit.impl.AudioPlayerManager;

import java.util.LinkedHashMap;

public class PlayTimeReporter {

    /**
     * 上传专辑页播放时长
     */
    public static void reportPlayTime(int serviceType, String ownerView, long pageStartTime) {
        if (AudioPlayerManager.getInstance().isCurrentPlaying(serviceType, ownerView)) {
            AudioPlayerManager.getInstance().setPageStartTime(pageStartTime);
        } else {
            // Elapsed time is now minus pageStartTime; for example, a start of 1000 and a current
            // time of 4000 report times as "3000".
            AnalyticsApi.onEvent("340103", buildReportParams(System.currentTimeMillis() - pageStartTime, ownerView,
                                                                    String.valueOf(serviceType)));
        }
        // This clears the flag that getStartTime set for the same service type and owner view.
        if (AudioPlayerManager.getInstance().isCurrentById(serviceType, ownerView)) {
            AudioPlayerManager.getInstance().setCurrentFlag(false);
        }
    }

    /**
     * 获取进入专辑页的时间
     */
    public static long getStartTime(int serviceType, String ownerView) {
        long startTime;
        boolean isPlaying = AudioPlayerManager.getInstance().isCurrentPlaying(serviceType, ownerView);
        long pageStartTime = AudioPlayerManager.getInstance().getPageStartTime();
        // -1 marks that no start time is stored, so a fresh timestamp is taken instead.
        if (isPlaying && pageStartTime != -1) {
            startTime = AudioPlayerManager.getInstance().getPageStartTime();
        } else {
            startTime = System.currentTimeMillis();
        }
        if (AudioPlayerManager.getInstance().isCurrentById(serviceType, ownerView)) {
            AudioPlayerManager.getInstance().setCurrentFlag(true);
        }
        return startTime;
    }

    /**
     *
     * 构造音频播放数据的上传参数
     * @param playTime  播放时间
     * @param serviceType 音频的类型
     * @param logId 上传专辑Id
     * @param playMode 播放模式
     * @param logSource 上传专辑来源
     * @return 上传参数
     */
    public static LinkedHashMap<String, String> buildPlayParams(long playTime, int serviceType, String logId, int playMode,String logSource) {
        // LinkedHashMap keeps the parameters in insertion order.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("playTime", String.valueOf(playTime));
        params.put("service_type", String.valueOf(serviceType));
        params.put("logId", logId);
        params.put("PlayMode", String.valueOf(playMode));
        params.put("logSource",logSource);
        return params;
    }
    /**
     * 构造页面停留时长的上传参数
     * @param times 停留时长
     * @param ownerView 当前页标识
     * @param serviceType 页面类型
     * @return 上传参数
     */
    public static LinkedHashMap<String, String> buildReportParams(long times, String ownerView, String serviceType) {
        LinkedHashMap<String, String> params = new LinkedHashMap<> ();
        params.put("times", String.valueOf(times));
        params.put("ownerView", ownerView);
        params.put("service_type", serviceType);
        return params;
    }
}
