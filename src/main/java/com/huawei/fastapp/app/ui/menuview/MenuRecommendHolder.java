/*
 * Process-wide holder for one MenuItemProvider. getRecommendList asks it for menu items and
 * returns a fresh empty list, logging why, when the context or provider is missing.
 */
package com.huawei.fastapp.app.ui.menuview;

import android.content.Context;

import com.huawei.fastapp.app.menu.MenuItemProvider;
import com.huawei.fastapp.app.menu.RecommendItem;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.ArrayList;
import java.util.List;

public class MenuRecommendHolder {
    private static final MenuRecommendHolder INSTANCE = new MenuRecommendHolder();
    private MenuItemProvider recommendProvider;

    private MenuRecommendHolder() {
    }

    public static MenuRecommendHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Its own checks never return null; the provider's result is returned as it is.
     */
    public List<RecommendItem> getRecommendList(Context context) {
        if (context == null) {
            FastLogUtils.eF("MenuViewRecommendHolder", "getWeightRecommendData,context is null");
            return new ArrayList<>();
        }

        if (recommendProvider == null) {
            FastLogUtils.eF("MenuViewRecommendHolder", "getWeightRecommendData,iMenuRecommend is null");
            return new ArrayList<>();
        }

        return recommendProvider.getMenuItems(context);
    }

    /**
     * Replaces any earlier provider; null makes later lookups return empty lists.
     */
    public void setRecommendProvider(MenuItemProvider provider) {
        this.recommendProvider = provider;
    }
}
