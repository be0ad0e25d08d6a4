/*
 * Shows one list card with a title, a subtitle and either a still image or an auto-playing video,
 * sized from the screen's column count. The layout framework calls build first, which inflates the
 * views and attaches the video controller. setData then parses the card's JSON into cardBean and
 * calls updateView, which sizes the media, fills the text and loads the image or video. updateView
 * also starts an asynchronous background tint for the title area. setClickAction wires throttled
 * clicks on every part of the card to openDetail, which reads the same cardBean, so it relies on
 * setData having run.
 */
package com.huawei.litegames.service.store.cardv2;

import com.huawei.flexiblelayout.json.JsonArr;
import com.huawei.flexiblelayout.json.JsonObj;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.appgallery.aguikit.device.ColumnUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.CardDimensions;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.videokit.api.VideoParams;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.video.VideoPlayerManager;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.huawei.flexiblelayout.annotation.FLCardDefine;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.litegames.service.store.bean.InteractiveFunItemCardBean;
import com.huawei.litegames.service.store.widget.LiteGamesOnlyPlayVideoController;
import com.huawei.litegames.service.store.widget.ScaleWiseVideoView;
import com.tortetia.litegames.R;
import com.tortetia.litegames.ClickAnimationHelper;
import com.tortetia.litegames.VideoInfo2;
import com.tortetia.litegames.UiHelper;
import com.tortetia.litegames.VideoUtil;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ColorRangeMatcher;
import com.tortetia.litegames.ActivityUtil;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.ImageUtils2;
import com.tortetia.litegames.PaletteRanker;
import com.tortetia.litegames.BitmapCallback;
import com.tortetia.litegames.CardActionDispatcher;
import com.huawei.flexiblelayout.card.FLCard;
import com.tortetia.litegames.ExposureManager2;
import com.tortetia.litegames.ToastManager;

import java.util.ArrayList;
import java.util.List;

@FLCardDefine(type = "interactivefunitemcard.card")
public class InteractiveFunItemCard extends FLCard {
    private static final String TAG = "InteractiveFunItemCard";
    /**
     * Rebuilt from scratch on every setData call; updateView, playVideo, loadVideo and openDetail
     * all read it.
     */
    private InteractiveFunItemCardBean cardBean;
    private Context context;

    private TextView topicView;
    private TextView subtopicView;
    /**
     * Created once in build and reused for every later bind; loadVideo hands it the current bean.
     */
    private LiteGamesOnlyPlayVideoController playController;
    private ImageView pictureView;
    private ScaleWiseVideoView videoView;
    private RelativeLayout editTitleLayout;

    /**
     * Its outline is rounded in initViews, so it must be found before setCornerRadius runs.
     */
    private LinearLayout rootLayout;

    // 两边预留空白的大小(dp)
    private static final int LEFT_RIGHT_SPACE_MIN = 96;


    private void initViews(View parent) {
        rootLayout = parent.findViewById(R.id.interactive_fun_ly);
        // setCornerRadius reads rootLayout, so this line must stay after the rootLayout lookup
        // above.
        setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.emui_corner_radius_mediums));
        videoView = parent.findViewById(R.id.interactive_fun_video);
        pictureView = parent.findViewById(R.id.interactive_fun_picture);
        editTitleLayout = parent.findViewById(R.id.interactive_edit_title);
        topicView = parent.findViewById(R.id.interactive_topic);
        subtopicView = parent.findViewById(R.id.interactive_subtopic);
    }

    /**
     * Returns false when the target URL is already stored as a tag, so loadBackground can skip
     * work on a rebind with the same file.
     */
    private boolean needRefresh() {
        String tempFileName;
        // File type 2 is the video case, where the poster URL is compared. Any other type compares
        // the image URL.
        if (cardBean.getFileType() == 2) {
            tempFileName = cardBean.getVideoPosterUrl_();
        } else {
            tempFileName = cardBean.getVideoUrl_();
        }
        String picTag = (String) pictureView.getTag(pictureView.getId());
        if (!StringUtils.isEmpty(picTag) && picTag.equals(tempFileName)) {
            AppLogger2.logVerbose(TAG, "pictureView, not need to refresh, name : " + cardBean.getTitle());
            return false;
        }
        // loadBackground stores its cover URL under this key, so a second bind with the same URL
        // stops here.
        String font_gray_tag = (String) editTitleLayout.getTag(editTitleLayout.getId());
        if (!StringUtils.isEmpty(font_gray_tag) && font_gray_tag.equals(tempFileName)) {
            AppLogger2.logVerbose(TAG, "editTitleLy, not need to refresh, name : " + cardBean.getTitle());
            return false;
        }
        return true;
    }

    private void setCornerRadius(int cornerRadius) {
        rootLayout.setOutlineProvider(new RoundCornerOutlineProvider(cornerRadius));
        // Without clipping, the children would draw over the rounded corners that the outline
        // provider defines.
        rootLayout.setClipToOutline(true);
    }

    private static class RoundCornerOutlineProvider extends ViewOutlineProvider {
        private final int radius;

        public RoundCornerOutlineProvider(int radius) {
            this.radius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            // The view's current size is read on each call, so the rounded rectangle follows the
            // card through layout changes.
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
        }
    }

    /**
     * Loads the cover into textPicture and tints the title area with a color range picked from the
     * bitmap. Results are cached per URL, so the palette work runs once per cover.
     */
    private void loadBackground(final int width, final int height, ImageView textPicture, String coverUrl) {
        if (!needRefresh()) {
            return;
        }
        // The tag is set before the asynchronous load finishes, so a rebind with the same URL
        // during loading is skipped too.
        editTitleLayout.setTag(editTitleLayout.getId(), coverUrl);
        final String finalCoverUrl = coverUrl;
        ImageUtils2.asyncLoadImage(width, height, textPicture, coverUrl, "image_big", new BitmapCallback() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                int result = -1;
                final int colorFilterId;
                CardValueCache cache = CardValueCache.getInstance();
                // A cached value equal to -1 counts as a miss and is computed below. Any other
                // value is used directly as the background resource.
                colorFilterId = cache.get(finalCoverUrl);
                if (colorFilterId == result) {
                    if (bitmap != null) {
                        // The most frequent palette color is mapped to a range resource, which is
                        // cached under the cover URL.
                        PaletteRanker paletteRanker = new PaletteRanker(bitmap, 1.0f);
                        int topColor = paletteRanker.getTopOrder();
                        ColorRangeMatcher manager = ColorRangeMatcher.getInstance();
                        result = manager.getRangeColor(topColor);
                        CardValueCache.getInstance().put(finalCoverUrl, result);
                    } else {
                        // With no bitmap, a default color is mapped instead. That result is not
                        // cached, so a later load of the same URL tries the palette again.
                        int color = ApplicationWrapper.getInstance().getContext().getResources().getColor(R.color.render_default_color);
                        result = ColorRangeMatcher.getInstance().getRangeColor(color);
                    }
                } else {
                    result = colorFilterId;
                }
                // The value from ColorRangeMatcher is passed to setBackgroundResource, so it must
                // be a resource id.
                editTitleLayout.setBackgroundResource(result);
            }
        }, true);
    }

    private void setViewHeight(View view, int height) {
        if (view != null) {
            // The cast assumes the view sits directly inside a LinearLayout. A null view is
            // ignored.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    private void setClickListeners() {
        ThrottledClickListener clickListener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                openDetail();
            }
        };

        // All four areas share one throttled listener, so a rapid tap on any of them opens the
        // detail page once.
        rootLayout.setOnClickListener(clickListener);
        videoView.setOnClickListener(clickListener);
        pictureView.setOnClickListener(clickListener);
        editTitleLayout.setOnClickListener(clickListener);

        // 设置点击动画
        ClickAnimationHelper.addGroupAnimation(rootLayout, rootLayout);
        ClickAnimationHelper.addGroupAnimation(rootLayout, videoView);
        // The picture uses a single-view click animation, while the other three join the root's
        // group animation.
        ClickAnimationHelper.addClickAnimationTo(rootLayout, pictureView);
        ClickAnimationHelper.addGroupAnimation(rootLayout, editTitleLayout);
    }

    /**
     * Must run after setData has filled the bean and after build has created playController.
     */
    private void loadVideo() {
        // Video info is registered under the view's own key before the view receives its
        // parameters.
        playVideo(videoView.getVideoKey());
        // Controls are shown only when the video tag equals 0. Playback always starts
        // automatically.
        VideoParams videoParams = new VideoParams.VideoParamsBuilder()
                .setSubtitle(cardBean.getVideoUrl_())
                .setVideoUrl(cardBean.getVideoPosterUrl_())
                .setTitle(cardBean.getVideoId_())
                .setShowControls(cardBean.getVideoTag_() == 0)
                .setAutoPlay(true)
                .build();
        videoView.setBaseInfo(videoParams);
        // The poster is loaded only when the view exposes a back image.
        if (videoView.getBackImage() != null) {
            ImageUtils2.loadImage(videoView.getBackImage(), cardBean.getVideoPosterUrl_());
        }
        playController.setCardBean(cardBean, null);
    }

    /**
     * Sets the root width, then gives the video and picture the same height derived from that
     * width. Then it shows the one matching the file type and hides the other.
     */
    private void updateView() {
        if (topicView != null && !TextUtils.isEmpty(cardBean.getTitle())) {
            topicView.setText(cardBean.getTitle());
        } else {
            topicView.setText("");
        }

        if (subtopicView != null && !TextUtils.isEmpty(cardBean.getSubTitle_())) {
            subtopicView.setText(cardBean.getSubTitle_());
        } else {
            subtopicView.setText("");
        }

        // With 4 columns the width is computed for one item per row. With any other count it is
        // computed for two items, so each item is narrower.
        int cardWidth = ColumnUtils.getColumnCount(context);

        int oneRowItemWidth = calculateItemWidth(context, 1);
        if (cardWidth != 4) {
            oneRowItemWidth = calculateItemWidth(context, 2);
        }

        ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
        params.width = oneRowItemWidth;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rootLayout.setLayoutParams(params);

        // The height keeps the portrait ratio, so it scales with the computed width. For example,
        // a width of 348 gives 348 times the ratio, truncated to an int.
        int photoHeight = (int) (oneRowItemWidth * UiHelper.getPortraitAspectRatio());
        setViewHeight(videoView, photoHeight);
        setViewHeight(pictureView, photoHeight);

        // The image branch runs when the file type is not 2 or there is no video view. The image
        // load and the tint start only when the image URL is non-empty.
        if (cardBean.getFileType() != 2 || videoView == null) {
            if (videoView != null) {
                videoView.setVisibility(View.GONE);
            }
            pictureView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(cardBean.getVideoUrl_())) {
                ImageUtils2.loadImageWithIconName(pictureView, cardBean.getVideoUrl_(), "image_big");
                loadBackground(oneRowItemWidth, photoHeight, pictureView, cardBean.getVideoUrl_());
            }
        } else {
            if (pictureView != null) {
                pictureView.setVisibility(View.GONE);
            }
            videoView.setVisibility(View.VISIBLE);
            // In the video branch the tint is taken from the poster URL, while the video itself
            // plays in videoView.
            loadBackground(oneRowItemWidth, photoHeight, pictureView, cardBean.getVideoPosterUrl_());
            loadVideo();
        }

    }

    /**
     * The service type is read from the activity that hosts the card's context and recorded with
     * the clicked bean.
     */
    private void reportCardClick(BaseCardBean cardBean) {
        int trace = AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(context));
        ExposureManager2.getInstance().addClickExposure(trace, cardBean);
    }

    /**
     * Example with a 1080px screen, a 48px margin, 96dp equal to 288px and a 24px divider, for two
     * items. The content width is 1080 - 48 - (288 + 24) - 24 = 696, so each item is 348px wide.
     */
    private int calculateItemWidth(Context ctx, int itemNum) {
        int screenWidth = ScreenUiHelper.getScreenWidth(ctx);
        // 两边左右边距
        int horizontalMargin = CardDimensions.getHorizontalMargin();
        // item间分割线的大小
        int dividerSize = CardDimensions.getDividerSize();
        int contentWidth = screenWidth - horizontalMargin - (UiHelper.dpToPx(ctx, LEFT_RIGHT_SPACE_MIN) + dividerSize) - dividerSize * (itemNum - 1);
        // A zero or negative width means the items cannot fit. Rather than throw, it returns the
        // screen width minus twice the margin.
        if (contentWidth <= 0) {
            // 不抛异常,按单个item的宽度返回
            AppLogger2.logWarning(TAG, "the itemNum is too large, force it to 1");
            return screenWidth - horizontalMargin * 2;
        }
        return contentWidth / itemNum;
    }

    /**
     * Never returns null. A null or empty array gives an empty list.
     */
    private List<String> parseImpressTags(JsonArr impressTags) {
        List<String> tags = new ArrayList<>();
        if (impressTags == null || impressTags.size() <= 0) {
            AppLogger2.logWarning(TAG, "impressTags is null");
            return tags;
        }

        for (int index = 0; index < impressTags.size(); index++) {
            String tag = impressTags.optString(index);
            // Empty entries are skipped, so the list can be shorter than the array.
            if (TextUtils.isEmpty(tag)) {
                continue;
            }
            tags.add(tag);
        }
        return tags;
    }

    /**
     * Registers the bean's ids, URLs and log fields with the player manager under videoKey. A null
     * bean is logged and nothing is registered.
     */
    private void playVideo(String videoKey) {
        if (cardBean == null) {
            AppLogger2.logWarning(TAG, "card bean is null.");
            return;
        }
        VideoInfo2 videoInfo = new VideoInfo2.Builder()
                .setVideoId(cardBean.getVideoId_())
                .setUrl(cardBean.getVideoPosterUrl_())
                .setTitle(cardBean.getVideoUrl_())
                .setTag(cardBean.getLogId_())
                .setDuration(cardBean.getLogSource_())
                .setThumbnail(VideoUtil.getSpId(cardBean.sp_))
                .setCoverUrl(cardBean.getAppid_())
                .setDescription(cardBean.getPackage_())
                .build();
        // The player manager keeps this info keyed by the view's key, so the info for this card is
        // tied to its video view.
        VideoPlayerManager.getInstance().putVideoInfo(videoKey, videoInfo);
    }

    /**
     * Dragging is turned off, and the view is tagged with a content description string before the
     * controller is attached.
     */
    private void initVideoController() {
        videoView.setDragVideo(false);
        videoView.setTag(context.getResources().getString(R.string.properties_video_contentDescription));
        playController = new LiteGamesOnlyPlayVideoController(context);
        playController.init();
        videoView.setController(playController);
    }

    @Override
    protected View build(FLContext flContext, ViewGroup group) {
        // The activity found from the framework context is stored and used for inflation, toasts,
        // launches and exposure reporting.
        Context context = ActivityUtil.findActivity(flContext.getContext());
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.interactive_fun_item_card, group, false);
        initViews(view);
        initVideoController();
        return view;
    }

    /**
     * The framework's own click handling runs first, then the card's throttled listeners are
     * attached.
     */
    @Override
    protected void setClickAction(FLContext context) {
        super.setClickAction(context);
        setClickListeners();
    }

    @Override
    protected void setData(FLContext context, FLCardDataGroup nodeGroup, CardData cardData) {
        // A new bean per bind means no field carries over from an earlier item. Absent JSON keys
        // take the opt-method defaults.
        cardBean = new InteractiveFunItemCardBean();
        JsonObj data = cardData.getData();
        cardBean.setLayoutID(data.optString("layoutId"));
        cardBean.setLayoutName(data.optString("layoutName"));
        cardBean.setTitle_(data.optString("topic"));
        // The topic fills both the title and the memo.
        cardBean.setMemo_(data.optString("topic"));
        cardBean.setSubTitle_(data.optString("subtopic"));
        cardBean.setDetailId_(data.optString("detailId"));
        JsonObj detailData = data.optJsonObj("detailData");
        // Without detailData, nonAdaptType keeps its default, which openDetail treats as no age
        // restriction.
        if (detailData != null) {
            cardBean.setName_(detailData.optString("name"));
            cardBean.setAppid_(detailData.optString("appId"));
            cardBean.setIcon_(detailData.optString("icon"));
            cardBean.setPackage_(detailData.optString("pkgName"));
            cardBean.setReleaseDate(detailData.optLong("releaseDate"));
            cardBean.setTagName_(detailData.optString("tagName"));
            JsonArr impressTags = detailData.optJsonArr("impressTags");
            cardBean.setTags(parseImpressTags(impressTags));
            JsonObj adaptMap = detailData.optJsonObj("adaptInfo");
            if (adaptMap != null) {
                cardBean.setNonAdaptType_(adaptMap.optInt("nonAdaptType"));
                cardBean.setNonAdaptDesc_(adaptMap.optString("nonAdaptDesc"));
                cardBean.setNonAdaptIcon_(adaptMap.optString("nonAdaptIcon"));
                cardBean.setBtnDisable_(adaptMap.optInt("btnDisable"));
            }
        }
        // Only the first custom file is read, and it decides the file type and the media URLs.
        JsonArr customFiles = data.optJsonArr("customFiles");
        if (customFiles != null) {
            JsonObj dataMap = (JsonObj) customFiles.get(0);
            if (dataMap != null) {
                cardBean.setFileType(dataMap.optInt("fileType"));
                cardBean.setVideoUrl_(dataMap.optString("fileDownUrl"));
                cardBean.setVideoPosterUrl_(dataMap.optString("relatedFileDownUrl"));
                cardBean.setVideoId_(dataMap.optString("id"));
            }
        }

        // Runs after all fields are parsed, because sizing and media choice read the file type and
        // URLs.
        updateView();
    }

    /**
     * A nonzero nonAdaptType shows a restriction toast and returns early, so no navigation and no
     * click report happen.
     */
    protected void openDetail() {
        if (cardBean.getNonAdaptType_() != 0) {
            ToastManager.makeText(context, context.getString(R.string.minigame_age_restriction), Toast.LENGTH_LONG).show();
            return;
        }
        CardBean bean = cardBean;
        if (bean instanceof BaseCardBean) {
            // The dispatcher gets the first chance to handle the card. The detail page opens only
            // when it returns false and a detailId is present.
            if (bean.getDetailId_() != null
                    && !CardActionDispatcher.getInstance().handleCard(context, cardBean)) {
                AppDetailActivityProtocol protocol = new AppDetailActivityProtocol();
                AppDetailActivityProtocol.Request request = new AppDetailActivityProtocol.Request();
                request.setUri(bean.getDetailId_());
                request.setPkgName(bean.getPackage_());
                protocol.setRequest(request);
                LaunchRequest launchRequest = new LaunchRequest("appdetail.activity", protocol);
                Launcher2.getInstance().start(context, launchRequest);
            }
            // Inside the instanceof branch the click is reported whether or not navigation
            // happened.
            reportCardClick(cardBean);
        } else {
            AppLogger2.logError(TAG, "onClick, bean instanceof BaseCardBean is false.");
        }
    }
}
