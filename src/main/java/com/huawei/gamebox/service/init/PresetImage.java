/*
 * Registers the app's preset drawables with PresetResource: init builds a map from default-type
 * keys to drawable resource ids and passes it over in one call.
 */
package com.huawei.gamebox.service.init;

import com.huawei.appmarket.support.imagecache.PresetResource;
import com.tortetia.litegames.R;

import java.util.HashMap;

/**
 * default image
 *
 */
public final class PresetImage {
    private PresetImage() {
    }

    /**
     * default image type
     *
     */
    public interface DefaultType {
        /**
         * 应用图标
         */
        String ICON_APP = "gamebox_icon_app";
    }

    /**
     * A new map is built on each call, holding only the app-icon entry.
     */
    private static HashMap<String, Integer> createResourceMap() {
        HashMap<String, Integer> resourceMap = new HashMap<>();
        resourceMap.put(DefaultType.ICON_APP, R.drawable.icon_app);
        return resourceMap;
    }

    /**
     * init
     */
    public static void init() {
        PresetResource.init(createResourceMap());
    }
}
