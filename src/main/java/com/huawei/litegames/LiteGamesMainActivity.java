/*
 * Main screen of the mini-game store: it sets up the window and bottom tabs on top of
 * MainActivityBase, picks the opening tab from the launch protocol, and reacts to the startup
 * response and to login results. The default tab fields (defaultPageNum, defaultTabId,
 * defaultTabTitle, defaultSubTabId, needRefresh) are filled in onCreate and onNewIntent and then
 * read by initPagerView and onTabSelected. Receivers are registered on a background thread and
 * unregistered in onDestroy, with receiversReleased guarded by the activity lock so the two sides
 * cannot interleave. After login the flow goes minor-account toast, youth-mode exit, child-mode
 * guide or delayed popup check, in that order. A successful startup that was not served from cache
 * also fetches list number styles into ListNumStyleCache.
 */
package com.huawei.litegames;

import com.huawei.appgallery.foundation.ui.framework.activity.AbstractBaseActivity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appgallery.foundation.store.bean.spilt.GpuInfoProbe;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.BaseListFragment;
import com.huawei.appgallery.foundation.ui.framework.fragment.LoadingFragment;
import com.huawei.appgallery.foundation.ui.framework.uikit.TabRegistry;
import com.huawei.appgallery.pageframe.fragment.BaseListFragmentV2;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupRequest;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appgallery.videokit.impl.view.VideoNetChangeDialog;
import com.huawei.appmarket.framework.MainActivityBase;
import com.huawei.appmarket.framework.app.StoreApplication;
import com.huawei.appmarket.framework.startevents.bean.DistStartupResponse;
import com.huawei.appmarket.framework.startevents.view.ServiceZoneNotSupportActivity;
import com.huawei.appmarket.framework.widget.ColumnNavigator;
import com.huawei.appmarket.framework.widget.MineTabEnterState;
import com.huawei.appmarket.framework.widget.NavigationTab;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.appdetail.bean.report.GeneralRequest;
import com.huawei.appmarket.service.appdetail.bean.report.GeneralResponse;
import com.huawei.appmarket.service.common.protocol.AppActivityProtocol;
import com.huawei.appmarket.service.plugin.receiver.CommonActivityReceiver;
import com.huawei.appmarket.service.settings.view.activity.SettingApplicationServiceActivity;
import com.huawei.appmarket.service.webview.WebViewInitializer;
import com.huawei.appmarket.service.webview.agent.NegotiateAgent;
import com.huawei.appmarket.support.account.AccountFacade;
import com.huawei.appmarket.support.account.LoginStateListener;
import com.huawei.appmarket.support.storage.StorageManager;
import com.huawei.appmarket.support.video.VideoPlayerManager;
import com.huawei.gamebox.service.init.HasTitleLoadingFragment;
import com.huawei.litegames.service.childmode.SecretDataManager;
import com.huawei.litegames.service.horizonslidevideo.VideoStreamDataInteractHelper;
import com.huawei.litegames.service.trialmode.ChildModeGuideHelper;
import com.huawei.litegames.service.youthmode.YouthModeRemindActivity;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbottomnavigationview.widget.HwBottomNavigationView;
import com.huawei.appmarket.framework.activity.BackGroundTaskManager;
import com.tortetia.litegames.AbTestConfigManager2;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AnalyticsUtils;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.AsyncRunner;
import com.tortetia.litegames.BackgroundExecutor;
import com.tortetia.litegames.BuyQuantityReporter;
import com.tortetia.litegames.ChildModeConfig;
import com.tortetia.litegames.ColorStyleHelper;
import com.tortetia.litegames.ColorUtils2;
import com.tortetia.litegames.ContextIntProvider;
import com.tortetia.litegames.FeedbackServiceHelper;
import com.tortetia.litegames.HomeCountryUtils;
import com.tortetia.litegames.ImageViewProvider;
import com.tortetia.litegames.ListNumStyleCache;
import com.tortetia.litegames.LiteGamesAccountObserver;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.MineEntryHelper;
import com.tortetia.litegames.MiniGameShareSettings;
import com.tortetia.litegames.PrioritizedTask;
import com.tortetia.litegames.QuickAppEngineAgent;
import com.tortetia.litegames.R;
import com.tortetia.litegames.StartupInitializer;
import com.tortetia.litegames.StatusBarStyler;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.TabInfoHolder;
import com.tortetia.litegames.ThreadMode;
import com.tortetia.litegames.WorkDispatcher.DispatchPriority;
import com.tortetia.litegames.ToastManager;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.huawei.fastapp.utils.CollectionUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import com.tortetia.litegames.ContentRestrictProvider;
import com.tortetia.litegames.ThemeUtils;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class LiteGamesMainActivity extends MainActivityBase<AppActivityProtocol> implements ColumnNavigator.OnTabSelectedListener, LoginStateListener, ImageViewProvider {
    private static final String TAG = "LiteGamesMainActivity";
    /**
     * Despite its name, this is only used as the 1000 ms delay before triggerPendingPopups runs.
     */
    private static final int CHILD_TOAST_REMINDER_INTERVAL = 1000;
    /**
     * Set once the minor-account toast is shown, so repeated login results show it only once;
     * cleared when a login result is not for a minor account.
     */
    private boolean childToastShown;
    /**
     * Launch protocol read in onCreate and again in onNewIntent; it stays null when the activity
     * was started without one.
     */
    private AppActivityProtocol startProtocol = null;
    private CommonActivityReceiver activityReceiver;
    /**
     * Tracks whether the grey style is currently applied, so updateGrayMode switches it off only
     * once after the window ends.
     */
    private boolean grayModeEnabled;
    /**
     * Created and registered on the background thread in initDelayedServices; it may still be null
     * when onDestroy unregisters it.
     */
    private AgeAbtainedReceiver ageReceiver;
    /**
     * Set under the activity lock in onDestroy so that a later initDelayedServices run skips
     * registering receivers that could never be unregistered.
     */
    private boolean receiversReleased;


    @Override
    protected void onServiceZoneNotSupported(StartupResponse startupResponse, int responseCode) {
        AppLogger2.logInfo(TAG, "not support service");
        Intent intent = new Intent(this, ServiceZoneNotSupportActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected boolean interceptStartupResponse(TaskFragment taskFragment, StartupResponse startupResponse) {
        // Never intercepts; every startup response goes through the base class handling.
        return false;
    }

    @Override
    protected void configLoadingFragment(TaskFragment taskFragment) {
        // Hides the loading fragment only when it is the plain LoadingFragment chosen for the
        // online case; the titled variant stays visible.
        if (taskFragment instanceof LoadingFragment) {
            ((LoadingFragment) taskFragment).setVisibility(View.GONE);
        }
    }

    @Override
    public TaskFragment createLoadingFragment() {
        // With a network the untitled LoadingFragment is used; offline, HasTitleLoadingFragment is
        // used instead.
        return NetworkUtil.hasActiveNetwork(this) ? new LoadingFragment() : new HasTitleLoadingFragment();
    }

    @Override
    protected void showExitToast() {
        ToastManager.makeText(this, R.string.touch_again_exit_gamebox, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies grey mode, header image and scroll binding for the visible tab after rotation
        // or theme changes.
        refreshCurrentColumn();
    }

    private void refreshCurrentColumn() {
        // Guards against a call before the pager or the columns exist, and against a pager
        // position past the end of the column list.
        if (columnNavigator != null && tabHost != null && !CollectionUtils.isEmpty(columnNavigator.getColumn())) {
            int curPos = tabHost.getCurrentItem();
            List<TabInfoHolder> column = columnNavigator.getColumn();
            if (curPos < column.size()) {
                Fragment fragment = columnNavigator.getCurrentFragment(curPos);
                TabInfoHolder tileInfo = column.get(curPos);
                if (tileInfo != null) {
                    updateColumnFragment(fragment, tileInfo);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so these calls come
        // before super.onCreate.
        BuyQuantityReporter.getInstance().startReport(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        setupSystemBars();
        startProtocol = getProtocol();

        // The default tab values are copied before super.onCreate runs; without a protocol the
        // fields keep whatever values they already have.
        if (startProtocol != null && startProtocol.getRequest() != null) {
            defaultPageNum = getProtocol().getRequest().getDefaultPageNum();
            defaultTabTitle = getProtocol().getRequest().getDefaultTabTitle();
            defaultTabId = getProtocol().getRequest().getDefaultTabId();
            defaultSubTabId = getProtocol().getRequest().getDefaultSubTabId();
        }
        StorageManager mStorageManager = StorageManager.getInstance();
        mStorageManager.init();
        VideoStreamDataInteractHelper.Companion.getLazyInstance().clearOriginData();
        // The GL surface view is looked up only on API 26 and above, which matches initContentView
        // inflating market_activity, the layout that holds main_gl_surface_view, only on those
        // versions.
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            initGlSurfaceView();
        }
        applyRequestedOrientation();
        // Receivers and slow services start on a background thread so they do not delay the first
        // frame.
        initInBackground(this);
        // restore autoPlay after system kill or config change
        if (savedInstanceState != null) {
            VideoNetChangeDialog.Companion.setPlayAllowed(
                    savedInstanceState.getBoolean("bundleKeyAutoPlay", false)
            );
        }
    }

    private void setupSystemBars() {
        // Leaves full-screen mode and sets light or dark system bars from the resolved emui_white
        // colour: 1 when that colour counts as dark, otherwise 0.
        View decorView = getWindow().getDecorView();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        int isDarkBackground = 0;
        if (ColorUtils2.isDarkColor(getResources().getColor(com.huawei.hms.pay.R.color.emui_white))) {
            isDarkBackground = 1;
        }
        StatusBarStyler.setLightBars(getWindow(), isDarkBackground);
    }

    @Override
    protected void onDestroy() {
        // don't reset when configuration change
        if (!StoreApplication.getInstance().isConfigurationChanged()) {
            VideoNetChangeDialog.Companion.reset();
        }
        StoreApplication.getInstance().setConfigurationChanged(false);
        super.onDestroy();
        StorageManager.getInstance().release();
        VideoPlayerManager.getInstance().release();

        AnalyticsUtils.onReport();
        // The flag is set inside the same lock as the background registration, so either
        // registration finishes before this unregisters, or it is skipped; any unregister
        // exception is only logged.
        try {
            synchronized (this) {
                receiversReleased = true;
                LocalBroadcastManager.getInstance(this).unregisterReceiver(ageReceiver);
                ActivityUtil.unregisterReceiverSafely(this, activityReceiver);
            }
        } catch (Exception e) {
            AppLogger2.logWarning(TAG, "onDestroy unRegister meet Exception.");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        AppLogger2.logInfo(TAG, "onNewIntent.");
        super.onNewIntent(intent);
        // setIntent makes getProtocol and applyRequestedOrientation read the new intent instead of
        // the one that first launched the activity.
        setIntent(intent);
        applyRequestedOrientation();
        startProtocol = getProtocol();
        if (startProtocol != null && startProtocol.getRequest() != null) {
            defaultPageNum = getProtocol().getRequest().getDefaultPageNum();
            defaultTabTitle = getProtocol().getRequest().getDefaultTabTitle();
            defaultTabId = getProtocol().getRequest().getDefaultTabId();
            defaultSubTabId = getProtocol().getRequest().getDefaultSubTabId();
            needRefresh = getProtocol().getRequest().isNeedRefresh();
        } else {
            // Without a protocol all defaults are reset, so a previous deep link does not select a
            // tab again.
            defaultPageNum = -1;
            defaultTabTitle = "";
            defaultTabId = "";
            defaultSubTabId = "";
            needRefresh = false;
        }
        if (columnData.getColumns() != null) {
            // With no tab id and no title, the pager is rebuilt only when an explicit page number
            // of 0 or more was requested.
            if (StringUtils.isBlank(defaultTabId) && StringUtils.isBlank(defaultTabTitle)) {
                if (defaultPageNum < 0) {
                    return;
                }
                initPagerView();
                return;
            }
            // Finds the first column matching the requested card id or title; for columns [A, B,
            // C] with defaultTabId equal to C's card id, defaultPageNum becomes 2. If nothing
            // matches, defaultPageNum keeps the value taken from the request.
            int i = 0;
            Iterator<TabInfoHolder> ite = columnData.getColumns().iterator();
            while (ite.hasNext()) {
                TabInfoHolder col = ite.next();
                // The person-center id also matches a column whose card id carries a query string,
                // because that id is compared after TabRegistry.stripQuery.
                if (defaultTabId.equals(col.getCardId())
                        || ("customColumn.personcenter.v2".equals(defaultTabId) && "customColumn.personcenter.v2".equals(TabRegistry.stripQuery(col.getCardId())))
                        || defaultTabTitle.equals(col.getTabTitle())) {
                    defaultPageNum = i;
                    break;
                }
                i++;
            }
            initPagerView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses game dialogs while the activity is in the background; onResume turns them back
        // on.
        BuyQuantityReporter.getInstance().setShowGameDialog(false);
    }

    @Override
    public void initContentView() {
        int mainWindowId;
        // On API 26 and above the market_activity layout and its ids are used; older versions use
        // the _v2 layout and ids. getMainWindowLayoutId and initBottomTab follow the same split.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setContentView(R.layout.market_activity);
            mainWindowId = R.id.main_view_layout;
        } else {
            setContentView(R.layout.market_activity_v2);
            mainWindowId = R.id.main_view_layout_v2;
        }
        tabHost = ((ViewPager2) findViewById(mainWindowId));
        tabHeaderImg = ((ImageView) findViewById(R.id.tab_header_img));
        initBottomTab();
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume so that the orientation request from the launch intent is
        // dropped and the portrait lock is released before the screen is shown again.
        clearOrientationExtra();
        super.onResume();
        refreshOnResume();
        BuyQuantityReporter.getInstance().setShowGameDialog(true);
    }

    private void clearOrientationExtra() {
        Intent intent = getIntent();
        SafeIntent safeIntent = new SafeIntent(intent);
        if (safeIntent.hasExtra("orientation")) {
            safeIntent.removeExtra("orientation");
        }
        ActivityUtil.setPortraitOrientation(this, false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the visible page under "pagerindex"; when a default page was requested, it is
        // moved to the current page so a restore does not jump back to the original deep-link tab.
        if (tabHost != null) {
            int pagerIndex = tabHost.getCurrentItem();
            if (pagerIndex >= 0) {
                outState.putInt("pagerindex", pagerIndex);
            }
            if (defaultPageNum >= 0) {
                defaultPageNum = pagerIndex;
            }
        }
        // persist autoPlay flag into Bundle so it survives config-change and system kill
        outState.putBoolean("bundleKeyAutoPlay", VideoNetChangeDialog.Companion.isPlayAllowed());
    }

    @Override
    protected void initPagerView() {
        initTabs();
        AppLogger2.logVerbose(TAG,
                "initPagerView defaultPageNum:" + defaultPageNum + ",defaultSubTabId:" + defaultSubTabId + ", tabHost.getCurrentItem():"
                        + tabHost.getCurrentItem() + ", pagerIndex:" + pagerIndex);
        // Switches to the requested page only when it is inside the column range, differs from the
        // current page and no sub-tab is pending; otherwise the inherited pagerIndex, when it is 0
        // or more, is restored.
        if ((defaultPageNum >= 0 && defaultPageNum < columnNavigator.getColumnCount()) && (defaultPageNum != tabHost.getCurrentItem())
                && TextUtils.isEmpty(defaultSubTabId)) {
            AppLogger2.logInfo(TAG, "initPagerView change tab:" + defaultPageNum);
            tabHost.setCurrentItem(defaultPageNum, false);
            // Keeps the bottom navigation selection in step with the pager, because setCurrentItem
            // alone does not update it.
            bottomNavigationView.setItemChecked(defaultPageNum);
            Fragment fragment = columnNavigator.getCurrentFragment(tabHost.getCurrentItem());
            if (!StringUtils.isBlank(defaultSubTabId) && fragment instanceof BaseListFragment) {
                ((BaseListFragment) fragment).setDefaultTabId(defaultSubTabId);
                defaultSubTabId = "";
                return;
            } else if (needRefresh && fragment instanceof BaseListFragment) {
                ((BaseListFragment) fragment).refresh();
                // needRefresh is consumed after one refresh, so later pager rebuilds do not reload
                // the list again.
                needRefresh = false;
                return;
            }
        } else {
            if (pagerIndex >= 0) {
                tabHost.setCurrentItem(pagerIndex, false);
                bottomNavigationView.setItemChecked(pagerIndex);
            }
        }
    }

    @Override
    public void autoLogin() {
        AccountFacade.autoLoginWithFlags(this, true, true);
    }

    @Override
    public void onAutoLoginResult(boolean isLoginSuccessful) {
        AppLogger2.logInfo(TAG, "onResult:" + isLoginSuccessful);
        // Login results can arrive after the activity started finishing, for example after a
        // youth-mode exit; they are ignored then.
        if (isFinishing()) {
            AppLogger2.logWarning(TAG, "Activity is finishing, do nothing");
            return;
        }
        // A logged-in minor account gets a single toast and skips the youth-mode and guide checks
        // entirely.
        if (UserSession.getInstance().isLoginSuccessful()) {
            ChildModeConfig childModeConfig = InterfaceBusManager.callMethod(ChildModeConfig.class);
            boolean isChildAccount = childModeConfig.isMinorModeActive();
            AppLogger2.logInfo(TAG, "check is child account: " + isChildAccount);
            if (isChildAccount) {
                showChildAccountToast();
                return;
            }
        }
        // Any other result re-arms the toast and goes on to the youth-mode and child-mode guide
        // checks.
        childToastShown = false;
        checkTrialModeGuide(isLoginSuccessful);
    }

    private void showChildAccountToast() {
        if (childToastShown) {
            AppLogger2.logInfo(TAG, "has shown child account toast");
            return;
        }
        Toast.makeText(this, R.string.minigame_kids_mode_remind_toast, Toast.LENGTH_SHORT).show();
        childToastShown = true;
    }

    private void checkTrialModeGuide(boolean isLoginSuccessful) {
        // The child-mode guide is only considered when the youth-mode check did not already close
        // the activity.
        if (!checkYouthModeAndExit()) {
            AppLogger2.logInfo(TAG, "not in youth mode");
            showChildModeGuideIfNeeded(isLoginSuccessful);
        }
    }


    /**
     * Returns true after starting YouthModeRemindActivity and finishing this one with force-exit
     * set; display type 3 is the only value that leads there.
     */
    private boolean checkYouthModeAndExit() {
        ContextIntProvider contextIntProvider = InterfaceBusManager.callMethod(ContextIntProvider.class);
        int type = contextIntProvider.getDisplayType(this);
        if (type == 3) {
            AppLogger2.logInfo(TAG, "in youth mode");
            Intent youthModeIntent = new Intent(this, YouthModeRemindActivity.class);
            startActivity(youthModeIntent);
            setForceExit(true);
            finish();
            return true;
        }
        return false;
    }


    /**
     * Reacts to the first age broadcast received while the user is logged in and may trigger a
     * restart when the content grade changes; later broadcasts to the same instance are ignored.
     */
    private static class AgeAbtainedReceiver extends SafeBroadcastReceiver {

        private boolean ageHandled = false;

        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            AppLogger2.logVerbose("ContentRestrictProvider",
                    "isLoginSuccessful=" + UserSession.getInstance().isLoginSuccessful() + ", isExecute=" + ageHandled);
            if (intent == null
                    || !"com.huawei.appmarket.service.broadcast.AgeAbtained".equals(intent.getAction())
                    || !UserSession.getInstance().isLoginSuccessful()
                    || ageHandled) {
                return;
            }
            ageHandled = true;
            // oldAge defaults to 18 when the broadcast carries no value; it is compared with the
            // session's current age by rebootIfGradeChange.
            int oldAge = intent.getIntExtra("oldAge", 18);
            ContentRestrictProvider.getInstance().rebootIfGradeChange(AbstractBaseActivity.getCurrentActivity(), null,
                    UserSession.getInstance().getUserAge(), oldAge);
        }
    }

    private void showChildModeGuideIfNeeded(boolean loginSuccess) {
        // When the guide is shown, the first-login flag is cleared; only when it is not shown does
        // the delayed popup check run, so the two never stack.
        if (ChildModeGuideHelper.canShowGuide(loginSuccess)) {
            AppLogger2.logInfo(TAG, "need show child mode guide dialog");
            LiteGamesAccountObserver.getInstance().setFirstLogin(false);
            ChildModeGuideHelper.showChildModeGuide(this, true);
            return;
        }
        AppLogger2.logInfo(TAG, "no need show child mode guide dialog");
        scheduleDelayedPopupCheck();
    }

    private void hideTabHeaderImage() {
        // Hides the header image only if it is visible and resets the status bar icons to match
        // dark or light mode, since the image may have changed them.
        if (tabHeaderImg != null && tabHeaderImg.getVisibility() == View.VISIBLE) {
            StatusBarStyler.setLightStatusBar(getWindow(), ThemeUtils.isDarkMode() ? 1 : 0);
            tabHeaderImg.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCompleted(TaskFragment taskFragment, TaskFragment.ResultPair resultPair) {
        boolean result = super.onCompleted(taskFragment, resultPair);
        // The cast assumes the startup task always returns a StartupResponse.
        StartupResponse response = (StartupResponse) resultPair.response;
        // The list-number-style request is sent only for a successful, non-cached startup, so a
        // cached start does not trigger a network call.
        if (result && response.getResponseType() != ResponseBean.ResponseSource.FROM_CACHE) {
            ListNumStyleRequest listNumStyleRequest = new ListNumStyleRequest();
            PrioritizedTask task = new PrioritizedTask(ThreadMode.CONCURRENT, DispatchPriority.NORMAL, listNumStyleRequest);
            BackgroundExecutor.INSTANCE.execute(task);
        }
        VideoStreamDataInteractHelper.Companion.getLazyInstance().resolveVideoStreamTabId(response);
        // Runs again here because the startup response may change the display type after the login
        // check has already run.
        checkYouthModeAndExit();
        return result;
    }

    @Override
    protected void cacheStartupResponse(RequestBean requestBean, DistStartupResponse distResponse, boolean isResponseValid) {
        // Forwards the startup response to the content-restriction provider with its flag fixed to
        // true; isResponseValid is not passed on.
        ContentRestrictProvider.getInstance().onStartupResponse(requestBean, distResponse, true);
    }

    @Override
    protected void prepareStartupRequest(StartupRequest startupRequest) {
        // Lets the content-restriction provider add its fields before the startup request is sent.
        ContentRestrictProvider.getInstance().fillStartupRequest(startupRequest);
    }

    @Override
    public void onStartupSuccess(StartupResponse startupResponse) {
        // Background tasks, WebView warm-up and the negotiation request run off the main thread
        // once startup succeeds.
        AsyncRunner.runConcurrently(() -> {
            BackGroundTaskManager.runAll();
            WebViewInitializer.warmUpWebView();
            NegotiateAgent negotiateAgent = new NegotiateAgent();
            negotiateAgent.requestNegotiate();
        });
    }

    private void initGlSurfaceView() {
        // Expects main_gl_surface_view to be a GLSurfaceView; it is only called on API 26 and
        // above, where that view is in the layout.
        GpuInfoProbe gpuInfoProbe = new GpuInfoProbe();
        View view = findViewById(R.id.main_gl_surface_view);
        gpuInfoProbe.initGlSurface((GLSurfaceView) view);
    }

    private void applyRequestedOrientation() {
        Intent intent = getIntent();
        SafeIntent safeIntent = new SafeIntent(intent);
        // Orientation extra 1 locks portrait and 2 locks sensor landscape; a missing extra (-1) or
        // any other value leaves the current setting.
        int requestedOrientation = safeIntent.getIntExtra("orientation", -1);
        if (requestedOrientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (requestedOrientation == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Override
    public int getMainWindowLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return R.id.mainwindows_layout;
        } else {
            return R.id.mainwindows_layout_v2;
        }
    }

    private void openChildModeSettingIfNeeded() {
        // Opens the application-service settings once after the user confirmed the child-mode
        // dialog, clearing the flag first so it does not open again.
        if (SecretDataManager.getInstance().isClickOk()) {
            SecretDataManager.getInstance().setClickOk(false);
            Intent settingIntent = new Intent(this, SettingApplicationServiceActivity.class);
            startActivity(settingIntent);
        }
    }

    private void initInBackground(Activity activity) {
        AsyncRunner.runConcurrently(() -> initDelayedServices(activity));
    }

    private void scheduleDelayedPopupCheck() {
        // Posted on the base class handler, so the popup check runs on that handler's thread one
        // second after the guide check.
        handler.postDelayed(() -> triggerPendingPopups(), CHILD_TOAST_REMINDER_INTERVAL);
    }

    @Override
    public ImageView getTabHeaderImageView() {
        return tabHeaderImg;
    }

    @Override
    public void onTabSelected(NavigationTab navigator, TabInfoHolder tabInfo) {
        if (navigator != null) {
            // The mine tab is recognised by its card id with URI parameters stripped; selecting it
            // reports the click, records the entry and clears its badge.
            String stripedCardId = TabRegistry.stripUriParams(tabInfo.getCardId());
            if (NavigationTab.getMineTabId().equals(stripedCardId)) {
                MineEntryHelper.reportMineClick(this);
                MineTabEnterState.getInstance().setEnterMineTab(true);
                navigator.setBadgeVisible(false);
                tabInfo.setSelected(false);
            }
        }
        Fragment fragment = columnNavigator.getCurrentFragment(tabHost.getCurrentItem());
        // A pending sub-tab id is passed to the list fragment once and then cleared.
        if (!StringUtils.isBlank(defaultSubTabId) && fragment instanceof BaseListFragment) {
            ((BaseListFragment) fragment).setDefaultTabId(defaultSubTabId);
            defaultSubTabId = "";
        }
        // A tab whose title is the text "16" gets the dark bottom bar palette and every other tab
        // gets the default palette; title colours change only when no bottomTabColorConfig
        // overrides them.
        if (String.valueOf(16).equals(tabInfo.getTabTitle())) {
            bottomNavigationView.setBackgroundColor(getColor(R.color.wisedist_color_bottomtab_bg_dark));
            bottomNavigationView.setDefaultColor(getColor(R.color.hwbottomnavigationview_item_default_dark));
            if (bottomTabColorConfig == null) {
                bottomNavigationView.setTitleDefaultColor(getColor(R.color.hwbottomnavigationview_item_title_default_dark));
            }
        } else {
            bottomNavigationView.setBackgroundColor(getColor(R.color.appgallery_color_bottomtab_bg));
            bottomNavigationView.setDefaultColor(getColor(R.color.hwbottomnavigationview_item_default));
            if (bottomTabColorConfig == null) {
                bottomNavigationView.setTitleDefaultColor(getColor(R.color.hwbottomnavigationview_item_title_default));
            }
        }
        hideTabHeaderImage();
        updateGrayMode(tabInfo);
        // The title scroll listener is bound for both list fragment generations; other fragment
        // types get no binding.
        if (fragment instanceof BaseListFragment) {
            bindTitleScrollListener(tabInfo, ((BaseListFragment) fragment).getTitleScrollListener());
        }
        if (fragment instanceof BaseListFragmentV2) {
            bindTitleScrollListener(tabInfo, ((BaseListFragmentV2) fragment).getTitleScrollListener());
        }
    }

    private void updateColumnFragment(Fragment fragment, TabInfoHolder tileInfo) {
        hideTabHeaderImage();
        updateGrayMode(tileInfo);
        if (fragment instanceof BaseListFragment) {
            bindTitleScrollListener(tileInfo, ((BaseListFragment) fragment).getTitleScrollListener());
        }
        if (fragment instanceof BaseListFragmentV2) {
            bindTitleScrollListener(tileInfo, ((BaseListFragmentV2) fragment).getTitleScrollListener());
        }
    }

    private void updateGrayMode(TabInfoHolder tabInfo) {
        // Begin and end are in seconds and are multiplied by 1000 to compare with the clock in
        // milliseconds: begin 100 and end 200 give grey only strictly between 100000 and 200000
        // ms.
        StartupResponse.TabInfo.SetGray setGray = tabInfo.getSetGray();
        if (setGray != null && setGray.getIsSetGray() == 1) {
            long beginTimeSec = setGray.getSetGrayBeginTime();
            long endTimeSec = setGray.getSetGrayEndTime();
            long curTimeMs = System.currentTimeMillis();
            if (curTimeMs > beginTimeSec * 1000 && curTimeMs < endTimeSec * 1000) {
                ColorStyleHelper.setGreyStyle(this, true);
                grayModeEnabled = true;
                return;
            } else if (!grayModeEnabled) {
                return;
            }
        } else if (!grayModeEnabled) {
            return;
        }
        ColorStyleHelper.setGreyStyle(this, false);
        grayModeEnabled = false;
    }

    private void registerAccountReceiver(Activity activity) {
        // Listens for account removal; ActivityUtil wraps registration and unregistration so
        // failures do not propagate.
        activityReceiver = new CommonActivityReceiver();
        IntentFilter activityIntentFilter = new IntentFilter();
        activityIntentFilter.addAction("com.huawei.hwid.ACTION_REMOVE_ACCOUNT");
        ActivityUtil.registerReceiverSafely(activity, activityIntentFilter, activityReceiver);
    }

    private void reportLoginImageTrigger() {
        String reportKey = getStringById(R.string.bikey_loginimage_desktop_trigger);
        AnalyticsUtils.onEventWithMap(reportKey, buildReportParams());
    }

    private String getStringById(int resourceId) {
        return ApplicationWrapper.getInstance().getContext().getString(resourceId);
    }

    private LinkedHashMap<String, String> buildReportParams() {
        // The "language" entry is filled from the device model code, as the code reads.
        LinkedHashMap<String, String> reportParams = new LinkedHashMap<>(5);
        reportParams.put("region", HomeCountryUtils.getHomeCountryCode());
        reportParams.put("language", DeviceInfoUtil2.getDeviceModelCode());
        return reportParams;
    }

    private void initAppServices() {
        MiniGameShareSettings.requestShareSettings();
        AbTestConfigManager2.getInstance().requestConfig();
    }

    private void initBottomTab() {
        int bottomTabId;
        // Picks the bottom bar id that belongs to the layout inflated in initContentView, then
        // makes this activity the tab listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            bottomTabId = R.id.hiappgame_mainscreen_bottomtab;
        } else {
            bottomTabId = R.id.hiappgame_mainscreen_bottomtab_v2;
        }
        bottomNavigationView = ((HwBottomNavigationView) findViewById(bottomTabId));
        initBottomNavigation(bottomNavigationView);
        columnNavigator.setOnTabSelectedListener(this);
    }

    /**
     * Runs on a background thread; the age receiver is registered before the account receiver, and
     * both are assigned here unless the activity has already been destroyed.
     */
    private void initDelayedServices(Activity activity) {
        // Called on the background thread from initInBackground.
        QuickAppEngineAgent.enableAutoStart();
        synchronized (this) {
            if (!receiversReleased) {
                ageReceiver = new AgeAbtainedReceiver();
                IntentFilter ageIntentFilter = new IntentFilter("com.huawei.appmarket.service.broadcast.AgeAbtained");
                LocalBroadcastManager.getInstance(activity).registerReceiver(ageReceiver, ageIntentFilter);
                registerAccountReceiver(activity);
            }
        }
        // These service calls run after the locked block, whether or not receivers were
        // registered.
        initAppServices();
        StartupInitializer.init();
        reportLoginImageTrigger();
        openChildModeSettingIfNeeded();
        FeedbackServiceHelper.initFeedbackService();
    }

    private void triggerPendingPopups() {
        // Runs from the delayed post in scheduleDelayedPopupCheck, after the login guide checks
        // found no guide to show.
        BuyQuantityReporter.getInstance().requestAdGameIfNeeded(this);
    }

    private static class ListNumStyleRequest implements Runnable {
        @Override
        public void run() {
            // Runs on the background executor from onCompleted and sends a "listNumStyle" general
            // request to the server.
            GeneralRequest request = new GeneralRequest("listNumStyle");
            ServerAgent.invokeServer(request, new ListNumStyleCallBack());
        }
    }

    private static class ListNumStyleCallBack implements IServerCallBack {
        private void cacheListNumStyle(RequestBean requestBean, ResponseBean responseBean) {
            GeneralResponse listNumStyleResponse = (GeneralResponse) responseBean;
            GeneralResponse.ListNumStyle listNumStyle = listNumStyleResponse.getListNumStyle_();
            // A missing style block or data list leaves the existing cache unchanged.
            if (listNumStyle == null) {
                return;
            }
            List<GeneralResponse.ListNumStyleData> listNumStyleData = listNumStyle.getData_();
            if (listNumStyleData != null) {
                ListNumStyleCache.getInstance().setListNumStyles(listNumStyleData);
            }
        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {

        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            // Ignores responses of other types; the cache is updated only when both the transport
            // code and the return code are 0.
            if (!(responseBean instanceof GeneralResponse) || !(requestBean instanceof GeneralRequest)) {
                return;
            }
            int responseCode = responseBean.getResponseCode();
            int rtnCode = responseBean.getRtnCode_();
            if (responseCode == 0 && rtnCode == 0) {
                cacheListNumStyle(requestBean, responseBean);
            }
        }
    }


}
