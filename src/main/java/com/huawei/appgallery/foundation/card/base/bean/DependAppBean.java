/*
 * Describes one app that a card depends on, and copies its fields into a new AppInfoBean or
 * BaseDistCardBean so the dependency can be handled like a standalone app. Some fields are public
 * and the rest private, and both converters read the fields directly.
 */
package com.huawei.appgallery.foundation.card.base.bean;

import androidx.annotation.NonNull;

import com.huawei.appgallery.jsonkit.api.JsonBean;

import java.io.Serializable;

public class DependAppBean extends JsonBean implements Serializable {

    private static final long serialVersionUID = 3323800178257890527L;

    /**
     * versionCode_ is a String while minVersionCode_ is an int, so comparing the two needs
     * parsing.
     */
    public String versionCode_; // 版本号
    public String name_; // 应用名称
    public int minVersionCode_; // 兼容的最小版本号

    public String package_; // 包名
    public int packingType_;
    private long size_; // 下载包大小
    private String appId_;
    private String downUrl_;
    private String icon_;
    private int maple_ = 0;
    private String sha256_;
    private String detailId_;

    public String getAppId() {
        return appId_;
    }

    public void setAppId(String appId_) {
        this.appId_ = appId_;
    }

    public String getPackage() {
        return package_;
    }

    public void setPackage(String package_) {
        this.package_ = package_;
    }

    /**
     * Returns a new empty instance; nothing from this bean is copied into it.
     */
    public DependAppBean creatDependsBean() {
        return new DependAppBean();
    }

    public String getSha256() {
        return sha256_;
    }

    public void setSha256(String sha256_) {
        this.sha256_ = sha256_;
    }

    /**
     * Builds a new AppInfoBean on each call; size_ is turned into a String by concatenation, so
     * 1024 becomes "1024" and an unset size becomes "0".
     */
    @NonNull
    public AppInfoBean toAppInfoBean() {
        AppInfoBean appInfoBean = new AppInfoBean();
        appInfoBean.setAppId_(appId_);
        appInfoBean.setName_(name_);
        appInfoBean.setDetailId_(detailId_);
        appInfoBean.setDownurl_(downUrl_);
        appInfoBean.setSha256_(sha256_);
        appInfoBean.setPackage_(package_);
        appInfoBean.setSize_(size_ + "");
        appInfoBean.setIcon_(icon_);
        appInfoBean.setDetailId_(detailId_);
        appInfoBean.setVersionCode_(versionCode_);
        appInfoBean.setMaple_(maple_);
        appInfoBean.setPackingType_(packingType_);
        return appInfoBean;
    }

    /**
     * Copies the same fields as toAppInfoBean but keeps size_ as a long; neither converter copies
     * minVersionCode_.
     */
    public BaseDistCardBean toBaseCardBean() {
        BaseDistCardBean baseDistCardBean = new BaseDistCardBean();
        baseDistCardBean.setAppid_(appId_);
        baseDistCardBean.setName_(name_);
        baseDistCardBean.setDetailId_(detailId_);
        baseDistCardBean.setDownurl_(downUrl_);
        baseDistCardBean.setSha256_(sha256_);
        baseDistCardBean.setPackage_(package_);
        baseDistCardBean.setSize_(size_);
        baseDistCardBean.setIcon_(icon_);
        baseDistCardBean.setDetailId_(detailId_);
        baseDistCardBean.setVersionCode_(versionCode_);
        baseDistCardBean.setMaple_(maple_);
        baseDistCardBean.setPackingType_(packingType_);
        return baseDistCardBean;
    }
}
