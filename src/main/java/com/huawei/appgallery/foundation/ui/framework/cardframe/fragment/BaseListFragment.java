/*
 * Shows a server-driven list of cards, either as one list or as a row of sub tabs whose pages are
 * child fragments in a view pager. onAttach reads the protocol request into fields through
 * loadRequestParams, and onCreateView then builds the title, content and adapter from those
 * fields. The layout depends on the tab type and on how many tabs there are. Tab selection comes
 * in through onColumnSelected and onColumnUnselected, and together with onResume and onPause it
 * drives stay-time analytics and the selected flag on each card. A pull-down refresh asks the
 * server again for the visible cards and stores the answers in the shared LayoutCache. Home tabs
 * whose title puts the search box above the sub tabs slide the sub tab bar and an immersive
 * background in and out as the list reports scroll visibility.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.huawei.appgallery.aguikit.device.ColumnUtils;
import com.huawei.appgallery.aguikit.device.CutoutUtils;
import com.huawei.appgallery.aguikit.device.MultiWindowUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.store.bean.detail.DetailResponse;
import com.huawei.appgallery.foundation.store.bean.refresh.RefreshLayoutInfo;
import com.huawei.appgallery.foundation.store.bean.refresh.TabSwipeDownRequest;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.DataProviderCreator;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.TabCardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.protocol.BaseListFragmentProtocol;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.protocol.BaseListFragmentRequest;
import com.huawei.appgallery.foundation.ui.framework.cardframe.widget.FilterDataLayout;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.foundation.ui.framework.cardkit.lifecycle.BaseRecycleViewAdapter;
import com.huawei.appgallery.foundation.ui.framework.cardkit.lifecycle.CardLifecycleProvider;
import com.huawei.appgallery.foundation.ui.framework.fragment.DefaultLoadingController;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.BaseTitleBean;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.SpinnerInfo;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.SpinnerItem;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.TitleBeanHolder;
import com.huawei.appgallery.foundation.ui.framework.widget.NetworkRemindBar;
import com.huawei.appgallery.foundation.ui.framework.widget.NodataWarnLayout;
import com.huawei.appgallery.foundation.ui.framework.widget.PullUpListView;
import com.huawei.appgallery.foundation.ui.framework.widget.recyclerview.BaseRecyclerView;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.framework.titleframe.title.DefaultTitle;
import com.huawei.appmarket.framework.widget.ExpandScrollLayout;
import com.huawei.appmarket.framework.widget.uxwidget.hwdotspageindicator.HwTopBannerIndicatorKeeper;
import com.huawei.appmarket.hiappbase.AppBaseColors;
import com.huawei.appmarket.hiappbase.AppBaseDimens;
import com.huawei.appmarket.hiappbase.AppBaseDrawables;
import com.huawei.appmarket.hiappbase.AppBaseIds;
import com.huawei.appmarket.hiappbase.AppBaseInterpolators;
import com.huawei.appmarket.hiappbase.AppBaseLayouts;
import com.huawei.appmarket.hiappbase.AppBaseStrings;
import com.huawei.appmarket.service.infoflow.view.widget.PullDownListView;
import com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.appgallery.foundation.ui.css.CSSStyleSheet;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AnalyticsUtils;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.BaseCardAdapter;
import com.tortetia.litegames.BaseCardHolder;
import com.tortetia.litegames.BaseTitleTab;
import com.tortetia.litegames.BooleanCallback2;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.DataFilterListener2;
import com.tortetia.litegames.DataFilterSetter;
import com.tortetia.litegames.DeviceSession;
import com.tortetia.litegames.ScrollListener;
import com.tortetia.litegames.ImageViewProvider;
import com.tortetia.litegames.LayoutCache;
import com.tortetia.litegames.ListenerFragment;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.tortetia.litegames.PageParams;
import com.tortetia.litegames.PayloadBean;
import com.huawei.appgallery.foundation.ui.framework.listener.OnColumnChangeListener;
import com.tortetia.litegames.PromptInfo;
import com.tortetia.litegames.RefreshableFragment;
import com.tortetia.litegames.AppIdFilter;
import com.tortetia.litegames.ScrollableContent;
import com.tortetia.litegames.DataFilterSettable;
import com.tortetia.litegames.SpinnerItemListener;
import com.tortetia.litegames.StatusBarStyler;
import com.tortetia.litegames.StatusProvider;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.TabDataCache;
import com.tortetia.litegames.TabImmersiveHelper;
import com.tortetia.litegames.TabListPagerAdapter;
import com.tortetia.litegames.TabType;
import com.tortetia.litegames.TabViewHelper;
import com.tortetia.litegames.ThemeUtils;
import com.tortetia.litegames.TimeCostLogger;
import com.tortetia.litegames.TipPopup;
import com.tortetia.litegames.TitleRegister;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.UiHelper;
import com.tortetia.litegames.VisibilityListener2;
import com.tortetia.litegames.VisibleItem;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.huawei.appgallery.foundation.store.ServerAgent;

/**
 * The type parameter only narrows the protocol given to TaskFragment. loadRequestParams still
 * casts getProtocol() to BaseListFragmentProtocol and keeps it in protocol.
 */
public class BaseListFragment<T extends BaseListFragmentProtocol> extends TaskFragment<T>
        implements NetworkRemindBar.RemindBarListener, PullUpListView.LoadingListener, RefreshableFragment,
        CardDataSource, BaseRecyclerView.OnRecyclerScrollListener, OnColumnChangeListener,
        StatusProvider, SpinnerItemListener, DataFilterListener2, VisibleItem,
        ScrollableContent, VisibilityListener2, ListenerFragment, CardLifecycleProvider {

    private static final String TAG = "BaseListFragment";

    /**
     * onSaveInstanceState stores the current sub tab id under this bundle key, and onCreateView
     * reads it back into subTabSelectedId before any tabs are built.
     */
    private static final String ARG_SUBTAB_INDEX = "subTabSelectedTabId";

    /**
     * Title type and bean for the page. It is replaced from requests and responses and is read by
     * isSearchBoxBelow to choose the immersive title behaviour.
     */
    protected TitleBeanHolder titleInfo;
    protected BaseTitleTab titleController;
    protected SpinnerItem spinnerItem;
    /**
     * Current data filter. It comes from the request or the response, is replaced by user choices,
     * and is passed to sub tab pages through dispatchFilterSwitch and onRefreshTabPage.
     */
    protected BaseDetailResponse.DataFilterSwitch dataFilterSwitch;
    protected DataProviderCreator dataProviderCreator;
    protected String cacheId;
    protected String uri;
    /**
     * Only the value 1 turns on pull-down refresh, as tested in isSwipeDownRefreshEnabled.
     * setRefreshMode and the request set it.
     */
    protected int swipeDownRefresh;
    /**
     * Taken from the request's getOrigTabId. reportRefreshEvent reports it as the tab id when it
     * is not empty, and falls back to uri otherwise.
     */
    private String preferredTabId;
    /**
     * Stays null until loadRequestParams finds a protocol. Once it is set, loadRequestParams does
     * nothing and onColumnSelected stops re-reading request fields.
     */
    protected BaseListFragmentProtocol protocol;
    protected String returnTabId;
    protected FrameLayout loadingContainer;
    protected String traceId;
    /**
     * Set in onAttach only when the activity implements ListFragmentHost, so it stays null under
     * any other activity.
     */
    protected ListFragmentHost host;
    protected String analyticId;
    protected int fragmentId;
    /**
     * True from onResume until onPause. The column select and unselect callbacks only start or
     * report stay time while it is true.
     */
    protected boolean resumed;
    /**
     * Start stamp from AnalyticsUtils.now(). It is passed back to onEventWithDuration when the tab
     * is left or paused, and only while analyticId is not blank.
     */
    protected long analyticStartTime;
    protected LayoutInflater layoutInflater;
    protected int eventKeyId;
    protected TabViewHelper tabViewHelper;
    protected String statKey;
    /**
     * Held weakly, so a listener owned elsewhere can be collected. updateSearchBarListener
     * re-applies it to a new list view when it is still alive.
     */
    protected WeakReference<VisibilityListener2> searchBarListener;
    protected String eventValue;
    protected String titleName;
    protected String tableName;
    protected String pageTitle;
    /**
     * The category name of the last page response, kept for subclasses.
     */
    protected String categoryName;
    protected String titleType;
    protected int titleIconType;
    protected SpinnerInfo spinnerInfo;
    protected BaseDetailResponse.ShareInfo shareInfo;
    protected String cssSelector;
    protected String css;
    protected int marginTop;
    /**
     * Card style from the request. The value 1 makes setWindowBackground leave the window
     * background alone, and the value is also passed to the card style helpers in onCreateView.
     */
    protected int style;
    protected PullUpListView listView;
    /**
     * Wall-clock start of the current stay, in milliseconds. buildAnalyticsMap subtracts it from
     * now, and reportStayTime reports nothing while it is still 0.
     */
    protected long stayStartTime;
    protected CardDataProvider cardDataProvider;
    protected String searchSchema;
    protected BaseCardAdapter cardAdapter;
    protected String searchRecommendUri;
    protected TabListPagerAdapter listPageAdapter;
    protected NodataWarnLayout noDataLayout;
    protected NetworkRemindBar networkRemindBar;
    /**
     * Ids of the visible cards that support refresh, collected on each pull. setNeedScroll marks
     * them in LayoutCache after the request or at once when nothing is requested.
     */
    private List<String> refreshLayoutIds;
    protected LinearLayout tabContainer;
    /**
     * Gray and title colour payload for the tab. Its immersive flag tells initTitleView and
     * initSubTabs whether to re-enter immersive mode, and onDestroyView resets that flag.
     */
    protected PayloadBean tabGrayStyle;
    /**
     * First child of the title bar layout. This view is slid up and down by hideSubTabBar and
     * showSubTabBar.
     */
    protected View subTabBar;
    // true: dark status bar text while immersive
    protected boolean immersive;
    protected FilterDataLayout filterLayout;
    protected ImageView backgroundImage;
    protected ExpandScrollLayout expandScrollLayout;
    /**
     * Set by enterImmersive. From then on the sub tab bar animations also switch status bar style
     * and colours, and onColumnSelected re-applies the translucent bar.
     */
    protected boolean immersiveEnabled;
    protected FrameLayout contentContainer;
    /**
     * Reset at the start of each bar animation, so the status bar and colour switch inside the
     * update listener runs at most once per animation.
     */
    protected boolean animationEnded;
    protected FrameLayout listContainer;
    /**
     * Created lazily by ensureImmersiveHelper. It holds the views whose colours are switched
     * between immersive and normal.
     */
    protected TabImmersiveHelper immersiveHelper;
    protected HwSubTabWidget subTabWidget;
    protected HwViewPager viewPager;
    protected TipPopup loadingController;
    protected ViewGroup rootView;
    protected LinearLayout subTabContainer;
    /**
     * An empty string means no preferred sub tab, and findDefaultTabIndex then picks the tab whose
     * current tag is "1".
     */
    private String subTabSelectedId = "";
    protected boolean needFootView = true;
    protected boolean showDefaultTitle = false;
    protected boolean needShowTitle = false;
    protected boolean hasExpandLayout = false;
    protected String pageLevel = "secondarypage";
    protected boolean supportNetworkCache = false;
    protected boolean tabPage = false;
    /**
     * Read by every tab type check: home, secondary list, secondary multi and third. It is
     * overwritten from the request in loadRequestParams and onColumnSelected.
     */
    private TabType tabType = TabType.HOME_TAB;
    /**
     * Never null. setTabList and clearTabs change the contents in place, so the pager adapter
     * built from this list sees the same instance.
     */
    protected List<PageParams> tabList = new ArrayList<>();
    protected boolean selected = true;
    /**
     * Only the first of attach, select or unselect is recorded, because updateLifecycleState
     * changes it only from INIT. loadRequestParams keeps a select that came before attach instead
     * of taking the request's isSelected.
     */
    protected SelectState lifecycleState = SelectState.INIT;
    protected boolean loaded = false;
    protected long startTime = 0L;
    /**
     * Height of the sub tab bar in pixels. It is -1 until onVisibilityChanged measures it, and the
     * bar animations use it as their slide distance.
     */
    protected int tabViewHeight = -1;
    /**
     * Height of the title container at the moment of measuring. The bar animations set the
     * container height to this value plus the current translation.
     */
    protected int containerHeight = -1;
    /**
     * A value of 0 means not measured yet. onVisibilityChanged measures it together with the two
     * heights, and onDestroyView resets it so a new view is measured again.
     */
    protected int subTabMaxWidth = 0;
    protected int viewPagerWidth = 0;
    protected boolean searchBoxBelow = false;
    protected boolean searchBarAnimEnabled = false;
    /**
     * Set before a sub tab animation starts and cleared when the width animator ends. While it is
     * true, onVisibilityChanged ignores further toggles.
     */
    protected boolean animating = false;
    /**
     * Last visibility passed to the bar animations, starting as shown. enterImmersive only runs
     * while it is true, that is, while the bar is shown.
     */
    protected boolean lastVisibility = true;
    private Long lastAnimationTime = 0L;
    /**
     * Starts at 0, the value of View.VISIBLE. setVisibility updates it, and onResume and onPause
     * only touch the card beans when it equals View.VISIBLE.
     */
    private int visibility = 0;
    private SubTabSelectListener subTabSelectListener = null;
    private SubTabPageListener subTabPageListener = null;

    // Notified when a sub page switches the immersive status bar style
    protected BooleanCallback2 immersiveCallback = new BooleanCallback2() {
        // Stores the requested dark-text flag first, so later calls to applyImmersive from
        // initTitleView or initSubTabs use the latest value.
        @Override
        public void onResult(boolean result) {
            immersive = result;
            // Before the title container exists there is nothing to style. The payload is marked
            // immersive instead, and the views built later call applyImmersive because of that
            // mark.
            if (tabContainer == null) {
                if (tabGrayStyle != null) {
                    tabGrayStyle.setImmersive(true);
                }
                return;
            }
            applyImmersive(result);
        }
    };
    /**
     * Starts FALSE. onColumnSelected sets TRUE and onColumnUnselected sets FALSE, and observers
     * reach it through getEnabledLiveData.
     */
    protected MutableLiveData<Boolean> selectedLiveData = new DistinctLiveData<>(Boolean.FALSE);

    /**
     * Copies the gray period and the two colour pairs, normal and atmosphere picture, from the tab
     * info. Any group the tab info lacks keeps the PayloadBean defaults.
     */
    private PayloadBean createTabGrayStyle(StartupResponse.TabInfo tabInfo) {
        PayloadBean payloadBean = new PayloadBean();
        if (tabInfo.getSetGray() != null) {
            payloadBean.setGray(tabInfo.getSetGray().getIsSetGray());
            payloadBean.setGrayBeginTime(tabInfo.getSetGray().getSetGrayBeginTime());
            payloadBean.setGrayEndTime(tabInfo.getSetGray().getSetGrayEndTime());
        }
        if (tabInfo.getTabTitleSelectColor() != null) {
            payloadBean.setNotSelectedColor(tabInfo.getTabTitleSelectColor().getTabTitleNotSelectedColor());
            payloadBean.setSelectedColor(tabInfo.getTabTitleSelectColor().getTabTitleSelectedColor());
        }
        if (tabInfo.getTabTitleSelectColorAtmospherePic() != null) {
            payloadBean.setAtmosphereNotSelectedColor(
                    tabInfo.getTabTitleSelectColorAtmospherePic().getTabTitleNotSelectedColor());
            payloadBean.setAtmosphereSelectedColor(
                    tabInfo.getTabTitleSelectColorAtmospherePic().getTabTitleSelectedColor());
        }
        return payloadBean;
    }

    /**
     * The refresh header, the hook and the analytics event happen at once. The server request
     * waits one second on the list view's queue.
     */
    private void startPullRefresh() {
        if (listView == null) {
            return;
        }
        onRefreshStart();
        reportRefreshEvent();
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs after the delay. pullRefreshCards checks the context and the list again
                // because the view may have been torn down in that time.
                pullRefreshCards();
            }
        }, 1000L);
    }

    /**
     * Only home tabs consult the cached filter, because getCacheFilterSwitch is null for every
     * other tab and also without an expand layout.
     */
    private void checkFilterAndRefresh() {
        BaseDetailResponse.DataFilterSwitch cacheFilter;
        if (isHomeTab()) {
            cacheFilter = getCacheFilterSwitch();
        } else {
            cacheFilter = null;
        }
        if (cacheFilter != null) {
            // The response brought a filter that differs from the cached one. The cache is
            // overwritten and the data reloaded through notifyDataChanged, and the content views
            // are not rebuilt.
            if (dataFilterSwitch != null && !dataFilterSwitch.equals(cacheFilter)) {
                FilterDataLayout.syncCacheValue(dataFilterSwitch);
                notifyDataChanged();
                return;
            }
        }
        refreshContent();
    }

    /**
     * Rebuilds the content only when sub tabs are shown. Single-list pages skip straight to
     * re-binding the search bar listener.
     */
    protected void refreshContent() {
        if (shouldShowSubTabs()) {
            if (!hasMultipleTabs()) {
                // A content container that already exists is left as it is. The list view is only
                // created once here.
                if (listContainer != null && contentContainer == null) {
                    listContainer.removeAllViews();
                    listContainer.addView(createContentView());
                }
            } else {
                if (listContainer != null) {
                    // An existing expand layout is reused: the filter header is set up again and
                    // the pager is either built or told to refresh its default page. Otherwise a
                    // new expand layout replaces whatever the container held.
                    if (expandScrollLayout != null) {
                        initExpandLayout();
                        refreshPageList();
                    } else {
                        listContainer.removeAllViews();
                        listContainer.addView(createExpandLayout());
                    }
                }
            }
        }
        updateSearchBarListener();
    }

    /**
     * Every tab's parameters carry the filter, so pages created later by the pager start with it
     * as well as the pages that exist now.
     */
    private void dispatchFilterSwitch(BaseDetailResponse.DataFilterSwitch filterSwitch) {
        if (tabList != null) {
            for (PageParams tabInfo : tabList) {
                if (tabInfo != null) {
                    tabInfo.setDataFilterSwitch(filterSwitch);
                }
            }
        }
    }

    /**
     * Same as dispatchFilterSwitch, for the spinner item.
     */
    private void dispatchSpinnerItem(SpinnerItem spinnerItem) {
        if (tabList != null) {
            for (PageParams tabInfo : tabList) {
                if (tabInfo != null) {
                    tabInfo.setSpinnerItem(spinnerItem);
                }
            }
        }
    }

    /**
     * A missing pager adapter means the pager was never set up. With an adapter, only the default
     * tab's page is asked to reload from the tab cache.
     */
    private void refreshPageList() {
        if (listPageAdapter == null) {
            initSubTabAndViewPager();
        } else {
            refreshTabFragment();
        }
    }

    /**
     * Slides the bar from 0 to minus tabViewHeight over 300 ms while the title container shrinks
     * with it. For example, with containerHeight 200 and tabViewHeight 48 the container ends at
     * 152 pixels.
     */
    private void hideSubTabBar() {
        ObjectAnimator moveDown = ObjectAnimator.ofFloat(subTabBar, "translationY", new float[]{0.0F, -tabViewHeight});
        moveDown.setDuration(300L);
        animationEnded = false;
        moveDown.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (tabContainer == null) {
                    return;
                }
                int animatedValue = Math.round(((Float) animation.getAnimatedValue()).floatValue());
                // After the bar has moved at least immersive_status_offset pixels, the status bar
                // style follows dark mode and the sub tab and icon colours are reset. This happens
                // once per run because of animationEnded.
                if (immersiveEnabled && !animationEnded && immersiveHelper != null
                        && Math.abs(animatedValue) >= getActivity().getResources()
                        .getDimensionPixelOffset(AppBaseDimens.immersive_status_offset)) {
                    StatusBarStyler.setLightStatusBar(getActivity().getWindow(), ThemeUtils.isDarkMode() ? 1 : 0);
                    immersiveHelper.resetSubTabColor();
                    immersiveHelper.resetIconTint();
                    animationEnded = true;
                }
                ViewGroup.LayoutParams params = tabContainer.getLayoutParams();
                // Layout params are changed in place and then requestLayout is called, so the list
                // below moves up frame by frame with the bar.
                params.height = containerHeight + animatedValue;
                tabContainer.requestLayout();
            }
        });
        // The bar is only set to GONE after the slide ends. If it were hidden earlier, the
        // translation would not be visible.
        moveDown.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (subTabBar != null) {
                    subTabBar.setVisibility(View.GONE);
                }
            }
        });
        // With an immersive background and a title view, the bar slide and a background fade run
        // together. The AnimatorSet starts moveDown, so it must not be started here as well.
        if (immersiveEnabled && backgroundImage != null) {
            if (titleController != null && titleController.getContentView() != null) {
                playImmersiveFadeOut(moveDown);
                return;
            }
        }
        moveDown.start();
    }

    /**
     * Requests fresh data for the visible cards that allow pull-down refresh. Without network or
     * without such cards it closes the refresh at once and shows a toast or writes a log.
     */
    private void pullRefreshCards() {
        if (getContext() == null || listView == null) {
            AppLogger2.logError(TAG, "refreshUi, context or listview is null");
            return;
        }
        if (!NetworkUtil.hasActiveNetwork(getContext())) {
            AppLogger2.logError(TAG, "refreshUi, no network");
            ToastManager.makeText(getString(AppBaseStrings.no_network_toast), 0).show();
            finishRefresh();
            return;
        }
        List<String> pullRefreshCards = getPullRefreshCardIds();
        if (CollectionUtils.isEmpty(pullRefreshCards)) {
            AppLogger2.logWarning(TAG, "refreshUi, no support pulldownrefresh cards");
            finishRefresh();
            return;
        }
        // Visible range as card indexes. When first is greater than last, nothing is requested, no
        // scroll is marked, and the refresh just finishes.
        int lastVisibleIndex = getLastVisibleIndex();
        int firstVisibleIndex = listView.getFirstVisiblePosition();
        if (firstVisibleIndex <= lastVisibleIndex) {
            List<String> refreshLayoutIdList = new ArrayList<>();
            // The list is kept between refreshes and cleared, so it holds only this pull's ids
            // when setNeedScroll runs.
            if (CollectionUtils.isEmpty(refreshLayoutIds)) {
                refreshLayoutIds = new ArrayList<>();
            } else {
                refreshLayoutIds.clear();
            }
            for (int i = firstVisibleIndex; i <= lastVisibleIndex; i++) {
                // A missing chunk at an index is skipped. Positions past the data are already
                // clamped by getLastVisibleIndex.
                if (cardDataProvider.getChunkAt(i) == null) {
                    continue;
                }
                String layoutId = String.valueOf(cardDataProvider.getChunkAt(i).id);
                // A visible refreshable layout is always recorded for scrolling. It is marked
                // refreshing and requested only when LayoutCache does not report the same page
                // number for it.
                if (pullRefreshCards.contains(layoutId)) {
                    String pageNum = LayoutCache.getInstance().getPageNum(layoutId);
                    if (!LayoutCache.getInstance().hasSamePageNum(layoutId, pageNum)) {
                        LayoutCache.getInstance().markRefreshing(layoutId, true);
                        refreshLayoutIdList.add(layoutId);
                    }
                    refreshLayoutIds.add(layoutId);
                }
            }
            // When a request goes out, RefreshResponseCallBack calls setNeedScroll and
            // finishRefresh later. Otherwise both happen here at once.
            if (!CollectionUtils.isEmpty(refreshLayoutIdList)) {
                requestTabSwipeDown(refreshLayoutIdList);
                return;
            }
            setNeedScroll();
        }
        finishRefresh();
    }

    /**
     * Sends event 370301 with the preferred tab id, or the uri, and the service type of the
     * activity.
     */
    private void reportRefreshEvent() {
        LinkedHashMap<String, String> paramList = new LinkedHashMap<>();
        paramList.put("tabId", !TextUtils.isEmpty(preferredTabId) ? preferredTabId : uri);
        paramList.put("serviceType", String.valueOf(AppFrameworkUtils.getServiceType(getActivity())));
        AnalyticsUtils.onEventWithMap("370301", paramList);
    }

    /**
     * Each layout asks for 15 results at the page number held in LayoutCache. Layout ids and
     * page numbers must parse as ints. A layout whose JSON conversion fails is left out, and the
     * others are still sent.
     */
    private void requestTabSwipeDown(List<String> refreshLayoutIdList) {
        if (CollectionUtils.isEmpty(refreshLayoutIdList)) {
            return;
        }
        // Each layout becomes one JSON object in a single array, which the request carries as one
        // string.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < refreshLayoutIdList.size(); i++) {
            String layoutId = refreshLayoutIdList.get(i);
            RefreshLayoutInfo refresh = new RefreshLayoutInfo();
            refresh.setLayoutId(Integer.parseInt(layoutId));
            refresh.setMaxResults(15);
            refresh.setReqPageNum(Integer.parseInt(LayoutCache.getInstance().getPageNum(layoutId)));
            // The log text stays generic for an IllegalAccessException from toJson and changes
            // only when the JSON parse fails.
            String message = "tabswipedown json failed";
            try {
                jsonArray.put(new JSONObject(refresh.toJson()));
            } catch (JSONException e) {
                message = "tabswipedown json parse exception";
                AppLogger2.logErrorException(TAG, message, e);
            } catch (IllegalAccessException e) {
                AppLogger2.logErrorException(TAG, message, e);
            }
        }
        // The request goes to the page's uri and the activity's service type. Its answer lands in
        // RefreshResponseCallBack, which ends the refresh.
        TabSwipeDownRequest request = new TabSwipeDownRequest(jsonArray.toString());
        request.setUri_(uri);
        request.setServiceType_(AppFrameworkUtils.getServiceType(getActivity()));
        ServerAgent.invokeServer(request, new RefreshResponseCallBack());
    }

    /**
     * Without a filter layout nothing is done. When hasExpandLayout is false the filter is hidden,
     * and otherwise it is shown, wired to this fragment and filled.
     */
    private void initExpandLayout() {
        if (filterLayout == null) {
            return;
        }
        if (!hasExpandLayout) {
            setViewVisibility(filterLayout, View.GONE);
        } else {
            if (expandScrollLayout == null) {
                AppLogger2.logError(TAG, "initExpandLayout, expandScrollLayout = null");
                return;
            }
            expandScrollLayout.setHasExpandLayout(true);
            setViewVisibility(filterLayout, View.VISIBLE);
            if (filterLayout instanceof DataFilterSetter) {
                filterLayout.setDataFilterListener(this);
            }
            if (filterLayout instanceof DataFilterSettable) {
                // The cached filter takes over when the response filter has no para or the same
                // para as the cache, so a user choice kept in the cache is still shown after a
                // reload. Different paras keep the response filter.
                if (dataFilterSwitch != null && getCacheFilterSwitch() != null) {
                    BaseDetailResponse.DataFilterSwitch cacheFilter = getCacheFilterSwitch();
                    if (TextUtils.isEmpty(dataFilterSwitch.getPara_())
                            || dataFilterSwitch.getPara_().equals(cacheFilter.getPara_())) {
                        dataFilterSwitch = cacheFilter;
                    }
                }
                filterLayout.setFilterData(dataFilterSwitch);
            }
        }
    }

    private void initImmersiveTitle() {
        // Only home tabs that are not embedded and whose title is of the search-box-below type
        // take part. isSearchBoxBelow also stores that result in searchBoxBelow.
        if (tabContainer != null && isHomeTab() && !"embedded_fragment_tag".equals(getTag())
                && isSearchBoxBelow(titleInfo)) {
            LinearLayout titleContainer = (LinearLayout) tabContainer.findViewById(AppBaseIds.title_bar_layout);
            if (titleContainer == null) {
                setSearchBarAnimEnabled(false);
                return;
            }
            // The first child of the title bar is the part that slides. Without both it and the
            // sub tab container, search bar animation is turned off.
            subTabBar = titleContainer.getChildAt(0);
            subTabContainer = (LinearLayout) tabContainer.findViewById(AppBaseIds.sub_tab_container);
            if (subTabBar != null && subTabContainer != null) {
                setSearchBarAnimEnabled(true);
                View subTabView = tabContainer.findViewById(AppBaseIds.sub_tab_widget);
                if (subTabView != null) {
                    viewPagerWidth = subTabView.getWidth();
                }
                // The animation state is reset so the next visibility change is handled as a fresh
                // toggle from the shown state.
                animating = false;
                lastVisibility = true;
                lastAnimationTime = 0L;
            } else {
                setSearchBarAnimEnabled(false);
            }
        }
    }

    /**
     * Sets the page-selected flag on every card bean of every chunk. The flag is true only for
     * View.VISIBLE. cardDataProvider must already exist.
     */
    private void setCardsPageSelected(int visible) {
        List<CardChunk> cardChunkList = cardDataProvider.getCardChunks();
        if (cardChunkList != null) {
            for (CardChunk chunk : cardChunkList) {
                List<CardBean> cardBeanList = chunk.getCards();
                if (cardBeanList != null) {
                    for (CardBean bean : cardBeanList) {
                        bean.setPageSelected(visible == View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Only the first state after INIT is kept. Later calls are ignored, so the field tells which
     * of attach, select or unselect came first.
     */
    private void updateLifecycleState(SelectState targetState) {
        if (lifecycleState == SelectState.INIT) {
            lifecycleState = targetState;
        }
    }

    private void findExpandLayout() {
        // The single-list content layout may hold an expand layout with a filter header. Both
        // views must be present before the scroll listener and the filter are set up.
        expandScrollLayout = (ExpandScrollLayout) rootView.findViewById(AppBaseIds.expand_scroll_layout);
        filterLayout = (FilterDataLayout) rootView.findViewById(AppBaseIds.filter_data_layout);
        if (expandScrollLayout != null && filterLayout != null) {
            // Passed through WeakCanScrollListener, which gets this fragment as its argument.
            expandScrollLayout.setOnScrollListener(new WeakCanScrollListener(this));
            initExpandLayout();
        }
    }

    private FrameLayout createContentView() {
        // Inflated without a parent, so the caller adds it. Setting contentContainer also stops
        // refreshContent from building it a second time.
        contentContainer = (FrameLayout) layoutInflater.inflate(getContentLayoutId(), null);
        initListView(contentContainer);
        findExpandLayout();
        return contentContainer;
    }

    private void initSubTabAndViewPager() {
        // Needs the pager and the sub tab widget from createExpandLayout and initSubTabs, and more
        // than one tab on a tab type that allows sub tabs.
        if (viewPager != null && subTabWidget != null && shouldShowSubTabs()) {
            AppLogger2.logInfo(TAG, "initSubTabAndViewPager: titleName = " + titleName
                    + ", tableName = " + tableName + ", isSelected = " + selected);
            listPageAdapter = createListPageAdapter();
            listPageAdapter.setPageRef(this);
            listPageAdapter.setTabPageListener(new FragmentTabDestroyListener(this));
            listPageAdapter.setListener(isSearchBarAnimEnabled(), this);
            viewPager.setAdapter(listPageAdapter);
            // The page listener is shared with the sub tab click listener made in initSubTabs. It
            // is also kept for syncSubTabSelection and onSaveInstanceState.
            final SubTabPageListener pageListener = new SubTabPageListener(subTabWidget, listPageAdapter, viewPager);
            subTabPageListener = pageListener;
            if (subTabSelectListener != null) {
                subTabSelectListener.setPagerListener(pageListener);
            }
            viewPager.addOnPageChangeListener(new HwViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    pageListener.onPageScrollStateChanged(state);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    pageListener.onPageSelected(position);
                    // On each page change the new tab's search schema and recommend uri go into
                    // the title bean and the title is applied again. The position is
                    // bounds-checked against tabList.
                    if (!CollectionUtils.isEmpty(tabList) && position >= 0 && position <= tabList.size() - 1) {
                        if (titleInfo != null) {
                            PageParams tabInfo = tabList.get(position);
                            searchSchema = tabInfo.getSearchSchema();
                            searchRecommendUri = tabInfo.getSearchRecommendUri();
                            titleInfo.getTitleBean().setSearchSchema(searchSchema);
                            titleInfo.getTitleBean().setSearchRecommendUri(searchRecommendUri);
                            applyTitleInfo(titleInfo);
                        }
                    }
                }
            });
            // Opens on the preferred sub tab, or on the tab tagged "1", or else on the first.
            viewPager.setCurrentItem(findDefaultTabIndex(tabList));
        }
    }

    /**
     * Concatenates the tab ids without a separator, for example "a" and "bc" give "abc". It
     * returns null for zero or one tab, which makes isSameTabs false.
     */
    private String joinTabNames(List<PageParams> tabList) {
        if (tabList != null && tabList.size() > 1) {
            StringBuffer buffer = new StringBuffer();
            for (PageParams tabInfo : tabList) {
                buffer.append(tabInfo.getTabId());
            }
            return buffer.toString();
        }
        return null;
    }

    /**
     * Marks each recorded layout to scroll and to refresh in LayoutCache. An empty record only
     * writes a warning.
     */
    private void setNeedScroll() {
        if (CollectionUtils.isEmpty(refreshLayoutIds)) {
            AppLogger2.logWarning(TAG, "no refresh scroll layoutids");
            return;
        }
        for (int i = 0; i < refreshLayoutIds.size(); i++) {
            String layoutId = refreshLayoutIds.get(i);
            LayoutCache.getInstance().setNeedScroll(layoutId, true);
            LayoutCache.getInstance().setNeedRefresh(layoutId, true);
            AppLogger2.logVerbose(TAG, "setNeedScroll, layoutid = " + layoutId);
        }
    }

    private void finishRefresh() {
        if (listView == null) {
            return;
        }
        // Closes the refresh header, clears the pulling flag and redraws the cards so they pick up
        // any new layout data. cardDataProvider must exist.
        listView.finishRefresh();
        listView.setmPullRefreshing(false);
        cardDataProvider.notifyDataChanged();
        AppLogger2.logVerbose(TAG, "finishRefresh");
    }

    private void updatePullRefreshState() {
        if (listView == null) {
            return;
        }
        // Only turns pull-down refresh on, and only for list views other than PullDownListView.
        if (isSwipeDownRefreshEnabled() && !(listView instanceof PullDownListView)) {
            listView.setmPullRefreshing(false);
            listView.setSupportDownRefresh(true);
            listView.setNeedHeaderView(true);
        }
    }

    private LinkedHashMap<String, String> buildAnalyticsMap() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("pagename", tableName);
        map.put("pageid", uri);
        map.put("third_id", DeviceSession.getInstance().getThirdId());
        map.put("service_type", String.valueOf(AppFrameworkUtils.getServiceType(getActivity())));
        // time is the stay length in milliseconds. For example, with stayStartTime 1000 and the
        // current time 6000 it is "5000".
        map.put("time", String.valueOf(System.currentTimeMillis() - stayStartTime));
        return map;
    }

    /**
     * Adds the window's top offset as top padding, but only while no top padding is set yet. The
     * offset is therefore applied at most once per root view.
     */
    private void adjustTopPadding() {
        if (rootView != null && rootView.getPaddingTop() == 0) {
            int topOffset = MultiWindowUtils.getWindowTopOffset(getActivity());
            if (topOffset > 0) {
                rootView.setPaddingRelative(rootView.getPaddingStart(), topOffset, rootView.getPaddingEnd(),
                        rootView.getPaddingBottom());
            }
        }
    }

    /**
     * Only homepage pages use 360201 for secondary tabs or 360101 for tabs that are neither
     * secondary nor third. Everything else, including homepage third tabs, reports 360301.
     */
    private String getAnalyticKey() {
        String key = "360301";
        if ("homepage".equals(pageLevel)) {
            if (isSecondaryTab()) {
                key = "360201";
            } else if (!isThirdTab()) {
                key = "360101";
            }
        }
        return key;
    }

    /**
     * A title bean holding only the page name, shown through DefaultTitle. applyTitleBean uses it
     * when no registered title matches and showDefaultTitle is set.
     */
    private BaseTitleTab createDefaultTitle() {
        BaseTitleBean titleBean = new BaseTitleBean();
        titleBean.setName_(titleName);
        return new DefaultTitle(getActivity(), titleBean);
    }

    /**
     * Turns the last visible adapter position into a card index and clamps it to the last card.
     * For example, position 10 with 2 headers and 5 cards gives min(4, 8) = 4.
     */
    private int getLastVisibleIndex() {
        int lastIndex = listView.getLastVisiblePositionOnTop();
        int headerCount = listView.getHeaderCount();
        // Headers are only subtracted from a positive position, so position 0 stays 0.
        if (lastIndex > 0 && headerCount > 0) {
            lastIndex -= headerCount;
        }
        int maxIndex = cardDataProvider.getTotalCardCount() - 1;
        return maxIndex < lastIndex ? maxIndex : lastIndex;
    }

    private boolean isSwipeDownRefreshEnabled() {
        return swipeDownRefresh == 1;
    }

    private void showSubTabBar() {
        // Reverse of hideSubTabBar: the bar slides from minus tabViewHeight back to 0 and the
        // container grows back to containerHeight.
        ObjectAnimator moveUp = ObjectAnimator.ofFloat(subTabBar, "translationY", new float[]{-tabViewHeight, 0.0F});
        moveUp.setDuration(300L);
        animationEnded = false;
        moveUp.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (tabContainer == null) {
                    return;
                }
                int animatedValue = Math.round(((Float) animation.getAnimatedValue()).floatValue());
                if (immersiveEnabled && !animationEnded && immersiveHelper != null) {
                    int distance = Math.abs(animatedValue);
                    // The immersive colours return once the bar is within immersive_status_offset
                    // of fully shown. For example, with tabViewHeight 48 and an offset of 12 this
                    // happens once the distance is 36 or less.
                    if (distance <= tabViewHeight
                            - getActivity().getResources().getDimensionPixelOffset(AppBaseDimens.immersive_status_offset)) {
                        updateStatusBarStyle(immersive);
                        immersiveHelper.applyCurrentColor();
                        immersiveHelper.applySelectedColor();
                        animationEnded = true;
                    }
                }
                ViewGroup.LayoutParams params = tabContainer.getLayoutParams();
                params.height = containerHeight + animatedValue;
                tabContainer.requestLayout();
            }
        });
        moveUp.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (subTabBar != null) {
                    subTabBar.setVisibility(View.VISIBLE);
                }
            }
        });
        if (immersiveEnabled && backgroundImage != null) {
            if (titleController != null && titleController.getContentView() != null) {
                playImmersiveFadeIn(moveUp);
                return;
            }
        }
        moveUp.start();
    }

    /**
     * Does nothing until initImmersiveTitle has found the bar and the title container exists.
     */
    private void animateSubTabBar(boolean visible) {
        if (tabContainer != null && subTabBar != null) {
            if (visible) {
                showSubTabBar();
            } else {
                hideSubTabBar();
            }
        }
    }

    /**
     * Showing shrinks the sub tab container from its current width to 0 while the sub tab widget
     * widens. Hiding grows the container from 0 to subTabMaxWidth and narrows the widget by the
     * same amount.
     */
    private void animateSubTabWidth(boolean visible) {
        if (subTabContainer == null) {
            return;
        }
        ValueAnimator animator = null;
        if (visible) {
            int width = subTabContainer.getWidth();
            // When the container already has width 0, no animator is made for showing.
            if (width != 0) {
                animator = ValueAnimator.ofInt(width, 0);
            }
        } else {
            animator = ValueAnimator.ofInt(0, subTabMaxWidth);
        }
        if (animator != null) {
            animator.setDuration(300L);
            animator.setInterpolator(AnimationUtils.loadInterpolator(getActivity(),
                    AppBaseInterpolators.hwinterpolator_cubic_default));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatedValue = (Integer) animation.getAnimatedValue();
                    subTabContainer.getLayoutParams().width = animatedValue;
                    if (subTabWidget != null) {
                        // The widget width is the pager width minus the container width. For
                        // example, 1000 minus 300 leaves 700 pixels when the container is fully
                        // open.
                        subTabWidget.getLayoutParams().width = viewPagerWidth - animatedValue;
                    }
                    subTabContainer.requestLayout();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animating = false;
                }
            });
            animator.start();
        }
    }

    /**
     * Returns the id of the tab at the index. An empty id, an empty list or an index out of range
     * all give "".
     */
    private String getTabIdAt(int index) {
        if (!CollectionUtils.isEmpty(tabList) && index >= 0 && index < tabList.size()) {
            String id = tabList.get(index).getTabId();
            if (TextUtils.isEmpty(id)) {
                return "";
            }
            return id;
        }
        return "";
    }

    private void playImmersiveFadeOut(ObjectAnimator moveDown) {
        // The background fades out with the bar and is set to GONE at the end, so it stops taking
        // part in layout and drawing.
        ObjectAnimator backgroundFadeOut = ObjectAnimator.ofFloat(backgroundImage, "alpha", new float[]{1.0F, 0.0F});
        backgroundFadeOut.setInterpolator(AnimationUtils.loadInterpolator(getActivity(),
                AppBaseInterpolators.hwinterpolator_cubic_normal));
        backgroundFadeOut.setDuration(300L);
        backgroundFadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (backgroundImage != null) {
                    backgroundImage.setVisibility(View.GONE);
                }
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(moveDown, backgroundFadeOut);
        animatorSet.start();
    }

    private void playImmersiveFadeIn(ObjectAnimator moveUp) {
        // Set VISIBLE at the start so the fade from alpha 0 can be seen.
        ObjectAnimator backgroundFadeIn = ObjectAnimator.ofFloat(backgroundImage, "alpha", new float[]{0.0F, 1.0F});
        backgroundFadeIn.setInterpolator(AnimationUtils.loadInterpolator(getActivity(),
                AppBaseInterpolators.hwinterpolator_cubic_normal));
        backgroundFadeIn.setDuration(300L);
        backgroundFadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (backgroundImage != null) {
                    backgroundImage.setVisibility(View.VISIBLE);
                }
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(moveUp, backgroundFadeIn);
        animatorSet.start();
    }

    /**
     * Ids of the chunks flagged for swipe-down refresh, as strings. It returns null when there is
     * no provider or no chunk, and an empty list when no chunk qualifies.
     */
    private List<String> getPullRefreshCardIds() {
        CardDataProvider provider = this.cardDataProvider;
        List<String> ids = null;
        if (provider == null) {
            return null;
        }
        List<CardChunk> cardChunkList = provider.getCardChunks();
        if (!CollectionUtils.isEmpty(cardChunkList)) {
            ids = new ArrayList<>();
            for (int i = 0; i < cardChunkList.size(); i++) {
                CardChunk cardChunk = cardChunkList.get(i);
                if (cardChunk.getSwipeDownRefresh() == 1) {
                    ids.add(String.valueOf(cardChunk.id));
                }
            }
        }
        return ids;
    }

    private void reportStayTime() {
        AppLogger2.logVerbose(TAG, "getAnalyticKey: " + getAnalyticKey() + ", getAnalyticInfo: "
                + buildAnalyticsMap().toString());
        // Logs every time, but reports only once a stay start has been recorded.
        if (stayStartTime > 0L) {
            AnalyticsUtils.onEventWithMap(getAnalyticKey(), buildAnalyticsMap());
        }
    }

    public void onPageShown() {
    }

    @Override
    public void onRefreshByTabCache() {
        // Existing chunks are dropped only when a tab cache entry exists for the uri.
        // loadRequestParams does nothing again once protocol is set.
        if (cardAdapter != null) {
            if (cardDataProvider != null && getTabCache() != null) {
                cardDataProvider.clearChunks();
            }
            loadRequestParams();
        } else {
            AppLogger2.logWarning(TAG, "onRefreshByTabCache, cardListAdapter == null");
        }
    }

    protected void updateImmersiveImage() {
        // Only activities that implement ImageViewProvider supply the header image. Otherwise
        // backgroundImage keeps its value and applyImmersive skips entering immersive mode while
        // it is null.
        if (getActivity() instanceof ImageViewProvider) {
            backgroundImage = ((ImageViewProvider) getActivity()).getTabHeaderImageView();
        }
    }

    /**
     * Forwarded only with sub tabs, and only to a current page that implements OnColumnChangeListener.
     */
    protected void dispatchTabSelected(int index) {
        if (shouldShowSubTabs() && listPageAdapter != null && viewPager != null) {
            // instantiateItem is used to reach the current page's fragment.
            Object item = listPageAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
            if (item instanceof OnColumnChangeListener) {
                ((OnColumnChangeListener) item).onColumnSelected(index);
            }
        }
    }

    /**
     * Called from onDestroyView after the view fields are set to null and before LayoutCache is
     * cleared.
     */
    protected void onReleaseView() {
    }

    @Override
    public void onScrolled2(RecyclerView view, int dx, int dy) {
        // Scroll deltas go on to the activity only when it implements ScrollListener.
        if (getActivity() instanceof ScrollListener) {
            ((ScrollListener) getActivity()).onScrolled(dx, dy);
        }
    }

    protected void dispatchTabUnselected() {
        if (shouldShowSubTabs() && listPageAdapter != null && viewPager != null) {
            Object item = listPageAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
            if (item instanceof OnColumnChangeListener) {
                ((OnColumnChangeListener) item).onColumnUnselected();
            }
        }
    }

    /**
     * Returns null when the response has no tab info. setTabList then keeps the current tabs.
     */
    protected List<PageParams> parseTabList(BaseDetailResponse cardResponse) {
        if (cardResponse != null && cardResponse.getTabInfo_() != null) {
            return createTabs(cardResponse.getTabInfo_(), cardResponse.getReturnTabId_());
        }
        return null;
    }

    /**
     * No cards come from this source, so the result is null.
     */
    @Override
    public List<CardBean> loadCards(String first, String second) {
        return null;
    }

    protected int getTabCount() {
        if (tabList != null) {
            return tabList.size();
        }
        return 0;
    }

    @Override
    public boolean isSubTabVisible() {
        if (subTabWidget != null) {
            // Counts as visible only when the sub tab widget lies in the upper part of the screen,
            // as UiHelper decides.
            return UiHelper.isViewInUpperScreen(getContext(), subTabWidget);
        }
        return false;
    }

    public TabType getTabType() {
        return tabType;
    }

    public void onPageHidden() {
    }

    protected void handleColumnReselected() {
        // A page already scrolled to the top ignores the reselect.
        if (isChildOnTop()) {
            if (AppLogger2.isEnabled()) {
                AppLogger2.logVerbose(TAG, "onColumnReselected: is already OnTop and return ");
            }
            return;
        }
        // A single list is reset to the top. With sub tabs, the reselect goes on to the pager's
        // primary fragment instead.
        if (!shouldShowSubTabs()) {
            cancelRefresh();
        }
        if (shouldShowSubTabs() && listPageAdapter != null) {
            Fragment fragment = listPageAdapter.getPrimaryFragment();
            if (fragment instanceof OnColumnChangeListener) {
                ((OnColumnChangeListener) fragment).onColumnReselected();
            }
        }
    }

    @Override
    public boolean isActive() {
        // True when the content cannot scroll further up, meaning it is at the top. With sub tabs
        // the list container is checked, otherwise the list view.
        boolean canScrollVertically;
        if (shouldShowSubTabs()) {
            if (listContainer == null) {
                return false;
            }
            canScrollVertically = listContainer.canScrollVertically(-1);
        } else {
            HwRecyclerView recyclerView = listView;
            if (recyclerView == null) {
                return false;
            }
            canScrollVertically = recyclerView.canScrollVertically(-1);
        }
        return !canScrollVertically;
    }

    protected boolean hasMultipleTabs() {
        return getTabCount() > 1;
    }

    protected void dismissLoading(int duration) {
        // Hides the list footer and gives the current loading popup the duration, then drops it,
        // and hides the container either way.
        if (listView != null) {
            listView.hideFooterView();
        }
        if (loadingController != null && loadingController.isShowing()) {
            loadingController.setDuration(duration);
            loadingController = null;
        }
        setViewVisibility(loadingContainer, View.GONE);
    }

    public void I2() {
    }

    @Override
    public boolean dispatchCompleted(TaskFragment fragment, TaskFragment.ResultPair resultPair) {
        // Logs the time cost under "tab_end" for the page title, then passes on to TaskFragment.
        TimeCostLogger.logTimeCost("tab_end", titleName);
        return super.dispatchCompleted(fragment, resultPair);
    }

    protected void applyTitleInfo(TitleBeanHolder titleInfoTemp) {
        // The page's own search fields are written into the incoming bean first, so a new title
        // keeps the current search target.
        if (!TextUtils.isEmpty(searchSchema) && titleInfoTemp != null && titleInfoTemp.getTitleBean() != null) {
            titleInfoTemp.getTitleBean().setSearchSchema(searchSchema);
        }
        if (!TextUtils.isEmpty(searchRecommendUri) && titleInfoTemp != null
                && titleInfoTemp.getTitleBean() != null) {
            titleInfoTemp.getTitleBean().setSearchRecommendUri(searchRecommendUri);
        }
        if (tabContainer != null) {
            if (!needShowTitle) {
                setViewVisibility(tabContainer, View.GONE);
            } else {
                if (titleInfoTemp != null && titleController != null) {
                    titleInfo = titleInfoTemp;
                    // When the title type matches the current controller, only its bean is updated
                    // and the method returns without re-running initImmersiveTitle.
                    if (titleInfoTemp.getTitleType().equals(titleController.getTabName())) {
                        titleController.updateTitleBean(titleInfoTemp.getTitleBean());
                        return;
                    }
                } else if (titleInfoTemp == null && titleController != null) {
                    return;
                }
                applyTitleBean(titleInfoTemp);
            }
        }
        // Also reached when the title container does not exist yet. initImmersiveTitle then does
        // nothing because it needs that container.
        initImmersiveTitle();
    }

    protected void applyImmersive(boolean black) {
        // Only home tabs with the search-box-below title go immersive, and only after the host has
        // supplied a background image.
        if (isSearchBoxBelow(titleInfo) && isHomeTab()) {
            AppLogger2.logInfo(TAG, "immersive title.");
            updateImmersiveImage();
            if (backgroundImage != null) {
                enterImmersive(black);
            }
        }
    }

    protected void bindImmersiveHelper() {
        // The helper is bound to the current title, sub tab widget and tab count each time, so it
        // follows view recreation. tabList must not be null.
        ensureImmersiveHelper();
        immersiveHelper.setTabLayout(tabContainer);
        immersiveHelper.setBackgroundHolder(titleController);
        immersiveHelper.setSubTabWidget(subTabWidget);
        immersiveHelper.setSubTabCount(tabList.size());
        immersiveHelper.applyTheme(tabGrayStyle);
    }

    protected void onViewReady() {
    }

    @Override
    public void onColumnReselected() {
        handleColumnReselected();
    }

    protected void hideContainers() {
        // The no-data view is hidden too, unlike setContentVisibility(false), which shows it.
        setViewVisibility(listContainer, View.GONE);
        setViewVisibility(contentContainer, View.GONE);
        setViewVisibility(listView, View.GONE);
        setViewVisibility(noDataLayout, View.GONE);
    }

    protected void onStatKeyChanged(String statKey) {
    }

    @Override
    public boolean isLoadingViewVisible() {
        // With sub tabs, the current page decides. A page that does not implement
        // ScrollableContent counts as not loading.
        if (shouldShowSubTabs()) {
            if (listPageAdapter != null && viewPager != null) {
                Object fragment = listPageAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                if (fragment instanceof ScrollableContent) {
                    return ((ScrollableContent) fragment).isLoadingContainerVisible();
                }
                AppLogger2.logVerbose(TAG, new StringBuilder(32).append("isLoadingViewVisible(), unknown type, fragment: ")
                        .append(fragment).append(", uri:").append(uri).toString());
            }
            return false;
        }
        return isLoadingContainerVisible();
    }

    protected void setWindowBackground() {
        if (style == 1) {
            return;
        }
        // Paints the decor view with the page background colour.
        getActivity().getWindow().getDecorView().setBackgroundColor(getResources().getColor(AppBaseColors.page_background));
    }

    protected void loadRequestParams() {
        // Reads the request only once, because protocol is kept after the first success. A missing
        // protocol leaves protocol null, so a later call tries again.
        if (protocol == null) {
            BaseListFragmentProtocol fragmentProtocol = (BaseListFragmentProtocol) getProtocol();
            protocol = fragmentProtocol;
            if (fragmentProtocol != null && fragmentProtocol.getRequest() != null) {
                BaseListFragmentRequest request = protocol.getRequest();
                uri = request.getUri();
                returnTabId = request.getReturnTabId();
                fragmentId = request.getFragmentID();
                traceId = protocol.getRequest().getTraceId();
                marginTop = request.getMarginTop();
                titleName = request.getTitle();
                tableName = request.getTitle();
                analyticId = request.getAnalyticID();
                eventKeyId = request.getEventKey();
                eventValue = request.getEventValue();
                style = request.getStyle();
                pageLevel = request.getPageLevel();
                showDefaultTitle = request.showDefaultTitle();
                needShowTitle = request.needShowTitle();
                hasExpandLayout = request.hasExpandLayout();
                css = request.getCss();
                cssSelector = request.getCssSelector();
                supportNetworkCache = request.isSupportNetwrokCache();
                tabPage = request.isTabPage();
                spinnerItem = request.getSpinnerItem();
                dataFilterSwitch = request.getDataFilterSwitch();
                titleInfo = request.getTitleInfo();
                titleType = request.getTitleType();
                spinnerInfo = request.getSpinnerInfo();
                shareInfo = request.getShareInfo();
                statKey = request.getStatKey();
                // tabType and pageLevel are set before setTabList and createTabs, which use both
                // to decide whether to keep tabs and what each tab's page level is.
                tabType = request.getTabStyle();
                subTabSelectedId = request.getDefaultSubTabId();
                swipeDownRefresh = request.getSwipeDownRefresh();
                preferredTabId = request.getOrigTabId();
                tabGrayStyle = request.getTabImmersiveData();
                setTabList(createTabs(request.getTabInfo(), returnTabId));
                if (titleInfo != null && titleInfo.getTitleBean() != null) {
                    titleIconType = titleInfo.getTitleBean().getTitleIconType();
                }
                // After a select has been recorded, the request's isSelected is not allowed to
                // turn the page back to unselected.
                if (lifecycleState != SelectState.ONSELECTED) {
                    selected = request.isSelected();
                }
                if (needShowTitle && !TextUtils.isEmpty(titleType)) {
                    initTitleByType();
                }
                // At this point tabContainer is still null in onAttach, so applyTitleInfo only
                // updates titleInfo and the view is built later in initTitleView.
                if (!TextUtils.isEmpty(request.getSearchSchema())
                        || !TextUtils.isEmpty(request.getSearchRecommendUri())) {
                    searchSchema = request.getSearchSchema();
                    searchRecommendUri = request.getSearchRecommendUri();
                    if (titleInfo != null && titleInfo.getTitleBean() != null) {
                        titleInfo.getTitleBean().setSearchSchema(searchSchema);
                        titleInfo.getTitleBean().setSearchRecommendUri(searchRecommendUri);
                        applyTitleInfo(titleInfo);
                    }
                }
            }
        }
    }

    /**
     * Called as a pull-down refresh starts.
     */
    protected void onRefreshStart() {
    }

    @Override
    public void onLoadComplete() {
    }

    protected void clearTabs() {
        // Empties the list in place, hides all content and the network bar. It runs before every
        // reload in onRefreshCurrPage.
        tabList.clear();
        hideContainers();
        if (networkRemindBar != null) {
            networkRemindBar.hideBar();
        }
    }

    @Override
    public void onRetry() {
    }

    protected void setFilterSwitch(BaseDetailResponse.DataFilterSwitch filterSwitch) {
        dataFilterSwitch = filterSwitch;
        hasExpandLayout = false;
        // hasExpandLayout follows the filter's validity, and only a valid filter is written to the
        // shared filter cache.
        if (filterSwitch != null && filterSwitch.isValid()) {
            hasExpandLayout = true;
            FilterDataLayout.syncCacheValue(filterSwitch);
        }
    }

    protected void loadFromCachedResponse() {
        // Restores tabs, title, return tab and filter from the response kept by a
        // TabCardDataProvider, and creates the title controller if it is missing and titles are
        // shown.
        if (cardDataProvider instanceof TabCardDataProvider) {
            BaseDetailResponse response = ((TabCardDataProvider) cardDataProvider).getDetailResponse();
            if (response != null) {
                setTabList(parseTabList(response));
                titleInfo = createTitleInfo(response);
                returnTabId = response.getReturnTabId_();
                BaseDetailResponse.DataFilterSwitch filterSwitch = response.getDataFilterSwitch_();
                dataFilterSwitch = filterSwitch;
                hasExpandLayout = false;
                if (filterSwitch != null && filterSwitch.isValid()) {
                    hasExpandLayout = true;
                }
                if (titleController == null && titleInfo != null && needShowTitle) {
                    BaseTitleTab tempTitleController = TitleRegister.createTitle(getActivity(), titleInfo);
                    titleController = tempTitleController;
                    if (tempTitleController != null) {
                        tempTitleController.setCallback(this);
                    }
                }
            }
            // cacheId comes from the provider's stored request, even when no response is stored.
            RequestBean requestBean = ((TabCardDataProvider) cardDataProvider).getRequest();
            if (requestBean != null) {
                cacheId = requestBean.getCacheID();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Recorded before anything else, so that a select seen before attach decides how
        // loadRequestParams treats the request's isSelected.
        updateLifecycleState(SelectState.ONATTACT);
        super.onAttach(activity);
        if (activity instanceof ListFragmentHost) {
            host = (ListFragmentHost) activity;
        }
        // Parameters are read here, before onCreateView, because getLayoutId and the tab checks
        // depend on them.
        initController();
        loadRequestParams();
        AppLogger2.logInfo(TAG, "onAttach: titleName = " + titleName + ", tableName = " + tableName
                + ", isSelected = " + selected);
    }

    protected void initTabViews(ViewGroup view, LayoutInflater inflater) {
        // The title goes first, because initContentLayout reaches initSubTabs, which needs
        // tabContainer.
        initTitleView();
        initContentLayout();
        updateSearchBarListener();
        // The no-data, network and loading views are bound only when there is at most one tab.
        if (!hasMultipleTabs()) {
            initNoDataLayout(view);
            initNetworkRemindBar(view);
            initLoadingContainer(view);
        }
    }

    public void selectDefaultTab() {
        // Picks the first tab whose current tag is "1". Without one, the pager stays where it is.
        if (viewPager != null && !CollectionUtils.isEmpty(tabList)) {
            for (int i = 0; i < tabList.size(); i++) {
                if ("1".equals(tabList.get(i).getCurrentTag())) {
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    protected void refreshByResponse(BaseDetailResponse response) {
        // isPageNumValid lets subclasses skip some pages. Only home tabs take the title and filter
        // from the response.
        if (response != null && isPageNumValid(response.getPageNum())) {
            if (isHomeTab()) {
                applyTitleInfo(createTitleInfo(response));
                setFilterSwitch(response.getDataFilterSwitch_());
            }
            checkFilterAndRefresh();
        }
    }

    protected void cancelRefresh() {
        if (listView != null) {
            listView.resetToTop();
        }
    }

    protected void initContentLayout() {
        // Secondary list and third tabs show the list straight from the root layout. Other types
        // fill tab_content_container with either a single content view or a sub tab expand layout.
        if (!isSecondaryListTab() && !isThirdTab()) {
            FrameLayout container;
            ViewGroup contentView;
            // A secondary multi tab always builds the expand layout, whatever the tab count.
            if (isSecondaryMultiTab()) {
                listContainer = (FrameLayout) rootView.findViewById(AppBaseIds.tab_content_container);
                container = listContainer;
                contentView = createExpandLayout();
            } else {
                listContainer = (FrameLayout) rootView.findViewById(AppBaseIds.tab_content_container);
                if (listContainer == null) {
                    return;
                }
                if (!hasMultipleTabs()) {
                    container = listContainer;
                    contentView = createContentView();
                } else {
                    container = listContainer;
                    contentView = createExpandLayout();
                }
            }
            container.addView(contentView);
        } else {
            initListView(rootView);
        }
    }

    protected void setAnalyticId(String analyticId) {
        this.analyticId = analyticId;
    }

    // Caches the default tab's data so it can be shown directly on return
    protected void addDefaultPageData(RequestBean requestBean, BaseDetailResponse response) {
        // Nothing is cached unless both the layout list and the layout data list are non-empty.
        String failReason;
        if (response != null) {
            List<?> layoutList = response.getLayout_();
            List<?> layoutDataList = response.getLayoutData_();
            int layoutSize = layoutList == null ? 0 : layoutList.size();
            int dataSize = layoutDataList == null ? 0 : layoutDataList.size();
            if (layoutSize > 0 && dataSize > 0) {
                // The data is stored under the tab tagged "1", or else under the first tab. No
                // tabs means an error log and no cache entry.
                String defaultTabId = findDefaultTabId(tabList);
                if (defaultTabId != null) {
                    TabDataCache.putTabData(defaultTabId, new TaskFragment.ResultPair(requestBean, response));
                    AppLogger2.logVerbose(TAG, "addDefaultPageData, defaultTabId : " + defaultTabId);
                    return;
                }
                failReason = "addDefaultPageData, defaultTabId == null";
            } else {
                failReason = "addDefaultPageData, layoutSize = " + layoutSize;
            }
        } else {
            failReason = "addDefaultPageData, res == null";
        }
        AppLogger2.logError(TAG, failReason);
    }

    protected void initListView(View view) {
        // Binds the list only once per view, because onDestroyView sets listView back to null.
        if (listView == null && view != null) {
            listView = (PullUpListView) view.findViewById(AppBaseIds.list_view);
            if (listView != null) {
                listView.setNeedFootView(needFootView());
                listView.setOnRecyclerScrollListener(this);
                listView.setVerticalScrollBarEnabled(false);
                AppLogger2.logVerbose(TAG, "initListView, isSupportSwipeDownRefresh = " + swipeDownRefresh);
                updatePullRefreshState();
            }
        }
    }

    protected void initAdapter() {
        // Only single-list pages get a card adapter. With sub tabs, each page fragment builds its
        // own.
        if (listView != null && !shouldShowSubTabs()) {
            cardAdapter = createCardAdapter(getActivity(), cardDataProvider);
            cardAdapter.setCardEventListener(this);
            cardAdapter.setCardLifecycleProvider(this);
            cardAdapter.setLifecycle(getLifecycle());
            cardAdapter.setVisibleItem(this);
            listView.setAdapter(cardAdapter);
            listView.setLoadingListener(this);
        }
    }

    protected void setContentVisibility(boolean hasData) {
        // One flag switches all three content views, and the no-data layout always takes the
        // opposite state.
        setViewVisibility(listContainer, hasData ? View.VISIBLE : View.GONE);
        setViewVisibility(contentContainer, hasData ? View.VISIBLE : View.GONE);
        setViewVisibility(listView, hasData ? View.VISIBLE : View.GONE);
        setViewVisibility(noDataLayout, hasData ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean isReady() {
        // Every ancestor fragment must also be user-visible, and this fragment must be visible and
        // selected.
        Fragment parentFragment = getParentFragment();
        while (parentFragment != null) {
            if (!parentFragment.getUserVisibleHint()) {
                return false;
            }
            parentFragment = parentFragment.getParentFragment();
        }
        return getUserVisibleHint() && selected;
    }

    protected boolean isSingleTab(List<StartupResponse.TabInfo> tabInfoList) {
        // Null, empty and single lists all count as single-tab, so createTabs returns null for
        // them.
        return tabInfoList == null || tabInfoList.size() <= 1;
    }

    protected void initLoadingContainer(ViewGroup view) {
        loadingContainer = (FrameLayout) view.findViewById(AppBaseIds.loading_container);
    }

    /**
     * Called when the user clicks a sub tab, before the click is reported; subclasses report the
     * operation on that tab to the server.
     */
    protected void reportOperation(String tabId) {
    }

    public void setDefaultTabId(String tabId) {
        AppLogger2.logVerbose(TAG, "setDefaultTabId defaultTabId: " + tabId);
        // The id is held only while the pager moves, so findDefaultTabIndex matches it. It is then
        // cleared so later lookups fall back to the "1" tag.
        if (!StringUtils.isEmpty(tabId)) {
            subTabSelectedId = tabId;
            if (viewPager != null) {
                viewPager.setCurrentItem(findDefaultTabIndex(tabList));
            } else {
                AppLogger2.logInfo(TAG, "viewPager is null.");
            }
            subTabSelectedId = "";
        }
    }

    @Override
    public void onRefreshComplete() {
    }

    protected BaseCardAdapter createCardAdapter(Context context, CardDataProvider provider) {
        // Override point for a subclass to supply its own adapter. initAdapter wires the result to
        // this fragment.
        return new BaseCardAdapter(context, provider);
    }

    protected void initNetworkRemindBar(ViewGroup view) {
        NetworkRemindBar remindBar = (NetworkRemindBar) view.findViewById(AppBaseIds.network_remind_bar);
        networkRemindBar = remindBar;
        if (remindBar != null) {
            remindBar.setListener(this);
        }
    }

    protected void initController() {
        // Created at most once and kept for the fragment's life.
        if (dataProviderCreator == null) {
            dataProviderCreator = new DataProviderCreator();
        }
    }

    protected void initNoDataLayout(ViewGroup view) {
        // setupNoDataWarn sets the default image and text and hides the button and second line.
        noDataLayout = (NodataWarnLayout) view.findViewById(AppBaseIds.nodata_warn_layout);
        setupNoDataWarn(noDataLayout);
    }

    protected void setFragmentId(int fragmentId) {
        this.fragmentId = fragmentId;
    }

    @Override
    public void onDataFilterSwitch(BaseDetailResponse.DataFilterSwitch filterSwitch) {
        // Stores the new filter, hands it to every tab and reloads. Without network,
        // notifyDataChanged only shows a toast.
        dataFilterSwitch = filterSwitch;
        dispatchFilterSwitch(filterSwitch);
        notifyDataChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        // The layout id depends on the tab type, tab count and expand layout read in onAttach.
        rootView = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        // The provider survives view recreation, so cards kept from a former view stay available.
        if (cardDataProvider == null) {
            cardDataProvider = createCardDataProvider(getActivity().getApplicationContext());
        }
        // The saved sub tab id is restored before initTabViews, so the first tab selection uses
        // it.
        if (savedInstanceState != null) {
            subTabSelectedId = savedInstanceState.getString(ARG_SUBTAB_INDEX, "");
        }
        setWindowBackground();
        initTabViews(rootView, inflater);
        initAdapter();
        super.onCreateView(inflater, container, savedInstanceState);
        // A tab view helper styles the cards only when the page shows no title of its own.
        if (tabViewHelper != null && !needShowTitle) {
            tabViewHelper.applyCardStyle(style, cardDataProvider.cssStyleSheet, cssSelector);
        }
        CardStyleHelper.applyStyle(style, getActivity(), css, cssSelector, tabContainer);
        onViewReady();
        AppLogger2.logInfo(TAG, "onCreateView: titleName = " + titleName + ", tableName = " + tableName
                + ", isSelected = " + selected);
        return rootView;
    }

    @Override
    public void onShareInfoReady(BaseDetailResponse.ShareInfo shareInfo) {
    }

    protected ExpandScrollLayout createExpandLayout() {
        // offscreenPageLimit 1 keeps one neighbouring page alive on each side. initSubTabs must
        // run before initSubTabAndViewPager, because it creates the click listener that the pager
        // links to.
        expandScrollLayout = (ExpandScrollLayout) layoutInflater.inflate(AppBaseLayouts.expand_scroll_layout, null);
        filterLayout = (FilterDataLayout) expandScrollLayout.findViewById(AppBaseIds.filter_data_layout);
        viewPager = (HwViewPager) expandScrollLayout.findViewById(AppBaseIds.view_pager);
        viewPager.setOffscreenPageLimit(1);
        expandScrollLayout.setHeadView(filterLayout);
        expandScrollLayout.setViewPager(viewPager);
        expandScrollLayout.setOnScrollListener(new WeakCanScrollListener(this));
        initExpandLayout();
        initSubTabs(tabList);
        initSubTabAndViewPager();
        return expandScrollLayout;
    }

    protected void setupNoDataWarn(NodataWarnLayout layout) {
        // Null layouts are skipped.
        if (layout != null) {
            layout.setWarnImage(AppBaseDrawables.nodata_warn_image);
            layout.setWarnTextOne(AppBaseStrings.nodata_default_text);
            layout.setViewVisibility(NodataWarnLayout.ViewType.WARN_BTN, View.GONE);
            layout.setViewVisibility(NodataWarnLayout.ViewType.WARN_TEXTTWO, View.GONE);
        }
    }

    protected void updateSearchBarListener() {
        // A home search-box-below page becomes its own listener. Other pages pass on a listener
        // that was set from outside while it is still alive.
        if (isSearchBoxBelow(titleInfo) && isHomeTab()) {
            setSearchBarListener(this);
        } else if (listView != null) {
            if (searchBarListener != null && searchBarListener.get() != null) {
                listView.setSearchBarAnimationListener(searchBarListener.get());
            }
        }
    }

    @Override
    public androidx.lifecycle.LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger2.logInfo(TAG, "onDestroy: titleName = " + titleName + ", tableName = " + tableName
                + ", isSelected = " + selected);
    }

    protected void updateFromResponse(BaseDetailResponse response) {
        // Like refreshByResponse, but it only updates fields, and the title only when titles are
        // shown, with no rebuild.
        if (isHomeTab() && response != null && isPageNumValid(response.getPageNum())) {
            updateTitleFromResponse(response);
            setFilterSwitch(response.getDataFilterSwitch_());
        }
    }

    public void setTabViewHelper(TabViewHelper tabViewHelper) {
        this.tabViewHelper = tabViewHelper;
    }

    @Override
    public void onPullRefresh() {
        AppLogger2.logInfo(TAG, "onRefresh");
        // Entry point from the list's pull gesture.
        startPullRefresh();
    }

    protected void initSubTabs(List<PageParams> tabList) {
        if (tabContainer != null && expandScrollLayout != null) {
            View hiddenSubTab;
            // With the search box on top, the sub tabs live in the title container and the copy
            // inside the expand layout is hidden. Otherwise the expand layout's copy is used and
            // it scrolls with the content.
            if (searchBoxBelow) {
                subTabWidget = (HwSubTabWidget) tabContainer.findViewById(AppBaseIds.sub_tab_widget);
                setViewVisibility(tabContainer.findViewById(AppBaseIds.title_extra_layout), View.GONE);
                hiddenSubTab = expandScrollLayout.findViewById(AppBaseIds.sub_tab_widget);
            } else {
                subTabWidget = (HwSubTabWidget) expandScrollLayout.findViewById(AppBaseIds.sub_tab_widget);
                expandScrollLayout.setScrollableTab(subTabWidget);
                hiddenSubTab = tabContainer.findViewById(AppBaseIds.sub_tab_widget);
            }
            setViewVisibility(hiddenSubTab, View.GONE);
            setViewVisibility(subTabWidget, View.VISIBLE);
            subTabWidget.setBackgroundColor(getActivity().getResources().getColor(AppBaseColors.page_background));
            // Tabs are rebuilt from scratch, one HwSubTab for each tab. Only the default index is
            // added as selected.
            if (subTabWidget != null && hasMultipleTabs()) {
                subTabWidget.removeAllSubTabs();
                int count = tabList.size();
                if (subTabSelectListener == null) {
                    subTabSelectListener = new SubTabSelectListener(this);
                }
                for (int i = 0; i < count; i++) {
                    PageParams tabInfo = tabList.get(i);
                    HwSubTab subTab = new HwSubTab(subTabWidget, tabInfo.getTabName(), subTabSelectListener);
                    subTab.setPosition(i);
                    subTabWidget.addSubTab(subTab, i == findDefaultTabIndex(tabList));
                }
                // Tabs rebuilt under an immersive payload take on the immersive colours again.
                if (tabGrayStyle != null && tabGrayStyle.isImmersive()) {
                    applyImmersive(immersive);
                }
            }
        }
    }

    protected void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public int getVisibility() {
        return visibility;
    }

    protected CardDataProvider createCardDataProvider(Context context) {
        // Override point. Other card data providers give up the tab cache features that
        // loadFromCachedResponse needs.
        return new TabCardDataProvider(context);
    }

    protected void setNeedFootView(boolean needFootView) {
        this.needFootView = needFootView;
    }

    /**
     * Data callbacks are cleared first. The card adapter is detached while listView still exists.
     * View fields are cleared before the shared LayoutCache instance and super. lastVisibility
     * and the measured sizes are reset, so a new view starts shown and unmeasured.
     */
    @Override
    public void onDestroyView() {
        // Resets the start stamp, the filter view and the provider callbacks before anything else.
        startTime = 0L;
        if (filterLayout != null) {
            filterLayout.onDestroy();
        }
        if (cardDataProvider != null) {
            cardDataProvider.setChunkListener(null);
            cardDataProvider.setRefreshListener(null);
        }
        dismissLoading(View.VISIBLE);
        if (titleController != null) {
            titleController.onDestroy();
            titleController = null;
        }
        if (listPageAdapter != null) {
            listPageAdapter.clearPageRef();
            listPageAdapter = null;
        }
        BaseRecycleViewAdapter adapter = cardAdapter;
        if (adapter != null) {
            adapter.setLifecycle(null);
            cardAdapter.setCardLifecycleProvider(null);
            cardAdapter.onDetachedFromRecyclerView(listView);
            cardAdapter = null;
        }
        if (tabContainer != null) {
            // The title views are removed and the container dropped. Together with subTabMaxWidth
            // and viewPagerWidth at 0, a new view measures and builds everything again.
            tabContainer.removeAllViews();
            tabContainer = null;
        }
        subTabMaxWidth = 0;
        viewPagerWidth = 0;
        if (loadingContainer != null) {
            loadingContainer.removeAllViews();
            loadingContainer = null;
        }
        if (listView != null) {
            listView.setOnRecyclerScrollListener(null);
            listView.setLoadingListener(null);
            listView.detachAdapter();
            // The destroyed list view is removed from AppIdFilter.
            AppIdFilter.getInstance().removeListView(listView);
        }
        // The next view does not re-enter immersive mode on its own, until immersiveCallback marks
        // the payload again.
        if (tabGrayStyle != null) {
            tabGrayStyle.setImmersive(false);
        }
        lastVisibility = true;
        rootView = null;
        expandScrollLayout = null;
        contentContainer = null;
        listContainer = null;
        viewPager = null;
        listView = null;
        onReleaseView();
        // Clears the shared LayoutCache instance for every page using it, after this view's own
        // cleanup.
        LayoutCache.getInstance().clear();
        super.onDestroyView();
        if (AppLogger2.isEnabled()) {
            AppLogger2.logVerbose(TAG, "onDestroyView: titleName = " + titleName + ", tableName = " + tableName
                    + ", isSelected = " + selected);
        }
    }

    protected void ensureImmersiveHelper() {
        if (immersiveHelper == null) {
            // Lazy, so pages that never go immersive do not create one.
            immersiveHelper = new TabImmersiveHelper();
        }
    }

    @Override
    public MutableLiveData<Boolean> getEnabledLiveData() {
        return selectedLiveData;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // The bar may not have existed when the title was first applied, so it is looked up again
        // on each call until it is found.
        if (subTabBar == null || subTabContainer == null) {
            initImmersiveTitle();
        }
        if (tabContainer != null && subTabBar != null && subTabContainer != null && searchBoxBelow) {
            // Sizes are measured on the first call after a view is built, because they need
            // laid-out views.
            if (subTabMaxWidth == 0) {
                subTabMaxWidth = getContext().getResources()
                        .getDimensionPixelSize(AppBaseDimens.subtab_container_max_width);
                tabViewHeight = subTabBar.getHeight();
                containerHeight = tabContainer.getHeight();
            }
            if (viewPagerWidth == 0 && subTabWidget != null) {
                viewPagerWidth = subTabWidget.getWidth();
            }
            // Ignore toggles closer than 300 ms to the last animation
            if (!animating && visible != lastVisibility
                    && System.currentTimeMillis() - lastAnimationTime >= 300L) {
                animating = true;
                // For example, a hide at 0 ms starts an animation. A show at 200 ms is dropped,
                // even once animating is cleared, because less than 300 ms has passed.
                lastVisibility = visible;
                lastAnimationTime = System.currentTimeMillis();
                animateSubTabBar(visible);
                animateSubTabWidth(visible);
            }
        }
    }

    protected TabListPagerAdapter createListPageAdapter() {
        // The adapter shares the live tabList, so changes to the list reach the pager once it is
        // notified.
        return new TabListPagerAdapter(getActivity(), getChildFragmentManager(), tabList);
    }

    protected void initTitleByType() {
    }

    public void setNestedScroll(boolean nestedScroll) {
        // Only applies while a list view exists.
        if (listView != null) {
            listView.setNestedScroll(nestedScroll);
        }
    }

    @Override
    public void onScrollStateChanged2(RecyclerView view, int state) {
        if (getActivity() instanceof ScrollListener) {
            ((ScrollListener) getActivity()).onScrollStateChanged(state);
        }
    }

    @Override
    public void onLoadResult(int position, BaseCardHolder holder) {
    }

    protected TitleBeanHolder createTitleInfo(BaseDetailResponse response) {
        // Builds the title from the response's title type and the full response JSON. An empty
        // type, an unregistered type or a reflection or JSON failure falls back to the current
        // titleInfo.
        TitleBeanHolder titleInfoTemp = null;
        if (response != null) {
            try {
                String responseTitleType = response.getTitleType_();
                if (TextUtils.isEmpty(responseTitleType)) {
                    AppLogger2.logVerbose(TAG, "createTitleInfo, titleType is empty.");
                } else {
                    BaseTitleBean titleBean = TitleRegister.createTitleBean(responseTitleType);
                    if (titleBean != null) {
                        String json = response.toJson();
                        JSONObject jsonObject = new JSONObject(json);
                        titleInfoTemp = new TitleBeanHolder();
                        titleInfoTemp.setTitleType(responseTitleType);
                        titleBean.fromJson(jsonObject);
                        // The page's uri, level, stat key, name and icon type are stamped onto the
                        // bean after fromJson, so they win over the same fields in the JSON.
                        titleBean.setDetailId(uri);
                        titleBean.setPageLevel(pageLevel);
                        titleBean.setStatKey(statKey);
                        titleBean.setName_(response.getName_());
                        titleBean.setTitleIconType(response.getTitleIconType());
                        titleInfoTemp.setTitleBean(titleBean);
                    } else {
                        AppLogger2.logVerbose(TAG, "createTitleInfo, titleBean == null");
                    }
                }
            } catch (IllegalAccessException e) {
                AppLogger2.logError(TAG, "createTitleInfo, IllegalAccessException");
            } catch (JSONException e) {
                AppLogger2.logError(TAG, "createTitleInfo, JSONException");
            } catch (ClassNotFoundException e) {
                AppLogger2.logError(TAG, "createTitleInfo, ClassNotFoundException");
            } catch (java.lang.InstantiationException e) {
                AppLogger2.logError(TAG, "createTitleInfo, InstantiationException");
            }
        }
        if (titleInfoTemp == null && titleInfo != null) {
            titleInfoTemp = titleInfo;
        }
        return titleInfoTemp;
    }

    protected void updateTitleFromResponse(BaseDetailResponse response) {
        // Pages that hide the title keep their titleInfo.
        if (needShowTitle) {
            titleInfo = createTitleInfo(response);
        }
    }

    public void setNestedScrollListener(PullUpListView.NestedScrollListener scrollableContent) {
        if (listView != null) {
            listView.setNestedScrollListener(scrollableContent);
        }
    }

    @Override
    public boolean isChildOnTop() {
        // With sub tabs the current page decides, and a page that is not a StatusProvider counts
        // as not on top.
        if (shouldShowSubTabs()) {
            if (listPageAdapter != null && viewPager != null) {
                Object fragment = listPageAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                if (fragment instanceof StatusProvider) {
                    return ((StatusProvider) fragment).isActive();
                }
                AppLogger2.logVerbose(TAG, new StringBuilder(32).append("isChildOnTop(), unknown type, fragment: ")
                        .append(fragment).append(", uri:").append(uri).toString());
            }
            return false;
        }
        return isActive();
    }

    @Override
    public void onItemRangeChanged(RecyclerView view, int first, int second, int third) {
    }

    protected void applyTitleBean(TitleBeanHolder titleInfoTemp) {
        // Builds a title controller for the holder. When none is registered and showDefaultTitle
        // is set, the default title is used and described by its own bean.
        if (tabContainer == null) {
            return;
        }
        BaseTitleTab tempTitleController = TitleRegister.createTitle(getActivity(), titleInfoTemp);
        if (tempTitleController == null && showDefaultTitle) {
            tempTitleController = createDefaultTitle();
            if (tempTitleController.hasContentView()) {
                titleInfoTemp = new TitleBeanHolder();
                titleInfoTemp.setTitleBean(tempTitleController.getTitleBean());
                titleInfoTemp.setTitleType(tempTitleController.getTabName());
            }
        }
        if (tempTitleController != null) {
            tempTitleController.setCallback(this);
        }
        // No controller or no content view hides the whole title container.
        if (tempTitleController == null || !tempTitleController.hasContentView()) {
            setViewVisibility(tabContainer, View.GONE);
            return;
        }
        tempTitleController.updateTitleBean(tempTitleController.getTitleBean());
        // The old controller's view is removed and the controller destroyed before the new one
        // takes over the container.
        if (titleController != null && titleController.hasContentView()) {
            tabContainer.removeView(titleController.getContentView());
            titleController.onDestroy();
        }
        titleInfo = titleInfoTemp;
        titleController = tempTitleController;
        tabContainer.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tabContainer.addView(titleController.getContentView(), params);
        setViewVisibility(tabContainer, View.VISIBLE);
    }

    protected void initTitleView() {
        // Only home tabs have a title container.
        if (!isHomeTab()) {
            return;
        }
        tabContainer = (LinearLayout) rootView.findViewById(AppBaseIds.title_container);
        if (tabContainer == null) {
            return;
        }
        // On view recreation, the controller kept from before is re-attached with its bean and the
        // current search fields, so no new title is built.
        if (titleController != null && titleController.hasContentView()) {
            titleController.updateTitleBean(titleController.getTitleBean());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (titleController.getTitleBean() != null
                    && (!TextUtils.isEmpty(searchSchema) || !TextUtils.isEmpty(searchRecommendUri))) {
                titleController.getTitleBean().setSearchRecommendUri(searchRecommendUri);
                titleController.getTitleBean().setSearchSchema(searchSchema);
            }
            tabContainer.addView(titleController.getContentView(), params);
        } else {
            applyTitleInfo(titleInfo);
        }
        if (tabGrayStyle != null && tabGrayStyle.isImmersive()) {
            applyImmersive(immersive);
        }
    }

    public void syncSubTabSelection() {
        // Does nothing before the pager has been set up.
        SubTabPageListener pageListener = this.subTabPageListener;
        if (pageListener == null) {
            return;
        }
        pageListener.resetFirstSelect();
    }

    @Override
    public void onColumnUnselected() {
        // Reports the stay only while resumed. When paused, onPause has already reported it.
        selectedLiveData.setValue(Boolean.FALSE);
        updateLifecycleState(SelectState.UNSELECTED);
        if (resumed) {
            if (!StringUtils.isBlank(analyticId)) {
                AnalyticsUtils.onEventWithDuration(getActivity(), analyticId, analyticStartTime);
            }
            reportStayTime();
        }
        selected = false;
        if (titleController != null) {
            titleController.onTabStateChanged(BaseTitleTab.TabState.TAB_UNSELECTED);
        }
        if (AppLogger2.isEnabled()) {
            AppLogger2.logVerbose(TAG, "onColumnUnselected: titleName = " + titleName + ", tableName = " + tableName
                    + ", uri = " + uri);
        }
        // The current sub tab page is also told it has lost focus.
        dispatchTabUnselected();
    }

    // Title style with the sub tabs placed below the search box
    protected boolean isSearchBoxBelow(TitleBeanHolder titleHolder) {
        if (titleHolder == null) {
            return false;
        }
        // The result is also stored in searchBoxBelow, which initSubTabs and onVisibilityChanged
        // read later.
        searchBoxBelow = "searchboxbelow".equals(titleHolder.getTitleType());
        return searchBoxBelow;
    }

    @Override
    public void onSpinnerItemsChanged(Map<String, SpinnerItem> spinnerItems) {
    }

    protected boolean matchTabId(String tabId, String selectedId) {
        // Extra tab id match for subclasses, used by findDefaultTabIndex. Here it never matches.
        return false;
    }

    @Override
    public void onDataChanged(Bundle data) {
        // Reads the same two keys that onRefreshTabPage puts in the bundle. A new spinner item
        // turns off the network cache before the reload.
        if (data != null) {
            Serializable filterSwitch = data.getSerializable("data_filter_switch");
            Serializable item = data.getSerializable("spinner_item");
            if (filterSwitch instanceof BaseDetailResponse.DataFilterSwitch) {
                dataFilterSwitch = (BaseDetailResponse.DataFilterSwitch) filterSwitch;
            }
            if (item instanceof SpinnerItem) {
                spinnerItem = (SpinnerItem) item;
                supportNetworkCache = false;
            }
            refresh();
        } else {
            AppLogger2.logError(TAG, "onDataChanged, bundle == null");
        }
    }

    protected boolean isPageNumValid(int pageNum) {
        // Override point. Here every page number passes.
        return true;
    }

    protected void updateStatusBarStyle(boolean black) {
        if (getActivity() != null && getActivity().getWindow() != null) {
            // The black flag becomes 1 and otherwise 0 for setLightStatusBar.
            StatusBarStyler.setLightStatusBar(getActivity().getWindow(), black ? 1 : 0);
        }
    }

    protected int getListViewId() {
        return AppBaseIds.main_list_view;
    }

    /**
     * Id of the hidden container above the list where a subclass may place header views.
     */
    protected int getHeaderContainerId() {
        return AppBaseIds.header_container;
    }

    protected boolean isHomeTab() {
        return getTabType() == TabType.HOME_TAB;
    }

    protected void applyTranslucentStatusBar() {
        // Goes translucent, pads the content for the screen cutout and hides the system status bar
        // background view.
        if (StatusBarStyler.isStatusBarStyleSupported() && getActivity() != null && getActivity().getWindow() != null) {
            StatusBarStyler.setTranslucentStatusBar(getActivity().getWindow());
            CutoutUtils.applyPaddingById(getActivity(), android.R.id.content, null, false);
            View statusBarBackground = getActivity().getWindow().getDecorView()
                    .findViewById(android.R.id.statusBarBackground);
            if (statusBarBackground != null && statusBarBackground.getVisibility() != View.GONE) {
                statusBarBackground.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSpinnerItemSelected(SpinnerItem item) {
        spinnerItem = item;
        dispatchSpinnerItem(item);
        notifyDataChanged();
    }

    protected BaseDetailResponse.DataFilterSwitch getCacheFilterSwitch() {
        // The shared filter cache counts only for pages with an expand layout.
        return hasExpandLayout ? FilterDataLayout.getCacheFilterSwitch() : null;
    }

    protected boolean shouldShowSubTabs() {
        // Sub tabs need a tab type other than secondary list or third, and more than one tab.
        if (!isSecondaryListTab() && !isThirdTab()) {
            return hasMultipleTabs();
        }
        return false;
    }

    protected void adjustStatusBarPadding() {
        // Only home tabs whose decor lays out under the status bar get the top padding.
        if (isHomeTab() && StatusBarStyler.isStatusBarStyleSupported() && getActivity() != null && getActivity().getWindow() != null
                && (getActivity().getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) {
            adjustTopPadding();
        }
    }

    protected int findDefaultTabIndex(List<PageParams> tabList) {
        if (!CollectionUtils.isEmpty(tabList)) {
            for (int i = 0; i < tabList.size(); i++) {
                PageParams pageParams = tabList.get(i);
                String tabId = pageParams.getRealTabId();
                // The saved id matches a tab by equal tab id, by a real tab id starting with it,
                // or by matchTabId. For example, "12" matches a real id "1234".
                boolean matched = !TextUtils.isEmpty(subTabSelectedId) && !TextUtils.isEmpty(tabId)
                        && tabId.startsWith(subTabSelectedId);
                if (!StringUtils.isEmpty(subTabSelectedId)) {
                    if (subTabSelectedId.equals(pageParams.getTabId()) || matched
                            || matchTabId(tabId, subTabSelectedId)) {
                        return i;
                    }
                } else if ("1".equals(pageParams.getCurrentTag())) {
                    return i;
                }
            }
        }
        return 0;
    }

    protected boolean needFootView() {
        return needFootView;
    }

    protected void dispatchVisibility(int visibility) {
        // Only the primary page is told, and only when its visibility actually changes.
        if (shouldShowSubTabs() && viewPager != null) {
            HwPagerAdapter adapter = viewPager.getAdapter();
            if (adapter instanceof TabListPagerAdapter) {
                Fragment fragment = ((TabListPagerAdapter) adapter).getPrimaryFragment();
                if (fragment instanceof VisibleItem) {
                    VisibleItem visibleItem = (VisibleItem) fragment;
                    if (visibleItem.getVisibility() != visibility) {
                        visibleItem.setVisibility(visibility);
                    }
                }
            }
        }
    }

    public void onTitleBackClick() {
    }

    // Tab with current tag "1", otherwise the first tab
    protected String findDefaultTabId(List<PageParams> tabList) {
        // Returns null only for an empty list or an empty first entry.
        String tabId = null;
        if (!CollectionUtils.isEmpty(tabList)) {
            for (int i = 0; i < tabList.size(); i++) {
                PageParams param = tabList.get(i);
                if (param != null && "1".equals(param.getCurrentTag())) {
                    return param.getTabId();
                }
            }
            PageParams defaultTab = tabList.get(0);
            if (defaultTab != null) {
                tabId = defaultTab.getTabId();
            }
        }
        return tabId;
    }

    protected boolean isSameTabs(List<PageParams> newTabList) {
        // Single-list pages always count as the same. Sub tab pages compare the joined ids, and
        // two null joins count as different.
        if (!shouldShowSubTabs()) {
            return true;
        }
        String oldTabName = joinTabNames(tabList);
        String newTabName = joinTabNames(newTabList);
        return oldTabName != null && oldTabName.equals(newTabName);
    }

    protected void setRefreshMode(int refreshMode) {
        // The new mode reaches an existing list at once.
        swipeDownRefresh = refreshMode;
        updatePullRefreshState();
    }

    @Override
    public boolean isLoadingContainerVisible() {
        // A missing container counts as hidden.
        return loadingContainer != null && loadingContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics are reported only for a selected and visible page, so a hidden tab does not
        // add stay time.
        if (selected && visibility == View.VISIBLE) {
            if (!StringUtils.isBlank(analyticId)) {
                AnalyticsUtils.onEventWithDuration(getActivity(), analyticId, analyticStartTime);
            }
            reportStayTime();
            AppLogger2.logInfo(TAG, "onPause, AnalyticUtils, titleName = " + titleName + ", tableName = " + tableName
                    + ", analyticId = " + analyticId + ", stayTime = " + stayStartTime);
        }
        resumed = false;
        // Cards stop counting as page-selected and the top banner stops auto scrolling while the
        // page is paused.
        if (visibility == View.VISIBLE) {
            setCardsPageSelected(View.INVISIBLE);
            HwTopBannerIndicatorKeeper.getInstance().setBannerScroll(HwTopBannerIndicatorKeeper.BANNER_STOP);
        }
        if (AppLogger2.isEnabled()) {
            AppLogger2.logVerbose(TAG, "onPause: titleName = " + titleName + ", tableName = " + tableName
                    + ", isSelected = " + selected);
        }
    }

    protected boolean isSecondaryListTab() {
        return getTabType() == TabType.SECONDARY_LIST_TAB;
    }

    protected void enterImmersive(boolean black) {
        // Only enters immersive mode while the sub tab bar is shown.
        if (lastVisibility) {
            immersiveEnabled = true;
            applyTranslucentStatusBar();
            backgroundImage.setVisibility(View.VISIBLE);
            backgroundImage.setAlpha(1.0F);
            updateStatusBarStyle(black);
            // The background height is fitted after the status bar becomes translucent, because it
            // uses the window's top offset.
            adjustImmersiveHeight();
            bindImmersiveHelper();
        }
    }

    protected int getFragmentId() {
        return fragmentId;
    }

    /**
     * Cards per row of the list: the span count of a grid layout, 1 for a plain list or no list.
     */
    protected int getColumnCount() {
        RecyclerView.LayoutManager layoutManager = listView == null ? null : listView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }

    protected boolean isSecondaryMultiTab() {
        return getTabType() == TabType.SECONDARY_MULTI_TAB;
    }

    protected void adjustImmersiveHeight() {
        // Skipped in multi-window and when ColumnUtils reports 12 columns. Otherwise the image
        // covers the offset plus the title. For example, 80 + 200 gives 280 pixels.
        if (!ScreenUiHelper.isInMultiWindow(getActivity()) && ColumnUtils.getColumnCount(getActivity()) != 12) {
            FrameLayout.LayoutParams backLayoutParams = (FrameLayout.LayoutParams) backgroundImage.getLayoutParams();
            int topOffset = MultiWindowUtils.getWindowTopOffset(getActivity());
            if (tabContainer != null && tabContainer.getVisibility() == View.VISIBLE) {
                int tabHeight = tabContainer.getHeight();
                if (backLayoutParams != null && topOffset > 0 && tabHeight > 0) {
                    backLayoutParams.height = topOffset + tabHeight;
                    backgroundImage.setLayoutParams(backLayoutParams);
                }
            }
        }
    }

    @Override
    public VisibilityListener2 getSearchBarListener() {
        // Returns null when no listener was set or the listener has been collected.
        if (searchBarListener == null) {
            return null;
        }
        return searchBarListener.get();
    }

    public BooleanCallback2 getTitleScrollListener() {
        return immersiveCallback;
    }

    protected boolean isSecondaryTab() {
        // Both secondary kinds count.
        return isSecondaryListTab() || isSecondaryMultiTab();
    }

    protected void setTabList(List<PageParams> newTabList) {
        // An empty or null new list leaves the current tabs in place. Secondary list and third
        // tabs never keep tabs.
        if (!isSecondaryListTab() && !isThirdTab()) {
            if (!CollectionUtils.isEmpty(newTabList)) {
                tabList.clear();
                tabList.addAll(newTabList);
            }
            return;
        }
        tabList.clear();
    }

    protected long getStartTime() {
        return startTime;
    }

    protected boolean isSingleTabAll() {
        // True for tab types without sub tabs, or for at most one tab.
        return isSecondaryListTab() || isThirdTab() || getTabCount() <= 1;
    }

    protected void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public void onColumnSelected(int index) {
        // Only counts as the first state when nothing was recorded before.
        updateLifecycleState(SelectState.ONSELECTED);
        selectedLiveData.setValue(Boolean.TRUE);
        // Starts the stay only while resumed. Otherwise onResume starts it later.
        if (resumed) {
            stayStartTime = System.currentTimeMillis();
            if (!StringUtils.isBlank(analyticId)) {
                analyticStartTime = AnalyticsUtils.now();
            }
        }
        selected = true;
        if (titleController != null) {
            titleController.onTabStateChanged(BaseTitleTab.TabState.TAB_SELECTED);
        }
        // Before attach there is no protocol, so only the fields needed for the tab checks are
        // read here.
        if (protocol == null) {
            BaseListFragmentProtocol fragmentProtocol = (BaseListFragmentProtocol) getProtocol();
            if (fragmentProtocol != null && fragmentProtocol.getRequest() != null) {
                BaseListFragmentRequest request = fragmentProtocol.getRequest();
                tabPage = request.isTabPage();
                pageLevel = request.getPageLevel();
                tabType = request.getTabStyle();
                swipeDownRefresh = request.getSwipeDownRefresh();
                setTabList(createTabs(request.getTabInfo(), returnTabId));
            }
        }
        if (AppLogger2.isEnabled()) {
            AppLogger2.logVerbose(TAG, new StringBuilder(32).append("onColumnSelected: ")
                    .append("titleName = ").append(titleName)
                    .append(", tableName = ").append(tableName)
                    .append(", pageLevel = ").append(pageLevel).toString());
        }
        dispatchTabSelected(index);
        // An immersive page gets its status bar style back. Other pages only adjust their top
        // padding.
        if (immersiveEnabled) {
            updateStatusBarStyle(immersive);
            applyTranslucentStatusBar();
        } else {
            adjustStatusBarPadding();
        }
    }

    protected void setViewVisibility(View view, int visibility) {
        // Null views are skipped, and the visibility is only set when it changes.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // The event is sent only when both a key and a value were given.
        if (eventKeyId != 0 && !StringUtils.isBlank(eventValue)) {
            AnalyticsUtils.onEventInfo(new PromptInfo.PromptBuilder(getActivity(), eventKeyId).setSubtitle(eventValue).build());
        }
        if (titleController != null) {
            titleController.onResume();
        }
        // The stay starts only when the page is selected, and onColumnSelected starts it later
        // otherwise.
        if (selected) {
            stayStartTime = System.currentTimeMillis();
            if (!StringUtils.isBlank(analyticId)) {
                analyticStartTime = AnalyticsUtils.now();
            }
            AppLogger2.logInfo(TAG, "onResume, AnalyticUtils, titleName = " + titleName + ", tableName = " + tableName
                    + ", analyticId = " + analyticId);
        }
        // Mirror of onPause: cards are page-selected and the banner auto-scrolls again.
        if (visibility == View.VISIBLE) {
            setCardsPageSelected(View.VISIBLE);
            HwTopBannerIndicatorKeeper.getInstance().setBannerScroll(HwTopBannerIndicatorKeeper.BANNER_AUTO);
        }
        if (AppLogger2.isEnabled()) {
            AppLogger2.logVerbose(TAG, "onResume: titleName = " + titleName + ", tableName = " + tableName
                    + ", isSelected = " + selected);
        }
    }

    protected int getLayoutId() {
        // A single tab with a filter uses the filter layout. Several tabs, or no filter, use the
        // plain layout, and secondary list and third tabs use their own.
        if (!isSecondaryListTab() && !isThirdTab()) {
            if (!hasMultipleTabs() && hasExpandLayout) {
                return AppBaseLayouts.list_fragment_with_filter;
            }
            return AppBaseLayouts.list_fragment;
        }
        return AppBaseLayouts.secondary_list_fragment;
    }

    public boolean isThirdTab() {
        return getTabType() == TabType.THIRD_TAB;
    }

    protected void showLoading(LayoutInflater inflater) {
        // A popup that is still showing is dismissed at once, with duration 0, before a new one is
        // made.
        if (loadingController != null && loadingController.isShowing()) {
            loadingController.setDuration(0);
            loadingController = null;
            setViewVisibility(loadingContainer, View.GONE);
        }
        TipPopup controller = createLoadingController();
        loadingController = controller;
        // Needs both a popup from createLoadingController, which returns null here, and a loading
        // container. Otherwise only a warning is logged.
        if (controller != null && loadingContainer != null) {
            View loadingView = controller.createView(inflater);
            loadingController.reset();
            setViewVisibility(loadingContainer, View.VISIBLE);
            loadingContainer.removeAllViews();
            loadingContainer.addView(loadingView);
            // The popup's button retries the load through onRetry.
            loadingController.setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppLogger2.logInfo(TAG, "showLoading, onLoadingRetry()");
                    onRetry();
                }
            });
            onLoadingShown();
            loadingController.show();
        } else {
            AppLogger2.logWarning(TAG, new StringBuilder(32).append("showLoading, loadingCtl = ").append(loadingController)
                    .append(", loadingContainer = ").append(loadingContainer).toString());
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Cards and the banner react only when a card adapter exists and the value actually
        // changed. The sub tab page is always updated.
        boolean changed = this.visibility != visibility;
        this.visibility = visibility;
        if (changed && cardAdapter != null) {
            setCardsPageSelected(visibility);
            HwTopBannerIndicatorKeeper.getInstance().setBannerScroll(HwTopBannerIndicatorKeeper.BANNER_AUTO);
        }
        dispatchVisibility(visibility);
    }

    @Override
    public void setSearchBarListener(VisibilityListener2 listener) {
        // Applied to the list and to the pager adapter. Pages created later get it through the
        // adapter.
        searchBarListener = new WeakReference<>(listener);
        if (listView != null) {
            listView.setSearchBarAnimationListener(listener);
        }
        if (listPageAdapter != null) {
            listPageAdapter.setListener(true, listener);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        SubTabPageListener pageListener = this.subTabPageListener;
        // The current page of the pager replaces the stored id, so a recreated fragment opens on
        // the same sub tab.
        if (pageListener != null) {
            subTabSelectedId = getTabIdAt(pageListener.getCurrentPage());
        }
        outState.putString(ARG_SUBTAB_INDEX, subTabSelectedId);
        super.onSaveInstanceState(outState);
    }

    public int getContentLayoutId() {
        return AppBaseLayouts.list_content;
    }

    /**
     * Needs a live activity and isAdded() true. With no network, only a toast is shown. Sub tab pages
     * receive the filter and spinner through a bundle; a single list reloads itself.
     */
    protected void notifyDataChanged() {
        // Needs a live activity and an attached fragment. Otherwise nothing is reloaded.
        if (!ActivityUtil.isActivityUnavailable(getActivity()) && isAdded()) {
            if (NetworkUtil.hasActiveNetwork(getActivity())) {
                if (shouldShowSubTabs()) {
                    onRefreshTabPage();
                } else {
                    refresh();
                }
            } else {
                ToastManager.makeText(getActivity(), getString(AppBaseStrings.no_network_toast), 0).show();
            }
            return;
        }
        AppLogger2.logError(TAG, "notifyDataChanged, activity is reset");
    }

    public void setCardDataProvider(CardDataProvider cardDataProvider) {
        this.cardDataProvider = cardDataProvider;
    }

    protected TipPopup createLoadingController() {
        // Override point. With null, showLoading shows nothing.
        return null;
    }

    protected void onLoadingShown() {
    }

    @Override
    public void onReconnect() {
        // Only a DefaultLoadingController is reset before the retry.
        if (loadingController instanceof DefaultLoadingController) {
            ((DefaultLoadingController) loadingController).reset();
        }
        AppLogger2.logInfo(TAG, "retryConnect, onLoadingRetry()");
        onRetry();
    }

    /**
     * The bar sits above the list in the same vertical layout, which makes room for it as it grows.
     */
    @Override
    public void onHeightChanged() {
        if (rootView != null) {
            // Asks for a new layout pass so the list gives up room to the bar.
            rootView.requestLayout();
        }
    }

    /**
     * The room of the hidden bar goes back to the list.
     */
    @Override
    public void onHidden() {
        if (rootView != null) {
            // Asks for a new layout pass when the bar is gone.
            rootView.requestLayout();
        }
    }

    public boolean isSearchBarAnimEnabled() {
        return searchBarAnimEnabled;
    }

    public void refresh() {
        // Public entry point. onRefreshCurrPage does the work.
        onRefreshCurrPage();
    }

    /**
     * Reloads the current page; subclasses may replace how the page is cleared before the request.
     */
    protected void onRefreshCurrPage() {
        AppLogger2.logInfo(TAG, "onRefreshCurrPage: titleName = " + titleName + ", tableName = " + tableName
                + ", isSelected = " + selected);
        // Tabs are cleared and the data marked not ready before the loading popup shows and the
        // task runs again.
        clearTabs();
        setDataReady(false);
        showLoading(layoutInflater);
        execute();
    }

    @Override
    public void setSearchBarAnimEnabled(boolean enabled) {
        // Read by initSubTabAndViewPager to pass the animation listener on to the pager pages.
        searchBarAnimEnabled = enabled;
    }

    protected void refreshTabFragment() {
        if (listPageAdapter != null) {
            // Only the default tab's page reloads from the tab cache, and only when it is a
            // RefreshableFragment.
            Fragment fragment = listPageAdapter.getFragmentAt(findDefaultTabIndex(tabList));
            if (fragment instanceof RefreshableFragment) {
                ((RefreshableFragment) fragment).onRefreshByTabCache();
            }
        }
    }

    protected String getSpinnerInfo() {
        // Only a complete spinner item is serialized. A serialization failure gives null.
        if (spinnerItem != null && spinnerItem.isComplete()) {
            try {
                return spinnerItem.toJson();
            } catch (IllegalAccessException e) {
                AppLogger2.logError(TAG, "getSpinnerInfo error.");
            }
        }
        return null;
    }

    protected void onRefreshTabPage() {
        // Sends the current filter and spinner to the pages in one bundle, with the keys that
        // onDataChanged reads.
        if (listPageAdapter != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data_filter_switch", dataFilterSwitch);
            bundle.putSerializable("spinner_item", spinnerItem);
            listPageAdapter.refreshTabPage(bundle);
        } else {
            AppLogger2.logError(TAG, "onRefreshTabPage, listPageAdapter == null");
        }
    }

    protected void removeTabCache() {
        // Drops the cache entry for this page's uri.
        TabDataCache.removeTabData(uri);
    }

    protected void reportTabEnd() {
        TimeCostLogger.logTimeCost("tab_end", titleName);
    }

    protected TaskFragment.ResultPair getTabCache() {
        // Secondary multi tabs never use the tab cache.
        if (isSecondaryMultiTab()) {
            return null;
        }
        return TabDataCache.getTabData(uri);
    }

    protected List<PageParams> createTabs(List<StartupResponse.TabInfo> tabInfoList, String returnTabId) {
        // Zero or one tab gives null, so setTabList keeps the current list.
        if (isSingleTab(tabInfoList)) {
            return null;
        }
        List<PageParams> tabs = new ArrayList<>();
        for (int i = 0; i < tabInfoList.size(); i++) {
            StartupResponse.TabInfo tabInfo = tabInfoList.get(i);
            // Tabs with an empty id are skipped and logged, so list positions can differ from the
            // server's indexes.
            if (tabInfo != null && !TextUtils.isEmpty(tabInfo.getTabId_())) {
                PageParams tabParams = new PageParams();
                tabParams.setTabId(tabInfo.getTabId_());
                // The id is the tab id's hashCode plus the position. For example, tabs with hashes
                // 100 and 100 at positions 0 and 1 get 100 and 101.
                tabParams.setId(tabInfo.getTabId_().hashCode() + i);
                tabParams.setMarginTop(tabInfo.getMarginTop_());
                tabParams.setTabName(tabInfo.getTabName_());
                tabParams.setCurrentTag(tabInfo.getCurrentTag_());
                tabParams.setStatKey(tabInfo.getStatKey_());
                tabParams.setStyle(tabInfo.getStyle_());
                tabParams.setTabStyle(tabInfo.getStyle_());
                tabParams.setHasThirdTab(tabInfo.getHasChild_());
                tabParams.setReturnTabId(returnTabId);
                tabParams.setPageLevel(pageLevel);
                tabParams.setRealTabId(tabInfo.getRealTabId_());
                tabParams.setSwipeDownRefresh(tabInfo.getSwipeDownRefresh_());
                tabParams.setSearchSchema(tabInfo.getSearchSchema());
                tabParams.setSearchRecommendUri(tabInfo.getSearchRecommendUri());
                tabParams.setEngineerVersion(tabInfo.getEngineerVersion());
                tabParams.setBean(createTabGrayStyle(tabInfo));
                tabs.add(tabParams);
            } else {
                AppLogger2.logError(TAG, new StringBuilder().append("tabInfo = ")
                        .append(tabInfo == null ? "null" : "tabId is empty").toString());
            }
        }
        return tabs;
    }

    /**
     * Handles the answer to requestTabSwipeDown and always ends the refresh afterwards.
     */
    class RefreshResponseCallBack implements IServerCallBack {

        @Override
        public void notifyResult(RequestBean request, ResponseBean response) {
            // Scroll marks are set before the response is checked, so the refreshed layouts scroll
            // whether or not the request succeeded.
            setNeedScroll();
            if (response instanceof DetailResponse && response.getResponseCode() == 0) {
                DetailResponse successResponse = (DetailResponse) response;
                // A zero return code stores each layout's data in LayoutCache under its id. Empty
                // data or an error code clears the refreshing marks instead.
                if (successResponse.getRtnCode_() == 0) {
                    List<?> layoutDatas = successResponse.getLayoutData_();
                    if (CollectionUtils.isEmpty(layoutDatas)) {
                        LayoutCache.getInstance().clearRefreshing();
                        finishRefresh();
                        return;
                    }
                    for (int i = 0; i < layoutDatas.size(); i++) {
                        BaseDetailResponse.LayoutData layoutData = (BaseDetailResponse.LayoutData) layoutDatas.get(i);
                        if (layoutData != null) {
                            long layoutId = layoutData.getLayoutId_();
                            LayoutCache.getInstance().putLayoutData(String.valueOf(layoutId), layoutData);
                        }
                    }
                } else {
                    LayoutCache.getInstance().clearRefreshing();
                }
            } else {
                AppLogger2.logError(TAG, "refresh store response exception");
                LayoutCache.getInstance().clearRefreshing();
            }
            finishRefresh();
        }

        @Override
        public void prePostResult(RequestBean request, ResponseBean response) {
        }
    }

    /**
     * Contract for activities that hold tab data providers. onAttach takes the activity as host
     * only when it implements this.
     */
    public interface ListFragmentHost {
        void onTabDataReady(int index, CardDataProvider provider);

        CardDataProvider getTabProvider(int index);

        /**
         * Told when a tab's data brings its page style sheet; pageCode is the tab's page uri.
         */
        default void onStyleSheetChanged(int index, CSSStyleSheet styleSheet, String pageCode) {
        }
    }

    /**
     * Order of the first recorded state: ONATTACT comes from onAttach, ONSELECTED and UNSELECTED
     * from the column callbacks.
     */
    private enum SelectState {
        INIT,
        ONATTACT,
        ONSELECTED,
        UNSELECTED
    }
}
