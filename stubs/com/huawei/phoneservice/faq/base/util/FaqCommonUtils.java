// Stand-in for the FAQ/feedback SDK's FaqCommonUtils: collection checks.
package com.huawei.phoneservice.faq.base.util;

import java.util.Collection;

public final class FaqCommonUtils {
    private FaqCommonUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
