package com.huawei.appmarket.service.settings.bean;

import android.content.Intent;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;

/**
 * Base bean of the setting cards. Besides the card fields it carries the last activity result
 * (request code, result code, data) that SettingsManager.updateCards copies onto every setting
 * card; a request code of -1 means no result.
 */
public class BaseSettingCardBean extends BaseCardBean {
    private static final long serialVersionUID = 1L;

    private int requestCode = -1;

    private int resultCode;

    private transient Intent data;

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public Intent getData() {
        return data;
    }

    public void setData(Intent data) {
        this.data = data;
    }
}
