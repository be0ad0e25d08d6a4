package com.huawei.quickcard.cardmanager.http;

import android.content.Context;

import java.io.IOException;

/**
 * HTTP client of the card manager, handed in by the host through ManagerHttpClientUtil.setHttpClient.
 */
public interface ManagerHttpClient {
    /**
     * Sends the request and waits for its response.
     *
     * @param context context
     * @param request request
     * @return response
     * @throws IOException when the request fails
     */
    ManagerHttpResponse request(Context context, ManagerHttpRequest request) throws IOException;
}
