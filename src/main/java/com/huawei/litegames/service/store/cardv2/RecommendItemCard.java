/*
 * Renders a flexible-layout recommendation card: a square tile that shows either a picture or an
 * auto-playing video, plus the game's icon, name, tag, first impression tag, topic and an open
 * button. build inflates the layout, looks up every view, sizes the tile from the screen width and
 * prepares the video controller. setData builds a new RecommendItemCardBean from the item's JSON
 * each time, then fills the text views, picks image or video, and styles the button. One shared
 * throttled click listener reads the current cardBean when a click arrives and either warns about
 * an age restriction or opens the game or its detail page, then reports the click.
 */
package com.huawei.litegames.service.store.cardv2;

import com.huawei.flexiblelayout.json.JsonArr;
import com.huawei.flexiblelayout.json.JsonObj;
import android.app.Activity;
import android.content.Context;
import android.graphics.Outline;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.aguikit.device.ColumnUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.CardDimensions;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.widget.MaskImageView;
import com.huawei.appgallery.foundation.ui.framework.widget.button.DownloadButton;
import com.huawei.appgallery.videokit.api.WiseVideoView;
import com.huawei.appgallery.videokit.api.VideoParams;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.support.video.VideoPlayerManager;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.annotation.FLCardDefine;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.litegames.service.store.bean.RecommendItemCardBean;
import com.huawei.litegames.service.store.widget.LiteGamesRecommendVideoController;
import com.huawei.litegames.service.store.widget.ThemedProgressButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.CardActionDispatcher;
import com.tortetia.litegames.ClickAnimationHelper;
import com.tortetia.litegames.ClickPlayCardHelper;
import com.tortetia.litegames.ExposureManager2;
import com.huawei.flexiblelayout.card.FLCard;
import com.tortetia.litegames.ImageUtils2;
import com.tortetia.litegames.VideoUtil;
import com.tortetia.litegames.R;
import com.huawei.gamebox.service.support.SlideVideoCompletedImpl;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.VideoInfo2;

import java.util.ArrayList;
import java.util.List;

@FLCardDefine(type = "recommend.card")
public class RecommendItemCard extends FLCard {

    /**
     * Holds the Activity found from the flexible-layout context in build, not the raw context;
     * every later method uses it for resources, toasts, launching and reporting.
     */
    private Context context;

    private MaskImageView iconView;
    private HwTextView titleView;
    private WiseVideoView videoView;
    private ImageView imageView;
    private RelativeLayout roundCornerLayout;
    private HwTextView nameView;
    private HwTextView subtopicView;
    private HwTextView tagNameView;
    private HwTextView impressTagView;
    private View divideLine;
    private DownloadButton downloadButton;
    private LinearLayout subtopicBgView;
    private LiteGamesRecommendVideoController videoController;
    /**
     * Replaced by a fresh bean on every setData call, so the click listener always acts on the
     * data bound most recently.
     */
    private RecommendItemCardBean cardBean;

    // 圆角矩形Outline实现
    private static class RoundCornerOutline extends ViewOutlineProvider {
        /**
         * Corner radius in pixels, as passed in from the dimension resource.
         */
        private final int radius;

        public RoundCornerOutline(int radius) {
            this.radius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            // The rectangle is taken from the view's size each time the outline is requested, so
            // the rounding follows the layout's final and later sizes.
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
        }
    }

    private void initVideoController() {
        //禁止滑动视频播放器
        videoView.setDragVideo(false);

        // The tag is the video content-description string from resources.
        videoView.setTag(context.getResources().getString(R.string.properties_video_contentDescription));
        // One controller is made per card in build and reused; setupVideo later gives it the bean
        // and the completion listener on each bind.
        videoController = new LiteGamesRecommendVideoController(context);
        videoController.init();
        videoView.setController(videoController);
    }

    /**
     * Builds a VideoInfo2 from the bean's video, log, app and package fields and hands it to the
     * shared VideoPlayerManager under the view's video key; a null bean starts nothing.
     */
    private void startVideo(String videoKey, RecommendItemCardBean itemInfoBean) {
        if (itemInfoBean == null) {
            return;
        }

        VideoInfo2 videoInfo = new VideoInfo2.Builder()
                .setVideoId(itemInfoBean.getVideoId_())
                .setUrl(itemInfoBean.getVideoPosterUrl_())
                .setTitle(itemInfoBean.getVideoUrl_())
                .setTag(itemInfoBean.getLogId_())
                .setDuration(itemInfoBean.getLogSource_())
                .setThumbnail(VideoUtil.getSpId(itemInfoBean.sp_))
                .setCoverUrl(itemInfoBean.getAppid_())
                .setDescription(itemInfoBean.getPackage_())
                .build();

        VideoPlayerManager.getInstance().play(videoKey, videoInfo);
    }

    private void initViews(View parent) {
        iconView = parent.findViewById(R.id.recommend_item_icon);
        nameView = parent.findViewById(R.id.recommend_item_name);
        tagNameView = parent.findViewById(R.id.recommend_item_tagName);
        impressTagView = parent.findViewById(R.id.recommend_item_impressTag);
        divideLine = parent.findViewById(R.id.divide_line);
        titleView = parent.findViewById(R.id.recommend_item_title);
        downloadButton = parent.findViewById(R.id.video_open_btn);
        videoView = parent.findViewById(R.id.recommend_video_item);
        imageView = parent.findViewById(R.id.recommend_image_item);
        roundCornerLayout = parent.findViewById(R.id.horizontal_round_corner_layout);
        // Must run after roundCornerLayout is found above, since applyCornerRadius uses that field
        // straight away.
        applyCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.appgallery_default_corner_radius_l));
        subtopicView = parent.findViewById(R.id.recommend_item_subtopic);
        subtopicBgView = parent.findViewById(R.id.recommend_item_subtopic_bg);
    }

    /**
     * Every text view is set on both branches, either to the bean value or to an empty string, so
     * a reused view never keeps the previous game's text; the subtopic background is hidden as a
     * whole when there is no subtopic.
     */
    private void bindData(RecommendItemCardBean bean) {
        if (subtopicView != null && subtopicBgView != null) {
            if (!TextUtils.isEmpty(bean.getSubTopic())) {
                subtopicBgView.setVisibility(View.VISIBLE);
                subtopicView.setText(bean.getSubTopic());
            } else {
                subtopicBgView.setVisibility(View.GONE);
                subtopicView.setText("");
            }
        }
        if (titleView != null) {
            if (!TextUtils.isEmpty(bean.getMemo_())) {
                titleView.setText(bean.getMemo_());
            } else {
                titleView.setText("");
            }
        }
        if (iconView != null && !TextUtils.isEmpty(bean.getIcon_())) {
            ImageUtils2.loadImageWithIconName(iconView, bean.getIcon_(), "app_default_icon");
        } else if (iconView != null) {
            // Clearing the drawable stops a recycled card from showing another game's icon when
            // this bean has none.
            iconView.setImageDrawable(null);
        }
        if (nameView != null) {
            if (!TextUtils.isEmpty(bean.getName_())) {
                nameView.setText(bean.getName_());
            } else {
                nameView.setText("");
            }
        }
        if (tagNameView != null) {
            tagNameView.setText(!TextUtils.isEmpty(bean.getTagName_())?bean.getTagName_():"");
        }
        // Only the first impression tag is shown, and the divider appears only with it. A list of
        // ["Casual","Puzzle"] displays "Casual"; a missing or empty list hides both views.
        if (impressTagView != null && bean.getTags() != null && bean.getTags().size() > 0) {
            divideLine.setVisibility(View.VISIBLE);
            impressTagView.setVisibility(View.VISIBLE);
            impressTagView.setText(bean.getTags().get(0));
        } else {
            divideLine.setVisibility(View.GONE);
            impressTagView.setVisibility(View.GONE);
        }
    }

    /**
     * Clips the whole rounded container, so the image and the video inside it get the same rounded
     * corners.
     */
    private void applyCornerRadius(int radiusDp) {
        roundCornerLayout.setOutlineProvider(new RoundCornerOutline(radiusDp));
        roundCornerLayout.setClipToOutline(true);
    }

    private void loadImage(RecommendItemCardBean bean) {
        // With an empty URL the call is skipped and the image view keeps whatever it already
        // shows.
        if (!TextUtils.isEmpty(bean.getVideoUrl_())) {
            ImageUtils2.loadImage(imageView, bean.getVideoUrl_());
        }
    }

    private void bindClickListeners() {
        // The same listener is attached to four views; view.getId() tells the open button apart
        // from the other three, which all count as an item click.
        ThrottledClickListener listener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // A nonzero nonAdaptType, taken from adaptInfo in setData, only shows the
                // age-restriction toast; nothing is opened and no click is reported.
                if (cardBean.getNonAdaptType_() != 0) {
                    ToastManager.makeText(context,
                                    context.getString(R.string.minigame_age_restriction), Toast.LENGTH_LONG)
                            .show();
                } else {
                    if (view.getId() == R.id.video_open_btn) {
                        ClickPlayCardHelper.openCard(context, cardBean);
                    } else {
                        // item点击
                        if (cardBean.getDetailId_() != null) {
                            // A card action handler gets the first chance; the app detail page is
                            // launched only when handleCard returns false.
                            if (!CardActionDispatcher.getInstance().handleCard(context, cardBean)) {
                                final String uri = cardBean.getDetailId_();
                                final String packageName = cardBean.getPackage_();

                                final AppDetailActivityProtocol protocol = new AppDetailActivityProtocol();

                                AppDetailActivityProtocol.Request request = new AppDetailActivityProtocol.Request();
                                request.setUri(uri);
                                request.setPkgName(packageName);

                                protocol.setRequest(request);

                                // The detail page is started by its registered name, with the
                                // detail id as the URI and the package name from detailData.
                                LaunchRequest launchRequest = new LaunchRequest("appdetail.activity", protocol);
                                Launcher2.getInstance().start(context, launchRequest);
                            }
                        }
                    }
                    // Runs after either branch, including an item click with no detail id where
                    // nothing is opened.
                    reportClick(cardBean);
                }
            }
        };

        downloadButton.setOnClickListener(listener);
        roundCornerLayout.setOnClickListener(listener);
        imageView.setOnClickListener(listener);
        iconView.setOnClickListener(listener);

        //设置点击动画效果
        ClickAnimationHelper.addClickAnimation(roundCornerLayout);
        // The image and icon are registered with the container so that pressing them animates it
        // as well.
        ClickAnimationHelper.addClickAnimationTo(roundCornerLayout, imageView);
        ClickAnimationHelper.addClickAnimationTo(roundCornerLayout, iconView);
    }

    private void setupVideo(RecommendItemCardBean bean) {
        // 设置视频
        startVideo(videoView.getVideoKey(), bean);
        // Playback starts through the manager first, then the view gets its parameters; controls
        // are shown only when videoTag is 0, and auto-play is always on.
        final VideoParams params = new VideoParams.VideoParamsBuilder()
                .setSubtitle(bean.getVideoUrl_())
                .setVideoUrl(bean.getVideoPosterUrl_())
                .setTitle(bean.getVideoId_())
                .setShowControls(bean.getVideoTag_() == 0)
                .setAutoPlay(true)
                .build();
        videoView.setBaseInfo(params);
        // The poster is loaded into the back image as the cover shown before the video loads;
        // views without a back image skip this.
        if (videoView.getBackImage() != null) {
            ImageUtils2.loadImage(videoView.getBackImage(), bean.getVideoPosterUrl_());       // 视频未开始加载默认封面图
        }
        // 视频播放完成控制器
        videoController.setCardBean(bean, null);
        // A new completion listener is built for each bind, so the end-of-video handling uses the
        // current bean.
        SlideVideoCompletedImpl videoCompleted = new SlideVideoCompletedImpl(context, bean);
        videoController.setCompletedListener(videoCompleted);
    }

    // 上报点击事件
    private void reportClick(BaseCardBean cardBean) {
        // The service type is read from the Activity that hosts the card and then sent with the
        // bean to the click exposure manager.
        final Activity activity = ActivityUtil.findActivity(context);
        int serviceType = AppFrameworkUtils.getServiceType(activity);
        ExposureManager2 exposureManager = ExposureManager2.getInstance();
        exposureManager.addClickExposure(serviceType, cardBean);
    }

    // 更新媒体显示
    private void updateMediaView(RecommendItemCardBean bean) {
        // A fileType of 1 selects the picture; any other value, including 0 when setData found no
        // customFiles, selects the video. Each branch hides the other view, so a recycled card
        // never shows both.
        if (bean.getFileType() == 1 && imageView != null) {
            if (videoView != null) {
                videoView.setVisibility(View.GONE);
            }
            imageView.setVisibility(View.VISIBLE);
            loadImage(bean);
        } else {
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
            if (videoView != null) {
                videoView.setVisibility(View.VISIBLE);
                setupVideo(bean);
            }
        }
    }

    // 计算卡片宽度
    private int calcCardWidth(@NonNull Context context) {
        // The screen width minus margins is used as the tile width, halved for layouts with more
        // than four columns.
        final int HALF = 2;
        final int COLUMN_LIMIT = 4;

        int width = ScreenUiHelper.getScreenWidth(context);
        int margin = CardDimensions.getHorizontalMargin();
        int padding = CardDimensions.getVerticalMargin();

        // Column count reads the field context while the rest reads the parameter; build passes
        // the field, so both refer to the same Activity.
        if (ColumnUtils.getColumnCount(this.context) > COLUMN_LIMIT) {
            int spacing = context.getResources().getDimensionPixelSize(R.dimen.appgallery_safety_margin_m);
            // Example: screen 1080 px, margins 32 and 16, spacing 16, more than four columns:
            // (1080 - 32 - 16 - 16) / 2 = 508 px. Integer division drops any half pixel.
            return (width - margin - padding - spacing) / HALF;
        }
        return width - margin - padding;
    }


    // 调整布局
    private void adjustLayout(View parent) {
        final int THREE = 3;
        final int TWO = 2;

        RelativeLayout layout = parent.findViewById(R.id.recommend_card_layout);
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        // Sizing happens only when the card sits directly in a RecyclerView; in any other parent
        // the layout keeps its XML size.
        if (layoutParams instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) layoutParams;

            int size = calcCardWidth(context);
            params.width = size;
            // Width and height are equal, so the tile is square.
            params.height = size;
            layout.setLayoutParams(params);

            RelativeLayout normalBottom
                    = parent.findViewById(R.id.horizon_video_normal_bottom_item);
            RelativeLayout.LayoutParams bottomParams =
                    (RelativeLayout.LayoutParams) normalBottom.getLayoutParams();
            // The bottom area takes two thirds of the tile height; for a 1032 px tile this is 1032
            // * 2 / 3 = 688 px, with integer division.
            bottomParams.height = size * TWO / THREE;
            normalBottom.setLayoutParams(bottomParams);
        }
    }

    @Override
    protected View build(FLContext flContext, ViewGroup parent) {
        // The Activity is looked up once here; the layout is inflated with it, so resources and
        // the views all belong to that Activity.
        Context rawContext = ActivityUtil.findActivity(flContext.getContext());
        context = rawContext;
        LayoutInflater inflater = LayoutInflater.from(rawContext);
        View rootView = inflater.inflate(R.layout.recommend_edit_item_card, parent, false);
        // Views must be found before adjustLayout and initVideoController, because both use the
        // view fields.
        initViews(rootView);
        adjustLayout(rootView);
        initVideoController();
        return rootView;
    }

    @Override
    protected void setClickAction(FLContext flContext) {
        super.setClickAction(flContext);
        // The listener reads cardBean only when a click happens, so it can be attached before
        // setData has run.
        bindClickListeners();
    }

    @Override
    protected void setData(FLContext flContext, FLCardDataGroup group, CardData item) {
        // A fresh bean is created from the JSON each time, so no field from an earlier bind
        // carries over.
        cardBean = new RecommendItemCardBean();

        JsonObj data = item.getData();

        cardBean.setLayoutID(data.optString("layoutId"));
        cardBean.setLayoutName(data.optString("layoutName"));
        cardBean.setSubTopic(data.optString("subtopic"));
        cardBean.setMemo_(data.optString("topic"));
        cardBean.setDetailId_(data.optString("detailId"));

        // Only the first entry of customFiles is read; its download URL and related URL are stored
        // as the video URL and poster URL, and its fileType later picks image or video.
        JsonArr customFiles = data.optJsonArr("customFiles");
        if (customFiles != null && customFiles.size()>0) {
            JsonObj videoData = (JsonObj) customFiles.get(0);
            cardBean.setFileType(videoData.optInt("fileType"));
            cardBean.setVideoUrl_(videoData.optString("fileDownUrl"));
            cardBean.setVideoPosterUrl_(videoData.optString("relatedFileDownUrl"));
            cardBean.setVideoId_(videoData.optString("id"));
        }

        // Without detailData the name, icon, tag name and tags are left unset, and bindData then
        // clears their views.
        JsonObj detailData = data.optJsonObj("detailData");
        if (detailData != null) {
            cardBean.setAppid_(detailData.optString("appId"));
            cardBean.setPackage_(detailData.optString("pkgName"));
            cardBean.setName_(detailData.optString("name"));
            cardBean.setIcon_(detailData.optString("icon"));
            cardBean.setReleaseDate(detailData.optLong("releaseDate"));
            cardBean.setTagName_(detailData.optString("tagName"));
            JsonArr tagsData = detailData.optJsonArr("impressTags");
            // Empty strings are dropped, so ["", "Puzzle"] becomes ["Puzzle"]; tags are stored
            // only when the array has at least one entry.
            if (tagsData != null && tagsData.size()>0) {
                List<String> tags = new ArrayList<>();
                for (int i = 0; i < tagsData.size(); i++) {
                    String tag = tagsData.optString(i);
                    if (!TextUtils.isEmpty(tag)) {
                        tags.add(tag);
                    }
                }
                cardBean.setTags(tags);
            }
        }
        // nonAdaptType from this object decides whether a click only shows the age-restriction
        // toast.
        JsonObj adaptInfo = data.optJsonObj("adaptInfo");
        if (adaptInfo != null) {
            cardBean.setBtnDisable_(adaptInfo.optInt("btnDisable"));
            cardBean.setNonAdaptIcon_(adaptInfo.optString("nonAdaptIcon"));
            cardBean.setNonAdaptDesc_(adaptInfo.optString("nonAdaptDesc"));
            cardBean.setNonAdaptType_(adaptInfo.optInt("nonAdaptType"));
        }

        // Text is bound before the media, then the button, all from the bean just built.
        bindData(cardBean);
        updateMediaView(cardBean);
        if (downloadButton != null) {
            // The button is styled with the minigame theme color and the primary inverse text
            // color.
            ThemedProgressButton buttonStyle = new ThemedProgressButton(context,
                    context.getResources().getColor(R.color.minigame_theme_color), context.getResources().getColor(R.color.appgallery_text_color_primary_inverse));
            downloadButton.setButtonStyle(buttonStyle);
            downloadButton.setParam(cardBean);
            // setParam must come before refreshStatus so that the refreshed state reflects this
            // game.
            downloadButton.refreshStatus();
        }
    }
}
