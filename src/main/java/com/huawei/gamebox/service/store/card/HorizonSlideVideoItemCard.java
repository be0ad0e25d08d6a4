/*
 * Builds a horizontal-slide store item that plays a video in either a landscape or a portrait
 * player, with the item's icon, memo, tag, score and an open button beneath it. bindCard sizes the
 * root view, looks up every child view and creates both video controllers. setCardBean then binds
 * the bean's text and images and chooses and configures one video view, and bindData attaches one
 * shared throttled click listener. The views and controllers are only assigned during bindCard, so
 * setCardBean and bindData rely on it having run first. The card also receives full-screen
 * animation events and fades its bottom area back in after leaving full screen.
 */
package com.huawei.gamebox.service.store.card;

import android.content.Context;
import android.graphics.Outline;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.huawei.appgallery.aguikit.device.ColumnUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.CardDimensions;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.CardEnabledState;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.foundation.ui.framework.widget.MaskImageView;
import com.huawei.appgallery.foundation.ui.framework.widget.button.LiteGameButton;
import com.huawei.appgallery.videokit.api.VideoAnimListener;
import com.huawei.appgallery.videokit.api.VideoParams;
import com.huawei.appgallery.videokit.api.WiseVideoView;
import com.huawei.appmarket.service.store.awk.widget.horizon.DistHorizontalItemCard;
import com.huawei.appmarket.support.video.VideoPlayerManager;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.huawei.gamebox.service.store.bean.HorizontalSlideVideoItemCardBean;
import com.huawei.gamebox.service.store.video.LiteGameLandHorizontalSlideVideoController;
import com.huawei.gamebox.service.store.video.LiteGamePortHorizontalSlideVideoController;
import com.huawei.gamebox.service.store.video.SlideTransitionUtils;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ClickPlayCardHelper;
import com.tortetia.litegames.ImageUtils2;
import com.tortetia.litegames.VideoUtil;
import com.tortetia.litegames.R;
import com.huawei.gamebox.service.support.SlideVideoCompletedImpl;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.VideoInfo2;

import java.math.BigDecimal;
import java.util.Objects;

public class HorizonSlideVideoItemCard extends DistHorizontalItemCard implements VideoAnimListener {
    private static final String TAG = "HorizonSlideVideoItemCard";
    protected LiteGameLandHorizontalSlideVideoController landscapeController;
    protected LiteGamePortHorizontalSlideVideoController portraitController;
    private WiseVideoView portraitVideoView;
    private WiseVideoView landscapeVideoView;
    protected RelativeLayout bottomItem;
    private MaskImageView icon;
    private HwTextView memoText;
    private HwTextView tagText;
    private HwTextView scoreText;
    private ImageView fastAppIcon;
    private HorizontalSlideVideoItemCardBean cardBean;
    protected LiteGameButton openButton;
    /**
     * Shared by the bottom area, the icon and the open button, and reused by subclasses. It reads
     * cardBean at click time, so it acts on whatever bean setCardBean last accepted: a nonzero
     * getNonAdaptType_ shows the age-restriction toast instead of opening the item.
     */
    final ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View view) {
            if (cardBean.getNonAdaptType_() != 0) {
                ToastManager.makeText(context, context.getString(R.string.minigame_age_restriction), Toast.LENGTH_LONG).show();
            } else {
                ClickPlayCardHelper.openCard(context, cardBean);
            }
        }
    };

    /**
     * Shows exactly one of the two players according to getVideoTag_: 0 picks the landscape view
     * and controller, and any other value picks the portrait pair. The other pair is set to GONE,
     * so a recycled card never shows both. Both controllers still receive the bean and a fresh
     * completion listener, whichever one is visible.
     */
    private void bindVideo(HorizontalSlideVideoItemCardBean cardBean) {
        WiseVideoView videoView;
        if (cardBean.getVideoTag_() == 0) {
            portraitVideoView.setVisibility(View.GONE);
            portraitController.setVisibility(View.GONE);

            landscapeVideoView.setVisibility(View.VISIBLE);
            landscapeController.setVisibility(View.VISIBLE);

            videoView = landscapeVideoView;
        } else {
            portraitVideoView.setVisibility(View.VISIBLE);
            portraitController.setVisibility(View.VISIBLE);

            landscapeVideoView.setVisibility(View.GONE);
            landscapeController.setVisibility(View.GONE);

            videoView = portraitVideoView;
        }
        // Registers the item's metadata under the chosen view's key before that view's base info
        // is set.
        setVideoInfo(videoView.getVideoKey(), cardBean);

        // Player controls are shown only in the landscape case (tag 0); autoplay and the progress
        // bar are on in both cases.
        VideoParams params = new VideoParams.VideoParamsBuilder()
                .setSubtitle(cardBean.getVideoUrl_())
                .setVideoUrl(cardBean.getVideoPosterUrl_())
                .setTitle(cardBean.getVideoId_())
                .setShowControls(cardBean.getVideoTag_() == 0)
                .setAutoPlay(true)
                .setShowProgress(true)
                .build();
        portraitController.setData(cardBean);
        landscapeController.setData(cardBean);
        portraitController.setCompletedListener(new SlideVideoCompletedImpl(context, cardBean));
        landscapeController.setCompletedListener(new SlideVideoCompletedImpl(context, cardBean));

        // The poster URL is loaded into the back image only when the view provides one.
        if (videoView.getBackImage() != null) {
            ImageUtils2.loadImage(videoView.getBackImage(), cardBean.getVideoPosterUrl_());
        }

        // check and set video url
        String oldVideoUrl = videoView.getUrl();
        String newVideoUrl = cardBean.getVideoUrl_();
        // A non-empty old URL that differs from the bean's URL means this view is being reused for
        // another video. Current playback is stopped before the new info is applied, and playback
        // is then restarted over this card's view. On first bind (empty old URL) or with an
        // unchanged URL, the info is only set, and nothing is stopped or restarted.
        if (!TextUtils.isEmpty(oldVideoUrl) && !Objects.equals(oldVideoUrl, newVideoUrl)) {
            VideoPlayerManager.getInstance().stopPlay();
            videoView.setBaseInfo(params);
            VideoPlayerManager.getInstance().autoPlay((ViewGroup) this.createView());
        } else {
            videoView.setBaseInfo(params);
        }
    }

    /**
     * Must run after initViews has found both video views. Dragging is turned off on both views,
     * and each gets its own newly created and initialized controller. In this card only the
     * portrait view registers this card as its full-screen animation listener.
     */
    private void initVideoControllers() {
        portraitVideoView.setDragVideo(false);
        portraitVideoView.setTag(context.getResources().getString(R.string.properties_video_contentDescription));
        portraitController = new LiteGamePortHorizontalSlideVideoController(context);
        portraitController.init();
        portraitVideoView.setController(portraitController);
        portraitVideoView.setVideoAnimListener(this);

        landscapeVideoView.setDragVideo(false);
        landscapeVideoView.setTag(context.getResources().getString(R.string.properties_video_contentDescription));
        landscapeController = new LiteGameLandHorizontalSlideVideoController(context);
        landscapeController.init();
        landscapeVideoView.setController(landscapeController);
    }

    /**
     * Stores a VideoInfo2 built from the bean's video, log and app fields in VideoPlayerManager
     * under the given key, so the manager can look the item up by its view's key. A null bean
     * stores nothing.
     */
    private void setVideoInfo(String videoKey, HorizontalSlideVideoItemCardBean itemCardBean) {
        if (itemCardBean == null) {
            return;
        }
        VideoInfo2 videoInfo = new VideoInfo2.Builder().setVideoId(itemCardBean.getVideoId_())
                .setUrl(itemCardBean.getVideoPosterUrl_())
                .setTitle(itemCardBean.getVideoUrl_())
                .setTag(itemCardBean.getLogId_())
                .setDuration(itemCardBean.getLogSource_())
                .setThumbnail(VideoUtil.getSpId(itemCardBean.sp_))
                .setCoverUrl(itemCardBean.getAppid_())
                .setDescription(itemCardBean.getPackage_())
                .build();
        VideoPlayerManager.getInstance().putVideoInfo(videoKey, videoInfo);
    }

    private void initViews(View view) {
        RelativeLayout roundCornerLayout = view.findViewById(R.id.horizontal_round_corner_layout);
        // The outline is a rounded rectangle the size of the view, with its radius taken from the
        // large default corner dimension. It is rebuilt from the current width and height whenever
        // it is requested.
        roundCornerLayout.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), context.getResources().getDimension(R.dimen.appgallery_default_corner_radius_l));
            }

        });
        // Without clipping enabled, the outline would only shape the shadow; with it, the
        // children, the video included, are cut to the rounded corners.
        roundCornerLayout.setClipToOutline(true);
        setNameView((TextView) view.findViewById(R.id.slide_video_item_name));
        // The same icon view is handed to the base class for its icon handling and is also kept as
        // a MaskImageView to receive the click listener.
        setIconView((ImageView) view.findViewById(R.id.slide_video_item_icon));
        icon = (MaskImageView) view.findViewById(R.id.slide_video_item_icon);
        memoText = (HwTextView) view.findViewById(R.id.slide_video_item_memo);
        tagText = (HwTextView) view.findViewById(R.id.slide_video_item_tagName);
        scoreText = (HwTextView) view.findViewById(R.id.slide_video_item_scoring);
        fastAppIcon = (ImageView) view.findViewById(R.id.slide_video_item_fastappicon);
        bottomItem = view.findViewById(R.id.horizon_video_normal_bottom_item);
        portraitVideoView = view.findViewById(R.id.horizon_slide_item_video);
        landscapeVideoView = view.findViewById(R.id.horizon_slide_item_video_landscape);
        openButton = view.findViewById(R.id.video_open_btn);
        // Called last because the controllers are attached to the two video views found just
        // above.
        initVideoControllers();
    }

    public HorizonSlideVideoItemCard(Context context) {
        super(context);
    }

    @Override
    protected void updateIcon() {
        // Loads the bean's icon URL, passing "app_default_icon" as the icon name argument.
        ImageUtils2.loadImageWithIconName(iconView, getCardBean().getIcon_(), "app_default_icon");
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        // The base class binds first. If the bean is not the expected type, the method stops after
        // logging, and the card keeps its previous bean and video.
        super.setCardBean(cardBean);

        if (!(cardBean instanceof HorizontalSlideVideoItemCardBean)) {
            AppLogger2.logWarning(TAG, "data instanceof HorizontalSlideVideoItemCardBean failed");
            return;
        }
        this.cardBean = (HorizontalSlideVideoItemCardBean) cardBean;

        bindVideo(this.cardBean);

        // The fast-app badge appears only when CardEnabledState reports enabled and the bean has a
        // badge URL. Otherwise it is hidden, so a recycled card does not keep an old badge.
        if (fastAppIcon != null) {
            if (CardEnabledState.getInstance().isEnabled()
                    && !TextUtils.isEmpty(this.cardBean.getFastAppIcon_())) {
                fastAppIcon.setVisibility(View.VISIBLE);
                ImageUtils2.loadImage(fastAppIcon, this.cardBean.getFastAppIcon_());
            } else {
                fastAppIcon.setVisibility(View.GONE);
            }
        }

        // Each of these text views is null-checked before use; the open button below is not, so
        // the layout must contain it.
        if (memoText != null) {
            memoText.setText(this.cardBean.getMemo_());
        }

        if (tagText != null) {
            tagText.setText(this.cardBean.getTagName_());
        }

        if (scoreText != null) {
            scoreText.setText(this.cardBean.getScore_());
        }
        // The button is styled with the theme color and the inverse primary text color, and it
        // receives the bean as well.
        openButton.applyStyle(context.getResources().getColor(R.color.minigame_theme_color),
                context.getResources().getColor(R.color.appgallery_text_color_primary_inverse), this.cardBean);
    }

    @Override
    public void bindData(CardDataSource cardDataSource) {
        // Relies on bindCard having assigned these three views; all of them share the one listener
        // field.
        bottomItem.setOnClickListener(clickListener);
        icon.setOnClickListener(clickListener);
        openButton.setOnClickListener(clickListener);
    }

    @Override
    public BaseCard bindCard(View view) {
        super.bindCard(view);
        // From here on, the card uses whatever ActivityUtil.findActivity returns as its context.
        // Later resource lookups, toasts and card opening go through it.
        this.context = ActivityUtil.findActivity(this.context);

        // Width comes from calculateCardWidth, and height is width times getAspectRatio (1.6). For
        // a 732 px width the root becomes 732 x 1171 px. These params replace any the view already
        // had.
        int spaceModules = CardDimensions.getDividerSize();
        int itemWidth = calculateCardWidth(context, spaceModules);
        int marginBottom = (int) (itemWidth * getAspectRatio());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, marginBottom);
        view.setLayoutParams(params);
        setRootView(view);
        initViews(view);
        return this;
    }

    @Override
    protected int getCardLayoutId() {
        return R.layout.horizonal_slide_video_item_card;
    }

    @Override
    protected int getLargeCardLayoutId() {
        return R.layout.horizonal_slide_video_item_card;
    }

    /**
     * These full-screen animation callbacks need no action here; only onExitFullScreenEnd animates.
     */
    @Override
    public void onEnterFullScreenStart() {

    }

    @Override
    public void onEnterFullScreenEnd() {

    }

    @Override
    public void onExitFullScreenStart() {

    }

    /**
     * Takes the width left after the start and end margins and the gaps between columns, divides
     * it by the column count, and spans three columns plus two gaps. For example, a 1080 px
     * screen, 48 px margins, 4 columns and a 24 px divider give (1080 - 48 - 48 - 72) / 4 = 228,
     * times 3 = 684, plus 48 = 732. The screen width comes from the argument, but the column count
     * comes from the card's own context.
     */
    public int calculateCardWidth(@NonNull Context context, int spaceModules) {
        // 算horizonal card 大小
        int screenWidth = ScreenUiHelper.getScreenWidth(context);
        int marginStart = CardDimensions.getHorizontalMargin();
        int marginEnd = CardDimensions.getVerticalMargin();
        int columnCount = ColumnUtils.getColumnCount(this.context);
        return (int) ((float) (screenWidth - marginStart - marginEnd - ((columnCount - 1) * spaceModules))
                / columnCount * 3.0F)
                + (2 * spaceModules);
    }

    @Override
    public void onExitFullScreenEnd() {
        // When the exit transition ends, runs an alpha animation on the bottom area from 0 to 1,
        // bringing it back to full opacity.
        SlideTransitionUtils.createAlphaAnimator(bottomItem, 0f, 1f, 150).start();
    }

    /**
     * 16 divided by 10 is exact in BigDecimal, so this returns 1.6 every time, and card heights
     * are width x 1.6.
     */
    public float getAspectRatio() {
        return new BigDecimal("16").divide(new BigDecimal("10")).floatValue();
    }
}
