/*
 * A mutable holder for one tab's display attributes and its StartupResponse.TabInfo parts, filled
 * by setters and read by getters. The only logic is setSpecialType, which reduces a type code to a
 * flag, and toString, which returns the label.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;

import java.util.List;

public class TabInfoHolder {
    /**
     * False until setSelected is called.
     */
    private boolean isSelected = false;
    /**
     * Written only by setSpecialType and read through isTabSelectColorSet.
     */
    private boolean isSpecialType;
    private int tabHeight;
    private int tabWidth;
    private String tabPic;
    private String tabName;
    private String label;
    private String tabDesc;
    private int tabIndex;
    private int tabCount;
    private StartupResponse.TabInfo.TabHeaderImage tabHeaderImage;
    private String tabIconUrl;
    private String tabTitle;
    private String tabDetail;
    private String tabSubDesc;
    private String cardId;
    private String tabUrl;
    private String tabTag;
    /**
     * Stores the caller's list reference as given.
     */
    private List<StartupResponse.TabInfo> tabInfoList;
    private boolean isTabEnabled;
    private StartupResponse.TabInfo.TabTitleSelectColor tabTitleSelectColor;
    private StartupResponse.TabInfo.TabTitleSelectColorAtmospherePic tabTitleSelectColorAtmospherePic;
    private int tabType;
    private int tabTextSize;
    private String tabSubTitle;
    private StartupResponse.TabInfo.SetGray setGray;
    /**
     * Defaults to the first position.
     */
    private int tabSelectedIndex = 0;
    private String tabIcon;
    private String tabSubType;

    /**
     * Reports the flag computed by setSpecialType, not a stored color.
     */
    public boolean isTabSelectColorSet() {
        return isSpecialType;
    }

    public boolean isTabEnabled() {
        return isTabEnabled;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }

    public void setTabDetail(String tabDetail) {
        this.tabDetail = tabDetail;
    }

    public void setTabIcon(String tabIcon) {
        this.tabIcon = tabIcon;
    }

    public void setTabSubDesc(String tabSubDesc) {
        this.tabSubDesc = tabSubDesc;
    }

    public void setTabSelectedIndex(int tabSelectedIndex) {
        this.tabSelectedIndex = tabSelectedIndex;
    }

    public void setTabSubType(String tabSubType) {
        this.tabSubType = tabSubType;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public void setSpecialType(int speType) {
        // Codes 2 and 3 give true, and any other code, such as 1 or 0, gives false. Each call
        // overwrites the previous result.
        this.isSpecialType = speType == 2 || speType == 3;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setTabWidth(int tabWidth) {
        this.tabWidth = tabWidth;
    }

    public void setTabHeight(int tabHeight) {
        this.tabHeight = tabHeight;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTabPic(String tabPic) {
        this.tabPic = tabPic;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTabDesc(String tabDesc) {
        this.tabDesc = tabDesc;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public void setTabCount(int tabCount) {
        this.tabCount = tabCount;
    }

    public void setTabHeaderImage(StartupResponse.TabInfo.TabHeaderImage tabHeaderImage) {
        this.tabHeaderImage = tabHeaderImage;
    }

    public void setTabUrl(String tabUrl) {
        this.tabUrl = tabUrl;
    }

    public void setTabTag(String tabTag) {
        this.tabTag = tabTag;
    }

    public void setTabInfoList(List<StartupResponse.TabInfo> tabInfoList) {
        this.tabInfoList = tabInfoList;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public void setTabTitleSelectColor(StartupResponse.TabInfo.TabTitleSelectColor tabTitleSelectColor) {
        this.tabTitleSelectColor = tabTitleSelectColor;
    }

    public String getTabDetail() {
        return tabDetail;
    }

    public void setTabTitleSelectColorAtmospherePic(StartupResponse.TabInfo.TabTitleSelectColorAtmospherePic pic) {
        this.tabTitleSelectColorAtmospherePic = pic;
    }

    public String getTabIcon() {
        return tabIcon;
    }

    public void setTabTextSize(int tabTextSize) {
        this.tabTextSize = tabTextSize;
    }

    public String getTabSubDesc() {
        return tabSubDesc;
    }

    public void setTabSubTitle(String tabSubTitle) {
        this.tabSubTitle = tabSubTitle;
    }

    public int getTabSelectedIndex() {
        return this.tabSelectedIndex;
    }

    public String getTabSubType() {
        return tabSubType;
    }

    public int getTabType() {
        return tabType;
    }

    public String getCardId() {
        return cardId;
    }

    public int getTabWidth() {
        return tabWidth;
    }

    public int getTabHeight() {
        return tabHeight;
    }

    public String getLabel() {
        return label;
    }

    public String getTabPic() {
        return tabPic;
    }

    public String getTabName() {
        return tabName;
    }

    public StartupResponse.TabInfo.SetGray getSetGray() {
        return setGray;
    }

    public String getTabDesc() {
        return tabDesc;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public int getTabCount() {
        return tabCount;
    }

    public StartupResponse.TabInfo.TabHeaderImage getTabHeaderImage() {
        return tabHeaderImage;
    }

    public String getTabIconUrl() {
        return tabIconUrl;
    }

    public String getTabUrl() {
        return tabUrl;
    }

    public String getTabTag() {
        return tabTag;
    }

    public List<StartupResponse.TabInfo> getTabInfoList() {
        return tabInfoList;
    }

    public StartupResponse.TabInfo.TabTitleSelectColor getTabTitleSelectColor() {
        return tabTitleSelectColor;
    }

    public StartupResponse.TabInfo.TabTitleSelectColorAtmospherePic getTabTitleSelectColorAtmospherePic() {
        return tabTitleSelectColorAtmospherePic;
    }

    public int getTabTextSize() {
        return tabTextSize;
    }

    public String getTabSubTitle() {
        return tabSubTitle;
    }

    @Override
    public String toString() {
        // Returns the label, which is null until setLabel is called.
        return label;
    }

    /**
     * Named like an action, but it only stores the value that getSetGray returns.
     */
    public void setGray(StartupResponse.TabInfo.SetGray setGray) {
        this.setGray = setGray;
    }
}
