package com.huawei.quickgame.quickmodule.api.module.gameservice.impl.request;

import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.network.restclient.anno.FieldMap;
import com.huawei.hms.network.restclient.anno.FormUrlEncoded;
import com.huawei.hms.network.restclient.anno.HeaderMap;
import com.huawei.hms.network.restclient.anno.POST;

import java.util.Map;

/**
 * JGW service interface
 */
public interface JGWService {
    /**
     * jgwApi
     * @param headers HEADERS
     * @param data 数据
     * @return Submit<ResponseBody>
     */
    @FormUrlEncoded
    @POST("gbClientApi")
    Submit<ResponseBody> jgwApi(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> data);
}
