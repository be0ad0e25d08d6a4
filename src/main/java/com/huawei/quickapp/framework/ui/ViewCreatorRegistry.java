package com.huawei.quickapp.framework.ui;

import java.util.HashMap;
import java.util.Map;

/**
 * View creator registry.
 */
public class ViewCreatorRegistry {
    /**
     * Keyed by viewType(), with no locking.
     */
    private static final Map<String, ViewCreator> VIEW_CREATORS = new HashMap<>();

    /**
     * getViewCreator
     * @param type type
     * @return ViewCreator
     */
    public static ViewCreator getViewCreator(String type) {
        return VIEW_CREATORS.get(type);
    }

    /**
     * registerViewCreator
     * @param creator creator
     */
    public static void registerViewCreator(ViewCreator creator) {
        // A creator with an existing viewType replaces the earlier one. A null creator throws
        // NullPointerException.
        VIEW_CREATORS.put(creator.viewType(), creator);
    }
}
