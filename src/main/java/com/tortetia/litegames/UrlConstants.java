package com.tortetia.litegames;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.fastapp.app.config.AppServerConfig;
import com.huawei.fastapp.utils.ServerConfigReader;

/**
 * Base addresses of the user agreement and privacy statement pages. They are settings of the
 * build, read once from the server config asset under "protocolUrl" and "privacyUrl"; each is ""
 * when the setting is missing.
 */
public final class UrlConstants {
    public static final String PROTOCOL_URL = read("protocolUrl");

    public static final String PRIVACY_URL = read("privacyUrl");

    private UrlConstants() {
    }

    private static String read(String key) {
        return ServerConfigReader.readAssetValue(ApplicationWrapper.getInstance().getContext(),
            AppServerConfig.CONFIG_FILE_NAME, key);
    }
}
