// Stand-in for the HMS network kit's GsonConverterFactory: turns a RestClient method's @Body
// argument into a JSON request body with Gson.
package com.huawei.hms.network.restclient.converter.gson;

import com.google.gson.Gson;
import com.huawei.hms.network.base.common.RequestBodyProviders;
import com.huawei.hms.network.httpclient.RequestBody;

public final class GsonConverterFactory {
    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static GsonConverterFactory create() {
        return new GsonConverterFactory(new Gson());
    }

    public RequestBody toRequestBody(Object value) {
        return RequestBodyProviders.create("application/json; charset=UTF-8", gson.toJson(value));
    }
}
