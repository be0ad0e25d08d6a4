/*
 * Reply to the stream request: a list of app entries plus totalPages and nextPage, which the
 * caller uses to ask for further pages.
 */
package com.huawei.litegames.service.floatwindow.bean;

import com.huawei.appgallery.foundation.card.base.bean.AppInfoBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

import java.util.List;

public class AppStreamResp extends BaseResponseBean {
    
    @NetworkTransmission
    public List<AppInfoBean> list;
    
    @NetworkTransmission
    public int totalPages;
    
    @NetworkTransmission
    public int nextPage;
}
