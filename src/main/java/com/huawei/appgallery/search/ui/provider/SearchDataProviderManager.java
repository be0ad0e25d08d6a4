/*
 * Keeps one CardDataProvider per key of type T in a HashMap, so each card type shares a single
 * provider that can be shown repeatedly.
 */
package com.huawei.appgallery.search.ui.provider;

import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 存储数据信息：同样类型cardItem始终只需要一个数据，可重复显示，用HashMap即可。
 * 根据type获取数据实体。
 */
public class SearchDataProviderManager<T> {
    /**
     * 根据资源Id保存对象实体的Map
     */
    private Map<T, CardDataProvider> dpMap;

    public SearchDataProviderManager() {
        this.dpMap = new HashMap<>();
    }

    public CardDataProvider addProvider(T type, CardDataProvider dataProvider) {
        // A duplicate key replaces the old entry and returns the previous provider; otherwise
        // null.
        return dpMap.put(type, dataProvider);
    }

    public Map<T, CardDataProvider> getDataMap() {
        return dpMap;
    }

    public CardDataProvider getProvider(T type) {
        return dpMap.get(type);
    }

}
