/*
 * Groups a list of GiftData with a more-link string, a NoticeInfo and an int total. The list is
 * stored and returned by reference, so edits made on either side show on the other, and total is
 * never tied to the list size.
 */
package com.huawei.quickgame.welfare.h5page.bean;

import java.util.List;

public class DailyGift {
    private List<GiftData> dataList;

    private String moreUrl;

    private NoticeInfo noticeInfo;

    private int total;

    public List<GiftData> getDataList() {
        return dataList;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public NoticeInfo getNoticeInfo() {
        return noticeInfo;
    }

    public int getTotal() {
        return total;
    }

    public void setDataList(List<GiftData> dataList) {
        this.dataList = dataList;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public void setNoticeInfo(NoticeInfo noticeInfo) {
        this.noticeInfo = noticeInfo;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
