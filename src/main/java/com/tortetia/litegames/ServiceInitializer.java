package com.tortetia.litegames;

import com.huawei.gamebox.service.configs.card.CardInit;
import com.huawei.gamebox.service.configs.card.CardScheme;
import com.huawei.gamebox.service.configs.db.DbInfoConfig;
import com.huawei.gamebox.service.init.PresetImage;
import com.huawei.gamebox.service.store.config.MiniGameResponseConfig;

/**
 * Runs the service configurations of the client once: database version, card and scheme
 * registrations, server response beans and preset images. Both start-up paths call init, so any
 * later call does nothing.
 */
public final class ServiceInitializer {
    private static boolean initialized = false;

    private ServiceInitializer() {
    }

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        AppLogger2.logInfo("ServiceInitializer", "init service configs");
        DbInfoConfig.init();
        CardInit.init();
        CardScheme.init();
        MiniGameResponseConfig.init();
        PresetImage.init();
    }
}
