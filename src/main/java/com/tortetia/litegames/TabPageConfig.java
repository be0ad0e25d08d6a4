/*
 * Holds one tab page's settings as a serializable bean, filled through setters and read back
 * through getters. Most setters store their argument as given, but setCardStyle and setHasThirdTab
 * derive a boolean from an integer type code, and setId fills the fragment id. Apart from
 * pageLevel, which starts as secondary page, each field keeps its Java default (null, 0 or false)
 * until set. A getter called before its setter therefore returns that default, not an error.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.SpinnerItem;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;

import java.io.Serializable;

/** Tab页面的配置信息
 */
public class TabPageConfig implements Serializable {
    /**
     * Fixed so that a serialized config stays readable after compatible field changes; changing it
     * makes previously written forms fail to deserialize.
     */
    private static final long serialVersionUID = -1799257821218261664L;


    /**
     * Set only through setCardStyle from a style code, never directly, so it can disagree with the
     * style field if the two setters get different values.
     */
    private boolean cardStyle;
    private int swipeDownRefresh;

    private StartupResponse.TabInfo.Red red;
    private int marginTop;
    private String searchSchema;
    private String searchRecommendUri;

    private boolean refresh;

    private String tabName;
    private String tabLabel;
    private String tabId;
    private int style;
    /**
     * Starts at 0, so a config whose index is never set reads as the first position.
     */
    private int index;
    private String returnTabId;
    private String statKey;
    private int versionCode;
    /**
     * Kept separately from showRedDot; setting one does not change the other.
     */
    private boolean defaultAndShowRed;
    private boolean showRedDot;
    private String currentTag;
    private BaseDetailResponse.DataFilterSwitch dataFilterSwitch;

    private String origTabId;
    private SpinnerItem spinnerItem;
    private String engineerVersion;
    private String realTabId;
    private int fragmentId;
    private String tabUri;
    private String key;
    private String extra;
    private boolean hasThirdTab;
    /**
     * Every new config is a secondary page until setPageLevel overrides it; passing null replaces
     * this default with null.
     */
    private String pageLevel = "secondarypage";

    public String getReturnTabId() {
        return returnTabId;
    }

    public String getSearchRecommendUri() {
        return searchRecommendUri;
    }

    public String getSearchSchema() {
        return searchSchema;
    }

    public SpinnerItem getSpinnerItem() {
        return spinnerItem;
    }

    public String getStatKey() {
        return statKey;
    }

    public int getStyle() {
        return style;
    }

    public int getSwipeDownRefresh() {
        return swipeDownRefresh;
    }

    public String getTabId() {
        return tabId;
    }

    public String getTabName() {
        return tabName;
    }

    public String getTabLabel() {
        return tabLabel;
    }

    public boolean isDefaultAndShowRed() {
        return defaultAndShowRed;
    }

    public boolean isCardStyle() {
        return cardStyle;
    }

    public boolean isShowRedDot() {
        return showRedDot;
    }

    public void setCurrentTag(String currentTag) {
        this.currentTag = currentTag;
    }

    public void setDataFilterSwitch(BaseDetailResponse.DataFilterSwitch dataFilterSwitch) {
        this.dataFilterSwitch = dataFilterSwitch;
    }

    public void setDefaultAndShowRed(boolean defaultAndShowRed) {
        this.defaultAndShowRed = defaultAndShowRed;
    }

    public void setEngineerVersion(String engineerVersion) {
        this.engineerVersion = engineerVersion;
    }

    /**
     * The code is reduced to a flag without being stored: 2 or 3 gives true, while 1 or 4 gives
     * false. The style field is left untouched, so this must be called alongside setStyle to keep
     * both in step.
     */
    public void setCardStyle(int style) {
        this.cardStyle = (style == 2 || style == 3);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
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

    public void setRed(StartupResponse.TabInfo.Red red) {
        this.red = red;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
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

    public int getVersionCode() {
        return versionCode;
    }

    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }

    public String getCurrentTag() {
        return this.currentTag;
    }

    public void setSpinnerItem(SpinnerItem spinnerItem) {
        this.spinnerItem = spinnerItem;
    }

    public void setStatKey(String statKey) {
        this.statKey = statKey;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setSwipeDownRefresh(int swipeDownRefresh) {
        this.swipeDownRefresh = swipeDownRefresh;
    }

    public BaseDetailResponse.DataFilterSwitch getDataFilterSwitch() {
        return dataFilterSwitch;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public String getEngineerVersion() {
        return engineerVersion;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public int getIndex() {
        return index;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public String getOrigTabId() {
        return this.origTabId;
    }

    public String getPageLevel() {
        return pageLevel;
    }

    public String getRealTabId() {
        return this.realTabId;
    }

    public StartupResponse.TabInfo.Red getRed() {
        return this.red;
    }

    /**
     * Returns 0 until setId is called, since no other method writes this field.
     */
    public int getFragmentId() {
        return this.fragmentId;
    }

    /**
     * Sets the id that the tab's fragment and its page cache are keyed by.
     */
    public void setId(int id) {
        this.fragmentId = id;
    }

    public void setTabUri(String tabUri) {
        this.tabUri = tabUri;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * False until setHasThirdTab receives a code of 2 or 3.
     */
    public boolean isHasThirdTab() {
        return hasThirdTab;
    }

    /**
     * True only for a vertical (2) or horizontal (3) sub-tab type, so 0 or 1 gives false.
     */
    public void setHasThirdTab(int hasChild) {
        this.hasThirdTab = hasChild == 2 || hasChild == 3;
    }
}
