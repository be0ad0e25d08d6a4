package com.huawei.appmarket.service.settings.bean.appsigns;

import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

import java.util.List;

/**
 * The server's answer to a {@link QueryAppSignsReq}: the signatures of the asked packages.
 */
public class QueryAppSignsResp extends BaseResponseBean {
    private List<AppSign> list_;

    public List<AppSign> getList_() {
        return list_;
    }

    public void setList_(List<AppSign> list) {
        this.list_ = list;
    }
}
