/*
 * Supplies the default hot-word icon to DefaultIconRegistry as a map from string key to drawable
 * id.
 */
package com.huawei.appgallery.search.ui;

import com.tortetia.litegames.DefaultIconRegistry;
import com.tortetia.litegames.SearchResources;

import java.util.HashMap;

public class SearchIconConfig {
    private SearchIconConfig() {
    }

    private static HashMap<String, Integer> buildDefaultIconMap() {
        HashMap<String, Integer> icons = new HashMap<>();
        icons.put("default_hot_icon", SearchResources.drawable.default_hot_icon);
        return icons;
    }

    /**
     * Builds a fresh map on each call before handing it over.
     */
    static void registerDefaultIcons() {
        DefaultIconRegistry.registerIcons(buildDefaultIconMap());
    }

    public interface DefaultIconKeys {
        /**
         * Repeats the literal used in buildDefaultIconMap; nothing links the two, so change both
         * together.
         */
        public static final String defaultHotIconKey = "default_hot_icon";
    }
}
