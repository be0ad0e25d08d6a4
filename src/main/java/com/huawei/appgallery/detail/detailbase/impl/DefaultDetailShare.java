package com.huawei.appgallery.detail.detailbase.impl;

import android.content.Context;

import com.huawei.appgallery.detail.detailbase.api.dependent.DetailShareBean;
import com.huawei.appgallery.detail.detailbase.api.dependent.IDetailShare;

/**
 * @ClassName: DefaultDetailShare
 * @Package: com.huawei.appgallery.detail.detailbase.impl
 **/
public class DefaultDetailShare implements IDetailShare {

    /**
     * 设置第一次切入Url浅版H5判断
     *
     * @param url      切入url
     * @param isHarURL 是否浅版H5
     */
    @Override
    public void setFirstCutUrlAndHorizontal(String url, boolean isHarURL) {
        //NA
    }

    /**
     * Always returns an empty account string, never null, because this default has no share
     * account.
     */
    @Override
    public String getShareAccount() {
        return "";
    }

    /**
     * 分享
     *
     * @param context 上下文
     * @param data    DetailShareBean
     */
    @Override
    public void share(Context context, DetailShareBean data) {
        //NA
    }
}
