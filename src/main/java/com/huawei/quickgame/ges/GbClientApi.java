/*
 * Declares one REST endpoint: a form-encoded POST to gbClientApi, relative to the client's base
 * URL, with headers and fields supplied by the caller.
 */
package com.huawei.quickgame.ges;

import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.network.restclient.anno.FieldMap;
import com.huawei.hms.network.restclient.anno.FormUrlEncoded;
import com.huawei.hms.network.restclient.anno.HeaderMap;
import com.huawei.hms.network.restclient.anno.POST;

import java.util.Map;

public interface GbClientApi {

    /**
     * 以表单方式提交到gbClientApi接口
     */
    @FormUrlEncoded
    @POST("gbClientApi")
    Submit<ResponseBody> callClientApi(
            @HeaderMap Map<String, String> headers,
            @FieldMap Map<String, String> params);

}
