/*
 * Holds the data for an update-notes card: name, version, notes text, update time in epoch
 * milliseconds, and folding settings. filter asks the PackageListService from InterfaceBusManager
 * whether the bean's package is installed, and returns that answer. DetailUpdateCard reads these
 * values when it binds. DetailUpdateInstalledBean keeps all the fields and inverts the filter
 * result.
 */
package com.huawei.appgallery.detail.detailbase.card.detailupdatecard;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.tortetia.litegames.PackageListService;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

public class DetailUpdateBean extends BaseDistCardBean {

    private static final long serialVersionUID = 6623849473238408822L;
    private String name_ = "";
    private String version_ = "";
    private String content_ = "";
    /**
     * Zero means there is no update time; the card shows a date only when this value is above
     * zero.
     */
    private long updateTime_ = 0;

    private boolean isFolding = true;
    /**
     * Number of lines the notes text is cut to while folded; it is applied only when isFolding is
     * true.
     */
    private int bodyMaxLine_ = 2;

    @Override
    public boolean filter(int phase) {

        // Without a package name there is nothing to look up, so the result is false.
        if (TextUtils.isEmpty(getPackage_())) {
            return false;
        }

        PackageListService appUpgradeApi = InterfaceBusManager.callMethod(PackageListService.class);
        return appUpgradeApi.isInstalled(getPackage_());
    }

    public int getBodyMaxLine_() {
        return bodyMaxLine_;
    }

    public String getContent_() {
        return content_;
    }

    @Override
    public String getName_() {
        return name_;
    }

    public long getUpdateTime_() {
        return updateTime_;
    }

    public String getVersion_() {
        return version_;
    }

    public boolean isFolding() {
        return isFolding;
    }

    public void setBodyMaxLine_(int bodyMaxLine_) {
        this.bodyMaxLine_ = bodyMaxLine_;
    }

    public void setContent_(String content_) {
        this.content_ = content_;
    }

    public void setFolding(boolean folding) {
        isFolding = folding;
    }

    @Override
    public void setName_(String name_) {
        this.name_ = name_;
    }

    public void setUpdateTime_(long updateTime_) {
        this.updateTime_ = updateTime_;
    }

    public void setVersion_(String version_) {
        this.version_ = version_;
    }
}
