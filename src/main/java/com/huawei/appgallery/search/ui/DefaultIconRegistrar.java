package com.huawei.appgallery.search.ui;

import com.tortetia.litegames.DefaultIconRegistry;
import com.tortetia.litegames.SearchResources;

import java.util.HashMap;

/**
 * Holds only static members and cannot be instantiated; it registers the search module's default
 * icon keys with DefaultIconRegistry.
 */
public class DefaultIconRegistrar {

    public interface IconKeys {
        String DEFAULT_HOT_ICON = "default_hot_icon";
    }

    private DefaultIconRegistrar() {
    }

    /**
     * Each call registers a newly built map.
     */
    static void registerDefaultIcons() {
        DefaultIconRegistry.registerIcons(createDefaultIconMap());
    }

    private static HashMap<String, Integer> createDefaultIconMap() {
        HashMap<String, Integer> iconMap = new HashMap<>();
        iconMap.put(IconKeys.DEFAULT_HOT_ICON, SearchResources.drawable.ic_default_hot);
        return iconMap;
    }
}
