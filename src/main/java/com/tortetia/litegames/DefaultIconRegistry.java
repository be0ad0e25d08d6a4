package com.tortetia.litegames;

import com.huawei.appmarket.support.imagecache.PresetResource;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects the placeholder icons that modules register under their own keys and hands the whole
 * set to PresetResource, so a later registration keeps the earlier ones.
 */
public final class DefaultIconRegistry {
    private static final HashMap<String, Integer> ICONS = new HashMap<>();

    private DefaultIconRegistry() {
    }

    /**
     * Adds the icons (key to drawable id); a key already registered takes the new id.
     */
    public static synchronized void registerIcons(Map<String, Integer> icons) {
        if (icons != null) {
            ICONS.putAll(icons);
        }
        PresetResource.init(new HashMap<>(ICONS));
    }
}
