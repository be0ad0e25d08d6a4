/*
 * Holds per-page request settings as plain mutable fields, each read and written through a
 * matching getter and setter with no validation or side effects. Several fields start with
 * non-zero defaults: tab page off, title shown, selected, a secondary page level and the home tab
 * style. An instance that nobody configures therefore still reports those values, not false or
 * null. Setters store references as given and getters return the same references, so a shared
 * SpinnerItem or DataFilterSwitch changed elsewhere is seen here too.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.protocol.bean;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.tortetia.litegames.TabType;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.SpinnerItem;

public class CommonReqInfo {
    private String traceId;
    private int fragmentID;
    private String uri;
    private String statKey;
    /**
     * The spelling stands as written, and isSupportNetwrokCache and setSupportNetwrokCache use it
     * too, so a rename must touch all three.
     */
    private boolean supportNetwrokCache;
    /**
     * Held as an int rather than a boolean, so values other than 0 and 1 pass through unchanged;
     * it defaults to 0.
     */
    private int swipeDownRefresh;
    private boolean isTabPage = false;
    /**
     * Defaults to true, so isNeedShowTitle returns true until setNeedShowTitle(false) is called.
     */
    private boolean needShowTitle = true;
    private String title;
    private String origTabId;
    private SpinnerItem spinnerItem;
    private String engineerVersion;
    private int style;
    private int marginTop;
    /**
     * Starts true, so isSelected is true for an instance whose setSelected was never called.
     */
    private boolean isSelected = true;
    /**
     * Default page level string; setPageLevel accepts any value, null included, with no check
     * against known levels.
     */
    private String pageLevel = "secondarypage";
    /**
     * Defaults to TabType.HOME_TAB, so getTabStyle is non-null until setTabStyle(null) is called.
     */
    private TabType tabStyle = TabType.HOME_TAB;
    private BaseDetailResponse.DataFilterSwitch dataFilterSwitch;
    private String returnTabId;

    public int getFragmentID() {
        return fragmentID;
    }

    public void setFragmentID(int fragmentID) {
        this.fragmentID = fragmentID;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getStatKey() {
        return statKey;
    }

    public boolean isSupportNetwrokCache() {
        return supportNetwrokCache;
    }

    public void setSupportNetwrokCache(boolean supportNetwrokCache) {
        this.supportNetwrokCache = supportNetwrokCache;
    }

    public int getSwipeDownRefresh() {
        return swipeDownRefresh;
    }

    public void setSwipeDownRefresh(int swipeDownRefresh) {
        this.swipeDownRefresh = swipeDownRefresh;
    }

    public boolean isTabPage() {
        return isTabPage;
    }

    public void setTabPage(boolean isTabPage) {
        this.isTabPage = isTabPage;
    }

    public boolean isNeedShowTitle() {
        return needShowTitle;
    }

    public void setNeedShowTitle(boolean needShowTitle) {
        this.needShowTitle = needShowTitle;
    }

    public void setStatKey(String statKey) {
        this.statKey = statKey;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getOrigTabId() {
        return origTabId;
    }

    public void setOrigTabId(String origTabId) {
        this.origTabId = origTabId;
    }

    public void setSpinnerItem(SpinnerItem spinnerItem) {
        this.spinnerItem = spinnerItem;
    }

    public SpinnerItem getSpinnerItem() {
        return spinnerItem;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getStyle() {
        return style;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setPageLevel(String pageLevel) {
        this.pageLevel = pageLevel;
    }

    public String getPageLevel() {
        return pageLevel;
    }

    public void setTabStyle(TabType tabStyle) {
        this.tabStyle = tabStyle;
    }

    public TabType getTabStyle() {
        return tabStyle;
    }

    public String getEngineerVersion() {
        return engineerVersion;
    }

    public void setEngineerVersion(String engineerVersion) {
        this.engineerVersion = engineerVersion;
    }

    public void setDataFilterSwitch(BaseDetailResponse.DataFilterSwitch dataFilterSwitch) {
        this.dataFilterSwitch = dataFilterSwitch;
    }

    public BaseDetailResponse.DataFilterSwitch getDataFilterSwitch() {
        return this.dataFilterSwitch;
    }

    public void setReturnTabId(String returnTabId) {
        this.returnTabId = returnTabId;
    }

    public String getReturnTabId() {
        return this.returnTabId;
    }
}
