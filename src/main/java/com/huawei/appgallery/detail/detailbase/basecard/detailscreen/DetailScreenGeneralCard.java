/*
 * Shows a detail page's videos and screenshots or images as a horizontal RecyclerView strip, and
 * opens a full-screen picture browser when a loaded picture is tapped. setCardBean drives the
 * work. It checks the bean and skips rebinding when the first URL matches the one stored as the
 * RecyclerView tag. It then picks the orientation and item size and indexes the videos.
 * refreshDataList builds videoInfos with videos first and pictures after, and setupRecyclerView
 * attaches a fresh adapter. The adapter and the click listener share imageViewPositions,
 * loadedPositions, imageUrls and rotations, and a view's picture index is its adapter position
 * minus the video count.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailscreen;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailShareService;
import com.huawei.appgallery.detail.detailbase.basecard.detailscreen.DetailScreenBean.DetailScreenShotInfo;
import com.huawei.appgallery.detail.detailbase.basecard.detailscreen.DetailScreenBean.DetailVideoInfo;
import com.huawei.appgallery.detail.detailbase.basecard.detailscreen.picture.PictureBrowser;
import com.huawei.appgallery.detail.detailbase.basecard.detailscreen.picture.PreviewConfig;
import com.huawei.appgallery.detail.detailbase.basecard.detailscreen.picture.ScreenShotCache;
import com.huawei.appgallery.detail.detailbase.card.detailscreencardv2.DetailScreenGeneralCardV2;
import com.huawei.appgallery.detail.detailbase.common.DetailLayoutDimens;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.CardDimensions;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.horizontalcard.api.view.BounceHorizontalRecyclerView;
import com.huawei.appgallery.videokit.api.WiseVideoView;
import com.huawei.appgallery.videokit.api.VideoParams;
import com.huawei.appmarket.framework.widget.RoundCornerLayout;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.video.VideoNetChangedEvent;
import com.huawei.appmarket.support.video.VideoPlayerManager;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.tortetia.litegames.AnalyticsUtils;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.BitmapCallback;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.DetailBaseLogger;
import com.tortetia.litegames.FormatUtils;
import com.bumptech.glide.request.target.Target;
import com.tortetia.litegames.ImageLoader;
import com.tortetia.litegames.ImageLoadListener;
import com.tortetia.litegames.ImageUtils;
import com.tortetia.litegames.ImageUtils2;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.VideoUtil;
import com.tortetia.litegames.PromptInfo;
import com.tortetia.litegames.R;
import com.tortetia.litegames.UiHelper;
import com.tortetia.litegames.VideoInfo2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DetailScreenGeneralCard extends BaseDistCard {
    private static final String TAG = "DetailScreenCard";

    /**
     * Image tag value that marks the bean's images as landscape.
     */
    private static final String TAG_HORIZONTAL = "H";

    private BounceHorizontalRecyclerView recyclerView;

    private DetailScreenBean bean = null;

    protected boolean landscape = false;

    /**
     * Videos keyed by getVideoIndex_(). addVideoInfos reads only keys 0 to size-1, so a video
     * whose index lies outside that range is never shown.
     */
    private Map<Integer, DetailVideoInfo> videoInfoMap = null;

    /**
     * Adapter data with one entry per strip item, videos before pictures. Pictures are wrapped as
     * DetailVideoInfo objects that carry only background, size and rotation.
     */
    private List<DetailVideoInfo> videoInfos;

    /**
     * Maps each bound back ImageView to its picture index, which is the adapter position minus the
     * video count and so is negative for video items. setupRecyclerView hands this same map to
     * ScreenShotCache.
     */
    private HashMap<ImageView, Integer> imageViewPositions = new HashMap<>();

    /**
     * When false, picture clicks are ignored and no video URL is passed to the video views.
     */
    private boolean clickable = true;

    private VideoNetChangedEvent videoNetChangedEvent;

    /**
     * Full-size URLs handed to the picture browser. A picture index from imageViewPositions
     * selects the entry here.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    /**
     * Item size in pixels. updateLayoutMode sets it, and applyLtrMargins overwrites it with each
     * bound item's size before computeVisibleRects reads it.
     */
    private int itemWidth;

    private int itemHeight;

    private List<Boolean> rotatedFlags;

    /**
     * Last scroll state seen by the listener, forwarded to VideoPlayerManager on every scroll
     * step.
     */
    private int scrollState;

    /**
     * Set by isSameDataSet to true when the bean has screenshots. It chooses the column resources,
     * the sizing path and the picture source.
     */
    protected boolean isScreenShot = false;

    /**
     * Pixel gap between neighbouring items, read once from the application context when the card
     * is built.
     */
    private int itemSpacing = ApplicationWrapper.getInstance().getContext().getResources().getDimensionPixelSize(
            R.dimen.appgallery_detail_screenshot_margin);

    private ThrottledClickListener clickListener = new PictureClickListener();

    /**
     * One rotation string per picture, with "1" meaning landscape or rotated, handed to the
     * browser alongside imageUrls.
     */
    private List<String> rotations = new ArrayList<>();

    /**
     * On-screen rectangle of every picture, rebuilt on each click so the browser can animate from
     * the strip.
     */
    private List<Rect> itemRects;

    /**
     * Kept so the next setupRecyclerView can remove it first; otherwise each rebind would stack
     * another listener.
     */
    private RecyclerView.OnScrollListener scrollListener;

    // 记录每个位置的图片or视频是否已经加载完成
    private Map<Integer, Boolean> loadedPositions = new HashMap<>();

    public DetailScreenGeneralCard(Context context) {
        super(context);
    }

    @Override
    public DetailScreenGeneralCard bindCard(View view) {
        // setCardBean reads and writes this view's tag, so bindCard must run before it.
        recyclerView = (BounceHorizontalRecyclerView) view.findViewById(R.id.detail_screen_recyclerview);
        setRootView(view);
        return this;
    }

    /**
     * 当前卡片展示的列数
     */
    public int getColumnCount() {
        // Screenshot cards take separate landscape and portrait column counts; other cards use one
        // default count.
        Resources resources = context.getResources();
        int columnNum;
        if (isScreenShot) {
            if (landscape) {
                columnNum = resources.getInteger(R.integer.appgallery_detail_screenshot_logan_landscape_columns);
            } else {
                columnNum = resources.getInteger(R.integer.appgallery_detail_screenshot_logan_portrait_columns);
            }
        } else {
            columnNum = resources.getInteger(R.integer.appgallery_detail_screenshot_image_column_default);
        }
        return columnNum;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public int getItemSpacing() {
        return itemSpacing;
    }

    /**
     * 重置引用
     */
    public void releaseResources() {

        // Undoes the registration made in setCardBean and drops cache entries under this card's
        // toString() key, the same owner key setupRecyclerView gives ScreenShotCache.
        if (videoNetChangedEvent != null) {
            videoNetChangedEvent.unregister();
        }
        ScreenShotCache.getInstance().release(toString());
    }

    public void setClickable(boolean flag) {
        clickable = flag;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    /**
     * 计算滑动图片的高
     */
    protected void computeImageSize() {
        // Landscape width comes from the column layout and height is width times the portrait
        // aspect ratio. Portrait uses fixed dimension resources.
        if (landscape) {
            itemWidth = UiHelper.getCardWidthForColumns(context, getColumnCount(), itemSpacing);
            itemHeight = (int) (itemWidth * UiHelper.getPortraitAspectRatio());
            return;
        }
        Resources res = ApplicationWrapper.getInstance().getContext().getResources();
        itemWidth = Math.round(res.getDimension(R.dimen.appgallery_detail_screenshot_image_width));
        itemHeight = Math.round(res.getDimension(R.dimen.appgallery_detail_screenshot_image_height));
    }

    /**
     * 设置卡片数据，与上次加载的数据相同时不再刷新
     *
     * @param cardBean 卡片数据
     */
    @Override
    public void setCardBean(CardBean cardBean) {
        // Stored before validation, so the base card holds the new bean even when nothing is
        // drawn.
        this.cardBean = cardBean;
        bean = (DetailScreenBean) cardBean;

        if (!hasValidData(bean)) {
            return;
        }

        // isSameDataSet also sets isScreenShot, which updateLayoutMode and the list building read,
        // so this call must stay before them.
        if (isSameDataSet()) {
            return;
        }

        // Sizes must be known before refreshDataList, which copies itemWidth and itemHeight into
        // every item.
        updateLayoutMode();
        if (CollectionUtils.isEmpty(bean.getVideoList()) == false) {
            videoInfoMap = new LinkedHashMap<>();
            for (DetailVideoInfo videoInfo : bean.getVideoList()) {
                videoInfoMap.put(videoInfo.getVideoIndex_(), videoInfo);
            }
            if (recyclerView != null) {
                // Unregisters any earlier event first, so a rebind with new videos leaves only one
                // registration.
                if (this.videoNetChangedEvent != null) {
                    this.videoNetChangedEvent.unregister();
                }
                this.videoNetChangedEvent = new VideoNetChangedEvent(recyclerView.getContext());
                this.videoNetChangedEvent.register();
            }
        }
        refreshDataList();
        setupRecyclerView();
        // Tells the share service the first picture URL and the orientation.
        InterfaceBusManager.callMethod(DetailShareService.class).updateStatus(imageUrls.get(0), landscape);
    }

    protected void updateLayoutMode() {
        // For screenshots, orientation comes from the first screenshot's resolution, with width
        // greater than height meaning landscape. For example, "1920*1080" unrotated gives
        // landscape. A missing resolution parses as {0,0}, so landscape becomes false and
        // computeScreenShotHeight returns early.
        landscape = isHorizontalTag(bean.getImageTag());
        if (isScreenShot) {
            float[] resArr = parseResolution(bean.getScreenShots().get(0));
            if (resArr.length < 2) {
                return;
            }
            landscape = (resArr[0] > resArr[1]);
            computeScreenShotHeight();
        } else {
            landscape = isHorizontalTag(bean.getImageTag());
            computeImageSize();
        }
    }

    protected boolean isHorizontalTag(String imageTag) {
        return TAG_HORIZONTAL.equals(imageTag);
    }

    /**
     * 数据是否有效：图片数据或截图数据至少一种不为空
     */
    protected boolean hasValidData(DetailScreenBean screenBean) {
        // Data counts as valid when both images and compressed images are non-empty, or when
        // screenshots are non-empty.
        if (screenBean == null) {
            return false;
        }
        boolean isImageDataInValid = CollectionUtils.isEmpty(screenBean.getImages())
                || CollectionUtils.isEmpty(screenBean.getImageCompress());
        boolean isScreenShotDataInValid = CollectionUtils.isEmpty(screenBean.getScreenShots());
        return !isImageDataInValid || !isScreenShotDataInValid;

    }

    /**
     * 需要判断两种数据: 1.images/compress 2.screenshot 判断当前卡片 第一张图片与上一次加载的第一张图片是否一样
     */
    private boolean isSameDataSet() {
        String currentUrl;
        // When there are no screenshots, hasValidData has already made sure images is non-empty,
        // so get(0) has an entry.
        isScreenShot = bean.getScreenShots() != null && !bean.getScreenShots().isEmpty();
        if (isScreenShot) {
            currentUrl = bean.getScreenShots().get(0).getUrl_();
            DetailBaseLogger.instance.i(TAG, "Data contain screenShot");

        } else {
            currentUrl = bean.getImages().get(0);
        }
        String preUrl = (String) recyclerView.getTag();
        // An empty tag never counts as a match, so the first bind always proceeds and stores the
        // URL.
        if (!TextUtils.isEmpty(preUrl) && preUrl.equals(currentUrl)) {
            return true;
        }
        recyclerView.setTag(currentUrl);
        return false;
    }

    /**
     * 初始化数据
     */
    private void refreshDataList() {
        // The list object is reused. Videos must be added before pictures because
        // isVideoBackground searches videoInfos for posters already present.
        if (videoInfos == null) {
            videoInfos = new ArrayList<>();
        } else {
            videoInfos.clear();
        }
        addVideoInfos();
        addImageInfos();
    }

    private void addVideoInfos() {
        // Looks up keys 0 to n-1 in order. With video indexes {0, 2}, n is 2, key 1 is missing and
        // key 2 is never read, so only video 0 is added.
        int videoNum = videoInfoMap == null ? 0 : videoInfoMap.size();
        for (int i = 0; i < videoNum; i++) {
            DetailVideoInfo videoInfo = videoInfoMap.get(i);
            if (videoInfo == null) {
                continue;
            }
            videoInfo.setVideoBg(videoInfo.getVideoPoster_());
            videoInfo.setHeight(itemHeight);
            int computeWidth = itemWidth;
            // In screenshot mode the width comes from itemHeight and the portrait aspect ratio. It
            // divides by the ratio for a horizontal tag and multiplies otherwise.
            if (isScreenShot) {
                computeWidth = isHorizontalTag(bean.getImageTag())
                        ? Math.round(itemHeight / UiHelper.getPortraitAspectRatio())
                        : Math.round(itemHeight * UiHelper.getPortraitAspectRatio());
            }
            videoInfo.setWidth(computeWidth);
            videoInfos.add(videoInfo);
        }
    }

    private void addImageInfos() {
        rotations.clear();
        // Non-screenshot data: the compressed list drives the items, while imageUrls starts as a
        // copy of the full-size list. A compressed URL equal to a video poster is skipped and its
        // value is removed from imageUrls.
        if (!isScreenShot) {// 非截图数据，使用images/imageCompress
            imageUrls = new ArrayList<>(bean.getImages());
            // 图集
            int imagesSize = bean.getImageCompress() == null ? 0 : bean.getImageCompress().size();
            for (int i = 0; i < imagesSize; i++) {
                String imageUrl = bean.getImageCompress().get(i);
                if (!TextUtils.isEmpty(imageUrl) && !isVideoBackground(imageUrl)) {
                    DetailVideoInfo imageInfo = new DetailVideoInfo();
                    // Every picture gets the same rotation, "1" when the card is landscape.
                    rotations.add(isLandscape() ? "1" : "0");
                    imageInfo.setVideoBg(imageUrl);
                    imageInfo.setWidth(itemWidth);
                    imageInfo.setHeight(itemHeight);
                    imageInfo.setRotated(isLandscape());
                    videoInfos.add(imageInfo);
                }
            }
        } else {
            // Screenshot data: imageUrls, rotatedFlags, rotations and items each get one entry per
            // screenshot, in the same order.
            imageUrls.clear();
            if (rotatedFlags == null) {
                rotatedFlags = new ArrayList<>();
            } else {
                rotatedFlags.clear();
            }
            for (DetailScreenShotInfo i : bean.getScreenShots()) {
                imageUrls.add(i.getUrl_());
                rotatedFlags.add(isRotatedFlag(i.getRotated_()));

                DetailVideoInfo videoInfo = new DetailVideoInfo();
                rotations.add(i.getRotated_());
                // If the resolution cannot be parsed, this item keeps no size and no background.
                fillScreenShotInfo(videoInfo, i);
                videoInfos.add(videoInfo);
            }
        }
    }

    protected boolean isRotatedFlag(String flag) {
        return "1".equals(flag);
    }

    /**
     * 图片是否已被用作视频背景图，若是则从图片地址列表中移除
     */
    private boolean isVideoBackground(String imageUrl) {
        // Has a side effect: on a match, the first equal string is removed from imageUrls.
        for (DetailVideoInfo videoInfo : videoInfos) {
            if (imageUrl.equals(videoInfo.getVideoBg())) {
                imageUrls.remove(imageUrl);
                return true;
            }
        }
        return false;
    }

    private void fillScreenShotInfo(DetailVideoInfo videoInfo, DetailScreenShotInfo screenShot) {
        // Width keeps the screenshot's aspect at the shared height. A 1080*1920 screenshot at
        // itemHeight 600 gives round(0.5625 × 600) = round(337.5) = 338.
        float[] resArr = parseResolution(screenShot);
        if (resArr.length < 2 || resArr[0] <= 0 || resArr[1] <= 0) {
            return;
        }
        float resWHRatio = resArr[0] / resArr[1];
        int computeWidth = Math.round(resWHRatio * itemHeight);
        videoInfo.setWidth(computeWidth);
        videoInfo.setHeight(itemHeight);
        videoInfo.setVideoBg(screenShot.getThumbnailUrl_());
        videoInfo.setRotated(isRotatedFlag(screenShot.getRotated_()));
    }

    /**
     * 获取分辨率数组，XxY的分辨率（单位pixel），此属性与属性rotated_（是否为横向）一起生效
     * 
     * @return 长X宽或者宽X长
     */
    private float[] parseResolution(DetailScreenShotInfo info) {
        // Always returns two elements and falls back to {0,0} when the text is null or has no "*".
        // The regex escapes "*" to split on the literal character. A rotated value swaps the
        // parts, so "1920*1080" with rotated "1" gives {1080, 1920}. If the second number fails to
        // parse, the first may already be set.
        float[] parsedRes = new float[2];
        String res = info.getResolution_();
        if (res == null) {
            return parsedRes;
        }
        String[] infoArray = res.split("\\*");
        if (infoArray.length < 2) {
            return parsedRes;
        }
        // 默认 width*height
        boolean isRotated = isRotatedFlag(info.getRotated_());
        try {
            if (!isRotated) {
                parsedRes[0] = Float.parseFloat(infoArray[0]);
                parsedRes[1] = Float.parseFloat(infoArray[1]);
            } else {
                parsedRes[0] = Float.parseFloat(infoArray[1]);
                parsedRes[1] = Float.parseFloat(infoArray[0]);
            }
        } catch (NumberFormatException e) {
            DetailBaseLogger.instance.e(TAG, "getResolutionArray NumberFormatException");
        }
        return parsedRes;
    }

    /**
     * 计算 截图展示图片 的大小
     */
    private void computeScreenShotHeight() {
        // Height = (screenWidth − marginH − marginV − (cols−1)·spacing) · h / (w·cols), in integer
        // arithmetic on truncated values. For example, screen 1080, margins 24 and 24, 2 columns,
        // spacing 8 and a 1080*1920 screenshot give 1024·1920/2160 = 910.
        int columnCount = getColumnCount();
        if (columnCount < 1) {
            return;
        }
        DetailScreenShotInfo firstScreenShot = bean.getScreenShots().get(0);
        float[] param = parseResolution(firstScreenShot);
        // Leaves itemHeight unchanged for a zero or unparsed resolution, which also avoids
        // dividing by zero.
        if (param[0] <= 0 || param[1] == 0) {
            return;
        }
        int curMarginH = CardDimensions.getHorizontalMargin();
        int curMarginV = CardDimensions.getVerticalMargin();
        int screenWidth = ScreenUiHelper.getScreenWidth(context);
        itemHeight = (screenWidth - curMarginH - curMarginV - (columnCount - 1) * itemSpacing) * (int) param[1]
                / (int) (param[0] * columnCount);
    }

    /**
     * 设置marginStart/marginEnd 第0个位置按照卡片左边界来展示 最后一个位置按照卡片右边界来展示 中间留出itemSpacing间隙
     */
    private void applyLtrMargins(View itemView, int curPos, int totalNum, int itemWidth, int itemHeight) {
        // Creates params only when the view has none. It also copies the size into the card's
        // itemWidth and itemHeight, which computeVisibleRects later uses.
        LinearLayout.LayoutParams itemLP = (LinearLayout.LayoutParams) itemView.getLayoutParams();
        if (itemLP == null) {
            itemLP = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        }
        itemLP.width = itemWidth;
        itemLP.height = itemHeight;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;

        // The first item gets a start margin of DetailLayoutDimens.cardWidth and middle items get
        // itemSpacing. Because the last-item check runs afterwards, a single item ends up with
        // start itemSpacing and end cardWidth.
        if (curPos == 0) {
            int layMarginH = DetailLayoutDimens.cardWidth;
            itemLP.setMarginStart(layMarginH);
            itemLP.setMarginEnd(0);
        } else if (curPos > 0 && curPos < totalNum) {
            itemLP.setMarginStart(itemSpacing);
            itemLP.setMarginEnd(0);
        }
        if (curPos == totalNum - 1) {
            int layMarginH = itemSpacing;
            itemLP.setMarginStart(layMarginH);
            layMarginH = DetailLayoutDimens.cardWidth;
            itemLP.setMarginEnd(layMarginH);
        }

        itemView.setLayoutParams(itemLP);
    }

    /**
     * RTL布局下设置marginStart/marginEnd 第0个位置与最后一个位置按照卡片边界来展示 中间留出itemSpacing间隙
     */
    private void applyRtlMargins(View itemView, int curPos, int totalNum, int itemWidth, int itemHeight) {
        // Mirror of applyLtrMargins for the reversed layout. Unlike it, this method does not
        // update the card's itemWidth and itemHeight.
        LinearLayout.LayoutParams itemLP = (LinearLayout.LayoutParams) itemView.getLayoutParams();
        if (itemLP == null) {
            itemLP = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        }
        itemLP.width = itemWidth;
        itemLP.height = itemHeight;

        // The first item's end margin is cardWidth, middle items get an end margin of itemSpacing,
        // and the last item gets start cardWidth and end itemSpacing. A single item ends with the
        // last-item values.
        if (curPos == 0) {
            itemLP.setMarginStart(0);
            int layMarginH = DetailLayoutDimens.cardWidth;
            itemLP.setMarginEnd(layMarginH);
        } else if (curPos > 0 && curPos < totalNum) {
            itemLP.setMarginStart(0);
            itemLP.setMarginEnd(itemSpacing);
        }
        if (curPos == totalNum - 1) {
            int layMarginH = DetailLayoutDimens.cardWidth;
            itemLP.setMarginStart(layMarginH);
            layMarginH = itemSpacing;
            itemLP.setMarginEnd(layMarginH);
        }

        itemView.setLayoutParams(itemLP);
    }

    private void setupVideoInfo(String detailId, DetailVideoInfo videoInfo) {
        // Registers the item's data with VideoPlayerManager under the video view's key, so the
        // player can look it up when autoPlay runs.
        VideoInfo2 videoBean = new VideoInfo2.Builder().setVideoId(videoInfo.getVideoId_())
                .setUrl(videoInfo.getVideoBg())
                .setTitle(videoInfo.getVideoUrl_())
                .setTag(videoInfo.getLogId_())
                .setDuration(videoInfo.getLogSource_())
                .setThumbnail(VideoUtil.getSpId(videoInfo.sp_))
                .build();
        VideoPlayerManager.getInstance().putVideoInfo(detailId, videoBean);
    }

    private void setupRecyclerView() {
        // A new adapter is made on every rebind. Stable ids are just positions, as getItemId
        // shows.
        RecyclerView.Adapter scrollAdapter = new ScreenShotAdapter();
        scrollAdapter.setHasStableIds(true);
        ScreenShotCache.getInstance().setImagePositions(imageViewPositions);
        ScreenShotCache.getInstance().setOwnerKey(this.toString());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setUnInterceptOnRight(true);
        // When this feature is on, the view is forced to LTR and the layout is reversed, so items
        // run from the right. The adapter and computeVisibleRects then use the mirrored margins
        // and offsets.
        if (FormatUtils.isFeatureEnabled(ApplicationWrapper.getInstance().getContext())) {
            recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            linearLayoutManager.setReverseLayout(true);
        }
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                VideoPlayerManager.getInstance().setScrollState(scrollState);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
                // Autoplay is tried only once scrolling has stopped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    VideoPlayerManager.getInstance().autoPlay(recyclerView);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setAdapter(scrollAdapter);
        scrollAdapter.notifyDataSetChanged();
        // Attached after the adapter is set, so the player manager sees the new items.
        VideoPlayerManager.getInstance().attach(recyclerView);
    }

    private class PictureClickListener extends ThrottledClickListener {

        @Override
        public void onThrottledClick(View v) {
            // Clicks are ignored on anything other than an ImageView, and when the card is not
            // clickable.
            if (!(v instanceof ImageView) || !clickable) {
                return;
            }
            Context context = v.getContext();
            int curPosition = 0;
            // A view that was never bound has no picture index and opens nothing.
            Integer integer = imageViewPositions.get(v);
            if (integer != null) {
                curPosition = integer;
            } else {
                return;
            }
            // 加载过程中图片点击事件可以绑定，但是不执行后续的逻辑. A video poster (negative index) opens
            // nothing.
            Boolean loaded = curPosition < 0 ? null
                : loadedPositions.get(videoInfoMap == null ? curPosition : curPosition + videoInfoMap.size());
            // Converts the picture index back to an adapter position before the lookup. With 2
            // videos, picture 1 is position 3. A null result means the picture has not loaded yet.
            if (loaded == null) {
                return;
            }
            computeVisibleRects(v, curPosition);
            String directoryPath = DetailScreenGeneralCard.this.context.getString(R.string.detail_screen_directory_path);
            // Saved images go under the external storage Pictures folder, in a subfolder named by
            // a string resource.
            String saveImageDirectory = Environment.getExternalStorageDirectory() + "/Pictures/" + directoryPath;
            showPictureBrowser(ActivityUtil.findActivity(context), imageUrls, itemRects, curPosition, rotations,
                    saveImageDirectory);
            AnalyticsUtils.onEventInfo(new PromptInfo.PromptBuilder(context, R.string.detail_img_hilog_key)
                    .setSubtitle("01")
                    .build());
        }

        private void showPictureBrowser(Activity activity, ArrayList<String> imgUrls, List<Rect> rects, int position,
                List<String> rotatedList, String directoryPath) {
            PictureBrowser.with(activity)
                    .setImageUrls(imgUrls)
                    .setRects(rects)
                    .setPosition(position)
                    .setSavable(true)
                    .setIndicatorType(PreviewConfig.PreviewType.Dot)
                    .setRotations(rotatedList)
                    .setSaveDirectory(directoryPath)
                    .show();
        }

        /**
         * If the tapped view is clipped, meaning its visible width is less than itemWidth, the
         * full bounds are rebuilt. A view clipped at the left screen edge extends leftwards;
         * otherwise it extends rightwards.
         */
        private void computeVisibleRects(View v, int curPosition) {
            itemRects = new ArrayList<>();
            Rect vSize = new Rect();
            v.getGlobalVisibleRect(vSize);
            int vLeft = vSize.left;
            int vRight = vSize.right;
            if ((vRight - vLeft) < itemWidth) {
                if (vSize.left == 0) {
                    vLeft = vSize.right - itemWidth;
                } else {
                    vRight = vSize.left + itemWidth;
                }
            }
            // 接口图片集合的位置和View所处位置映射
            if (FormatUtils.isFeatureEnabled(ApplicationWrapper.getInstance().getContext())) {
                for (int i = 0; i < imageUrls.size(); i++) {
                    Rect rect = new Rect();
                    v.getGlobalVisibleRect(rect);
                    // Each picture's rectangle is shifted by (itemWidth + itemSpacing)·(i −
                    // curPosition), subtracted in the reversed layout. With width 300, spacing 8
                    // and picture 1 tapped, picture 3 lies 616 px to the right in the normal
                    // layout.
                    rect.left = vLeft - (itemWidth + itemSpacing) * (i - curPosition);
                    rect.right = vRight - (itemWidth + itemSpacing) * (i - curPosition);
                    itemRects.add(rect);
                }
            } else {
                for (int i = 0; i < imageUrls.size(); i++) {
                    Rect rect = new Rect();
                    v.getGlobalVisibleRect(rect);
                    rect.left = vLeft + (itemWidth + itemSpacing) * (i - curPosition);
                    rect.right = vRight + (itemWidth + itemSpacing) * (i - curPosition);
                    itemRects.add(rect);
                }
            }
        }
    }

    private class ScreenShotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.appgallery_detail_screenshot_item, null);
            return new VideoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            // Binding is skipped when the hosting activity is unavailable.
            if (!(holder instanceof VideoViewHolder)
                    || ActivityUtil.isActivityUnavailable(ActivityUtil.findActivity(context))) {
                return;
            }
            DetailVideoInfo detailVideoInfo = videoInfos.get(position);
            VideoViewHolder videoHolder = (VideoViewHolder) holder;
            // 不可点击时不设置视频地址
            String videoUrl = null;
            if (clickable) {
                videoUrl = detailVideoInfo.getVideoUrl_();
            }
            if (videoHolder.videoView != null) {
                setupVideoInfo(videoHolder.videoView.getVideoKey(), detailVideoInfo);
                VideoParams params = new VideoParams.VideoParamsBuilder().setTitle(detailVideoInfo.getVideoId_())
                        .setVideoUrl(detailVideoInfo.getVideoBg())
                        .setSubtitle(videoUrl)
                        .setAutoPlay(true)
                        .build();
                videoHolder.videoView.setBaseInfo(params);
                ImageUtils2.loadImage(videoHolder.videoView.getBackImage(), detailVideoInfo.getVideoBg());
                // Picture index for the click listener. With 2 videos, position 0 maps to -2 and
                // position 3 maps to 1.
                int countReverse = videoInfoMap == null ? position : position - videoInfoMap.size();
                imageViewPositions.put(videoHolder.videoView.getBackImage(), countReverse);
                // V2卡片不在此设置圆角
                if (!(DetailScreenGeneralCard.this instanceof DetailScreenGeneralCardV2)) {
                    if (videoHolder.coverLayout instanceof RoundCornerLayout) {
                        ((RoundCornerLayout) videoHolder.coverLayout).setRadius(
                                context.getResources().getDimensionPixelSize(R.dimen.detail_video_card_corners));
                    }
                }
                // Picks the margin method that matches the reversed-layout feature chosen in
                // setupRecyclerView.
                if (!FormatUtils.isFeatureEnabled(ApplicationWrapper.getInstance().getContext())) {
                    applyLtrMargins(videoHolder.coverLayout, position, getItemCount(), detailVideoInfo.getWidth(),
                            detailVideoInfo.getHeight());
                } else {
                    applyRtlMargins(videoHolder.coverLayout, position, getItemCount(), detailVideoInfo.getWidth(),
                            detailVideoInfo.getHeight());
                }
                // The back image takes the item's own size, which can differ per screenshot.
                ViewGroup.LayoutParams itemLP = videoHolder.videoView.getBackImage().getLayoutParams();
                itemLP.width = detailVideoInfo.getWidth();
                itemLP.height = detailVideoInfo.getHeight();
                videoHolder.videoView.getBackImage().setOnClickListener(clickListener);

                // Video items load their poster through a bitmap callback and hide their
                // descendants from accessibility. Picture items load through ImageLoader with
                // rotation and get a content description. Both paths mark the adapter position as
                // loaded, which click handling requires.
                if (videoInfoMap != null && position < videoInfoMap.size()) {
                    ImageUtils2.asyncLoadImageCallback(videoHolder.videoView.getBackImage(),
                            detailVideoInfo.getVideoBg(), "app_default_icon", new BitmapCallback() {
                                @Override
                                public void onBitmap(Bitmap bitmap) {
                                    loadedPositions.put(position, true);
                                }
                            }, true);
                    videoHolder.videoView
                            .setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                } else {
                    ImageLoader.loadImage(videoHolder.videoView.getBackImage(),
                            detailVideoInfo.getVideoBg(),
                            detailVideoInfo.isRotated(),
                            "app_default_icon",
                            new ImageLoadListener() {
                                @Override
                                public boolean onResourceReady(Object resource, Object model, Target target,
                                        DataSource dataSource, boolean isFirstResource) {
                                    loadedPositions.put(position, true);
                                    return super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                }
                            });
                    videoHolder.videoView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
                    videoHolder.videoView.getBackImage()
                            .setContentDescription(context.getResources().getString(R.string.detail_ranking_video_tip));
                }
            }
        }

        @Override
        public int getItemCount() {
            // Zero until refreshDataList has built the list.
            return videoInfos == null ? 0 : videoInfos.size();
        }
    }

    /**
     * Holds the video view and the cover layout around it; the cover layout receives the per-item
     * margins.
     */
    private static class VideoViewHolder extends RecyclerView.ViewHolder {

        private WiseVideoView videoView;

        private View coverLayout;

        private VideoViewHolder(View itemView) {
            super(itemView);
            videoView = (WiseVideoView) itemView.findViewById(R.id.gp_detail_video_view);
            coverLayout = itemView.findViewById(R.id.cover_layout);
        }
    }
}
