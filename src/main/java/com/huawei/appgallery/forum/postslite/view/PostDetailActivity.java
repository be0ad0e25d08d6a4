/*
 * Hosts a forum post's detail page: it reads the uri, mode and card JSON from its launch protocol,
 * embeds PostDetailFragment as the list, and reacts to request results delivered to onCompleted
 * and to the fragment's scroll callbacks. A successful detail response is searched for the head
 * card, whose post decides whether a portrait video header is inflated and played; otherwise only
 * the bar colours change. Scroll offsets fade the title in through AlphaHandler messages, scroll
 * state 0 in landscape detaches the video, and player events toggle a full-screen flag that
 * suppresses the bottom float window. Post, scroll state, response state and mode are saved and
 * restored across recreation.
 */
package com.huawei.appgallery.forum.postslite.view;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.forum.base.ForumContext;
import com.huawei.appgallery.forum.base.ForumLog;
import com.huawei.appgallery.forum.base.api.IJGWTabProtocol;
import com.huawei.appgallery.forum.base.api.JGWTabDetailResponse;
import com.huawei.appgallery.forum.base.card.bean.Post;
import com.huawei.appgallery.forum.base.card.bean.VideoInfo;
import com.huawei.appgallery.forum.base.ui.ForumActivity;
import com.huawei.appgallery.forum.postslite.api.IPostDetailProtocol;
import com.huawei.appgallery.forum.postslite.api.IPostDetailResult;
import com.huawei.appgallery.forum.postslite.card.ForumPostDetailHeadCardBean;
import com.huawei.appgallery.forum.postslite.window.PostBottomFloatWindow;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.widget.PullUpListView;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appgallery.videokit.api.WiseVideoView;
import com.huawei.appgallery.videokit.api.VideoParams;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.video.VideoPlayerManager;
import com.huawei.hmf.annotation.ActivityDefine;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;
import com.huawei.hmf.services.ui.activity.ActivityResult;
import com.huawei.hmf.support.services.ui.FragmentSupportModuleDelegate;
import com.tortetia.litegames.ActivityBackUtil;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.ColorUtils2;
import com.tortetia.litegames.DrawableTintUtil;
import com.huawei.appgallery.forum.base.analytic.IAnalytic;
import com.tortetia.litegames.ImageUtils2;
import com.tortetia.litegames.PlayerEvent;
import com.tortetia.litegames.PostDetailColors;
import com.tortetia.litegames.PostDetailDimens;
import com.tortetia.litegames.PostDetailDrawables;
import com.tortetia.litegames.PostDetailIds;
import com.tortetia.litegames.PostDetailLayouts;
import com.tortetia.litegames.UiHelper;
import com.tortetia.litegames.VideoEventManager;
import com.tortetia.litegames.VideoPlayUtil;
import com.tortetia.litegames.WindowUiUtils;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONObject;

/**
 * Registered under the alias post.detail.activity; callers pass an IPostDetailProtocol and get
 * back an IPostDetailResult, which setActivityResult fills.
 */
@ActivityDefine(alias = "post.detail.activity", protocol = IPostDetailProtocol.class, result = IPostDetailResult.class)
public class PostDetailActivity extends ForumActivity implements View.OnClickListener, PostDetailScrollListener,
    VideoEventManager.VideoEventListener, TaskFragment.ExecuteListener {
    /**
     * 事件处理句柄定义
     */
    private class AlphaHandler extends Handler {
        /**
         * The handler is created in onCreate, so it runs on the main looper and the title alpha
         * changes after the posting scroll callback has returned.
         */
        @Override
        public void handleMessage(Message msg) {
            if (msg.getData() == null) {
                return;
            }
            // 1003 is the only message code sent in this class; obj must be a Float or the cast
            // fails, and every other message is ignored.
            if (msg.what == 1003) {
                titleView.setAlpha((Float) msg.obj);
            }
        }
    }

    /**
     * Set by showDetailFragment, or after recreation by looking up the tag "PostDetailActivity";
     * it stays null if fragment creation failed.
     */
    PostDetailFragment detailFragment;
    private Post post;
    private BaseDistCardBean cardBean;
    private String videoContentDescription;
    private Handler handler;
    /**
     * 0 once a successful JGWTabDetailResponse has arrived, -1 otherwise; onScrollOffsetChanged
     * fades the title only while it is 0.
     */
    private int completeResult = -1;    //是否收到过成功的响应
    /**
     * Stays -1 until the fragment reports its first scroll state, and the title fade waits for
     * that.
     */
    private int currentScrollState = -1;    //当前滑动状态
    private String uri;
    private TextView titleView;
    private WiseVideoView videoView;
    /**
     * setupVideoPlayer inflates this stub only while videoView is null.
     */
    private ViewStub videoTitleStub;
    // title back button
    private View back;
    private String mode;
    private PostBottomFloatWindow bottomWindow;
    /**
     * True after player event 16 and false after event 15; showBottomWindow refuses to show the
     * window while it is true.
     */
    private boolean fullScreen = false;
    private View picContainerView;
    private View tagView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ForumLog.info("PostDetailActivity", "onCreate");
        WindowUiUtils.setBarColors(this, PostDetailColors.status_bar_color, PostDetailColors.page_background);
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(PostDetailColors.page_background));
        setContentView(PostDetailLayouts.activity_post_detail);
        handler = new AlphaHandler();
        ActionBar ab = getActionBar();
        if (ab != null) {
            ab.hide();
        }
        picContainerView = findViewById(PostDetailIds.title_bar);
        // The protocol supplies uri, mode and the card bean JSON; the mode may be replaced later
        // by the saved one.
        IPostDetailProtocol protocol = (IPostDetailProtocol) moduleDelegate.getProtocol();
        this.uri = protocol.getUri();
        mode = protocol.getMode();
        // The bean is created before parsing, so it is never null afterwards; on malformed JSON
        // the parse exception is only logged and the bean stays unpopulated.
        cardBean = new BaseDistCardBean();
        try {
            cardBean.fromJson(new JSONObject(protocol.getCardBeanData()));
        } catch (Exception e) {
            ForumLog.debug("PostDetailActivity", "cardBean fromJson exception");
        }
        // initViews reads cardBean for the title text, so it must run after the parse.
        initViews();
        videoTitleStub = (ViewStub) findViewById(PostDetailIds.video_stub);
        final boolean isReportEnable = false;
        final boolean isBack = false;
        // Starts with RESULT_CANCELED and return code 0; updatePost switches this to RESULT_OK
        // once a post is known.
        setActivityResult(isReportEnable, isBack);
        // On a fresh start the fragment is created; on recreation the fragment manager has already
        // restored it, so it is found by the same tag showDetailFragment used.
        if (savedInstanceState == null) {
            showDetailFragment();
        } else {
            detailFragment = (PostDetailFragment) getSupportFragmentManager().findFragmentByTag("PostDetailActivity");
            // The description is restored before updatePost because setupVideoPlayer reads it for
            // the cover image.
            videoContentDescription = savedInstanceState.getString("video_content_description");
            updatePost((Post) savedInstanceState.getSerializable("param_post"));
            completeResult = savedInstanceState.getInt("completeResult", -1);
            currentScrollState = savedInstanceState.getInt("currentScrollState", -1);
            // The saved mode replaces the one just read from the protocol.
            mode = savedInstanceState.getString("mode");
            attachVideoView();
        }
    }

    /**
     * Pads the title bar at start and end, shows the card name as a title that starts fully
     * transparent, hides the share icon (8 is View.GONE) and makes the back layout call onClick.
     */
    private void initViews() {
        ScreenUiHelper.addStartEndPadding(findViewById(PostDetailIds.title_layout));
        titleView = (TextView) findViewById(PostDetailIds.title_text);
        titleView.setText(cardBean.getName_());
        back = findViewById(PostDetailIds.back_layout);
        back.setOnClickListener(this);
        final int detailShareIconView = PostDetailIds.share_icon_layout;
        final int detailTranslucentShareView = 8;
        findViewById(detailShareIconView).setVisibility(detailTranslucentShareView);
        titleView.setAlpha(0);
    }

    /**
     * Called by PostDetailFragment with the domain id of each valid response; the inherited
     * domainId is also used when the fragment is created and when a visit is reported.
     */
    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back in onCreate.
        outState.putSerializable("param_post", post);
        outState.putString("video_content_description", videoContentDescription);
        outState.putInt("completeResult", completeResult);
        outState.putInt("currentScrollState", currentScrollState);
        outState.putString("mode", mode);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCompleted(TaskFragment caller, TaskFragment.ResultPair result) {
        // Results that arrive while ActivityUtil reports the activity unavailable are ignored.
        if (ActivityUtil.isActivityUnavailable(this)) {
            return false;
        }
        // 先判断网络通信数据结果
        if (result.response.getResponseCode() == 0 && result.response.getRtnCode_() == 0
            && result.response instanceof JGWTabDetailResponse) {
            // The title is reset to transparent only on the first success at start or after a
            // failure, so the scroll fade restarts from 0; repeated successes keep the current
            // alpha.
            if (completeResult != 0) {
                titleView.setAlpha(0);
            }
            // bindHeadCard runs while this listener is called; the fragment passes the response's
            // domain id to setDomainId only after this call returns, so the visit report uses the
            // domain id held at this point.
            bindHeadCard((JGWTabDetailResponse) result.response);
            completeResult = 0;
        } else {
            // A failed or unexpected response shows the title fully, and completeResult -1 stops
            // the scroll fade from changing it.
            titleView.setAlpha(1);
            completeResult = -1;
        }

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The video is attached again before the bottom window is built. showBottomWindow creates a
        // fresh window on every resume, and onPause dismisses it.
        attachVideoView();
        showBottomWindow();
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissBottomWindow();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only a PullUpListView gets the instant title reveal and the landscape detach; the scroll
        // state is recorded for any list.
        if (recyclerView instanceof PullUpListView) {
            PullUpListView pullUpListView = (PullUpListView) recyclerView;
            // When the last card is visible and the title has already begun to fade in, it becomes
            // fully opaque at once; a title still at alpha 0 stays hidden.
            if (pullUpListView.getLastVisiblePosition() == pullUpListView.getCount() - 1
                && titleView.getAlpha() > 0.01 /* use 0.01 replace 0 */) {
                // 最后一条卡片, 直接显示title, 不再使用动画
                Message msg = new Message();
                msg.what = 1003;
                msg.obj = 1.0f;
                handler.sendMessage(msg);
            }
            int SwipeRefreshLayoutLoad = 0;
            // A new state of 0 in landscape detaches the video from the fragment container, which
            // is the container getVideoContainer picks in landscape.
            if (newState == SwipeRefreshLayoutLoad
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.detachVideoView();
            }
        }
        currentScrollState = newState;
    }

    @Override
    public void onPlayerEvent(PlayerEvent event) {
        if (event == null) {
            return;
        }
        // Event 15 clears full screen and builds the bottom window again; event 16 sets it and
        // dismisses the window; other types are ignored.
        switch (event.getEventType()) {
            case 15 :
                fullScreen = false;
                showBottomWindow();
                break;
            case 16 : // 全屏播放
                fullScreen = true;
                dismissBottomWindow();
                break;
            default :
                break;
        }
    }

    @Override
    public void onScrollOffsetChanged(int scrollYOffset, int scrollDirection) {
        int PictureSizeData = 0;
        // The fade starts only after a successful response and a first reported scroll state.
        if (completeResult == PictureSizeData && currentScrollState != -1) {
            int picSize = (int) getResources().getDimension(PostDetailDimens.title_fade_distance);
            float ratioData = 1.0f;
            // A fade distance of zero or less leaves the ratio at 1.0, so the title shows fully at
            // any offset.
            if (picSize > 0) {
                BigDecimal one = new BigDecimal(1.0);
                BigDecimal scaleNum = one.divide(new BigDecimal(picSize), 3, BigDecimal.ROUND_UP);
                ratioData = scrollYOffset * scaleNum.floatValue();
            }

            Message msg = new Message();
            msg.what = 1003;
            if (ratioData > 1.0f) {
                msg.obj = 1.0f;
            } else {
                msg.obj = ratioData;
            }
            handler.sendMessage(msg);
            // In landscape the video player manager is also told the current scroll state.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                VideoPlayerManager.getInstance().setScrollState(currentScrollState);
            }
        }
    }

    @Override
    public void onPrepareRequestParams(TaskFragment caller, List<BaseRequestBean> bean) {

    }

    /**
     * 处理返回键
     */
    private void handleBack() {
        // In guidefromag mode the market is brought back first; onBackPressed still runs
        // afterwards in every mode.
        if ("guidefromag".equals(mode)) {
            ActivityBackUtil.backToMarket(this);
        }
        this.onBackPressed();
    }

    /**
     * 隐藏浮窗
     */
    private void dismissBottomWindow() {
        if (bottomWindow != null) {
            bottomWindow.dismiss();
        }
    }

    /**
     * 设置帖子详情页返回结果
     *
     * @param isReportEnable 为true时返回RESULT_OK
     * @param isBack 为true时返回码为2
     */
    private void setActivityResult(boolean isReportEnable, boolean isBack) {
        // Each call replaces the previous result, so the last call before finishing wins: onCreate
        // sets cancelled and updatePost sets OK.
        ActivityResult activityResult = ActivityResult.create(this);
        IPostDetailResult detailResult = (IPostDetailResult) activityResult.get();
        detailResult.setRtnCode(isBack ? 2 : 0);
        setResult(isReportEnable ? Activity.RESULT_OK : Activity.RESULT_CANCELED, activityResult.toIntent());
    }

    /**
     * Builds the video header for a post whose video is known to exist, tinting the title icons to
     * suit the header first and then configuring the player.
     */
    private void setupVideoPlayer(Post post, String contentDescription) {
        final VideoInfo videoInfo = post.getVideo_();
        int frontColor;
        float alpha;
        if (videoView == null) {
            View view = videoTitleStub.inflate();
            videoView = (WiseVideoView) view.findViewById(PostDetailIds.video_view);
            tagView = view.findViewById(PostDetailIds.video_tag_view);
        }
        // Without a video view the close and share icons are tinted opaque black and nothing
        // plays.
        if (videoView == null) {
            frontColor = -16777216; // Color.BLACK
            alpha = 1;
            updateIconColor(frontColor, alpha);
            return;
        }
        // With a video header the icons are tinted opaque white.
        frontColor = -1; // Color.WHITE
        alpha = 1;
        updateIconColor(frontColor, alpha);
        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        final  int pictureHeight = 9;
        final  int pictureWidth = 16;
        // The height is screen width times 9 / 16 with integer division: a 1080 px wide screen
        // gives 9720 / 16 = 607.
        final int pictureData = ScreenUiHelper.getScreenWidth(this)
            * pictureHeight / pictureWidth;
        ((RelativeLayout.LayoutParams) layoutParams).height = pictureData;
        videoView.setLayoutParams(layoutParams);
        int videoUrlKey = PostDetailIds.tag_video_url;
        int bannerUrlKey = PostDetailIds.tag_banner_url;
        String oldVideoUrl = (String) tagView.getTag(videoUrlKey);
        String oldBannerUrl = (String) tagView.getTag(bannerUrlKey);
        String videoUrl = videoInfo.getVideoUrl_();
        String bannerUrl = videoInfo.getBannerUrl_();
        // The tag view remembers the last URLs; if either the video or the banner URL matches, the
        // player is left as is, so resuming or restoring the same post does not rebuild the
        // controller or restart playback.
        if (!TextUtils.isEmpty(oldVideoUrl) && oldVideoUrl.equals(videoUrl) || !TextUtils.isEmpty(oldBannerUrl)
            && oldBannerUrl.equals(bannerUrl)) {
            return;
        }
        // The URLs are stored before the player is set up, so the next call for the same post
        // returns early.
        tagView.setTag(videoUrlKey, videoUrl);
        tagView.setTag(bannerUrlKey, bannerUrl);
        // 自定义播放控制
        PostDetailTitleVideoController videoController = new PostDetailTitleVideoController(this);
        videoController.init();
        videoView.setController(videoController);
        // 播放器参数配置
        boolean autoPlay = true;
        VideoParams params = new VideoParams.VideoParamsBuilder().setTitle(videoInfo.getVideoId_())
            .setBannerUrl(bannerUrl).setVideoUrl(videoUrl).setAutoPlay(autoPlay).build();
        videoView.setBaseInfo(params);
        videoView.setDragVideo(Boolean.FALSE);
        VideoPlayUtil.playVideo(videoView.getVideoKey(), videoInfo);
        // 标题预览图
        Context context = ApplicationWrapper.getInstance().getContext();
        int heightData = context.getResources().getDimensionPixelSize(PostDetailDimens.video_cover_height);
        int widthData = context.getResources().getDimensionPixelSize(PostDetailDimens.video_cover_width);
        ImageUtils2.loadSizedImage(heightData, widthData, videoView.getBackImage(), bannerUrl);
        videoView.getBackImage().setContentDescription(contentDescription);
    }

    /**
     * 显示浮窗
     *
     */
    private void showBottomWindow() {
        // A new window is built on every call that passes both checks, and the field keeps only
        // the latest; onPause and player event 16 dismiss it through that field.
        if (cardBean == null) {
            ForumLog.debug("PostDetailActivity", "cardBean is null, showBottomWindow failed");
            return;
        }
        if (fullScreen) {
            ForumLog.warn("PostDetailActivity", "full screen video show, bottonm window can not show");
            return;
        }
        bottomWindow = new PostBottomFloatWindow(this, cardBean);
        bottomWindow.show();
    }

    private void showDetailFragment() {
        try {
            final String PostsLite = "PostsLite";
            final String fragmentAlias = "post.detail.fragment";
            ComponentRepository repository = ComponentRepository.getRepository();
            UIModule forumModule = repository.lookup(PostsLite).createUIModule(fragmentAlias);
            IJGWTabProtocol fragmentProtocol = (IPostDetailFrgProtocol) forumModule.createProtocol();
            fragmentProtocol.setUri(this.uri);
            fragmentProtocol.setDomainId(this.domainId);
            // The tag "PostDetailActivity" used below must stay the same as the one onCreate looks
            // up after recreation.
            detailFragment = (PostDetailFragment) FragmentSupportModuleDelegate.from(Launcher.getLauncher().createFragment(this, forumModule)).getFragment();
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            int detailActivityId = PostDetailIds.fragment_container;
            String TAG = "PostDetailActivity";
            // commitAllowingStateLoss does not throw if the activity state has already been saved.
            ft.replace(detailActivityId, detailFragment, TAG).commitAllowingStateLoss();
        } catch (Exception e) {
            // Any failure is logged and leaves detailFragment unset by this call.
            ForumLog.logException("PostDetailActivity", "showFragment exception:", e);
        }
    }

    /**
     * 更新post
     *
     */
    private void updatePost(Post post) {
        // A null post only clears the field; a non-null one starts playback and switches the
        // result to RESULT_OK.
        this.post = post;
        if (this.post != null) {
            startVideoPlayback();
            setActivityResult(true, false);
        }
    }

    private void startVideoPlayback() {
        if (this.post == null) {
            return;
        } else {
            // The video header is used only for video posts that have a video, and only in
            // portrait; landscape or other posts just get the navigation bar colour.
            final boolean isVideo = this.post.isMediaTypeVideo() && this.post.hasVideo() && Configuration.ORIENTATION_PORTRAIT == this.getResources()
                    .getConfiguration().orientation;
            if (!isVideo) {
                WindowUiUtils.setBarColors(this, PostDetailColors.status_bar_color, PostDetailColors.navigation_bar_color);
            } else {
                // Window flags and the back button position are set first, then the player is
                // built and attached, and this activity is registered under its hash code to
                // receive player events in onPlayerEvent.
                enterFullScreen();
                setupVideoPlayer(this.post, this.videoContentDescription);
                this.attachVideoView();
                VideoEventManager.getInstance().addListener(String.valueOf(this.hashCode()), this);
            }
        }
    }

    /**
     * Hides the title, applies system UI visibility 1280 and window flag 2 << 9 (1024, used as
     * both value and mask), and moves the back button down by the status bar height.
     */
    private void enterFullScreen() {
        final  int screenData = 1280;
        titleView.setVisibility(View.GONE);
        getWindow().getDecorView().setSystemUiVisibility(
            screenData);
        final  int timeIndex = 2;
        getWindow().setFlags(timeIndex << 9, timeIndex << 9);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) back.getLayoutParams();
        params.topMargin = UiHelper.getStatusBarHeightByIdentifier();
        back.setLayoutParams(params);
    }

    /**
     * Uses the first layout named forumpostdetailheadcard and its first data item as the head
     * card; later matches are ignored, and the cast and get(0) expect that layout to carry a
     * ForumPostDetailHeadCardBean.
     */
    private void bindHeadCard(JGWTabDetailResponse detailResponse) {
        final String forumPostDetailHeadCard = "forumpostdetailheadcard";
        List<BaseDetailResponse.LayoutData> layoutDataList = detailResponse.getLayoutData_();
        if (layoutDataList == null || layoutDataList.size() <= 0) {
            return;
        } else {
            for (BaseDetailResponse.LayoutData data : layoutDataList) {
                if (forumPostDetailHeadCard.equals(data.getLayoutName_())) {
                    ForumPostDetailHeadCardBean bean = (ForumPostDetailHeadCardBean) data.getDataList().get(0);
                    // The description is set before updatePost so the video cover gets it.
                    videoContentDescription = bean.getName_();
                    updatePost(bean.getPost_());
                    IAnalytic eventReporter = IAnalytic.IMPL;
                    PostDetailActivity fragment = this;
                    ForumContext context = ForumContext.getInstance();
                    int displayType = context.getDisplayType(fragment);
                    final String POST_DETAIL_DOMAIN_ID = PostDetailActivity.this.domainId;
                    // Without a post the id and read count are reported as empty strings, and a
                    // null uri is reported as an empty string too.
                    String postIds = bean.getPost_() != null ? String.valueOf(bean.getPost_().getId_()) : "";
                    String viewPoint = bean.getPost_() != null ? String.valueOf(bean.getPost_().getReadCount_()) : "";
                    final String POST_DETAIL_URI = PostDetailActivity.this.uri;
                    eventReporter.reportVisitPost(displayType, POST_DETAIL_DOMAIN_ID, "", postIds, viewPoint,
                            POST_DETAIL_URI != null ? POST_DETAIL_URI : "");
                    break;
                }
            }

            return;
        }
    }

    /**
     * Both icons get the same colour with the given alpha applied by ColorUtils2; the drawables
     * are loaded again on each call, and a tint failure is only logged.
     */
    private void updateIconColor(int color, float alpha) {
        ImageView shareImageView = (ImageView) picContainerView.findViewById(PostDetailIds.share_image);
        Drawable shareDrawable = getResources().getDrawable(PostDetailDrawables.share_icon);
        ImageView closeImageView = (ImageView) picContainerView.findViewById(PostDetailIds.close_image);
        Drawable closeDrawable = getResources().getDrawable(PostDetailDrawables.close_icon);
        try {
            int tintResult = ColorUtils2.withAlpha(color, alpha);
            closeImageView.setBackground(DrawableTintUtil.tint(closeDrawable, tintResult));
            shareImageView.setBackground(DrawableTintUtil.tint(shareDrawable, tintResult));
        } catch (Exception e) {
            ForumLog.error("PostDetailActivity", "updateIconColor error");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == PostDetailIds.back_layout) {
            handleBack();
        }
    }

    /**
     * Attach and detach do nothing unless the post has a video, and both pick the container from
     * the orientation at the time of the call.
     */
    protected void attachVideoView() {
        if (post != null && post.hasVideo()) {
            VideoPlayerManager.getInstance().attach(getVideoContainer());
        }
    }

    protected void detachVideoView() {
        if (post != null && post.hasVideo()) {
            VideoPlayerManager.getInstance().detach(getVideoContainer());
        }
    }

    private ViewGroup getVideoContainer() {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape uses the fragment container, portrait the title layout.
            return (ViewGroup) findViewById(PostDetailIds.fragment_container);
        } else {
            return (ViewGroup) findViewById(PostDetailIds.title_layout);
        }
    }
}
