package com.tortetia.litegames;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

/**
 * Process-wide cache of four resource strings. clear() drops them, so each getter reloads on its
 * next call.
 */
public class ResourceStrings {
    private static ResourceStrings instance = null;

    private String downloadText;
    private String installText;
    private String failText;
    private String successText;

    /**
     * Lazy singleton. synchronized ensures only one instance is created across threads.
     */
    public static synchronized ResourceStrings getInstance() {
        if (instance == null) {
            instance = new ResourceStrings();
        }
        return instance;
    }

    public void clear() {
        downloadText = null;
        installText = null;
        failText = null;
        successText = null;
    }

    public String getDownloadText() {
        // The string is loaded on the first call, or again after clear() or while the cached value
        // is empty.
        if (StringUtils.isEmpty(successText)) {
            successText = ApplicationWrapper.c().a().getString(com.huawei.appmarket.hiappbase.k.a);
        }
        return successText;
    }

    public String getInstallText() {
        if (StringUtils.isEmpty(downloadText)) {
            downloadText = ApplicationWrapper.c().a().getString(com.huawei.appmarket.hiappbase.k.c);
        }
        return downloadText;
    }

    public String getFailText() {
        if (StringUtils.isEmpty(installText)) {
            installText = ApplicationWrapper.c().a().getString(com.huawei.appmarket.hiappbase.k.d);
        }
        return installText;
    }

    public String getSuccessText() {
        if (StringUtils.isEmpty(failText)) {
            failText = ApplicationWrapper.c().a().getString(com.huawei.appmarket.hiappbase.k.g);
        }
        return failText;
    }
}
