package com.huawei.appgallery.usercenter.personal.api;

public class CardRefreshInfo {
    private String title;
    /**
     * Defaults to 0 when setIndex is never called.
     */
    private int index = 0;
    /**
     * Boxed Booleans stay null until set, so a caller can tell "not set" apart from false. Check
     * for null before unboxing, or it throws.
     */
    private Boolean expanded;
    private Boolean visible;
    private Boolean selected;

    /**
     * 获取卡片标题
     * @return String 标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * 获取卡片index
     * @return int 位置信息
     */
    public int getIndex() {
        return index;
    }

    /**
     * 获取是否展开
     * @return boolean 是否展开
     */
    public Boolean getExpanded() {
        return expanded;
    }

    /**
     * 获取是否可见
     * @return boolean 是否可见
     */
    public Boolean getVisible() {
        return visible;
    }

    /**
     * 是否选中
     * @return boolean 是否选中
     */
    public Boolean getSelected() {
        return selected;
    }

    /**
     * 设置卡片标题
     * @param title 卡片标题
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 设置卡片index
     * @param index 卡片index
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * 设置是否展开
     * @param expanded 是否展开
     */
    public void setExpanded(Boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * 设置是否可见
     * @param visible 是否可见
     */
    public void setVisible(Boolean visible) {
        this.visible = visible;
    }
}
