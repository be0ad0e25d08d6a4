/*
 * Runs the search page that lists hot words, search history and suggestion cards, in one list or
 * in several tabs. loadRequestParams reads the protocol request for the page uri and a flag. When
 * the flag is set, prepareRequestParams skips the request and the page analytics are off. Taps on
 * cards become searches through the host activity, which onAttach stores and onDetach clears,
 * followed by opening a detail page. The screen orientation is saved with the instance state, and
 * on restore a change clears this uri's cached tab data. Page reports are sent from onPageShown
 * and onPause.
 */
package com.huawei.appgallery.search.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.aguikit.device.FontScaleUtils;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.store.bean.detail.DetailRequest;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.search.api.IHotWordFragmentProtocol;
import com.huawei.appgallery.search.ui.cardbean.HistorySearchCardBean;
import com.huawei.appgallery.search.ui.cardbean.HistoryToggleCardBean;
import com.huawei.appgallery.search.ui.cardbean.HotWordCardBean;
import com.huawei.appgallery.search.ui.provider.HotWordProvider;
import com.huawei.appgallery.search.ui.widget.NormalSearchView;
import com.huawei.appgallery.search.ui.widget.SearchCardAdapter;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.storage.SettingDB;
import com.huawei.hmf.annotation.FragmentDefine;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.tortetia.litegames.AnalyticsUtils;
import com.tortetia.litegames.AppInfoUtils;
import com.tortetia.litegames.BaseCardAdapter;
import com.tortetia.litegames.BaseCardHolder;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportData;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportClickHelper;
import com.tortetia.litegames.HiSpaceConfig;
import com.tortetia.litegames.KeyboardLayoutListener;
import com.tortetia.litegames.PageParams;
import com.tortetia.litegames.PromptInfo;
import com.tortetia.litegames.SearchCategory;
import com.tortetia.litegames.SearchEventIds;
import com.tortetia.litegames.SearchViewIds;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.TabDataCache;
import com.tortetia.litegames.TabListPagerAdapter;
import com.tortetia.litegames.TabNodeParams;
import com.tortetia.litegames.UiHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@FragmentDefine(alias = "HotWord", protocol = IHotWordFragmentProtocol.class)
public class HotWordFragment extends KeyBoardListeningFragment<HotWordFragmentProtocol> {

    /**
     * Set only from the protocol request in loadRequestParams. When true, no hot-word request is
     * made and neither onPause nor onPageShown sends the page report.
     */
    private boolean notRequestHotWord = false;
    private NormalSearchView.SearchActionListener searchViewListener;
    /**
     * Starts as the config code, then loadRequestParams replaces it with the activity type. It is
     * passed to detail requests, the refresh button analytics and the page report.
     */
    private int serviceType = HiSpaceConfig.getCode();
    private HotWordFragmentProtocol hotWordProtocol;

    /**
     * Last orientation read while attached. It is saved under "Key_Configuration" and compared
     * with the saved value on restore.
     */
    private int screenOrientation;

    /**
     * A missing setting reads as 2, so only a stored value of 3 turns this mode on.
     */
    private boolean isApplicationServiceMode() {
        return SettingDB.getInstance().getInt("application_service_mode", 2) == 3;
    }

    @Override
    public void prepareRequestParams(TaskFragment taskFragment, List<BaseRequestBean> requests) {
        // If any of the three checks holds, no request is queued. The page is marked ready and
        // loading is dismissed here, so nothing waits for a response that was never asked for.
        if (notRequestHotWord || isApplicationServiceMode()
                || FontScaleUtils.isAgeAdapterMode(getActivity())) {
            setDataReady(true);
            dismissLoading(0);
        } else {
            super.prepareRequestParams(taskFragment, requests);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Same test as the default status in onActivityCreated: the page must be selected, and an
        // empty title is only allowed when there is at most one tab.
        if (notRequestHotWord || !selected || (StringUtils.isEmpty(pageTitle) && getTabCount() > 1)) {
            return;
        }
        AnalyticsUtils.onEventWithMap("250701", buildReportParams());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // 屏幕方向与保存状态时不同，清除该页的tab缓存
        if (null != savedInstanceState) {
            SafeBundle safeBundle = new SafeBundle(savedInstanceState);
            int oldOrientation = safeBundle.getInt("Key_Configuration");
            boolean isDefaultStatus = selected && !(StringUtils.isEmpty(pageTitle) && getTabCount() > 1);
            // A restored page in default status whose orientation differs from the saved one drops
            // its cached tab data. This runs before the superclass call.
            if (isDefaultStatus && getCurrentOrientation() != oldOrientation) {
                TabDataCache.removeTabData(uri);
            }
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void refreshContent() {
    }

    @Override
    protected void loadRequestParams() {
        super.loadRequestParams();
        // Kept in a field; a null protocol or request leaves the flag and uri unchanged.
        hotWordProtocol = getProtocol();
        HotWordFragmentProtocol.Request request =
                hotWordProtocol == null ? null : hotWordProtocol.getRequest();
        if (null != request) {
            notRequestHotWord = request.getNotRequestHotWord();
            uri = request.getUri();
        }
        // Always overwritten from the activity, whether or not a request was found.
        serviceType = AppInfoUtils.getActivityType(getActivity());
    }

    @Override
    protected List<PageParams> createTabs(List<StartupResponse.TabInfo> tabInfos, String nextPageUri) {
        // Null or empty input yields no tabs.
        if (CollectionUtils.isEmpty(tabInfos)) {
            return new ArrayList<>();
        }
        // A single tab only applies its pull-to-refresh setting, and no tab strip is built.
        if (tabInfos.size() == 1) {
            StartupResponse.TabInfo tabInfo = tabInfos.get(0);
            setRefreshMode(tabInfo.getSwipeDownRefresh_());
            return new ArrayList<>();
        }
        // 处理TabInfo
        List<PageParams> pageParamsList = new ArrayList<>();
        for (int i = 0; i < tabInfos.size(); i++) {
            StartupResponse.TabInfo tabInfo = tabInfos.get(i);
            // Null entries and entries with an empty id or name are logged and skipped. The index
            // i still advances, so later ids and the first-tab check use the original position.
            if (null == tabInfo || TextUtils.isEmpty(tabInfo.getTabId_()) || TextUtils.isEmpty(tabInfo.getTabName_())) {
                String info = null == tabInfo ? "null"
                        : (TextUtils.isEmpty(tabInfo.getTabId_()) ? "tabId is empty"
                        : "tabName is empty.");
                SearchCategory.SEARCH.e("AppListFragment", "tabInfo = " + info);
            } else {
                PageParams pageParams = new PageParams();
                // The first position reuses this fragment's uri; every other tab uses its tab id
                // as uri.
                pageParams.setTabUri(i == 0 ? uri : tabInfo.getTabId_());
                // For example, a tab id with hashCode 500 at index 2 gets id 502.
                pageParams.setId(tabInfo.getTabId_().hashCode() + i);
                pageParams.setMarginTop(tabInfo.getMarginTop_());
                pageParams.setTabName(tabInfo.getTabName_());
                pageParams.setCurrentTag(tabInfo.getCurrentTag_());
                pageParams.setStatKey(tabInfo.getStatKey_());
                pageParams.setStyle(tabInfo.getStyle_());
                pageParams.setNextPageUri(nextPageUri);
                pageParams.setPageLevel(pageLevel);
                pageParams.setSwipeDownRefresh(tabInfo.getSwipeDownRefresh_());
                pageParams.setTabId(tabInfo.getTabId_());
                pageParamsList.add(pageParams);
            }
        }
        // 有效tab不超过一个时返回空列表
        if (pageParamsList.size() <= 1) {
            return new ArrayList<>();
        }
        return pageParamsList;
    }

    @Override
    public boolean dispatchCompleted(TaskFragment taskFragment,
                                     TaskFragment.ResultPair resultPair) {
        SearchCategory.SEARCH.i("AppListFragment", "performance automation log, HotSearch show.");
        return super.dispatchCompleted(taskFragment, resultPair);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof NormalSearchView.SearchActionListener) {
            searchViewListener = (NormalSearchView.SearchActionListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reports the tab count, not the number of cards.
     */
    public int getItemCount() {
        return getTabCount();
    }

    @Override
    protected BaseCardAdapter createCardAdapter(Context context, CardDataProvider dataProvider) {
        return new SearchCardAdapter(context, dataProvider);
    }

    public void reportPageLoad() {
        // Only clears the cached tab data for the current uri.
        TabDataCache.removeTabData(uri);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.searchViewListener = null;
        if (listView != null) {
            listView.removeOnLayoutChangeListener(this);
        }
    }

    @Override
    protected DetailRequest newDetailRequest(String nodeId, String nodeName, int currentIndex) {
        DetailRequest detailRequest = DetailRequest.newInstance(nodeId, "", serviceType, currentIndex);
        // 热搜首页优先使用缓存
        if ("hotsearch".equals(nodeId) && currentIndex == 1) {
            detailRequest.setRequestType(RequestBean.RequestType.REQUEST_CACHE_FIRST);
            detailRequest.setCacheExpiredTime(1);
        }
        detailRequest.setCacheID(detailRequest.getCacheID());
        return detailRequest;
    }

    @Override
    public void onLoadResult(int status, BaseCardHolder baseItemCard) {
        String keywordDetailId = "";
        // Status 7 starts a search for the tapped card, then always opens a detail page. The
        // detail id stays "" for a toggle card or any other bean. The method returns without
        // calling the superclass.
        if (status == 7) {
            if (baseItemCard.getCardBean() instanceof HotWordCardBean) {
                HotWordCardBean hotWordCardBean = (HotWordCardBean) baseItemCard.getCardBean();
                keywordDetailId = hotWordCardBean.getKeywordDetailId();
                if (null != searchViewListener) {
                    // Hot words under a uri starting with "hotsearchContent" search with the
                    // "searchContent" source; all others search without a source.
                    if (uri != null && uri.startsWith("hotsearchContent")) {
                        performSearch(hotWordCardBean.getKeyWord(), keywordDetailId, false, false,
                                "searchContent");
                    } else {
                        performSearch(hotWordCardBean.getKeyWord(), keywordDetailId, false, false, null);
                    }
                }
            } else if (baseItemCard.getCardBean() instanceof HistorySearchCardBean) {
                HistorySearchCardBean historyCardBean = (HistorySearchCardBean) baseItemCard.getCardBean();
                String historyWord = historyCardBean.getKeyWord();
                keywordDetailId = historyCardBean.getKeywordDetailId();
                performSearch(historyWord, keywordDetailId, false, false, null);
                // The history click report is sent after the search call, with the same word and
                // detail id.
                reportHistoryClick(historyWord, keywordDetailId);
            } else if (baseItemCard.getCardBean() instanceof HistoryToggleCardBean) {
                HistoryToggleCardBean historyToggleCardBean = (HistoryToggleCardBean) baseItemCard.getCardBean();
                performSearch(historyToggleCardBean.getKeyWord(), "", false, false, null);
            }
            // 跳转详情页
            openDetailById(keywordDetailId);
            return;
        } else if (status == 0) {
            // Status 0 reports a click, with subtitle "02|" plus the card name, and then still
            // falls through to the superclass.
            if (baseItemCard.getCardBean() instanceof BaseDistCardBean) {
                BaseDistCardBean baseDistCardBean = (BaseDistCardBean) baseItemCard.getCardBean();
                int eventId = SearchEventIds.promptClick;
                PromptInfo info = new PromptInfo.PromptBuilder(
                        ApplicationWrapper.getInstance().getContext(), eventId)
                        .setSubtitle("02|" + baseDistCardBean.getName_())
                        .build();
                AnalyticsUtils.onEventInfo(info);
            }
        } else if (status == 200) {
            // Status 200 only sends the refresh button analytics and returns without calling the
            // superclass.
            if (baseItemCard.getCardBean() instanceof HotWordCardBean) {
                HotWordCardBean refreshBtnCard = (HotWordCardBean) baseItemCard.getCardBean();
                refreshBtnCard.refreshBtnAnalytic(String.valueOf(serviceType), uri);
            }
            return;
        }
        // Reached for status 0 and for any status other than 7 and 200.
        super.onLoadResult(status, baseItemCard);
    }

    /**
     * 上报历史词点击
     *
     * @param historyWord  点击的历史词
     * @param detailId     所点击的历史词的详情ID
     */
    private void reportHistoryClick(String historyWord, String detailId) {
        // LinkedHashMap keeps the keys in insertion order, word first, in the report.
        LinkedHashMap<String, String> reportClickMap = new LinkedHashMap<>();
        reportClickMap.put("historyWord", historyWord);
        reportClickMap.put("detailId", detailId);
        AnalyticsUtils.onEventWithMap("251101", reportClickMap);
    }

    private void performSearch(String keyWord, String detailId, boolean requestByCloud,
                               boolean fromSurprise, String searchSource) {
        // With no listener, because the activity does not implement it or the fragment is
        // detached, the tap does nothing.
        if (null == searchViewListener) {
            return;
        }
        // A null or empty source uses the plain onSearch callback.
        if (TextUtils.isEmpty(searchSource)) {
            searchViewListener.onSearch(keyWord, detailId, requestByCloud, fromSurprise);
        } else {
            searchViewListener.onSearchWithSource(keyWord, detailId, requestByCloud, fromSurprise, searchSource);
        }
    }

    /**
     * 打开详情页
     *
     * @param detailId 详情ID
     */
    private void openDetailById(String detailId) {
        // The report data carries only the detail id, which may be "".
        CardReportData cardInfo = new CardReportData.Builder().detailId(detailId).build();
        CardReportClickHelper.onCardClicked(getContext(), cardInfo);
    }

    @Override
    protected TabListPagerAdapter createListPageAdapter() {
        return new SearchTabAdapter(getActivity(), getChildFragmentManager(), tabList, new TabNodeParams());
    }

    @Override
    protected CardDataProvider createCardDataProvider(Context context) {
        return new HotWordProvider(context);
    }

    @Override
    public void onScrollStateChanged2(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged2(recyclerView, newState);
        // State 1 is dragging. Dragging the content list hides the soft keyboard; other lists and
        // states leave it as is.
        if (1 == newState && recyclerView.getId() == SearchViewIds.contentList) {
            UiHelper.hideSoftInput(recyclerView.getContext(), recyclerView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        if (listView != null) {
            // The helper is stored in the base class field that onLayoutChange and onPause use.
            // Without a list view it stays unset, and both skip their keyboard work.
            layoutChangeHelper = new KeyboardLayoutListener(listView, this);
            listView.addOnLayoutChangeListener(layoutChangeHelper);
        }
        // Records the orientation once the view exists, so onSaveInstanceState has a value to
        // save.
        screenOrientation = getCurrentOrientation();
        return root;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        SafeBundle safeBundle = new SafeBundle(outState);
        // Read back in onActivityCreated to detect a rotation.
        safeBundle.putInt("Key_Configuration", screenOrientation);
    }

    /**
     * 构造上报参数
     *
     * @return 上报参数
     */
    private LinkedHashMap<String, String> buildReportParams() {
        LinkedHashMap<String, String> kvMap = new LinkedHashMap<>();
        kvMap.put("URI", uri);
        kvMap.put("serviceType", String.valueOf(serviceType));
        // Milliseconds since stayStartTime.
        kvMap.put("time", String.valueOf(System.currentTimeMillis() - stayStartTime));
        return kvMap;
    }

    @Override
    public void onColumnSelected(int requestCode) {
        super.onColumnSelected(requestCode);
        // Title and uri are filled only while the title is still empty, so later selections keep
        // the first values.
        if (StringUtils.isEmpty(pageTitle) && null != getProtocol()) {
            HotWordFragmentProtocol.Request request = getProtocol().getRequest();
            if (null != request) {
                pageTitle = request.getTitle();
                uri = request.getUri();
            }
        }
    }

    @Override
    public void onPageShown() {
        super.onPageShown();
        // Same event as onPause. It is suppressed only by the no-request flag, not by the selected
        // or title checks.
        if (!notRequestHotWord) {
            AnalyticsUtils.onEventWithMap("250701", buildReportParams());
        }
    }

    /**
     * 返回Fragment所属Activity的orientation
     *
     * @return Activity的orientation
     */
    private int getCurrentOrientation() {
        if (isAdded()) {
            // When isAdded() is false, the last stored orientation is returned unchanged.
            screenOrientation = getResources().getConfiguration().orientation;
        }
        return screenOrientation;
    }
}
