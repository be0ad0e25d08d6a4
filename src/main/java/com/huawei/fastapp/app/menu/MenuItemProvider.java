/*
 * Supplies the recommended menu items for a given context.
 */
package com.huawei.fastapp.app.menu;

import android.content.Context;

import java.util.List;

/**
 * 菜单列表信息单独提供
 */
public interface MenuItemProvider {
    List<RecommendItem> getMenuItems(Context context);
}
