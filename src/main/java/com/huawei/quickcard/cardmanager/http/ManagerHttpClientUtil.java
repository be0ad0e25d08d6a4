package com.huawei.quickcard.cardmanager.http;

import android.content.Context;

import com.huawei.quickcard.cardmanager.log.ManagerLogUtil;

import java.io.IOException;

/**
 * The util of ManagerHttpClient,used to set client and request.
 */
public class ManagerHttpClientUtil {
    /**
     * One client for the whole process, set through setHttpClient.
     */
    private static ManagerHttpClient client;

    /**
     * request data.
     *
     * @param context context
     * @param request request
     * @return response
     * @throws IOException exception
     */
    public static ManagerHttpResponse request(Context context, ManagerHttpRequest request)
            throws IOException {
        // With no client, this returns null instead of throwing, so callers must check the
        // response for null.
        if (client == null) {
            ManagerLogUtil.w("CardHttpClientUtil does not set httpClient");
            return null;
        }
        return client.request(context, request);
    }

    /**
     * set the managerHttpClient.
     *
     * @param client the client
     */
    public static void setHttpClient(ManagerHttpClient client) {
        // Passing null makes every later request return null.
        ManagerHttpClientUtil.client = client;
    }
}
