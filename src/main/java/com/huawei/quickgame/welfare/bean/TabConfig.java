/*
 * Holds one tab's name, its order and a visibility value. Visibility is an int rather than a
 * boolean, so its values are whatever the source supplies, and it defaults to 0.
 */
package com.huawei.quickgame.welfare.bean;

public class TabConfig {
    private String tabName;
    private int order;
    private int visible;

    public int getOrder() {
        return order;
    }

    public String getTabName() {
        return tabName;
    }

    public int getVisible() {
        return visible;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
