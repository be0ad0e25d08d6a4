/*
 * Process-wide singleton holding the hot-service recommendation list. updateList refills it from
 * an untyped list and getBeans hands out that same list to readers.
 */
package com.huawei.fastapp.app.menu;

import java.util.ArrayList;
import java.util.List;

/**
 * 热服列表
 */
public class MenuHotServiceDataRepository {

    private List<WidgetRecommendBean> beans;

    private MenuHotServiceDataRepository() {
        beans = new ArrayList<>();
    }

    private static final MenuHotServiceDataRepository INSTANCE =
            new MenuHotServiceDataRepository();

    public static MenuHotServiceDataRepository getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the live list, not a copy, so later updateList calls change what earlier callers
     * hold.
     */
    public List<WidgetRecommendBean> getBeans() {
        return beans;
    }

    /**
     * 更新列表
     */
    public void updateList(List<Object> beanList) {
        // Clears before the null check, so passing null empties the list. Entries that are not
        // WidgetRecommendBean are silently dropped.
        beans.clear();
        if (beanList == null) {
            return;
        }
        for (Object item : beanList) {
            if (item instanceof WidgetRecommendBean) {
                beans.add((WidgetRecommendBean) item);
            }
        }
    }
}
