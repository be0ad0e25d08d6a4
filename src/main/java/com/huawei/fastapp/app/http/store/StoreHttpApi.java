/*
 * Declares two form-encoded POST endpoints for the HMS rest client. Each call sends the given map
 * as request headers and the field map as a URL-encoded form body, returning a Submit whose
 * ResponseBody the caller reads.
 */
package com.huawei.fastapp.app.http.store;

import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.network.restclient.anno.FieldMap;
import com.huawei.hms.network.restclient.anno.FormUrlEncoded;
import com.huawei.hms.network.restclient.anno.HeaderMap;
import com.huawei.hms.network.restclient.anno.POST;

import java.util.Map;

public interface StoreHttpApi {

    /**
     * The endpoint path has no leading slash, so it is resolved against the base URL the client is
     * built with.
     */
    @FormUrlEncoded
    @POST("tlsApis")
    Submit<ResponseBody> postTlsApi(@HeaderMap Map<String, String> headers,
                                    @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("clientApi")
    Submit<ResponseBody> postClientApi(@HeaderMap Map<String, String> headers,
                                       @FieldMap Map<String, String> fields);
}
