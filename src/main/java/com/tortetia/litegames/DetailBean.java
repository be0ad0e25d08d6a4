/*
 * Mutable data holder describing an app entry together with paging and response fields; each
 * accessor reads or writes one field directly, with no validation, copying or cross-field checks.
 * Several fields, such as flags, remark, summary, signature and retryCount, can be set here but
 * have no getter in this class.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import java.util.List;

/**
 * Has only the implicit no-argument constructor, so every field starts at its default until a
 * setter runs.
 */
public class DetailBean {
    private String appId;
    private String category;
    private String description;
    private String detailUrl;
    private String downloadUrl;
    private String extra;
    private int flags;
    private String iconUrl;
    private String note;
    private String packageName;
    /**
     * Starts at 0; setPageSize accepts any int, including zero or negative values.
     */
    private int pageSize = 0;
    private String remark;
    private String signature;
    private String sortKey;
    private String summary;
    private String tag;
    /**
     * Among these fields only tags, offset and total carry the NetworkTransmission marker.
     */
    @NetworkTransmission
    private List<String> tags;
    private String title;
    /**
     * Starts at 0, like retryCount, and changes only through its setter.
     */
    private int resultCode = 0;
    private int responseType;
    /**
     * count, offset and total are independent ints; nothing here keeps offset plus count within
     * total.
     */
    private int count;
    @NetworkTransmission
    private int offset;
    private int retryCount = 0;
    @NetworkTransmission
    private int total;

    public int getPageSize() {
        return this.pageSize;
    }

    public String getDescription() {
        return this.description;
    }

    public String getDetailUrl() {
        return this.detailUrl;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public int getResponseType() {
        return this.responseType;
    }

    public String getCategory() {
        return this.category;
    }

    public String getAppId() {
        return this.appId;
    }

    public int getCount() {
        return this.count;
    }

    public String getTitle() {
        return this.title;
    }

    public int getTotal() {
        return this.total;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public int getOffset() {
        return this.offset;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    /**
     * Returns the stored list object itself, or null if setTags was never called.
     */
    public List<String> getTags() {
        return this.tags;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResponseType(int responseType) {
        this.responseType = responseType;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getTags.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
