package com.huawei.quickcard.base.http;

import com.huawei.quickcard.base.annotation.DoNotShrink;

/**
 * Http request that a {@link CardHttpClient} subclass sends; the host's client reads it.
 *
 */
@DoNotShrink
public interface CardHttpRequest {
}
