// Stand-in for the HMS network kit's Interceptor: sees each request of a HttpClient on its way
// out and may change it or its response.
package com.huawei.hms.network.httpclient;

import java.io.IOException;

public abstract class Interceptor {
    public abstract Response<ResponseBody> intercept(Chain chain) throws IOException;

    /** The request going through and the rest of the interceptors after this one. */
    public interface Chain {
        Request request();

        Response<ResponseBody> proceed(Request request) throws IOException;
    }
}
