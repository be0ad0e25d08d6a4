/*
 * Turns the GL extension string into a comma-joined list of codes from GlExtensionCodes, keeps it
 * in memory and persists it under "glExtensions"; loadExtensions prefers memory and falls back to
 * the stored value, or "" if none was saved.
 */
package com.huawei.appgallery.foundation.store.bean.spilt;

import android.text.TextUtils;

import com.huawei.appmarket.support.storage.FlagSharedPref;
import com.tortetia.litegames.JoinUtils;

import java.util.ArrayList;
import java.util.List;

class GlExtensionsCache {

    private static final Object lock = new Object();
    private static String cachedExtensions;

    static void saveExtensions(String extensions) {
        // Null or empty input leaves both the memory copy and the stored value unchanged.
        if (TextUtils.isEmpty(extensions)) {
            return;
        }
        List<String> extensionList = new ArrayList<>();
        // A leading space yields an empty first token, which the check below skips.
        String[] extenArray = extensions.split("\\s+");
        for (int i = 0; i < extenArray.length; i++) {
            if (!TextUtils.isEmpty(extenArray[i])) {
                extensionList.add(GlExtensionCodes.getExtensionCode(extenArray[i]));
            }
        }
        cachedExtensions = JoinUtils.join(extensionList, ",");
        persistExtensions(cachedExtensions);
    }

    static String loadExtensions() {
        // In a new process memory is empty until saveExtensions runs, so the value stored by an
        // earlier run is returned.
        if (!TextUtils.isEmpty(cachedExtensions)) {
            return cachedExtensions;
        } else {
            synchronized (lock) {
                return FlagSharedPref.getInstance()
                        .getString("glExtensions", "");
            }
        }
    }

    private static void persistExtensions(String extensions) {
        if (TextUtils.isEmpty(extensions)) {
            return;
        }
        synchronized (lock) {
            FlagSharedPref.getInstance().putString("glExtensions", extensions);
        }
    }
}
