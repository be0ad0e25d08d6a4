/*
 * Declares the REST client call that posts form-encoded fields, together with caller-supplied
 * headers, to the gbClientApi path under the client's base URL.
 */
package com.huawei.fastapp.app.http.jfs;

import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.network.restclient.anno.FieldMap;
import com.huawei.hms.network.restclient.anno.FormUrlEncoded;
import com.huawei.hms.network.restclient.anno.HeaderMap;
import com.huawei.hms.network.restclient.anno.POST;

import java.util.Map;

public interface JfsService {
    /**
     * gbClientApi 表单请求
     *
     * @param headers 请求头
     * @param body 表单参数
     * @return 请求
     */
    @POST("gbClientApi")
    @FormUrlEncoded
    Submit<ResponseBody> postGbClientApi(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> body);
}
