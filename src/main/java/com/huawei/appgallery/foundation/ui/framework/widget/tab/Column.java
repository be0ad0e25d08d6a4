/*
 * Column holds one tab's display and configuration values as plain fields with getters and
 * setters, filled by callers since there is no constructor logic. It also keeps a TextView
 * reference that setTitle writes into. The two subtab type constants are the same values
 * setHasThirdTab treats as meaning a third level, so isHasThirdTab is true only for input 2 or 3.
 * toString returns the tab name, so any code that renders a Column as text shows that name.
 */
package com.huawei.appgallery.foundation.ui.framework.widget.tab;

import android.widget.TextView;

import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;

import java.util.List;

public class Column {
	/**垂直子tab*/
	public static final int VER_SUBTAB_TYPE = 2;
	/**水平子tab*/
	public static final int HOR_SUBTAB_TYPE = 3;
	/**
	 * tab当前的标识，用来区分当前处于哪个tab
	 */
    private String currentTag;
    private String defaultSubTabId;
    private String engineerVersion;
    private String funFlag;
    /**
     * 子列表
     */
    private int hasChild;
    private String id;
    private int index;
    private int marginTop;
    /**
     * tab的名字
     */
    private String name;
    private String searchRecommendUri;
    private String searchSchema;
    private String statKey;
    /**
     * 刷新或刷新更多的样式
     */
    private int style;
    /**
     * 是否显示红点
     */
    private boolean isShowRedPoint = false;
    /**
     * 是否可以下拉刷新
     */
    private int swipeDownRefresh;
    private String tabIcon;
    private String tabIconClicked;
    private List<StartupResponse.TabInfo> tabInfo;
    /**
     * The model holds a view reference here; setTitle does nothing until setText supplies one.
     */
    private TextView text;
    private int titleIconType;
    private String titleType;
    /**
     * Stays 0 unless setFixedSort is called.
     */
    private int fixedSort = 0;
    /**
     * 当前tab是否有三级列表
     */
    private boolean isHasThirdTab;

    public String getCurrentTag() {
        return currentTag;
    }

    public String getDefaultSubTabId() {
        return defaultSubTabId;
    }

    public String getEngineerVersion() {
        return engineerVersion;
    }

    public int getFixedSort() {
        return fixedSort;
    }

    public String getFunFlag() {
        return funFlag;
    }

    /**
     * 是否包含子tab
     */
    public int getHasChild() {
        // The raw int code is returned. setHasThirdTab does not write this field, so this value
        // and isHasThirdTab can disagree.
        return hasChild;
    }

    public String getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public String getName() {
        return name;
    }

    public String getSearchRecommendUri() {
        return searchRecommendUri;
    }

    public String getSearchSchema() {
        return searchSchema;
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

    public String getTabIcon() {
        return tabIcon;
    }

    public String getTabIconClicked() {
        return tabIconClicked;
    }

    /**
     * The stored list reference itself is returned, so a caller's changes to it show up here.
     */
    public List<StartupResponse.TabInfo> getTabInfo() {
        return tabInfo;
    }

    public TextView getText() {
        return text;
    }

    public int getTitleIconType() {
        return titleIconType;
    }

    public String getTitleType() {
        return titleType;
    }

    public boolean isHasThirdTab() {
        return isHasThirdTab;
    }

    public boolean isShowRedPoint() {
        return isShowRedPoint;
    }

    public void setCurrentTag(String currentTag) {
        this.currentTag = currentTag;
    }

    public void setDefaultSubTabId(String defaultSubTabId) {
        this.defaultSubTabId = defaultSubTabId;
    }

    public void setEngineerVersion(String engineerVersion) {
        this.engineerVersion = engineerVersion;
    }

    public void setFixedSort(int fixedSort) {
        this.fixedSort = fixedSort;
    }

    public void setFunFlag(String funFlag) {
        this.funFlag = funFlag;
    }

    public void setHasChild(int hasChild) {
        this.hasChild = hasChild;
    }

    /**
     * Takes the int child code rather than a boolean and reduces it to the third-level flag.
     */
    public void setHasThirdTab(int hasChild) {
        // True only for VER_SUBTAB_TYPE (2) or HOR_SUBTAB_TYPE (3). For example, 0 or 1 gives
        // false.
        this.isHasThirdTab = hasChild == 2 || hasChild == 3;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSearchRecommendUri(String searchRecommendUri) {
        this.searchRecommendUri = searchRecommendUri;
    }

    public void setSearchSchema(String searchSchema) {
        this.searchSchema = searchSchema;
    }

    public void setShowRedPoint(boolean isShowRedPoint) {
        this.isShowRedPoint = isShowRedPoint;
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

    public void setTabIcon(String tabIcon) {
        this.tabIcon = tabIcon;
    }

    public void setTabIconClicked(String tabIconClicked) {
        this.tabIconClicked = tabIconClicked;
    }

    /**
     * 设置子一级数据集
     */
    public void setTabInfo(List<StartupResponse.TabInfo> tabInfo) {
        this.tabInfo = tabInfo;
    }

    public void setText(TextView text) {
        this.text = text;
    }

    public void setTitle(String title) {
        // If setText was never called, the title is dropped silently. The name field is not
        // updated either way.
        if (text != null) {
            text.setText(title);
        }
    }

    public void setTitleIconType(int titleIconType) {
        this.titleIconType = titleIconType;
    }

    public void setTitleType(String titleType) {
        this.titleType = titleType;
    }

    @Override
    public String toString() {
        // Returns null when no name has been set.
        return name;
    }
}
