/*
 * Callback contract for filling a given ViewGroup with the OOBE card built from a detail response.
 */
package com.huawei.appgallery.detail.detailservice.api;

import android.view.ViewGroup;

import com.huawei.appgallery.foundation.store.bean.detail.DetailResponse;

public interface IBindOobeCardView {
    /**
     * OOBE场景，绑定详情页OOBE卡片
     */
    public void bindOobeCardView(DetailResponse oobeDetail, ViewGroup viewGroup);
}
