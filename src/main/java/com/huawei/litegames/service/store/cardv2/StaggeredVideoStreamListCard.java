/*
 * Renders one flexible-layout card that plays a game's video and shows its icon, name, tag, score
 * and open button, using either a landscape or a portrait arrangement that both live in the same
 * inflated layout. build inflates the layout, looks up both sets of views and gives each video
 * view its own controller; setClickAction then wires one shared click listener. setData copies the
 * JSON card data into a fresh HorizontalSlideVideoItemCardBean, fills text and images, picks the
 * arrangement from the video tag and configures both download buttons. The bean field is replaced
 * on each setData and read again at click time, so clicks always act on the most recently bound
 * data.
 */
package com.huawei.litegames.service.store.cardv2;

import com.huawei.flexiblelayout.json.JsonObj;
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
import android.widget.TextView;

import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.CardEnabledState;
import com.huawei.appgallery.foundation.ui.framework.widget.LineImageView;
import com.huawei.appgallery.foundation.ui.framework.widget.button.DownloadButton;
import com.huawei.appgallery.videokit.api.VideoParams;
import com.huawei.appgallery.videokit.api.WiseVideoView;
import com.huawei.appmarket.support.video.VideoPlayerManager;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.huawei.flexiblelayout.annotation.FLCardDefine;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.gamebox.service.store.bean.HorizontalSlideVideoItemCardBean;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonStyle;
import com.huawei.litegames.service.store.widget.PlaftormCardV2ButtonStyle;
import com.huawei.litegames.service.store.widget.LiteGameStaggeredVideoController;
import com.huawei.litegames.service.store.widget.ScaleWiseVideoView;
import com.huawei.litegames.service.store.widget.SquareRoundCornerLayout;
import com.tortetia.litegames.R;
import com.tortetia.litegames.VideoInfo2;
import com.tortetia.litegames.VideoUtil;
import com.tortetia.litegames.ImageUtils2;
import com.huawei.flexiblelayout.card.FLCard;
import com.tortetia.litegames.ClickPlayCardHelper;
import com.huawei.gamebox.service.support.SlideVideoCompletedImpl;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.DeviceProfile;

@FLCardDefine(type = "staggeredvideo.card")
public class StaggeredVideoStreamListCard extends FLCard {
    /**
     * Points at whichever of the two controllers updateVideoViews last made visible; it stays null
     * until the first setData.
     */
    private LiteGameStaggeredVideoController currentController;

    private LiteGameStaggeredVideoController portraitController;

    private LiteGameStaggeredVideoController landscapeController;

    /**
     * Portrait-arrangement views, all looked up by bindPortViews; the land* fields further down
     * mirror them for the landscape arrangement.
     */
    private RelativeLayout portLayout;

    private SquareRoundCornerLayout portSquareLayout;

    private WiseVideoView portVideoView;

    private DownloadButton portDownloadButton;

    private RelativeLayout portInfoContainer;

    private LinearLayout portAppInfoLayout;

    private LinearLayout portStarLayout;

    private ImageView portStarImage;

    private TextView portStarScore;

    private TextView portTag;

    private LinearLayout portImpressionsLabel;

    private TextView portTitle;

    private LineImageView portIcon;

    private ImageView portFastAppIcon;

    private RelativeLayout landLayout;

    private SquareRoundCornerLayout landRoundCornerLayout;

    private ScaleWiseVideoView landVideoView;

    private DownloadButton landDownloadButton;

    private RelativeLayout landInfoContainer;

    private LinearLayout landAppInfoLayout;

    private LinearLayout landStarLayout;

    private ImageView landStarImage;

    private TextView landStarScore;

    private TextView landTag;

    private LinearLayout landImpressionsLabel;

    private TextView landTitle;

    private RelativeLayout landSquareContainer;

    private LineImageView landIcon;

    private ImageView landFastAppIcon;

    /**
     * Rebuilt from the JSON on every setData call; the click listener and both download buttons
     * work from this object.
     */
    private HorizontalSlideVideoItemCardBean cardBean;

    /**
     * Set in build to the Activity found by unwrapping the FLContext's context, and then used for
     * inflation, resources, controllers and toasts.
     */
    private Context context;

    /**
     * Portrait views are bound first; bindPortViews reads this.context on tablets, so build must
     * assign context before calling this.
     */
    private void bindViews(View view) {
        bindPortViews(view);
        bindLandViews(view);
    }

    private void setClickListeners() {
        // One throttled listener is shared by the portrait icon and three landscape regions, so
        // every one of these areas behaves identically when tapped.
        ThrottledClickListener listener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The bean is read at click time, not when the listener is created, so re-binding
                // with new data needs no new listener. A nonzero nonAdaptType blocks opening and
                // shows the age-restriction text instead.
                if (cardBean.getNonAdaptType_() != 0) {
                    ToastManager.makeText(context, context.getString(R.string.minigame_age_restriction), 1).show();
                } else {
                    ClickPlayCardHelper.openCard(context, cardBean);
                }
            }
        };
        this.portIcon.setOnClickListener(listener);
        this.landIcon.setOnClickListener(listener);
        this.landInfoContainer.setOnClickListener(listener);
        this.landSquareContainer.setOnClickListener(listener);
    }

    /**
     * Shows exactly one arrangement and hides the other one's layout, video view and controller,
     * then points currentController and the local videoView at the visible pair.
     */
    private void updateVideoViews(HorizontalSlideVideoItemCardBean cardBean) {
        WiseVideoView videoView;
        // Example: videoTag 0 selects landscape and passes true to setShowControls; videoTag 1, or
        // any other nonzero value, selects portrait and passes false.
        if (cardBean.getVideoTag_() == 0) {
            this.portLayout.setVisibility(View.GONE);
            this.portVideoView.setVisibility(View.GONE);
            this.portraitController.setVisibility(View.GONE);
            this.landLayout.setVisibility(View.VISIBLE);
            this.landVideoView.setVisibility(View.VISIBLE);
            this
                    .landscapeController.setVisibility(View.VISIBLE);
            this
                    .currentController = this.landscapeController;
            videoView = this.landVideoView;
        } else {
            this.portLayout.setVisibility(View.VISIBLE);
            this.portVideoView.setVisibility(View.VISIBLE);
            this.portraitController.setVisibility(View.VISIBLE);
            this.landLayout.setVisibility(View.GONE);
            this.landVideoView.setVisibility(View.GONE);
            this
                    .landscapeController.setVisibility(View.GONE);
            this
                    .currentController = this.portraitController;
            videoView = this.portVideoView;
        }
        // Registers this card's video info with VideoPlayerManager under the chosen view's key
        // before that view receives its base parameters.
        playVideo(videoView.getVideoKey(), cardBean);
        videoView.setBaseInfo(new VideoParams.VideoParamsBuilder()
                .setSubtitle(cardBean.getVideoUrl_())
                .setVideoUrl(cardBean.getVideoPosterUrl_())
                .setTitle(cardBean.getVideoId_())
                .setShowControls((cardBean.getVideoTag_() == 0))
                .setAutoPlay(true)
                .build());
        // The poster is loaded only when the video view provides a background image view.
        if (videoView.getBackImage() != null)
            ImageUtils2.loadImage(videoView.getBackImage(), cardBean.getVideoPosterUrl_());
        // The visible controller gets the current bean, plus a new completion listener built for
        // that bean, on every bind.
        this.currentController.setCardBean(cardBean, null);
        this.currentController.setCompletedListener(new SlideVideoCompletedImpl(this.context, cardBean));
    }

    /**
     * Copies display fields from the JSON into both arrangements and into the bean. The icon is
     * always loaded, falling back to the default icon name; every other field is applied only when
     * the view exists and the value is non-empty, so an empty value leaves the view's earlier text
     * unchanged.
     */
    private void bindInfo(JsonObj data) {
        String urlIcon = data.optString("icon");
        ImageUtils2.loadImageWithIconName(this.portIcon, urlIcon, "app_default_icon");
        ImageUtils2.loadImageWithIconName(this.landIcon, urlIcon, "app_default_icon");
        this.cardBean
                .setIcon_(urlIcon);
        // The fast-app badge is considered only while CardEnabledState reports enabled; otherwise
        // neither badge is loaded and the bean keeps no fast-app icon.
        if (CardEnabledState.getInstance().isEnabled()) {
            String fastAppIcon = data.optString("fastAppIcon");
            if (this.portFastAppIcon != null && !TextUtils.isEmpty(fastAppIcon)) {
                ImageUtils2.loadImage(this.portFastAppIcon, fastAppIcon);
                this.cardBean.setFastAppIcon_(fastAppIcon);
            }
            if (this.landFastAppIcon != null && !TextUtils.isEmpty(fastAppIcon)) {
                ImageUtils2.loadImage(this.landFastAppIcon, fastAppIcon);
                this.cardBean.setFastAppIcon_(fastAppIcon);
            }
        }
        String title = data.optString("name");
        if (this.portTitle != null && !TextUtils.isEmpty(title)) {
            this.portTitle.setText(title);
            this.cardBean.setName_(title);
        }
        if (this.landTitle != null && !TextUtils.isEmpty(title)) {
            this.landTitle.setText(title);
            this.cardBean.setName_(title);
        }
        String tagName = data.optString("tagName");
        if (this.portTag != null && !TextUtils.isEmpty(tagName)) {
            this.portTag.setText(tagName);
            this.cardBean.setTagName_(tagName);
        }
        if (this.landTag != null && !TextUtils.isEmpty(tagName)) {
            this.landTag.setText(tagName);
            this.cardBean.setTagName_(tagName);
        }
        JsonObj commentInfo = data.optJsonObj("commentInfo");
        // A missing commentInfo object yields a null score, and TextUtils.isEmpty(null) is true,
        // so both star scores are skipped.
        String score = (commentInfo != null) ? commentInfo.optString("score") : null;
        if (this.portStarScore != null && !TextUtils.isEmpty(score)) {
            this.portStarScore.setText(score);
            this.cardBean.setScore_(score);
        }
        if (this.landStarScore != null && !TextUtils.isEmpty(score)) {
            this.landStarScore.setText(score);
            this.cardBean.setScore_(score);
        }
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until it reaches an Activity; it
     * returns null when the chain ends at a context that is neither an Activity nor a wrapper.
     */
    private Activity getActivity(Context context) {
        if (context instanceof Activity)
            return (Activity)context;
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity)
                return (Activity)context;
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }

    /**
     * Looks up every landscape view in the inflated card layout; the casts assume the layout
     * declares these ids with these view types.
     */
    private void bindLandViews(View view) {
        this.landLayout = (RelativeLayout)view.findViewById(R.id.video_app_land_layout);
        this.landRoundCornerLayout = (SquareRoundCornerLayout)view.findViewById(R.id.video_square_land_ly);
        this.landVideoView = (ScaleWiseVideoView)view.findViewById(R.id.video_stream_land_video_item);
        this.landDownloadButton = (DownloadButton)view.findViewById(R.id.video_stream_open_land_button);
        this.landInfoContainer = (RelativeLayout)view.findViewById(R.id.video_app_info_container_land);
        this.landAppInfoLayout = (LinearLayout)view.findViewById(R.id.video_app_info_land);
        this.landStarLayout = (LinearLayout)view.findViewById(R.id.video_app_info_land_star);
        this.landStarImage = (ImageView)view.findViewById(R.id.video_app_info_land_star_image);
        this.landStarScore = (TextView)view.findViewById(R.id.video_app_info_land_star_score);
        this.landTag = (TextView)view.findViewById(R.id.video_app_info_land_tag);
        this.landImpressionsLabel = (LinearLayout)view.findViewById(R.id.land_impressions_label);
        this.landTitle = (TextView)view.findViewById(R.id.video_app_land_title);
        this.landSquareContainer = (RelativeLayout)view.findViewById(R.id.video_square_rl);
        this.landIcon = (LineImageView)view.findViewById(R.id.video_app_land_icon);
        this.landFastAppIcon = (ImageView)view.findViewById(R.id.video_app_land_fastappicon);
    }

    /**
     * Looks up every portrait view; on tablets it also resizes the portrait info container, which
     * needs this.context to be set already.
     */
    private void bindPortViews(View view) {
        this.portLayout = (RelativeLayout)view.findViewById(R.id.video_app_port_layout);
        this.portSquareLayout = (SquareRoundCornerLayout)view.findViewById(R.id.video_square_port_ly);
        this.portVideoView = (WiseVideoView)view.findViewById(R.id.video_stream_portrait_video_item);
        this.portDownloadButton = (DownloadButton)view.findViewById(R.id.video_stream_open_port_button);
        this.portInfoContainer = (RelativeLayout)view.findViewById(R.id.video_app_info_container_port);
        this.portAppInfoLayout = (LinearLayout)view.findViewById(R.id.video_app_info_port);
        this.portStarLayout = (LinearLayout)view.findViewById(R.id.video_app_info_port_star);
        this.portStarImage = (ImageView)view.findViewById(R.id.video_app_info_port_star_image);
        this.portStarScore = (TextView)view.findViewById(R.id.video_app_info_port_star_score);
        this.portTag = (TextView)view.findViewById(R.id.video_app_info_port_tag);
        this.portImpressionsLabel = (LinearLayout)view.findViewById(R.id.port_impressions_label);
        this.portTitle = (TextView)view.findViewById(R.id.video_app_port_title);
        this.portIcon = (LineImageView)view.findViewById(R.id.video_app_port_icon);
        this.portFastAppIcon = (ImageView)view.findViewById(R.id.video_app_port_fastappicon);
        // On a tablet, the portrait info container's height is replaced with a dimension resource
        // read through the card's Activity.
        if (DeviceProfile.getInstance().isPad()) {
            ViewGroup.LayoutParams layoutParams = this.portInfoContainer.getLayoutParams();
            layoutParams.height = (int)getActivity(this.context).getResources().getDimension(R.dimen.minigame_stagered_video_background_height);
            this.portInfoContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Builds a VideoInfo2 from the bean's video, logging, provider, app and package fields and
     * stores it in VideoPlayerManager under videoKey; a null bean stores nothing.
     */
    private void playVideo(String videoKey, HorizontalSlideVideoItemCardBean slideVideoItemCardBean) {
        if (slideVideoItemCardBean == null)
            return;
        VideoInfo2 videoInfo2 = (new VideoInfo2.Builder())
                .setVideoId(slideVideoItemCardBean.getVideoId_())
                .setUrl(slideVideoItemCardBean.getVideoPosterUrl_())
                .setTitle(slideVideoItemCardBean.getVideoUrl_())
                .setTag(slideVideoItemCardBean.getLogId_())
                .setDuration(slideVideoItemCardBean.getLogSource_())
                .setThumbnail(VideoUtil.getSpId(slideVideoItemCardBean.sp_))
                .setCoverUrl(slideVideoItemCardBean.getAppid_())
                .setDescription(slideVideoItemCardBean.getPackage_())
                .build();
        VideoPlayerManager.getInstance().putVideoInfo(videoKey, videoInfo2);
    }

    /**
     * Disables dragging on both video views and gives each its own controller, calling init on
     * each controller before it is attached to its view.
     */
    private void initControllers() {
        this.portVideoView.setDragVideo(Boolean.valueOf(false));
        this.portraitController = new LiteGameStaggeredVideoController(this.context);
        this.portraitController.init();
        this.portVideoView.setController(this.portraitController);
        this.landVideoView.setDragVideo(Boolean.valueOf(false));
        this.landscapeController = new LiteGameStaggeredVideoController(this.context);
        this.landscapeController.init();
        this.landVideoView.setController(this.landscapeController);
    }

    /**
     * Order matters here: context is resolved first because inflation, the tablet sizing in
     * bindPortViews and controller creation all use it, and controllers are created only after the
     * video views have been found.
     */
    @Override
    protected View build(FLContext ctx, ViewGroup group) {
        this.context = getActivity(ctx.getContext());
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.video_stream_list_card, group, false);
        bindViews(itemView);
        initControllers();
        return itemView;
    }

    /**
     * Runs after build, so the icon and container views that receive the shared listener already
     * exist.
     */
    @Override
    protected void setClickAction(FLContext ctx) {
        super.setClickAction(ctx);
        setClickListeners();
    }

    /**
     * Each call starts from a new bean, so nothing from an earlier bind carries over in the bean
     * itself, although views keep whatever text bindInfo skips.
     */
    @Override
    protected void setData(FLContext context, FLCardDataGroup node, CardData cardData) {
        this.cardBean = new HorizontalSlideVideoItemCardBean();
        JsonObj data = cardData.getData();
        this.cardBean.setLayoutID(data.optString("layoutId"));
        this.cardBean.setLayoutName(data.optString("layoutName"));
        this.cardBean.setVersionCode_(data.optString("versionCode"));
        this.cardBean.setAppid_(data.optString("appId"));
        this.cardBean.setDetailId_(data.optString("detailId"));
        this.cardBean.setCtype_(data.optInt("ctype"));
        this.cardBean.setPackage_(data.optString("packageName"));
        this.cardBean.setPortalUrl(data.optString("shareUrl"));
        this.cardBean.setEditorDescribe(data.optString("editorDesc"));
        // Video fields come from the nested videoInfo object; the service-provider string is
        // stored raw and only converted through VideoUtil.getSpId in playVideo.
        JsonObj infoMap = data.optJsonObj("videoInfo");
        this.cardBean.setVideoId_(infoMap.optString("videoId"));
        this.cardBean.setVideoUrl_(infoMap.optString("videoUrl"));
        this.cardBean.setLogId_(infoMap.optString("logId"));
        this.cardBean.setLogSource_(infoMap.optString("logSource"));
        this.cardBean.sp_ = infoMap.optString("serviceProvider");
        this.cardBean.setVideoTag_(infoMap.optInt("videoTag"));
        // The poster follows the arrangement: videoTag 0 takes horizontalVideoPosterUrl, any other
        // tag takes verticalVideoPosterUrl.
        this.cardBean.setVideoPosterUrl_(
                (this.cardBean.getVideoTag_() == 0) ? infoMap
                        .optString("horizontalVideoPosterUrl") : infoMap
                        .optString("verticalVideoPosterUrl"));
        // adaptInfo is optional; when it is absent, btnDisable and nonAdaptType keep the bean's
        // defaults, which the click listener then reads as the unrestricted case if they are 0.
        JsonObj adaptInfoMap = data.optJsonObj("adaptInfo");
        if (adaptInfoMap != null) {
            this.cardBean.setBtnDisable_(adaptInfoMap.optInt("btnDisable"));
            this.cardBean.setNonAdaptType_(adaptInfoMap.optInt("nonAdaptType"));
        }
        // bindInfo runs before updateVideoViews and the buttons, so the name, icon, tag and score
        // it copies into the bean are already present when the controller and download buttons
        // receive the bean.
        bindInfo(data);
        updateVideoViews(this.cardBean);
        // Both buttons get the same style, built from the theme color and the inverse primary text
        // color; setParam hands over the bean before refreshStatus redraws the button for it.
        if (this.portDownloadButton != null) {
            ButtonStyle btnStyle = new PlaftormCardV2ButtonStyle(this.context,
                    this.context.getResources().getColor(R.color.minigame_theme_color),
                    this.context
                            .getResources().getColor(R.color.appgallery_text_color_primary_inverse));
            this.portDownloadButton.setButtonStyle(btnStyle);
            this.portDownloadButton.setParam(this.cardBean);
            this.portDownloadButton.refreshStatus();
        }
        if (this.landDownloadButton != null) {
            ButtonStyle btnStyle = new PlaftormCardV2ButtonStyle(this.context,
                    this.context.getResources().getColor(R.color.minigame_theme_color),
                    this.context
                            .getResources().getColor(R.color.appgallery_text_color_primary_inverse));
            this.landDownloadButton.setButtonStyle(btnStyle);
            this.landDownloadButton.setParam(this.cardBean);
            this.landDownloadButton.refreshStatus();
        }
    }
}
