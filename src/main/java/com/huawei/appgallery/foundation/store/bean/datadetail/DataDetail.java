/*
 * One record of a data-detail listing, filled from the network payload and read through plain
 * getters and setters; no method here derives or checks a value.
 */
package com.huawei.appgallery.foundation.store.bean.datadetail;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import java.util.Date;

/**
 * There is no constructor and no default value, so every field starts as null.
 */
public class DataDetail extends JsonBean {
    /**
     * ID
     */
    @NetworkTransmission
    private String detailId;
    @NetworkTransmission
    private String orderCountDesc;
    /**
     * 图标
     */
    @NetworkTransmission
    private String icon;
    /**
     * Stored as a string, next to the separate orderCountDesc text; no code here keeps the two
     * consistent.
     */
    @NetworkTransmission
    private String orderCount;

    /**
     * 应用包名
     */
    @NetworkTransmission
    private String pkgName;

    /**
     * Boxed Integer fields such as this one are null when missing from the payload, so unboxing
     * one to int without a check throws NullPointerException.
     */
    @NetworkTransmission
    private Integer adaptFlag;

    /**
     * 应用ID
     */
    @NetworkTransmission
    private String appId;

    @NetworkTransmission
    private String appName;

    /**
     * app服务类型
     */
    @NetworkTransmission
    private Integer appServiceType;

    @NetworkTransmission
    private Integer ctype;

    /**
     * Held apart from pkgName; each has its own getter and setter and neither setter touches the
     * other.
     */
    @NetworkTransmission
    private String packageName;
    /**
     * Independent of ctype; nothing here keeps the two in step.
     */
    @NetworkTransmission
    private Integer realCtype;

    @NetworkTransmission
    private Integer state;
    /**
     * A raw string, unlike userOrderDate, which is a java.util.Date; no conversion happens between
     * them.
     */
    @NetworkTransmission
    private String startTime;
    /**
     * The getter returns and the setter stores the same Date object, so a caller that mutates it
     * also changes this record.
     */
    @NetworkTransmission
    private Date userOrderDate;

    public Integer getAdaptFlag() {
        return adaptFlag;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public Integer getAppServiceType() {
        return appServiceType;
    }

    public Integer getCtype() {
        return ctype;
    }

    public String getDetailId() {
        return detailId;
    }


    public String getIcon() {
        return icon;
    }


    public String getOrderCount() {
        return orderCount;
    }

    public String getOrderCountDesc() {
        return orderCountDesc;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public Integer getRealCtype() {
        return realCtype;
    }

    public String getStartTime() {
        return startTime;
    }

    public Integer getState() {
        return state;
    }

    public Date getUserOrderDate() {
        return userOrderDate;
    }

    public void setAdaptFlag(Integer adaptFlag) {
        this.adaptFlag = adaptFlag;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppServiceType(Integer appServiceType) {
        this.appServiceType = appServiceType;
    }

    public void setCtype(Integer ctype) {
        this.ctype = ctype;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public void setOrderCountDesc(String orderCountDesc) {
        this.orderCountDesc = orderCountDesc;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setRealCtype(Integer realCtype) {
        this.realCtype = realCtype;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setUserOrderDate(Date userOrderDate) {
        this.userOrderDate = userOrderDate;
    }
}
