/*
 * Groups a VoucherData list with an exchange link, a more-link, a NoticeInfo, a ResourceSum and an
 * int total.
 */
package com.huawei.quickgame.welfare.h5page.bean;

import java.util.List;

public class VoucherTask {
    /**
     * The list is kept and returned by reference, not copied, so later changes to it by the
     * setter's caller are seen through getDataList.
     */
    private List<VoucherData> dataList;

    private String exChangeUrl;

    private String moreUrl;

    private NoticeInfo noticeInfo;

    private ResourceSum resourceSum;

    /**
     * total is stored separately and is not kept equal to the dataList size; a three-entry list
     * with total unset still reports 0.
     */
    private int total;

    public List<VoucherData> getDataList() {
        return dataList;
    }

    public String getExChangeUrl() {
        return exChangeUrl;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public NoticeInfo getNoticeInfo() {
        return noticeInfo;
    }

    public ResourceSum getResourceSum() {
        return resourceSum;
    }

    public int getTotal() {
        return total;
    }

    public void setDataList(List<VoucherData> dataList) {
        this.dataList = dataList;
    }

    public void setExChangeUrl(String exChangeUrl) {
        this.exChangeUrl = exChangeUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public void setNoticeInfo(NoticeInfo noticeInfo) {
        this.noticeInfo = noticeInfo;
    }

    public void setResourceSum(ResourceSum resourceSum) {
        this.resourceSum = resourceSum;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
