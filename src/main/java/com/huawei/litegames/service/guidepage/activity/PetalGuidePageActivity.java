/*
 * Runs a three-step introduction to the floating ball, then hands the user on to the preference
 * selection screen. The current step lives in PetalGuidePageState, not in this activity; each
 * click or back press updates it and calls initLayoutStates, which shows the matching one of three
 * sub-layouts. Tag and kind lists are requested from the server during setup and stored when the
 * callback arrives. Leaving through a skip or finish button records the guide as shown and opens
 * PetalPreferPageActivity with both lists as JSON strings. startTimeMs and beforeDelayMs measure
 * how long the current step has been visible, for analytics.
 */
package com.huawei.litegames.service.guidepage.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.huawei.appgallery.aguikit.device.CutoutUtils;
import com.huawei.appgallery.aguikit.device.DisplaySafeInsets;
import com.tortetia.litegames.AnalyticsUtils;
import com.tortetia.litegames.StatusBarStyler;
import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.service.h5fastapp.CurrentAppInfo;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.litegames.service.floatwindow.internalicp.MainProcessDataObtainHelper;
import com.huawei.litegames.service.floatwindow.utils.PetalFloatWindowUtil;
import com.huawei.litegames.service.guidepage.GuidePageConstant;
import com.huawei.litegames.service.guidepage.UserPreferAppsManager;
import com.huawei.litegames.service.guidepage.bean.AppKindInfo;
import com.huawei.litegames.service.guidepage.bean.AppTagInfo;
import com.huawei.litegames.service.guidepage.storage.MulProcessDataManager;
import com.huawei.litegames.service.guidepage.storage.PetalGuidePageState;
import com.tortetia.litegames.QuickAppEngineAgent;
import com.tortetia.litegames.R;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 新用户引导页
 *
 */

public class PetalGuidePageActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PetalGuidePageActivity";
    // 悬浮球布局默认上边距占屏幕高度的比例
    private static final float POSITION_Y_PERCENT = 0.25f;
    private View bouyLayout;
    private View nextLayout;
    private View likeLayout;
    private RelativeLayout floatWindow;
    private RelativeLayout openFloatWindow;
    private RelativeLayout likeFloatWindow;
    private TextView likePassButton;
    /**
     * Read in onCreate, where it selects the layout and whether cutout padding uses portrait mode.
     */
    private int orientation;
    /**
     * Package name of the quick app from the launching intent; used to exit that app on back at
     * step one and forwarded to the preference page.
     */
    private String packageName;
    /**
     * Supplies the detail id attached to each analytics report.
     */
    private CurrentAppInfo currentAppInfo;
    // 当前引导步骤的开始展示时间
    private long startTimeMs = 0;

    // 切到后台之前已累计的展示时长
    private long beforeDelayMs = 0;

    /**
     * Stays null until the server callback sets it; isAppPreferEmpty treats null and empty alike.
     */
    private List<AppKindInfo> appKindInfos;

    private List<AppTagInfo> appTagInfos;

    /**
     * 获取悬浮球布局默认的纵向位置
     *
     * @return
     */
    private int getDefaultFunctionPositionY(Context context) {
        if (context == null) {
            return 0;
        }
        // E.g. a screen height of 2000 px gives a top margin of 500 px.
        int positionY = (int) (PetalFloatWindowUtil.getScreenH(context) * POSITION_Y_PERCENT);
        HiAppLog.d(TAG, "the default positionY: " + positionY +
                ", screenH: " + PetalFloatWindowUtil.getScreenH(context));
        return positionY;
    }


    private void initBIValues() {
        // Restarts timing for a new step; clearing beforeDelayMs drops time accrued while the
        // previous step was shown.
        startTimeMs = System.currentTimeMillis();
        beforeDelayMs = 0;
    }


    /**
     * 初始获取pkn
     */
    private void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        packageName = intent.getStringExtra(GuidePageConstant.PACKAGENAME_KEY);
        // 获取内部信息
        currentAppInfo = MainProcessDataObtainHelper.getInstance().getCurrentAppInfo(this, packageName);

        UserPreferAppsManager userPreferAppsManager = new UserPreferAppsManager();

        // The result arrives asynchronously, so until onResult runs both lists stay null and
        // isAppPreferEmpty reports true.
        userPreferAppsManager.requestUserPreferTagData(new UserPreferAppsManager.IServerTagResult() {
            @Override
            public void onResult(List<AppTagInfo> tags, List<AppKindInfo> kinds) {
                appKindInfos = kinds;
                appTagInfos = tags;
            }
        });
    }


    /**
     * 初始化布局
     *
     * @param view
     */
    private void initView(View view) {
        // Each step has its own sub-layout; the three float icon containers are kept in fields so
        // they can be positioned together.
        bouyLayout = view.findViewById(R.id.petal_guide_page_float);
        LinearLayout floatTipsButton = bouyLayout.findViewById(R.id.petal_guide_page_float_tips_button);
        TextView floatBottomButton = bouyLayout.findViewById(R.id.petal_guide_page_float_bottom_button);
        floatWindow = bouyLayout.findViewById(R.id.petal_guide_page_float_icon_layout);

        nextLayout = view.findViewById(R.id.petal_guide_page_next);
        LinearLayout nextTipsButton = nextLayout.findViewById(R.id.petal_guide_page_next_tips_button);
        TextView nextBottomLeft = nextLayout.findViewById(R.id.petal_guide_page_next_bottom_left);
        TextView nextBottomRight = nextLayout.findViewById(R.id.petal_guide_page_next_bottom_right);
        openFloatWindow = nextLayout.findViewById(R.id.petal_guide_page_next_float_icon_layout);

        likeLayout = view.findViewById(R.id.petal_guide_page_like);
        LinearLayout likeTipsButton = likeLayout.findViewById(R.id.petal_guide_page_like_tips_button);
        TextView likeBottomLeft = likeLayout.findViewById(R.id.petal_guide_page_like_bottom_left);
        likePassButton = likeLayout.findViewById(R.id.petal_guide_page_like_bottom_right);
        likeFloatWindow = likeLayout.findViewById(R.id.petal_guide_page_like_float_icon_layout);

        floatTipsButton.setOnClickListener(this);
        floatBottomButton.setOnClickListener(this);
        nextTipsButton.setOnClickListener(this);
        nextBottomRight.setOnClickListener(this);
        nextBottomLeft.setOnClickListener(this);
        likeTipsButton.setOnClickListener(this);
        likeBottomLeft.setOnClickListener(this);
        likePassButton.setOnClickListener(this);

        // Runs after the fields are assigned, because initLayoutStates toggles those views and
        // setViewVisibility skips null ones.
        initLayoutStates();
        setDefaultFloatWindowPosition();
    }

    private boolean isAppPreferEmpty() {
        // True only when both lists are null or empty; one non-empty list is enough to open the
        // preference page.
        boolean profile0 = appTagInfos == null || appTagInfos.isEmpty();
        boolean profile1 = appKindInfos == null || appKindInfos.isEmpty();
        return profile0 && profile1;
    }


    /**
     * 点击知道了以后上报
     *
     * @param detailId
     */
    private void reportBIKnowTip(String detailId) {
        // Time since the step started plus time accrued before earlier pauses; e.g. 4000 ms shown,
        // paused, then 3000 ms after resuming gives 7000.
        long duration = System.currentTimeMillis() - startTimeMs + beforeDelayMs;
        String durationStr = duration + "";
        LinkedHashMap<String, String> array = new LinkedHashMap<>();
        array.put("detailid", detailId);
        array.put("duration", durationStr);
        AnalyticsUtils.onEventWithMap("1330200301", array);
    }

    /**
     * 点击上一步以后上报
     *
     * @param detailId
     */
    private void reportBILastGuidePage(String detailId) {
        LinkedHashMap<String, String> array = new LinkedHashMap<>();
        array.put("detailid", detailId);
        AnalyticsUtils.onEventWithMap("1330200303", array);
    }

    /**
     * 点击跳过以后上报
     *
     * @param detailId
     */
    private void reportBISKipGuidePage(String detailId) {
        LinkedHashMap<String, String> array = new LinkedHashMap<>();
        array.put("detailid", detailId);
        AnalyticsUtils.onEventWithMap("1330200302", array);
    }

    /**
     * 设置默认悬浮按钮位置
     */
    private void setDefaultFloatWindowPosition() {
        int positionY = getDefaultFunctionPositionY(this);
        // If any of the three containers is missing, none of them is moved.
        if (floatWindow != null && openFloatWindow != null && likeFloatWindow != null) {
            setLayoutMarginTop(positionY, floatWindow);
            setLayoutMarginTop(positionY, openFloatWindow);
            setLayoutMarginTop(positionY, likeFloatWindow);
        } else {
            HiAppLog.w(TAG, "layout is null");
        }
    }

    /**
     * 设置布局的上边距
     *
     * @param positionY
     * @param layout
     */
    private void setLayoutMarginTop(int positionY, RelativeLayout layout) {
        // The cast holds only when the container's parent is a RelativeLayout; the new margin
        // takes effect through setLayoutParams.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        params.topMargin = positionY;
        layout.setLayoutParams(params);
    }


    /**
     * 新手引导展示之后设置标志位
     */
    private void setShowedGuidePage() {
        // The flag is stored under a fixed package name rather than the one from the intent; the
        // log line reads it back.
        MulProcessDataManager.getInstance().saveIsShowGuide(this, "com.tortetia.litegames", GuidePageConstant.SHOW);
        HiAppLog.i(TAG, "set GUIDE_PAGE_IS_SHOWED " + MulProcessDataManager.getInstance().getIsShowGuide(this, "com.tortetia.litegames"));
    }


    private void setViewVisibility(View view, int visibility) {
        // Null views are ignored, and setVisibility is called only when the value actually
        // changes.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }


    /**
     * 根据屏幕方向获取布局
     */
    protected int getLayoutId() {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return R.layout.petal_guide_page_activity_landscape;
        }
        return R.layout.petal_guide_page_activity;
    }

    /**
     * 根据引导步骤显示对应布局
     */
    public void initLayoutStates() {
        // The step is read from PetalGuidePageState on each call; values other than 1 to 3 leave
        // every view as it was.
        int guidePageState = PetalGuidePageState.getmGuidePageState();
        switch (guidePageState) {
            case 1:
                // 第一步：悬浮球介绍
                setViewVisibility(bouyLayout, View.VISIBLE);
                setViewVisibility(nextLayout, View.GONE);
                setViewVisibility(likeLayout, View.GONE);
                break;
            case 2:
                // 第二步
                setViewVisibility(bouyLayout, View.GONE);
                setViewVisibility(nextLayout, View.VISIBLE);
                setViewVisibility(likeLayout, View.GONE);
                break;
            case 3:
                // 第三步
                if (isAppPreferEmpty()) {
                    likePassButton.setText(R.string.minigame_horizon_slide_video_start_game);
                }
                setViewVisibility(bouyLayout, View.GONE);
                setViewVisibility(nextLayout, View.GONE);
                setViewVisibility(likeLayout, View.VISIBLE);
                break;
            default:
                HiAppLog.e(TAG, "GuidePage state error");
                break;
        }
    }

    /**
     * 返回键回到上一步引导，第一步时退出快应用
     */
    @Override
    public void onBackPressed() {
        // Back walks one step backwards and restarts timing; at step one it exits the quick app
        // named in the intent before the default back handling closes this screen.
        switch (PetalGuidePageState.getmGuidePageState()) {
            case 1:
                QuickAppEngineAgent.exitAppByName(this, packageName);
                super.onBackPressed();
                break;
            case 2:
                PetalGuidePageState.setmGuidePageState(1);
                initBIValues();
                initLayoutStates();
                break;
            case 3:
                PetalGuidePageState.setmGuidePageState(2);
                initBIValues();
                initLayoutStates();
                break;
            default:
                super.onBackPressed();
                break;
        }
    }


    /**
     * 左边的按钮回到上一步，点击知道了进入下一步，
     * 跳过按钮和最后一步的按钮跳转用户标签选择页面
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // reportBIKnowTip runs before initBIValues so the reported duration covers the step
            // being left.
            case R.id.petal_guide_page_float_tips_button:
                // 阶段一的点击了解更多
                reportBIKnowTip(currentAppInfo.getDetailId());
                initBIValues();
                PetalGuidePageState.setmGuidePageState(2);
                initLayoutStates();
                break;
            // Both skip buttons mark the guide as shown and leave without visiting later steps.
            case R.id.petal_guide_page_float_bottom_button:
            case R.id.petal_guide_page_next_bottom_right:
                // 点击跳过，直接跳转用户标签选择页面
                reportBISKipGuidePage(currentAppInfo.getDetailId());
                setShowedGuidePage();
                gotoInterestActivity();
                finish();
                break;
            case R.id.petal_guide_page_next_bottom_left:
                initBIValues();
                PetalGuidePageState.setmGuidePageState(1);
                initLayoutStates();
                reportBILastGuidePage(currentAppInfo.getDetailId());
                break;
            // The layout switches first, but the report still precedes initBIValues, so the
            // duration reported is that of step two.
            case R.id.petal_guide_page_next_tips_button:
                PetalGuidePageState.setmGuidePageState(3);
                initLayoutStates();
                reportBIKnowTip(currentAppInfo.getDetailId());
                initBIValues();
                break;
            // No break follows, so after reporting, execution continues into the next case and
            // this button also ends the guide.
            case R.id.petal_guide_page_like_tips_button:
                reportBIKnowTip(currentAppInfo.getDetailId());
                initBIValues();
            case R.id.petal_guide_page_like_bottom_right:
                // 这里的出口就是跳转用户标签选择页面
                setShowedGuidePage();
                gotoInterestActivity();
                finish();
                break;
            case R.id.petal_guide_page_like_bottom_left:
                // 这里是上一步，要回到第二步，所以要把状态设为第二步
                initBIValues();
                reportBILastGuidePage(currentAppInfo.getDetailId());
                PetalGuidePageState.setmGuidePageState(2);
                initLayoutStates();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转用户标签选择页面
     */
    private void gotoInterestActivity() {
        // With no preference data the screen closes without opening the preference page; the
        // callers call finish as well.
        if (isAppPreferEmpty()) {
            finish();
        } else {
            try {
                Intent intent = new Intent(this, PetalPreferPageActivity.class);
                // fastjson turns each list into a JSON string and back into a JSONArray whose
                // string form travels in the intent; each extra is added only when parsing
                // produced an array.
                JSONArray tagsJson = JSONArray.parseArray(JSON.toJSONString(this.appTagInfos));
                JSONArray kindJson = JSONArray.parseArray(JSON.toJSONString(this.appKindInfos));
                if (kindJson != null) {
                    intent.putExtra(UserPreferAppsManager.KEY_PREFER_KIND_DATA, kindJson.toString());
                }
                if (tagsJson != null) {
                    intent.putExtra(UserPreferAppsManager.KEY_PREFER_TAG_DATA, tagsJson.toString());
                }
                if (!TextUtils.isEmpty(this.packageName)) {
                    intent.putExtra(GuidePageConstant.PACKAGENAME_KEY, packageName);
                }
                startActivity(intent);
            } catch (Exception e) {
                HiAppLog.e(TAG, "start PetalPreferPageActivity failed");
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 横竖屏切换只记录当前方向
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplaySafeInsets.getInstance().setDisplaySideMode(getWindow());
        // 设置状态栏颜色
        StatusBarStyler.changeStatusBarColor(this, R.color.petal_guide_page_bg, R.color.petal_guide_page_bg);
        // Orientation must be known before getLayoutId and the cutout padding use it.
        orientation = getResources().getConfiguration().orientation;
        View view = LayoutInflater.from(this).inflate(getLayoutId(), null);
        // 设置全屏显示，隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        CutoutUtils.applyPadding(this, view, null, orientation == Configuration.ORIENTATION_PORTRAIT);
        setContentView(view);

        // initView runs before initData, so the first layout state is applied before any
        // preference data exists.
        initView(view);
        initData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        long timePause = System.currentTimeMillis();
        // 累加两次界面切换间的时间差
        beforeDelayMs += timePause - startTimeMs;
    }


    @Override
    protected void onResume() {
        super.onResume();
        startTimeMs = System.currentTimeMillis();
    }
}
