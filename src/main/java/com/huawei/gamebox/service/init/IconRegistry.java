/*
 * Registers with IconResources a one-entry map from the key "gamebox_icon_app" to the icon_app
 * drawable; each registerIcons call builds a new map.
 */
package com.huawei.gamebox.service.init;

import com.huawei.gamebox.IconResources;
import com.tortetia.litegames.R;

import java.util.HashMap;

public final class IconRegistry {
    private IconRegistry() {
    }

    private static HashMap<String, Integer> buildIconMap() {
        HashMap<String, Integer> map = new HashMap<>();
        map.put(IconNames.iconAppName, R.drawable.icon_app);
        return map;
    }

    public static void registerIcons() {
        IconResources.register(buildIconMap());
    }

    public interface IconNames {
        String iconAppName = "gamebox_icon_app";
    }
}
