/*
 * Hands out instance ids as decimal strings, "1", "2" and so on, from one atomic counter shared
 * across threads.
 */
package com.huawei.fastapp.webapp.page;

import java.util.concurrent.atomic.AtomicInteger;

public class WebviewId {
    private static AtomicInteger id = new AtomicInteger(0);

    /**
     * generateInstanceId.
     *
     * @return String
     */
    public static String generateInstanceId() {
        return String.valueOf(id.incrementAndGet()) ;
    }
}
