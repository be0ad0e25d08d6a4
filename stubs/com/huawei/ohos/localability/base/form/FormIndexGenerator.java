// Stand-in for the HarmonyOS device framework's FormIndexGenerator (ohos local ability SDK): a
// unique display index for each form a host adds (0 is never given out).
package com.huawei.ohos.localability.base.form;

import java.util.concurrent.atomic.AtomicLong;

public final class FormIndexGenerator {
    private static final AtomicLong LAST = new AtomicLong(0L);

    private FormIndexGenerator() {
    }

    public static long next() {
        return LAST.incrementAndGet();
    }
}
