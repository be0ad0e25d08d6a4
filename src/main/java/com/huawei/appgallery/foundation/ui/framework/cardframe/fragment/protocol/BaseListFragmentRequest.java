/*
 * Holds the settings a list fragment is opened with, as plain fields behind getters and setters,
 * and fills most of them from a TabNodeParams in applyRequest, the one method it takes from
 * FragmentRequestConfigurable. Fields that method does not touch, such as css, contentType,
 * shareInfo, spinnerInfo, tabInfo and titleInfo, change only through their own setters. No setter
 * checks or copies its argument, so each getter returns exactly what was last stored, including
 * null.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.protocol;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.SpinnerInfo;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.SpinnerItem;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.TitleBeanHolder;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;
import com.tortetia.litegames.TabNodeParams;
import com.tortetia.litegames.TabType;
import com.tortetia.litegames.PayloadBean;

import java.util.List;

/**
 * The object is mutable and has no synchronization. Applying a second params object replaces every
 * field that applyRequest copies, while the fields it skips keep their earlier values.
 */
public class BaseListFragmentRequest implements FragmentRequestConfigurable {
    /**
     * Filled by applyRequest from the params' stat key rather than from a value of its own.
     */
    private String analyticID;
    private int contentType;
    private String css;
    private String cssSelector;
    private BaseDetailResponse.DataFilterSwitch dataFilterSwitch;
    private String defaultSubTabId;
    private int eventKey;
    private String eventValue;
    private int fragmentID;
    private boolean hasExpandLayout;
    private boolean isRefresh;
    private int marginTop;
    private String origTabId;
    /**
     * Default page level, kept only until setPageLevel or applyRequest runs. applyRequest always
     * replaces it with whatever the params return, even null.
     */
    private String pageLevel = "secondarypage";
    private String realTabId;
    private String returnTabId;
    private String searchRecommendUri;
    private String searchSchema;
    private BaseDetailResponse.ShareInfo shareInfo;
    private boolean showDefaultTitle;
    private SpinnerInfo spinnerInfo;
    private SpinnerItem spinnerItem;
    private List<SpinnerInfo> spinnerList;
    /**
     * Changed only through setStatKey. applyRequest does not write it, so it keeps its earlier
     * value after that call.
     */
    private String statKey;
    private int style;
    private boolean supportNetwrokCache;
    private int swipeDownRefresh;
    private PayloadBean tabImmersiveData;
    private List<StartupResponse.TabInfo> tabInfo;
    /**
     * False until applyRequest or setTabPage sets it.
     */
    private boolean isTabPage = false;
    /**
     * Default tab style. Like pageLevel, it is overwritten on every applyRequest call.
     */
    private TabType tabStyle = TabType.HOME_TAB;
    private String title;
    /**
     * Title hidden by default until the params or setNeedShowTitle say otherwise.
     */
    private boolean needShowTitle = false;
    /**
     * Starts true, so a request that never passed through applyRequest or setSelected counts as
     * selected.
     */
    private boolean isSelected = true;
    private TitleBeanHolder titleInfo;
    private String titleType;
    private String traceId;
    private String uri;

    public String getTitleType() {
        return this.titleType;
    }

    public String getTraceId() {
        return this.traceId;
    }

    public String getUri() {
        return this.uri;
    }

    public boolean hasExpandLayout() {
        return this.hasExpandLayout;
    }

    public boolean needShowTitle() {
        return this.needShowTitle;
    }

    public boolean isRefresh() {
        return this.isRefresh;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public boolean showDefaultTitle() {
        return this.showDefaultTitle;
    }

    public boolean isSupportNetwrokCache() {
        return this.supportNetwrokCache;
    }

    public boolean isTabPage() {
        return this.isTabPage;
    }

    public void setAnalyticID(String analyticID) {
        this.analyticID = analyticID;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setCss(String css) {
        this.css = css;
    }

    public void setCssSelector(String cssSelector) {
        this.cssSelector = cssSelector;
    }

    public void setDataFilterSwitch(BaseDetailResponse.DataFilterSwitch dataFilterSwitch) {
        this.dataFilterSwitch = dataFilterSwitch;
    }

    public void setDefaultSubTabId(String defaultSubTabId) {
        this.defaultSubTabId = defaultSubTabId;
    }

    public void setFragmentID(int fragmentID) {
        this.fragmentID = fragmentID;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public void setNeedShowTitle(boolean needShowTitle) {
        this.needShowTitle = needShowTitle;
    }

    public void setOrigTabId(String origTabId) {
        this.origTabId = origTabId;
    }

    public void setPageLevel(String pageLevel) {
        this.pageLevel = pageLevel;
    }

    public void setRealTabId(String realTabId) {
        this.realTabId = realTabId;
    }

    public void setReturnTabId(String returnTabId) {
        this.returnTabId = returnTabId;
    }

    public void setSearchRecommendUri(String searchRecommendUri) {
        this.searchRecommendUri = searchRecommendUri;
    }

    public void setSearchSchema(String searchSchema) {
        this.searchSchema = searchSchema;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    /**
     * Copies eighteen values from the params into this request, and filtersParams must be non-null
     * because the first line dereferences it. Each setter only assigns one field, so the order of
     * the calls does not matter and no value depends on another. Fields not listed here, among
     * them statKey, style, css, cssSelector, contentType, tabInfo and spinnerInfo, are left as
     * they were.
     */
    @Override
    public void applyRequest(TabNodeParams filtersParams) {
        setUri(filtersParams.getUri());
        setReturnTabId(filtersParams.getReturnTabId());
        setFragmentID(filtersParams.getFragmentId());
        setMarginTop(filtersParams.getMarginTop());
        setTitle(filtersParams.getTitle());
        setTabPage(filtersParams.isTabPage());
        setTraceId(filtersParams.getTraceId());
        setNeedShowTitle(filtersParams.isNeedShowTitle());
        setSpinnerItem(filtersParams.getSpinnerItem());
        // The switch object is stored by reference, so later changes made to that same object are
        // visible through getDataFilterSwitch.
        setDataFilterSwitch(filtersParams.getFilterSwitch());
        setSupportNetwrokCache(filtersParams.isSupportNetworkCache());
        setSelected(filtersParams.isSelected());
        setPageLevel(filtersParams.getPageLevel());
        setTabStyle(filtersParams.getTabStyle());
        // The params' stat key is stored as the analytic ID, so getAnalyticID returns it while
        // getStatKey on this object does not.
        setAnalyticID(filtersParams.getStatKey());
        // Taken as given; no range is checked.
        setSwipeDownRefresh(filtersParams.getSwipeDownRefresh());
        setOrigTabId(filtersParams.getOrigTabId());
        setRealTabId(filtersParams.getRealTabId());
    }

    public void setShareInfo(BaseDetailResponse.ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setShowDefaultTitle(boolean showDefaultTitle) {
        this.showDefaultTitle = showDefaultTitle;
    }

    public String getAnalyticID() {
        return this.analyticID;
    }

    public void setSpinnerInfo(SpinnerInfo spinnerInfo) {
        this.spinnerInfo = spinnerInfo;
    }

    public int getContentType() {
        return this.contentType;
    }

    public void setSpinnerItem(SpinnerItem spinnerItem) {
        this.spinnerItem = spinnerItem;
    }

    public BaseDetailResponse.DataFilterSwitch getDataFilterSwitch() {
        return this.dataFilterSwitch;
    }

    public void setStatKey(String statKey) {
        this.statKey = statKey;
    }

    public String getDefaultSubTabId() {
        return this.defaultSubTabId;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getEventKey() {
        return this.eventKey;
    }

    public void setSupportNetwrokCache(boolean supportNetwrokCache) {
        this.supportNetwrokCache = supportNetwrokCache;
    }

    public String getCss() {
        return this.css;
    }

    public String getCssSelector() {
        return this.cssSelector;
    }

    public int getStyle() {
        return this.style;
    }

    public String getEventValue() {
        return this.eventValue;
    }

    public void setSwipeDownRefresh(int swipeDownRefresh) {
        this.swipeDownRefresh = swipeDownRefresh;
    }

    public int getFragmentID() {
        return this.fragmentID;
    }

    public void setTabImmersiveData(PayloadBean tabImmersiveData) {
        this.tabImmersiveData = tabImmersiveData;
    }

    public int getMarginTop() {
        return this.marginTop;
    }

    public void setTabInfo(List<StartupResponse.TabInfo> tabInfo) {
        this.tabInfo = tabInfo;
    }

    public String getOrigTabId() {
        return this.origTabId;
    }

    public void setTabPage(boolean tabPage) {
        this.isTabPage = tabPage;
    }

    public String getPageLevel() {
        return this.pageLevel;
    }

    public void setTabStyle(TabType tabStyle) {
        this.tabStyle = tabStyle;
    }

    public String getReturnTabId() {
        return this.returnTabId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSearchRecommendUri() {
        return this.searchRecommendUri;
    }

    public void setTitleInfo(TitleBeanHolder titleInfo) {
        this.titleInfo = titleInfo;
    }

    public String getSearchSchema() {
        return this.searchSchema;
    }

    public void setTitleType(String titleType) {
        this.titleType = titleType;
    }

    public BaseDetailResponse.ShareInfo getShareInfo() {
        return this.shareInfo;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public SpinnerInfo getSpinnerInfo() {
        return this.spinnerInfo;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public SpinnerItem getSpinnerItem() {
        return this.spinnerItem;
    }

    public List<SpinnerInfo> getSpinnerList() {
        return this.spinnerList;
    }

    public String getStatKey() {
        return this.statKey;
    }

    public int getSwipeDownRefresh() {
        return this.swipeDownRefresh;
    }

    public PayloadBean getTabImmersiveData() {
        return this.tabImmersiveData;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this request's list.
     */
    public List<StartupResponse.TabInfo> getTabInfo() {
        return this.tabInfo;
    }

    public TabType getTabStyle() {
        return this.tabStyle;
    }

    public String getTitle() {
        return this.title;
    }

    public TitleBeanHolder getTitleInfo() {
        return this.titleInfo;
    }
}
