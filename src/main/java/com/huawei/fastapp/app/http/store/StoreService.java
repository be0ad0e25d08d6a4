/*
 * Declares the REST client calls to the store server. One sends a raw string body to clientApiV2.
 * The rest post form-encoded field maps to clientApi, api or tlsApis, some of them with an extra
 * header map.
 */
package com.huawei.fastapp.app.http.store;

import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.network.restclient.anno.Body;
import com.huawei.hms.network.restclient.anno.FieldMap;
import com.huawei.hms.network.restclient.anno.FormUrlEncoded;
import com.huawei.hms.network.restclient.anno.HeaderMap;
import com.huawei.hms.network.restclient.anno.POST;

import java.util.Map;

public interface StoreService {

    /**
     * Unlike the other calls, the query string is sent as the body itself, with no form encoding.
     */
    @POST("clientApiV2")
    Submit<ResponseBody> postClientApiV2(@HeaderMap Map<String, String> headers, @Body String query);


    @POST("tlsApis")
    @FormUrlEncoded
    Submit<ResponseBody> postTlsApisWithHeaders(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);


    @POST("clientApi")
    @FormUrlEncoded
    Submit<ResponseBody> store10(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);

    /**
     * Same path and form encoding as the overload above, but it takes no header map.
     */
    @POST("clientApi")
    @FormUrlEncoded
    Submit<ResponseBody> store10(@FieldMap Map<String, String> body);

    @POST("api")
    @FormUrlEncoded
    Submit<ResponseBody> postApi(@FieldMap Map<String, String> body);

    @POST("tlsApis")
    @FormUrlEncoded
    Submit<ResponseBody> postTlsApis(@FieldMap Map<String, String> body);
}
