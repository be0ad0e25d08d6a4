/*
 * Big card with the description strip above a video player. initCard sizes the container to 16:9
 * through an overridden layoutView. It skips rebinding when the video and cover URLs tagged on the
 * container match the bean. Otherwise it tags the new URLs, gives the player its media info, loads
 * a cover sized to the screen width and registers autoplay info with CardVideoManager under the
 * player's key. The bean's first big-card URL is the video and its second is the cover.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.appgallery.aguikit.device.ColumnUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.videokit.api.VideoBaseInfo;
import com.huawei.appgallery.videokit.api.WiseVideoView;
import com.huawei.appmarket.framework.widget.RoundCornerLayout;
import com.huawei.appmarket.service.store.awk.bean.SafeAppCardBean;
import com.huawei.appmarket.support.video.CardVideoManager;
import com.huawei.appmarket.wisedist.LayoutResources;
import com.huawei.appmarket.wisedist.ViewIds;
import com.tortetia.litegames.ImageUtils2;
import com.huawei.appmarket.support.video.control.CardVideoBaseInfo;
import com.tortetia.litegames.VideoUtil;

public class VideoCard extends AbstractBigCard {
    private RoundCornerLayout videoContainer;
    private WiseVideoView videoView;


    @Override
    public String getCardTypeName() {
        // An empty name makes the report suffix plain &anchor= and gives an empty label when
        // opening the app.
        return "";
    }

    @Override
    public int getLayoutId() {
        return LayoutResources.video_card;
    }

    @Override
    public void findViews() {
        this.videoContainer = rootView.findViewById(ViewIds.video_container);
        this.videoView = rootView.findViewById(ViewIds.video_view);
    }



    @Override
    protected void layoutView(final View v, float imageRate) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(v.getLayoutParams());

        int l = ScreenUiHelper.getDefaultStartMargin(cardContext);
        int k = ScreenUiHelper.getDefaultEndMargin(cardContext);
        int width = ScreenUiHelper.getScreenWidth(cardContext) - l - k;

        // With exactly 4 columns no extra content margin is subtracted.
        if (ColumnUtils.getColumnCount(cardContext) != 4) {
            int space = ColumnUtils.getContentTypeMargin(cardContext);
            width = width - space;
        }

        lp.leftMargin = l;
        lp.rightMargin = k;
        setWeightedHeight(lp, imageRate, width);
        v.setLayoutParams(lp);
        v.requestLayout();
    }

    @Override
    public void initCard(final SafeAppCard card, final SafeAppCardBean bean, CardDataSource cardData, Context context, int cardPosition) {
        super.initCard(card, bean, cardData, context, cardPosition);
        bindActiveDescription(bean, this);
        // A rate of 16 gives a height of width * 9 / 16, for example 960 gives 540.
        layoutView(videoContainer, 16.0F);

        int videoUrlId = ViewIds.video_url_tag;
        int imgUrlId = ViewIds.image_url_tag;
        // videoView绑定数据
        String videoUrlCache = (String) videoContainer.getTag(videoUrlId);
        String imgUrlTagCache = (String) videoContainer.getTag(imgUrlId);
        String imgUrl = bean.getSearchBigCardSecUrl_();
        String videoUrl = bean.getSearchBigCardUrl_();

        // 如果重复绑定了same data, 不去刷新界面
        if ((!TextUtils.isEmpty(videoUrlCache) && videoUrlCache.equals(videoUrl)) &&
                (!TextUtils.isEmpty(imgUrlTagCache) && imgUrlTagCache.equals(imgUrl))) {
            // This returns only when both cached URLs match the new ones, so a change in either
            // rebinds the player.
            return;
        }

        // These tags are what the next call compares, so a repeat bind with the same two URLs
        // returns before touching the player.
        videoContainer.setTag(videoUrlId, videoUrl);
        videoContainer.setTag(imgUrlId, imgUrl);

        if (null != this.videoView) {
            // 更新基本数据
            VideoBaseInfo baseInfo = new VideoBaseInfo.Builder()
                    .setMediaId(bean.getVideoId_())
                    .setPostUrl(imgUrl)
                    .setMediaUrl(videoUrl).build();
            videoView.setBaseInfo(baseInfo);

            // 按16:9比例加载封面图
            int width = ScreenUiHelper.getScreenWidth(cardContext);
            // 0.5625 is 9/16, so a 1080 px screen loads the cover at 1080 x 607.
            int height = (int) (width * 0.5625F);
            ImageUtils2.loadSizedImage(width, height, videoView.getBackImage(), imgUrl);
            playVideo(bean);
        }
    }


    /**
     * Builds autoplay info with the same video and cover URLs given to the player, plus app, log
     * and position data from the bean. The sp id is derived from the bean's sp_ field.
     */
    private void playVideo(SafeAppCardBean bean) {
        CardVideoBaseInfo playBean = new CardVideoBaseInfo.Builder()
                .setVideoId(bean.getVideoId_())
                .setAutoPlay(true)
                .setCoverUrl(bean.getSearchBigCardSecUrl_())
                .setPlayUrl(bean.getSearchBigCardUrl_())
                .setAppId(bean.getAppid_())
                .setLogId(bean.getLogId_())
                .setLogSource(bean.getVideoPosition_())
                .setSpId(VideoUtil.getSpId(bean.sp_))
                .setAppName(bean.getPackage_()).build();
        // Keyed by the player's own video key so the manager can match this info to this view; it
        // is only reached after the null check on videoView.
        CardVideoManager.getInstance().putPlayerInfo(videoView.getVideoKey(), playBean);
    }
}
