/*
 * Process-wide singleton holding two string-keyed caches, one for card beans and one for
 * expressions, both backed by locked hash maps.
 */
package com.huawei.quickcard.framework.cache;

import com.huawei.quickcard.framework.bean.QuickCardBean;
import com.huawei.quickcard.watcher.Expression;

public class Caches {
    /**
     * Created eagerly at class load, so every get() returns this same instance.
     */
    private static final Caches INSTANCE = new Caches();

    private final CacheInterface<String, QuickCardBean> cardBeanCache = new CardBeanCache();
    private final CacheInterface<String, Expression> expressionMap = new HashMapCache<>();

    private Caches() {
    }

    public static Caches get() {
        return INSTANCE;
    }

    public CacheInterface<String, QuickCardBean> beans() {
        return cardBeanCache;
    }

    public CacheInterface<String, Expression> expressions() {
        return expressionMap;
    }
}
