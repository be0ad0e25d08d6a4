/*
 * Base fragment for search pages. It chooses how each page is fetched, tracks screen orientation
 * across recreation, relays query updates to the hosting activity, and turns startup tab data into
 * tab configs. createPageRequest builds a SearchJointRequest unless the "search_source" config
 * equals "1", in which case it uses the inherited detail request; either way it records the
 * request's URI in pageUri. Orientation saved in onSaveInstanceState is compared in
 * onActivityCreated so that a rotation is reported. The search callback is held only between
 * onAttach and onDetach. buildTabInfos returns an empty list whenever fewer than two valid tabs
 * remain.
 */
package com.huawei.appgallery.search.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.service.common.protocol.request.AppListFragmentRequest;
import com.huawei.appgallery.foundation.store.bean.detail.DetailRequest;
import com.huawei.appgallery.foundation.ui.framework.cardframe.widget.FilterDataLayout;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.pageframe.fragment.AppListFragmentV2;
import com.huawei.appgallery.search.impl.request.SearchJointRequest;
import com.huawei.appgallery.search.ui.widget.NormalSearchView;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.CardLoader;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.fastapp.utils.CollectionUtil;
import com.tortetia.litegames.ConfigManager;
import com.tortetia.litegames.LayoutResIds;
import com.huawei.fastapp.app.utils.ActivityUtil;
import com.huawei.appgallery.search.utils.Utils;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.appmarket.framework.DetailResponseProcessor;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.support.storage.SettingDB;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.TabListPagerAdapter;
import com.tortetia.litegames.RequestParams;
import com.tortetia.litegames.TabPageConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import com.huawei.appgallery.search.SearchLog;

public abstract class BaseSearchFragment<T extends AppListFragmentProtocol> extends AppListFragmentV2<T> implements CardDataSource {

    /**
     * Bundle key for the orientation at save time, read back in onActivityCreated.
     */
    protected static final String CONFIGURATION_KEY = "Key_Configuration";

    protected int defaultLayout = LayoutResIds.defaultLayout;
    protected CardLoader cardLoader;
    protected NormalSearchView.SearchCallback searchView;
    /**
     * Last known orientation. It is 0 until getOrientation reads it while the fragment is added.
     */
    protected int orientation = 0;
    /**
     * Copied into every SearchJointRequest built here, and stays -1 unless a subclass changes it.
     */
    protected long maxId = -1;

    protected RequestParams currentRequest;

    @Override
    protected DetailRequest createDetailRequest(String serviceType, String layoutID, int pageNum) {
        return super.createDetailRequest(serviceType, layoutID, pageNum);
    }

    /**
     * Both branches update pageUri from the chosen request, so pageUri always follows the most
     * recently built page request.
     */
    @Override
    protected RequestParams createPageRequest(String tabUri, int pageNum) {
        RequestParams request;
        if (isUseGameDistribution()) {
            SearchLog.LOG.i("BaseSearchFragment", "createTabRequest, search joint.");
            request = createSearchJointRequest(tabUri, pageNum);
        } else {
            request = createDetailRequest(tabUri, extraInfo, pageNum);
        }
        pageUri = request.getUri();
        return request;
    }

    /**
     * The orientation is stored so onActivityCreated can compare it with the orientation
     * after the fragment is recreated.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        SafeBundle safeBundle = new SafeBundle(outState);
        safeBundle.putInt(CONFIGURATION_KEY, getOrientation());
    }

    /**
     * Each page request carries the current spinner, the cached filter string, the host's service
     * type and maxId (-1 unless changed). The response processor is the detail one for tabUri.
     */
    protected SearchJointRequest createSearchJointRequest(String tabUri, int pageNum) {
        SearchJointRequest dataRequest = new SearchJointRequest();
        dataRequest.setUri_(tabUri);
        dataRequest.setReqPageNum_(pageNum);
        dataRequest.setSpinner(getSpinnerInfo());
        dataRequest.setDataFilterSwitch(FilterDataLayout.getCacheFilterString());
        dataRequest.setServiceType_(AppFrameworkUtils.getServiceType(getActivity()));
        dataRequest.setMaxId(maxId);
        // Names the "layout" and "layoutData" response fields as ignored for this request.
        List<String> resIgnores = new ArrayList<>();
        resIgnores.add("layout");
        resIgnores.add("layoutData");
        dataRequest.setResIgnoreFileds(resIgnores);

        dataRequest.setResponseProcessor(new DetailResponseProcessor(tabUri));
        return dataRequest;
    }

    /**
     * Fills titleName and pageUri from the protocol's request, but only when titleName is still
     * blank and a protocol exists. getTitle and getUri are looked up by reflection on the
     * request's runtime class. If either lookup or call throws, the error is logged and the step
     * stops there; a title already set by then is kept.
     */
    public void syncTitleAndUri(int selectPosition) {
        if (!StringUtils.isBlank(titleName) || getProtocol() == null) {
            return;
        }
        AppListFragmentRequest request = getProtocol().getRequest();
        if (request == null) {
            return;
        }

        try {
            Method method = request.getClass().getMethod("getTitle");
            Object o = method.invoke(request);
            // A null or non-String result leaves titleName unchanged.
            if (o instanceof String) {
                titleName = (String) o;
            }

            Method getUriMethod = request.getClass().getMethod("getUri");
            Object o2 = getUriMethod.invoke(request);
            if (o2 instanceof String) {
                pageUri = (String) o2;
            }
        } catch (Exception e) {
            AppLogger2.logErrorException("AppListFragmentV2", "onColumnSelected, getMethod failed. ", e);
        }
    }

    /**
     * While the fragment is added, the cached value is refreshed from the current configuration.
     * Otherwise the last cached value is returned, which is 0 if it was never read.
     */
    protected int getOrientation() {
        if (isAdded()) {
            orientation = getResources().getConfiguration().orientation;
        }
        return orientation;
    }

    /**
     * Returns true for any value other than "1", including the empty default when the key is
     * absent.
     */
    protected boolean isUseGameDistribution() {
        final String configValue = ConfigManager.getInstance().getString("search_source", "");
        AppLogger2.logInfo("AppListFragmentV2", "isUseGameDistribution configValue: " + configValue);
        return !"1".equals(configValue);
    }

    /**
     * True only when the stored setting equals 3. The default of 2, used when the setting is
     * unset, gives false.
     */
    protected boolean isApplicationServiceMode() {
        int applicationMode = SettingDB.getInstance().getInt("application_service_mode", 2);
        return applicationMode == 3;
    }

    protected void openUri(String uri) {
        ActivityUtil.openUri(getContext(), uri);
    }

    /**
     * Returns null here, so this class itself supplies no cards.
     */
    public List<CardBean> loadCardBeans(String layoutName, String layoutID) {
        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The rotation check runs only when the fragment is recreated with saved state and data is
        // already ready. It also needs either a non-blank title or at most one tab. In that case
        // the current orientation is compared with the saved one, and any difference is reported
        // with the class name and pageUri. All of this happens before the superclass handles the
        // saved state.
        if (savedInstanceState != null) {
            SafeBundle safeBundle = new SafeBundle(savedInstanceState);
            //横竖屏切换
            if (isDataReady()) {
                if (!StringUtils.isBlank(titleName) || getTabCount() <= 1) {
                    int currentOrientation = getOrientation();
                    if (currentOrientation != safeBundle.getInt(CONFIGURATION_KEY)) {
                        Utils.reportConfigurationChange(getClass().getSimpleName(), pageUri);
                    }
                }
            }
        }
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Does nothing when no callback is attached. A null or empty statKey selects updateQuery, and
     * any other value selects the stat-key variant. The final flag is always false.
     */
    protected void updateSearchView(String userInput, String defaultWord, boolean enableUserInput,
                                    String statKey) {
        if (searchView == null) {
            return;
        }
        if (TextUtils.isEmpty(statKey)) {
            searchView.updateQuery(userInput, defaultWord, enableUserInput, false);
        } else {
            searchView.updateQueryWithStatKey(userInput, defaultWord, enableUserInput, false, statKey);
        }
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // Only hosts implementing SearchCallback are kept. For any other host, searchView stays
        // null and updateSearchView does nothing.
        if (activity instanceof NormalSearchView.SearchCallback) {
            this.searchView = (NormalSearchView.SearchCallback) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the activity once detached.
        this.searchView = null;
    }

    @Override
    protected abstract TabListPagerAdapter createListPageAdapter();

    public void onDataReset() {
    }

    /**
     * For a single-entry list, only that tab's swipe-down refresh setting is applied, and an empty
     * list is returned.
     */
    protected List<TabPageConfig> buildTabInfos(List<StartupResponse.TabInfo> list, String key) {
        if (CollectionUtil.isEmpty(list)) {
            return new ArrayList<>();
        } else if (list.size() == 1) {
            setRefreshType(list.get(0).getSwipeDownRefresh_());
            return new ArrayList<>();
        }

        List<TabPageConfig> tabInfos = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            StartupResponse.TabInfo stabInfo = list.get(i);
            // Entries that are null, or have a blank id or name, are skipped, but i still
            // advances. The index-0 rule and the id offset therefore use original positions.
            if (stabInfo == null || StringUtils.isBlank(stabInfo.getTabId_()) || StringUtils.isBlank(
                    stabInfo.getTabName_())) {
                continue;
            }
            TabPageConfig tabInfo = new TabPageConfig();
            // The first original entry takes the current pageUri instead of its tab id. If that
            // entry was skipped, no tab receives pageUri.
            if (i == 0) {
                tabInfo.setTabUri(pageUri);
            } else {
                tabInfo.setTabUri(stabInfo.getTabId_());
            }
            // The id is the tab id's hash plus the original index. For example, the same tab id at
            // indices 1 and 2 yields ids that differ by 1.
            tabInfo.setId(stabInfo.getTabId_().hashCode() + i);
            tabInfo.setMarginTop(stabInfo.getMarginTop_());
            tabInfo.setTabName(stabInfo.getTabName_());
            tabInfo.setCurrentTag(stabInfo.getCurrentTag_());
            tabInfo.setStatKey(stabInfo.getStatKey_());
            tabInfo.setStyle(stabInfo.getStyle_());
            tabInfo.setKey(key);
            tabInfo.setExtra(extraInfo);
            tabInfo.setSwipeDownRefresh(stabInfo.getSwipeDownRefresh_());
            tabInfo.setTabId(stabInfo.getTabId_());
            tabInfos.add(tabInfo);
        }

        // If filtering left one tab or none, an empty list is returned, just as for a single-entry
        // input.
        if (tabInfos.size() <= 1) {
            return new ArrayList<>();
        }
        return tabInfos;
    }
}
