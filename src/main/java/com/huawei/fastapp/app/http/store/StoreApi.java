/*
 * Declares the two store endpoints as form-encoded POSTs relative to the rest client's base URL.
 * In both, the first map is sent as request headers and the second as form fields.
 */
package com.huawei.fastapp.app.http.store;

import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.network.restclient.anno.FieldMap;
import com.huawei.hms.network.restclient.anno.FormUrlEncoded;
import com.huawei.hms.network.restclient.anno.HeaderMap;
import com.huawei.hms.network.restclient.anno.POST;

import java.util.Map;

public interface StoreApi {

    @FormUrlEncoded
    @POST("tlsApis")
    Submit<ResponseBody> postTls(@HeaderMap Map<String, String> extraParams,
                                 @FieldMap Map<String, String> parameters);

    @FormUrlEncoded
    @POST("clientApi")
    Submit<ResponseBody> postClient(@HeaderMap Map<String, String> extraParams,
                                    @FieldMap Map<String, String> parameters);
}
