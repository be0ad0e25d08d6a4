package com.tortetia.litegames;

import com.huawei.quickcard.base.http.CardHttpResponse;

/**
 * HTTP status checks for card responses.
 */
public final class HttpStatusUtils {
    private HttpStatusUtils() {
    }

    /**
     * A response is successful when its status code is in the 2xx range; a null response is not.
     */
    public static boolean isSuccessful(CardHttpResponse response) {
        if (response == null) {
            return false;
        }
        int code = response.getCode();
        return code >= 200 && code < 300;
    }
}
