/*
 * Shows search results as a list of cards, optionally split into tabs, with a recommendation card
 * pinned in a header above the list. loadRequestParams calls parseRequest, which copies the
 * protocol's request into fields and builds the search key in uri. newDetailRequest turns those
 * fields into the server request and records startTime; dispatchCompleted reports the elapsed
 * time, and on page 1 it calls showRecommendCard. The recommendation card's exposure reporting is
 * started and stopped on tab selection, resume/stop and list changes. Taps on hot-word, correction
 * and recommendation cards go to the host activity's search listener, and a refresh broadcast
 * redraws the list.
 */
package com.huawei.appgallery.search.ui;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.store.bean.detail.DetailRequest;
import com.huawei.appgallery.foundation.store.bean.detail.DetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailRequest;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.foundation.ui.framework.fragment.AppListFragment;
import com.huawei.appgallery.foundation.ui.framework.widget.NodataWarnLayout;
import com.huawei.appgallery.foundation.ui.framework.widget.recyclerview.HeaderViewAdapter;
import com.huawei.appgallery.search.ui.bean.SearchExtraBean;
import com.huawei.appgallery.search.ui.card.SearchRecommendCard;
import com.huawei.appgallery.search.ui.cardbean.HotWordCardBean;
import com.huawei.appgallery.search.ui.cardbean.SearchCorrectCardBean;
import com.huawei.appgallery.search.ui.cardbean.SearchRecommendCardBean;
import com.huawei.appgallery.search.ui.widget.NormalSearchView;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appmarket.hiappbase.HiAppDimens;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.tortetia.litegames.BaseCardAdapter;
import com.tortetia.litegames.BasePackageUtils;
import com.tortetia.litegames.BroadcastActions;
import com.tortetia.litegames.TabListPagerAdapter;
import com.tortetia.litegames.SearchDrawables;
import com.tortetia.litegames.ActivityUtil;
import com.huawei.appmarket.support.logreport.OperationDataHandlerFactory;
import com.tortetia.litegames.SearchLayouts;
import com.tortetia.litegames.SearchStrings;
import com.tortetia.litegames.PageParams;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.HiSpaceConfig;
import com.tortetia.litegames.BaseCardHolder;
import com.tortetia.litegames.SearchCategory;
import com.tortetia.litegames.AppInfoUtils;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportClickHelper;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportData;
import com.huawei.appgallery.search.logreport.SearchCostReportHandler;
import com.huawei.appgallery.search.utils.Utils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.LayoutAnimationInterpolator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends AppListFragment<SearchResultFragmentProtocol> {
    static {
        // Runs once when the class loads, so a handler is registered before any
        // logSearchRequestEvent call.
        OperationDataHandlerFactory.registerHandler(SearchCostReportHandler.class);
    }

    /**
     * Holds only a weak reference to the fragment, so the receiver does not keep the fragment in
     * memory. Once the fragment is collected, a message is only logged.
     */
    private static class SearchRefreshReceiver extends SafeBroadcastReceiver {
        private WeakReference<SearchResultFragment> fragmentRef;

        private SearchRefreshReceiver(SearchResultFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        private void refreshList(@NonNull SearchResultFragment listFragment) {
            RecyclerView listView = listFragment.listView;
            if (listView != null) {
                // The cast below assumes the list's adapter, or the adapter it wraps, is a
                // BaseCardAdapter. Otherwise the cast throws.
                boolean isHeaderAdapter = listView.getAdapter() instanceof HeaderViewAdapter;
                RecyclerView.Adapter adapter = listView.getAdapter();
                // 带头部的adapter要取到主体的adapter
                BaseCardAdapter cardAdapter = (BaseCardAdapter)
                        (isHeaderAdapter ? ((HeaderViewAdapter) adapter).getWrappedAdapter() : adapter);
                if (cardAdapter != null) {
                    cardAdapter.notifyDataSetChanged();
                }
            } else {
                SearchCategory.SEARCH.e("SearchResultFragment", "onReceive, listView = null");
            }
        }

        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            // When any of the three is null, nothing is refreshed and the three values are logged.
            if (context != null && intent != null && fragmentRef != null) {
                SearchResultFragment listFragment = fragmentRef.get();
                if (listFragment != null) {
                    String action = intent.getAction();
                    // Every other action is ignored without a log.
                    if (BroadcastActions.REFRESH_LIST.equals(action)) {
                        refreshList(listFragment);
                    }
                } else {
                    SearchCategory.SEARCH
                            .e("SearchResultFragment", "onReceive, listFragment = null");
                }
            } else {
                SearchCategory.SEARCH
                        .e("SearchResultFragment", "onReceive, context = " + context
                                + ", intent = " + intent + ", listFragmentRef = " + fragmentRef);
            }
        }
    }

    private SearchResultFragmentProtocol protocol;
    private String keyWord;
    private String keywordDetailId;

    private String inputWord;
    private String domainId;
    private String scheme;
    private String searchSchema;
    private String targetSchema;
    private boolean searchPostOnly;
    private int forumSectionId;
    /**
     * Set on each newDetailRequest and read in dispatchCompleted. A later request overwrites it,
     * so the reported time runs from the most recent request.
     */
    private long startTime;
    /**
     * Replaced in onCreateView by the activity type. It is passed as a string to the hot-word
     * refresh analytics.
     */
    private int spanCount = HiSpaceConfig.getCode();
    /**
     * Starts at 0. It is cached by getOrientation and saved under "Key_Configuration" in
     * onSaveInstanceState.
     */
    private int orientation = 0;
    /**
     * In buildSearchKey the value 2 selects an event key, but only when a keyword detail id is
     * present.
     */
    private int keywordActionType;
    private ViewGroup recommendContainer;
    private View recommendView;
    private SearchRecommendCard recommendCard;

    private NormalSearchView.SearchActionListener searchListener;

    /**
     * The same receiver instance is registered and unregistered, so both calls act on one object.
     */
    private BroadcastReceiver searchReceiver = new SearchRefreshReceiver(this);

    @Override
    protected DetailRequest newDetailRequest(String uri, String ts, int pageNum) {
        // Starts the timer that dispatchCompleted reads when the response arrives.
        startTime = System.currentTimeMillis();
        DetailRequest serverRequest =
                DetailRequest.newInstance(uri, searchSchema, AppInfoUtils.getActivityType(getActivity()),
                        pageNum);
        serverRequest.setCacheID(serverRequest.getCacheID());

        // The content package sent depends on which of the two reader package names are installed
        // on the device.
        String contentPkg = BasePackageUtils.isPackageExists(getActivity(), "com.huawei.hwireader") ? "com.huawei.hwireader" : "";
        if (BasePackageUtils.isPackageExists(getActivity(), "com.huawei.hnreader")) {
            contentPkg = StringUtils.isEmpty(serverRequest.getContentPkg_())
                    ? serverRequest.getContentPkg_() + "com.huawei.hnreader"
                    : serverRequest.getContentPkg_() + "|" + "com.huawei.hnreader";
        }
        serverRequest.setContentPkg_(contentPkg);
        serverRequest.setInputWord_(inputWord);
        // Domain id and scheme are set only when non-empty; otherwise the request keeps its own
        // values.
        if (!TextUtils.isEmpty(domainId)) {
            serverRequest.setDomainId_(domainId);
        }
        if (!TextUtils.isEmpty(scheme)) {
            serverRequest.setScheme_(scheme);
        }
        // The forum section id is sent only for post-only searches.
        if (searchPostOnly) {
            serverRequest.setFid_(forumSectionId);
        }
        return serverRequest;
    }

    @Override
    protected void handleListResponse(BaseDetailRequest request, DetailResponse detailResponse,
                                      boolean hasListView) {
        super.handleListResponse(request, detailResponse, hasListView);
        // Scrolls to the top only after super has applied the response, only when shouldScrollTop
        // allows it, and only for a valid page number.
        if (shouldScrollTop()) {
            RecyclerView recyclerView = listView;
            if (recyclerView != null) {
                if (hasListView && isPageNumValid(request.getReqPageNum_())) {
                    recyclerView.smoothScrollToPosition(0);
                }
            }
        }
    }

    @Override
    protected void unregisterReceivers() {
        super.unregisterReceivers();
        // Undoes both registrations made in registerReceivers: the activity one and the local
        // broadcast one.
        ActivityUtil.unregisterReceiverSafely(getActivity(), searchReceiver);
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).unregisterReceiver(searchReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean dispatchCompleted(TaskFragment taskFragment, TaskFragment.ResultPair resultPair) {
        // Elapsed milliseconds from the last newDetailRequest, logged before super handles the
        // result.
        SearchCostReportHandler.logSearchRequestEvent(String.valueOf(System.currentTimeMillis() - startTime));
        boolean dispatchCompleted = super.dispatchCompleted(taskFragment,
                resultPair);
        // Assumes the request is a BaseDetailRequest. Only page 1 rebuilds the recommendation
        // card; later pages return super's result at once.
        if (((BaseDetailRequest) resultPair.request).getReqPageNum_() != 1) {
            return dispatchCompleted;
        }
        showRecommendCard();
        SearchCategory.SEARCH
                .i("SearchResultFragment", "performance automation log, SearchResult show.");
        return dispatchCompleted;
    }

    @Override
    protected void setupNoDataWarn(NodataWarnLayout warnLayout) {
        if (warnLayout != null) {
            warnLayout.setWarnImage(SearchDrawables.noDataImage);
            warnLayout.setWarnTextOne(SearchStrings.noDataWarnText);
            // 8 is View.GONE and 0 is View.VISIBLE. The second warn text and the button are
            // hidden, while the title and the three description lines are shown.
            warnLayout.setViewVisibility(NodataWarnLayout.ViewType.WARN_TEXTTWO, 8);
            warnLayout.setViewVisibility(NodataWarnLayout.ViewType.TITLE_DESC, 0);
            warnLayout.setViewVisibility(NodataWarnLayout.ViewType.CONTENT_DESCONE, 0);
            warnLayout.setViewVisibility(NodataWarnLayout.ViewType.CONTENT_DESCTWO, 0);
            warnLayout.setViewVisibility(NodataWarnLayout.ViewType.CONTENT_DESCTHREE, 0);
            warnLayout.setViewVisibility(NodataWarnLayout.ViewType.WARN_BTN, 8);
            warnLayout.setTitleDesc(getActivity().getString(SearchStrings.noDataTitleDesc));
            // The integers 1, 2 and 3 are format arguments that number the three description
            // lines.
            warnLayout.setContentDescOne(getActivity().getString(SearchStrings.noDataDescOne, 1));
            warnLayout.setContentDescTwo(getActivity().getString(SearchStrings.noDataDescTwo, 2));
            warnLayout.setContentDescThree(getActivity().getString(SearchStrings.noDataDescThree, 3));
        }
    }

    @Override
    protected TabListPagerAdapter createListPageAdapter() {
        // Packs the search fields into four slots.
        // SearchResultFragmentProtocol.Request.applyRequest reads them back in the same mapping
        // (first keyword, second detail id, third input word, fourth domain id), so both must
        // change together.
        SearchExtraBean extraBean = new SearchExtraBean();
        extraBean.firstText = keyWord;
        extraBean.secondText = keywordDetailId;
        extraBean.fourthText = domainId;
        extraBean.thirdText = inputWord;
        return new SearchTabAdapter(getActivity(), getChildFragmentManager(), tabList, extraBean);
    }

    @Override
    protected void registerReceivers() {
        super.registerReceivers();
        // One filter on the refresh action serves both the activity registration and the local
        // broadcast registration.
        IntentFilter intentFilter = new IntentFilter(BroadcastActions.REFRESH_LIST);
        ActivityUtil.registerReceiverSafely(getActivity(), intentFilter, searchReceiver);
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).registerReceiver(searchReceiver, intentFilter);
    }

    @Override
    public void onItemRangeChanged(RecyclerView recyclerView, int start, int end, int itemCount) {
        super.onItemRangeChanged(recyclerView, start, end, itemCount);
        if (recommendView != null && recommendContainer != null) {
            int visibility = recommendView.getVisibility();
            // Hides the recommendation card once start + end - 1 reaches 20. For example, start 10
            // and end 11 give 20, which hides it, while 5 and 6 give 10, which shows it. Turning
            // exposure reporting off here keeps onColumnSelected and onResume from restarting it
            // while the card is hidden.
            if (start + end - 1 >= 20) {
                if (visibility != View.GONE) {
                    recommendView.setVisibility(View.GONE);
                    if (recommendCard != null) {
                        recommendCard.setExposureReportEnabled(false);
                        recommendCard.onExposureStop();
                    }
                }
            } else if (visibility != View.VISIBLE) {
                recommendView.setVisibility(View.VISIBLE);
                if (recommendCard != null) {
                    recommendCard.setExposureReportEnabled(true);
                    recommendCard.onExposureStart();
                }
            }
        }
    }

    @Override
    public void onColumnUnselected() {
        super.onColumnUnselected();
        // Exposure is stopped here and restarted in onColumnSelected, in both places only when the card
        // has exposure enabled.
        if (recommendCard != null && recommendCard.isExposureReportEnabled()) {
            recommendCard.onExposureStop();
        }
    }

    @Override
    public void onColumnSelected(int i) {
        super.onColumnSelected(i);
        // Fills pageTitle and uri from the request the first time the tab is selected while
        // pageTitle is still empty. This replaces the key that parseRequest built with the
        // request's own uri.
        if (StringUtils.isEmpty(pageTitle) && getProtocol() != null) {
            SearchResultFragmentProtocol.Request request =
                    getProtocol().getRequest();
            if (request != null) {
                pageTitle = request.getTitle();
                uri = request.getUri();
            }
        }
        if (recommendCard != null && recommendCard.isExposureReportEnabled()) {
            recommendCard.onExposureStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean exposureEnabled = recommendCard != null && recommendCard.isExposureReportEnabled();
        // Exposure counts only on a single-tab page or a page with a title. onStop uses the same
        // test, so each stop matches a start made here.
        boolean canExpose = getTabCount() <= 1 || !TextUtils.isEmpty(pageTitle);
        if (exposureEnabled && selected && canExpose) {
            recommendCard.onExposureStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        boolean exposureEnabled = recommendCard != null && recommendCard.isExposureReportEnabled();
        boolean canExpose = getTabCount() <= 1 || !TextUtils.isEmpty(pageTitle);
        if (exposureEnabled && selected && canExpose) {
            recommendCard.onExposureStop();
        }
    }

    private boolean isTabVisible(StartupResponse.TabInfo tabInfo) {
        // Null tabs, and tabs without an id or a name, are hidden.
        if (tabInfo == null || TextUtils.isEmpty(tabInfo.getTabId_()) || TextUtils.isEmpty(tabInfo.getTabName_())) {
            SearchCategory.SEARCH.e("SearchResultFragment",
                    "tabInfo = " + (tabInfo == null ? "null" : "tabId is empty"));
            return false;
        }
        boolean isMinor = UserSession.getInstance().isUserMinor();
        SearchCategory.SEARCH.d("SearchResultFragment", "user isMinor = " + isMinor);
        // For minor users, tabs whose id starts with "searchWish" are dropped.
        if (isMinor && tabInfo.getTabId_().startsWith("searchWish")) {
            SearchCategory.SEARCH.i("SearchResultFragment",
                    "user is minor, wish wall should not be shown");
            return false;
        }
        return true;
    }

    @Override
    protected List<PageParams> createTabs(List<StartupResponse.TabInfo> list, String moreUrl) {
        // An empty list and a single tab both yield no tabs. For a single tab, only its swipe-down
        // refresh mode is applied to the page.
        if (CollectionUtils.isEmpty(list)) {
            return new ArrayList<>();
        }

        if (list.size() == 1) {
            StartupResponse.TabInfo tabInfo = list.get(0);
            setRefreshMode(tabInfo.getSwipeDownRefresh_());
            return new ArrayList<>();
        }

        List<PageParams> tabs = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            StartupResponse.TabInfo tabInfo = list.get(i);
            if (!isTabVisible(tabInfo)) {
                continue;
            }
            PageParams pageParams = new PageParams();
            // The title and the tab id both use the id from buildTabId. The position adds the loop
            // index to the title's hash, so it depends on the index in the input list, including
            // skipped tabs.
            String title = buildTabId(tabInfo, i);
            pageParams.setTitle(title);
            pageParams.setTabId(title);
            pageParams.setPosition(title.hashCode() + i);
            pageParams.setCount(tabInfo.getMarginTop_());
            pageParams.setName(tabInfo.getTabName_());
            pageParams.setPackageName(tabInfo.getCurrentTag_());
            pageParams.setDescription(tabInfo.getStatKey_());
            pageParams.setBadgeType(tabInfo.getStyle_());
            pageParams.setTabIndex(tabInfo.getStyle_());
            pageParams.setMoreUrl(moreUrl);
            pageParams.setPageType(pageLevel);
            pageParams.setTabOffset(tabInfo.getSwipeDownRefresh_());
            pageParams.setUrl(tabInfo.getTabId_());
            tabs.add(pageParams);
        }
        // Fewer than two visible tabs is treated like a single tab. Otherwise all visible tabs
        // are returned.
        if (tabs.size() <= 1) {
            return new ArrayList<>();
        }
        List<PageParams> actualTabs = new ArrayList<>();
        actualTabs.addAll(tabs);
        return actualTabs;
    }

    /**
     * Refreshes the cached value only when isAdded() holds. Otherwise it returns the last one, which
     * starts at 0, the undefined orientation.
     */
    private int getOrientation() {
        if (isAdded()) {
            orientation = getResources().getConfiguration().orientation;
        }
        return orientation;
    }

    private String buildTabId(StartupResponse.TabInfo tabInfo, int position) {
        // 没有搜索词id时用关键词
        String word = TextUtils.isEmpty(keywordDetailId) ? keyWord : keywordDetailId;
        String tabId = tabInfo.getTabId_();
        if (position == 0) {
            // 第一个tab按搜索类型拼接tabId
            boolean appFirst = uri.startsWith("searchApp");
            boolean postFirst = uri.startsWith("searchEvent");
            if (appFirst) {
                tabId = "searchApp|" + word;
            } else if (postFirst) {
                // This branch uses keywordDetailId even when it is empty, not the keyword
                // fallback.
                tabId = "searchEvent|" + keywordDetailId;
            } else {
                tabId = tabId + "|" + word;
                SearchCategory.SEARCH.w("SearchResultFragment", "The first tabId is not designative.");
            }
        } else {
            tabId = tabId + word;
        }
        return tabId;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the activity does not implement the listener, it stays null and onLoadResult ignores
        // every card event. onDetach clears it again.
        if (activity instanceof NormalSearchView.SearchActionListener) {
            searchListener = (NormalSearchView.SearchActionListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup view, Bundle bundle) {
        View convertView = super.onCreateView(layoutinflater, view, bundle);
        // The layout transition is set before the recommendation view is added, so its appearance
        // and removal are animated.
        recommendContainer = convertView.findViewById(getHeaderContainerId());
        setupLayoutAnimation(recommendContainer);
        if (recommendContainer != null) {
            // Inflated without a parent. The start padding is replaced by the screen's default
            // start margin, and the other three paddings are kept.
            recommendView = layoutinflater.inflate(SearchLayouts.recommendCardLayout, null);
            if (recommendView != null) {
                recommendView.setPaddingRelative(ScreenUiHelper.getDefaultStartMargin(getActivity()), recommendView.getPaddingTop(), recommendView.getPaddingEnd(), recommendView.getPaddingBottom());
                // This early call may find no recommendation data yet, in which case it only hides
                // the view. dispatchCompleted calls it again for page 1.
                showRecommendCard();
            }
        }
        // Replaces the spanCount default with the activity type.
        spanCount = AppInfoUtils.getActivityType(getActivity());
        orientation = getOrientation();
        return convertView;
    }

    @Override
    protected String findDefaultTabId(List<PageParams> list) {
        // Uses the search key as the default tab. For app searches it has the same
        // "searchApp|word" form that buildTabId gives the first tab, because both prefer the
        // detail id and fall back to the keyword.
        return uri;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        searchListener = null;
    }

    private String buildSearchKey(SearchResultFragmentProtocol.Request request) {
        String result = request.getUri();
        // A non-empty request uri with no scheme is used as the key unchanged.
        if (TextUtils.isEmpty(request.getScheme()) && !TextUtils.isEmpty(result)) {
            return result;
        }
        // Reads the searchPostOnly and keywordActionType fields, which parseRequest sets before
        // calling this. Examples: keyword "abc" with no id gives "searchApp|abc", or
        // "searchPost|abc" when post-only; id "d1" with action type 2 gives "searchEvent|d1".
        String wordId = request.getKeywordDetailId();
        if (TextUtils.isEmpty(wordId)) {
            return searchPostOnly ? "searchPost|" + request.getKeyWord() : "searchApp|" + request.getKeyWord();
        } else if (keywordActionType == 2) {
            return "searchEvent|" + wordId;
        } else {
            return searchPostOnly ? "searchPost|" + wordId : "searchApp|" + wordId;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saved so that onActivityCreated can compare it with the orientation after recreation.
        new SafeBundle(bundle)
                .putInt("Key_Configuration", orientation);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        if (bundle != null) {
            SafeBundle safeBundle = new SafeBundle(bundle);
            // && binds tighter than ||, so the page counts as not shown when it is unselected, or
            // when it has no title and more than one tab.
            boolean v3NotShow = !selected || StringUtils.isEmpty(pageTitle) && getTabCount() > 1;
            // A configuration change is reported only when the page is shown and the orientation
            // differs from the saved one. This happens before super runs.
            if (!v3NotShow && getOrientation() != safeBundle
                    .getInt("Key_Configuration")) {
                Utils.reportConfigurationChange(getClass().getSimpleName(), uri);
            }
        }
        super.onActivityCreated(bundle);
    }

    @Override
    public void onLoadResult(int cardType, BaseCardHolder holder) {
        // Without a listener, every card event returns here, including those super would handle.
        if (searchListener == null) {
            SearchCategory.SEARCH.w("SearchResultFragment", "click listener is null.");
            return;
        }
        // Card type 7 starts a new search from the word tapped. Type 200 only refreshes the
        // hot-word analytics with spanCount and uri. All other types go to super.
        if (cardType == 7) {
            // 点击热词卡片上的搜索词
            handleHotWordClick(holder.getCardBean());
        } else if (cardType == 200) {
            if (holder.getCardBean() instanceof HotWordCardBean) {
                ((HotWordCardBean) holder.getCardBean()).refreshBtnAnalytic(String.valueOf(spanCount), uri);
            }
        } else {
            super.onLoadResult(cardType, holder);
        }
    }

    /**
     * 处理点击热词卡片上的搜索词
     */
    private void handleHotWordClick(CardBean cardBean) {
        // For any other bean type, wordId stays empty but openSearchDetail still runs.
        String wordId = "";
        if (cardBean instanceof HotWordCardBean) {
            HotWordCardBean hotWordCardBean = (HotWordCardBean) cardBean;
            wordId = hotWordCardBean.getKeywordDetailId();
            searchListener.onSearch(hotWordCardBean.getKeyWord(), hotWordCardBean.getKeywordDetailId(), false, false);
        } else if (cardBean instanceof SearchCorrectCardBean) {
            SearchCorrectCardBean correctCardBean = (SearchCorrectCardBean) cardBean;
            wordId = correctCardBean.getDetailId_();
            // Assumes getContext() is an Activity, since it is cast to one.
            Utils.startBiClickEvent("250601",
                            correctCardBean.getCorrectWord_(),
                            correctCardBean.getCorrectPosition(), keyWord,
                            (Activity) getContext());
            searchListener.onSearch(correctCardBean.getCorrectWord_(),
                    correctCardBean.getDetailId_(), false, true);
        } else if (cardBean instanceof SearchRecommendCardBean) {
            SearchRecommendCardBean recommendCardBean = (SearchRecommendCardBean) cardBean;
            wordId = recommendCardBean.getItemDetailId();
            Utils.startBiClickEvent("250501", recommendCardBean.getItemName(),
                    recommendCardBean.getSelectedIndex(), keyWord, (Activity) getContext());
            searchListener.onSearch(recommendCardBean.getItemName(),
                    recommendCardBean.getItemDetailId(), false, true);
        }
        // The card click is reported after the listener has started the search.
        openSearchDetail(wordId);
    }

    private CardBean findRecommendCardBean() {
        if (cardDataProvider == null) {
            return null;
        }
        List<CardChunk> cardChunks = cardDataProvider.getCardChunks();
        if (CollectionUtils.isEmpty(cardChunks)) {
            return null;
        }
        for (CardChunk cardChunk : cardChunks) {
            // Only a chunk named "qrecommendcard" with a non-empty card list is considered, and
            // only its first card is checked.
            if (cardChunk == null || !"qrecommendcard".equals(cardChunk.getName())
                    || CollectionUtils.isEmpty(cardChunk.getCards())) {
                continue;
            }
            CardBean cardBean = cardChunk.getCards().get(0);
            if (!(cardBean instanceof SearchRecommendCardBean)) {
                continue;
            }
            SearchRecommendCardBean recommendCardBean = (SearchRecommendCardBean) cardBean;
            if (TextUtils.isEmpty(recommendCardBean.getLabelTitle_())
                    || CollectionUtils.isEmpty(recommendCardBean.getRecomList_())) {
                // The first matching recommendation bean decides the result. If its title or list
                // is empty, the search stops and null is returned without looking at later chunks.
                break;
            }
            // Sets the bean's layout id to the chunk's id before returning it.
            recommendCardBean.setLayoutID(String.valueOf(cardChunk.id));
            return recommendCardBean;
        }
        return null;
    }

    private void showRecommendCard() {
        CardBean recommendCardBean = findRecommendCardBean();
        if (recommendCardBean != null) {
            View view = recommendView;
            // A View can have only one parent, and addView throws if it already has one, so the
            // view is detached before being re-added.
            ViewGroup parentView = (ViewGroup) view.getParent();
            if (parentView != null) {
                parentView.removeView(view);
            }
            recommendContainer.addView(view);
            // A new card is built each time and bound to the same view. The bean is set only after
            // both views are visible.
            recommendCard = new SearchRecommendCard(getActivity());
            recommendCard.bindCard(view);
            recommendCard.bindExposure(this);
            recommendView.setVisibility(View.VISIBLE);
            recommendContainer.setVisibility(View.VISIBLE);
            recommendCard.setCardBean(recommendCardBean);
        } else {
            // Only the card view is hidden; the container keeps whatever visibility it had.
            recommendView.setVisibility(View.GONE);
        }
        // The first tab whose title starts with targetSchema becomes the default tab.
        if (!TextUtils.isEmpty(targetSchema) && !CollectionUtils.isEmpty(tabList)) {
            for (PageParams pageParams : tabList) {
                String title = pageParams.getTitle();
                if (!TextUtils.isEmpty(title) && title.startsWith(targetSchema)) {
                    setDefaultTabId(pageParams.getTabId());
                    break;
                }
            }
        }
    }

    private void parseRequest() {
        // Assumes the protocol and its request are non-null. The fields must be set before
        // buildSearchKey, which reads searchPostOnly and keywordActionType.
        protocol = getProtocol();
        SearchResultFragmentProtocol.Request request =
                protocol.getRequest();
        keyWord = request.getKeyWord();
        keywordDetailId = request.getKeywordDetailId();
        inputWord = request.getInputWord();
        domainId = request.getDomainId();
        scheme = request.getScheme();
        // The trace id is kept in searchSchema, and newDetailRequest passes it to
        // DetailRequest.newInstance.
        searchSchema = request.getTraceId();
        forumSectionId = request.getForumSectionId();
        searchPostOnly = request.isSearchPostOnly();
        keywordActionType = request.getKeywordActionType();
        uri = buildSearchKey(request);
        // targetSchema changes only when the request has a non-empty schema; otherwise it keeps
        // its previous value.
        if (!TextUtils.isEmpty(request.getSearchSchema())) {
            targetSchema = request.getSearchSchema();
        }
    }

    @Override
    protected void loadRequestParams() {
        super.loadRequestParams();
        // Runs after the base class has loaded its parameters, so the search fields are ready
        // before any request is built.
        parseRequest();
    }

    private void openSearchDetail(String detailId) {
        CardReportData cardInfo = new CardReportData.Builder()
                .detailId(detailId)
                .build();
        CardReportClickHelper.onCardClicked(getContext(), cardInfo);
    }

    private void setupLayoutAnimation(ViewGroup container) {
        if (container == null) {
            return;
        }
        // The appear animation slides a child from distanceY down to 0 over 250 ms, and the
        // disappear animation runs the reverse. The null target is filled in by LayoutTransition
        // for each child.
        int distanceY = getResources().getDimensionPixelSize(HiAppDimens.layoutAnimOffset);
        ObjectAnimator objectAnimator = ObjectAnimator
                .ofFloat(null, "translationY", distanceY, 0);
        objectAnimator.setDuration(250L);
        objectAnimator.setInterpolator(new LayoutAnimationInterpolator());
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(null,
                "translationY", 0, distanceY);
        objectAnimator2.setDuration(250L);
        objectAnimator2.setInterpolator(new LayoutAnimationInterpolator());
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.setAnimator(LayoutTransition.APPEARING, objectAnimator);
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, objectAnimator2);
        container.setLayoutTransition(layoutTransition);
    }
}
