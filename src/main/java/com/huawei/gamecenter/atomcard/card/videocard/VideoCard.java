/*
 * Builds and binds a card that plays a video over a cover image. build inflates the layout and
 * keeps the corner layout, container and video view, so it must run before setData, which returns
 * early while container is null. setData skips the bind when the container's tags already hold the
 * same video or poster URL. Otherwise it applies corner radii, creates the controller once,
 * configures the video view and registers play info with VideoPlayerManager. Sizing waits for
 * layout: a posted runnable checks the container width and, if it is still zero, installs a
 * one-shot global layout listener that sizes the container and loads the cover image.
 */
package com.huawei.gamecenter.atomcard.card.videocard;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.huawei.appgallery.videokit.api.WiseVideoView;
import com.huawei.appgallery.videokit.api.VideoParams;
import com.huawei.appgallery.videokit.impl.WiseVideoCardController;
import com.huawei.appgallery.videokit.impl.controller.BaseVideoController;
import com.huawei.appmarket.framework.widget.RoundCornerLayout;
import com.huawei.appmarket.support.video.VideoPlayerManager;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.gamecenter.atomcard.card.BaseBehaviorCard;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AtomCardLog;
import com.tortetia.litegames.ImageCache;
import com.tortetia.litegames.ImageLoadOptions;
import com.tortetia.litegames.ImageResIds;
import com.tortetia.litegames.LayoutIds;
import com.tortetia.litegames.UiHelper;
import com.tortetia.litegames.VideoInfo2;
import com.tortetia.litegames.ViewIds;

public class VideoCard extends BaseBehaviorCard<VideoCardData> {

    protected RoundCornerLayout cornerLayout;

    protected RelativeLayout container;

    protected WiseVideoView videoView;

    protected BaseVideoController videoController;

    /**
     * One-shot listener for the case where the container had no width when the posted sizing ran;
     * it carries the card data and video parameters so it can finish that work on the first layout
     * pass.
     */
    private class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private final VideoCardData cardData;
        private final ViewGroup container;
        private final VideoParams videoInfo;

        public LayoutSizeListener(ViewGroup parentLayout, VideoCardData videoCardData,
                                  VideoParams videoInfo) {
            this.container = parentLayout;
            this.cardData = videoCardData;
            this.videoInfo = videoInfo;
        }

        @Override
        public void onGlobalLayout() {
            // The listener removes itself before resizing, because applyVideoSize calls
            // setLayoutParams, which causes another layout pass that would otherwise run this
            // again and reload the image.
            ViewTreeObserver removeObs = container.getViewTreeObserver();
            if (removeObs != null) {
                removeObs.removeOnGlobalLayoutListener(this);
            }
            cardData.applyVideoSize(container);
            loadBackImage(videoInfo.getCoverUrl());
        }
    }

    @Override
    public String getCardId() {
        return "0";
    }

    @Override
    public String getDetailId() {
        return getData() != null ? getData().getDetailId() : "";
    }

    @Override
    public String getGcId() {
        return getData() != null ? getData().getGcId() : "";
    }

    /**
     * The controller is created on the first bind only and reused by later setData calls on the
     * same card; subclasses can override this to supply another controller.
     */
    protected void initController(Context context) {
        if (videoController == null) {
            videoController = new WiseVideoCardController(context);
        }
    }

    /**
     * Returns without loading when there is no video view or no "ImageLoader" module is
     * registered. The decode size comes from videoWidth and videoHeight when both are nonzero;
     * otherwise the back image's width is used with height = width * aspectRatio, e.g. width 1080
     * and ratio 0.5625 give 607.5, truncated to 607.
     */
    protected void loadBackImage(String thumbnail) {
        if (videoView == null) {
            return;
        }

        Module imageLoaderModule = ComponentRepository.getRepository().lookup("ImageLoader");
        if (imageLoaderModule == null) {
            return;
        }
        // This width is 0 until the back image has been laid out, which is why both callers only
        // reach here after the container has a positive width or a layout pass has happened.
        int viewWidth = videoView.getBackImage().getWidth();
        int viewHeight;
        if (getData().videoWidth != 0 && getData().videoHeight != 0) {
            viewWidth = getData().videoWidth;
            viewHeight = getData().videoHeight;
        } else {
            viewHeight = (int) (viewWidth * getData().aspectRatio);
        }
        ImageCache imageLoader = imageLoaderModule.create(ImageCache.class);
        // 加载默认占位图
        ImageLoadOptions options = new ImageLoadOptions.Builder2().setImageView(videoView.getBackImage())
                .setWidth(viewWidth)
                .setHeight(viewHeight)
                .setPlaceholderRes(ImageResIds.tertiary_image)
                .build();
        imageLoader.loadImage(thumbnail, options);
    }

    @Override
    protected View build(FLContext context, ViewGroup container) {
        // attachToRoot is false because the returned view is attached by the caller, not here.
        View view = LayoutInflater.from(container.getContext()).inflate(LayoutIds.video_card, container, false);
        this.cornerLayout = (RoundCornerLayout) view.findViewById(ViewIds.corner_layout);
        this.container = (RelativeLayout) view.findViewById(ViewIds.video_container);
        this.videoView = (WiseVideoView) view.findViewById(ViewIds.video_view);

        return view;
    }

    @Override
    protected void setData(FLContext ctx, FLCardDataGroup group, VideoCardData cardData) {
        // A null container means build has not run; nothing is tagged or configured in that case.
        if (cardData == null || this.container == null) {
            AtomCardLog.LOG.w("VideoCard", "setData, cardData or container is null");
            return;
        }
        super.setData(ctx, group, cardData);

        // 避免重复创建视频播放View
        String oldVideoUrl = (String) this.container.getTag(ViewIds.tag_video_url);
        String oldImageUrl = (String) this.container.getTag(ViewIds.tag_video_poster);
        if ((!TextUtils.isEmpty(oldVideoUrl) && oldVideoUrl.equals(cardData.videoUrl))
                || (!TextUtils.isEmpty(oldImageUrl) && oldImageUrl.equals(cardData.videoPoster))) {
            AtomCardLog.LOG.w("VideoCard", "repeat setData");
            return;
        }
        // The tags are written before the later checks, so a following setData with the same data
        // is treated as a repeat even if this call returns early below.
        this.container.setTag(ViewIds.tag_video_url, cardData.videoUrl);
        this.container.setTag(ViewIds.tag_video_poster, cardData.videoPoster);

        Activity activity = ActivityUtil.findActivity(ctx.getActivity());

        // 设置圆角矩形
        if (cardData.hasRadius()) {
            if (this.cornerLayout != null) {
                // A nonzero uniform radius takes precedence and the four corner values are
                // ignored. For example, radius 8 sets all corners to dpToPx(8). Only with radius 0
                // are the corners converted one by one, and zero corners stay 0 without a
                // conversion.
                if (cardData.radius != 0) {
                    this.cornerLayout.setRadius(UiHelper.dpToPx(activity, cardData.radius));
                } else {
                    int tlRadius = cardData.tlRadius == 0 ? 0 : UiHelper.dpToPx(activity, cardData.tlRadius);
                    int trRadius = cardData.trRadius == 0 ? 0 : UiHelper.dpToPx(activity, cardData.trRadius);
                    int brRadius = cardData.brRadius == 0 ? 0 : UiHelper.dpToPx(activity, cardData.brRadius);
                    int blRadius = cardData.blRadius == 0 ? 0 : UiHelper.dpToPx(activity, cardData.blRadius);
                    this.cornerLayout.setRadius(tlRadius, trRadius, brRadius, blRadius);
                }
            }
        }

        // The controller is created before the view null check, so it exists even when the bind
        // stops there.
        initController(activity);

        if (videoView == null || container == null) {
            return;
        }

        VideoParams.VideoParamsBuilder builder = new VideoParams.VideoParamsBuilder();
        builder.setSubtitle(cardData.videoUrl);
        // 标题
        setTitleFromData(builder, cardData);
        // 封面图
        builder.setVideoUrl(cardData.videoPoster);
        // 默认自动播放
        builder.setAutoPlay(true);

        // 横竖封面
        if (!(TextUtils.isEmpty(cardData.horizontalPosterUrl) && TextUtils.isEmpty(cardData.verticalPosterUrl))) {
            int screenMode = ctx.getContext().getResources().getConfiguration().orientation;
            if (screenMode == Configuration.ORIENTATION_LANDSCAPE) {
                String videoUrl = !TextUtils.isEmpty(cardData.horizontalPosterUrl) ? cardData.horizontalPosterUrl : cardData.verticalPosterUrl;
                builder.setVideoUrl(videoUrl);

            } else if (screenMode == Configuration.ORIENTATION_PORTRAIT) {
                String videoUrl = !TextUtils.isEmpty(cardData.verticalPosterUrl) ? cardData.verticalPosterUrl : cardData.horizontalPosterUrl;
                builder.setVideoUrl(videoUrl);
            }
        }

        videoView.setViewType(0);
        videoView.setController(videoController);

        // 设置视频信息
        VideoParams videoInfo = builder.build();
        videoView.setBaseInfo(videoInfo);

        setupVideoPlayInfo(cardData);

        // 视频尺寸处理
        container.post(() -> applySizeWhenLaidOut(cardData, videoInfo));
    }

    /**
     * The play info is stored under the video view's own key, so VideoPlayerManager can match it
     * to this view later.
     */
    private void setupVideoPlayInfo(VideoCardData data) {
        if (videoView == null) {
            return;
        }

        VideoInfo2 videoInfo = new VideoInfo2.Builder()
                .setVideoId(data.videoId)
                .setTitle(data.videoPoster)
                .setUrl(data.videoUrl)
                .setCoverUrl(data.appId)
                .setDescription(data.packageName)
                .setTag(data.logId)
                .setDuration(data.logSource)
                .setThumbnail(data.spId)
                .setSubtitle(data.detailId)
                .build();

        VideoPlayerManager.getInstance().putVideoInfo(videoView.getVideoKey(), videoInfo);
    }

    /**
     * A width of zero or less means the container has not been laid out yet, so sizing and image
     * loading move to a LayoutSizeListener. Each call that finds a zero width adds a new listener.
     */
    private void applySizeWhenLaidOut(VideoCardData data, VideoParams videoInfo) {
        int actualWidth = container.getWidth();
        if (actualWidth <= 0) {
            AtomCardLog.LOG.w("VideoCard", "setData, getWidth：" + actualWidth);
            ViewTreeObserver vto = container.getViewTreeObserver();
            if (vto != null) {
                vto.addOnGlobalLayoutListener(new LayoutSizeListener(container, data, videoInfo));
            }
        } else {
            data.applyVideoSize(this.container);
            loadBackImage(videoInfo.getCoverUrl());
        }
    }

    /**
     * The title falls back in order: videoId, then logId if videoId is empty, then videoUrl. For
     * example, an empty videoId with logId "a1" gives the title "a1".
     */
    protected void setTitleFromData(VideoParams.VideoParamsBuilder builder, VideoCardData cardData) {
        builder.setTitle(!TextUtils.isEmpty(cardData.videoId) ?
                cardData.videoId : (!TextUtils.isEmpty(cardData.logId) ? cardData.logId : cardData.videoUrl));
    }
}
