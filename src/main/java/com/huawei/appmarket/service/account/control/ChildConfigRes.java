package com.huawei.appmarket.service.account.control;

import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

import java.util.List;

/**
 * The server's answer to a {@link ChildConfigReq}: the ids of the modules blocked for child and
 * teenager accounts.
 */
public class ChildConfigRes extends BaseResponseBean {
    private List<String> blockModules_;

    public List<String> getBlockModules() {
        return blockModules_;
    }

    public void setBlockModules(List<String> blockModules) {
        this.blockModules_ = blockModules;
    }
}
