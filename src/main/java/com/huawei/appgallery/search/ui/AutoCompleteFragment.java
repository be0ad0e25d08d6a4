/*
 * Shows autocomplete suggestions for a typed keyword in a list, getting them through the
 * task-fragment request cycle. launchTaskFragment stores the keyword, domain and callback, marks a
 * request as in flight and calls execute. prepareRequestParams then adds the request, unless the
 * page came from search or age-adapter mode is on. dispatchCompleted keeps a successful response
 * and either binds it here or hands it to the launch callback; otherwise it falls back to the hot
 * page. bindToView rebuilds the adapter's rows and collects the shown names, which onDestroyView
 * reports as an exposure event, while item clicks open app details or start a keyword search
 * through the host activity.
 */
package com.huawei.appgallery.search.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.aguikit.device.FontScaleUtils;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.card.gamereserve.bean.OrderAppCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardFactory;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonState;
import com.huawei.appgallery.search.impl.bean.AppInfoBean;
import com.huawei.appgallery.search.impl.bean.AutoCompleteReqBean;
import com.huawei.appgallery.search.impl.bean.AutoCompleteResBean;
import com.huawei.appgallery.search.impl.bean.KeywordInfo;
import com.huawei.appgallery.search.impl.bean.SearchResultItem;
import com.huawei.appgallery.search.ui.widget.NormalSearchView;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appmarket.framework.bean.operreport.OperReportRequest;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AnalyticsUtils;
import com.tortetia.litegames.AppInfoUtils;
import com.tortetia.litegames.BackgroundExecutor;
import com.tortetia.litegames.BaseCardHolder;
import com.tortetia.litegames.BaseCardAdapter;
import com.tortetia.litegames.CardActionDispatcher;
import com.tortetia.litegames.ExposureManager2;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.HiSpaceConfig;
import com.tortetia.litegames.KeyboardLayoutListener;
import com.huawei.appgallery.search.utils.Utils;
import com.tortetia.litegames.ReceiverNames;
import com.tortetia.litegames.SearchCategory;
import com.tortetia.litegames.TaskFragmentLauncher;
import com.tortetia.litegames.UiHelper;

import java.util.ArrayList;
import java.util.List;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class AutoCompleteFragment extends KeyBoardListeningFragment<AutoCompleteFragmentProtocol>
    implements TaskFragmentLauncher {

    private static final String TAG = "AutoCompleteFragment";

    /**
     * Created in onCreateView and null before it, which is why bindToView and the broadcast
     * receiver check it first.
     */
    private SearchAutoCompleteAdapter autoCompleteAdapter = null;
    /**
     * Receives a copy of the adapter's rows after each bind; it is created in onCreate, so
     * bindToView must not run before onCreate.
     */
    private List<SearchResultItem> filteredList;
    /**
     * Current query: filled from the arguments in onCreate only while still empty, and overwritten
     * by every launchTaskFragment call.
     */
    private String keyword = "";
    /**
     * Set by launchTaskFragment and cleared by an empty keyword or onDestroy; dispatchCompleted
     * drops responses while it is false.
     */
    private boolean isRequesting;
    /**
     * Callback from the latest launchTaskFragment; showHotPage reports failure to it when there is
     * no search listener, and dispatchCompleted passes it success when the fragment is not added.
     */
    private TaskFragmentLauncher.LaunchCallback autoCompleteCallback;
    private boolean isFromSearchPage;
    /**
     * Last response with return code 0; bindToView and loadCards both read it, and a failed
     * response leaves the old one in place.
     */
    private AutoCompleteResBean autoCompleteResBean;
    /**
     * Returned by getHostLifecycle; stays null until setLifecycleOwner is called.
     */
    private Lifecycle lifecycleOwner;
    /**
     * Collects the quoted names of every bound row; recreated on each bind, set to null when a
     * response has neither apps nor keywords, and read in onDestroyView.
     */
    private StringBuilder keywordsBuilder;
    private String sourceTag = "";
    /**
     * Starts with the configured code, then is replaced in onAttach and again by each
     * launchTaskFragment; it goes into requests, the adapter's view mode and analytics maps.
     */
    private int domainId = HiSpaceConfig.getCode();
    /**
     * Orientation last read by getOrientation; saved under "Key_Configuration" and compared on
     * recreation in onActivityCreated.
     */
    private int orientation;

    /**
     * 收到广播后刷新列表
     */
    private BroadcastReceiver dataChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only redraws the existing rows; the result list is not rebuilt from the response.
            if (autoCompleteAdapter != null) {
                autoCompleteAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Set in onAttach only when the host activity implements the listener, and cleared in
     * onDetach; it runs searches and closes the suggestion view.
     */
    private NormalSearchView.SearchActionListener searchViewListener;

    /**
     * The arguments are read back in onCreate, and a true flag later makes prepareRequestParams
     * skip the network request.
     */
    public static AutoCompleteFragment newInstance(boolean from, String keyword) {
        AutoCompleteFragment fragment = new AutoCompleteFragment();
        fragment.putArguments(from, keyword);
        return fragment;
    }

    /**
     * Tries in order: close through the search listener, else report failure to the launch
     * callback, else only log.
     */
    private void showHotPage() {
        if (searchViewListener != null) {
            searchViewListener.onSearchClosed();
        } else if (autoCompleteCallback != null) {
            autoCompleteCallback.onFailure();
        } else {
            SearchCategory.SEARCH.e(TAG, "couldn't show hot page.");
        }
    }

    /**
     * These keys must match the ones onCreate reads.
     */
    private void putArguments(boolean from, String keyword) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("param_key", from);
        bundle.putString("param_keyword", keyword);
        setArguments(bundle);
    }

    /**
     * 绑定搜索返回数据
     */
    private void bindToView() {
        // Both are set up in onCreateView, so binding before the view exists only logs.
        if (autoCompleteAdapter == null || listView == null) {
            SearchCategory.SEARCH.d(TAG, "bindToView mAutoCompleteTextAdapter || listView is null.");
            return;
        }
        // Clearing before the null check means a missing response leaves the adapter empty and
        // keywordsBuilder empty but not null.
        filteredList.clear();
        autoCompleteAdapter.clearResults();
        autoCompleteAdapter.setKeyword(keyword);
        autoCompleteAdapter.setViewMode(domainId);

        keywordsBuilder = new StringBuilder();
        if (autoCompleteResBean == null) {
            return;
        }

        // The call order fixes the row order: apps, then keywords, then at most one layout card,
        // then series keywords.
        addAppItems();
        addKeywordItems();
        addLayoutItems();
        addSeriesKeywordItems();

        // onDataChanged and the scroll to top happen only when at least one row was added.
        if (!autoCompleteAdapter.isResultListEmpty()) {
            filteredList.addAll(autoCompleteAdapter.getResultList());
            autoCompleteAdapter.onDataChanged();
            listView.scrollToTop();
        } else {
            SearchCategory.SEARCH.d(TAG, "bindToView mFilteredList  is empty.");
        }
    }

    /**
     * Adds one row per non-null app. The last index is selected only when there are no keywords
     * and it is not the case that layout is empty while series keywords exist. Example: 3 apps, no
     * keywords and a valid layout select index 2; 3 apps, no keywords, no layout and one series
     * keyword select none.
     */
    private void addAppItems() {
        if (CollectionUtils.isEmpty(autoCompleteResBean.getAppList_())) {
            return;
        }
        boolean isEmptyKeyWord = CollectionUtils.isEmpty(autoCompleteResBean.getRtnKeywords_());
        boolean isEmptyKeyWordSeries = CollectionUtils.isEmpty(autoCompleteResBean.getRtnKeywordseris2());
        boolean isDateEmpty = isLayoutDataEmpty(autoCompleteResBean);
        SearchResultItem item;
        for (int i = 0; i < autoCompleteResBean.getAppList_().size(); ++i) {
            AppInfoBean tmpBean = autoCompleteResBean.getAppList_().get(i);
            if (tmpBean == null) {
                continue;
            }
            item = new SearchResultItem();
            item.setAppInfo(tmpBean);
            if (!isEmptyKeyWord) {
                item.setSelected(false);
            } else {
                if (isDateEmpty) {
                    if (!isEmptyKeyWordSeries) {
                        item.setSelected(false);
                    } else {
                        // The size includes null entries, so a null last entry leaves no app row
                        // selected.
                        item.setSelected(i == autoCompleteResBean.getAppList_().size() - 1);
                    }
                } else {
                    item.setSelected(i == autoCompleteResBean.getAppList_().size() - 1);
                }
            }
            AutoCompleteUtils.appendQuotedField(keywordsBuilder, tmpBean.getName_());
            autoCompleteAdapter.addResult(item);
        }
    }

    /**
     * Adds keyword rows tagged with position 1, skipping null or blank keywords. The last index is
     * selected unless layout data is empty and series keywords exist. Example: 2 keywords with a
     * valid layout select index 1, but with no layout and one series keyword neither is selected.
     */
    private void addKeywordItems() {
        if (CollectionUtils.isEmpty(autoCompleteResBean.getRtnKeywords_())) {
            return;
        }
        SearchResultItem item;
        for (int j = 0; j < autoCompleteResBean.getRtnKeywords_().size(); j++) {
            KeywordInfo keywordInfo = autoCompleteResBean.getRtnKeywords_().get(j);
            if (keywordInfo == null || TextUtils.isEmpty(keywordInfo.getKeyword_())) {
                continue;
            }
            item = new SearchResultItem();
            item.setKeywordInfo(keywordInfo);
            item.setPosition(1);
            if (isLayoutDataEmpty(autoCompleteResBean)) {
                if (!CollectionUtils.isEmpty(autoCompleteResBean.getRtnKeywordseris2())) {
                    item.setSelected(false);
                } else {
                    item.setSelected(j == autoCompleteResBean.getRtnKeywords_().size() - 1);
                }
            } else {
                item.setSelected(j == autoCompleteResBean.getRtnKeywords_().size() - 1);
            }
            autoCompleteAdapter.addResult(item);
            AutoCompleteUtils.appendQuotedField(keywordsBuilder, keywordInfo.getKeyword_());
        }
    }

    /**
     * Series keyword rows are tagged with position 2, and the last index is always selected; a
     * blank last entry means no series row is selected.
     */
    private void addSeriesKeywordItems() {
        if (CollectionUtils.isEmpty(autoCompleteResBean.getRtnKeywordseris2())) {
            return;
        }
        for (int j = 0; j < autoCompleteResBean.getRtnKeywordseris2().size(); j++) {
            KeywordInfo keywordInfo = autoCompleteResBean.getRtnKeywordseris2().get(j);
            if (keywordInfo == null || TextUtils.isEmpty(keywordInfo.getKeyword_())) {
                continue;
            }
            SearchResultItem item = new SearchResultItem();
            item.setPosition(2);
            item.setKeywordInfo(keywordInfo);
            item.setSelected(j == autoCompleteResBean.getRtnKeywordseris2().size() - 1);
            autoCompleteAdapter.addResult(item);
            AutoCompleteUtils.appendQuotedField(keywordsBuilder, keywordInfo.getKeyword_());
        }
    }

    /**
     * Only the first layout entry becomes a row. The adapter's layout data is set to null
     * otherwise, so a layout from an earlier bind does not carry over.
     */
    private void addLayoutItems() {
        BaseDetailResponse.LayoutData<CardBean> layoutData = null;
        if (!isLayoutDataEmpty(autoCompleteResBean)) {
            SearchResultItem item = new SearchResultItem();
            layoutData = autoCompleteResBean.getLayoutData_().get(0);
            item.setLayoutData(layoutData);
            autoCompleteAdapter.addResult(item);
        }
        autoCompleteAdapter.setLayoutData(layoutData);
    }

    /**
     * Only the first entry is checked: the layout counts as empty when the list is null or empty,
     * when its first entry is null, or when CardFactory knows no card type for its layout name
     * (returns -1).
     */
    private boolean isLayoutDataEmpty(AutoCompleteResBean bean) {
        if (!CollectionUtils.isEmpty(bean.getLayoutData_())) {
            List<BaseDetailResponse.LayoutData<CardBean>> list = bean.getLayoutData_();
            if (!CollectionUtils.isEmpty(list)) {
                BaseDetailResponse.LayoutData<CardBean> layoutData = list.get(0);
                if (layoutData == null || CardFactory.getCardTypeByName(layoutData.getLayoutName_()) == -1) {
                    SearchCategory.SEARCH.d(TAG, "getLayoutData_ is empty");
                    return true;
                }
                SearchCategory.SEARCH.d(TAG, "getLayoutData_ card name:" + layoutData.getLayoutName_());
                return false;
            }
        }
        SearchCategory.SEARCH.d(TAG, "getLayoutData_ is empty");
        return true;
    }

    /**
     * 打开详情页
     */
    private void openDetail(String appId) {
        // An empty id does nothing. The card dispatcher gets the first try, and the detail
        // activity opens only when dispatch returns false.
        if (!TextUtils.isEmpty(appId)) {
            BaseCardBean cardBean = new BaseCardBean();
            cardBean.setDetailId_(appId);
            if (!CardActionDispatcher.getInstance().dispatchCard(getActivity(), cardBean)) {
                // 分发失败时打开详情页
                AutoCompleteUtils.jumpDetailActivity(getActivity(), null, appId, sourceTag);
            }
        }
    }

    @Override
    protected void unregisterReceivers() {
        super.unregisterReceivers();
        ActivityUtil.unregisterReceiverSafely(getActivity(), dataChangeReceiver);
    }

    @Override
    public List<CardBean> loadCards(String url, String cacheFileName) {
        // 联想页实现自己的Card的加载策略
        if (autoCompleteResBean != null
            && !CollectionUtils.isEmpty(autoCompleteResBean.getLayoutData_())
            && autoCompleteResBean.getLayoutData_().get(0) != null) {
            return autoCompleteResBean.getLayoutData_().get(0).getDataList();
        }
        return new ArrayList<>();
    }

    @Override
    @Nullable
    public Lifecycle getHostLifecycle() {
        return lifecycleOwner;
    }

    @Override
    public boolean dispatchCompleted(TaskFragment fragment, TaskFragment.ResultPair resultPair) {
        ResponseBean responseBean = resultPair.response;
        // Other response types are rejected without marking data ready.
        if (!(responseBean instanceof AutoCompleteResBean)) {
            SearchCategory.SEARCH.e(TAG, "not AutoCompleteResBean:");
            return false;
        }
        AutoCompleteResBean response = (AutoCompleteResBean) responseBean;
        // 返回值回来时标记数据已就绪
        setDataReady(true);
        // Responses arriving after an empty-keyword launch or onDestroy are dropped here.
        if (!isRequesting) {
            return false;
        }
        // Only return code 0 is stored; any other code keeps the previous response and shows the
        // hot page.
        if (response.getRtnCode_() == 0) {
            autoCompleteResBean = response;
            // Layout data or series keywords alone do not count: such a response is stored but
            // leads to the hot page.
            if (!CollectionUtils.isEmpty(autoCompleteResBean.getAppList_())
                || !CollectionUtils.isEmpty(autoCompleteResBean.getRtnKeywords_())) {
                // With isAdded() false, binding is handed to the launch callback instead of this view.
                if (isAdded()) {
                    bindToView();
                } else {
                    autoCompleteCallback.onSuccess(fragment);
                }
            } else {
                if (keywordsBuilder != null) {
                    keywordsBuilder = null;
                }
                showHotPage();
                return false;
            }
        } else {
            showHotPage();
        }
        SearchCategory.SEARCH.i(TAG, "performance automation log, QuickSearch show.");
        // Every path returns false.
        return false;
    }

    @Override
    protected void registerReceivers() {
        // Listens for the action named by ReceiverNames; unregisterReceivers removes the same
        // receiver.
        IntentFilter intentFilter = new IntentFilter(ReceiverNames.getReceiverName());
        ActivityUtil.registerReceiverSafely(getActivity(), intentFilter, dataChangeReceiver);
    }

    @Override
    public void prepareRequestParams(TaskFragment fragment, List<BaseRequestBean> params) {
        // When skipped, no request is added, data is marked ready and loading is dismissed at
        // once, so the view binds whatever response is already held.
        if (isFromSearchPage || FontScaleUtils.isAgeAdapterMode(ApplicationWrapper.getInstance().getContext())) {
            setDataReady(true);
            dismissLoading(0);
            return;
        }
        AutoCompleteReqBean quickSearchReqBean = new AutoCompleteReqBean(keyword, domainId);
        params.add(quickSearchReqBean);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The saved orientation is compared with the current one, and a change is reported with
        // cacheId before super.onActivityCreated runs.
        if (savedInstanceState != null) {
            SafeBundle safeIntent = new SafeBundle(savedInstanceState);
            if (getOrientation() != safeIntent.getInt("Key_Configuration")) {
                // 横竖屏发生变化时丢弃缓存数据
                Utils.reportConfigurationChange(this.getClass().getSimpleName(), cacheId);
            }
        }
        super.onActivityCreated(savedInstanceState);
        // The adapter exists only if onCreateView has already run.
        if (autoCompleteAdapter != null) {
            autoCompleteAdapter.setActivity(getActivity());
        }
    }

    @Override
    public void onPageShown() {
        // Marks the page as selected before the base class handles the page being shown.
        if (selectedLiveData != null) {
            selectedLiveData.setValue(Boolean.TRUE);
        }
        super.onPageShown();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof NormalSearchView.SearchActionListener) {
            searchViewListener = (NormalSearchView.SearchActionListener) activity;
        }

        // Overrides the configured default with the activity type; a later launchTaskFragment
        // replaces it again.
        domainId = AppInfoUtils.getActivityType(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Starts ready, so a view created before any launch binds at once, and with no response it
        // shows an empty list.
        setDataReady(true);
        Bundle args = getArguments();
        SafeBundle mSafeIntent = new SafeBundle(args);
        isFromSearchPage = mSafeIntent.getBoolean("param_key");
        // A keyword set by launchTaskFragment before onCreate takes priority over the argument.
        if (TextUtils.isEmpty(this.keyword)) {
            this.keyword = mSafeIntent.getString("param_keyword");
        }
        // Must exist before any bindToView call, which clears and refills it.
        filteredList = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitHook() {
        // 不需要实现
    }

    /**
     * 创建视图并绑定联想列表适配器
     *
     * @param inflater inflater
     * @param container parent
     * @param savedInstanceState savedInstanceState
     * @return view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class creates rootView and listView, which the steps below configure.
        super.onCreateView(inflater, container, savedInstanceState);
        autoCompleteAdapter = new SearchAutoCompleteAdapter(getActivity(), cardDataProvider);
        autoCompleteAdapter.setCardEventListener(this);
        autoCompleteAdapter.setSearchListener(searchViewListener);
        // The fragment itself serves as the card event listener and visibility callback for the
        // adapter.
        autoCompleteAdapter.setVisibleItem(this);
        autoCompleteAdapter.setLifecycle(getLifecycle());

        if (listView != null) {
            listView.setNeedFootView(false);
            listView.setAdapter(autoCompleteAdapter);
            listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    AutoCompleteFragment.this.onScrollStateChanged2(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
            listView.setOnItemClickListener(new SearchItemClickListener());
            // The keyboard helper is registered as a layout listener so list layout changes reach
            // it.
            layoutChangeHelper = new KeyboardLayoutListener(listView, this);
            listView.addOnLayoutChangeListener(layoutChangeHelper);
            listView.scrollToTop();
        }
        // Data is not ready while a launched request is pending; dispatchCompleted binds it later
        // instead.
        if (isDataReady()) {
            bindToView();
        }
        // Recorded so onSaveInstanceState can save it for the check in onActivityCreated.
        this.orientation = getOrientation();
        return rootView;
    }

    /**
     * Also refreshes the orientation field as a side effect whenever the fragment is added.
     */
    private int getOrientation() {
        if (isAdded()) {
            // Falls back to the last stored value when isAdded() is false.
            orientation = getResources().getConfiguration().orientation;
        }
        return orientation;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the flag cleared, dispatchCompleted drops any response that is still in flight.
        isRequesting = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reports only when at least one name was collected; the last character of the built
        // string is cut off before it goes into the exposure map.
        if (keywordsBuilder != null && keywordsBuilder.length() > 0) {
            String keyWordName = keywordsBuilder.toString();
            keyWordName = keyWordName.substring(0, keywordsBuilder.length() - 1);
            // 联想词曝光
            AnalyticsUtils.onEventWithMap("250401",
                AutoCompleteUtils.buildAutoWordMap(keyWordName, domainId));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener stops later clicks and responses from reaching the activity being
        // detached.
        searchViewListener = null;
        if (listView != null) {
            listView.removeOnLayoutChangeListener(this);
        }
    }

    @Override
    public void onScrollStateChanged2(RecyclerView rv, int newState) {
        // State 1 is RecyclerView's dragging state, so the keyboard hides as soon as the user
        // starts dragging the list.
        if (newState == 1) {
            // 滑动中关闭输入法
            UiHelper.hideSoftInput(rv.getContext(), rv);
        }
    }

    /**
     * Task code 13 on a free app in an installable button state also starts a search. It uses the
     * bean's search word when present, otherwise its name. Example: name "Chess" with no search
     * word calls onSearch("Chess", "Chess?searchFlag=qSearch_app", false, false). The base
     * handling always runs afterwards.
     */
    @Override
    public void onLoadResult(int taskCode, BaseCardHolder holder) {
        SearchCategory.SEARCH.d(TAG, "eventType:" + taskCode);
        CardBean bean = holder.getCardBean();
        boolean isInstallBtn = false;
        if (holder instanceof BaseDistCard) {
            isInstallBtn = isInstallButtonCard((BaseDistCard) holder);
        }
        if (taskCode == 13 && isInstallBtn) {
            // 点击安装联想词
            String keyword = null;
            if (!(bean instanceof OrderAppCardBean)
                || TextUtils.isEmpty(((OrderAppCardBean) bean).getSearchWord())) {
                keyword = bean.getName_();
            } else {
                keyword = ((OrderAppCardBean) bean).getSearchWord();
            }
            if (searchViewListener != null && keyword != null) {
                String detail = keyword + "?searchFlag=qSearch_app";
                searchViewListener.onSearch(keyword, detail, false, false);
            }
        }
        super.onLoadResult(taskCode, holder);
    }

    /**
     * Must be called by the host before getHostLifecycle returns anything but null.
     */
    public void setLifecycleOwner(Lifecycle lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * The parameters are stored even on the early returns below, so a later response or hot-page
     * fallback uses the newest keyword and callback.
     */
    @Override
    public void launchTaskFragment(int domainId, String searchKeyword, boolean isFromSearchPage,
        TaskFragmentLauncher.LaunchCallback launchCallback) {
        this.keyword = searchKeyword;
        this.isFromSearchPage = isFromSearchPage;
        this.autoCompleteCallback = launchCallback;
        this.domainId = domainId;

        // An empty keyword stops any request and shows the hot page.
        if (TextUtils.isEmpty(searchKeyword)) {
            isRequesting = false;
            showHotPage();
            return;
        }
        // While a request is in flight, refresh cancels it and issues a new one with the updated
        // keyword.
        if (isRequesting) {
            refresh();
            return;
        }
        // Marking data not ready keeps onCreateView from binding until the response arrives.
        setDataReady(false);
        isRequesting = true;
        SearchCategory.SEARCH.d(TAG, "incrementalSearch key word:" + keyword);
        execute();
    }

    @Override
    public void refresh() {
        SearchCategory.SEARCH.d(TAG, "on refresh");
        // The current server task is dismissed on a background thread before the new request runs.
        BackgroundExecutor.INSTANCE.execute(new TaskFragment.DismissBlock(this.serverTask));
        execute();
    }

    /**
     * Finds the download button's declared field named "cardBean" by reflection and stops at the
     * first match. The card counts only when that bean exists and is not a paid app, and the
     * button is in one of the five download or upgrade states. A missing field makes the result
     * false.
     */
    private boolean isInstallButtonCard(BaseDistCard baseCard) {
        ButtonState mButtonType = baseCard.getButtonType();
        java.lang.reflect.Field[] fields = baseCard.getDownloadButton().getClass().getDeclaredFields();
        BaseDistCardBean baseDistCardBean = null;
        for (int i = 0; i < fields.length; i++) {
            try {
                java.lang.reflect.Field field = fields[i];
                field.setAccessible(true);
                String memberName = field.getName();
                if (memberName.equals("cardBean")) {
                    baseDistCardBean = (BaseDistCardBean) field.get(baseCard.getDownloadButton());
                    break;
                }
            } catch (IllegalAccessException e) {
                SearchCategory.SEARCH.d(TAG, e.toString());
            }
        }
        if (baseDistCardBean != null) {
            SearchCategory.SEARCH.d(TAG, "isPayApp:" + baseDistCardBean.isPayApp());
        }
        boolean isFreeApp = baseDistCardBean != null ? !baseDistCardBean.isPayApp() : false;
        boolean isInstallState = mButtonType == ButtonState.DOWNLOAD_APP
            || mButtonType == ButtonState.SMART_UPGRADE_APP
            || mButtonType == ButtonState.UPGRADE_APP
            || mButtonType == ButtonState.RESUME_DONWLOAD_APP
            || mButtonType == ButtonState.RESERVE_DOWNLOAD_APP;

        return isFreeApp && isInstallState;
    }

    /**
     * 记录联想卡片点击
     */
    private void reportDetailClick(String detailId) {
        // An empty id is ignored; otherwise a bean carrying only the detail id is logged as a
        // click exposure for the current domain.
        if (!TextUtils.isEmpty(detailId)) {
            BaseCardBean cardBean = new BaseCardBean();
            cardBean.setDetailId_(detailId);
            ExposureManager2.getInstance().addClickExposure(domainId, cardBean);
        }
    }

    /**
     * 列表项点击事件监听器
     */
    private class SearchItemClickListener implements BaseCardAdapter.OnItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            SearchCategory.SEARCH.d(TAG, "SearchOnItemClickListener:" + position);
            SearchResultItem item = autoCompleteAdapter.getResult(position);
            if (item == null) {
                return;
            }

            AppInfoBean appInfo = item.getAppInfo();
            if (appInfo == null) {
                final KeywordInfo keywordInfo = item.getKeywordInfo();
                if (keywordInfo == null || TextUtils.isEmpty(keywordInfo.getKeyword_())) {
                    return;
                }

                // 联想词点击
                AnalyticsUtils.onEventWithMap("searchfillword_click",
                    AutoCompleteUtils.buildFillWordMap(keywordInfo.getKeyword_(), keyword, position, domainId));
                // Posted to the handler of the calling thread, so opening details or searching
                // runs only after this click handler and its reporting below have finished.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (keywordInfo != null) {
                            // Type 1 opens the detail id; any other type searches, preferring the
                            // search word over the display keyword.
                            if (keywordInfo.getType_() == 1) {
                                // 类型为1时打开详情页
                                openDetail(keywordInfo.getDetailId_());
                            } else if (searchViewListener != null) {
                                // 关键词搜索
                                String searchWord = TextUtils.isEmpty(keywordInfo.getSearchWord()) ? keywordInfo
                                    .getKeyword_() : keywordInfo.getSearchWord();
                                searchViewListener.onSearch(searchWord, keywordInfo.getDetailId_(), false, true);
                            }
                        }
                    }
                });

                // The server report and click exposure are sent only when the keyword has a detail
                // id.
                if (!TextUtils.isEmpty(keywordInfo.getDetailId_())) {
                    // 埋点上报
                    BaseRequestBean requestBean = OperReportRequest.newInstance(
                        "12", keywordInfo.getDetailId_(),
                        AppInfoUtils.getActivityType(getActivity()));
                    ServerAgent.invokeServer(requestBean, null);
                    reportDetailClick(keywordInfo.getDetailId_());
                }
            } else {
                AnalyticsUtils.onEventWithMap("searchfillword_click",
                    AutoCompleteUtils.buildFillWordMap(appInfo.getName_(), keyword, position, domainId));
                reportDetailClick(appInfo.getDetailId_());
                AutoCompleteUtils.loadAppDetail(getActivity(), appInfo, sourceTag);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes through a SafeBundle wrapping outState; the value is the orientation field from
        // the last getOrientation call.
        SafeBundle safeIntent = new SafeBundle(outState);
        safeIntent.putInt("Key_Configuration", orientation);
    }
}
