/*
 * Registers one default icon, keyed "default_hot_icon", with DefaultIconRegistry.
 */
package com.huawei.appgallery.search.ui;

import com.tortetia.litegames.DefaultIconRegistry;
import com.tortetia.litegames.SearchDrawables;

import java.util.HashMap;

public class SearchDefaultIcons {

    private static HashMap<String, Integer> buildDefaultIconMap() {
        HashMap<String, Integer> icons = new HashMap<>();

        icons.put("default_hot_icon", SearchDrawables.defaultHotIcon);
        return icons;
    }

    /**
     * Builds a fresh map on each call and passes it to the registry.
     */
    static void initDefaultIcons() {
        DefaultIconRegistry.registerIcons(buildDefaultIconMap());
    }
}
