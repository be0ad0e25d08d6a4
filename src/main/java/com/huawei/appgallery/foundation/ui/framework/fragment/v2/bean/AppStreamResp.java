/*
 * Response bean for the app stream request: page count, next page number and this page's app
 * entries, filled from fields marked NetworkTransmission.
 */
package com.huawei.appgallery.foundation.ui.framework.fragment.v2.bean;

import com.huawei.appgallery.foundation.card.base.bean.AppInfoBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

import java.util.List;

public class AppStreamResp extends BaseResponseBean {

    @NetworkTransmission
    public int totalPages;

    @NetworkTransmission
    public int nextPage;

    @NetworkTransmission
    public List<AppInfoBean> list;

}
