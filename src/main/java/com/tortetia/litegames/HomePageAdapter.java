/*
 * Supplies a ViewPager2 with one page fragment per TabInfoHolder in navColumns, whose position
 * order is the page order. createFragment picks a destination key for each tab: the TabRegistry
 * mapping for the card ID if there is one, otherwise a fallback from DetailRequestHelper and the
 * tab title. Card IDs starting with "mw4c" or "html" become web view pages; all others get an
 * app-list protocol filled from the holder. The list is shared by reference with the caller. Its
 * index order also sets each request's fragment ID. A missing list or holder yields a blank
 * Fragment, so the adapter never returns null.
 */
package com.tortetia.litegames;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.huawei.appgallery.agwebview.api.ui.IWebViewFragmentProtocol;
import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.service.common.protocol.request.AppListFragmentRequest;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.BaseTitleBean;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.TitleBeanHolder;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.TabRegistry;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.usercenter.personal.PersonalModuleImpl;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;
import com.huawei.hmf.support.services.ui.FragmentSupportModuleDelegate;
import com.huawei.secure.android.common.util.SafeString;

import java.util.ArrayList;
import java.util.List;

/**
 * HomePageAdapter
 */

public class HomePageAdapter extends FragmentStateAdapter {
    // 此处持有一个对TabInfoHolder的引用
    private List<TabInfoHolder> navColumns;

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it alter getItemCount and
     * which holder a position resolves to.
     */
    public HomePageAdapter(FragmentActivity ta, List<TabInfoHolder> nc) {
        super(ta);
        navColumns = nc;
    }

    /**
     * Prefers the holder's own non-empty tab list; only when it is null or empty does it
     * synthesize a single TabInfo from the holder's fields.
     */
    private List<StartupResponse.TabInfo> buildTabInfoList(TabInfoHolder holder) {
        List<StartupResponse.TabInfo> tabInfoList;
        if (!CollectionUtils.isEmpty(holder.getTabInfoList())) {
            // 如果存在，则优先使用
            tabInfoList = holder.getTabInfoList();
        } else {
            // 如果不存在，用传递进来的holder创建一个
            tabInfoList = new ArrayList<>();
            // Each TabInfo field is filled from the holder getter on the same line, pairings
            // exactly as written here (for example the tab ID comes from the card ID and the style
            // from the tab index).
            StartupResponse.TabInfo tabInfo = new StartupResponse.TabInfo();
            tabInfo.setTabId_(holder.getCardId());
            tabInfo.setStatKey_(holder.getTabDesc());
            tabInfo.setTabName_(holder.getLabel());
            tabInfo.setTitleType(holder.getTabSubTitle());
            tabInfo.setSwipeDownRefresh_(holder.getTabCount());
            tabInfo.setStyle_(holder.getTabIndex());
            tabInfo.setSearchSchema(holder.getTabName());
            tabInfo.setSearchRecommendUri(holder.getTabPic());
            tabInfo.setHasChild_(holder.getTabType());
            tabInfo.setTitleIconType(holder.getTabTextSize());
            tabInfo.setMarginTop_(holder.getTabHeight());
            tabInfo.setFunFlag_(holder.getTabSubType());
            // The real tab ID is the card ID passed through TabRegistry.stripQuery, the same form
            // used later when matching the personal and manager center IDs.
            tabInfo.setRealTabId_(TabRegistry.stripQuery(holder.getCardId()));
            tabInfo.setFixedSort_(holder.getTabSelectedIndex());
            tabInfo.setCurrentTag_(holder.getTabDetail());
            // This branch runs only when the holder's tab list is null or empty, so the nested tab
            // info is set to that same null or empty value.
            tabInfo.setTabInfo_(holder.getTabInfoList());
            tabInfo.setEngineerVersion(holder.getTabSubDesc());
            tabInfo.setContentType(holder.getTabTitle());
            tabInfoList.add(tabInfo);
        }
        return tabInfoList;
    }

    /**
     * Copies appearance data into a PayloadBean; each optional group (atmosphere colours, normal
     * colours, gray settings) is copied only when its holder object is non-null, otherwise those
     * fields keep the bean's defaults.
     */
    private PayloadBean buildTabStyle(TabInfoHolder holder) {
        PayloadBean payloadBean = new PayloadBean();
        payloadBean.setTabEnabled(holder.isTabEnabled());
        payloadBean.setIconUrl(holder.getTabIconUrl());
        if (holder.getTabTitleSelectColorAtmospherePic() != null) {
            payloadBean.setAtmosphereNotSelectedColor(holder.getTabTitleSelectColorAtmospherePic().getTabTitleNotSelectedColor());
            payloadBean.setAtmosphereSelectedColor(holder.getTabTitleSelectColorAtmospherePic().getTabTitleSelectedColor());
        }
        if (holder.getTabTitleSelectColor() != null) {
            payloadBean.setNotSelectedColor(holder.getTabTitleSelectColor().getTabTitleNotSelectedColor());
            payloadBean.setSelectedColor(holder.getTabTitleSelectColor().getTabTitleSelectedColor());
        }
        if (holder.getSetGray() != null) {
            payloadBean.setGray(holder.getSetGray().getIsSetGray());
            payloadBean.setGrayBeginTime(holder.getSetGray().getSetGrayBeginTime());
            payloadBean.setGrayEndTime(holder.getSetGray().getSetGrayEndTime());
        }
        return payloadBean;
    }

    /**
     * Builds the AppListFragmentRequest and title info from the holder, wraps them in a protocol,
     * then hands the protocol to the personal module or to Launcher2 depending on the card ID.
     */
    private Fragment createAppListFragment(TabInfoHolder holder, String destFragmentKey) {
        AppListFragmentProtocol protocol = new AppListFragmentProtocol();
        AppListFragmentRequest request = new AppListFragmentRequest();
        // Network cache support is turned off only for the video stream destination key and left
        // on for every other key.
        request.setSupportNetwrokCache(!"video.stream.fragment".equals(destFragmentKey));
        request.setUri(holder.getCardId());
        // The fragment ID is the holder's position in navColumns; indexOf uses equals, so equal
        // holders share the first matching index.
        request.setFragmentID(navColumns.indexOf(holder));
        request.setMarginTop(holder.getTabHeight());
        request.setTitle(holder.getLabel());
        request.setNeedShowTitle(true);
        request.setSelected(false);
        request.setPageLevel("homepage");
        request.setStatKey(holder.getTabDesc());
        // The tab title must be a decimal integer string; a value such as "abc" or null throws
        // NumberFormatException, which is logged, and the request keeps its default content type.
        try {
            request.setContentType(Integer.parseInt(holder.getTabTitle()));
        } catch (NumberFormatException e) {
            AppLogger2.logError("HomePageAdapter", "error ContentType:" + holder.getTabTitle());
        }
        // When the select-colour flag is set the tab list may be synthesized by buildTabInfoList;
        // otherwise the holder's list is passed as is, even if null or empty.
        if (holder.isTabSelectColorSet()) {
            request.setTabInfo(buildTabInfoList(holder));
        } else {
            request.setTabInfo(holder.getTabInfoList());
        }
        request.setTitleType(holder.getTabSubTitle());
        request.setSwipeDownRefresh(holder.getTabCount());
        request.setSearchSchema(holder.getTabName());
        request.setSearchRecommendUri(holder.getTabPic());
        request.setDefaultSubTabId(holder.getTabDetail());
        // The title bean repeats the label, card ID and page level already on the request so the
        // title bar gets them through its own holder.
        TitleBeanHolder titleBeanHolder = new TitleBeanHolder();
        titleBeanHolder.setTitleType(holder.getTabSubTitle());
        BaseTitleBean titleBean = new BaseTitleBean();
        titleBean.setName_(holder.getLabel());
        titleBean.setTitleIconType(holder.getTabTextSize());
        titleBean.setPageLevel("homepage");
        titleBean.setDetailId(holder.getCardId());
        titleBeanHolder.setTitleBean(titleBean);
        request.setTitleInfo(titleBeanHolder);
        request.setTabImmersiveData(buildTabStyle(holder));
        protocol.setRequest(request);

        Fragment fragment;

        // Personal and manager center tabs are matched on the query-stripped card ID and built by
        // PersonalModuleImpl; the destination key is ignored for them.
        if ("customColumn.personcenter.v2".equals(TabRegistry.stripQuery(holder.getCardId()))
            || "customColumn.managercenter.v2".equals(TabRegistry.stripQuery(holder.getCardId()))) {
            fragment = PersonalModuleImpl.getInstance().createFragment(TabRegistry.stripQuery(holder.getCardId()), protocol);
        } else {
            LaunchRequest launchRequest = new LaunchRequest(destFragmentKey, protocol);
            fragment = Launcher2.getInstance().createFragment(launchRequest);
        }
        return fragment;
    }

    /**
     * Looks up the AGWebView component, creates its web view protocol and sets the URL on it
     * before creating the fragment from that same module.
     */
    private Fragment createWebViewFragment(TabInfoHolder holder) {
        UIModule agWebViewModule =
            ComponentRepository.getRepository().lookup("AGWebView").createUIModule("webview_fragment");

        IWebViewFragmentProtocol protocol = (IWebViewFragmentProtocol) agWebViewModule.createProtocol();

        String cardid = holder.getCardId();
        // The URL is the text after the first '|' in the card ID, e.g. "html|page" gives "page";
        // with no '|', indexOf returns -1, the start index becomes 0 and the whole card ID is
        // used. The caller has already checked that the card ID is non-null.
        String url = SafeString.substring(cardid, cardid.indexOf("|") + 1);
        // An empty remainder, as with a card ID ending in '|', leaves the protocol's URL unset.
        if (!TextUtils.isEmpty(url)) {
            protocol.setUrl(url);
        }
        return FragmentSupportModuleDelegate.from(
            Launcher.getLauncher().createFragment(ApplicationWrapper.getInstance().getContext(), agWebViewModule))
            .getFragment();
    }

    /**
     * 有多少个Tab，就创建多少个Fragment
     */
    @Override
    public int getItemCount() {
        // A null or empty list reports zero pages, so createFragment's empty-list branch is not
        // expected to run during normal paging.
        if (null != navColumns && !navColumns.isEmpty()) {
            return navColumns.size();
        } else {
            return 0;
        }
    }

    @Override
    @NonNull
    public Fragment createFragment(int position) {
        // Resolves the holder at the position, chooses the destination key, then builds either a
        // web view or an app-list fragment; every route that leaves fragment null falls through to
        // the blank-fragment fallback.
        Fragment fragment = null;
        if (null == navColumns || navColumns.isEmpty()) {
            fragment = null;
            AppLogger2.logError("HomePageAdapter", "getItem error navColumns " + navColumns);
        } else {
            TabInfoHolder holder = navColumns.get(position);
            if (null != holder) {
                String desFragmentKey = TabRegistry.findFragmentUri(holder.getCardId());
                // Fallback keys when TabRegistry has no mapping: with type-two sub-description and
                // tab title "16" the key is "video.stream.fragment"; type-two with any other title
                // gives "applist.fragment.v2"; otherwise "applist.fragment".
                if (desFragmentKey == null) {
                    if (DetailRequestHelper.isTypeTwo(holder.getTabSubDesc())) {
                        if (String.valueOf(16).equals(holder.getTabTitle())) {
                            desFragmentKey = "video.stream.fragment";
                        } else {
                            desFragmentKey = "applist.fragment.v2";
                        }
                    } else {
                        desFragmentKey = "applist.fragment";
                    }
                }
                AppLogger2.logInfo("HomePageAdapter", "createFragment fragmentUri:" + desFragmentKey + ", uri:" + holder.getCardId());
                // The web check runs after the key is chosen, so for "mw4c" or "html" card IDs the
                // resolved key is only logged and never used.
                if (null != holder.getCardId() &&
                    (holder.getCardId().startsWith("mw4c") || holder.getCardId().startsWith("html"))) {
                    fragment = createWebViewFragment(holder);
                } else {
                    fragment = createAppListFragment(holder, desFragmentKey);
                    // App-list fragments that implement VisibleItem start out invisible.
                    if (fragment instanceof VisibleItem) {
                        ((VisibleItem) fragment).setVisibility(View.INVISIBLE);
                    }
                    AppLogger2.logInfo("HomePageAdapter", "Create AppListFragment with position:" + position);
                }
            }
        }
        // A plain Fragment replaces a null result from a null holder, an empty list or a factory,
        // keeping the @NonNull contract.
        if (null == fragment) {
            fragment = new Fragment();
            AppLogger2.logError("HomePageAdapter", "getItem error new Fragment(), position = " + position);
        }
        return fragment;
    }
}
