/*
 * Holds one title/value row for the about grid, plus a highlighted flag that GameDetailAboutCard
 * copies into its view holder to decide whether a tap on the row does anything.
 */
package com.huawei.appgallery.detail.detailbase.card.gamedetailaboutcard;

public class AboutItem {

    private String title;
    private String value;
    private boolean highlighted;

    public String getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
