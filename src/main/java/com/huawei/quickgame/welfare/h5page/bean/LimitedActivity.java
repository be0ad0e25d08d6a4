/*
 * Groups a list of ActivityData with a more-link string and a NoticeInfo, and unlike DailyGift
 * carries no total. The list is stored and returned by reference, unchanged and possibly null.
 */
package com.huawei.quickgame.welfare.h5page.bean;

import java.util.List;

public class LimitedActivity {
    private List<ActivityData> dataList;

    private String moreUrl;

    private NoticeInfo noticeInfo;

    public List<ActivityData> getDataList() {
        return dataList;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public NoticeInfo getNoticeInfo() {
        return noticeInfo;
    }

    public void setDataList(List<ActivityData> dataList) {
        this.dataList = dataList;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public void setNoticeInfo(NoticeInfo noticeInfo) {
        this.noticeInfo = noticeInfo;
    }
}
