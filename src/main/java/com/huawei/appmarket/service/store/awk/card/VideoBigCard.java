/*
 * Big card that plays a video inside a rounded container. setData sizes the container, then
 * compares the video and poster URLs cached in the container's tags with the bean's. If both
 * match, it returns early, so a view that is bound again to the same content keeps its player
 * state. Otherwise it caches the new URLs, gives the player a new media description, loads the
 * poster into the player's back image at a 16:9 size and registers reporting info under the
 * player's video key.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.appgallery.aguikit.device.HwColumnSystemUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardEventListener;
import com.huawei.appgallery.videokit.api.VideoBaseInfo;
import com.huawei.appgallery.videokit.api.WiseVideoView;
import com.huawei.appmarket.framework.widget.RoundCornerLayout;
import com.huawei.appmarket.service.store.awk.bean.SafeAppCardBean;
import com.huawei.appmarket.support.imagecache.ImageUtils;
import com.huawei.appmarket.support.video.CardVideoManager;
import com.huawei.appmarket.support.video.control.CardVideoBaseInfo;
import com.huawei.appmarket.support.video.util.VideoUtil;
import com.huawei.appmarket.wisedist.R;

public class VideoBigCard extends AbstractBigCard {

    /**
     * Ratio passed to resize for the container's height.
     */
    private static final float VIDEO_HEIGHT_RATIO = 16f;

    private WiseVideoView videoPlayer;
    private RoundCornerLayout roundCornerLayoutVideo;

    @Override
    public String getExposureAnchor() {
        // This card type reports an empty exposure anchor.
        return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.wisedist_bigcard_video_item;
    }

    @Override
    public void initView() {
        roundCornerLayoutVideo = (RoundCornerLayout) rootView.findViewById(R.id.video_container);
        videoPlayer = (WiseVideoView) rootView.findViewById(R.id.video_player);
    }

    @Override
    protected void resize(View view, float roate) {
        LinearLayout.LayoutParams itemLayout = new LinearLayout.LayoutParams(view.getLayoutParams());
        // Uses the screen padding values, so the margins follow the device's screen padding.
        int paddingStart = ScreenUiHelper.getScreenPaddingStart(mContext);
        int paddingEnd = ScreenUiHelper.getScreenPaddingEnd(mContext);
        int fullScreenWidth = ScreenUiHelper.getScreenWidth(mContext) - paddingStart - paddingEnd;
        // With 4 columns the full padded width is used. Otherwise the content-type margin is
        // subtracted.
        int calcWidth = HwColumnSystemUtils.getColumnCount(mContext) == 4
        ? fullScreenWidth : fullScreenWidth - HwColumnSystemUtils.getContentTypeMargin(mContext);
        itemLayout.leftMargin = paddingStart;
        itemLayout.rightMargin = paddingEnd;

        // Height is derived from the ratio and calcWidth. New params are then applied and a layout
        // pass is requested.
        calculateViewHeight(itemLayout, roate, calcWidth);
        view.setLayoutParams(itemLayout);

        view.requestLayout();
    }

    @Override
    public void setData(SafeAppCard safeAppCard, SafeAppCardBean safeAppCardBean, CardEventListener cardEventListener, Context context,
                        int resId) {
        super.setData(safeAppCard, safeAppCardBean, cardEventListener, context, resId);

        setDesViewData(safeAppCardBean, this);

        // Runs before the early return, so the container is sized on every bind, even when the
        // content has not changed.
        resize(roundCornerLayoutVideo, VIDEO_HEIGHT_RATIO);
        int imageUrlTagId = R.id.tag_horizontal_big_item_video;
        int imageUrlTag = R.id.tag_horizontal_big_item_img;
        // The tag under the video id holds the last video URL, and the tag under the img id holds
        // the last poster URL.
        String imageUrl = (String) roundCornerLayoutVideo.getTag(imageUrlTagId);
        String posterUrl = (String) roundCornerLayoutVideo.getTag(imageUrlTag);

        // In the bean, the second big-card URL is the poster and the first is the video.
        String newImageUrl = safeAppCardBean.getSearchBigCardSecUrl_();
        String newVideoUrl = safeAppCardBean.getSearchBigCardUrl_();
        // A match on both the video URL and the poster URL returns early. When either of the
        // two changes, the player is given the new content.
        if ((!TextUtils.isEmpty(imageUrl) && imageUrl.equals(newVideoUrl))
                && !TextUtils.isEmpty(posterUrl) && posterUrl.equals(newImageUrl)) {
            // 视频和posterurl都相同，不进行视频播放器的赋值
            return;
        }
        //第一个tag存video url  第二个tag存poster url
        roundCornerLayoutVideo.setTag(imageUrlTagId, newVideoUrl);
        // The tags are updated even when the player is missing, so a later bind with the same URLs
        // will return early.
        roundCornerLayoutVideo.setTag(imageUrlTag, newImageUrl);
        // The player, image loading and reporting are all skipped when the layout has no player
        // view.
        if (videoPlayer != null) {
            //视频播放
            VideoBaseInfo videoBase = new VideoBaseInfo.Builder()
                    .setMediaId(safeAppCardBean.getVideoId_())
                    .setPostUrl(newImageUrl)
                    .setMediaUrl(newVideoUrl)
                    .setNeedCache(true)
                    .build();
            videoPlayer.setBaseInfo(videoBase);

            //图片量化
            int width = ScreenUiHelper.getColumnLayoutWidth(null, 0);
            // 0.5625 is 9/16. A width of 1080 gives 607.5, which the int cast truncates to 607.
            int height = (int) (0.5625f * width);
            ImageUtils.asynLoadImage(width, height, videoPlayer.getBackImage(), newImageUrl);
            // Reporting is registered only after the player has its new base info, and only when a
            // player exists.
            initBiReport(safeAppCardBean);
        }
    }

    /**
     * Builds reporting metadata from the bean and stores it in CardVideoManager under this
     * player's video key. It reads the player, so it must only be called when videoPlayer is
     * non-null. The package name is passed as the app name.
     */
    private void initBiReport(SafeAppCardBean safeAppCardBean) {
        CardVideoBaseInfo videoBiInfo = new CardVideoBaseInfo.Builder()
                .setVideoId(safeAppCardBean.getVideoId_())
                .setVideoPosterUrl(safeAppCardBean.getSearchBigCardSecUrl_())
                .setVideoUrl(safeAppCardBean.getSearchBigCardUrl_())
                .setAppId(safeAppCardBean.getAppid_())
                .setLogId(safeAppCardBean.getLogId_())
                .setLogSource(safeAppCardBean.getVideoPosition_())
                .setSpId(VideoUtil.getVideoSpId(safeAppCardBean.sp_))
                .setAppName(safeAppCardBean.getPackage_())
                .build();

        CardVideoManager.getInstance().setVideoBaseInfo(videoPlayer.getVideoKey(), videoBiInfo);
    }
}
