package com.huawei.appgallery.pageframe.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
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
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.aguikit.device.ColumnUtils;
import com.huawei.appgallery.aguikit.device.CutoutUtils;
import com.huawei.appgallery.aguikit.device.HwFoldScreenDeviceUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.store.bean.refresh.RefreshLayoutInfo;
import com.huawei.appgallery.foundation.store.bean.refresh.TabSwipeDownRequest;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.BaseListFragment;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.CardStyleHelper;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.DistinctLiveData;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.SubTabPageListener;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.TabClickReporter;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.TabClickReport;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.WeakCanScrollListener;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.protocol.BaseListFragmentProtocol;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.protocol.BaseListFragmentRequest;
import com.huawei.appgallery.foundation.ui.framework.cardframe.widget.AgHwSubTabWidget;
import com.huawei.appgallery.foundation.ui.framework.cardframe.widget.FilterDataLayout;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.lifecycle.CardLifecycleProvider;
import com.huawei.appgallery.foundation.ui.framework.fragment.DefaultLoadingController;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.BaseTitleBean;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.SpinnerInfo;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.SpinnerItem;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.TitleBeanHolder;
import com.huawei.appgallery.foundation.ui.framework.uikit.TabRegistry;
import com.huawei.appgallery.foundation.ui.framework.widget.NodataWarnLayout;
import com.huawei.appgallery.foundation.ui.framework.widget.PullUpListView;
import com.huawei.appgallery.foundation.ui.framework.widget.recyclerview.BaseRecyclerView;
import com.huawei.appgallery.foundation.ui.framework.widget.tab.IRedDotHelper;
import com.huawei.appgallery.pageframe.framework.CardDataProviderV2;
import com.huawei.appgallery.pageframe.framework.CardListAdapter;
import com.huawei.appgallery.pageframe.framework.PageDataProcessor;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.framework.titleframe.title.DefaultTitle;
import com.huawei.appmarket.framework.widget.ExpandScrollLayout;
import com.huawei.appmarket.framework.widget.SimpleExpandScrollLayout;
import com.huawei.appmarket.framework.widget.uxwidget.hwdotspageindicator.HwTopBannerIndicatorKeeper;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.infoflow.view.widget.PullDownListView;
import com.huawei.appmarket.support.storage.SubTabSharedPref;
import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.flexiblelayout.adapter.AdapterFactory;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.DataSource2;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.flexiblelayout.services.exposure.ExposureParam;
import com.huawei.flexiblelayout.services.exposure.ExposureService;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AnalyticsApi;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.BaseCardAdapter;
import com.tortetia.litegames.BaseTitleTab;
import com.tortetia.litegames.BooleanCallback2;
import com.tortetia.litegames.BundleCallback;
import com.tortetia.litegames.CardBeanUtils;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.ColorResIds;
import com.tortetia.litegames.DataFilterListener2;
import com.tortetia.litegames.DataFilterSettable;
import com.tortetia.litegames.DataFilterSetter;
import com.huawei.appgallery.foundation.store.bean.detail.DetailResponse;
import com.tortetia.litegames.DimenResIds;
import com.tortetia.litegames.DrawableResIds;
import com.tortetia.litegames.ExposureConfig;
import com.tortetia.litegames.ExposureListener;
import com.tortetia.litegames.GlobalServiceFacade;
import com.tortetia.litegames.ImageViewProvider;
import com.tortetia.litegames.InterpolatorResIds;
import com.tortetia.litegames.LayoutCache;
import com.tortetia.litegames.LayoutResIds;
import com.tortetia.litegames.ListenerFragment;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.v2.data.FLCardDataTags;
import com.huawei.appmarket.framework.analytic.step.AnalyticStep;
import com.tortetia.litegames.PageListener;
import com.tortetia.litegames.PageParams;
import com.tortetia.litegames.PageResponse;
import com.tortetia.litegames.PayloadBean;
import com.huawei.appgallery.foundation.ui.framework.listener.OnColumnChangeListener;
import com.tortetia.litegames.RefreshableFragment;
import com.tortetia.litegames.AppIdFilter;
import com.tortetia.litegames.ScrollableContent;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.SpinnerItemListener;
import com.tortetia.litegames.StatusBarStyler;
import com.tortetia.litegames.StatusProvider;
import com.tortetia.litegames.StringResIds;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.TabDataCache;
import com.tortetia.litegames.TabImmersiveHelper;
import com.tortetia.litegames.TabListPagerAdapter;
import com.tortetia.litegames.ViewVisibilityUtil;
import com.tortetia.litegames.TabType;
import com.tortetia.litegames.TaskCallback;
import com.tortetia.litegames.TipPopup;
import com.tortetia.litegames.TitleRegister;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.UiHelper;
import com.tortetia.litegames.ViewIds;
import com.tortetia.litegames.VisibilityListener2;
import com.tortetia.litegames.VisibleItem;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.huawei.appgallery.foundation.store.ServerAgent;
import com.tortetia.litegames.ThemeUtils;

/**
 * The fragment is its own listener for most of the interfaces it implements: the list view reports
 * loading and scroll events to it, the filter layout and spinner call back into it, and the pager
 * adapter, expand scroll layout and sub-tab widget are handed this instance or a weakly held
 * helper that points back to it. Several callbacks (onScrolled2, onLoadMore, onRetry,
 * onLoadComplete and others) have empty bodies here and are hooks for subclasses.
 */
public class BaseListFragmentV2<T extends BaseListFragmentProtocol> extends TaskFragment<T>
        implements PullUpListView.LoadingListener, RefreshableFragment, BaseRecyclerView.OnRecyclerScrollListener,
        OnColumnChangeListener, StatusProvider, SpinnerItemListener, DataFilterListener2, VisibleItem, ScrollableContent,
        VisibilityListener2, ListenerFragment, CardLifecycleProvider {
    private static final String TAG = "BaseListFragmentV2";
    /**
     * Compared with searchType in getMainLayoutRes; when they match, the immersive search layout
     * is inflated instead of the plain list layout.
     */
    private static final String SEARCH_TYPE_IMMERSIVE = "immersive_search";
    /**
     * Bundle key under which saveSubTabState writes selectedTabId and from which onCreateView
     * reads it back, so a recreated fragment reopens on the same sub-tab.
     */
    private static final String SUB_TAB_SELECTED_TAB_ID_KEY = "subTabSelectedTabId";
    /**
     * When the fragment's tag equals this value, initTitleViews does not set up the search-bar
     * header animation, so an embedded fragment never animates the host title.
     */
    private static final String EMBEDDED_TAG = "embedded_fragment_tag";

    /**
     * Created lazily by initHeaderHelper and only used in immersive mode; the header animations
     * check it for null, so they work without it and just skip the colour switch.
     */
    protected TabImmersiveHelper headerHelper;
    protected TitleBeanHolder titleInfo;
    protected BaseTitleTab titleBar;
    protected SpinnerItem spinnerItem;
    protected BaseDetailResponse.DataFilterSwitch dataFilterSwitch;
    protected PageDataProcessor pageDataProcessor;
    protected String cacheId;
    protected String pageUri;
    /**
     * Comes from the request's swipe-down refresh value; only the value 1 turns on pull-down
     * refresh (see isPullDownRefreshEnabled and updatePullRefreshMode).
     */
    protected int refreshType;
    /**
     * Original tab id from the request; reportTabRefresh reports it as tabId and falls back to
     * pageUri only when it is empty.
     */
    private String subTabId;
    protected BaseListFragmentProtocol protocol;
    protected String returnTabId;
    protected FrameLayout loadingContainer;
    protected String extraInfo;
    protected BaseListFragment.ListFragmentHost fragmentCallback;
    protected String analyticId;
    protected PageListener pageListener;
    protected int fragmentId;
    /**
     * Start of the current stay, set in onResume and onColumnSelected only when analyticId is
     * non-empty; the stay length logged with analyticId is measured from it.
     */
    protected long stayStartTime;
    protected boolean resumed;
    /**
     * String resource id of an event key; onResume logs eventValue under it only when the id is
     * non-zero and eventValue is non-empty.
     */
    protected int eventKeyResId;
    protected LayoutInflater layoutInflater;
    protected TaskCallback dynamicCardProvider;
    protected String statKey;
    /**
     * Held weakly so the list and pager adapter can be given the listener without this fragment
     * keeping it alive; getSearchBarListener returns null once it has been collected.
     */
    protected WeakReference<VisibilityListener2> searchBarListener;
    protected String eventValue;
    protected String titleName;
    protected String tableName;
    protected String extraText;
    protected String searchType;
    protected int titleIconType;
    protected SpinnerInfo spinnerInfo;
    protected List<SpinnerInfo> spinnerList;
    protected BaseDetailResponse.ShareInfo shareInfo;
    protected String cssSelector;
    protected String css;
    protected int pageIndex;
    /**
     * Passed to CardStyleHelper and the dynamic card provider; the value 1 also makes
     * setWindowBackground leave the window background unchanged.
     */
    protected int pageStyle;
    protected PullUpListView listView;
    /**
     * Time the page last became resumed and selected. reportAnalytics sends nothing while it is 0,
     * and buildAnalyticInfo reports now minus this value as the stay time.
     */
    protected long resumeTime;
    protected CardDataProviderV2 cardDataProvider;
    protected String searchSchema;
    protected String searchRecommendUri;
    protected BaseCardAdapter cardListAdapter;
    protected TabListPagerAdapter listPageAdapter;
    protected ExposureListener exposureListener;
    protected NodataWarnLayout noDataLayout;
    protected LinearLayout titleContainer;
    protected View headerView;
    /**
     * Layout ids of visible swipe-down cards, rebuilt on each refreshUi and later flagged in
     * LayoutCache by setNeedScrollLayouts, either directly or from the server callback.
     */
    private List<String> needScrollLayoutIds;
    protected FilterDataLayout filterLayout;
    private FLayout flexLayout;
    protected ExpandScrollLayout expandScrollLayout;
    protected DataSource2 flexDataSource;
    protected FrameLayout contentFrame;
    /**
     * Set true in initFromProtocol when markCurrentTab is on and the request carried no tab info;
     * buildTabList sets it back to false once it gets two or more tab entries.
     */
    private boolean tabInfoEmpty;
    protected FrameLayout cardFrame;
    /**
     * Read from the request's refresh flag before buildTabList runs; only when it is true does
     * buildTabList mark the current tab as default-selected.
     */
    private boolean markCurrentTab;
    protected HwSubTabWidget subTabWidget;
    protected int tabStyle;
    protected HwViewPager viewPager;
    /**
     * Style data for the tab title (grey mode, selected colours, immersive flag). Its immersive
     * flag is set by titleScrollListener when no title exists yet and cleared in onDestroyView.
     */
    protected PayloadBean tabStyleInfo;
    protected TipPopup loadingController;
    protected boolean statusBarLight;
    protected ViewGroup rootView;
    protected ImageView headerImage;
    protected LinearLayout subTabContainer;
    protected boolean immersive;
    /**
     * Reset at the start of each header animation so the status bar and title colours are switched
     * at most once per run.
     */
    protected boolean statusBarSwitched;
    /**
     * Tab id the pager should open on. An empty value makes getSelectedTabIndex fall back to the
     * tab whose current tag is "1"; it is refreshed from the pager in saveCurrentTabId before
     * state is saved.
     */
    private String selectedTabId = "";
    protected boolean needFootView = true;
    protected boolean useDefaultTitle = false;
    protected boolean hasTitle = false;
    protected boolean filterSwitchEnabled = false;
    protected String pageLevel = "secondarypage";
    protected boolean spinnerChanged = false;
    protected boolean disableShowUpdatePage = false;
    /**
     * Decides the layout and content structure (list page versus sub-tab pager); it stays HOME_TAB
     * until initFromProtocol or onColumnSelected reads the request's tab style.
     */
    private TabType pageType = TabType.HOME_TAB;
    /**
     * The field is never reassigned; setTabItems, resetTabsAndViews and buildTabList results
     * change its contents in place, and the pager adapter and title bean are given this same list
     * object.
     */
    protected List<PageParams> tabItems = new ArrayList<>();
    /**
     * Starts true, then follows onColumnSelected and onColumnUnselected; initFromProtocol only
     * overwrites it from the request when selection has not already been recorded by
     * onColumnSelected.
     */
    protected boolean selected = true;
    /**
     * Only the first transition out of INIT is kept (see setLifecycleState), so it records whether
     * onAttach or onColumnSelected happened first.
     */
    protected LifecycleState lifecycleState = LifecycleState.INIT;
    protected long lastLoadTime = 0L;
    /**
     * Stays -1 until onVisibilityChanged measures the header.
     */
    protected int headerHeight = -1;
    /**
     * Height of the title container with the header fully shown, measured once together with
     * headerHeight; the animations set the container height to this value plus the header offset.
     */
    protected int titleContainerHeight = -1;
    /**
     * Zero means the header sizes have not been measured yet; onVisibilityChanged measures header,
     * title container and search container only while it is 0, and onDestroyView resets it to 0.
     */
    protected int searchContainerWidth = 0;
    /**
     * Full width of the sub-tab widget; animateSubTabWidth subtracts the current search-container
     * width from it so the two widths always add up to this value.
     */
    protected int subTabWidth = 0;
    protected boolean searchBoxBelow = false;
    protected boolean pagerReady = false;
    /**
     * Set true when onVisibilityChanged starts a header animation and set back to false by the end
     * listener of the sub-tab width animation; while true, further visibility events start
     * nothing.
     */
    protected boolean isAnimating = false;
    /**
     * Whether the header is currently shown; showImmersiveTitle only applies the immersive look
     * while it is true.
     */
    protected boolean expandState = true;
    /**
     * True once createExpandContent has built the pager content; updateContentContainer then
     * reuses the existing pager instead of inflating a new expand layout.
     */
    private boolean usingExpandLayout = false;
    /**
     * Time of the last started header animation; onVisibilityChanged ignores a change that comes
     * less than 300 ms after it.
     */
    private Long lastAnimTime = 0L;
    /**
     * View visibility as the host sets it through setVisibility; 0 is View.VISIBLE, and pause,
     * resume and analytics only act on the cards while it is 0.
     */
    private int visibility = 0;
    /**
     * Created once in setupSubTabs and reused for every sub-tab it builds; initSubTabAndPager
     * later hands it the page-change helper.
     */
    private SubTabListener subTabListener = null;
    private SubTabPageListener pagerHelper = null;
    /**
     * Receives whether the status bar over the header should use light styling. The value is
     * always stored first so it can be applied later when the title is created.
     */
    protected BooleanCallback2 titleScrollListener = new BooleanCallback2() {
        @Override
        public void onResult(boolean isLight) {
            BaseListFragmentV2<T> fragment = BaseListFragmentV2.this;
            fragment.statusBarLight = isLight;
            if (fragment.titleContainer == null) {
                // title not created yet, apply immersive style once it is
                PayloadBean styleInfo = fragment.tabStyleInfo;
                // initTitleContainer and setupSubTabs check this flag and call
                // updateImmersiveTitle with the stored statusBarLight once the title views exist.
                if (styleInfo != null) {
                    styleInfo.setImmersive(true);
                }
                return;
            }
            fragment.updateImmersiveTitle(isLight);
        }
    };
    /**
     * Exposed through getEnabledLiveData so cards can observe selection; it starts FALSE and is
     * set TRUE in onColumnSelected and FALSE in onColumnUnselected.
     */
    protected MutableLiveData<Boolean> selectedLiveData = new DistinctLiveData<>(Boolean.FALSE);

    private boolean isPullDownRefreshEnabled() {
        return refreshType == 1;
    }

    private void showHeaderAnimation() {
        // The header slides from fully hidden (minus its height) to its place over 300 ms, and
        // each frame grows the title container by the same amount; with headerHeight 120 and
        // titleContainerHeight 300 the container goes from 180 to 300 pixels.
        ObjectAnimator animator = ObjectAnimator.ofFloat(headerView, "translationY", new float[]{-headerHeight, 0.0F});
        animator.setDuration(300L);
        statusBarSwitched = false;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                BaseListFragmentV2<T> fragment = BaseListFragmentV2.this;
                if (fragment.titleContainer == null) {
                    return;
                }
                int offset = Math.round((Float) animation.getAnimatedValue());
                // The status bar and title colours switch to the immersive look once the header is
                // within the switch offset of full view; with headerHeight 120 and an offset of 40
                // the threshold is 80, so the switch happens when the offset reaches -80.
                if (fragment.immersive && !fragment.statusBarSwitched && fragment.headerHelper != null) {
                    int threshold = fragment.headerHeight
                            - fragment.getActivity().getResources().getDimensionPixelOffset(DimenResIds.status_bar_switch_offset);
                    if (Math.abs(offset) <= threshold) {
                        fragment.updateStatusBar(fragment.statusBarLight);
                        fragment.headerHelper.applySelectedColor();
                        fragment.headerHelper.applyCurrentColor();
                        fragment.statusBarSwitched = true;
                    }
                }
                ViewGroup.LayoutParams layoutParams = fragment.titleContainer.getLayoutParams();
                layoutParams.height = fragment.titleContainerHeight + offset;
                fragment.titleContainer.requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                View header = BaseListFragmentV2.this.headerView;
                // The header is made visible at the start because hideHeaderAnimation sets it to
                // GONE at its end.
                if (header != null) {
                    header.setVisibility(View.VISIBLE);
                }
            }
        });
        // With an immersive header image and a title content view, the slide is played together
        // with the image fade-in; otherwise the slide runs alone.
        if (immersive && headerImage != null) {
            BaseTitleTab title = titleBar;
            if (title != null && title.getContentView() != null) {
                playWithHeaderImageFadeIn(animator);
                return;
            }
        }
        animator.start();
    }

    private List<String> getSwipeDownLayoutIds() {
        List<String> layoutIds = new ArrayList<>();
        // Walks every data group of the flexible data source and keeps the layout id, as a string,
        // of each group whose JSON has swipeDownRefresh equal to 1; a group without a layoutId
        // contributes "0".
        int dataGroupSize = flexDataSource.getDataGroupSize();
        for (int i = 0; i < dataGroupSize; i++) {
            FLCardDataGroup group = flexDataSource.getDataGroupByIndex(i);
            if (group.getJsonData().optInt("swipeDownRefresh", 0) == 1) {
                layoutIds.add(String.valueOf(group.getJsonData().optInt("layoutId", 0)));
            }
        }
        return layoutIds;
    }

    private void animateHeader(boolean expand) {
        // Both views must exist, since the animators change the title container height and move
        // the header view.
        if (titleContainer != null && headerView != null) {
            if (expand) {
                showHeaderAnimation();
            } else {
                hideHeaderAnimation();
            }
        }
    }

    /**
     * Handles type-2 red dots, whose state is kept under the tab id with URI parameters stripped
     * and limited to the red info's show time window.
     */
    private void updateTabRedDot(PageParams item, boolean isSelected) {
        StartupResponse.TabInfo.Red red = item.getRedInfo();
        if (!isTypeTwoRed(red)) {
            return;
        }
        String redDotKey = TabRegistry.stripUriParams(item.getTabId());
        boolean showRedDot = InterfaceBusManager.callMethod(IRedDotHelper.class)
                .queryStatus(redDotKey, red.getShowTimeBegin(), red.getShowTimeEnd());
        // A dot that would appear on the tab that is already selected is treated as clicked at
        // once: the click is recorded, the dot stays hidden, and redDotClicked is set so the next
        // tab-click report still counts the dot as shown.
        if (isSelected && showRedDot) {
            InterfaceBusManager.callMethod(IRedDotHelper.class).onClick(redDotKey, red.getShowTimeBegin(), red.getShowTimeEnd());
            item.setShowRedDot(false);
            item.setRedDotClicked(true);
            return;
        }
        item.setShowRedDot(showRedDot);
    }

    /**
     * The parameter is the expand flag from onVisibilityChanged. When true, the search container
     * shrinks from its current width to 0; when false, it grows from 0 to searchContainerWidth. If
     * the container already has width 0 on expand, no animator is created.
     */
    private void animateSubTabWidth(boolean hideSide) {
        LinearLayout container = this.subTabContainer;
        if (container == null) {
            return;
        }
        ValueAnimator animator = null;
        if (hideSide) {
            int width = container.getWidth();
            if (width != 0) {
                animator = ValueAnimator.ofInt(width, 0);
            }
        } else {
            animator = ValueAnimator.ofInt(0, searchContainerWidth);
        }
        if (animator != null) {
            animator.setDuration(300L);
            animator.setInterpolator(AnimationUtils.loadInterpolator(getActivity(), InterpolatorResIds.sub_tab_width_interpolator));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The sub-tab widget gets whatever width the search container does not use;
                    // with subTabWidth 600 and a search container animating 0 to 200, the sub-tabs
                    // narrow from 600 to 400.
                    int value = (Integer) animation.getAnimatedValue();
                    BaseListFragmentV2<T> fragment = BaseListFragmentV2.this;
                    if (fragment.subTabWidget != null) {
                        ViewGroup.LayoutParams layoutParams = fragment.subTabWidget.getLayoutParams();
                        layoutParams.width = fragment.subTabWidth - value;
                        fragment.subTabWidget.requestLayout();
                    }
                    if (fragment.subTabContainer != null) {
                        fragment.subTabContainer.getLayoutParams().width = value;
                        fragment.subTabContainer.requestLayout();
                    }
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    BaseListFragmentV2.this.isAnimating = false;
                }
            });
            animator.start();
        }
    }

    /**
     * Handles type-1 red dots, which list ids; ids already seen are persisted as the string set
     * "red_dot_ids" in SubTabSharedPref.
     */
    private void updateRedDotState(int index, PageParams item) {
        StartupResponse.TabInfo.Red red = item.getRedInfo();
        if (!isIdRedDot(red)) {
            return;
        }
        // Works on a copy of the stored set, so it is only changed in storage by the put at the
        // end of the method.
        Set<String> shownIds = new HashSet<>(SubTabSharedPref.getInstance().getStringSet("red_dot_ids", new HashSet<>()));
        List<String> ids = red.getIds();
        boolean hasNewId = true;
        boolean showRedDot = false;
        // With nothing stored yet, every id counts as new. Otherwise the dot shows only if at
        // least one id is missing from the stored set: stored {a, b} and ids [b, c] give a dot
        // because c is unseen.
        if (!shownIds.isEmpty()) {
            // red dot only shows while some id has not been seen yet
            hasNewId = false;
            for (String id : ids) {
                if (!shownIds.contains(id)) {
                    hasNewId = true;
                    break;
                }
            }
        }
        // The selected tab never shows the dot; its ids are added to the seen set instead, so the
        // dot will not come back once the user has been on that tab.
        if (index == getSelectedTabIndex(tabItems)) {
            shownIds.addAll(red.getIds());
        } else {
            showRedDot = hasNewId;
        }
        // The set is written back on every call, even when nothing was added.
        SubTabSharedPref.getInstance().putStringSet("red_dot_ids", shownIds);
        item.setShowRedDot(showRedDot);
    }

    private void playWithHeaderImageFadeOut(ObjectAnimator animator) {
        // Fades the header image from opaque to transparent while the header slides away, and
        // hides the image when the fade ends so it takes no touches or drawing.
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(headerImage, "alpha", new float[]{1.0F, 0.0F});
        fadeAnimator.setInterpolator(AnimationUtils.loadInterpolator(getActivity(), InterpolatorResIds.fade_interpolator));
        fadeAnimator.setDuration(300L);
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ImageView image = BaseListFragmentV2.this.headerImage;
                if (image != null) {
                    image.setVisibility(View.GONE);
                }
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator, fadeAnimator);
        set.start();
    }

    private PayloadBean createTabStyleInfo(StartupResponse.TabInfo info) {
        // Copies only the sections the tab info carries (grey mode with its time window, normal
        // title colours, colours over an atmosphere picture); missing sections leave the
        // PayloadBean defaults.
        PayloadBean styleInfo = new PayloadBean();
        if (info.getSetGray() != null) {
            styleInfo.setGray(info.getSetGray().getIsSetGray());
            styleInfo.setGrayBeginTime(info.getSetGray().getSetGrayBeginTime());
            styleInfo.setGrayEndTime(info.getSetGray().getSetGrayEndTime());
        }
        if (info.getTabTitleSelectColor() != null) {
            styleInfo.setNotSelectedColor(info.getTabTitleSelectColor().getTabTitleNotSelectedColor());
            styleInfo.setSelectedColor(info.getTabTitleSelectColor().getTabTitleSelectedColor());
        }
        if (info.getTabTitleSelectColorAtmospherePic() != null) {
            styleInfo.setAtmosphereNotSelectedColor(
                    info.getTabTitleSelectColorAtmospherePic().getTabTitleNotSelectedColor());
            styleInfo.setAtmosphereSelectedColor(info.getTabTitleSelectColorAtmospherePic().getTabTitleSelectedColor());
        }
        return styleInfo;
    }

    private void playWithHeaderImageFadeIn(ObjectAnimator animator) {
        // Mirror of the fade-out: the image is made visible when the fade starts and goes from
        // transparent to opaque alongside the header slide.
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(headerImage, "alpha", new float[]{0.0F, 1.0F});
        fadeAnimator.setInterpolator(AnimationUtils.loadInterpolator(getActivity(), InterpolatorResIds.fade_interpolator));
        fadeAnimator.setDuration(300L);
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                ImageView image = BaseListFragmentV2.this.headerImage;
                if (image != null) {
                    image.setVisibility(View.VISIBLE);
                }
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator, fadeAnimator);
        set.start();
    }

    private void hideHeaderAnimation() {
        // The header slides from its place to minus its height over 300 ms, and the title
        // container shrinks by the same offset; with headerHeight 120 and titleContainerHeight 300
        // it ends at 180 pixels.
        ObjectAnimator animator = ObjectAnimator.ofFloat(headerView, "translationY", new float[]{0.0F, -headerHeight});
        animator.setDuration(300L);
        statusBarSwitched = false;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                BaseListFragmentV2<T> fragment = BaseListFragmentV2.this;
                if (fragment.titleContainer == null) {
                    return;
                }
                int offset = Math.round((Float) animation.getAnimatedValue());
                // Here the switch happens as soon as the header has moved by the switch offset,
                // for example at -40 with an offset of 40, so the immersive status bar is dropped
                // early on hide and applied late on show.
                if (fragment.immersive && !fragment.statusBarSwitched && fragment.headerHelper != null
                        && Math.abs(offset) >= fragment.getActivity().getResources()
                        .getDimensionPixelOffset(DimenResIds.status_bar_switch_offset)) {
                    // Passes 1 in dark mode and 0 otherwise, the same flag updateStatusBar passes
                    // for light or not light, and resets icon and sub-tab colours from the
                    // immersive ones.
                    StatusBarStyler.setLightBars(fragment.getActivity().getWindow(), ThemeUtils.isDarkMode() ? 1 : 0);
                    fragment.headerHelper.resetIconTint();
                    fragment.headerHelper.resetSubTabColor();
                    fragment.statusBarSwitched = true;
                }
                ViewGroup.LayoutParams layoutParams = fragment.titleContainer.getLayoutParams();
                layoutParams.height = fragment.titleContainerHeight + offset;
                fragment.titleContainer.requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                View header = BaseListFragmentV2.this.headerView;
                if (header != null) {
                    header.setVisibility(View.GONE);
                }
            }
        });
        if (immersive && headerImage != null) {
            BaseTitleTab title = titleBar;
            if (title != null && title.getContentView() != null) {
                playWithHeaderImageFadeOut(animator);
                return;
            }
        }
        animator.start();
    }

    /**
     * Calls the onLoadingStarted hook and reports the refresh at once, but runs refreshUi one
     * second later on the list's handler, so a list destroyed in between is caught by the null
     * check in refreshUi.
     */
    private void doPullRefresh() {
        if (listView == null) {
            return;
        }
        onLoadingStarted();
        reportTabRefresh();
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseListFragmentV2.this.refreshUi();
            }
        }, 1000L);
    }

    /**
     * A given item wins; with a null item the tab at index is looked up, and an index outside the
     * tab list leaves the search fields unchanged. The title bar is then updated so its search box
     * uses the new values.
     */
    private void updateTabSearchInfo(int index, PageParams item) {
        if (item != null) {
            searchSchema = item.getSearchSchema();
            searchRecommendUri = item.getSearchRecommendUri();
        } else if (!CollectionUtils.isEmpty(tabItems) && index >= 0 && index <= tabItems.size() - 1) {
            PageParams tabItem = tabItems.get(index);
            if (tabItem != null) {
                searchSchema = tabItem.getSearchSchema();
                searchRecommendUri = tabItem.getSearchRecommendUri();
            }
        }
        TitleBeanHolder holder = titleInfo;
        if (holder != null) {
            updateTitleBar(holder);
        }
    }

    private void updateFilterAndContent() {
        BaseDetailResponse.DataFilterSwitch cachedSwitch;
        // Only a home tab looks at the cached filter switch, and getCachedFilterSwitch returns
        // null unless filterSwitchEnabled is set.
        if (isHomeTab()) {
            cachedSwitch = getCachedFilterSwitch();
        } else {
            cachedSwitch = null;
        }
        if (cachedSwitch != null) {
            BaseDetailResponse.DataFilterSwitch currentSwitch = dataFilterSwitch;
            // A cached switch that differs from the one just received makes the page store the
            // received switch as the cache and reload data through notifyDataChanged, instead of
            // rebuilding the content views.
            if (currentSwitch != null && !currentSwitch.equals(cachedSwitch)) {
                FilterDataLayout.setCacheFilterSwitch(dataFilterSwitch);
                notifyDataChanged();
                return;
            }
        }
        updateContentContainer();
    }

    private void updateContentContainer() {
        // Secondary list and third tabs keep the list inflated with the root view, so only other
        // page types rebuild their content here.
        if (!isSecondaryListTab() && !isThirdTab() && cardFrame != null) {
            // A single-tab page reuses an existing content frame and only refreshes its filter
            // bar; without one, the card frame is emptied and a new content frame is inflated.
            if (!hasMultipleTabs()) {
                if (contentFrame != null) {
                    initFilterLayout();
                } else {
                    cardFrame.removeAllViews();
                    cardFrame.addView(createContentFrame());
                }
            } else if (usingExpandLayout) {
                initFilterLayout();
                refreshPagerContent();
            } else {
                cardFrame.removeAllViews();
                cardFrame.addView(createExpandContent());
            }
        }
        // Runs on every path, because the title type may have changed whether this fragment or an
        // earlier listener drives the search bar.
        updateSearchListener();
    }

    private void initFilterLayout() {
        if (filterLayout != null) {
            // 8 is View.GONE: a page without the filter switch hides the filter bar.
            if (!filterSwitchEnabled) {
                setViewVisibility(filterLayout, 8);
            } else {
                // The filter bar lives inside the expand scroll layout, so without it the bar is
                // not set up and stays as it was.
                if (expandScrollLayout == null) {
                    AppLogger2.logError(TAG, "initExpandLayout, expandScrollLayout = null");
                    return;
                }
                expandScrollLayout.setHasExpandLayout(true);
                setViewVisibility(filterLayout, 0);
                if (filterLayout instanceof DataFilterSetter) {
                    ((DataFilterSetter) filterLayout).setDataFilterListener(this);
                }
                if (filterLayout instanceof DataFilterSettable) {
                    // The cached switch replaces the current one when the current parameter is
                    // empty or matches the cached one; with current "" and cached "x" the cached
                    // switch is used, while current "y" and cached "x" keep the current switch.
                    if (dataFilterSwitch != null && getCachedFilterSwitch() != null) {
                        BaseDetailResponse.DataFilterSwitch cachedSwitch = getCachedFilterSwitch();
                        if (TextUtils.isEmpty(dataFilterSwitch.getPara_())
                                || dataFilterSwitch.getPara_().equals(cachedSwitch.getPara_())) {
                            dataFilterSwitch = cachedSwitch;
                        }
                    }
                    ((DataFilterSettable) filterLayout).setFilterData(dataFilterSwitch);
                }
            }
        }
    }

    /**
     * Copies the switch into every non-null tab item so each pager page loads with the same filter
     * the user picked here.
     */
    private void syncTabsDataFilter(BaseDetailResponse.DataFilterSwitch filterSwitch) {
        List<PageParams> list = tabItems;
        if (list != null) {
            for (PageParams item : list) {
                if (item != null) {
                    item.setDataFilterSwitch(filterSwitch);
                }
            }
        }
    }

    /**
     * Same as syncTabsDataFilter, for the selected spinner item.
     */
    private void syncTabsSpinnerItem(SpinnerItem item) {
        List<PageParams> list = tabItems;
        if (list != null) {
            for (PageParams tabItem : list) {
                if (tabItem != null) {
                    tabItem.setSpinnerItem(item);
                }
            }
        }
    }

    /**
     * Builds adapter and pager on first use; once an adapter exists, only the current page is
     * refreshed from the tab cache.
     */
    private void refreshPagerContent() {
        if (listPageAdapter == null) {
            initSubTabAndPager();
        } else {
            refreshCurrentTab();
        }
    }

    private void showSubTabRedDot(int index, PageParams item) {
        // Draws a badge only for tabs whose item says the dot is shown; the badge count
        // Integer.MAX_VALUE is what is set for a shown dot.
        if (!item.isShowRedDot()) {
            return;
        }
        if (isIdRedDot(item.getRedInfo())) {
            subTabWidget.getSubTabViewAt(index).getEventBadgeDrawable().setBadgeCount(Integer.MAX_VALUE);
        } else if (isTypeTwoRed(item.getRedInfo())) {
            HwSubTabWidget.SubTabView subTabView = subTabWidget.getSubTabViewAt(index);
            // Type-2 dots need the AgSubTabView badge; on any other sub-tab view the dot is logged
            // as not added and not drawn.
            if (subTabView instanceof AgHwSubTabWidget.AgSubTabView) {
                ((AgHwSubTabWidget.AgSubTabView) subTabView).getAgEventBadgeDrawable()
                        .setBadgeCount(Integer.MAX_VALUE);
                AppLogger2.logInfo(TAG, "show tab red dot, tabId: " + item.getTabId());
            } else {
                AppLogger2.logWarning(TAG, "subTabView is not AgSubTabView, add red dot fail.");
            }
        }
    }

    private void bindFlexLayout() {
        // The list view's adapter is made through CardAdapterFactory, which calls back into
        // createCardAdapter, so the flexible layout and this fragment share one CardListAdapter.
        flexLayout.bind(FLayout.recyclerView(listView, new CardAdapterFactory(this)));
        ExposureParam param = new ExposureParam();
        // Exposure tracking is bound to the same flexible layout, with a new listener kept in
        // exposureListener so onDestroyView can drop it.
        param.setExposureConfig(new ExposureConfig());
        exposureListener = new ExposureListener(this);
        param.setExposureListener(exposureListener);
        ServiceRegistry.getInstance(listView.getContext()).getService(ExposureService.class)
                .bind(flexLayout, param);
    }

    private void updateTitleTabItems() {
        TitleBeanHolder holder = titleInfo;
        // Only a home tab's title bean gets the tab list, so its title can show or use the tabs.
        if (holder != null && holder.getTitleBean() != null && isHomeTab()) {
            titleInfo.getTitleBean().setTabItems(tabItems);
        }
    }

    private void setCardsPageSelected(int visibility) {
        // Walks every node of every data group and marks its first card as page-selected when
        // visibility is 0 and not selected for any other value; callers pass 0 on resume, 4
        // (View.INVISIBLE) on pause, or the new visibility.
        int dataGroupSize = flexDataSource.getDataGroupSize();
        for (int i = 0; i < dataGroupSize; i++) {
            FLCardDataGroup group = flexDataSource.getDataGroupByIndex(i);
            // A clone of the cursor is walked, so the group's own cursor position is left as it
            // was.
            FLCardDataGroup.Cursor cursor = group.getCursor().clone();
            cursor.moveToFirst();
            while (cursor.hasNext()) {
                FLNodeData nodeData = cursor.next();
                if (nodeData.getSize() == 0) {
                    continue;
                }
                CardData child = nodeData.getChild(0);
                // A card with a matching CardBean (found by the group's layout name) carries the
                // flag on the bean; other cards carry it as a tag on their card data.
                CardBean bean = CardBeanUtils.getCardBeanByName(child, group.getJsonData().optString("layoutName"));
                if (bean != null) {
                    bean.setPageSelected(visibility == 0);
                    continue;
                }
                FLCardDataTags.setPageSelected(child, visibility == 0);
            }
        }
    }

    /**
     * Called when a pager page is selected; for a shown type-2 dot it records the click under the
     * stripped tab id, clears the badge and marks the item as no longer showing a dot.
     */
    private void clearSubTabRedDot(int index, PageParams item) {
        if (!item.isShowRedDot()) {
            return;
        }
        StartupResponse.TabInfo.Red red = item.getRedInfo();
        if (red != null && red.getType() == 2) {
            String redDotKey = TabRegistry.stripUriParams(item.getTabId());
            InterfaceBusManager.callMethod(IRedDotHelper.class).onClick(redDotKey, red.getShowTimeBegin(), red.getShowTimeEnd());
            HwSubTabWidget.SubTabView subTabView = subTabWidget.getSubTabViewAt(index);
            if (subTabView instanceof AgHwSubTabWidget.AgSubTabView) {
                ((AgHwSubTabWidget.AgSubTabView) subTabView).getAgEventBadgeDrawable().setBadgeCount(0);
            } else {
                AppLogger2.logWarning(TAG, "subTabView is not AgSubTabView, remove red dot fail.");
            }
            item.setShowRedDot(false);
        }
    }

    /**
     * Called when a pager page is selected; for a shown type-1 dot it adds the tab's ids to the
     * persisted seen set and clears the badge, so the dot stays away after restart.
     */
    private void markRedDotShown(int index, PageParams item) {
        if (!item.isShowRedDot()) {
            return;
        }
        StartupResponse.TabInfo.Red red = item.getRedInfo();
        if (red != null && red.getIds() != null && red.getIds().size() > 0 && red.getType() == 1) {
            Set<String> shownIds = new HashSet<>(SubTabSharedPref.getInstance().getStringSet("red_dot_ids", new HashSet<>()));
            shownIds.addAll(red.getIds());
            subTabWidget.getSubTabViewAt(index).getEventBadgeDrawable().setBadgeCount(0);
            item.setShowRedDot(false);
            SubTabSharedPref.getInstance().putStringSet("red_dot_ids", shownIds);
        }
    }

    private void reportTabRefresh() {
        // Sends event "370301" with the tab id (or page uri when there is no sub-tab id) and the
        // activity's service type.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("tabId", !TextUtils.isEmpty(subTabId) ? subTabId : pageUri);
        map.put("serviceType", String.valueOf(AppFrameworkUtils.getServiceType(getActivity())));
        AnalyticsApi.onEvent("370301", map);
    }

    private void initExpandLayout(View view) {
        this.expandScrollLayout = (ExpandScrollLayout) view.findViewById(ViewIds.expand_scroll_layout);
        FilterDataLayout layout = (FilterDataLayout) view.findViewById(ViewIds.filter_view);
        filterLayout = layout;
        // The filter bar becomes the collapsible head of the expand scroll layout; this needs
        // listView already found, which is why createContentFrame calls initListView first.
        if (expandScrollLayout != null && layout != null && listView != null) {
            expandScrollLayout.setHeadView(layout);
            expandScrollLayout.setOnScrollListener(new WeakCanScrollListener(this));
            // Only SimpleExpandScrollLayout takes the list as its content view; other expand
            // layouts get only the head view and scroll listener.
            if (expandScrollLayout instanceof SimpleExpandScrollLayout) {
                ((SimpleExpandScrollLayout) expandScrollLayout).setContentView(listView);
            }
            initFilterLayout();
        }
    }

    private void requestSwipeDownRefresh(List<String> layoutIds) {
        // Nothing is sent for an empty or null list, so the refresh state stays as refreshUi left
        // it.
        if (CollectionUtils.isEmpty(layoutIds)) {
            return;
        }
        JSONArray array = new JSONArray();
        for (int i = 0; i < layoutIds.size(); i++) {
            String layoutId = layoutIds.get(i);
            RefreshLayoutInfo info = new RefreshLayoutInfo();
            info.setLayoutId(Integer.parseInt(layoutId));
            // Each card is asked for up to 15 results starting from the page number LayoutCache
            // holds for its layout id; a card whose info cannot be turned into JSON is logged and
            // left out while the others are still sent.
            info.setMaxResults(15);
            info.setReqPageNum(Integer.parseInt(LayoutCache.getInstance().getPageNum(layoutId)));
            try {
                array.put(new JSONObject(info.toJson()));
            } catch (JSONException e) {
                AppLogger2.logErrorException(TAG, "tabswipedown json parse exception", e);
            } catch (IllegalAccessException e) {
                AppLogger2.logErrorException(TAG, "tabswipedown json failed", e);
            }
        }
        TabSwipeDownRequest request = new TabSwipeDownRequest(array.toString());
        request.setUri_(pageUri);
        request.setServiceType_(AppFrameworkUtils.getServiceType(getActivity()));
        // The response is handled by RefreshResponseCallback, which stores the new layout data and
        // ends the pull-refresh state.
        ServerAgent.invokeServer(request, new RefreshResponseCallback());
    }

    private FrameLayout createContentFrame() {
        // Inflated without a parent so the caller can add it to the card frame; the order matters
        // because initExpandLayout needs the list view found by initListView.
        contentFrame = (FrameLayout) layoutInflater.inflate(getSecondaryLayoutRes(), null);
        initListView(contentFrame);
        initExpandLayout(contentFrame);
        return contentFrame;
    }

    private String joinTabIds(List<PageParams> list) {
        // Tab ids are joined with no separator, for example ["a", "b"] gives "ab"; lists with
        // fewer than two items give null, so isTabListSame reports them as different.
        if (list != null && list.size() > 1) {
            StringBuffer buffer = new StringBuffer();
            for (PageParams item : list) {
                buffer.append(item.getTabId());
            }
            return buffer.toString();
        }
        return null;
    }

    private void initSubTabAndPager() {
        // Needs both views and a page that uses a sub-tab pager; otherwise no adapter is made and
        // refreshPagerContent will try again next time.
        if (viewPager != null && subTabWidget != null && hasSubTabPager()) {
            AppLogger2.logInfo(TAG,
                    "initSubTabAndViewPager: titleName = " + titleName + ", tableName = " + tableName
                    + ", isSelected = " + selected);
            listPageAdapter = createListPageAdapter();
            // The adapter gets a back reference, a listener for tab data events, and the
            // search-bar animation listener before it is attached to the pager.
            listPageAdapter.setPageRef(this);
            listPageAdapter.setTabPageListener(new TabPageListener(this));
            listPageAdapter.setListener(isSearchBarAnimEnabled(), this);
            viewPager.setAdapter(listPageAdapter);
            // One SubTabPageListener keeps the sub-tab bar and pager in step; it is stored in
            // pagerHelper for saveCurrentTabId and resetPagerHelper, and handed to the sub-tab
            // listener if that already exists.
            final SubTabPageListener pageChangeHelper = new SubTabPageListener(subTabWidget, listPageAdapter, viewPager);
            pagerHelper = pageChangeHelper;
            if (subTabListener != null) {
                subTabListener.bindPagerHelper(pageChangeHelper);
            }
            viewPager.addOnPageChangeListener(new HwViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    pageChangeHelper.onPageScrollStateChanged(state);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    pageChangeHelper.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    List<PageParams> items = BaseListFragmentV2.this.tabItems;
                    // Before the helper moves the tab bar, the selected page's search info is
                    // pushed to the title and its red dot (either type) is cleared; positions
                    // outside the tab list skip this part.
                    if (!CollectionUtils.isEmpty(items) && position >= 0 && position <= items.size() - 1) {
                        PageParams item = items.get(position);
                        BaseListFragmentV2.this.updateTabSearchInfo(position, item);
                        BaseListFragmentV2.this.markRedDotShown(position, item);
                        BaseListFragmentV2.this.clearSubTabRedDot(position, item);
                    }
                    pageChangeHelper.onPageSelected(position);
                }
            });
            // Opens on the saved or current tab; updateTabSearchInfo is given a null item so it
            // looks the tab up by this index.
            int selectedIndex = getSelectedTabIndex(tabItems);
            updateTabSearchInfo(selectedIndex, null);
            viewPager.setCurrentItem(selectedIndex);
        }
    }

    private void saveSubTabState(@NonNull Bundle bundle) {
        bundle.putString(SUB_TAB_SELECTED_TAB_ID_KEY, selectedTabId);
    }

    private void initTitleViews() {
        // Header animation is set up only for a home tab, not embedded, whose title type is
        // search-box-below; isSearchBoxBelow also refreshes the searchBoxBelow field used later.
        if (titleContainer != null && isHomeTab() && !EMBEDDED_TAG.equals(getTag()) && isSearchBoxBelow(titleInfo)) {
            LinearLayout animContainer = (LinearLayout) titleContainer.findViewById(ViewIds.title_anim_container);
            if (animContainer == null) {
                setSearchBarAnimEnabled(false);
                return;
            }
            // The header is the first child of the animation container and the search container
            // sits beside the sub-tabs; if either is missing, search-bar animation stays off.
            headerView = animContainer.getChildAt(0);
            subTabContainer = (LinearLayout) titleContainer.findViewById(ViewIds.search_container);
            if (headerView != null && subTabContainer != null) {
                setSearchBarAnimEnabled(true);
                View subTabView = titleContainer.findViewById(ViewIds.title_sub_tab);
                if (subTabView != null) {
                    subTabWidth = subTabView.getWidth();
                }
                // Resets the animation state so a rebuilt title starts expanded with no pending
                // debounce.
                isAnimating = false;
                expandState = true;
                lastAnimTime = 0L;
            } else {
                setSearchBarAnimEnabled(false);
            }
        }
    }

    private void finishRefresh() {
        if (listView == null) {
            return;
        }
        // Ends the pull-refresh spinner and tells the data provider the page has ended; every
        // refreshUi outcome, directly or through RefreshResponseCallback, ends here.
        listView.finishRefresh();
        listView.setmPullRefreshing(false);
        cardDataProvider.notifyPageEnd();
        AppLogger2.logVerbose(TAG, "finishRefresh");
    }

    private void setLifecycleState(LifecycleState state) {
        // Only the first change from INIT is kept. onAttach sets ONATTACT before anything else, so
        // ONSELECTED is recorded only when onColumnSelected ran before onAttach, and only then
        // does initFromProtocol keep the selection it already has.
        if (lifecycleState == LifecycleState.INIT) {
            lifecycleState = state;
        }
    }

    private LinkedHashMap<String, String> buildAnalyticInfo() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("pagename", tableName);
        map.put("pageid", pageUri);
        map.put("third_id", GlobalServiceFacade.getServiceName());
        map.put("service_type", String.valueOf(AppFrameworkUtils.getServiceType(getActivity())));
        // The time field is the stay length in milliseconds since resumeTime.
        map.put("time", String.valueOf(System.currentTimeMillis() - resumeTime));
        return map;
    }

    private void setNeedScrollLayouts() {
        // Marks every layout id from the last refreshUi as needing scroll and refresh in
        // LayoutCache; an empty list is only logged.
        if (CollectionUtils.isEmpty(needScrollLayoutIds)) {
            AppLogger2.logWarning(TAG, "no refresh scroll layoutids");
            return;
        }
        for (int i = 0; i < needScrollLayoutIds.size(); i++) {
            String layoutId = needScrollLayoutIds.get(i);
            LayoutCache.getInstance().setNeedScroll(layoutId, true);
            LayoutCache.getInstance().setNeedRefresh(layoutId, true);
            AppLogger2.logVerbose(TAG, "setNeedScroll, layoutid = " + layoutId);
        }
    }

    private void updatePullRefreshMode() {
        if (listView == null) {
            return;
        }
        // Only turns pull-down refresh on (refreshType 1); it never turns it off, and a
        // PullDownListView is left alone.
        if (isPullDownRefreshEnabled() && !(listView instanceof PullDownListView)) {
            listView.setmPullRefreshing(false);
            listView.setSupportDownRefresh(true);
            listView.setNeedHeaderView(true);
        }
    }

    private BaseTitleTab createDefaultTitle() {
        BaseTitleBean bean = new BaseTitleBean();
        bean.setName_(titleName);
        return new DefaultTitle(getActivity(), bean);
    }

    private boolean isTypeTwoRed(StartupResponse.TabInfo.Red red) {
        return red != null && red.getType() == 2;
    }

    private int getLastVisibleCardPosition() {
        // Positions are list positions, so header rows are subtracted to get card positions, and
        // the result is capped at the chunk count: last visible 7 with one header gives 6, and
        // with 4 chunks the result is 4.
        int lastVisiblePosition = listView.getLastVisiblePositionOnTop();
        int headerCount = listView.getHeaderCount();
        if (lastVisiblePosition > 0 && headerCount > 0) {
            lastVisiblePosition -= headerCount;
        }
        int chunkCount = cardDataProvider.getChunkCount();
        return chunkCount < lastVisiblePosition ? chunkCount : lastVisiblePosition;
    }

    private boolean isIdRedDot(StartupResponse.TabInfo.Red red) {
        return red != null && red.getIds() != null && red.getIds().size() > 0 && red.getType() == 1;
    }

    private String getTabIdAt(int index) {
        // Out-of-range indexes and tabs without an id both give "", which getSelectedTabIndex
        // treats as no saved tab.
        if (!CollectionUtils.isEmpty(tabItems) && index >= 0 && index < tabItems.size()) {
            String tabId = tabItems.get(index).getTabId();
            if (TextUtils.isEmpty(tabId)) {
                return "";
            }
            return tabId;
        }
        return "";
    }

    @Override
    public void onRefreshByTabCache() {
        // Chunks are cleared only when tab data is cached for this page. initFromProtocol reads
        // the request only while protocol is still null, so after onAttach it leaves the fields as
        // they are.
        if (cardListAdapter != null) {
            if (cardDataProvider != null && getCachedTask() != null) {
                cardDataProvider.clearChunks();
            }
            initFromProtocol();
        } else {
            AppLogger2.logWarning(TAG, "onRefreshByTabCache, cardListAdapter == null");
        }
    }

    protected String getSpinnerInfo() {
        SpinnerItem item = spinnerItem;
        // Only a complete spinner item is serialized; an incomplete item, no item, or a
        // serialization failure gives null.
        if (item != null && item.isComplete()) {
            try {
                return spinnerItem.toJson();
            } catch (IllegalAccessException e) {
                AppLogger2.logError(TAG, "getSpinnerInfo error.");
            }
        }
        return null;
    }

    @Override
    public void onScrolled2(RecyclerView recyclerView, int dx, int dy) {}

    public boolean isThirdTab() {
        return getPageType() == TabType.THIRD_TAB;
    }

    protected TaskFragment.ResultPair getCachedTask() {
        // Secondary multi-tab pages never use the tab cache; other pages look up data cached under
        // their page uri.
        if (isSecondaryMultiTab()) {
            return null;
        }
        return TabDataCache.getTabData(pageUri);
    }

    protected void bindTitleImage() {
        // The header image belongs to the activity, so it is found only when the activity provides
        // it.
        if (getActivity() instanceof ImageViewProvider) {
            headerImage = ((ImageViewProvider) getActivity()).getTabHeaderImageView();
        }
    }

    @Override
    public boolean isSubTabVisible() {
        // True only when the sub-tab widget exists and is actually visible on screen.
        if (subTabWidget != null) {
            return ViewVisibilityUtil.isVisibleOnScreen(subTabWidget);
        }
        return false;
    }

    /**
     * Reloads only when the activity is alive and isAdded() passes. Without a network, only a toast is
     * shown and nothing reloads.
     */
    protected void notifyDataChanged() {
        if (!ActivityUtil.isActivityUnavailable(getActivity()) && isAdded()) {
            if (NetworkUtil.hasActiveNetwork(getActivity())) {
                // With a pager the current filter and spinner are handed to the pager pages;
                // otherwise this page clears its tabs and reloads.
                if (hasSubTabPager()) {
                    refreshTabPage();
                } else {
                    refreshCurrentPage();
                }
            } else {
                ToastManager.makeText(getActivity(), getString(StringResIds.no_network), 0).show();
            }
            return;
        }
        AppLogger2.logError(TAG, "notifyDataChanged, activity is reset");
    }

    @Override
    public void onLoadMore() {}

    protected List<PageParams> buildTabsFromResponse(PageResponse response) {
        // Builds tabs from the response's tab info and return tab id; a response without tab info
        // gives null, which setTabItems treats as keeping the current tabs.
        if (response != null && response.getTabInfo() != null) {
            return buildTabList(response.getTabInfo(), response.getReturnTabId());
        }
        return null;
    }

    protected void onViewBound() {}

    protected List<PageParams> buildTabList(List<StartupResponse.TabInfo> tabInfoList, String returnTabId) {
        // Fewer than two entries give null, so a single tab never gets a sub-tab bar.
        if (tabInfoList != null && tabInfoList.size() > 1) {
            List<PageParams> result = new ArrayList<>();
            tabInfoEmpty = false;
            int currentIndex = 0;
            for (int i = 0; i < tabInfoList.size(); i++) {
                StartupResponse.TabInfo info = tabInfoList.get(i);
                // Entries without a tab id are logged and skipped, so result indexes can be
                // smaller than input indexes.
                if (info != null && !TextUtils.isEmpty(info.getTabId_())) {
                    PageParams item = new PageParams();
                    item.setTabId(info.getTabId_());
                    // The item id is the tab id's hash plus its input index, so two entries with
                    // the same tab id at different positions still get different ids.
                    item.setId(info.getTabId_().hashCode() + i);
                    item.setMarginTop(info.getMarginTop_());
                    item.setTabName(info.getTabName_());
                    item.setCurrentTag(info.getCurrentTag_());
                    item.setStatKey(info.getStatKey_());
                    item.setStyle(info.getStyle_());
                    item.setTabStyle(info.getStyle_());
                    item.setHasThirdTab(info.getHasChild_());
                    item.setReturnTabId(returnTabId);
                    item.setPageLevel(pageLevel);
                    item.setRealTabId(info.getRealTabId_());
                    item.setSwipeDownRefresh(info.getSwipeDownRefresh_());
                    item.setSearchSchema(info.getSearchSchema());
                    item.setSearchRecommendUri(info.getSearchRecommendUri());
                    item.setEngineerVersion(info.getEngineerVersion());
                    item.setRedInfo(info.getRed());
                    item.setBean(createTabStyleInfo(info));
                    result.add(item);
                    // The last kept entry with current tag "1" wins; for inputs [A without id, B,
                    // C tagged "1"] the result is [B, C] and currentIndex is 1.
                    if ("1".equals(info.getCurrentTag_())) {
                        currentIndex = result.size() - 1;
                    }
                } else {
                    AppLogger2.logError(TAG, "tabInfo = " + (info == null ? "null" : "tabId is empty"));
                }
            }
            // Only when markCurrentTab is set is that entry flagged as default-selected; if every
            // entry was skipped, an empty list is returned.
            if (!CollectionUtils.isEmpty(result) && markCurrentTab) {
                result.get(currentIndex).setDefaultSelected(true);
            }
            return result;
        }
        return null;
    }

    @Override
    public boolean isActive() {
        boolean canScrollUp;
        // Returns whether the content is scrolled to the top: in pager mode the card frame is
        // checked, otherwise the list; either missing view gives false.
        if (hasSubTabPager()) {
            if (cardFrame == null) {
                return false;
            }
            canScrollUp = cardFrame.canScrollVertically(-1);
        } else {
            if (listView == null) {
                return false;
            }
            canScrollUp = listView.canScrollVertically(-1);
        }
        return !canScrollUp;
    }

    protected int getTabCount() {
        List<PageParams> list = tabItems;
        return list != null ? list.size() : 0;
    }

    protected void onLoadingShown() {}

    protected void onViewDestroyed() {}

    public TabType getPageType() {
        return pageType;
    }

    protected void refreshCurrentPage() {
        // Full reload of this page: tabs and content views are cleared, data is marked not ready,
        // the loading view is shown and the task is run again.
        AppLogger2.logInfo(TAG,
                "onRefreshCurrPage: titleName = " + titleName + ", tableName = " + tableName + ", isSelected = " + selected);
        resetTabsAndViews();
        setDataReady(false);
        showLoading(layoutInflater);
        execute();
    }

    public void onTitleChanged() {}

    protected String getPageUri() {
        return pageUri;
    }

    protected void refreshCurrentTab() {
        TabListPagerAdapter adapter = this.listPageAdapter;
        if (adapter != null) {
            HwViewPager pager = this.viewPager;
            // Refreshes the pager's current page from its cached tab data; without a pager the
            // selected tab index is used to find the fragment.
            Fragment fragment = adapter.getFragmentAt(pager != null ? pager.getCurrentItem() : getSelectedTabIndex(tabItems));
            if (fragment instanceof RefreshableFragment) {
                ((RefreshableFragment) fragment).onRefreshByTabCache();
            }
        }
    }

    /**
     * Runs in onCreate before the task may send its first request. Subclasses restore their card
     * data provider here and then call super, which ties the flexible layout to its data source.
     */
    protected void onPrepareTask() {
        // Creates or reuses the flexible layout and its data source so the card data provider can
        // be tied to it before the first request.
        initFlexLayout();
    }

    /**
     * Runs in onCreate after onPrepareTask and before the task may send its first request, so data
     * applied here (for example a cached tab response) is in place when the request decision is
     * made.
     */
    protected void prepareData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both hooks run before super.onCreate, which may start the task, so restored data and the
        // flexible layout are ready before any request decision.
        onPrepareTask();
        prepareData();
        super.onCreate(savedInstanceState);
    }

    protected void handleColumnReselected() {
        // A reselected tab that is already at the top does nothing; otherwise this page scrolls
        // its own list, or in pager mode passes the reselect to the primary child page.
        if (isChildOnTop()) {
            if (AppLogger2.isEnabled()) {
                AppLogger2.logVerbose(TAG, "onColumnReselected: is already OnTop and return ");
            }
            return;
        }
        if (!hasSubTabPager()) {
            scrollListToTop();
        }
        if (hasSubTabPager()) {
            TabListPagerAdapter adapter = this.listPageAdapter;
            if (adapter != null) {
                Fragment fragment = adapter.getPrimaryFragment();
                if (fragment instanceof OnColumnChangeListener) {
                    ((OnColumnChangeListener) fragment).onColumnReselected();
                }
            }
        }
    }

    protected void refreshTabPage() {
        if (listPageAdapter != null) {
            // Uses the same bundle keys that onDataChanged and TabPageListener read back.
            Bundle bundle = new Bundle();
            bundle.putSerializable("data_filter_switch", dataFilterSwitch);
            bundle.putSerializable("spinner_item", spinnerItem);
            listPageAdapter.refreshTabPage(bundle);
        } else {
            AppLogger2.logError(TAG, "onRefreshTabPage, listPageAdapter == null");
        }
    }

    protected boolean hasMultipleTabs() {
        return getTabCount() > 1;
    }

    protected void removeTabCache() {
        TabDataCache.removeTabData(pageUri);
    }

    @Override
    public void onColumnReselected() {
        handleColumnReselected();
    }

    protected void hideLoading(int code) {
        if (listView != null) {
            // The footer is hidden after a 100 ms delay on the list's handler; the runnable reads
            // listView again so a destroyed view is skipped.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PullUpListView list = BaseListFragmentV2.this.listView;
                    if (list != null) {
                        list.hideFooterView();
                    }
                }
            }, 100L);
        }
        TipPopup controller = this.loadingController;
        // A showing loading controller is given the code and then dropped, so a later showLoading
        // starts from a new controller; 8 is View.GONE for the container.
        if (controller != null && controller.isShowing()) {
            this.loadingController.setDuration(code);
            this.loadingController = null;
        }
        setViewVisibility(loadingContainer, 8);
    }

    protected void reportAnalytics() {
        AppLogger2.logVerbose(TAG,
                "getAnalyticKey: " + getAnalyticKey() + ", getAnalyticInfo: " + buildAnalyticInfo().toString());
        // Nothing is sent until resumeTime has been set by onResume or onColumnSelected.
        if (resumeTime > 0L) {
            AnalyticsApi.onEvent(getAnalyticKey(), buildAnalyticInfo());
        }
    }

    @Override
    public boolean isLoadingViewVisible() {
        // In pager mode the current child page decides; a child that is not ScrollableContent
        // gives false and is logged.
        if (hasSubTabPager()) {
            TabListPagerAdapter adapter = this.listPageAdapter;
            if (adapter != null) {
                HwViewPager pager = this.viewPager;
                if (pager != null) {
                    Fragment fragment = adapter.getFragmentAt(pager.getCurrentItem());
                    if (fragment instanceof ScrollableContent) {
                        return ((ScrollableContent) fragment).isLoadingContainerVisible();
                    }
                    AppLogger2.logVerbose(TAG,
                            new StringBuilder(32).append("isLoadingViewVisible(), unknown type, fragment: ")
                            .append(fragment).append(", uri:").append(pageUri).toString());
                }
            }
            return false;
        }
        return isLoadingContainerVisible();
    }

    protected void notifyChildSelected(int index) {
        // Passes selection to the pager's current page; single-list pages have no child to tell.
        if (hasSubTabPager()) {
            TabListPagerAdapter adapter = this.listPageAdapter;
            if (adapter != null) {
                HwViewPager pager = this.viewPager;
                if (pager != null) {
                    Fragment fragment = adapter.getFragmentAt(pager.getCurrentItem());
                    if (fragment instanceof OnColumnChangeListener) {
                        ((OnColumnChangeListener) fragment).onColumnSelected(index);
                    }
                }
            }
        }
    }

    protected void updateImmersiveTitle(boolean isLight) {
        // Only a home tab with the search box below the title uses the immersive header, and only
        // when the activity supplies a header image.
        if (isSearchBoxBelow(titleInfo) && isHomeTab()) {
            AppLogger2.logInfo(TAG, "immersive title.");
            bindTitleImage();
            if (headerImage != null) {
                showImmersiveTitle(isLight);
            }
        }
    }

    protected void notifyChildUnselected() {
        // Passes unselection to the pager's current page, the counterpart of notifyChildSelected.
        if (hasSubTabPager()) {
            TabListPagerAdapter adapter = this.listPageAdapter;
            if (adapter != null) {
                HwViewPager pager = this.viewPager;
                if (pager != null) {
                    Fragment fragment = adapter.getFragmentAt(pager.getCurrentItem());
                    if (fragment instanceof OnColumnChangeListener) {
                        ((OnColumnChangeListener) fragment).onColumnUnselected();
                    }
                }
            }
        }
    }

    protected void setupHeaderHelper() {
        // The helper is created first and then given the title container, title bar, sub-tab
        // widget and tab count before the theme from tabStyleInfo is applied.
        initHeaderHelper();
        headerHelper.setTabLayout(titleContainer);
        headerHelper.setBackgroundHolder(titleBar);
        headerHelper.setSubTabWidget(subTabWidget);
        headerHelper.setSubTabCount(tabItems.size());
        headerHelper.applyTheme(tabStyleInfo);
    }

    @Override
    public void onRetry() {}

    protected void hideContentViews() {
        // 8 is View.GONE; every view is null-checked by setViewVisibility, so missing views are
        // skipped.
        setViewVisibility(cardFrame, 8);
        setViewVisibility(contentFrame, 8);
        setViewVisibility(listView, 8);
        setViewVisibility(noDataLayout, 8);
    }

    @Override
    public void onAttach(Activity activity) {
        // Recorded before anything else so a later onColumnSelected cannot mark the fragment as
        // selected first.
        setLifecycleState(LifecycleState.ONATTACT);
        super.onAttach(activity);
        // The activity is used as host and page listener only when it implements those interfaces;
        // otherwise the fields stay null and the related calls are skipped.
        if (activity instanceof BaseListFragment.ListFragmentHost) {
            fragmentCallback = (BaseListFragment.ListFragmentHost) activity;
        }
        if (activity instanceof PageListener) {
            pageListener = (PageListener) activity;
        }
        // Order matters: the flexible layout exists before initFromProtocol, and the page listener
        // hears about the attach only after pageUri and selected are read from the request.
        initPageDataProcessor();
        initFlexLayout();
        initFromProtocol();
        PageListener listener = pageListener;
        if (listener != null) {
            listener.onPageAttached(resolvePageUri(), selected);
        }
        AppLogger2.logInfo(TAG,
                "onAttach: titleName = " + titleName + ", tableName = " + tableName + ", isSelected = " + selected);
    }

    protected void setWindowBackground() {
        // pageStyle 1 keeps the activity's own window background; any other style paints the page
        // background colour.
        if (pageStyle == 1) {
            return;
        }
        getActivity().getWindow().getDecorView().setBackgroundColor(getResources().getColor(ColorResIds.page_background));
    }

    protected void initFromProtocol() {
        // Runs only once per fragment, while protocol is still null; later calls do nothing.
        if (protocol == null) {
            BaseListFragmentProtocol fragmentProtocol = (BaseListFragmentProtocol) getProtocol();
            protocol = fragmentProtocol;
            if (fragmentProtocol != null && fragmentProtocol.getRequest() != null) {
                BaseListFragmentRequest request = protocol.getRequest();
                pageUri = request.getUri();
                returnTabId = request.getReturnTabId();
                fragmentId = request.getFragmentID();
                extraInfo = protocol.getRequest().getTraceId();
                pageIndex = request.getMarginTop();
                titleName = request.getTitle();
                tableName = request.getTitle();
                analyticId = request.getAnalyticID();
                eventKeyResId = request.getEventKey();
                eventValue = request.getEventValue();
                pageStyle = request.getStyle();
                pageLevel = request.getPageLevel();
                useDefaultTitle = request.showDefaultTitle();
                hasTitle = request.needShowTitle();
                filterSwitchEnabled = request.hasExpandLayout();
                css = request.getCss();
                cssSelector = request.getCssSelector();
                spinnerChanged = request.isSupportNetwrokCache();
                disableShowUpdatePage = request.isTabPage();
                spinnerItem = request.getSpinnerItem();
                dataFilterSwitch = request.getDataFilterSwitch();
                titleInfo = request.getTitleInfo();
                searchType = request.getTitleType();
                spinnerInfo = request.getSpinnerInfo();
                spinnerList = request.getSpinnerList();
                shareInfo = request.getShareInfo();
                statKey = request.getStatKey();
                // Page type comes from the request's tab style and decides layout, tab handling
                // and whether the tab cache is used.
                pageType = request.getTabStyle();
                selectedTabId = request.getDefaultSubTabId();
                refreshType = request.getSwipeDownRefresh();
                subTabId = request.getOrigTabId();
                tabStyle = request.getContentType();
                // Must be set before buildTabList below, which reads it to mark the current tab.
                markCurrentTab = request.isRefresh();
                tabStyleInfo = request.getTabImmersiveData();
                if (markCurrentTab && CollectionUtils.isEmpty(request.getTabInfo())) {
                    tabInfoEmpty = true;
                }
                // Builds tabs from the request; fewer than two tabs leave the current list
                // unchanged.
                setTabItems(buildTabList(request.getTabInfo(), returnTabId));
                TitleBeanHolder holder = titleInfo;
                if (holder != null && holder.getTitleBean() != null) {
                    titleIconType = titleInfo.getTitleBean().getTitleIconType();
                }
                updateTitleTabItems();
                // A selection already recorded by onColumnSelected wins over the request's
                // selected flag.
                if (lifecycleState != LifecycleState.ONSELECTED) {
                    selected = request.isSelected();
                }
                if (hasTitle && !TextUtils.isEmpty(searchType)) {
                    initDefaultTitleHook();
                }
                // A search schema or recommendation uri in the request overrides the title bean's
                // own values, and the title bar is refreshed to show them.
                if (!TextUtils.isEmpty(request.getSearchSchema()) || !TextUtils.isEmpty(request.getSearchRecommendUri())) {
                    searchSchema = request.getSearchSchema();
                    searchRecommendUri = request.getSearchRecommendUri();
                    TitleBeanHolder searchHolder = titleInfo;
                    if (searchHolder != null && searchHolder.getTitleBean() != null) {
                        titleInfo.getTitleBean().setSearchSchema(searchSchema);
                        titleInfo.getTitleBean().setSearchRecommendUri(searchRecommendUri);
                        updateTitleBar(titleInfo);
                    }
                }
            }
        }
    }

    protected void saveCurrentTabId() {
        // Stores the tab id of the pager's current page; without a pager helper the saved id stays
        // as it was.
        SubTabPageListener helper = this.pagerHelper;
        if (helper != null) {
            selectedTabId = getTabIdAt(helper.getCurrentPage());
        }
    }

    protected void applyDataFilterSwitch(BaseDetailResponse.DataFilterSwitch filterSwitch) {
        dataFilterSwitch = filterSwitch;
        // The filter bar is enabled only for a valid switch, and only a valid switch is written to
        // the shared filter cache.
        filterSwitchEnabled = false;
        if (filterSwitch != null && filterSwitch.isValid()) {
            filterSwitchEnabled = true;
            FilterDataLayout.setCacheFilterSwitch(filterSwitch);
        }
    }

    protected void initViews(ViewGroup group, LayoutInflater inflater) {
        // Title first, then content, so updateSearchListener sees the title type; no-data and
        // loading views belong to the single-list layout, so pager pages skip them.
        initTitleContainer();
        initContentViews();
        updateSearchListener();
        if (!hasMultipleTabs()) {
            bindNoDataView(group);
            bindLoadingContainer(group);
        }
    }

    @Override
    public boolean isReady() {
        // Ready only when every parent fragment up the chain reports a visible user hint, this
        // fragment does too, and it is the selected column.
        Fragment parent = getParentFragment();
        while (parent != null) {
            if (!parent.getUserVisibleHint()) {
                return false;
            }
            parent = parent.getParentFragment();
        }
        return getUserVisibleHint() && selected;
    }

    protected void addDefaultPageData(RequestBean request, ResponseBean response) {
        if (response != null) {
            try {
                // The response is cached for the default tab (tag "1" or the first tab); with no
                // tabs nothing is cached.
                String defaultTabId = getDefaultTabId(tabItems);
                if (defaultTabId != null) {
                    response.setIgnore(null);
                    String originalData = response.getOriginalData();
                    JSONObject object = new JSONObject(originalData);
                    JSONArray layoutData = object.optJSONArray("layoutData");
                    JSONArray layout = object.optJSONArray("layout");
                    // The original data is parsed again and cached only when it holds both
                    // non-empty layoutData and layout arrays; any failure while parsing is logged
                    // and nothing is cached.
                    if (layoutData != null && layout != null && layoutData.length() > 0 && layout.length() > 0) {
                        response.fromJson(object);
                        TabDataCache.putTabData(defaultTabId, new TaskFragment.ResultPair(request, response));
                    }
                } else {
                    AppLogger2.logError(TAG, "addDefaultPageData, defaultTabId == null");
                }
            } catch (Exception e) {
                AppLogger2.logWarning(TAG, "addDefaultPageData fromJson, e : " + e.getMessage());
            }
        } else {
            AppLogger2.logError(TAG, "addDefaultPageData, res == null");
        }
    }

    protected void updateFromResponse(PageResponse response) {
        // isPageNumValid always passes here; subclasses can override it to ignore responses for
        // other pages.
        if (response != null && isPageNumValid(response.getPageNum())) {
            // Only a home tab takes title and filter switch from the response; every page then
            // reconciles filter and content views.
            if (isHomeTab()) {
                updateTitleBar(createTitleInfo(response));
                applyDataFilterSwitch(response.getDataFilterSwitch());
            }
            updateFilterAndContent();
        }
    }

    @Override
    public void onLoadComplete() {}

    protected void initContentViews() {
        // Secondary list and third tabs use the list in the root layout; other types put their
        // content into the card frame.
        if (!isSecondaryListTab() && !isThirdTab()) {
            // Home-type pages pick between a single content frame and a pager by tab count, while
            // secondary multi-tab and card multi-tab pages always use the pager content.
            if (!isSecondaryMultiTab() && !isCardMultiTab()) {
                cardFrame = (FrameLayout) rootView.findViewById(ViewIds.content_frame);
                if (cardFrame == null) {
                    return;
                }
                if (!hasMultipleTabs()) {
                    cardFrame.addView(createContentFrame());
                } else {
                    cardFrame.addView(createExpandContent());
                }
            } else {
                cardFrame = (FrameLayout) rootView.findViewById(ViewIds.content_frame);
                cardFrame.addView(createExpandContent());
            }
        } else {
            initListView(rootView);
        }
    }

    protected void updateTitleBar(TitleBeanHolder holder) {
        // Search schema and recommendation uri from the current tab are pushed into the bean
        // before the title is shown.
        if (holder != null && holder.getTitleBean() != null) {
            if (!TextUtils.isEmpty(searchRecommendUri)) {
                holder.getTitleBean().setSearchRecommendUri(searchRecommendUri);
            }
            if (!TextUtils.isEmpty(searchSchema)) {
                holder.getTitleBean().setSearchSchema(searchSchema);
            }
        }
        LinearLayout container = this.titleContainer;
        if (container != null) {
            // A page without a title hides the container; 8 is View.GONE.
            if (!hasTitle) {
                setViewVisibility(container, 8);
            } else {
                if (holder != null && titleBar != null) {
                    titleInfo = holder;
                    // A holder of the same type as the shown title only updates the bean in place
                    // and returns; a null holder keeps the existing title bar; anything else
                    // builds a new title bar.
                    if (holder.getTitleType().equals(titleBar.getTabName())) {
                        titleBar.updateTitleBean(holder.getTitleBean());
                        return;
                    }
                } else if (holder == null && titleBar != null) {
                    return;
                }
                initTitleBar(holder);
            }
        }
        // The header animation views are looked up again because the title contents may have
        // changed.
        initTitleViews();
    }

    protected void initListView(View view) {
        // Binds only once; later calls with a list already found do nothing.
        if (listView == null && view != null) {
            listView = (PullUpListView) view.findViewById(ViewIds.list_view);
            if (listView != null) {
                bindFlexLayout();
                onViewBound();
                // Footer, scroll listener and refresh mode are set after the flexible layout is
                // bound so the list is ready when data arrives.
                listView.setNeedFootView(isFootViewEnabled());
                listView.setOnRecyclerScrollListener(this);
                listView.setVerticalScrollBarEnabled(false);
                updatePullRefreshMode();
            }
        }
    }

    protected void refreshUi() {
        if (getContext() != null && listView != null) {
            // Without a network a toast is shown and the pull-refresh state ends at once.
            if (!NetworkUtil.hasActiveNetwork(getContext())) {
                AppLogger2.logError(TAG, "refreshUi, no network");
                ToastManager.makeText(getString(StringResIds.no_network), 0).show();
                finishRefresh();
                return;
            }
            List<String> swipeDownIds = getSwipeDownLayoutIds();
            // A page with no swipe-down refresh cards just ends the refresh.
            if (CollectionUtils.isEmpty(swipeDownIds)) {
                AppLogger2.logWarning(TAG, "refreshUi, no support pulldownrefresh cards");
                finishRefresh();
                return;
            }
            int lastPosition = getLastVisibleCardPosition();
            int position = listView.getFirstVisiblePosition();
            // Looks at visible card positions only; a first position past the last one skips
            // straight to finishRefresh.
            if (position <= lastPosition) {
                List<String> refreshIds = new ArrayList<>();
                if (CollectionUtils.isEmpty(needScrollLayoutIds)) {
                    needScrollLayoutIds = new ArrayList<>();
                } else {
                    needScrollLayoutIds.clear();
                }
                for (; position <= lastPosition; position++) {
                    FLCardDataGroup group = cardDataProvider.getDataGroup(position);
                    if (group != null) {
                        String layoutId = String.valueOf(group.getId());
                        // Every visible swipe-down card is flagged for scrolling, but only cards
                        // whose cached page number check fails are sent for a new page. With
                        // visible groups 10 and 12 and only 10 needing a page, the request carries
                        // [10] and needScrollLayoutIds is [10, 12].
                        if (swipeDownIds.contains(layoutId)) {
                            String pageNum = LayoutCache.getInstance().getPageNum(layoutId);
                            if (!LayoutCache.getInstance().hasSamePageNum(layoutId, pageNum)) {
                                LayoutCache.getInstance().markRefreshing(layoutId, true);
                                refreshIds.add(layoutId);
                            }
                            needScrollLayoutIds.add(layoutId);
                        }
                    }
                }
                // When something was requested, the refresh ends later in RefreshResponseCallback;
                // otherwise the cards are flagged here and the refresh ends at once.
                if (!CollectionUtils.isEmpty(refreshIds)) {
                    requestSwipeDownRefresh(refreshIds);
                    return;
                }
                setNeedScrollLayouts();
            }
            finishRefresh();
            return;
        }
        AppLogger2.logError(TAG, "refreshUi, context or listview is null");
    }

    @Override
    public void onDataFilterSwitch(BaseDetailResponse.DataFilterSwitch filterSwitch) {
        // The new switch is kept, copied into every tab, and the page or its pager pages are
        // reloaded.
        dataFilterSwitch = filterSwitch;
        syncTabsDataFilter(filterSwitch);
        notifyDataChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        layoutInflater = inflater;
        // Inflated without attaching so the fragment framework adds the returned root itself.
        rootView = (ViewGroup) inflater.inflate(getMainLayoutRes(), group, false);
        // The data provider is created only once and survives view recreation, so cards are not
        // lost when the view is rebuilt.
        if (this.cardDataProvider == null) {
            this.cardDataProvider = createCardDataProvider(getContext());
        }
        // The saved tab id is restored before initViews so the sub-tabs open on it.
        if (bundle != null) {
            selectedTabId = bundle.getString(SUB_TAB_SELECTED_TAB_ID_KEY, "");
        }
        setWindowBackground();
        initViews(rootView, inflater);
        initLoadingListener();
        // super.onCreateView is called after the views exist, so the task can use them when it
        // delivers data.
        super.onCreateView(inflater, group, bundle);
        TaskCallback callback = dynamicCardProvider;
        // The dynamic card provider gets the style sheet only on pages without a title.
        if (callback != null && !hasTitle) {
            CardDataProviderV2 provider = this.cardDataProvider;
            if (provider != null) {
                callback.onResult(pageStyle, provider.getStyleSheet(), cssSelector);
            }
        }
        CardStyleHelper.applyStyle(pageStyle, getActivity(), css, cssSelector, titleContainer);
        onViewsCreated();
        AppLogger2.logInfo(TAG,
                "onCreateView: titleName = " + titleName + ", tableName = " + tableName + ", isSelected = " + selected);
        return rootView;
    }

    @Override
    public void onShareInfoReady(BaseDetailResponse.ShareInfo info) {}

    protected void initLoadingListener() {
        if (listView != null && !hasSubTabPager()) {
            listView.setLoadingListener(this);
        }
    }

    protected void onViewsCreated() {}

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger2.logInfo(TAG,
                "onDestroy: titleName = " + titleName + ", tableName = " + tableName + ", isSelected = " + selected);
    }

    protected void bindLoadingContainer(ViewGroup group) {
        loadingContainer = (FrameLayout) group.findViewById(ViewIds.loading_container);
    }

    @Override
    public void onPullRefresh() {
        AppLogger2.logInfo(TAG, "onRefresh");
        doPullRefresh();
    }

    protected BaseCardAdapter createCardAdapter(CardDataProviderV2 provider) {
        // One adapter is kept until onDestroyView drops it, so repeated calls from
        // CardAdapterFactory return the same instance.
        if (cardListAdapter == null) {
            CardListAdapter adapter = new CardListAdapter(getContext(), provider);
            adapter.setCardLifecycleProvider(this);
            adapter.setLifecycle(getLifecycle());
            cardListAdapter = adapter;
        }
        return cardListAdapter;
    }

    protected void bindNoDataView(ViewGroup group) {
        noDataLayout = (NodataWarnLayout) group.findViewById(ViewIds.nodata_layout);
        setupNoDataLayout(noDataLayout);
    }

    @Override
    public int getVisibility() {
        return visibility;
    }

    protected DataSource2 getFlexDataSource() {
        // Created on first use, so the flexible layout and the card data provider end up sharing
        // one data source.
        if (flexDataSource == null) {
            flexDataSource = new DataSource2();
        }
        return flexDataSource;
    }

    protected void setupNoDataLayout(NodataWarnLayout layout) {
        if (layout != null) {
            // Shows the no-data image and text and hides the button and second text line; 8 is
            // View.GONE.
            layout.setWarnImage(DrawableResIds.no_data_image);
            layout.setWarnTextOne(StringResIds.no_data);
            layout.setViewVisibility(NodataWarnLayout.ViewType.WARN_BTN, 8);
            layout.setViewVisibility(NodataWarnLayout.ViewType.WARN_TEXTTWO, 8);
        }
    }

    protected void onSubTabClicked(String tabId) {}

    /**
     * Tears down what the view tree held. Listeners go first, while listView is still set:
     * unregistering from AppIdFilter and detaching the adapter need the list. The header
     * measurements go back to 0 so they are measured again. expandState goes back to expanded.
     * FLayout keeps its object but drops its data source.
     */
    @Override
    public void onDestroyView() {
        // onDestroyView order: filter, data provider callbacks, loading, title, adapters, then
        // views, and super.onDestroyView last.
        lastLoadTime = 0L;
        FilterDataLayout filter = this.filterLayout;
        if (filter != null) {
            filter.onDestroy();
        }
        if (cardDataProvider != null) {
            // The provider outlives the view, so its callbacks into the old view and the request's
            // response processor are removed.
            cardDataProvider.setRefreshListener(null);
            cardDataProvider.setHost(null);
            cardDataProvider.setChunkListener(null);
            RequestBean requestBean = cardDataProvider.getRequestBean();
            if (requestBean != null) {
                requestBean.setResponseProcessor(null);
            }
        }
        // Code 0 is passed to the loading controller before it is dropped.
        hideLoading(0);
        BaseTitleTab title = titleBar;
        if (title != null) {
            title.onDestroy();
            titleBar = null;
        }
        TabListPagerAdapter pagerAdapter = this.listPageAdapter;
        if (pagerAdapter != null) {
            pagerAdapter.clearPageRef();
            this.listPageAdapter = null;
        }
        if (cardListAdapter != null) {
            cardListAdapter.setLifecycle(null);
            cardListAdapter.setCardLifecycleProvider(null);
            cardListAdapter.onDetachedFromRecyclerView(listView);
            cardListAdapter.setDataChangeListener(null);
            cardListAdapter = null;
        }
        if (exposureListener != null) {
            exposureListener = null;
        }
        LinearLayout container = this.titleContainer;
        if (container != null) {
            container.removeAllViews();
            this.titleContainer = null;
        }
        PayloadBean styleInfo = this.tabStyleInfo;
        if (styleInfo != null) {
            styleInfo.setImmersive(false);
        }
        expandState = true;
        searchContainerWidth = 0;
        subTabWidth = 0;
        FrameLayout loading = loadingContainer;
        if (loading != null) {
            loading.removeAllViews();
            loadingContainer = null;
        }
        // Listeners are removed and the list is unregistered from AppIdFilter before listView is
        // cleared below.
        if (listView != null) {
            listView.setOnRecyclerScrollListener(null);
            listView.setLoadingListener(null);
            AppIdFilter.getInstance().removeListView(listView);
        }
        noDataLayout = null;
        rootView = null;
        expandScrollLayout = null;
        usingExpandLayout = false;
        contentFrame = null;
        cardFrame = null;
        viewPager = null;
        listView = null;
        // The FLayout object itself is kept; only its data source is removed.
        FLayout layout = this.flexLayout;
        if (layout != null) {
            layout.setDataSource(null);
        }
        onViewDestroyed();
        // The LayoutCache instance is shared, so its contents are cleared along with this view.
        LayoutCache.getInstance().clear();
        super.onDestroyView();
        if (AppLogger2.isEnabled()) {
            AppLogger2.logVerbose(TAG,
                    "onDestroyView: titleName = " + titleName + ", tableName = " + tableName + ", isSelected = " + selected);
        }
    }

    protected ExpandScrollLayout createExpandContent() {
        // Marks the page as using the pager so updateContentContainer later refreshes it instead
        // of inflating another.
        usingExpandLayout = true;
        expandScrollLayout = (ExpandScrollLayout) layoutInflater.inflate(getExpandLayoutRes(), null);
        filterLayout = (FilterDataLayout) expandScrollLayout.findViewById(ViewIds.filter_view);
        viewPager = (HwViewPager) expandScrollLayout.findViewById(ViewIds.list_pager);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        expandScrollLayout.setHeadView(filterLayout);
        expandScrollLayout.setViewPager(viewPager);
        expandScrollLayout.setOnScrollListener(new WeakCanScrollListener(this));
        initFilterLayout();
        // Sub-tabs are set up before the pager because initSubTabAndPager needs subTabWidget to
        // exist.
        setupSubTabs(tabItems);
        initSubTabAndPager();
        return expandScrollLayout;
    }

    protected void updateTitleFromResponse(PageResponse response) {
        // Only a home tab updates its title info and filter switch from a response with a valid
        // page number.
        if (isHomeTab() && response != null && isPageNumValid(response.getPageNum())) {
            updateTitleInfo(response);
            applyDataFilterSwitch(response.getDataFilterSwitch());
        }
    }

    @Override
    public MutableLiveData<Boolean> getEnabledLiveData() {
        return selectedLiveData;
    }

    @Override
    public void onVisibilityChanged(boolean expand) {
        // The header views may not have existed when the title was built, so they are looked up
        // again on each event until found.
        if (headerView == null || subTabContainer == null) {
            initTitleViews();
        }
        if (titleContainer != null && headerView != null && subTabContainer != null && searchBoxBelow) {
            // Sizes are measured on the first event after the view exists, when layout has taken
            // place, and kept until onDestroyView resets them.
            if (searchContainerWidth == 0) {
                searchContainerWidth = getContext().getResources().getDimensionPixelSize(DimenResIds.search_container_width);
                headerHeight = headerView.getHeight();
                titleContainerHeight = titleContainer.getHeight();
            }
            if (subTabWidth == 0) {
                HwSubTabWidget widget = this.subTabWidget;
                if (widget != null) {
                    subTabWidth = widget.getWidth();
                }
            }
            // A change starts animations only when none is running, the state actually changes and
            // 300 ms have passed; a collapse at 0 ms followed by an expand at 200 ms ignores the
            // expand.
            if (!isAnimating && expand != this.expandState && System.currentTimeMillis() - lastAnimTime >= 300L) {
                isAnimating = true;
                this.expandState = expand;
                lastAnimTime = System.currentTimeMillis();
                animateHeader(expand);
                animateSubTabWidth(expand);
            }
        }
    }

    @Override
    public void onDetach() {
        // The next onAttach calls initFlexLayout, which picks up the FLayout from the existing
        // data source or creates a new one.
        flexLayout = null;
        super.onDetach();
        AppLogger2.logInfo(TAG,
                "onDetach: titleName = " + titleName + ", tableName = " + tableName + ", isSelected = " + selected);
    }

    protected void initPageDataProcessor() {
        // Created once, with the application context so it holds no activity.
        if (pageDataProcessor == null) {
            pageDataProcessor = new PageDataProcessor(getContext().getApplicationContext());
        }
    }

    @Override
    public void onScrollStateChanged2(RecyclerView recyclerView, int newState) {}

    protected void initFlexLayout() {
        DataSource2 dataSource = this.flexDataSource;
        // A data source that already has an FLayout gives that layout back; a new FLayout is
        // created only when none exists, and only then is it tied to the data source.
        if (dataSource != null) {
            flexLayout = dataSource.getFLayout();
        }
        if (flexLayout == null) {
            flexLayout = new FLayout(ServiceRegistry.getInstance(ApplicationWrapper.getInstance().getContext()));
            // The layout follows both activity and fragment lifecycles.
            flexLayout.enableAutoManage(getActivity());
            flexLayout.enableAutoManage(this);
            flexDataSource = getFlexDataSource();
            flexLayout.setDataSource(flexDataSource);
        }
    }

    protected void resetTabsAndViews() {
        // Clears the tab list and hides content before a full reload.
        tabItems.clear();
        hideContentViews();
    }

    @Override
    public boolean isChildOnTop() {
        // In pager mode the current child decides whether it is at the top; a child that is not a
        // StatusProvider gives false.
        if (hasSubTabPager()) {
            TabListPagerAdapter adapter = this.listPageAdapter;
            if (adapter != null) {
                HwViewPager pager = this.viewPager;
                if (pager != null) {
                    Fragment fragment = adapter.getFragmentAt(pager.getCurrentItem());
                    if (fragment instanceof StatusProvider) {
                        return ((StatusProvider) fragment).isActive();
                    }
                    AppLogger2.logVerbose(TAG,
                            new StringBuilder(32).append("isChildOnTop(), unknown type, fragment: ").append(fragment)
                            .append(", uri:").append(pageUri).toString());
                }
            }
            return false;
        }
        return isActive();
    }

    @Override
    public void onItemRangeChanged(RecyclerView recyclerView, int first, int second, int third) {}

    protected CardDataProviderV2 createCardDataProvider(Context context) {
        // The provider is tied to the flexible data source, so initFlexLayout must have run first.
        CardDataProviderV2 provider = new CardDataProviderV2(context);
        provider.setFlexibleData(flexDataSource);
        return provider;
    }

    protected void setupSubTabs(List<PageParams> list) {
        LinearLayout container = this.titleContainer;
        if (container != null) {
            ExpandScrollLayout scrollLayout = this.expandScrollLayout;
            if (scrollLayout != null) {
                // With the search box below, the sub-tabs in the title are used and the expand
                // layout's sub-tabs and the title's bottom view are hidden; otherwise the expand
                // layout's sub-tabs are used and the title's are hidden.
                if (searchBoxBelow) {
                    subTabWidget = (HwSubTabWidget) container.findViewById(ViewIds.title_sub_tab);
                    setViewVisibility(this.titleContainer.findViewById(ViewIds.title_bottom_view), 8);
                    setViewVisibility(this.expandScrollLayout.findViewById(ViewIds.sub_tab), 8);
                } else {
                    subTabWidget = (HwSubTabWidget) scrollLayout.findViewById(ViewIds.sub_tab);
                    this.expandScrollLayout.setScrollableTab(subTabWidget);
                    setViewVisibility(this.titleContainer.findViewById(ViewIds.title_sub_tab), 8);
                }
                setViewVisibility(subTabWidget, 0);
                subTabWidget.setBackgroundColor(getActivity().getResources().getColor(ColorResIds.page_background));
                // Tabs are rebuilt only for a multi-tab page, after all existing tabs are removed.
                if (subTabWidget != null && hasMultipleTabs()) {
                    subTabWidget.removeAllSubTabs();
                    int size = list.size();
                    if (subTabListener == null) {
                        subTabListener = new SubTabListener(this);
                    }
                    int selectedIndex = getSelectedTabIndex(list);
                    for (int i = 0; i < size; i++) {
                        PageParams item = list.get(i);
                        HwSubTab tab = new HwSubTab(subTabWidget, item.getTabName(), subTabListener);
                        tab.setPosition(i);
                        boolean isSelected = i == selectedIndex;
                        // Red dot state for both types is computed before the tab is added, and
                        // the badge is drawn after, because the badge needs the tab view to exist.
                        updateRedDotState(i, item);
                        updateTabRedDot(item, isSelected);
                        subTabWidget.addSubTab(tab, isSelected);
                        showSubTabRedDot(i, item);
                    }
                    PayloadBean styleInfo = this.tabStyleInfo;
                    // A title already in immersive mode is re-applied so the new sub-tabs take the
                    // immersive colours.
                    if (styleInfo != null && styleInfo.isImmersive()) {
                        updateImmersiveTitle(statusBarLight);
                    }
                }
            }
        }
    }

    protected void updateFromCardData() {
        // Takes tabs, title info, return tab id and filter switch from the provider's loaded
        // response; a missing response leaves them unchanged.
        PageResponse response = cardDataProvider.getDataLoader();
        if (response != null) {
            setTabItems(buildTabsFromResponse(response));
            titleInfo = createTitleInfo(response);
            returnTabId = response.getReturnTabId();
            BaseDetailResponse.DataFilterSwitch filterSwitch = response.getDataFilterSwitch();
            dataFilterSwitch = filterSwitch;
            filterSwitchEnabled = false;
            if (filterSwitch != null && filterSwitch.isValid()) {
                filterSwitchEnabled = true;
            }
            // A title bar is created here, before the view exists, only when the page has a title
            // and none exists yet; initTitleContainer adds it to the view later.
            if (titleBar == null && titleInfo != null && hasTitle) {
                BaseTitleTab title = TitleRegister.createTitle(getActivity(), titleInfo);
                titleBar = title;
                if (title != null) {
                    title.setCallback(this);
                }
            }
        }
        RequestBean requestBean = cardDataProvider.getRequestBean();
        if (requestBean != null) {
            // The cache id of the provider's request is kept when one exists.
            cacheId = requestBean.getCacheID();
        }
    }

    @Override
    public void onColumnUnselected() {
        selected = false;
        selectedLiveData.setValue(Boolean.FALSE);
        setLifecycleState(LifecycleState.UNSELECTED);
        // A resumed page reports the stay time with analyticId when set, then the page analytics.
        if (resumed) {
            if (!StringUtils.isEmpty(analyticId)) {
                AnalyticsApi.logEventWithContext(getActivity(), analyticId, String.valueOf(System.currentTimeMillis() - stayStartTime));
            }
            reportAnalytics();
        }
        BaseTitleTab title = titleBar;
        if (title != null) {
            title.onTabStateChanged(BaseTitleTab.TabState.TAB_UNSELECTED);
        }
        PageListener listener = pageListener;
        if (listener != null) {
            listener.onPageUnselected(resolvePageUri());
        }
        if (AppLogger2.isEnabled()) {
            AppLogger2.logVerbose(TAG,
                    "onColumnUnselected: titleName = " + titleName + ", tableName = " + tableName + ", uri = " + pageUri);
        }
        // Unselection is passed on to the pager's current page last.
        notifyChildUnselected();
    }

    @Override
    public void onSpinnerItemsChanged(Map<String, SpinnerItem> map) {}

    protected TabListPagerAdapter createListPageAdapter() {
        return new TabListPagerAdapter(getActivity(), getChildFragmentManager(), tabItems);
    }

    protected void initHeaderHelper() {
        if (headerHelper == null) {
            headerHelper = new TabImmersiveHelper();
        }
    }

    protected void scrollListToTop() {
        PullUpListView list = this.listView;
        if (list != null) {
            list.scrollToTop();
        }
    }

    @Override
    public void onDataChanged(Bundle bundle) {
        if (bundle != null) {
            Serializable filterSwitch = bundle.getSerializable("data_filter_switch");
            Serializable item = bundle.getSerializable("spinner_item");
            if (filterSwitch instanceof BaseDetailResponse.DataFilterSwitch) {
                // Only values of the right type are taken from the bundle; others keep the current
                // filter switch or spinner item.
                dataFilterSwitch = (BaseDetailResponse.DataFilterSwitch) filterSwitch;
            }
            if (item instanceof SpinnerItem) {
                spinnerItem = (SpinnerItem) item;
                // A spinner item from the bundle clears spinnerChanged.
                spinnerChanged = false;
            }
            if (hasSubTabPager()) {
                refreshTabPage();
            } else {
                refreshCurrentPage();
            }
        } else {
            AppLogger2.logError(TAG, "onDataChanged, bundle == null");
        }
    }

    protected TitleBeanHolder createTitleInfo(PageResponse response) {
        TitleBeanHolder holder = null;
        if (response != null) {
            try {
                String titleType = response.getTitleType();
                // A title bean is built only for a registered title type, from the response's
                // JSON, and tagged with this page's uri, level, stat key, tab list, name and icon
                // type.
                if (!TextUtils.isEmpty(titleType)) {
                    BaseTitleBean bean = TitleRegister.createTitleBean(titleType);
                    if (bean != null) {
                        String json = response.toJson();
                        JSONObject object = new JSONObject(json);
                        holder = new TitleBeanHolder();
                        holder.setTitleType(titleType);
                        bean.fromJson(object);
                        bean.setDetailId(pageUri);
                        bean.setPageLevel(pageLevel);
                        bean.setStatKey(statKey);
                        bean.setTabItems(tabItems);
                        bean.setName_(response.getName());
                        bean.setTitleIconType(response.getTitleIconType());
                        holder.setTitleBean(bean);
                    } else {
                        AppLogger2.logVerbose(TAG, "createTitleInfo, titleBean == null");
                    }
                } else {
                    AppLogger2.logVerbose(TAG, "createTitleInfo, titleType is empty.");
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
        // Without a new holder, the current title info is returned, so a failed response keeps the
        // existing title.
        if (holder == null) {
            TitleBeanHolder current = titleInfo;
            if (current != null) {
                holder = current;
            }
        }
        return holder;
    }

    protected void initDefaultTitleHook() {}

    protected void initTitleBar(TitleBeanHolder holder) {
        if (this.titleContainer != null) {
            // The registered title for the holder is tried first; only when none exists and the
            // default title is allowed is a plain default title built, and its bean and type
            // replace the holder.
            BaseTitleTab title = TitleRegister.createTitle(getActivity(), holder);
            if (title == null && useDefaultTitle) {
                title = createDefaultTitle();
                if (title.hasContentView()) {
                    holder = new TitleBeanHolder();
                    holder.setTitleBean(title.getTitleBean());
                    holder.setTitleType(title.getTabName());
                }
            }
            if (title != null) {
                title.setCallback(this);
            }
            // Only a title with a content view is shown; the old title's view is removed and the
            // old title destroyed before the new one is added.
            if (title != null && title.hasContentView()) {
                title.updateTitleBean(title.getTitleBean());
                BaseTitleTab oldTitle = titleBar;
                if (oldTitle != null && oldTitle.hasContentView()) {
                    this.titleContainer.removeView(titleBar.getContentView());
                    titleBar.onDestroy();
                }
                titleInfo = holder;
                titleBar = title;
                this.titleContainer.removeAllViews();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                this.titleContainer.addView(titleBar.getContentView(), params);
                setViewVisibility(this.titleContainer, 0);
            } else {
                // Without a usable title the container is hidden; 8 is View.GONE.
                setViewVisibility(this.titleContainer, 8);
            }
        }
    }

    protected void updateTitleInfo(PageResponse response) {
        // Only pages with a title rebuild title info from the response.
        if (hasTitle) {
            titleInfo = createTitleInfo(response);
        }
    }

    protected void setContentVisibility(boolean visible) {
        // Content views show when visible is true and the no-data layout shows when it is false; 0
        // is View.VISIBLE and 8 is View.GONE.
        setViewVisibility(cardFrame, visible ? 0 : 8);
        setViewVisibility(contentFrame, visible ? 0 : 8);
        setViewVisibility(listView, visible ? 0 : 8);
        setViewVisibility(noDataLayout, visible ? 8 : 0);
    }

    @Override
    public void onSpinnerItemSelected(SpinnerItem item) {
        // The new spinner item is kept, copied into every tab, and the page or pager pages are
        // reloaded.
        spinnerItem = item;
        syncTabsSpinnerItem(item);
        notifyDataChanged();
    }

    protected void initTitleContainer() {
        if (isHomeTab()) {
            titleContainer = (LinearLayout) rootView.findViewById(ViewIds.title_container);
            if (titleContainer != null) {
                BaseTitleTab title = titleBar;
                // A title bar built before the view existed, for example by updateFromCardData, is
                // reused and added to the new container with the current search values; otherwise
                // a title is built from titleInfo.
                if (title != null && title.hasContentView()) {
                    titleBar.updateTitleBean(titleBar.getTitleBean());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (titleBar.getTitleBean() != null
                            && (!TextUtils.isEmpty(searchSchema) || !TextUtils.isEmpty(searchRecommendUri))) {
                        titleBar.getTitleBean().setSearchRecommendUri(searchRecommendUri);
                        titleBar.getTitleBean().setSearchSchema(searchSchema);
                    }
                    titleContainer.addView(titleBar.getContentView(), params);
                } else {
                    updateTitleBar(titleInfo);
                }
                PayloadBean styleInfo = this.tabStyleInfo;
                // A title marked immersive before the view existed gets the immersive look applied
                // now.
                if (styleInfo != null && styleInfo.isImmersive()) {
                    updateImmersiveTitle(statusBarLight);
                }
            }
        }
    }

    protected boolean isTabInfoEmpty() {
        return tabInfoEmpty;
    }

    protected void updateSearchListener() {
        // A home tab with the search box below the title drives the search bar itself; otherwise a
        // listener set earlier is handed to the new list view.
        if (isSearchBoxBelow(titleInfo) && isHomeTab()) {
            setSearchBarListener(this);
        } else if (listView != null) {
            WeakReference<VisibilityListener2> reference = searchBarListener;
            if (reference != null && reference.get() != null) {
                listView.setSearchBarAnimationListener(searchBarListener.get());
            }
        }
    }

    @Override
    public void onRefreshComplete() {}

    protected String getAnalyticKey() {
        // Returns 360201 for home-level secondary pages, 360101 for other home-level pages that
        // are not third tabs, and 360301 in all other cases.
        String key = "360301";
        if ("homepage".equals(pageLevel)) {
            if (isSecondaryPage()) {
                key = "360201";
            } else if (!isThirdTab()) {
                key = "360101";
            }
        }
        return key;
    }

    /**
     * Has a side effect: it refreshes the searchBoxBelow field. setupSubTabs and
     * onVisibilityChanged read that field without calling this method, so it must have
     * run before them.
     */
    protected boolean isSearchBoxBelow(TitleBeanHolder holder) {
        // A null holder gives false without touching the field.
        if (holder == null) {
            return false;
        }
        searchBoxBelow = "searchboxbelow".equals(holder.getTitleType());
        return searchBoxBelow;
    }

    public void setDynamicCardProvider(TaskCallback callback) {
        dynamicCardProvider = callback;
    }

    @Override
    public boolean isLoadingContainerVisible() {
        FrameLayout container = loadingContainer;
        return container != null && container.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics are sent only when the page is both selected and visible.
        if (selected && visibility == 0) {
            if (!StringUtils.isEmpty(analyticId)) {
                AnalyticsApi.logEventWithContext(getActivity(), analyticId, String.valueOf(System.currentTimeMillis() - stayStartTime));
            }
            reportAnalytics();
            AppLogger2.logInfo(TAG,
                    "onPause, HiAnalysisApi, titleName = " + titleName + ", tableName = " + tableName + ", analyticId = "
                    + analyticId + ", stayTime = " + resumeTime);
        }
        resumed = false;
        // A visible page marks all its cards as not selected (4 is View.INVISIBLE) and stops the
        // banner auto-scroll.
        if (visibility == 0) {
            setCardsPageSelected(4);
            HwTopBannerIndicatorKeeper.getInstance().setBannerScroll(HwTopBannerIndicatorKeeper.BANNER_STOP);
        }
        if (AppLogger2.isEnabled()) {
            AppLogger2.logVerbose(TAG,
                    "onPause: titleName = " + titleName + ", tableName = " + tableName + ", isSelected = " + selected);
        }
    }

    protected BaseDetailResponse.DataFilterSwitch getCachedFilterSwitch() {
        // Gives the shared cached filter switch only when this page has the filter bar enabled.
        return filterSwitchEnabled ? FilterDataLayout.getCacheFilterSwitch() : null;
    }

    protected boolean isTabMatched(String realTabId, String tabId) {
        // Hook for extra tab matching; here it always returns false, so only the two rules in
        // getSelectedTabIndex match.
        return false;
    }

    protected int getSelectedTabIndex(List<PageParams> list) {
        if (!CollectionUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                PageParams item = list.get(i);
                String realTabId = item.getRealTabId();
                // A tab matches the saved id exactly, when its real tab id starts with the saved
                // id (saved "t1" matches real id "t1_x"), or through isTabMatched.
                boolean prefixMatched = !TextUtils.isEmpty(selectedTabId) && !TextUtils.isEmpty(realTabId)
                        && realTabId.startsWith(selectedTabId);
                if (!StringUtils.isBlank(selectedTabId)) {
                    if (selectedTabId.equals(item.getTabId()) || prefixMatched || isTabMatched(realTabId, selectedTabId)) {
                        return i;
                    }
                } else if ("1".equals(item.getCurrentTag())) {
                    return i;
                }
            }
        }
        return 0;
    }

    protected boolean isCardMultiTab() {
        return getPageType() == TabType.CARD_MULTI_TAB;
    }

    public void resetPagerHelper() {
        // Lets the pager helper treat the next selection as a first selection again; without a
        // helper nothing happens.
        SubTabPageListener helper = this.pagerHelper;
        if (helper == null) {
            return;
        }
        helper.resetFirstSelect();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The flexible layout is resized for the new configuration.
        FLayout layout = this.flexLayout;
        if (layout != null) {
            layout.resize(configuration);
        }
        // On foldable devices the new screen size is stored for the UI helpers and both adapters
        // are told to redraw, since cards depend on screen width.
        if (HwFoldScreenDeviceUtils.getInstance().isFoldableDevice()) {
            int widthPixels = getResources().getDisplayMetrics().widthPixels;
            int heightPixels = getResources().getDisplayMetrics().heightPixels;
            ScreenUiHelper.setScreenWidthOverride(widthPixels);
            UiHelper.setCurrentScreenHeight(heightPixels);
            HwPagerAdapter pagerAdapter = this.listPageAdapter;
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
            if (cardListAdapter != null) {
                cardListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public VisibilityListener2 getSearchBarListener() {
        WeakReference<VisibilityListener2> reference = searchBarListener;
        if (reference == null) {
            return null;
        }
        return reference.get();
    }

    protected String getDefaultTabId(List<PageParams> list) {
        // Returns the first tab tagged "1", else the first tab's id; null for a null or empty
        // list.
        String tabId = null;
        if (!CollectionUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                PageParams item = list.get(i);
                if (item != null && "1".equals(item.getCurrentTag())) {
                    return item.getTabId();
                }
            }
            PageParams first = list.get(0);
            if (first != null) {
                tabId = first.getTabId();
            }
        }
        return tabId;
    }

    protected boolean isPageNumValid(int pageNum) {
        // Hook that accepts every page number here.
        return true;
    }

    protected boolean isHomeTab() {
        return getPageType() == TabType.HOME_TAB;
    }

    protected void updateStatusBar(boolean isLight) {
        if (getActivity() != null && getActivity().getWindow() != null) {
            // Passes 1 for light bars and 0 otherwise; it does nothing before the fragment has an
            // activity window.
            StatusBarStyler.setLightBars(getActivity().getWindow(), isLight ? 1 : 0);
        }
    }

    @Override
    public void onColumnSelected(int index) {
        // Recorded before anything else; it only counts if onAttach has not run yet.
        setLifecycleState(LifecycleState.ONSELECTED);
        selected = true;
        selectedLiveData.setValue(Boolean.TRUE);
        // A resumed page starts a new stay now; a page not yet resumed starts it in onResume
        // instead.
        if (resumed) {
            resumeTime = System.currentTimeMillis();
            if (!StringUtils.isEmpty(analyticId)) {
                stayStartTime = System.currentTimeMillis();
            }
        }
        BaseTitleTab title = titleBar;
        if (title != null) {
            title.onTabStateChanged(BaseTitleTab.TabState.TAB_SELECTED);
        }
        // When onAttach has not read the protocol yet, only the fields needed for tabs and refresh
        // are taken from the request.
        if (protocol == null) {
            BaseListFragmentProtocol fragmentProtocol = (BaseListFragmentProtocol) getProtocol();
            if (fragmentProtocol != null && fragmentProtocol.getRequest() != null) {
                BaseListFragmentRequest request = fragmentProtocol.getRequest();
                disableShowUpdatePage = request.isTabPage();
                pageLevel = request.getPageLevel();
                pageType = request.getTabStyle();
                refreshType = request.getSwipeDownRefresh();
                setTabItems(buildTabList(request.getTabInfo(), returnTabId));
            }
        }
        PageListener listener = pageListener;
        if (listener != null) {
            listener.onPageSelected(resolvePageUri());
        }
        if (AppLogger2.isEnabled()) {
            AppLogger2.logVerbose(TAG,
                    new StringBuilder(32).append("onColumnSelected: ").append("titleName = ").append(titleName)
                    .append(", tableName = ").append(tableName).append(", pageLevel = ").append(pageLevel).toString());
        }
        notifyChildSelected(index);
        // An immersive page re-applies the translucent status bar whenever it becomes selected.
        if (immersive) {
            showStatusBarOverlay();
        }
    }

    protected int getExpandLayoutRes() {
        return LayoutResIds.expand_list_layout;
    }

    protected void showStatusBarOverlay() {
        // Makes the status bar translucent, pads the content for a display cutout, and hides the
        // status bar background view so the header image shows through.
        if (StatusBarStyler.isStatusBarStyleSupported() && getActivity() != null && getActivity().getWindow() != null) {
            StatusBarStyler.setTranslucentStatusBar(getActivity().getWindow());
            CutoutUtils.applyPaddingById(getActivity(), android.R.id.content, null, false);
            View statusBar = getActivity().getWindow().getDecorView().findViewById(android.R.id.statusBarBackground);
            if (statusBar != null && statusBar.getVisibility() != View.GONE) {
                statusBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called as a pull-down refresh starts.
     */
    protected void onLoadingStarted() {}

    @Override
    public void onResume() {
        super.onResume();
        // Logs the event key and value when both are set, and starts stay timing only if the page
        // is selected.
        resumed = true;
        if (eventKeyResId != 0 && !StringUtils.isEmpty(eventValue)) {
            AnalyticsApi.logEventWithContext(getActivity(), getActivity().getString(eventKeyResId), eventValue);
        }
        BaseTitleTab title = titleBar;
        if (title != null) {
            title.onResume();
        }
        if (selected) {
            resumeTime = System.currentTimeMillis();
            if (!StringUtils.isEmpty(analyticId)) {
                stayStartTime = System.currentTimeMillis();
            }
            AppLogger2.logInfo(TAG,
                    "onResume, HiAnalysisApi, titleName = " + titleName + ", tableName = " + tableName
                    + ", analyticId = " + analyticId);
        }
        // A visible page marks its cards as selected and turns banner auto-scroll back on.
        if (visibility == 0) {
            setCardsPageSelected(0);
            HwTopBannerIndicatorKeeper.getInstance().setBannerScroll(HwTopBannerIndicatorKeeper.BANNER_AUTO);
        }
        if (AppLogger2.isEnabled()) {
            AppLogger2.logVerbose(TAG,
                    "onResume: titleName = " + titleName + ", tableName = " + tableName + ", isSelected = " + selected);
        }
    }

    protected String resolvePageUri() {
        String uri = pageUri;
        // Falls back to the request uri while pageUri is empty, for example before
        // initFromProtocol has run.
        if (TextUtils.isEmpty(uri)) {
            BaseListFragmentProtocol fragmentProtocol = protocol;
            if (fragmentProtocol == null) {
                fragmentProtocol = (BaseListFragmentProtocol) getProtocol();
            }
            if (fragmentProtocol != null && fragmentProtocol.getRequest() != null) {
                uri = fragmentProtocol.getRequest().getUri();
            }
        }
        return uri;
    }

    protected boolean hasSubTabPager() {
        // Only page types other than secondary list and third tabs, with two or more tabs, use the
        // pager.
        if (!isSecondaryListTab() && !isThirdTab()) {
            return hasMultipleTabs();
        }
        return false;
    }

    protected void setPagerVisibility(int visibility) {
        if (hasSubTabPager()) {
            HwViewPager pager = this.viewPager;
            if (pager != null) {
                HwPagerAdapter adapter = pager.getAdapter();
                if (adapter instanceof TabListPagerAdapter) {
                    Fragment fragment = ((TabListPagerAdapter) adapter).getPrimaryFragment();
                    if (fragment instanceof VisibleItem) {
                        VisibleItem item = (VisibleItem) fragment;
                        // Visibility is forwarded to the pager's primary page only when it differs
                        // from what that page already has.
                        if (item.getVisibility() != visibility) {
                            item.setVisibility(visibility);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        boolean changed = this.visibility != visibility;
        this.visibility = visibility;
        // Cards and banner are updated only on a real change and once the card adapter exists; the
        // pager's primary page is told every time.
        if (changed && cardListAdapter != null) {
            setCardsPageSelected(visibility);
            HwTopBannerIndicatorKeeper.getInstance().setBannerScroll(HwTopBannerIndicatorKeeper.BANNER_AUTO);
        }
        setPagerVisibility(visibility);
    }

    @Override
    public void setSearchBarListener(VisibilityListener2 listener) {
        // Held weakly and passed to the list and pager adapter, which start using it at once.
        searchBarListener = new WeakReference<>(listener);
        PullUpListView list = this.listView;
        if (list != null) {
            list.setSearchBarAnimationListener(listener);
        }
        TabListPagerAdapter adapter = this.listPageAdapter;
        if (adapter != null) {
            adapter.setListener(true, listener);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        // The current pager tab is read before it is written to the bundle.
        saveCurrentTabId();
        saveSubTabState(bundle);
        super.onSaveInstanceState(bundle);
    }

    public BooleanCallback2 getTitleScrollListener() {
        return titleScrollListener;
    }

    protected boolean isFootViewEnabled() {
        return needFootView;
    }

    protected void setRefreshType(int type) {
        refreshType = type;
        // Pull-down refresh is switched on at once when the new type is 1.
        updatePullRefreshMode();
    }

    protected boolean isTabListSame(List<PageParams> list) {
        // Single-list pages always count as the same; otherwise the joined tab ids must match, and
        // fewer than two tabs on either side give false.
        if (!hasSubTabPager()) {
            return true;
        }
        String currentIds = joinTabIds(tabItems);
        String newIds = joinTabIds(list);
        return currentIds != null && currentIds.equals(newIds);
    }

    protected void showImmersiveTitle(boolean isLight) {
        // Only applies while the header is expanded: it overlays the status bar, shows the header
        // image fully opaque, sizes it and colours the title through the header helper.
        if (expandState) {
            immersive = true;
            showStatusBarOverlay();
            headerImage.setVisibility(View.VISIBLE);
            headerImage.setAlpha(1.0F);
            updateStatusBar(isLight);
            adjustHeaderHeight();
            setupHeaderHelper();
        }
    }

    public void retryConnect() {
        TipPopup controller = this.loadingController;
        // A default loading controller is reset before retrying.
        if (controller instanceof DefaultLoadingController) {
            ((DefaultLoadingController) controller).reset();
        }
        AppLogger2.logInfo(TAG, "retryConnect, onLoadingRetry()");
        onRetry();
    }

    protected int getMainLayoutRes() {
        // Secondary list and third tabs use the secondary layout; others use the immersive search
        // layout when searchType matches, else the plain list layout.
        if (!isSecondaryListTab() && !isThirdTab()) {
            String type = searchType;
            if (type != null && type.equals(SEARCH_TYPE_IMMERSIVE)) {
                return LayoutResIds.immersive_search_fragment;
            }
            return LayoutResIds.list_fragment;
        }
        return LayoutResIds.secondary_list_fragment;
    }

    protected void adjustHeaderHeight() {
        // Only in portrait and with a column count other than 12; the image height becomes status
        // bar plus visible title container, for example 24 + 56 = 80 pixels.
        if (!ScreenUiHelper.isLandscape(getActivity()) && ColumnUtils.getColumnCount(getActivity()) != 12) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) headerImage.getLayoutParams();
            int statusBarHeight = ScreenUiHelper.getStatusBarHeight(getActivity());
            LinearLayout container = this.titleContainer;
            if (container != null && container.getVisibility() == View.VISIBLE) {
                int height = this.titleContainer.getHeight();
                if (layoutParams != null && statusBarHeight > 0 && height > 0) {
                    layoutParams.height = statusBarHeight + height;
                    headerImage.setLayoutParams(layoutParams);
                }
            }
        }
    }

    @Override
    public void setSearchBarAnimEnabled(boolean pagerReady) {
        // Stored in pagerReady, which isSearchBarAnimEnabled returns and initSubTabAndPager passes
        // to the pager adapter.
        this.pagerReady = pagerReady;
    }

    public int getSecondaryLayoutRes() {
        return LayoutResIds.content_frame_layout;
    }

    protected boolean isSecondaryListTab() {
        return getPageType() == TabType.SECONDARY_LIST_TAB;
    }

    protected void setTabItems(List<PageParams> list) {
        // List pages keep no tabs. Other pages replace their tabs only with a non-empty list; null
        // or empty input keeps the current tabs.
        if (!isSecondaryListTab() && !isThirdTab()) {
            if (!CollectionUtils.isEmpty(list)) {
                tabItems.clear();
                tabItems.addAll(list);
            }
            return;
        }
        tabItems.clear();
    }

    protected TipPopup createLoadingController() {
        // Returns null here, so showLoading only logs unless a subclass supplies a controller.
        return null;
    }

    protected boolean isSecondaryMultiTab() {
        return getPageType() == TabType.SECONDARY_MULTI_TAB;
    }

    protected void setViewVisibility(View view, int visibility) {
        // Does nothing for a null view or one already in the wanted state.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public boolean isSearchBarAnimEnabled() {
        return pagerReady;
    }

    protected boolean isSecondaryPage() {
        return isSecondaryListTab() || isSecondaryMultiTab() || isCardMultiTab();
    }

    protected void showLoading(LayoutInflater inflater) {
        TipPopup controller = this.loadingController;
        // A loading view already showing is closed and hidden before the new one is made.
        if (controller != null && controller.isShowing()) {
            this.loadingController.setDuration(0);
            this.loadingController = null;
            setViewVisibility(loadingContainer, 8);
        }
        TipPopup newController = createLoadingController();
        this.loadingController = newController;
        // The new view replaces anything in the loading container, its retry button calls onRetry,
        // and onLoadingShown runs before the controller is shown.
        if (newController != null && loadingContainer != null) {
            View view = newController.createView(inflater);
            this.loadingController.reset();
            setViewVisibility(loadingContainer, 0);
            loadingContainer.removeAllViews();
            loadingContainer.addView(view);
            this.loadingController.setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppLogger2.logInfo(TAG, "showLoading, onLoadingRetry()");
                    BaseListFragmentV2.this.onRetry();
                }
            });
            onLoadingShown();
            this.loadingController.show();
        } else {
            AppLogger2.logWarning(TAG,
                    new StringBuilder(32).append("showLoading, loadingCtl = ").append(this.loadingController)
                    .append(", loadingContainer = ").append(loadingContainer).toString());
        }
    }

    protected boolean isSingleListPage() {
        // True for secondary list and third tabs, and for any page with fewer than two tabs.
        return isSecondaryListTab() || isThirdTab() || !hasMultipleTabs();
    }

    protected void showErrorToast(int code) {
        if (getActivity() == null) {
            return;
        }
        Context context;
        int resId;
        // Code 3 shows the no-network text; any other code shows the load-failed text.
        if (3 == code) {
            context = getContext();
            resId = StringResIds.no_network;
        } else {
            context = getContext();
            resId = StringResIds.load_failed;
        }
        ToastManager.makeText(context, getString(resId), 0).show();
    }

    /**
     * Holds the fragment weakly so the flexible layout's adapter factory does not keep a destroyed
     * fragment alive; once it is gone, create returns null.
     */
    private static class CardAdapterFactory implements AdapterFactory {
        private WeakReference<BaseListFragmentV2> fragmentRef;

        private CardAdapterFactory(BaseListFragmentV2 fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public RecyclerView.Adapter create(@NonNull Context context, @NonNull DataSource2 dataSource) {
            WeakReference<BaseListFragmentV2> reference = fragmentRef;
            if (reference == null) {
                return null;
            }
            BaseListFragmentV2 fragment = reference.get();
            if (fragment == null) {
                return null;
            }
            return fragment.createCardAdapter(fragment.cardDataProvider);
        }
    }

    /**
     * Weak references to the fragment and pager helper let the sub-tab widget keep this listener
     * without holding them alive.
     */
    private static class SubTabListener implements HwSubTabListener {
        private WeakReference<SubTabPageListener> pagerHelperRef;
        /**
         * Becomes true once a tab switch has been logged as a pager change, so later switches back
         * to the first tab are logged too.
         */
        private boolean pageChanged = false;
        private WeakReference<BaseListFragmentV2> fragmentRef;

        public SubTabListener(BaseListFragmentV2 fragment) {
            if (fragment != null) {
                fragmentRef = new WeakReference<>(fragment);
            }
        }

        private boolean consumeRedDotState(PageParams item) {
            // The clicked flag is one-shot: it counts once as a shown dot and is then cleared;
            // otherwise the current dot state is used.
            if (item.isRedDotClicked()) {
                item.setRedDotClicked(false);
                return true;
            }
            return item.isShowRedDot();
        }

        private void reportTabClick(HwSubTab tab, BaseListFragmentV2 fragment) {
            List tabList = fragment.tabItems;
            if (!CollectionUtils.isEmpty(tabList)) {
                PageParams item = (PageParams) tabList.get(tab.getPosition());
                if (item != null && !TextUtils.isEmpty(item.getTabId())) {
                    fragment.onSubTabClicked(item.getTabId());
                    // Reports red status 1 when a dot was shown or just auto-clicked, and 2
                    // otherwise, after telling the fragment which tab was clicked.
                    TabClickReporter.reportTabClick(new TabClickReport.Builder()
                            .setTabId(item.getTabId()).setTabName(item.getTabName())
                            .setRedStatus(consumeRedDotState(item) ? 1 : 2)
                            .setServiceType(String.valueOf(AppFrameworkUtils.getServiceType(fragment.getActivity()))).build());
                    AppLogger2.logVerbose("SubTabSelected", "reportTabClick, subtab_click, tabId = " + item.getTabId());
                } else {
                    AppLogger2.logVerbose("SubTabSelected",
                            "reportTabClick, tabItem = " + (item == null ? "null" : item.getTabId()));
                }
            } else {
                AppLogger2.logError("SubTabSelected", "reportTabClick, tabItemList is empty.");
            }
        }

        void bindPagerHelper(SubTabPageListener helper) {
            pagerHelperRef = new WeakReference<>(helper);
        }

        @Override
        public void onSubTabReselected(HwSubTab tab, FragmentTransaction transaction) {
            WeakReference<BaseListFragmentV2> reference = fragmentRef;
            if (reference != null) {
                BaseListFragmentV2 fragment = reference.get();
                if (fragment != null) {
                    fragment.onColumnReselected();
                }
            }
        }

        @Override
        public void onSubTabSelected(HwSubTab tab, FragmentTransaction transaction) {
            if (tab != null) {
                WeakReference<BaseListFragmentV2> reference = fragmentRef;
                if (reference != null) {
                    BaseListFragmentV2 fragment = reference.get();
                    SubTabPageListener helper = null;
                    WeakReference<SubTabPageListener> helperRef = pagerHelperRef;
                    if (helperRef != null) {
                        helper = helperRef.get();
                    }
                    if (fragment != null) {
                        HwSubTabWidget widget = fragment.subTabWidget;
                        // When the tab bar's appearance is 1, the helper is told this was a manual
                        // selection of this position rather than an automatic one.
                        if ((widget != null ? widget.getSubTabAppearance() : 0) == 1 && helper != null) {
                            helper.setTabAutoSelect(false);
                            helper.setManualSelect(true);
                            helper.setSelectedPosition(tab.getPosition());
                        }
                        HwViewPager pager = fragment.viewPager;
                        // A switch to a different page is logged as a pager change when the target
                        // is not the first tab or a switch was logged before: pager on 0 then tab
                        // 2 is logged and sets the flag, and a later switch to tab 0 is logged
                        // too.
                        if (pager != null && pager.getCurrentItem() != tab.getPosition()
                                && (tab.getPosition() > 0 || pageChanged)) {
                            pageChanged = true;
                            AnalyticStep.addStep("SubPagerChange onPageSelected");
                        }
                        reportTabClick(tab, fragment);
                        // The pager moves only when it is not already on the tapped tab, so no
                        // extra page events are fired.
                        if (pager != null && pager.getCurrentItem() != tab.getPosition()) {
                            pager.setCurrentItem(tab.getPosition());
                        }
                    } else {
                        AppLogger2.logError("SubTabSelected", "onSubTabSelected, baseListFragment == null");
                    }
                    return;
                }
            }
            AppLogger2.logError("SubTabSelected",
                    new StringBuilder(32).append("onSubTabSelected, tab = ").append(tab)
                    .append(", baseListFragmentRef = ").append(fragmentRef).toString());
        }

        @Override
        public void onSubTabUnselected(HwSubTab tab, FragmentTransaction transaction) {}
    }

    /**
     * Called from the pager adapter with a tab item and its state; it tells the host activity the
     * tab's data is ready and copies the filter and spinner from the bundle into the item so a
     * rebuilt page keeps them.
     */
    public static class TabPageListener implements BundleCallback {
        private WeakReference<BaseListFragmentV2> fragmentRef;

        public TabPageListener(BaseListFragmentV2 fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onResult(PageParams item, Bundle bundle) {
            WeakReference<BaseListFragmentV2> reference = fragmentRef;
            if (reference != null && item != null && bundle != null) {
                BaseListFragmentV2 fragment = reference.get();
                if (fragment != null) {
                    BaseListFragment.ListFragmentHost host = fragment.fragmentCallback;
                    if (host != null) {
                        host.onTabDataReady(item.getFragmentId(), null);
                        Serializable filterSwitch = bundle.getSerializable("data_filter_switch");
                        Serializable spinnerItem = bundle.getSerializable("spinner_item");
                        if (filterSwitch instanceof BaseDetailResponse.DataFilterSwitch) {
                            item.setDataFilterSwitch((BaseDetailResponse.DataFilterSwitch) filterSwitch);
                        }
                        if (spinnerItem instanceof SpinnerItem) {
                            item.setSpinnerItem((SpinnerItem) spinnerItem);
                        }
                        if (AppLogger2.isEnabled()) {
                            AppLogger2.logVerbose("TabPageListenerImpl",
                                    "ResetPageCache, onTabDestroyed, fragmentId = " + item.getFragmentId());
                        }
                        return;
                    }
                }
                AppLogger2.logError("TabPageListenerImpl",
                        new StringBuilder(32).append("ResetPageCache, onTabDestroyed, listFragment = ").append(fragment)
                        .append(", fragmentId = ").append(item.getFragmentId()).toString());
            }
        }
    }

    /**
     * Handles the swipe-down refresh response; layouts are flagged for scrolling first, whatever
     * the outcome.
     */
    private class RefreshResponseCallback implements IServerCallBack {
        RefreshResponseCallback() {}

        @Override
        public void notifyResult(RequestBean request, ResponseBean response) {
            BaseListFragmentV2.this.setNeedScrollLayouts();
            // Only a DetailResponse with response code 0 and return code 0 is used; any failure
            // clears the refreshing marks in LayoutCache.
            if (response instanceof DetailResponse && response.getResponseCode() == 0) {
                DetailResponse detailResponse = (DetailResponse) response;
                if (detailResponse.getRtnCode() == 0) {
                    List layoutData = detailResponse.getLayoutData();
                    // An empty result also clears the refreshing marks and ends the refresh.
                    if (CollectionUtils.isEmpty(layoutData)) {
                        LayoutCache.getInstance().clearRefreshing();
                        BaseListFragmentV2.this.finishRefresh();
                        return;
                    }
                    for (int i = 0; i < layoutData.size(); i++) {
                        BaseDetailResponse.LayoutData data = (BaseDetailResponse.LayoutData) layoutData.get(i);
                        if (data != null) {
                            long layoutId = data.getLayoutId_();
                            // Each returned layout is stored in LayoutCache under its layout id,
                            // where the cards marked for refresh pick it up.
                            LayoutCache.getInstance().putLayoutData(String.valueOf(layoutId), data);
                        }
                    }
                } else {
                    LayoutCache.getInstance().clearRefreshing();
                }
            } else {
                AppLogger2.logError(TAG, "refresh store response exception");
                LayoutCache.getInstance().clearRefreshing();
            }
            // The pull-refresh state ends after every outcome that does not return earlier.
            BaseListFragmentV2.this.finishRefresh();
        }

        @Override
        public void prePostResult(RequestBean request, ResponseBean response) {}
    }

    /**
     * Only the first state reached after INIT is kept; see setLifecycleState.
     */
    private enum LifecycleState {
        INIT,
        ONATTACT,
        ONSELECTED,
        UNSELECTED
    }
}
