/*
 * Mutable data holder for one column: identifiers, styling strings, title, URI, version data,
 * fragment and tab settings. Callers fill it through setters and read it back through getters.
 * Every object field starts as null and every int field as 0, except the tab style.
 */
package com.tortetia.litegames;

public class ColumnInfo {
    /**
     * Stays null until setColumnId is called, so readers of getColumnId must allow for a missing
     * id.
     */
    private String columnId;
    private String css;
    private String cssSelector;
    private String installedVersionCode;
    private String packageName;
    private String relatedId;
    private String title;
    private String uri;
    private String versionName;
    /**
     * These three ints default to 0 when never set, so 0 cannot tell "unset" apart from a real
     * zero value.
     */
    private int fragmentId;
    private int commentCount;
    private int style;
    /**
     * Starts as HOME_TAB, so a column that never gets setTabStyle still reports that tab type.
     * Passing null to setTabStyle replaces this default with null.
     */
    private TabType tabStyle = TabType.HOME_TAB;
    private String appId;
    /**
     * Position of the column in the bottom navigation, and whether its red dot is shown.
     */
    private int columnIndex;
    private boolean redPoint;

    public String getColumnId() {
        return this.columnId;
    }

    public int getColumnIndex() {
        return this.columnIndex;
    }

    /**
     * Any int is accepted and stored as given, including negative values.
     */
    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public boolean isRedPoint() {
        return this.redPoint;
    }

    public void setRedPoint(boolean redPoint) {
        this.redPoint = redPoint;
    }

    public String getCss() {
        return this.css;
    }

    public String getCssSelector() {
        return this.cssSelector;
    }

    public int getFragmentId() {
        return this.fragmentId;
    }

    public String getInstalledVersionCode() {
        return this.installedVersionCode;
    }

    public String getRelatedId() {
        return this.relatedId;
    }

    public int getStyle() {
        return this.style;
    }

    public TabType getTabStyle() {
        return this.tabStyle;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUri() {
        return this.uri;
    }

    public void setAppId(String appid) {
        this.appId = appid;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCss(String css) {
        this.css = css;
    }

    public void setCssSelector(String cssSelector) {
        this.cssSelector = cssSelector;
    }

    public void setFragmentId(int fragmentID) {
        this.fragmentId = fragmentID;
    }

    public void setInstalledVersionCode(String installedVersionCode) {
        this.installedVersionCode = installedVersionCode;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setRelatedId(String releatedId) {
        this.relatedId = releatedId;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setTabStyle(TabType tabStyle) {
        this.tabStyle = tabStyle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
