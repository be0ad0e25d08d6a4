/*
 * Binds an InfoFlowAppVideoCardBean to its view holder and chooses a static banner or an inline
 * video player by whether the bean has a video URL. initView gives both views one height derived
 * from the card width and wires the click listeners; bindData then sets visibility, title, tag
 * image and description. For video, bindVideo stores the bound video and banner URLs as tags on
 * the container view, so a recycled view that already shows the same video is not reset. On a
 * change it configures the player and registers autoplay info with CardVideoManager under the
 * player's video key.
 */
package com.huawei.appmarket.service.infoflow.card;

import android.content.Context;
import android.view.View;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.videokit.api.VideoBaseInfo;
import com.huawei.appmarket.service.infoflow.bean.InfoFlowAppVideoCardBean;
import com.huawei.appmarket.service.infoflow.cards.card.BaseInfoFlowCard;
import com.tortetia.litegames.ImageLoader;
import com.tortetia.litegames.ImageUtils2;
import com.tortetia.litegames.VideoUtil;
import com.huawei.appmarket.support.video.CardVideoManager;
import com.huawei.gamebox.DimenUtils;
import com.huawei.gamebox.InfoFlowAppVideoViewHolder;
import com.huawei.gamebox.R;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.support.video.control.CardVideoBaseInfo;

public class InfoFlowAppVideoCard extends BaseInfoFlowCard<InfoFlowAppVideoViewHolder> {
    public InfoFlowAppVideoCard(Context context) {
        super(context);
    }

    /**
     * Builds the autoplay info for this bean and stores it in the shared CardVideoManager under
     * the player's video key, where playback can find it by that key; the app package name is
     * passed as the app name, and sp_ goes through VideoUtil.getSpId.
     */
    private void playAppVideo(InfoFlowAppVideoCardBean infoFlowAppVideoCardBean) {
        CardVideoBaseInfo playerInfo = new CardVideoBaseInfo.Builder().setVideoId(infoFlowAppVideoCardBean.getVideoId()).setAutoPlay(true).setCoverUrl(infoFlowAppVideoCardBean.getBannerUrl()).setPlayUrl(infoFlowAppVideoCardBean.getVideoUrl()).setAppId(infoFlowAppVideoCardBean.getAppId()).setLogId(infoFlowAppVideoCardBean.getLogId()).setLogSource(infoFlowAppVideoCardBean.getLogSource()).setSpId(VideoUtil.getSpId(infoFlowAppVideoCardBean.sp_)).setAppName(infoFlowAppVideoCardBean.getAppPackageName()).build();
        CardVideoManager.getInstance().putPlayerInfo(getViewHolder().videoPlayer.getVideoKey(), playerInfo);
    }

    /**
     * Called only with a non-empty video URL; it compares the URLs kept as view tags with the
     * bean's to decide whether the player needs new data.
     */
    private void bindVideo(InfoFlowAppVideoCardBean infoFlowAppVideoCardBean) {
        int videoUrlTagKey = R.id.video_url_tag;
        int bannerUrlTagKey = R.id.banner_url_tag;
        // Both tags are null on a view that has not been bound yet, and this class only ever sets
        // them to Strings.
        String videoUrlTag = (String) this.containerView.getTag(videoUrlTagKey);
        String bannerUrlTag = (String) this.containerView.getTag(bannerUrlTagKey);
        // Skip rebinding when the same video is already bound.
        if (!StringUtils.isEmpty(videoUrlTag) && videoUrlTag.equals(infoFlowAppVideoCardBean.getVideoUrl())) {
            return;
        }
        // Reached only with a different video URL, so the card is rebound.
        if (StringUtils.isEmpty(bannerUrlTag) || !bannerUrlTag.equals(infoFlowAppVideoCardBean.getBannerUrl()) || !infoFlowAppVideoCardBean.getVideoUrl().equals(videoUrlTag)) {
            String bannerUrl = infoFlowAppVideoCardBean.getBannerUrl();
            String videoUrl = infoFlowAppVideoCardBean.getVideoUrl();
            // The tags are written before the player check, so even a holder without a player
            // remembers these URLs and skips a later rebind of the same video.
            this.containerView.setTag(videoUrlTagKey, videoUrl);
            this.containerView.setTag(bannerUrlTagKey, bannerUrl);
            if (getViewHolder().videoPlayer != null) {
                VideoBaseInfo build = new VideoBaseInfo.Builder().setMediaId(infoFlowAppVideoCardBean.getVideoId()).setPostUrl(bannerUrl).setMediaUrl(videoUrl).build();
                getViewHolder().videoPlayer.setBaseInfo(build);
                ImageLoader.loadImage(getViewHolder().videoPlayer.getCoverImage(), bannerUrl, "image_default_icon");
                playAppVideo(infoFlowAppVideoCardBean);
            }
        }
    }

    @Override
    protected void loadDefaultIcon() {
        ImageLoader.loadImage(this.iconView, currentBean.getIcon(), "app_default_icon");
    }

    @Override
    public void bindData(CardBean cardBean) {
        super.bindData(cardBean);
        if (cardBean instanceof InfoFlowAppVideoCardBean) {
            InfoFlowAppVideoCardBean infoFlowAppVideoCardBean = (InfoFlowAppVideoCardBean) cardBean;
            if (StringUtils.isEmpty(infoFlowAppVideoCardBean.getVideoUrl())) {
                // INVISIBLE rather than GONE keeps the player's height in the layout, so banner
                // and player swap places without the card changing size.
                getViewHolder().videoPlayer.setVisibility(View.INVISIBLE);
                getViewHolder().bannerImage.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(getViewHolder().bannerImage, infoFlowAppVideoCardBean.getBannerUrl(), "image_default_icon");
            } else {
                getViewHolder().videoPlayer.setVisibility(View.VISIBLE);
                getViewHolder().bannerImage.setVisibility(View.INVISIBLE);
                bindVideo(infoFlowAppVideoCardBean);
            }
            // The title; a nonzero image tag shows the tag image beside it.
            this.titleView.setText(infoFlowAppVideoCardBean.getTitle());
            // Nonzero imgTag shows the tag image; zero removes it with GONE so it takes no layout
            // space.
            if (infoFlowAppVideoCardBean.getImgTag() != 0) {
                getViewHolder().tagImage.setVisibility(View.VISIBLE);
                ImageUtils2.loadImage(getViewHolder().tagImage, infoFlowAppVideoCardBean.getTagImageUrl());
                this.titleView.setText(infoFlowAppVideoCardBean.getTitle());
            } else {
                getViewHolder().tagImage.setVisibility(View.GONE);
            }
            bindText(getViewHolder().infoView, infoFlowAppVideoCardBean.getDescription());
            adaptLayout(this.titleView);
        }
    }

    @Override
    public void initView(InfoFlowAppVideoViewHolder viewHolder) {
        super.initView(viewHolder);
        // Banner and player share one height of cardWidth times the video ratio, truncated by the
        // int cast; if the ratio were 0.5, a 1001 px card would give 500.
        int height = (int) (cardWidth * DimenUtils.getVideoRatio());
        getViewHolder().bannerImage.getLayoutParams().height = height;
        getViewHolder().videoPlayer.getLayoutParams().height = height;
        // Order matters: setClickable(false) comes after the listener is set, so the content
        // layout ends up not clickable, while the card layout set next keeps its listener.
        setCardClickListener(getViewHolder().contentLayout);
        getViewHolder().contentLayout.setClickable(false);
        setCardClickListener(getViewHolder().cardLayout);
        bindActionView(getViewHolder().actionView);
        adaptLayout(getViewHolder().subtitleView);
    }
}
