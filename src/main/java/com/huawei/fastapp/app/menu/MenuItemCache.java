/*
 * Process-wide singleton that holds the recommended menu items in one shared list.
 */
package com.huawei.fastapp.app.menu;

import java.util.ArrayList;
import java.util.List;

public class MenuItemCache {
    private List<RecommendItem> menuItems;
    private static final MenuItemCache instance = new MenuItemCache();

    private MenuItemCache() {
        menuItems = new ArrayList<>();
    }

    public static MenuItemCache getInstance() {
        return instance;
    }

    public List<RecommendItem> getMenuItems() {
        return menuItems;
    }

    /**
     * Replaces the contents in place: the list is cleared, then only RecommendItem entries are
     * kept and any other objects are dropped. Lists already returned by getMenuItems see the
     * change.
     */
    public void updateMenuItems(List<Object> menuItems) {
        this.menuItems.clear();
        for (Object item : menuItems) {
            if (item instanceof RecommendItem) {
                this.menuItems.add((RecommendItem) item);
            }
        }
    }
}
