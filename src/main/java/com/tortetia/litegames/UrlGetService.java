/*
 * Declares a GET call on the REST client, with the full target URL passed on each call through
 * @Url. The returned Submit must be executed to send the request and read the raw body.
 */
package com.tortetia.litegames;

import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.network.restclient.anno.GET;
import com.huawei.hms.network.restclient.anno.Url;

/**
 * Interface for processing Http Get request.
 */
public interface UrlGetService {
  @GET
  Submit<ResponseBody> get(@Url String url);
}
