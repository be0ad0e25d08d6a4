/*
 * Data for one course item in a horizontal card: an id, an image URL, a free flag and a
 * participant count, each kept by plain accessors.
 */
package com.huawei.appmarket.service.store.awk.bean;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;

public class HorizontalCourseItemCardBean extends NormalCardBean {
    private static final long serialVersionUID = -7512213327900741820L;

    /**
     * Named values for the free flag. setFree accepts any int unchecked, and the unset default 0
     * equals COURSE_NOT_FREE.
     */
    public static final int COURSE_FREE = 1;
    public static final int COURSE_NOT_FREE = 0;

    private String id_;
    private String imageUrl_;
    private int isFree_;
    private long participants_;

    public void setFree(int isFree) {
        this.isFree_ = isFree;
    }

    public String getId() {
        return id_;
    }

    public String getImageUrl() {
        return imageUrl_;
    }

    public int getFree() {
        return isFree_;
    }

    public long getParticipants() {
        return participants_;
    }

    public void setParticipants(long participants) {
        this.participants_ = participants;
    }

    public void setId(String id) {
        this.id_ = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl_ = imageUrl;
    }

}
