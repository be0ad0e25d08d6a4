package com.huawei.gamebox.service.init;

import com.tortetia.litegames.DefaultIconRegistry;
import com.tortetia.litegames.R;

import java.util.HashMap;

/**
 * This class provides interfaces to register the GameBox default icons to the {@link DefaultIconRegistry}.
 */
public final class GameBoxIconRegister {
    private GameBoxIconRegister() {
    }

    private static HashMap<String, Integer> buildIconMap() {
        HashMap<String, Integer> iconMap = new HashMap<String, Integer>();

        // The default icon of minigame.
        iconMap.put("gamebox_icon_app", R.drawable.icon_app);

        return iconMap;
    }

    public static void init() {
        DefaultIconRegistry.registerIcons(buildIconMap());
    }
}
