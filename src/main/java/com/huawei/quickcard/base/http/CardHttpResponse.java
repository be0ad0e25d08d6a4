package com.huawei.quickcard.base.http;

import androidx.annotation.NonNull;

import com.huawei.quickcard.base.annotation.DoNotShrink;
import com.tortetia.litegames.HttpStatusUtils;

import java.io.IOException;
import java.util.Map;

/**
 * Http response that a {@link CardHttpClient} returns.
 *
 */
@DoNotShrink
public interface CardHttpResponse {
    int getCode();

    Map<String, Object> getHeaders();

    String getMessage();

    /**
     * Response body.
     *
     * @return body
     * @throws IOException when the body cannot be read
     */
    @NonNull
    String getResponse() throws IOException;

    /**
     * A 2xx status code counts as success.
     */
    default boolean isSuccessful() {
        return HttpStatusUtils.isSuccessful(this);
    }
}
