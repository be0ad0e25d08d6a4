package com.tortetia.litegames;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.fastapp.app.config.AppServerConfig;
import com.huawei.fastapp.utils.ServerConfigReader;

/**
 * Menu switches set by the server config asset: "menuMoveDisabled" keeps the floating menu in
 * place whatever the page asked for, and "tintStyle" makes the dark menu recolour its icons
 * instead of swapping its backgrounds. Each is read once, on first use; a missing key is false.
 */
public final class ServerConfig3 {
    public static final ServerConfig3 INSTANCE = new ServerConfig3();

    private static final String KEY_MENU_MOVE_DISABLED = "menuMoveDisabled";

    private static final String KEY_TINT_STYLE = "tintStyle";

    private Boolean menuMoveDisabled;

    private Boolean tintStyle;

    private ServerConfig3() {
    }

    public synchronized boolean isMenuMoveDisabled() {
        if (menuMoveDisabled == null) {
            menuMoveDisabled = read(KEY_MENU_MOVE_DISABLED);
        }
        return menuMoveDisabled;
    }

    public synchronized boolean isTintStyle() {
        if (tintStyle == null) {
            tintStyle = read(KEY_TINT_STYLE);
        }
        return tintStyle;
    }

    private static boolean read(String key) {
        return Boolean.parseBoolean(ServerConfigReader.readAssetValue(
            ApplicationWrapper.getInstance().getContext(), AppServerConfig.CONFIG_FILE_NAME, key));
    }
}
