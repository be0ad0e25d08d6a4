/*
 * Serializable value object carrying one comment filter choice (tag, filter type, sort type, star
 * count and a label flag), written and read only through plain accessors with no checks.
 */
package com.huawei.appgallery.appcomment.card.commentordercard;

import java.io.Serializable;

public class CommentFilterBean implements Serializable {
    /**
     * A fixed value lets Java serialization accept streams written by this class for as long as
     * this number stays the same.
     */
    private static final long serialVersionUID = -4556614515719845097L;

    /**
     * 是否为标签操作
     */
    private boolean labelIsExpand;
    /**
     * The tag is null until set, and the int fields below default to 0, which this class cannot
     * tell apart from an explicitly set 0.
     */
    private String tag;
    private int filterType;
    private int sortType;
    private int stars;

    public boolean isLabelIsExpand() {
        return labelIsExpand;
    }

    public void setLabelIsExpand(boolean labelIsExpand) {
        this.labelIsExpand = labelIsExpand;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }
}
