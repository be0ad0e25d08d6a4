/*
 * Drives the overlay of one video-stream card on top of an inherited video card controller. It
 * binds the app-info, thumb-up, share, seek-bar and play-icon views, fills them from a
 * HorizontalSlideVideoItemCardBean, and turns player state codes into UI changes and watch-time
 * reports. onCreateView must run before setItemVideoCardBean and the state handlers, because they
 * use the views it looks up. Taps on the blank area are split into single and double taps with a
 * 300 ms window, and a double tap can also thumb up. Thumb state is kept in step across
 * contentThumb, thumbsNum and thumbUpFinished, while playStartTime and playDuration gather watch
 * time until an idle or error state reports it and clears it.
 */
package com.huawei.gamebox.service.store.video;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.appgallery.aguikit.device.ScreenReaderUtils;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.CardEnabledState;
import com.huawei.appgallery.foundation.ui.framework.widget.button.LiteGameButton;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.share.api.ShareBean;
import com.huawei.appgallery.share.api.IShare;
import com.huawei.appgallery.share.api.ShareContentType;
import com.huawei.appgallery.videokit.api.WiseVideoView;
import com.huawei.appgallery.videokit.impl.WiseVideoCardController;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.framework.bean.operreport.OperReportGESRequest;
import com.huawei.gamebox.service.store.bean.HorizontalSlideVideoItemCardBean;
import com.huawei.gamebox.service.store.bean.ThumbOperationRequest;
import com.huawei.gamebox.service.store.bean.thumb.ContentThumb;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.litegames.service.horizonslidevideo.VideoStreamDataInteractHelper;
import com.huawei.litegames.service.videostream.view.VideoStreamSeekBar;
import com.huawei.uikit.hwcommon.anim.HwCubicBezierInterpolator;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AnalyticsApi;
import com.tortetia.litegames.AppContextHolder2;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.BasePlayer;
import com.tortetia.litegames.ClickPlayCardHelper;
import com.tortetia.litegames.FormatUtils;
import com.tortetia.litegames.ImageUtils2;
import com.tortetia.litegames.MineEntryHelper;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.tortetia.litegames.NumberFormatter;
import com.tortetia.litegames.R;
import com.tortetia.litegames.ResourceStrings;
import com.tortetia.litegames.ShareChannelProviderImpl;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.ThumbInfoManager;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.UiHelper;

import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import com.huawei.appgallery.foundation.store.ServerAgent;

/**
 * Acts as its own click and touch listener for the overlay and its buttons. The static getCardBean
 * helper lets callers reach the bean bound to the controller inside a given WiseVideoView.
 */
public class PetalVideoStreamCardController extends WiseVideoCardController {
    private static final String TAG = "PetalVideoStreamCardController";
    // 点赞按钮点击时间
    private long lastThumbUpClickTime = 0L;
    // 分享时间
    private long lastShareClickTime = 0L;
    private LinearLayout loadingLayout;

    private HwTextView itemName;
    /**
     * Starts as an empty bean rather than null, so the reports and share building that read its
     * fields before setItemVideoCardBean do not dereference null.
     */
    private HorizontalSlideVideoItemCardBean itemBean = new HorizontalSlideVideoItemCardBean();
    /**
     * Thumb record of the current video; null hides the count. It is taken from the bean when a
     * bean is bound and replaced from ThumbInfoManager each time the view is attached.
     */
    private ContentThumb contentThumb;
    private ImageView thumbUpIcon;
    private ImageView shareIcon;
    // 是否是底tab
    private boolean sitOnBottom = false;

    // flag for thumbUp
    private boolean thumbUpFinished;

    // 点赞数
    private long thumbsNum;

    // 服务卡
    private LiteGameButton openButton;

    // 滑动条
    private VideoStreamSeekBar petalSeekBar;

    // app信息
    private RelativeLayout appInfoContainer;

    // 点赞数文本
    private TextView thumbNumText;

    // 播放时长
    private Long totalDuration = 0L;

    // 播放开始时间
    private long playStartTime = 0;

    // 播放持续时间
    private long playDuration = 0L;

    /**
     * The seek listener swaps these in: the touch pair while the bar is dragged, the untouch pair
     * at rest and whenever a new bean is bound.
     */
    private Drawable thumbTouchDrawable;
    private Drawable thumbUntouchDrawable;
    private Drawable trackTouchDrawable;
    private Drawable trackUntouchDrawable;

    /**
     * Selected means playing and carries the pause description; its activated state doubles as the
     * user-paused flag through setUserPaused.
     */
    private ImageView centerPlayIcon;

    /**
     * The time labels are shown only while the seek bar is being dragged.
     */
    private LinearLayout timeContainer;
    private TextView timeDurationText;

    private TextView timePositionText;

    // 点赞动画
    private LottieAnimationView thumbUpAnimation;

    /**
     * Root of the overlay; being non-null also marks that onCreateView has already bound the
     * views.
     */
    private RelativeLayout stubLayout;

    // 点击时间戳
    private long lastBlankClickTime = 0L;

    // 双击时间戳
    private long lastDoubleClickTime = 0L;

    // 触摸坐标
    private int touchX = 0;
    /**
     * onTouch writes these on ACTION_UP, which the view handles before the click it produces, so
     * onClick sees the release point of the tap.
     */
    private int touchY = 0;

    private MaskNoFeedbackImageView itemIcon;

    private ImageView fastAppIcon;
    private HwTextView peopleNumberText;
    private HwTextView thirdClassificationText;
    private ImageView tagDivider1;
    private HwTextView tagText1;
    private ImageView tagDivider2;
    private HwTextView tagText2;
    private ImageView scoringImage;
    private HwTextView scoringText;

    /**
     * Cubic Bezier curve with control points (0.4, 0) and (0.4, 1), used for the 450 ms thumb-icon
     * scale animation.
     */
    private static final Interpolator CUBIC_INTERPOLATOR = new HwCubicBezierInterpolator(0.4f, 0, 0.4f, 1);

    public PetalVideoStreamCardController(@NonNull Context context) {
        super(context);
    }

    public PetalVideoStreamCardController(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public PetalVideoStreamCardController(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.petal_video_stream_card_controller;
    }

    /**
     * Binds the overlay views once and wires the listeners. The lint warning is suppressed because
     * the stub's touch listener only records coordinates and returns false, so click handling
     * stays with onClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreateView() {
        AppLogger2.logInfo(TAG, "initPlayer.");
        // 创建视图
        super.onCreateView();
        // super.onCreateView runs on every call, but the lookups below run only once; repeating
        // them would find the same views and register the same listeners again.
        if (stubLayout != null) {
            // 防止重复创建
            return;
        }
        stubLayout = findViewById(R.id.horizon_slide_video_stub);
        stubLayout.setOnTouchListener(this);
        stubLayout.setOnClickListener(this);
        loadingLayout = stubLayout.findViewById(R.id.loading);

        thumbTouchDrawable = ContextCompat.getDrawable(getContext(), R.drawable.video_stream_seekbar_thumb_touch);
        thumbUntouchDrawable =
            ContextCompat.getDrawable(getContext(), R.drawable.video_stream_seekbar_thumb_untouch);
        trackTouchDrawable =
            ContextCompat.getDrawable(getContext(), R.drawable.video_stream_seekbar_track_touch);
        trackUntouchDrawable =
            ContextCompat.getDrawable(getContext(), R.drawable.video_stream_seekbar_track_untouch);
        // initSeekBar reads sitOnBottom, so setSitOnBottom has to be called before this point for
        // its height and margin choice to apply.
        initSeekBar();
        //app信息
        appInfoContainer = stubLayout.findViewById(R.id.app_info_container);
        //服务卡
        openButton = stubLayout.findViewById(R.id.stream_video_open_btn);
        // openButton, stubLayout, thumbUpIcon and shareIcon all use this controller as listener;
        // onClick tells them apart by identity.
        openButton.setOnClickListener(this);
        //服务卡应用图标
        itemIcon = stubLayout.findViewById(R.id.stream_video_item_icon);
        itemIcon.setClickable(false);
        //服务卡快应用图标
        fastAppIcon = stubLayout.findViewById(R.id.stream_video_item_fastappicon);
        //服务卡应用名
        itemName = stubLayout.findViewById(R.id.stream_video_item_name);
        //服务卡评分
        scoringImage = stubLayout.findViewById(R.id.stream_video_item_scoring_image);
        scoringText = stubLayout.findViewById(R.id.stream_video_item_scoring);
        //服务卡人数
        peopleNumberText = stubLayout.findViewById(R.id.stream_video_item_people_number);
        //服务卡三级分类
        thirdClassificationText = stubLayout.findViewById(R.id.stream_video_item_third_classification);
        //服务卡标签1
        tagDivider1 = stubLayout.findViewById(R.id.steam_app_info_tag_divider_1);
        tagText1 = stubLayout.findViewById(R.id.stream_video_item_tag_1);
        tagDivider2 = stubLayout.findViewById(R.id.stream_app_info_tag_divider_2);
        tagText2 = stubLayout.findViewById(R.id.stream_video_item_tag_2);

        thumbUpIcon = stubLayout.findViewById(R.id.thumb_up);
        thumbUpIcon.setOnClickListener(this);
        thumbNumText = stubLayout.findViewById(R.id.thumb_num);
        shareIcon = stubLayout.findViewById(R.id.video_stream_share);
        shareIcon.setOnClickListener(this);
        thumbUpAnimation = stubLayout.findViewById(R.id.animation_thumb_up);
        centerPlayIcon = stubLayout.findViewById(R.id.petal_center_play);
        timeContainer = stubLayout.findViewById(R.id.petal_time_container);
        timePositionText = findViewById(R.id.petal_time_position);
        timeDurationText = findViewById(R.id.petal_time_duration);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLogger2.logInfo(TAG, "onAttachedToWindow.");

        // Before onCreateView these views are null, and refreshThumbUpState dereferences them, so
        // nothing is refreshed then.
        if (itemBean == null || thumbUpIcon == null || thumbNumText == null) {
            return;
        }

        // Looked up by video id on each attach, this replaces the record set from the bean in
        // setItemVideoCardBean before the icon and count are refreshed.
        contentThumb =
            ThumbInfoManager.getInstance().getThumb(itemBean.getVideoId_());
        refreshThumbUpState();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Once the window stops being visible, the thumb-up animation is cancelled and rewound to
        // its first frame so it is not left part-way when seen again.
        if (visibility != View.VISIBLE && thumbUpAnimation != null) {
            thumbUpAnimation.cancelAnimation();
            thumbUpAnimation.setProgress(0);
        }
    }

    /**
     * Returns null when the video view, the controller layout inside it or a parent of this type
     * is missing.
     */
    public static HorizontalSlideVideoItemCardBean getCardBean(WiseVideoView videoView) {
        AppLogger2.logInfo(TAG, "getCardBean");
        final PetalVideoStreamCardController controller = getCardController(videoView);
        return controller == null ? null : controller.getItemVideoCardBean();
    }

    private static PetalVideoStreamCardController getCardController(WiseVideoView wiseVideoView) {
        if (wiseVideoView == null) {
            AppLogger2.logWarning(TAG, "getCardControllerFromWiseVideoView wiseVideoView is null.");
            return null;
        }
        // The view with this id is a child of the controller, so the controller is found as that
        // child's parent.
        final View controller = wiseVideoView.findViewById(R.id.petal_video_card_controller_layout);
        if (controller == null) {
            AppLogger2.logWarning(TAG, "getCardControllerFromWiseVideoView controller is null.");
            return null;
        }
        if (controller.getParent() instanceof PetalVideoStreamCardController) {
            return (PetalVideoStreamCardController) controller.getParent();
        }
        AppLogger2.logWarning(TAG, "getCardControllerFromWiseVideoView controller parent not instanceof PetalVideoStreamCardController.");
        return null;
    }

    @Override
    public void onClick(@NonNull View view) {
        if (view == openButton) {
            onClickOpen();
        } else if (view == stubLayout) {
            // Example: taps at T and T+200 ms. The second tap is within 300 ms, so the pending
            // single tap is dropped. Because T minus lastDoubleClickTime exceeds 300, a double tap
            // fires and lastDoubleClickTime becomes T. A third tap at T+400 also cancels pending
            // messages, but T+200 minus T is only 200, so no second double tap fires.
            long time = System.currentTimeMillis();
            if (time - lastBlankClickTime < 300) {
                // 双击，去除未执行的延时单击处理
                clickHandler.removeCallbacksAndMessages(null);
                // 防止多次快速点击触发多次双击事件
                if (lastBlankClickTime - lastDoubleClickTime > 300) {
                    lastDoubleClickTime = lastBlankClickTime;
                    onDoubleClickBlank(touchX, touchY);
                    // A double tap calls onClickThumbUp only while the icon is unselected, so it
                    // can add a thumb but does not take one back; tapping the icon itself toggles
                    // both ways.
                    if (thumbUpIcon != null && !thumbUpIcon.isSelected()) {
                        onClickThumbUp();
                    }
                }
            } else {
                // 单击，延时处理
                clickHandler.sendEmptyMessageDelayed(0, 300);
            }
            // Stamped on every blank tap, single or double, so each tap is measured against the
            // tap just before it.
            lastBlankClickTime = time;
        } else if (view == thumbUpIcon) {
            onClickThumbUp();
        } else if (view == shareIcon) {
            onClickShare();
        } else {
            // Any other view goes to the inherited click handling.
            super.onClick(view);
        }
    }

    @Override
    public boolean onTouch(@NonNull View view, @NonNull MotionEvent motionEvent) {
        if (view == stubLayout) {
            // Only the release point is recorded, and returning false lets the stub go on handling
            // the touch, so its click listener still fires.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                touchX = (int) motionEvent.getX();
                touchY = (int) motionEvent.getY();
            }
        }
        return false;
    }

    /**
     * Binds a new bean and resets playback UI, so a reused card shows nothing left from the
     * previous video. It dereferences the views found in onCreateView, so it must be called after
     * that.
     */
    public void setItemVideoCardBean(@NonNull HorizontalSlideVideoItemCardBean tagCardBean) {
        AppLogger2.logInfo(TAG, "setItemVideoCardBean.");
        this.itemBean = tagCardBean;

        // 重置播放状态
        setUserPaused(false);
        // The play icon goes back to unselected and hidden, the seek bar to its untouched look at
        // progress 0, app info is shown and the time labels are hidden.
        centerPlayIcon.setSelected(false);
        centerPlayIcon.setVisibility(View.GONE);
        petalSeekBar.setThumb(thumbUntouchDrawable);
        petalSeekBar.setProgressDrawable(trackUntouchDrawable);
        petalSeekBar.setProgress(0);
        appInfoContainer.setVisibility(View.VISIBLE);
        timeContainer.setVisibility(View.GONE);
        petalSeekBar.setProgressBounds(R.dimen.minigame_seekbar_thumb_height_untouch,
            R.dimen.minigame_seekbar_layout_height, sitOnBottom);
        // 服务卡
        openButton.applyStyle(ContextCompat.getColor(getContext(), R.color.minigame_theme_color),
            ContextCompat.getColor(getContext(), R.color.emui_primary_dark), tagCardBean);

        //服务卡图标
        ImageUtils2.loadImageWithIconName(itemIcon, tagCardBean.getIcon_(),
            "app_default_icon");
        //快应用图标
        if (CardEnabledState.getInstance().isEnabled()) {
            // The fast-app icon is loaded only while CardEnabledState reports enabled; otherwise
            // this view is left as it was.
            ImageUtils2.loadImage(fastAppIcon, tagCardBean.getFastAppIcon_());
        }
        //服务卡名称
        if (!StringUtils.isEmpty(tagCardBean.getName_())) {
            itemName.setText(tagCardBean.getName_());
        } else {
            // Empty values still set the text, clearing what an earlier bean left in the reused
            // view.
            itemName.setText("");
        }
        //服务卡评分
        if (!StringUtils.isEmpty(tagCardBean.getScore_())) {
            scoringImage.setVisibility(View.VISIBLE);
            scoringText.setText(tagCardBean.getScore_());
        } else {
            scoringImage.setVisibility(View.GONE);
            scoringText.setText("");
        }
        //服务卡人数
        if (tagCardBean.getSevenDaysOpenCount() >= 1000) {
            // Counts below 1000 leave the text empty. For example, 999 shows nothing, while 1000
            // and above go through NumberFormatter.
            peopleNumberText.setText(NumberFormatter.formatNumber(
                tagCardBean.getSevenDaysOpenCount()));
        } else {
            peopleNumberText.setText("");
        }
        //服务卡三级分类
        boolean isShowThirdTag = false;
        // This flag decides below whether a divider appears between the classification text and
        // the first tag.
        if (!StringUtils.isEmpty(tagCardBean.getTagName_())) {
            isShowThirdTag = true;
            thirdClassificationText.setText(tagCardBean.getTagName_());
        } else {
            thirdClassificationText.setText("");
        }
        //服务卡标签
        if (tagCardBean.getTagVos() == null || tagCardBean.getTagVos().isEmpty()) {
            tagDivider1.setVisibility(View.GONE);
            tagText1.setText("");
            tagDivider2.setVisibility(View.GONE);
            tagText2.setText("");
        } else {
            // Only the first two tags are used. The empty case is handled above, so tabSize is 1
            // or 2 here. For example, three tags show the first two, and with no classification
            // name the first divider stays hidden.
            int tabSize = Math.min(2, tagCardBean.getTagVos().size());
            switch (tabSize) {
                case 1:
                    tagDivider1.setVisibility(isShowThirdTag ? View.VISIBLE : View.GONE);
                    tagText1.setText(tagCardBean.getTagVos().get(0).getTagName());
                    tagDivider2.setVisibility(View.GONE);
                    tagText2.setText("");
                    break;
                case 2:
                    tagDivider1.setVisibility(isShowThirdTag ? View.VISIBLE : View.GONE);
                    tagText1.setText(tagCardBean.getTagVos().get(0).getTagName());
                    tagDivider2.setVisibility(View.VISIBLE);
                    tagText2.setText(tagCardBean.getTagVos().get(1).getTagName());
                    break;
                default:
                    break;
            }
        }

        // The thumb record is taken from the bean here, and refreshThumbUpState then syncs the
        // icon, count text and thumbUpFinished from it.
        contentThumb = tagCardBean.getContentThumb();
        refreshThumbUpState();
    }

    @Override
    public void setPlayState(int state) {
        // States -1 and 0 close the watch record, 3 and 7 capture totalDuration and start timing,
        // and 4 pauses timing. The remaining codes change only the UI.
        AppLogger2.logInfo(TAG, "playState is " + state);
        super.setPlayState(state);
        switch (state) {
            case -1:
            case 0:
                reportPlayRecord(state);
                onPlayIdle();
                break;
            case 1:
                hideLoadingOnPlay();
                break;
            case 2:
                onPreparing();
                break;
            case 3:
            case 7:
                // totalDuration is read from the player's current position. It later feeds
                // totalDurationSec and the duration event when the record is closed.
                totalDuration = getMediaPlayer().getCurrentPosition();
                // reportPlayRecord has no case for 7, so state 7 starts no timing even though it
                // shares this branch with 3.
                reportPlayRecord(state);
                onPlayStarted();
                break;
            case 4:
                reportPlayRecord(state);
                onPlayPaused();
                break;
            case 5:
                onPlayerStopped();
                break;
            case 6:
                onPlayingResumed();
                break;
            default:
                break;
        }
    }

    /**
     * clickHandler
     */
    @SuppressLint("HandlerLeak")
    private final Handler clickHandler = new Handler() {
        // Every message counts as a delayed single tap. onClick posts one 300 ms after a blank tap
        // and drops all pending ones when a second tap comes in time.
        @Override
        public void handleMessage(Message msg) {
            onClickBlank();
        }
    };

    private void onPlayIdle() {
    }

    /**
     * Handles a single blank tap. The play icon's selected state is reported and copied into the
     * user-paused flag before the inherited handleBackPress runs.
     */
    private void onClickBlank() {
        AppLogger2.logInfo(TAG, "onClickBlank.");
        // 开关反馈
        reportFeedbackOperation(centerPlayIcon.isSelected());
        setUserPaused(centerPlayIcon.isSelected());
        handleBackPress();
    }

    private void onClickOpen() {
        AppLogger2.logInfo(TAG, "onClickOpenButton.");
        // A non-zero nonAdaptType blocks opening with a long toast; no progress is reported in
        // that case.
        if (itemBean.getNonAdaptType_() != 0) {
            ToastManager.makeText(getContext(), getContext().getString(R.string.minigame_age_restriction), Toast.LENGTH_LONG).show();
            return;
        }
        // Progress is reported before opening, while the card's player still holds its position.
        reportPlayProgress();
        ClickPlayCardHelper.openCard(getContext(), itemBean);
    }

    private void onPreparing() {
    }

    private void onClickShare() {
        AppLogger2.logInfo(TAG, "onClickShareIv.");

        // The throttle stamps the time even when it rejects a tap. Taps 400 ms apart therefore
        // keep being rejected after the first, and only a gap of at least 500 ms lets the next one
        // through.
        if (isShareThrottled()) {
            AppLogger2.logInfo(TAG, "onClickShareIv click fast.");
            return;
        }
        if (!NetworkUtil.hasActiveNetwork(getContext())) {
            AppLogger2.logWarning(TAG, "onClickShareIv, no network");
            ToastManager.makeText(getContext(), R.string.no_available_network_prompt_toast,
                Toast.LENGTH_SHORT).show();
            return;
        }

        // Any exception while building the bean or looking up and calling the Share component is
        // logged and swallowed, and nothing is shown to the user.
        try {
            String content = itemBean.getMemo_();
            String installBtnText = ResourceStrings.getInstance().getInstallText();
            // The title is formatted from a string resource with the install text and the app
            // name; the bean's memo becomes the body.
            String title = getContext().getString(R.string.minigame_video_stream_share_title,
                installBtnText, itemBean.getName_());
            ShareBean shareBean = new ShareBean();
            shareBean.setContent(content);
            shareBean.setTitle(title);
            shareBean.setDeficon(R.drawable.icon_app);
            shareBean.setShareContentType(ShareContentType.VIDEO);
            shareBean.setShareData(itemBean.toJson());
            shareBean.setVideoId(itemBean.getVideoId_());
            shareBean.setAppId(itemBean.getAppid_());
            shareBean.setIconUrl(itemBean.getIcon_());
            shareBean.setDetailId(itemBean.getDetailId_());
            shareBean.setPackageName(itemBean.getPackage_());
            shareBean.setCtype(itemBean.getCtype_());
            shareBean.setShareDynamicList(ShareChannelProviderImpl.getShareChannelOrder());
            shareBean.setShareUrl("");
            shareBean.setFromWhere("gamevideostream");
            ComponentRepository.getRepository()
                .lookup("Share")
                .create(IShare.class)
                .share(getContext(), shareBean);
        } catch (Exception e) {
            AppLogger2.logError(TAG, "onClickShareIv Exception.");
        }
    }

    /**
     * Checks run in order: throttle, then network, then login. The first failing check ends the
     * call.
     */
    private void onClickThumbUp() {
        if (isThumbUpThrottled()) {
            return;
        }
        AppLogger2.logInfo(TAG, "onClickThumbUp.");
        if (!NetworkUtil.hasActiveNetwork(getContext())) {
            AppLogger2.logWarning(TAG, "onClickThumbUp, no network");
            ToastManager.makeText(getContext(), R.string.no_available_network_prompt_toast,
                Toast.LENGTH_SHORT).show();
            return;
        }

        // A logged-in user toggles locally and sends the request at once. Otherwise the login
        // guide is triggered and the thumb state is left unchanged.
        if (UserSession.getInstance().isLoginSuccessful()) {
            AppLogger2.logInfo(TAG, "has login, switch thumb up directly");
            // This description reads the selection before the toggle, and the icon is hidden from
            // accessibility services while the toggle runs.
            thumbUpIcon.setContentDescription(thumbUpIcon.isSelected() ?
                getResources().getString(R.string.minigame_video_cancel_thumbup_description) :
                getResources().getString(R.string.minigame_video_thumbup_description));
            thumbUpIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            toggleThumbUp();
        } else {
            AppLogger2.logInfo(TAG, "click thumb up not login");
            triggerGuideLogin();
        }

        // Runs on both paths: the description is set again from the selection after the toggle or
        // login prompt, and accessibility is restored.
        thumbUpIcon.setContentDescription(thumbUpIcon.isSelected() ?
            getResources().getString(R.string.minigame_video_cancel_thumbup_description) :
            getResources().getString(R.string.minigame_video_thumbup_description));
        thumbUpIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    private boolean isShareThrottled() {
        long curTime = System.currentTimeMillis();
        boolean throttled = curTime - lastShareClickTime < 500L;
        lastShareClickTime = curTime;
        return throttled;
    }

    /**
     * Share and thumb-up keep separate timestamps, so one does not throttle the other.
     */
    private boolean isThumbUpThrottled() {
        long curTime = System.currentTimeMillis();
        boolean throttled = curTime - lastThumbUpClickTime < 500L;
        lastThumbUpClickTime = curTime;
        return throttled;
    }

    /**
     * onPlayStarted
     */
    private void onPlayStarted() {
        BasePlayer base = getMediaPlayer();
        if (base != null) {
            // A saved play position for this bean is restored through the shared helper before the
            // listener is told to play.
            VideoStreamDataInteractHelper.Companion.getLazyInstance()
                    .restorePlayPosition(base, itemBean);
        }
        centerPlayIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        if (getVideoEventListener() != null) {
            getVideoEventListener().onPlayRequest();
        }
        // Posting the inherited progress runnable starts the periodic refresh that onPlayPaused
        // and seeking later remove.
        post(getMShowProgress());
        // 更新用户播放状态
        setUserPaused(false);
        centerPlayIcon.setSelected(true);
        centerPlayIcon.setContentDescription(getResources().getString(R.string.minigame_video_pause_description));
        centerPlayIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        // The icon is marked as playing but hidden, and the cover image is hidden once playback
        // starts.
        centerPlayIcon.setVisibility(View.GONE);

        if (getBackImage() != null) {
            getBackImage().setVisibility(GONE);
        }
    }

    /**
     * onDoubleClickBlank : 执行双击事件
     *
     * @param positionX 双击的X轴坐标
     * @param positionY 双击的Y轴坐标
     */
    private void onDoubleClickBlank(int positionX, int positionY) {
        AppLogger2.logInfo(TAG, "onDoubleClickBlank positionX = " + positionX + " positionY = " + positionY);
        // 显示双击动画
        LottieAnimationView animationView = new LottieAnimationView(getMContext());
        // FormatUtils.isFeatureEnabled chooses which of the two animation assets plays.
        animationView.setAnimation(FormatUtils.isFeatureEnabled(getContext()) ? "likeXLreverse.json" : "likesXL.json");
        RelativeLayout.LayoutParams animationViewParams =
            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        animationViewParams.width = UiHelper.dpToPx(getMContext(), 200);
        animationViewParams.height = UiHelper.dpToPx(getMContext(), 200);
        if (stubLayout != null) {
            // The margins centre the square on the touch point. For example, with a stub 1080 px
            // wide, a touch at x 540 and a 600 px square, the left margin is 540-300=240 and the
            // right margin is 1080-(540+300)=240.
            animationViewParams.setMargins(positionX - animationViewParams.width / 2, 
                positionY - animationViewParams.height / 2,
                stubLayout.getWidth() - (positionX + animationViewParams.width / 2),
                stubLayout.getHeight() - (positionY + animationViewParams.height / 2));
            animationView.setLayoutParams(animationViewParams);
            stubLayout.addView(animationView);
        } else {
            // Without the stub, nothing is added or played.
            return;
        }

        animationView.playAnimation();
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                AppLogger2.logWarning(TAG, "onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AppLogger2.logWarning(TAG, "onAnimationEnd");
                // On both end and cancel, the listener removes itself and the view. The parent
                // check keeps the view from being removed twice.
                animation.removeListener(this);
                if (stubLayout != null && animationView.getParent() != null) {
                    stubLayout.removeView(animationView);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                AppLogger2.logWarning(TAG, "onAnimationCancel");
                animation.removeListener(this);
                if (stubLayout != null && animationView.getParent() != null) {
                    stubLayout.removeView(animationView);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                AppLogger2.logWarning(TAG, "onAnimationRepeat");
            }
        });
    }

    /**
     * onPlayerStopped
     */
    protected void onPlayerStopped() {
        // The bar is filled to its max and playback restarts from zero, so a stopped video
        // replays, subject to the checks in playVideoFromStart.
        centerPlayIcon.setSelected(false);
        centerPlayIcon.setContentDescription(getResources().getString(R.string.minigame_video_play_description));
        petalSeekBar.setProgress(petalSeekBar.getMax());
        playVideoFromStart();
    }

    /**
     * Copies the record's finished flag and count into the fields, the icon and the text.
     */
    private void refreshThumbUpState() {
        if (contentThumb != null) {
            thumbUpFinished = contentThumb.hasThumbUpFinish();
            thumbUpIcon.setSelected(thumbUpFinished);
            thumbsNum = contentThumb.getThumbsNum();
            thumbNumText.setText(formatCount(thumbsNum));
            thumbNumText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the count's layout space. In this branch thumbsNum keeps whatever
            // value it had before.
            thumbUpIcon.setSelected(false);
            thumbUpFinished = false;
            thumbNumText.setVisibility(View.INVISIBLE);
        }
    }

    private void toggleThumbUp() {
        if (!thumbUpFinished) {
            // Values are percent scales: 100 → 92 → 102 → 100, which onThumbScaleUpdate divides
            // into scale factors 1.0, 0.92, 1.02 and 1.0. The bounce runs only when adding a
            // thumb.
            final ValueAnimator animator = ObjectAnimator.ofFloat(100.0F, 92.0F, 102.0F, 100.0F);
            animator.addUpdateListener(animation -> onThumbScaleUpdate(animation));
            animator.setDuration(450);
            animator.setInterpolator(CUBIC_INTERPOLATOR);
            animator.start();

            thumbUpFinished = true;
            increaseThumbCount();
        } else {
            thumbUpFinished = false;
            decreaseThumbCount();
        }
        // The new flag and count are written back into contentThumb, if any, so a later
        // refreshThumbUpState reading that record shows the same values.
        if (contentThumb != null) {
            contentThumb.setHasThumbUpFinish(thumbUpFinished);
            contentThumb.setThumbsNum(thumbsNum);
        }
    }

    private void onThumbScaleUpdate(ValueAnimator animation) {
        Float scaleValue = (Float) animation.getAnimatedValue();
        thumbUpIcon.setScaleType(ImageView.ScaleType.CENTER);
        thumbUpIcon.setScaleX(scaleValue / 100);
        thumbUpIcon.setScaleY(scaleValue / 100);
        // The overlay animation is started only on a frame where the icon is not yet selected;
        // selecting it here stops later frames from starting it again.
        if (animation.getDuration() >= 100 && !thumbUpIcon.isSelected()) {
            thumbUpAnimation.playAnimation();
            thumbUpIcon.setSelected(true);
        }
    }

    // 提高点赞计数
    private void increaseThumbCount() {
        // The count is updated and shown before the request is sent. The request and the analytics
        // event are sent without waiting for any response.
        thumbsNum = thumbsNum + 1L;
        thumbNumText.setText(formatCount(thumbsNum));
        requestThumbOperation(1);
        reportThumbStatus(1);
        thumbUpIcon.setSelected(true);
    }

    // 减少点赞计数
    private void decreaseThumbCount() {
        // The count is not clamped and can drop below zero; formatCount shows such values as 0.
        thumbsNum = thumbsNum - 1L;
        thumbNumText.setText(formatCount(thumbsNum));
        requestThumbOperation(0);
        thumbUpIcon.setSelected(false);
        reportThumbStatus(0);
    }

    // 点赞/取消赞接口请求
    private void requestThumbOperation(int operation) {
        // Operation is 1 from increaseThumbCount and 0 from decreaseThumbCount. The response goes
        // only to ServerResponseCallback, which logs, so the local count and icon stay as set even
        // if the server rejects the request.
        ThumbOperationRequest req = new ThumbOperationRequest();
        if (itemBean != null) {
            req.setContentId(itemBean.getVideoId_());
            req.setContentType(1);
            req.setOperationType(operation);
        }
        ServerAgent.invokeServer(req, new ServerResponseCallback());
    }

    /**
     * Declared static, so it holds no reference to the controller. Both the return code and the
     * response code must be 0 for the response to be logged as ok.
     */
    private static class ServerResponseCallback implements IServerCallBack {
        @Override
        public void notifyResult(RequestBean request, ResponseBean response) {
            if (response.getRtnCode_() != 0
                || response.getResponseCode() != 0) {
                AppLogger2.logInfo(TAG, "response is not ok.Rtn code is:" + response.getRtnCode_()
                    + " ,Response code id:" + response.getResponseCode());
                return;
            }
            AppLogger2.logInfo(TAG, "response is ok.");
        }

        @Override
        public void prePostResult(RequestBean request, ResponseBean response) {
        }
    }

    private void playVideoFromStart() {
        // With a screen reader on, a stopped video does not restart by itself.
        if (ScreenReaderUtils.getInstance().isScreenReaderEnabled()) {
            AppLogger2.logWarning(TAG, "ScreenReaderUtils isEnable finished");
            return;
        }
        if (!NetworkUtil.hasActiveNetwork(getMContext())) {
            showNetworkToast();
            return;
        }
        if (getMediaPlayer() != null) {
            // The player seeks to 0, the progress refresh is posted again and the listener is
            // asked to play.
            getMediaPlayer().seekTo(0L);
            post(getMShowProgress());
            AppLogger2.logInfo(TAG, "videoPlayClick Start");
            if (getVideoEventListener() != null) {
                getVideoEventListener().onPlayRequest();
            }
        }
    }

    private void onPlayPaused() {
        centerPlayIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        centerPlayIcon.setSelected(false);
        // The progress refresh is removed only in normal mode; otherwise it keeps running while
        // paused.
        if (isNormalMode()) {
            removeCallbacks(getMShowProgress());
        }
        centerPlayIcon.setContentDescription(getResources()
                .getString(R.string.minigame_video_play_description));
        centerPlayIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        // The icon becomes visible with the play description, so a tap can resume.
        centerPlayIcon.setVisibility(View.VISIBLE);
    }

    private void hideLoadingOnPlay() {
        // hideLoadingOnPlay and onPlayingResumed do the same thing: they hide the loading layout.
        loadingLayout.setVisibility(View.GONE);
    }

    private void onPlayingResumed() {
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Worked values: 9999 gives "9999"; 12345 gives "1.2w"; 999499 gives "99.9w"; 999500 rounds
     * 99.95 to give "100w"; 0 or below gives "0".
     */
    private String formatCount(long count) {
        if (count > 0 && count < 10000) {
            return String.valueOf(count);
        } else if (count >= 10000 && count < 999500) {
            return String.format(Locale.ENGLISH, "%.1fw", count * 1.0 / 10000);
        } else if (count >= 999500) {
            return String.format(Locale.ENGLISH, "%dw", Math.round(count * 1.0 / 10000));
        } else {
            return String.valueOf(0);
        }
    }

    /**
     * centerPlayIcon's activated state is the user-paused flag. The null check lets this run
     * before onCreateView has found the icon.
     */
    private void setUserPaused(boolean paused) {
        if (centerPlayIcon != null) {
            centerPlayIcon.setActivated(paused);
        }
    }

    private void reportPlayRecord(int state) {
        switch (state) {
            case 3:
                // A playStartTime of 0 means no timing is running, so a repeated state 3 keeps the
                // original start time.
                if (playStartTime == 0) {
                    playStartTime = System.currentTimeMillis();
                }
                AppLogger2.logInfo(TAG, "[oper32][start][videoid:"
                        + itemBean.getVideoId_() + "]video play start: " + playStartTime);
                break;
            case 4:
                if (playStartTime != 0) {
                    // A pause adds the time since start to playDuration and stops timing, so
                    // pauses and resumes accumulate into one total.
                    playDuration = playDuration + (System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                }
                AppLogger2.logInfo(TAG, "[oper32][pause][videoid:"
                        + itemBean.getVideoId_() + "]video play paused:" + System.currentTimeMillis()
                        + ", last duration: " + playDuration);
                break;
            case -1:
            case 0:
                if (playStartTime != 0) {
                    playDuration = playDuration + (System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                }
                // Example: start at 1000, pause at 3500, then idle. playDuration is 2500 ms, so
                // durationSec is ceil(2.5)=3. Under 1000 ms nothing is sent.
                if (playDuration >= 1000L) {
                    long durationSec = (long) Math.ceil(playDuration / 1000d);
                    long totalDurationSec = (long) Math.ceil(totalDuration / 1000d);
                    final String operReportUri = buildOperReportJson(itemBean.getVideoId_(),
                            itemBean.getDetailId_(), itemBean.getAppid_(), totalDurationSec, durationSec);
                    // The server record and the duration event are both sent only when
                    // MineEntryHelper reports a login. Either way, the accumulated duration is
                    // cleared below.
                    if (MineEntryHelper.isLoggedIn()) {
                        final OperReportGESRequest request = OperReportGESRequest
                                .newInstance("32", operReportUri,
                                        AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(getContext())));
                        ServerAgent.invokeServer(request, null);
                        // The duration event gets raw milliseconds, while the JSON above carries
                        // whole seconds.
                        reportPlayDuration(totalDuration, playDuration);
                    }
                } else {
                    AppLogger2.logInfo(TAG, "you have watched less than 1s");
                }
                AppLogger2.logInfo(TAG, "[oper32][end][videoid:"
                        + itemBean.getVideoId_() + "]video play end:" + System.currentTimeMillis()
                        + ", total duration: " + playDuration);
                // Cleared on every idle or error state, whether or not anything was sent.
                playDuration = 0;
                break;
            default:
                break;
        }
    }


    /**
     * Puts the ids and the durations in seconds into one JSON string, and returns an empty string
     * if a put fails. The log line takes the video id from itemBean rather than the parameter.
     */
    private String buildOperReportJson(String videoId, String detailId,
                                       String appId, long totalDuration, long duration) {
        AppLogger2.logInfo(TAG, "[oper32][upload][videoid:" + itemBean.getVideoId_() + "]"
                 + " totalDuration=" + totalDuration
                 + " duration=" + duration);
        try {
            JSONObject object = new JSONObject();
            object.put("contentId", videoId);
            object.put("detailid", detailId);
            object.put("appid", appId);
            object.put("totalDuration", totalDuration);
            object.put("duration", duration);
            return object.toString();
        } catch (JSONException e) {
            AppLogger2.logError(TAG, "getOperReportUri error JSONException");
        }
        return "";
    }

    /**
     * The query is made only for its effect on the provider; the cursor's rows are not read. The
     * cursor is closed in finally, and query or close failures are logged without being rethrown.
     */
    private void triggerGuideLogin() {
        AppLogger2.logInfo(TAG, "guideLogin.");
        Cursor cursor = null;
        try {
            final String scheme = "content://com.tortetia.litegames.provider.Internalprocess/";
            final String type = "guide_login";
            Uri uri = Uri.parse(scheme + type);
            cursor = AppContextHolder2.getContext()
                    .getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                return;
            }
        } catch (Exception e) {
            AppLogger2.logError(TAG, "guideLogin cursor query exception.");
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    AppLogger2.logError(TAG, "guideLogin cursor close exception.");
                }
            }
        }
    }

    /**
     * Changes the seek-bar layout only if called before onCreateView. Later calls still reach the
     * setProgressBounds call in setItemVideoCardBean.
     */
    public void setSitOnBottom(boolean sitOnBottom) {
        this.sitOnBottom = sitOnBottom;
    }

    private void reportFeedbackOperation(boolean shouldShow) {
        final LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("appid", itemBean.getAppid_());
        param.put("videoid", itemBean.getVideoId_());
        // opr is "0" when the play icon was selected at the tap and "1" otherwise.
        param.put("opr", shouldShow ? "0" : "1");
        AnalyticsApi.onEvent("1390100103", param);

    }

    private void reportThumbStatus(int state) {
        final LinkedHashMap<String, String> param = new LinkedHashMap<>();
        // status is 1 after adding a thumb and 0 after removing one.
        param.put("status", String.valueOf(state));
        param.put("detailid", itemBean.getDetailId_());
        param.put("appid", itemBean.getAppid_());
        param.put("videoid", itemBean.getVideoId_());
        AnalyticsApi.onEvent("1390100107", param);
    }

    private void reportPlayDuration(long totalDuration, long duration) {
        final LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("totalDuration", String.valueOf(totalDuration));
        param.put("duration", String.valueOf(duration));
        param.put("detailid", itemBean.getDetailId_());
        param.put("appid", itemBean.getAppid_());
        param.put("videoid", itemBean.getVideoId_());
        AnalyticsApi.onEvent("1390100108", param);
    }

    /**
     * Finds the seek bar, attaches the drag listener and sets its bounds from the untouched
     * dimensions and sitOnBottom.
     */
    private void initSeekBar() {
        petalSeekBar = stubLayout.findViewById(R.id.petal_seek_bar);
        petalSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener());

        // Without a bottom tab, the bar takes the height and bottom margin from the
        // without-bottom-tab dimensions.
        if (!sitOnBottom) {
            ViewGroup.LayoutParams layoutParams = petalSeekBar.getLayoutParams();
            layoutParams.height = UiHelper.getDimensionPixelSize(R.dimen.minigame_seekbar_layout_height_without_bottom_tab);

            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin =
                        UiHelper.getDimensionPixelSize(R.dimen.minigame_seekbar_layout_margin_bottom_without_bottom_tab);
                // The layout params are reapplied only when they support margins.
                petalSeekBar.setLayoutParams(layoutParams);
            }
        }
        petalSeekBar.setProgressBounds(R.dimen.minigame_seekbar_thumb_height_untouch,
                R.dimen.minigame_seekbar_layout_height, sitOnBottom);
    }

    /**
     * 应用跳转前上报播放进度
     */
    private void reportPlayProgress() {
        final BasePlayer mediaPlayer = getMediaPlayer();
        if (mediaPlayer == null) {
            AppLogger2.logError(TAG, "getMediaPlayer is null");
            return;
        }
        final long currentProgress = mediaPlayer.getCurrentPosition();
        final long duration = mediaPlayer.getDuration();
        String progress = "";
        // A position of 0 leaves progress as an empty string, which avoids dividing by zero.
        if (currentProgress != 0) {
            progress = String.valueOf(Math.round(((float) duration / currentProgress) * 100));
        }
        final LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("detailid", itemBean.getDetailId_());
        param.put("appid", itemBean.getAppid_());
        param.put("videoid", itemBean.getVideoId_());
        param.put("currentDuration", String.valueOf(currentProgress));
        param.put("progress", progress);
        AnalyticsApi.onEvent("1390100105", param);
    }

    @Nullable
    @Override
    protected Integer getCurrentPosition() {
        // Returns 0 without a player and updates nothing. Otherwise it updates the secondary
        // progress, the progress and both time labels from the player, then returns the inherited
        // position.
        if (getMediaPlayer() == null) {
            return 0;
        }
        int currentProgress = getMediaPlayer().getVideoWidth() * 10;
        petalSeekBar.setSecondaryProgress(currentProgress);

        long completeWidth = getMediaPlayer().getCurrentPosition();
        long actualWidth = getMediaPlayer().getDuration();
        int progress = (int) (actualWidth * 1000.0F / completeWidth);
        petalSeekBar.setProgress(progress);
        timeDurationText.setText(formatTime((int) completeWidth));
        timePositionText.setText(formatTime((int) actualWidth));
        return super.getCurrentPosition();
    }

    public HorizontalSlideVideoItemCardBean getItemVideoCardBean() {
        return itemBean;
    }

    private class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar bar, int i, boolean b) {
            // Only user-made changes (b true) update the position label; progress set from code is
            // ignored.
            if (getMediaPlayer() != null && b) {
                long currentProgress = (long) (getMediaPlayer().getCurrentPosition() * bar.getProgress() / 1000f);
                timePositionText.setText(formatTime((int) currentProgress));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Dragging hides app info, shows the time labels and switches to the touch drawables
            // and height. Removing the progress refresh keeps the periodic update from moving the
            // bar during the drag.
            appInfoContainer.setVisibility(View.GONE);
            notifyStateChanged(5, 12);
            removeCallbacks(getMShowProgress());
            seekBar.setThumb(thumbTouchDrawable);
            seekBar.setProgressDrawable(trackTouchDrawable);
            timeContainer.setVisibility(View.VISIBLE);
            ((VideoStreamSeekBar) seekBar).setProgressHeight(R.dimen.minigame_seekbar_thumb_height_touch);
        }

        @Override
        public void onStopTrackingTouch(final SeekBar bar) {
            // Releasing restores the untouched look and brings back app info.
            appInfoContainer.setVisibility(View.VISIBLE);
            timeContainer.setVisibility(View.GONE);
            bar.setThumb(thumbUntouchDrawable);
            bar.setProgressDrawable(trackUntouchDrawable);
            ((VideoStreamSeekBar) bar).setProgressHeight(R.dimen.minigame_seekbar_thumb_height_untouch);
            final BasePlayer player = getMediaPlayer();
            // Seeking happens only with a player and active media. A max of 0 seeks to 0 rather
            // than dividing by zero.
            if (player != null && isMediaActive()) {
                final int max = bar.getMax();
                int value = 0;
                if (max != 0) {
                    value = (int) (player.getCurrentPosition() * bar.getProgress() / max);
                }
                player.seekTo((long) value);
                post(getMShowProgress());
                // After the seek and refresh post, a player that reports completion is reset.
                if (isPlayCompleted()) {
                    getMediaPlayer().reset();
                }
            }
        }
    }
}
