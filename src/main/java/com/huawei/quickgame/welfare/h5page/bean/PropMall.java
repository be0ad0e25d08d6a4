/*
 * Groups a list of PropMallData with two paging fields, a more-link string and a NoticeInfo; the
 * list is stored and returned by reference.
 */
package com.huawei.quickgame.welfare.h5page.bean;

import java.util.List;

public class PropMall {
    private List<PropMallData> dataList;

    /**
     * hasNextPage is an int, not a boolean, so any int is accepted, and it reads 0 when unset.
     */
    private int hasNextPage;

    private String moreUrl;

    private NoticeInfo noticeInfo;

    /**
     * offset is a string, not a number, and nothing here advances it from the list size or checks
     * it against hasNextPage.
     */
    private String offset;

    public List<PropMallData> getDataList() {
        return dataList;
    }

    public int getHasNextPage() {
        return hasNextPage;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public NoticeInfo getNoticeInfo() {
        return noticeInfo;
    }

    public String getOffset() {
        return offset;
    }

    public void setDataList(List<PropMallData> dataList) {
        this.dataList = dataList;
    }

    public void setHasNextPage(int hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public void setNoticeInfo(NoticeInfo noticeInfo) {
        this.noticeInfo = noticeInfo;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }
}
