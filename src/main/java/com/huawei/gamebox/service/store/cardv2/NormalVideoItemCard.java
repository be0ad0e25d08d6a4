/*
 * Builds and binds a flexible-layout card that shows one game video with its app icon, name,
 * score, tag, memo and an open button. build inflates the layout, looks up the views, sizes the
 * card so its height is 1.6 times its width, and gives each of the two players (portrait and
 * landscape) its own controller. setData copies the card's JSON into a fresh bean and fills the
 * views. It then shows only the player that matches the video tag and points the shared controller
 * field at that player's controller. The click handlers installed in setClickAction read the bean
 * and that controller only when clicked, so they follow whatever setData bound last.
 */
package com.huawei.gamebox.service.store.cardv2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.aguikit.device.ColumnUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appmarket.service.store.awk.card.AwkCardDimensions;
import com.huawei.appgallery.foundation.ui.framework.widget.MaskImageView;
import com.huawei.appgallery.foundation.ui.framework.widget.button.DownloadButton;
import com.huawei.appgallery.videokit.api.VideoBaseInfo;
import com.huawei.appgallery.videokit.api.WiseVideoView;
import com.huawei.appmarket.support.imagecache.ImageUtils;
import com.huawei.appmarket.support.util.Toast;
import com.huawei.appmarket.support.video.CardVideoManager;
import com.huawei.appmarket.support.video.control.CardVideoBaseInfo;
import com.tortetia.litegames.VideoUtil;
import com.huawei.appmarket.support.widget.SingleClickListener;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.annotation.FLCardDefine;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.flexiblelayout.json.JsonObj;
import com.huawei.gamebox.service.store.bean.HorizontalSlideVideoItemCardBean;
import com.huawei.gamebox.service.store.video.LiteGameNormalVideoController;
import com.huawei.gamebox.service.support.ClickPlayCardHelper;
import com.huawei.gamebox.service.support.SlideVideoCompletedImpl;
import com.huawei.litegames.service.store.widget.PlaftormCardV2ButtonStyle;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.tortetia.litegames.R;

import java.math.BigDecimal;

@FLCardDefine(type = "video.card")
public class NormalVideoItemCard extends FLCard {
    //热点视频卡片中视频呈现的方向，横向
    private static final int VIDEO_TAG_LAND_SCAPE = 0;
    /**
     * Activity found by unwrapping the FLContext's context in build; used for inflation, sizing,
     * resources and toasts.
     */
    private Context mContext;
    /**
     * Replaced on every setData; the click listeners and the download button read it.
     */
    private HorizontalSlideVideoItemCardBean itemVideoCardBean;
    private MaskImageView appIcon;
    private ImageView fastAppIcon;
    private HwTextView videoItemName;
    private HwTextView videoItemScore;
    private HwTextView videoItemTagName;
    private HwTextView videoItemMemo;
    private DownloadButton viewOpenButton;
    private ImageView videoSilenceButton;
    private LinearLayout videoSilenceArea;
    private WiseVideoView portVideoPlayer;
    private WiseVideoView landVideoPlayer;
    /**
     * Whichever of portController or landController belongs to the visible player. setVideoParams
     * sets it, and the mute toggle reads it when tapped, so it relies on setData having run first.
     */
    private LiteGameNormalVideoController controller;
    private LiteGameNormalVideoController portController;
    private LiteGameNormalVideoController landController;
    private RelativeLayout normalVideoBottom;

    /**
     * Walks down the ContextWrapper chain through getBaseContext until an Activity is found;
     * returns null when the chain ends without one.
     */
    private Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Card width in pixels. With more than four columns the card takes a third of the screen, so
     * 2400 px gives 800. Otherwise it spans the screen minus the two values initLayout uses as
     * start and end margins, e.g. 1080 − 48 − 48 = 984.
     */
    private int getHorizontalCardItemWidth(@NonNull Context context) {
        final int WIDTH_STEP = 3;
        int columns = ColumnUtils.getColumnCount(mContext);
        if (columns > 4) {
            return ScreenUiHelper.getScreenWidth(context) / WIDTH_STEP;
        } else {
            //宽度为整个屏幕的宽度-左右边距，即沉浸式卡片大小
            return ScreenUiHelper.getScreenWidth(context)
                    - AwkCardDimensions.getDisplayWidth()
                    - AwkCardDimensions.getDisplayHeight();
        }
    }

    /**
     * Height-to-width ratio of 16 / 10 = 1.6, so a card 800 px wide becomes 1280 px tall.
     */
    private float getHorizontalCardScale() {
        return new BigDecimal("16").divide((new BigDecimal("10"))).floatValue();
    }

    /**
     * Resizes only when the root's params are RecyclerView.LayoutParams; with any other params the
     * inflated layout keeps its own size and margins.
     */
    private void initLayout(View view) {
        RelativeLayout videoCardContainer = view.findViewById(R.id.normal_video_card_layout);
        ViewGroup.LayoutParams lp2 = videoCardContainer.getLayoutParams();
        if (lp2 instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams lps = (RecyclerView.LayoutParams) lp2;
            int cardWidth = getHorizontalCardItemWidth(mContext);
            int cardHeight = (int) (cardWidth * getHorizontalCardScale());
            lps.width = cardWidth;
            lps.height = cardHeight;
            int columns = ColumnUtils.getColumnCount(mContext);
            if (columns > 4) {
                // Centers the third-width card: (2400 − 800) / 2 = 800 px on each side.
                int margin = (ScreenUiHelper.getScreenWidth(mContext) - cardWidth) / 2;
                lps.setMarginStart(margin);
                lps.setMarginEnd(margin);
            } else {
                // These are the same two dimensions subtracted in getHorizontalCardItemWidth, so
                // width plus margins adds up to the screen width.
                lps.setMarginStart(AwkCardDimensions.getDisplayWidth());
                lps.setMarginEnd(AwkCardDimensions.getDisplayHeight());
            }
            videoCardContainer.setLayoutParams(lps);
        }
    }

    /**
     * Both players get a controller and setDragVideo(false) once at build time; setVideoParams
     * later picks which pair is shown for each bound item.
     */
    private void initVideo() {
        portVideoPlayer.setDragVideo(false);
        portVideoPlayer.setTag(mContext.getResources().getString(com.huawei.fastapp.R.string.properties_video_contentDescription));
        portController = new CardVideoController(mContext);
        portVideoPlayer.setController(portController);

        landVideoPlayer.setDragVideo(false);
        landVideoPlayer.setTag(mContext.getResources().getString(com.huawei.fastapp.R.string.properties_video_contentDescription));
        landController = new CardVideoController(mContext);
        landVideoPlayer.setController(landController);
    }

    /**
     * Stores the item's video id, URLs, log fields, service-provider id and app identity in the
     * CardVideoManager singleton, keyed by the given video key; a null bean stores nothing.
     */
    private void initVideoBiReport(String videoKey, HorizontalSlideVideoItemCardBean videoInfo) {
        if (videoInfo == null) {
            return;
        }

        CardVideoBaseInfo baseInfo = new CardVideoBaseInfo.Builder()
                .setVideoId(videoInfo.getVideoId_()).setCoverUrl(videoInfo.getVideoPosterUrl_())
                .setPlayUrl(videoInfo.getVideoUrl_()).setLogId(videoInfo.getLogId_())
                .setLogSource(videoInfo.getLogSource_()).setSpId(VideoUtil.getSpId(videoInfo.sp_))
                .setAppId(videoInfo.getAppid_()).setAppName(videoInfo.getPackage_())
                .build();

        CardVideoManager.getInstance().setVideoBaseInfo(videoKey, baseInfo);
    }

    /**
     * Must run before initLayout, initVideo and setOnClickListener, which all use these
     * references.
     */
    private void initView(View view) {
        appIcon = view.findViewById(R.id.normal_video_item_icon);
        fastAppIcon = view.findViewById(R.id.normal_video_item_fastappicon);
        videoItemName = view.findViewById(R.id.normal_video_item_name);
        videoItemScore = view.findViewById(R.id.normal_video_item_scoring);
        videoItemTagName = view.findViewById(R.id.normal_video_item_tagName);
        videoItemMemo = view.findViewById(R.id.normal_video_item_memo);
        viewOpenButton = view.findViewById(R.id.video_open_btn);
        videoSilenceButton = view.findViewById(R.id.video_silence_btn);
        videoSilenceArea = view.findViewById(R.id.video_silence_area);
        portVideoPlayer = view.findViewById(R.id.normal_portrait_video_item);
        landVideoPlayer = view.findViewById(R.id.normal_landscape_video_item);
        normalVideoBottom = view.findViewById(R.id.normal_video_item_bottom);
    }

    /**
     * Shows each text field and copies it into the bean. The icon is always loaded (with the
     * default icon key as fallback) and stored, even when empty. The other fields are skipped when
     * empty or when their view is missing.
     */
    private void renderView(JsonObj data) {
        String icon = data.optString("icon");
        ImageUtils.asynLoadImage(appIcon, icon, "app_default_icon");
        itemVideoCardBean.setIcon_(icon);
        String fastAppIconUrl = data.optString("fastAppIcon");
        if (fastAppIcon != null && !TextUtils.isEmpty(fastAppIconUrl)) {
            ImageUtils.asynLoadImage(fastAppIcon, fastAppIconUrl);
            itemVideoCardBean.setFastAppIcon_(fastAppIconUrl);
        }
        String name = data.optString("name");
        if (videoItemName != null && !TextUtils.isEmpty(name)) {
            videoItemName.setText(name);
            itemVideoCardBean.setName_(name);
        }
        String tagName = data.optString("tagName");
        if (videoItemTagName != null && !TextUtils.isEmpty(tagName)) {
            videoItemTagName.setText(tagName);
            itemVideoCardBean.setTagName_(tagName);
        }
        String memo = data.optString("memo");
        if (videoItemMemo != null && !TextUtils.isEmpty(memo)) {
            videoItemMemo.setText(memo);
            itemVideoCardBean.setMemo_(memo);
        }
        JsonObj commentInfo = data.optJsonObj("commentInfo");
        // commentInfo may be absent; the score then stays null and the score view is not touched.
        String score = commentInfo == null ? null : commentInfo.optString("score");
        if (videoItemScore != null && !TextUtils.isEmpty(score)) {
            videoItemScore.setText(score);
            itemVideoCardBean.setScore_(score);
        }
    }

    /**
     * Icon, open button and bottom area share one SingleClickListener instance.
     */
    private void setOnClickListener() {
        SingleClickListener listener = new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A nonzero nonAdaptType, taken from adaptInfo, shows the age-restriction toast
                // instead of launching; the 1 passed to makeText is its duration argument.
                if (itemVideoCardBean.getNonAdaptType_() != 0) {
                    Toast.makeText(mContext, mContext.getString(R.string.minigame_age_restriction), 1).show();
                } else {
                    ClickPlayCardHelper.jumpToFastApp(mContext, itemVideoCardBean);
                }
            }
        };
        //图标、打开按钮和底部区域都增加点击事件
        appIcon.setOnClickListener(listener);
        viewOpenButton.setOnClickListener(listener);
        normalVideoBottom.setOnClickListener(listener);
        videoSilenceArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips mute on the controller of the currently visible player, as chosen in
                // setVideoParams.
                controller.applyMuteState(!controller.isMuted());
            }
        });
    }

    /**
     * Only one of the two players is visible at a time; tag 0 selects landscape and any other
     * value selects portrait. For example, videoTag 0 hides the portrait player and its controller
     * and sends everything below to landVideoPlayer and landController.
     */
    private void setVideoParams(HorizontalSlideVideoItemCardBean videoInfo) {
        WiseVideoView videoView;

        //视频横竖屏
        if (videoInfo.getVideoTag_() == VIDEO_TAG_LAND_SCAPE) {
            portVideoPlayer.setVisibility(View.GONE);
            portController.setVisibility(View.GONE);

            landVideoPlayer.setVisibility(View.VISIBLE);
            landController.setVisibility(View.VISIBLE);

            controller = landController;
            videoView = landVideoPlayer;
        } else {
            portVideoPlayer.setVisibility(View.VISIBLE);
            portController.setVisibility(View.VISIBLE);

            landVideoPlayer.setVisibility(View.GONE);
            landController.setVisibility(View.GONE);

            controller = portController;
            videoView = portVideoPlayer;
        }
        //视频BI上报
        initVideoBiReport(videoView.getVideoKey(), videoInfo);

        //初始化视频信息
        VideoBaseInfo videoBaseInfo = new VideoBaseInfo.Builder().setMediaUrl(videoInfo.getVideoUrl_())
                .setPostUrl(videoInfo.getVideoPosterUrl_())
                .setMediaId(videoInfo.getVideoId_())
                .setInitLandscape(videoInfo.getVideoTag_() == VIDEO_TAG_LAND_SCAPE)
                .setNeedCache(true).build();

        // The landscape flag matches the player chosen above, and caching is turned on.
        videoView.setBaseInfo(videoBaseInfo);

        // The poster loads into the player's back image only when the player exposes one.
        if (videoView.getBackImage() != null) {
            ImageUtils.asynLoadImage(videoView.getBackImage(), videoInfo.getVideoPosterUrl_());
        }
        //设置播放控制条信息
        controller.setCardBean(videoInfo, videoSilenceButton);

        //完成播放事件
        controller.setCompletedListener(new SlideVideoCompletedImpl(mContext, videoInfo));
    }

    /**
     * Order matters: mContext must be set before inflation and initLayout, and initView must fill
     * the player fields before initVideo uses them.
     */
    @Override
    protected View build(FLContext context, ViewGroup parent) {
        mContext = getActivity(context.getContext());
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.normal_video_item_card,
                        parent, false);
        initView(view);
        initLayout(view);
        initVideo();
        return view;
    }

    @Override
    protected void setClickAction(FLContext flContext) {
        super.setClickAction(flContext);
        setOnClickListener();
    }


    @Override
    protected void setData(FLContext flContext, FLCardDataGroup group, CardData data) {
        // A fresh bean per bind, so no value from a previously bound item carries over into the
        // bean.
        itemVideoCardBean = new HorizontalSlideVideoItemCardBean();
        JsonObj dataObject = data.getData();

        // renderView fills the display fields first; the identifiers below are added afterwards,
        // all before setVideoParams and the open button read the bean.
        renderView(dataObject);
        itemVideoCardBean.setLayoutID(dataObject.optString("layoutId"));
        itemVideoCardBean.setLayoutName(dataObject.optString("layoutName"));
        itemVideoCardBean.setVersionCode_(dataObject.optString("versionCode"));
        itemVideoCardBean.setAppid_(dataObject.optString("appId"));
        itemVideoCardBean.setDetailId_(dataObject.optString("detailId"));
        itemVideoCardBean.setCtype_(dataObject.optInt("ctype"));
        itemVideoCardBean.setPackage_(dataObject.optString("packageName"));
        itemVideoCardBean.setPortalUrl(dataObject.optString("shareUrl"));
        itemVideoCardBean.setEditorDescribe(dataObject.optString("editorDesc"));

        JsonObj videoinfo = dataObject.optJsonObj("videoInfo");
        itemVideoCardBean.setVideoId_(videoinfo.optString("videoId"));
        itemVideoCardBean.setVideoUrl_(videoinfo.optString("videoUrl"));
        itemVideoCardBean.setLogId_(videoinfo.optString("logId"));
        itemVideoCardBean.setLogSource_(videoinfo.optString("logSource"));
        itemVideoCardBean.sp_ = videoinfo.optString("serviceProvider");
        itemVideoCardBean.setVideoTag_(videoinfo.optInt("videoTag"));

        // The poster follows orientation: tag 0 takes horizontalVideoPosterUrl, and any other tag
        // takes verticalVideoPosterUrl.
        if (itemVideoCardBean.getVideoTag_() == VIDEO_TAG_LAND_SCAPE) {
            itemVideoCardBean.setVideoPosterUrl_(videoinfo.optString("horizontalVideoPosterUrl"));
        } else {
            itemVideoCardBean.setVideoPosterUrl_(videoinfo.optString("verticalVideoPosterUrl"));
        }

        // Without adaptInfo, btnDisable and nonAdaptType keep the fresh bean's defaults.
        JsonObj adaptInfo = dataObject.optJsonObj("adaptInfo");
        if (adaptInfo != null) {
            itemVideoCardBean.setBtnDisable_(adaptInfo.optInt("btnDisable"));
            itemVideoCardBean.setNonAdaptType_(adaptInfo.optInt("nonAdaptType"));
        }

        //设置视频信息及控制按钮
        setVideoParams(itemVideoCardBean);

        // The open button gets the theme color and the inverse text color, then the fully
        // populated bean, and is refreshed so its state reflects this item.
        if (viewOpenButton != null) {
            PlaftormCardV2ButtonStyle buttonStyle =
                    new PlaftormCardV2ButtonStyle(mContext,
                            mContext.getResources().getColor(R.color.minigame_theme_color),
                            mContext.getResources().getColor(
                                    com.huawei.fastapp.R.color.appgallery_text_color_primary_inverse));
            viewOpenButton.setButtonStyle(buttonStyle);
            viewOpenButton.setParam(itemVideoCardBean);
            viewOpenButton.refreshStatus();
        }

    }

    /**
     * The card's player controller. When playback stops, full screen shows the completion layout
     * with the controls; normal mode shows the start button and fades the controls out.
     */
    private static class CardVideoController extends LiteGameNormalVideoController {
        CardVideoController(Context context) {
            super(context);
        }

        @Override
        protected void onPlayerStopped() {
            // Marks the player paused and hides the loading view before choosing which
            // stopped-state views to show.
            this.mIsPaused = true;
            this.mLoading.setVisibility(View.GONE);
            onPlayCompleted();
            if (isFullScreenMode()) {
                setViewVisibility(this.mCompleted, View.VISIBLE);
                setViewVisibility(this.mCenterStart, View.GONE);
                onShowControlsRequest();
                return;
            }
            setViewVisibility(this.mCompleted, View.GONE);
            setViewVisibility(this.mCenterStart, View.VISIBLE);
            onFadeOut();
        }
    }
}
