/*
 * Response bean for the app stream request, holding the total page count, the next page number and
 * the list of app info entries.
 */
package com.huawei.fastapp.app.favorite.bean;

import com.huawei.appgallery.foundation.card.base.bean.AppInfoBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

import java.util.List;

/**
 * Resp
 */
public class AppStreamResp extends BaseResponseBean {
    @NetworkTransmission
    public int totalPages;
    @NetworkTransmission
    public int nextPage;

    @NetworkTransmission
    public List<AppInfoBean> list;
}
