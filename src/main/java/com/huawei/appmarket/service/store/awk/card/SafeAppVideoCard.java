/*
 * Binds a safe-app card bean to a rounded video block. It sizes the RoundCornerLayout from screen
 * width minus the large margins and stores the video URL and poster URL as tags on that layout.
 * Only when these differ from the stored tags does it set autoplay video info on the
 * WiseVideoView, load its cover image and register report info with CardVideoManager. findViews
 * must run before bindCard, because it fills both view fields from rootView. The tags stay on the
 * view between binds, so a recycled view remembers its last video.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.appgallery.aguikit.device.DeviceLayoutUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.videokit.api.VideoBaseInfo;
import com.huawei.appgallery.videokit.api.WiseVideoView;
import com.huawei.appmarket.framework.widget.RoundCornerLayout;
import com.huawei.appmarket.service.store.awk.bean.SafeAppCardBean;
import com.huawei.gamebox.BitmapUtil;
import com.huawei.gamebox.CardVideoManager;
import com.huawei.gamebox.R;
import com.huawei.gamebox.VideoReportInfo;
import com.huawei.gamebox.ViewPositionUtils;

public class SafeAppVideoCard extends AbstractBigCard {

    /**
     * Value handed to applyLayout as its ratio argument on every bind.
     */
    private static final float cornerRadius = 16.0f;

    /**
     * Holds the last bound video URL and poster as tags; applyLayout resizes it on each bind.
     */
    private RoundCornerLayout roundCornerLayout;

    /**
     * Can be null if the layout has no wise_video_view; bindCard then only updates the tags.
     */
    private WiseVideoView videoView;

    @Override
    public String getCardType() {
        return "";
    }

    @Override
    protected void applyLayout(View view, float ratio) {
        // Copies the view's current params, so fields other than the margins and whatever
        // applyRatio sets carry over.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(view.getLayoutParams());
        int marginStart = ScreenUiHelper.getStartMarginLarge(context);
        int marginEnd = ScreenUiHelper.getEndMarginLarge(context);
        // Usable width is the screen width minus both large margins; for example 1080 - 48 - 48 =
        // 984.
        int viewWidth = ScreenUiHelper.getScreenWidth(context) - marginStart - marginEnd;
        // On any column count other than 4, the bottom height is also subtracted before the width
        // goes to applyRatio.
        if (DeviceLayoutUtils.getColumnCount(context) != 4) {
            viewWidth = viewWidth - DeviceLayoutUtils.getBottomHeight(context);
        }
        layoutParams.leftMargin = marginStart;
        layoutParams.rightMargin = marginEnd;
        // applyRatio receives the computed width together with the ratio.
        applyRatio(layoutParams, ratio, viewWidth);
        view.setLayoutParams(layoutParams);
        view.requestLayout();
    }

    @Override
    public void bindCard(SafeAppCard safeAppCard, SafeAppCardBean safeAppCardBean, CardDataSource cardDataSource, Context context, int i) {
        // The superclass bind, the description and the layout sizing all run before the
        // unchanged-video check, so they happen even when the method returns early.
        super.bindCard(safeAppCard, safeAppCardBean, cardDataSource, context, i);
        bindDescription(safeAppCardBean, this);
        applyLayout(roundCornerLayout, cornerRadius);
        String oldVideoUrl = (String) roundCornerLayout.getTag(R.id.tag_video_url);
        String oldVideoSubTitle = (String) roundCornerLayout.getTag(R.id.tag_video_poster);
        String videoSubTitle = safeAppCardBean.getVideoPosterUrl();
        String videoUrl = safeAppCardBean.getVideoUrl();
        // 视频信息未变化时不再重复设置
        if ((!TextUtils.isEmpty(oldVideoUrl) && oldVideoUrl.equals(videoUrl)) && (!TextUtils.isEmpty(oldVideoSubTitle) && oldVideoSubTitle.equals(videoSubTitle))) {
            // Returns when both the stored URL and the stored poster equal the new ones. An empty
            // stored value never matches, so the first bind always goes through.
            return;
        }
        // Tags are written before the null check on videoView, so they record the latest values
        // even when there is no video view.
        roundCornerLayout.setTag(R.id.tag_video_url, videoUrl);
        roundCornerLayout.setTag(R.id.tag_video_poster, videoSubTitle);
        if (videoView != null) {
            // 设置视频播放参数
            VideoBaseInfo videoBaseInfo = new VideoBaseInfo.Builder()
                    .setVideoKey(safeAppCardBean.getVideoKey())
                    .setSubtitle(videoSubTitle)
                    .setVideoUrl(videoUrl)
                    .setAutoPlay(true)
                    .build();
            videoView.setVideoInfo(videoBaseInfo);
            int imageW = ScreenUiHelper.resolveWidth(null, 0);
            // The cover is loaded at a 16:9 size of imageW by 0.5625 times imageW; for example
            // 1000 gives a height of 562 after the int cast.
            BitmapUtil.loadSizedImage(imageW, (int) (imageW * 0.5625f), videoView.getCoverImage(), videoSubTitle);
            // Report info is stored only on the path where the video info was just set.
            reportVideoEvent(safeAppCardBean);
        }
    }

    private void reportVideoEvent(SafeAppCardBean safeAppCardBean) {
        VideoReportInfo videoEvent = new VideoReportInfo.Builder()
                .setVideoKey(safeAppCardBean.getVideoKey())
                .setPosterUrl(safeAppCardBean.getVideoPosterUrl())
                .setVideoUrl(safeAppCardBean.getVideoUrl())
                .setAppId(safeAppCardBean.getAppid())
                .setLogId(safeAppCardBean.getLogId())
                .setLogSource(safeAppCardBean.getLogSource())
                .setSp(ViewPositionUtils.formatSp(safeAppCardBean.sp_))
                .setDetailId(safeAppCardBean.getDetailId())
                .build();
        // The entry is keyed by the key the video view returns. This needs a non-null videoView,
        // which bindCard checks before calling.
        CardVideoManager.getInstance().putPlayerInfo(videoView.getVideoKey(), videoEvent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.safe_app_video_card;
    }

    @Override
    public void findViews() {
        // Both lookups run against rootView. The casts throw ClassCastException if these ids
        // belong to other view types.
        roundCornerLayout = (RoundCornerLayout) rootView.findViewById(R.id.video_round_corner_layout);
        videoView = (WiseVideoView) rootView.findViewById(R.id.wise_video_view);
    }
}
