/*
 * Runs the search page: a search bar on top and one fragment container below that switches among
 * hot-word or recommendation content, auto-complete suggestions and search results.
 * NormalSearchView calls back into the SearchActionListener methods, which set dataStatus (1 hot
 * words, 2 suggestions, 3 results) and swap the container's fragment. onCreate reads the launch
 * protocol, then any saved bundle, and uses dataStatus to rebuild the same page after recreation.
 * Card data providers live in cardProviders, which a ProviderMapHolder carries across
 * configuration changes. Optional shared-element window transitions and three listener classes
 * animate the bar on entry and exit.
 */
package com.huawei.appgallery.search.ui;

import android.app.ActionBar;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.BaseListFragment;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.uikit.ContractFragment;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry;
import com.huawei.appgallery.foundation.ui.framework.uikit.TabRegistry;
import com.huawei.appgallery.search.api.ISearchActivityProtocol;
import com.huawei.appgallery.search.ui.provider.ProviderMap;
import com.huawei.appgallery.search.ui.provider.ProviderMapHolder;
import com.huawei.appgallery.search.ui.widget.NormalSearchView;
import com.huawei.appgallery.search.ui.widget.SearchHistorySharedPreference;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.hmf.annotation.ActivityDefine;
import com.huawei.hmf.services.ui.ActivityModuleDelegate;
import com.tortetia.litegames.ColorIds;
import com.tortetia.litegames.ConfigChangeListener;
import com.tortetia.litegames.DrawableIds;
import com.tortetia.litegames.LayoutIds;
import com.tortetia.litegames.MainThreadHelper;
import com.tortetia.litegames.ResourceIds6;
import com.tortetia.litegames.ScreenWidthTracker;
import com.tortetia.litegames.SearchCategory;
import com.tortetia.litegames.StringIds;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.TabDataCache;
import com.tortetia.litegames.TaskFragmentLauncher;
import com.huawei.appmarket.framework.analytic.step.AnalyticStep;
import com.tortetia.litegames.UiHelper;
import com.tortetia.litegames.VersionReporter;
import com.tortetia.litegames.ViewIds;
import com.tortetia.litegames.ViewUtils;
import com.tortetia.litegames.WindowUiUtils;
import com.tortetia.litegames.AnalyticsUtils;

import java.lang.ref.WeakReference;

/**
 * 通过搜索栏查询功能及查询结果展示
 */
@ActivityDefine(alias = "Search", protocol = ISearchActivityProtocol.class)
public class BaseSearchActivity extends BaseActivity
        implements NormalSearchView.SearchActionListener, ConfigChangeListener,
        BaseListFragment.ListFragmentHost {
    /**
     * Set from AnalyticsUtils.now() in onResume; onPause uses it both for the duration event and
     * to decide whether to report the version event.
     */
    protected long pageStartTime;
    private ISearchActivityProtocol protocol;
    private AutoCompleteFragment autoCompleteFragment;
    private Fragment hotWordFragment;
    private Fragment currentFragment;
    private NormalSearchView searchView;
    /**
     * True only after recreation from a bundle, because onSaveInstanceState writes true. It makes
     * the next showHotWordFragment attach through TaskFragment.show instead of replace, and its
     * value at startup sets restoreHotWordOnBack.
     */
    private boolean hotFragStatus;
    private String currentKeyword;
    private String keywordDetailId;
    private String intentKeyword = "";
    private String traceId = "";
    private boolean fromMain = false;
    private int keywordActionType;
    /**
     * Which page the container shows: 0 nothing yet, 1 hot words, 2 suggestions, 3 results. It is
     * saved and read back so restoreSearchState can rebuild the same page.
     */
    private int dataStatus = 0;
    private String domainId = "";
    private String hintValue;
    private boolean notRequestHotWord;
    private boolean notRequestAuto;
    private boolean forumSearch;
    private boolean showDefaultHint;
    private String scheme;
    private boolean searchPostOnly;
    private int forumSectionId;
    // 一次性传递到结果页面的参数
    private String pendingSearchParam = "";
    /**
     * Set by onHintClicked and used only as a flag. When non-empty, doSearchAction passes
     * keywordActionType to the result request and resets this to empty, so the action type reaches
     * a single search.
     */
    private String pendingActionParam = "";
    private String searchSchema;
    private String searchRecommendUri;

    // 是否使用转场动画
    private boolean needTransition = false;
    // 当前页面是否还原主页面
    private boolean restoreHotWordOnBack = true;

    private View focusView;
    private ScreenWidthTracker keyboardHelper;
    /**
     * Wall-clock time of the latest onResume; setKeyboardVisible ignores unforced changes within
     * 1000 ms after it.
     */
    private long resumeTimeMillis;
    private boolean keyboardShown = true; // true为键盘打开
    /**
     * Object handed to the framework across configuration changes. restoreRetainedData creates or
     * adopts it, and onRetainCustomNonConfigurationInstance refreshes its map before returning it.
     */
    private ProviderMapHolder retainedHolder;
    /**
     * 保存card的ID和数据
     */
    private ProviderMap<Integer> cardProviders = new ProviderMap<>();

    /**
     * Supplies the launch protocol that onCreate reads.
     */
    private ActivityModuleDelegate moduleDelegate = ActivityModuleDelegate.create(this);
    /**
     * Fragment name used for the LaunchRequest when the recommend URI starts with gss.
     */
    private String cardListFragmentName = "cardlist_fragment";
    private boolean subtitleTransition;

    /**
     * True only between onResume and onPause, and onCreate also clears it. While it is true, page
     * switches add analytic steps.
     */
    private boolean traceEnabled = false;

    /**
     * True when a ProviderMapHolder survived a configuration change. Together with dataStatus 2,
     * it tells the search view to take suggestion data from persisted state.
     */
    private boolean retainedData = false;

    static {
        // Runs once when the class loads, before any instance exists, so card nodes, icons and
        // fragment routes are registered before the first LaunchRequest is resolved.
        SearchCardNodeRegistry.registerCardNodes();
        SearchDefaultIcons.initDefaultIcons();

        // The six result tab URIs below map to SearchResultFragment through the BaseResultAppList
        // name, which showSearchResultFragment launches.
        ProtocolRegistry.registerFragment("BaseResultAppList", SearchResultFragment.class);
        TabRegistry.register("searchApp", "BaseResultAppList");
        TabRegistry.register("searchContent", "BaseResultAppList");
        TabRegistry.register("searchForum", "BaseResultAppList");
        TabRegistry.register("searchPost", "BaseResultAppList");
        TabRegistry.register("searchWish", "BaseResultAppList");
        TabRegistry.register("searchEvent", "BaseResultAppList");

        // 注册关联关系
        ProtocolRegistry.registerFragment("BaseHotSearch", HotWordFragment.class);
        // Both hot-search URIs resolve to HotWordFragment. showHotWordFragment launches this name
        // for any recommend URI that does not start with gss, and also when there is no URI.
        TabRegistry.register("hotsearch", "BaseHotSearch");
        TabRegistry.register("hotsearchContent", "BaseHotSearch");
    }

    // 返回时的共享元素转场监听
    private static class ReturnBackgroundListener implements Transition.TransitionListener {
        /**
         * Held weakly so a listener still attached to the window transition does not keep the
         * search view reachable; each helper checks for a cleared reference.
         */
        private WeakReference<NormalSearchView> searchViewRef;

        public ReturnBackgroundListener(NormalSearchView normalSearchView) {
            searchViewRef = new WeakReference<>(normalSearchView);
        }

        @Override
        public void onTransitionStart(Transition transition) {
            // Posted through a Handler on the calling thread's Looper, so the background change
            // runs after this transition callback returns.
            new Handler().post(() -> setSearchBarBackground());
        }

        @Override
        public void onTransitionEnd(Transition transition) {
            new Handler().post(() -> setTitleBackground());
            // onBackPressed adds a new instance on each back press with subtitle transitions;
            // removing itself keeps callbacks from piling up on the shared return transition.
            transition.removeListener(this);
        }

        @Override
        public void onTransitionCancel(Transition transition) {}

        @Override
        public void onTransitionPause(Transition transition) {}

        @Override
        public void onTransitionResume(Transition transition) {}

        /**
         * 设置标题栏背景
         */
        private void setTitleBackground() {
            // Gives the title bar the same drawable that the search bar layout received at
            // transition start.
            if (null != searchViewRef) {
                NormalSearchView searchView = searchViewRef.get();
                if (null == searchView) {
                    return;
                }
                View searchLayout = searchView.findViewById(ViewIds.titleBar);
                if (null != searchLayout) {
                    searchLayout.setBackgroundResource(DrawableIds.searchBarBackground);
                }
            }
        }

        /**
         * 设置搜索栏背景
         */
        private void setSearchBarBackground() {
            if (null != searchViewRef) {
                NormalSearchView searchView = searchViewRef.get();
                if (null == searchView) {
                    return;
                }
                View searchLayout = searchView.findViewById(ViewIds.searchBarLayout);
                if (null != searchLayout) {
                    searchLayout.setBackgroundResource(DrawableIds.searchBarBackground);
                }
            }
        }
    }

    // 进入时的共享元素转场监听
    private static class EnterTransitionListener implements Transition.TransitionListener {
        private WeakReference<NormalSearchView> searchViewRef;

        public EnterTransitionListener(NormalSearchView normalSearchView) {
            searchViewRef = new WeakReference<>(normalSearchView);
        }

        @Override
        public void onTransitionStart(Transition transition) {
            new Handler().post(() -> setSearchBarBackground());
        }

        @Override
        public void onTransitionEnd(Transition transition) {
            if (null != searchViewRef) {
                NormalSearchView searchView = searchViewRef.get();
                if (null != searchView) {
                    // Search focus is requested only after the shared element enter transition has
                    // ended.
                    searchView.requestSearchFocus();
                }
            }
            transition.removeListener(this);
        }

        @Override
        public void onTransitionCancel(Transition transition) {}

        @Override
        public void onTransitionPause(Transition transition) {}

        @Override
        public void onTransitionResume(Transition transition) {}

        /**
         * 设置搜索栏背景
         */
        private void setSearchBarBackground() {
            if (null != searchViewRef) {
                NormalSearchView searchView = searchViewRef.get();
                if (null == searchView) {
                    return;
                }
                View searchLayout = searchView.findViewById(ViewIds.searchBarLayout);
                if (null != searchLayout) {
                    searchLayout.setBackgroundResource(DrawableIds.searchBarBackground);
                }
            }
        }
    }

    /**
     * Attached to the return fade in setupSearchBarTransition; when that fade ends it hides the
     * back and search icons of the search view.
     */
    private static class SearchBarHideListener implements Transition.TransitionListener {
        private WeakReference<NormalSearchView> searchViewRef;

        public SearchBarHideListener(NormalSearchView normalSearchView) {
            searchViewRef = new WeakReference<>(normalSearchView);
        }

        @Override
        public void onTransitionStart(Transition transition) {}

        @Override
        public void onTransitionEnd(Transition transition) {
            if (null != searchViewRef) {
                NormalSearchView searchView = searchViewRef.get();
                if (null == searchView) {
                    return;
                }
                View backImg = searchView.findViewById(ViewIds.backIcon);
                View searchImg = searchView.findViewById(ViewIds.searchImage);
                if (null != backImg) {
                    backImg.setVisibility(View.GONE);
                }
                if (null != searchImg) {
                    searchImg.setVisibility(View.GONE);
                }
            }
            transition.removeListener(this);
        }

        @Override
        public void onTransitionCancel(Transition transition) {}

        @Override
        public void onTransitionPause(Transition transition) {}

        @Override
        public void onTransitionResume(Transition transition) {}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        traceEnabled = false;

        boolean needSearch = false;

        // Protocol values are read first. A saved bundle later overwrites most of them, so after
        // recreation the bundle values win.
        protocol = (ISearchActivityProtocol) moduleDelegate.getProtocol();

        if (protocol != null) {
            traceId = protocol.getTraceId();
            intentKeyword = protocol.getIntentKeyword();
            keywordDetailId = protocol.getIntentDetailId();
            fromMain = protocol.getFromMain();
            hintValue = protocol.getHintValue();
            notRequestHotWord = protocol.getNotRequestHotWord();
            notRequestAuto = protocol.getNotRequestAuto();
            showDefaultHint = protocol.isShowDefaultHint();
            scheme = protocol.getScheme();
            domainId = protocol.getDomainId();
            needSearch = protocol.getNeedSearch();
            forumSearch = protocol.isForumSearch();
            searchPostOnly = protocol.isSearchPostOnly();
            forumSectionId = protocol.getForumSectionId();
            keywordActionType = protocol.getKeywordActionType();
            needTransition = protocol.isNeedTransition();
            searchSchema = protocol.getSearchSchema();
            searchRecommendUri = protocol.getSearchRecommendUri();
            subtitleTransition = protocol.getSubtitleToSearchActivityTransition();
        }

        // Transitions are turned off in multi-window mode before the window feature is requested.
        // The transition setup methods, onBackPressed and hideHotWordFragment all check this flag.
        if (ScreenUiHelper.isInMultiWindow(this)) {
            needTransition = false;
        }

        if (needTransition) {
            // requestFeature has to run before content is set, which is why this precedes
            // setupLayout.
            getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        }

        // Must run before setupLayout, because initSearchView reads retainedData and cardProviders
        // may be swapped for the retained map here.
        restoreRetainedData(getLastCustomNonConfigurationInstance());

        if (null != savedInstanceState) {
            dataStatus = savedInstanceState.getInt("DataStatus");
            hotFragStatus = savedInstanceState.getBoolean("HotFragStatus");
            currentKeyword = savedInstanceState.getString("CurrentKeyWord");
            keywordDetailId =
                    savedInstanceState.getString("CurrentKeywordDetailId");
            intentKeyword = savedInstanceState.getString("IntentKeyWord");
            keywordActionType =
                    savedInstanceState.getInt("IntentActionType", 0);
            fromMain = savedInstanceState.getBoolean("IntentFromMain",
                    false);
            hintValue = savedInstanceState.getString("IntentHintValue");
            notRequestHotWord =
                    savedInstanceState.getBoolean("IntentNotReqHotWord");
            notRequestAuto =
                    savedInstanceState.getBoolean("IntentNotReqAuto");
            showDefaultHint =
                    savedInstanceState.getBoolean("IntentShowDefaultHint");
            scheme = savedInstanceState.getString("IntentScheme");
            domainId = savedInstanceState.getString("IntentDomainId");
            forumSearch = savedInstanceState.getBoolean("IntentForumSearch");
            searchPostOnly = savedInstanceState.getBoolean("IntentSearchPostOnly");
            forumSectionId = savedInstanceState.getInt("IntentForumSectionId");
            // Falls back to the current value (true) when the key is absent, which happens when
            // the saved page was not a KeyBoardListeningFragment.
            keyboardShown =
                    savedInstanceState.getBoolean("KeyBoardStatus",
                            keyboardShown);
            searchSchema = savedInstanceState.getString("IntentSearchSchema");
            searchRecommendUri =
                    savedInstanceState.getString("IntentSearchRecommendUri");
            subtitleTransition = savedInstanceState.getBoolean(
                    "IntentSubTitleToSearchActivityTransition");
        } else {
            // On a fresh launch only, clears the cached tab data for hotsearch; a recreated
            // activity keeps it.
            TabDataCache.removeTabData("hotsearch");
        }

        // On a fresh start hotFragStatus is false, so back restores the main page. After
        // recreation it is true, so back finishes directly.
        restoreHotWordOnBack = !hotFragStatus;

        // Builds the views before any page is chosen, since every branch below works through
        // searchView.
        setupLayout();

        // Example: an activity recreated while results showed gets dataStatus 3 from the bundle
        // and searches the saved keyword again. A first launch with needSearch set and keyword
        // "abc" goes straight to results. Anything else shows hot words.
        if (0 != dataStatus) {
            // 恢复重建前的状态
            restoreSearchState();
        } else if (needSearch && !TextUtils.isEmpty(intentKeyword)) {
            // 转入结果页
            onSearch(intentKeyword, keywordDetailId, true, false);
        } else {
            // 不需要搜索，初始化为默认展示
            onQueryCleared();
        }

        focusView = findViewById(ViewIds.focusView);
        keyboardHelper = new ScreenWidthTracker(this);
        keyboardHelper.updateScreenWidth();

        // Restores a hidden keyboard state only after recreation, and uses the force flag so the
        // 1000 ms guard in setKeyboardVisible cannot reject it.
        if (savedInstanceState != null && !keyboardShown) {
            setKeyboardVisible(false, true);
        }

        // Tells the search view whether a hardware keyboard is present at creation.
        updateHardKeyboardState();
    }

    @Override
    protected void onDestroy() {
        // Removes the delayed focus task posted by onResume, so it cannot reach the view after
        // destruction.
        MainThreadHelper.removeCallbacks(hideKeyboardTask);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home button exits directly, skipping the transition handling in
        // onBackPressed. The hot word fragment is released first so its page load is still
        // reported.
        if (item.getItemId() == android.R.id.home) {
            releaseHotWordFragment();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        UiHelper.hideSoftInput(BaseSearchActivity.this, findViewById(android.R.id.content));
        super.onPause();
        // The version event needs at least 1000 between pageStartTime and the wall clock. The
        // duration event is named by whether this activity is the main activity.
        if (System.currentTimeMillis() - pageStartTime >= 1000) {
            VersionReporter.reportVersionEvent("1001");
        }
        AnalyticsUtils.onEventWithDuration(this,
                getString(AppFrameworkUtils.isMainActivity(this) ? StringIds.primaryPageName
                        : StringIds.secondaryPageName),
                pageStartTime);

        // Stops analytic steps from being recorded while the page is not in front.
        traceEnabled = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both timestamps restart on each resume: one feeds the keyboard guard, the other the page
        // duration.
        resumeTimeMillis = System.currentTimeMillis();
        pageStartTime = AnalyticsUtils.now();

        traceEnabled = true;

        // 键盘未打开时先清焦，隐藏键盘，然后延迟请求焦点
        if (!keyboardShown) {
            searchView.getSearchView().clearFocus();
            // hideKeyboardTask runs after 1000 ms and requests search focus on the search view;
            // onDestroy cancels it.
            MainThreadHelper.postDelayed(hideKeyboardTask, 1_000);
        }
    }

    @Nullable
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Stores the current map in the holder before the framework keeps it, so the next instance
        // receives the providers collected here.
        if (retainedHolder != null) {
            retainedHolder.setProviderMap(cardProviders);
        }
        return retainedHolder;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (null != outState) {
            outState.putInt("DataStatus", dataStatus);
            // HotFragStatus is written as true whatever the page, so a recreated activity attaches
            // its first hot word page with TaskFragment.show and finishes on back instead of
            // restoring the main page.
            outState.putBoolean("HotFragStatus", true);
            outState.putString("CurrentKeyWord", currentKeyword);
            outState.putString("CurrentKeywordDetailId",
                    keywordDetailId);
            outState.putString("IntentKeyWord", intentKeyword);
            outState.putInt("IntentActionType", keywordActionType);
            outState.putBoolean("IntentFromMain", fromMain);
            outState.putString("IntentHintValue", hintValue);
            outState.putBoolean("IntentNotReqHotWord", notRequestHotWord);
            outState.putBoolean("IntentNotReqAuto", notRequestAuto);
            outState.putBoolean("IntentShowDefaultHint", showDefaultHint);
            outState.putString("IntentScheme", scheme);
            outState.putString("IntentDomainId", domainId);
            outState.putBoolean("IntentForumSearch", forumSearch);
            outState.putBoolean("IntentSearchPostOnly", searchPostOnly);
            outState.putInt("IntentForumSectionId", forumSectionId);
            outState.putString("IntentSearchSchema", searchSchema);
            outState.putString("IntentSearchRecommendUri", searchRecommendUri);
            outState.putBoolean("IntentSubTitleToSearchActivityTransition",
                    subtitleTransition);
            // Keyboard state is saved only when the current page listens to the keyboard;
            // otherwise onCreate falls back to true.
            if (currentFragment instanceof KeyBoardListeningFragment) {
                outState.putBoolean("KeyBoardStatus",
                        keyboardShown);
            }
        }
        // Exceptions from the framework save are logged instead of propagated.
        try {
            super.onSaveInstanceState(outState);
        } catch (Exception exception) {
            SearchCategory.SEARCH.e("BaseSearchActivity", exception.toString());
        }
    }

    @Override
    public void onQueryCleared() {
        // State 1 is recorded before the page switch, so a later save restores the hot word page.
        // intentKeyword is passed as the first hint candidate.
        dataStatus = 1;
        showHotWordView(intentKeyword);
    }

    @Override
    public void onSearchClosed() {
        // Closing the search behaves exactly like clearing the query.
        onQueryCleared();
    }

    @Override
    public void onQueryChanged(final String keyword) {
        dataStatus = 2;
        currentKeyword = keyword;
        // The assignment inside the condition runs only when the field is null. A fragment the
        // manager restored under the tag is therefore reused before a new one is created.
        boolean isFragmentNull = (autoCompleteFragment == null)
                && (autoCompleteFragment =
                (AutoCompleteFragment) getSupportFragmentManager().findFragmentByTag("AutoCompleteFragmentTag")) == null;
        if (isFragmentNull) {
            autoCompleteFragment = AutoCompleteFragment.newInstance(notRequestAuto, keyword);
            autoCompleteFragment.setLifecycleOwner(getLifecycle());
        }

        if (null != autoCompleteFragment) {
            // Suggestions load asynchronously through the launcher. If castTo yields null, nothing
            // is shown and dataStatus stays 2.
            TaskFragmentLauncher launcher = (TaskFragmentLauncher) autoCompleteFragment
                    .castTo(TaskFragmentLauncher.class);
            if (launcher != null) {
                launcher.launchTaskFragment(AppFrameworkUtils.getServiceType(this),
                        keyword, notRequestAuto, new TaskFragmentLauncher.LaunchCallback() {
                            @Override
                            public void onSuccess(TaskFragment fragment) {
                                // The callback can arrive after the user has searched or cleared.
                                // If dataStatus is no longer 2, the fragment is discarded instead
                                // of replacing the newer page, and the next query builds a new
                                // one.
                                if (2 == dataStatus) {
                                    if (traceEnabled
                                            && !(currentFragment
                                            instanceof AutoCompleteFragment)) {
                                        AnalyticStep.addStep("AutoCompleteFragment bindToView");
                                    }
                                    // Prunes providers before the switch so only the entry under
                                    // key 101 survives.
                                    keepCardProvider();
                                    FragmentTransaction transaction =
                                            getSupportFragmentManager().beginTransaction();
                                    transaction.replace(ViewIds.fragmentContainer, autoCompleteFragment,
                                            "AutoCompleteFragmentTag");
                                    transaction.commitAllowingStateLoss();
                                    currentFragment = autoCompleteFragment;
                                } else {
                                    autoCompleteFragment = null;
                                }
                            }

                            @Override
                            public void onFailure() {
                                // When suggestions fail to load, the hot word page is shown and
                                // dataStatus returns to 1.
                                onQueryCleared();
                            }
                        });
            }
        }
    }

    @Override
    public void onSearch(String keyword, String detailId, boolean isHistory,
                         boolean isSimpleSearch) {
        dataStatus = 3;
        currentKeyword = keyword;

        String inputKey = "";
        // The typed text is read before setQuery replaces it with the keyword. For a simple
        // search, inputKey therefore holds what the user typed; otherwise it stays empty.
        if (null != searchView && searchView.getSearchView() != null) {
            // 搜索输入
            if (isSimpleSearch) {
                inputKey = String.valueOf(searchView.getSearchView().getQuery());
            }
            searchView.setmIsToResult(true);
            // 清除焦点，收起输入法
            searchView.getSearchView().clearFocus();
            // Puts the chosen keyword into the bar. The result page itself comes from
            // doSearchAction below.
            searchView.getSearchView().setQuery(keyword, true);
        }

        // isHistory becomes doSearchAction's clearMemoryCache flag, which chooses
        // TaskFragment.show over a plain replace.
        doSearchAction(keyword, detailId, isHistory, inputKey);
        // 保存搜索记录
        if ((!notRequestHotWord) && !StringUtils.isBlank(keyword)) {
            // The keyword is trimmed before it is stored. Blank keywords, and any search made
            // while hot words are disabled, are not recorded.
            SearchHistorySharedPreference.getInstance().addSearchHistory(BaseSearchActivity.this,
                    keyword.trim());
        }
    }

    @Override
    public void onSearchWithSource(String keyword, String detailId, boolean isHistory,
                                   boolean isSimpleSearch, String source) {
        // The source is kept for one search only, and it replaces the protocol scheme in
        // doSearchAction.
        pendingSearchParam = source;
        onSearch(keyword, detailId, isHistory, isSimpleSearch);
    }

    @Override
    public void onHintClicked(String keyword, String detailId,
                              String source) {
        // Hint clicks use the replace path (isHistory false) and mark that keywordActionType
        // should be sent with this one search.
        pendingActionParam = source;
        onSearch(keyword, detailId, false, false);
    }

    /**
     * 处理返回按钮事件
     */
    @Override
    public void onBackPressed() {
        if (null != searchView) {
            searchView.clearFocus();
        }

        // In every branch, the hot word page load is reported and the reference is dropped before
        // leaving.
        releaseHotWordFragment();

        if (!needTransition) {
            super.onBackPressed();
        } else {
            // A new ReturnBackgroundListener is added on each back press; it removes itself when
            // the return transition ends.
            if (subtitleTransition) {
                getWindow().getSharedElementReturnTransition()
                        .addListener(new ReturnBackgroundListener(searchView));
            }
            // 还原主页面则隐藏
            if (restoreHotWordOnBack) {
                hideHotWordFragment();
                super.onBackPressed();
            } else {
                // 直接退出Activity
                finish();
                // finish does not run the window return transition. The pending transition uses no
                // enter animation and ResourceIds6.DEFAULT_THEME_ID as the exit animation.
                overridePendingTransition(0, ResourceIds6.DEFAULT_THEME_ID);
            }
        }
    }

    /**
     * Accepts a change only when forced, or when more than 1000 ms have passed since the latest
     * onResume. Example: resumed at 10000 ms, an unforced call at 10600 returns false; at 11200 it
     * sets keyboardShown, updates the hardware keyboard state and returns true.
     */
    public boolean setKeyboardVisible(boolean visible, boolean keepKeyboardVisible) {
        if (keepKeyboardVisible || (System.currentTimeMillis() - resumeTimeMillis) > 1_000) {
            keyboardShown = visible;
            updateHardKeyboardState();
            return true;
        }
        return false;
    }

    @Override
    public void onTabDataReady(int resultCode, CardDataProvider dataProvider) {
        // Fragments hand in their providers keyed by resultCode, and getTabProvider reads them
        // back. Only key 101 survives keepCardProvider.
        if (cardProviders != null) {
            cardProviders.addProvider(resultCode, dataProvider);
        }
    }

    @Override
    public CardDataProvider getTabProvider(int resultCode) {
        if (cardProviders == null) {
            return null;
        }
        return cardProviders.getProvider(resultCode);
    }

    @Override
    public void onScreenWidthChanged() {
        // Called through ConfigChangeListener when the screen width changes; it moves focus to
        // focusView.
        if (focusView != null) {
            ViewUtils.requestFocus(focusView);
        }
    }

    private void hideHotWordFragment() {
        // Does work only with transitions enabled, just before the default back handling starts
        // the return transition.
        if (!needTransition) {
            return;
        }
        LinearLayout rootView = findViewById(ViewIds.rootLayout);
        if (null != rootView) {
            rootView.setBackgroundColor(getResources().getColor(ColorIds.rootBackground));
        }
        // 隐藏热词界面
        if ((hotWordFragment instanceof TaskFragment)
                && !((TaskFragment) hotWordFragment).isDataReady()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(hotWordFragment);
            transaction.commitAllowingStateLoss();

            SearchCategory.SEARCH.d("BaseSearchActivity", "hide hotWord fragment");
        }

        hideSoftKeyboard();
    }

    private void hideSoftKeyboard() {
        // With no focused view nothing happens, and failures from the input method service are
        // logged rather than thrown.
        try {
            // 隐藏软件盘
            View currentView = this.getCurrentFocus();
            if (null != currentView) {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(currentView.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception exception) {
            SearchCategory.SEARCH.e("BaseSearchActivity", "hideSoftKeyboard error.");
        }
    }

    private void initSearchView() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // The search bar is built in code and added to the bar container at full width and
        // wrap-content height.
        searchView = new NormalSearchView(BaseSearchActivity.this);
        this.getWindow().getDecorView().setBackgroundColor(
                this.getResources().getColor(ColorIds.pageBackground));
        LinearLayout tabView = findViewById(ViewIds.searchBarContainer);
        LinearLayout.LayoutParams linearLayoutParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        tabView.addView(searchView, linearLayoutParams);

        //设置状态栏颜色
        WindowUiUtils.setBarColors(this, ColorIds.statusBarColor, ColorIds.pageBackground);

        if (searchView != null) {
            searchView.setOnSearchActionBarListener(this);
            searchView.addEventListeners();
            // From the home page the trace ID is passed as the home page ID; otherwise it is
            // passed as the trace ID.
            if (fromMain) {
                searchView.setHomePageId(traceId);
            } else {
                searchView.setTraceId(traceId);
            }
            searchView.setForumSearch(forumSearch);
            searchView.setSearchPostOnly(searchPostOnly);
            // Suggestion data comes from persisted state only when the activity is recreated on
            // the suggestion page with retained providers.
            searchView.setAutoDataFromPersistent(
                    (2 == dataStatus) && retainedData);
        } else {
            SearchCategory.SEARCH.d("BaseSearchActivity",
                    "initActionBar mActionBar is null!");
        }
    }

    private void showAutoCompleteFragment(String keyword) {
        // Used when restoring state 2. It reuses the field or the fragment found under the tag; if
        // neither exists, it falls back to onQueryChanged, which loads suggestions for the
        // keyword.
        boolean isFragmentNull = (autoCompleteFragment == null)
                && (autoCompleteFragment =
                (AutoCompleteFragment) getSupportFragmentManager().findFragmentByTag("AutoCompleteFragmentTag")) == null;
        if (isFragmentNull) {
            SearchCategory.SEARCH.d("BaseSearchActivity",
                    "showAutoFragment is null.");
            onQueryChanged(keyword);
        } else {
            keepCardProvider();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(ViewIds.fragmentContainer, autoCompleteFragment, "AutoCompleteFragmentTag");
            transaction.commitAllowingStateLoss();
            currentFragment = autoCompleteFragment;
        }
    }

    private void restoreSearchState() {
        // Values other than 1 to 3 change nothing, leaving the container as it was.
        if (dataStatus == 3) {
            onSearch(currentKeyword, keywordDetailId, true, false);
        } else if (dataStatus == 2) {
            showAutoCompleteFragment(currentKeyword);
        } else if (dataStatus == 1) {
            onQueryCleared();
        }
    }

    private void reattachHotWordFragment() {
        // Only reached from showHotWordView when hotWordFragment is a TaskFragment, so the cast
        // holds.
        TaskFragment fragment = (TaskFragment) hotWordFragment;
        // show() only adds, so the suggestion or result page that the container holds is removed.
        if (currentFragment != null && currentFragment != fragment) {
            getSupportFragmentManager().beginTransaction().remove(currentFragment).commitAllowingStateLoss();
        }
        fragment.show(getSupportFragmentManager(), ViewIds.fragmentContainer,
                "HotwordFragmentTag");
        // Runs the transactions now, so currentFragment matches what the container holds.
        getSupportFragmentManager().executePendingTransactions();
        currentFragment = fragment;
    }

    private void showHotWordFragment() {
        // Each call builds a new hot word or recommendation fragment and makes it the current
        // page.
        keepCardProvider();
        LaunchRequest req;

        // A recommend URI starting with gss opens a card list fragment. Any other non-empty URI
        // opens a hot word fragment for that URI with hot words requested. No URI opens the
        // hotsearch page and honors notRequestHotWord.
        if (!TextUtils.isEmpty(searchRecommendUri)) {
            if (searchRecommendUri.startsWith("gss")) {
                CardListFragmentProtocol fragmentProtocol = new CardListFragmentProtocol();
                CardListFragmentProtocol.Request request = new CardListFragmentProtocol.Request();
                request.setUri(searchRecommendUri);
                request.setTraceId(traceId);
                // Fragment ID 101 equals the provider key that keepCardProvider preserves.
                request.setFragmentID(101);
                fragmentProtocol.setRequest(request);
                req = new LaunchRequest(cardListFragmentName, fragmentProtocol);
            } else {
                HotWordFragmentProtocol fragmentProtocol = new HotWordFragmentProtocol();
                HotWordFragmentProtocol.Request request = new HotWordFragmentProtocol.Request();
                request.setUri(searchRecommendUri);
                request.setSingleFragment(true);
                request.setNotRequestHotWord(false);
                request.setFragmentID(101);
                fragmentProtocol.setRequest(request);

                req = new LaunchRequest("BaseHotSearch", fragmentProtocol);
            }
            SearchCategory.SEARCH.d("BaseSearchActivity",
                    "searchRecommendUri:" + searchRecommendUri);
        } else {
            SearchCategory.SEARCH.d("BaseSearchActivity", "searchRecommendUri is Empty:");
            HotWordFragmentProtocol.Request request = new HotWordFragmentProtocol.Request();
            request.setSingleFragment(true);
            request.setNotRequestHotWord(notRequestHotWord);
            request.setUri("hotsearch");
            request.setFragmentID(101);
            HotWordFragmentProtocol fragmentProtocol = new HotWordFragmentProtocol();
            fragmentProtocol.setRequest(request);

            req = new LaunchRequest("BaseHotSearch", fragmentProtocol);
        }

        hotWordFragment = (ContractFragment) Launcher2.getInstance().createFragment(req);
        // Normally replaces the container with a fade. Right after recreation, when hotFragStatus
        // is true, a TaskFragment is attached through its show method instead.
        if (!hotFragStatus) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction
                    .replace(ViewIds.fragmentContainer, hotWordFragment,
                            "HotwordFragmentTag")
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.commitAllowingStateLoss();
        } else if (hotWordFragment instanceof TaskFragment) {
            TaskFragment fragment = (TaskFragment) hotWordFragment;
            fragment.show(getSupportFragmentManager(), ViewIds.fragmentContainer,
                    "HotwordFragmentTag");
        }

        currentFragment = hotWordFragment;

        // Cleared here, so only the first hot word page after recreation takes the show path.
        hotFragStatus = false;
        // Pending transactions are flushed immediately, and an IllegalStateException from the
        // manager is logged rather than thrown.
        try {
            getSupportFragmentManager().executePendingTransactions();
        } catch (IllegalStateException execute) {
            SearchCategory.SEARCH.e("BaseSearchActivity", execute.toString());
        }
    }

    private void showHotWordView(String hintValue) {
        // The parameter hintValue shadows the field. The parameter, which is the intent keyword,
        // is the first hint choice unless showDefaultHint is set; the field is second and the
        // default string last. Example: an empty intent keyword and a field of "games" give the
        // hint "games".
        if (traceEnabled && !(currentFragment instanceof HotWordFragment)) {
            AnalyticStep.addStep("HotWordFragment showHotWordView");
        }

        if (null != searchView && searchView.getSearchView() != null) {
            // 设置搜索框的hint
            if (!TextUtils.isEmpty(hintValue) && !showDefaultHint) {
                searchView.getSearchView().setQueryHint(hintValue);
                searchView.setHintDetailId(keywordDetailId);
            } else {
                if (!TextUtils.isEmpty(this.hintValue)) {
                    searchView.getSearchView().setQueryHint(this.hintValue);
                    searchView.setHintValue(this.hintValue);
                } else {
                    searchView.getSearchView().setQueryHint(getString(StringIds.defaultSearchHint));
                }
            }
        }
        // Reattaches the existing fragment when it is a TaskFragment other than HotWordFragment,
        // or a HotWordFragment with at most one item. A HotWordFragment with more items, or no
        // TaskFragment at all, gets a new fragment.
        if (hotWordFragment instanceof TaskFragment) {
            if ((hotWordFragment instanceof HotWordFragment)
                    && ((HotWordFragment) hotWordFragment).getItemCount() <= 1) {
                reattachHotWordFragment();
            } else if (!(hotWordFragment instanceof HotWordFragment)) {
                reattachHotWordFragment();
            } else {
                showHotWordFragment();
            }
        } else {
            showHotWordFragment();
        }
    }

    private void showSearchResultFragment(final SearchResultFragmentProtocol protocol,
                                          final boolean isClearMemoryCache) {
        // Each call creates a new result fragment. With clearMemoryCache true (history and
        // restored searches, for example) it is attached through TaskFragment.show; with false it
        // replaces the container.
        LaunchRequest req = new LaunchRequest("BaseResultAppList", protocol);
        ContractFragment searchAppFragment =
                (ContractFragment) Launcher2.getInstance().createFragment(req);
        FragmentTransaction transaction;
        if (!isClearMemoryCache) {
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(ViewIds.fragmentContainer, searchAppFragment,
                    "SearchResultFragmentTag");
            transaction.commitAllowingStateLoss();
        } else if (searchAppFragment instanceof TaskFragment) {
            TaskFragment fragment = (TaskFragment) searchAppFragment;
            fragment.show(getSupportFragmentManager(), ViewIds.fragmentContainer,
                    "SearchResultFragmentTag");
        }
        try {
            getSupportFragmentManager().executePendingTransactions();
        } catch (IllegalStateException execute) {
            SearchCategory.SEARCH.e("BaseSearchActivity", execute.toString());
        }
        currentFragment = searchAppFragment;
    }

    private void doSearchAction(String keyword, String searchId, boolean clearMemoryCache,
                                String inputKey) {
        // Builds the result request from the activity's search settings plus the one-time source
        // and action parameters, then shows the result fragment.
        if (traceEnabled) {
            AnalyticStep.addStep("SearchResultFragment doSearchAction");
        }

        // 启动搜索结果页面
        keepCardProvider();
        SearchResultFragmentProtocol fragmentProtocol = new SearchResultFragmentProtocol();
        SearchResultFragmentProtocol.Request request =
                new SearchResultFragmentProtocol.Request();
        request.setKeyWord(keyword);
        request.setKeywordDetailId(searchId);
        request.setSingleFragment(true);
        request.setTraceId(traceId);
        request.setInputWord(inputKey);
        request.setDomainId(domainId);
        // Example: after onSearchWithSource with source "s1", this search uses scheme "s1", and
        // the next one falls back to the protocol scheme.
        if (TextUtils.isEmpty(pendingSearchParam)) {
            request.setScheme(scheme);
        } else {
            request.setScheme(pendingSearchParam);
            pendingSearchParam = "";
        }
        if (!TextUtils.isEmpty(pendingActionParam)) {
            request.setKeywordActionType(keywordActionType);
            pendingActionParam = "";
        }

        request.setForumSectionId(forumSectionId);
        request.setSearchPostOnly(searchPostOnly);
        SearchCategory.SEARCH.d("BaseSearchActivity",
                "searchSchema:" + searchSchema);
        // The search schema is set only when non-empty; otherwise the request keeps its default.
        if (!TextUtils.isEmpty(searchSchema)) {
            request.setSearchSchema(searchSchema);
        }

        // Result fragments use ID 103, while hot word and recommendation pages use 101.
        request.setFragmentID(103);
        fragmentProtocol.setRequest(request);
        showSearchResultFragment(fragmentProtocol, clearMemoryCache);
    }

    private void setupLayout() {
        // Content view, search bar and window transitions are set in this order, because the
        // transition setup reads views that initSearchView added.
        setContentView(LayoutIds.searchActivity);
        initSearchView();
        getWindow().getDecorView().setBackgroundColor(
                getResources().getColor(ColorIds.pageBackground));
        if (subtitleTransition) {
            setupSubtitleTransition();
        } else {
            setupSearchBarTransition();
        }
    }

    private void setupSubtitleTransition() {
        // Any missing view ends the setup early, leaving the default window transitions in place.
        if (needTransition) {
            if (null == searchView) {
                return;
            }
            View searchLayout = searchView.findViewById(ViewIds.searchBarLayout);
            if (null == searchLayout) {
                return;
            }
            View searchIcon = searchLayout.findViewById(ViewIds.searchIcon);
            if (null == searchIcon) {
                return;
            }

            // 搜索栏背景动画
            searchLayout.setTransitionName("subtitleToSearchLayoutTransitionName");
            // 搜索图标动画
            searchIcon.setTransitionName("subtitleToSearchIconTransitionName");

            // With the transition group off, the layout and the icon inside the search view can
            // act as separate shared elements instead of animating as one group.
            searchView.setTransitionGroup(false);

            // 进入
            getWindow().getSharedElementEnterTransition().setDuration(250);
            getWindow().getSharedElementExitTransition().setDuration(250);
            // The enter listener sets the bar background when the shared enter transition starts
            // and requests focus when it ends.
            getWindow().getSharedElementEnterTransition().addListener(
                    new EnterTransitionListener(searchView));
            // Everything except the system bars and the content layout fades in over 100 ms. The
            // content layout then fades in from 100 ms to 300 ms, after the first fade has
            // finished.
            Fade slideDownFade = new Fade(Fade.IN);
            slideDownFade.setDuration(100);
            slideDownFade.excludeTarget(android.R.id.statusBarBackground, true);
            slideDownFade.excludeTarget(android.R.id.navigationBarBackground, true);
            slideDownFade.excludeTarget(ViewIds.contentLayout, true);

            Fade slideUpFade = new Fade(Fade.IN);
            slideUpFade.setDuration(200);
            slideUpFade.setStartDelay(100);
            slideUpFade.addTarget(ViewIds.contentLayout);
            slideUpFade.excludeTarget(ViewIds.rootLayout, true);

            TransitionSet enterTransitions = new TransitionSet();
            enterTransitions.addTransition(slideDownFade);
            enterTransitions.addTransition(slideUpFade);

            getWindow().setEnterTransition(enterTransitions);

            // Leaving fades the window out over 100 ms.
            Fade transExit = new Fade(Fade.OUT);
            transExit.setDuration(100);
            getWindow().setReturnTransition(transExit);
        }
    }

    private void setupSearchBarTransition() {
        // The search bar layout is the single shared element here. Shared transitions take 150 ms,
        // the enter fade 50 ms and the return fade 150 ms, after which the listener hides the back
        // and search icons.
        if (needTransition) {
            // 搜索栏动画
            searchView.findViewById(ViewIds.searchBarLayout)
                    .setTransitionName("searchBarTransitionName");
            searchView.setTransitionGroup(false);

            getWindow().getSharedElementEnterTransition().setDuration(150);
            getWindow().getSharedElementExitTransition().setDuration(150);

            Fade transEntry = new Fade(Fade.IN);
            transEntry.setDuration(50);
            transEntry.excludeTarget(android.R.id.statusBarBackground, true);
            transEntry.excludeTarget(android.R.id.navigationBarBackground, true);
            getWindow().setEnterTransition(transEntry);

            Fade transExit = new Fade(Fade.OUT);
            transExit.setDuration(150);
            transExit.addListener(new SearchBarHideListener(searchView));
            getWindow().setReturnTransition(transExit);
        }
    }

    private void updateHardKeyboardState() {
        Configuration newConfig = getResources().getConfiguration();
        // HARDKEYBOARDHIDDEN_NO means a hardware keyboard is available; the search view is told
        // either way.
        boolean keyBoardShown = newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO;
        if (searchView != null) {
            searchView.setHardKeyboardShow(keyBoardShown);
        }
    }

    /**
     * Posted by onResume with a 1000 ms delay when the keyboard was hidden, to give focus back to
     * the search field.
     */
    private Runnable hideKeyboardTask = new Runnable() {
        @Override
        public void run() {
            if (searchView != null) {
                searchView.requestSearchFocus();
            }
        }
    };

    /**
     * Keeps only the provider under key 101 and drops the rest before each page switch. Example:
     * {101: A, 103: B} becomes {101: A}, and {103: B} becomes empty.
     */
    private void keepCardProvider() {
        if (cardProviders == null || cardProviders.getProviders() == null) {
            SearchCategory.SEARCH.w("BaseSearchActivity", "Get the dataMap null.");
            return;
        }

        CardDataProvider dataProvider =
                cardProviders.getProviders().get(101);
        cardProviders.getProviders().clear();
        if (null != dataProvider) {
            cardProviders.addProvider(101, dataProvider);
        }
    }

    private void releaseHotWordFragment() {
        // Only a HotWordFragment reports its page load. The field is then cleared, so the next
        // showHotWordView builds a new page.
        if (null != hotWordFragment && (hotWordFragment instanceof HotWordFragment)) {
            ((HotWordFragment) hotWordFragment).reportPageLoad();
            hotWordFragment = null;
        }
    }

    private void restoreRetainedData(Object retained) {
        // Without a retained holder, a new holder wraps the current fresh map and retainedData
        // stays false. Otherwise the retained map replaces cardProviders, so card data survives
        // the configuration change.
        if (!(retained instanceof ProviderMapHolder)) {
            retainedHolder = new ProviderMapHolder();
            retainedHolder.setProviderMap(cardProviders);
            retainedData = false;
        } else {
            retainedHolder = (ProviderMapHolder) retained;
            cardProviders = retainedHolder.getProviderMap();
            retainedData = true;
        }
    }
}
