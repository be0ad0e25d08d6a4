package com.huawei.appmarket.framework;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.huawei.appgallery.foundation.ui.framework.activity.AbstractBaseActivity;
import com.huawei.appgallery.foundation.ui.framework.fragment.LoadingFragment;
import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupRequest;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appmarket.framework.startevents.bean.DistStartupResponse;
import com.huawei.appmarket.framework.widget.ColumnNavigator;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.uikit.phone.hwbottomnavigationview.widget.HwBottomNavigationView;
import com.tortetia.litegames.BooleanCallback2;
import com.tortetia.litegames.TabInfoHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the main page. A loading fragment sends the startup request; its response gives the
 * columns (tabs), which become the pages of the pager and the tabs of the bottom navigation. A
 * back press asks for a second one before the page closes.
 */
public abstract class MainActivityBase<T extends Protocol> extends AbstractBaseActivity<T>
        implements TaskFragment.ExecuteListener {
    private static final String TAG = "MainActivityBase";

    private static final String LOADING_FRAGMENT_TAG = "MainLoadingFragment";

    private static final String KEY_PAGER_INDEX = "pagerindex";

    /**
     * A second back press within this time closes the page.
     */
    private static final long EXIT_INTERVAL = 2000L;

    protected final Handler handler = new Handler(Looper.getMainLooper());

    protected final ColumnData columnData = new ColumnData();

    protected ColumnNavigator columnNavigator;

    protected ViewPager2 tabHost;

    protected ImageView tabHeaderImg;

    protected HwBottomNavigationView bottomNavigationView;

    /**
     * Colours of the bottom tabs sent by the server, or null for the default colours.
     */
    protected StartupResponse.TabInfo.TabTitleSelectColor bottomTabColorConfig;

    /**
     * Page asked for by the launch, or -1 for none.
     */
    protected int defaultPageNum = -1;

    protected String defaultTabTitle = "";

    protected String defaultTabId = "";

    protected String defaultSubTabId = "";

    protected boolean needRefresh = false;

    /**
     * Page shown before the page was recreated, or -1.
     */
    protected int pagerIndex = -1;

    private boolean forceExit = false;

    private long lastBackPressedTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            pagerIndex = savedInstanceState.getInt(KEY_PAGER_INDEX, -1);
        }
        initContentView();
        // The loading fragment is set up once its views exist: show only queues the fragment.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment fragment, View view, Bundle bundle) {
                if (LOADING_FRAGMENT_TAG.equals(fragment.getTag()) && fragment instanceof TaskFragment) {
                    configLoadingFragment((TaskFragment) fragment);
                }
            }
        }, false);
        TaskFragment loadingFragment = createLoadingFragment();
        loadingFragment.show(getSupportFragmentManager(), getMainWindowLayoutId(), LOADING_FRAGMENT_TAG);
    }

    /**
     * Sets the content view and finds the pager, the header image and the bottom navigation.
     */
    public abstract void initContentView();

    /**
     * @return the id of the view that holds the loading fragment.
     */
    public abstract int getMainWindowLayoutId();

    /**
     * @return the fragment that sends the startup request and shows its progress.
     */
    public abstract TaskFragment createLoadingFragment();

    /**
     * Lets the page set up the loading fragment once its views exist.
     */
    protected abstract void configLoadingFragment(TaskFragment taskFragment);

    protected abstract void showExitToast();

    /**
     * Called when the startup response says the service is not offered where the user is.
     */
    protected abstract void onServiceZoneNotSupported(StartupResponse startupResponse, int responseCode);

    /**
     * @return true when the page handles the response itself and the columns are not built.
     */
    protected abstract boolean interceptStartupResponse(TaskFragment taskFragment, StartupResponse startupResponse);

    protected abstract void cacheStartupResponse(RequestBean requestBean, DistStartupResponse distResponse,
            boolean isResponseValid);

    protected abstract void prepareStartupRequest(StartupRequest startupRequest);

    /**
     * Called once the columns of a successful startup response are shown.
     */
    public abstract void onStartupSuccess(StartupResponse startupResponse);

    @Override
    public void onPrepareRequestParams(TaskFragment taskFragment, List<BaseRequestBean> requestList) {
        StartupRequest startupRequest = StartupRequest.newInstance();
        prepareStartupRequest(startupRequest);
        requestList.add(startupRequest);
    }

    @Override
    public boolean onCompleted(TaskFragment taskFragment, TaskFragment.ResultPair resultPair) {
        ResponseBean response = resultPair.response;
        if (!(response instanceof StartupResponse) || response.getResponseCode() != 0
                || response.getRtnCode_() != 0) {
            HiAppLog.w(TAG, "startup failed");
            if (taskFragment instanceof LoadingFragment) {
                // The loading fragment shows the failure, with retry for a network error.
                ((LoadingFragment) taskFragment).onTabStateChanged(response == null ? 0 : response.getResponseCode(), true);
                ((LoadingFragment) taskFragment).setVisibility(View.VISIBLE);
            }
            return false;
        }
        StartupResponse startupResponse = (StartupResponse) response;
        if (interceptStartupResponse(taskFragment, startupResponse)) {
            return false;
        }
        if (startupResponse.getIsServiceZone_() != StartupResponse.SUPPORT) {
            onServiceZoneNotSupported(startupResponse, response.getResponseCode());
            return false;
        }
        if (startupResponse instanceof DistStartupResponse) {
            cacheStartupResponse(resultPair.request, (DistStartupResponse) startupResponse, true);
        }
        columnData.setColumns(toColumns(startupResponse.getTabInfo_()));
        initPagerView();
        taskFragment.dismiss(getSupportFragmentManager());
        onStartupSuccess(startupResponse);
        return true;
    }

    private static List<TabInfoHolder> toColumns(List<StartupResponse.TabInfo> tabInfos) {
        List<TabInfoHolder> columns = new ArrayList<>();
        if (tabInfos == null) {
            return columns;
        }
        for (StartupResponse.TabInfo tabInfo : tabInfos) {
            TabInfoHolder holder = new TabInfoHolder();
            holder.setCardId(tabInfo.getTabId_());
            holder.setLabel(tabInfo.getTabName_());
            holder.setTabDesc(tabInfo.getStatKey_());
            holder.setTabIcon(tabInfo.getTabIcon_());
            holder.setTabSubTitle(tabInfo.getTitleType());
            holder.setTabCount(tabInfo.getSwipeDownRefresh_());
            holder.setTabIndex(tabInfo.getStyle_());
            holder.setTabName(tabInfo.getSearchSchema());
            holder.setTabPic(tabInfo.getSearchRecommendUri());
            holder.setTabType(tabInfo.getHasChild_());
            holder.setTabTextSize(tabInfo.getTitleIconType());
            holder.setTabHeight(tabInfo.getMarginTop_());
            holder.setTabSubType(tabInfo.getFunFlag_());
            holder.setTabSelectedIndex(tabInfo.getFixedSort_());
            holder.setTabDetail(tabInfo.getCurrentTag_());
            holder.setTabInfoList(tabInfo.getTabInfo_());
            holder.setTabSubDesc(tabInfo.getEngineerVersion());
            holder.setTabTitle(tabInfo.getContentType());
            holder.setTabHeaderImage(tabInfo.getTabHeaderImage());
            holder.setTabTitleSelectColor(tabInfo.getTabTitleSelectColor());
            holder.setTabTitleSelectColorAtmospherePic(tabInfo.getTabTitleSelectColorAtmospherePic());
            holder.setGray(tabInfo.getSetGray());
            columns.add(holder);
        }
        return columns;
    }

    /**
     * Makes the column navigator of the bottom navigation and the pager.
     */
    protected void initBottomNavigation(HwBottomNavigationView navigationView) {
        columnNavigator = new ColumnNavigator(this, tabHost, navigationView);
    }

    /**
     * Puts the columns in the pager and the bottom navigation.
     */
    protected void initTabs() {
        if (columnNavigator != null && columnNavigator.getColumn() != columnData.getColumns()) {
            columnNavigator.setColumns(columnData.getColumns());
        }
    }

    /**
     * Shows the columns and opens the page asked for, or the one shown before.
     */
    protected void initPagerView() {
        initTabs();
        int page = defaultPageNum >= 0 ? defaultPageNum : pagerIndex;
        if (page >= 0 && page < columnNavigator.getColumnCount()) {
            tabHost.setCurrentItem(page, false);
        }
    }

    /**
     * Shows the columns again when a refresh was asked for while the page was away.
     */
    protected void refreshOnResume() {
        if (needRefresh && columnData.getColumns() != null) {
            initPagerView();
        }
    }

    /**
     * Tells a column's list whether its title lies over the column's header image.
     */
    protected void bindTitleScrollListener(TabInfoHolder tabInfo, BooleanCallback2 titleScrollListener) {
        if (titleScrollListener == null) {
            return;
        }
        boolean overHeaderImage = tabInfo.getTabHeaderImage() != null && tabHeaderImg != null
                && tabHeaderImg.getVisibility() == View.VISIBLE;
        titleScrollListener.onResult(overHeaderImage);
    }

    /**
     * @param forceExit true to close the page on the next back press or finish without asking.
     */
    protected void setForceExit(boolean forceExit) {
        this.forceExit = forceExit;
    }

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        if (forceExit || now - lastBackPressedTime < EXIT_INTERVAL) {
            super.onBackPressed();
            return;
        }
        lastBackPressedTime = now;
        showExitToast();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The columns of the last startup response; null until one came.
     */
    public static class ColumnData {
        private List<TabInfoHolder> columns;

        public List<TabInfoHolder> getColumns() {
            return columns;
        }

        public void setColumns(List<TabInfoHolder> columns) {
            this.columns = columns;
        }
    }
}
