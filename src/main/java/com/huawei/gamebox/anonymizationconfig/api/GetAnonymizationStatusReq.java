package com.huawei.gamebox.anonymizationconfig.api;

import com.huawei.appgallery.forum.base.api.request.JGWHttpsReq;

/**
 * 获取匿名开关请求
 * <p>
 * Carries no fields of its own; the answer is a {@link GetAnonymizationStatusResp}.
 */
public class GetAnonymizationStatusReq extends JGWHttpsReq {
    /**
     * The request's method() returns this name.
     */
    public static final String API_METHOD = "client.jfas.forum.anon.switch.get";

    @Override
    public String method() {
        return API_METHOD;
    }
}
