/*
 * Builds a VideoInfo2 from a post's VideoInfo fields and stores it in VideoPlayerManager under the
 * caller's key.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.forum.base.card.bean.VideoInfo;
import com.huawei.appmarket.support.video.VideoPlayerManager;

public class VideoPlayUtil {
    /**
     * 根据帖子的视频信息构建视频数据，并按key交给视频管理类
     */
    public static void playVideo(String cacheKey, VideoInfo videoInfo) {
        // A null key or null video info returns without storing anything, leaving any entry
        // already under that key untouched.
        if (cacheKey == null || videoInfo == null) {
            return;
        }

        VideoInfo2.Builder builder = new VideoInfo2.Builder();
        builder.setVideoId(videoInfo.getVideoId_())   // 视频ID
                .setUrl(videoInfo.getBannerUrl_())
                .setTitle(videoInfo.getVideoUrl_())   // 视频播放地址
                .setTag(videoInfo.getLogId_())   // LOG_ID
                .setDuration(videoInfo.getLogSource_())
                .setThumbnail(videoInfo.getSpId_())
                .setDescription(videoInfo.getAppName_());

        VideoInfo2 video = builder.build();
        VideoPlayerManager.getInstance().putVideoInfo(cacheKey, video);
    }
}
