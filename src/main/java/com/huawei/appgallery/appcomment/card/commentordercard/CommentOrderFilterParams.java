/*
 * Carries the user's filter and sort selection as a serializable value, so it can travel as an
 * intent extra from the order card to broadcast receivers.
 */
package com.huawei.appgallery.appcomment.card.commentordercard;

import java.io.Serializable;

public class CommentOrderFilterParams implements Serializable {

    /**
     * A fixed serialVersionUID keeps deserialization from failing on a class-change mismatch
     * between the sender and receivers of this class.
     */
    private static final long serialVersionUID = -4556614515719845097L;
    private int filterStar;//筛选条件：星级

    public int getFilterStar() {
        return filterStar;
    }

    public int getFilterType() {
        return filterType;
    }

    public int getSortType() {
        return sortType;
    }

    public String getTag() {
        return tag;
    }

    public void setFilterStar(int filterStar) {
        this.filterStar = filterStar;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The remaining fields sit after the accessors. Unset ints default to 0 and the tag defaults
     * to null.
     */
    private int filterType;//筛选条件：筛选类型
    private int sortType;//排序条件：排序类型
    private String tag;//标签
}
