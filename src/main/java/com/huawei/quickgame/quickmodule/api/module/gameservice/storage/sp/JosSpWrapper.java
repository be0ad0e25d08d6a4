/*
 * Binds the shared preferences wrapper to the fixed app_jos_config file and exposes it as one
 * eagerly created instance.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.storage.sp;

import com.huawei.quickgame.quickmodule.api.module.gameservice.storage.Profile;

public class JosSpWrapper extends SharedPreferencesWrapper {
    private static final JosSpWrapper JOS_SP_WRAPPER = new JosSpWrapper();

    public static JosSpWrapper get() {
        return JOS_SP_WRAPPER;
    }

    private JosSpWrapper() {
        super(Profile.SpFileName.SP_APP_JOS_CONFIG);
    }

    /**
     * Only delegates to the superclass removal of a single key.
     */
    @Override // com.huawei.quickgame.quickmodule.api.module.gameservice.storage.sp.SharedPreferencesWrapper
    public void remove(String key) {
        super.remove(key);
    }
}
