package com.huawei.appgallery.foundation.store.bean.spilt;

import android.text.TextUtils;

import com.tortetia.litegames.StringJoinUtils;

import java.util.ArrayList;
import java.util.List;
import com.huawei.appmarket.support.storage.SettingDB;

/**
 * the cache of opengl extensions
 *
 */
class GlExtensionCache {

    private static final Object LOCK = new Object();

    private static final String EXTENSIONS_KEY = "glExtensions";

    private static String cachedExtensions;

    /**
     * Get the cached string of OpenGL extensions.
     *
     * @return the cached string, or the persisted one if nothing has been parsed yet.
     */
    static String getExtensions() {
        // The parsed value is read without the lock. Until a parse sets it, the value a previous
        // run saved is returned.
        if (!TextUtils.isEmpty(cachedExtensions)) {
            return cachedExtensions;
        }
        synchronized (LOCK) {
            return SettingDB.getInstance().getString(EXTENSIONS_KEY, "");
        }
    }

    /**
     * Parse the space-separated string of extensions to a comma-separated string, then cache and save it.
     * @param extensions the origin extensions string
     */
    public static void parseExtensions(String extensions) {
        if (TextUtils.isEmpty(extensions)) {
            return;
        }
        List<String> list = new ArrayList<>();
        // Items are split on runs of whitespace. A leading space gives an empty first item, which
        // the check below drops. For example, " GL_A  GL_B" gives format("GL_A") + "," +
        // format("GL_B").
        String[] items = extensions.split("\\s+");
        for (int i = 0; i < items.length; i++) {
            if (!TextUtils.isEmpty(items[i])) {
                list.add(GlExtensionCodes.getExtensionCode(items[i]));
            }
        }
        // The cache is set before saving, so readers see the new value even while the write waits
        // on the lock.
        cachedExtensions = StringJoinUtils.join(list, ",");
        saveExtensions(cachedExtensions);
    }

    /**
     * save the extensions string
     *
     * @param extensions the extensions string.
     */
    private static void saveExtensions(String extensions) {
        // An empty join never overwrites a stored value.
        if (TextUtils.isEmpty(extensions)) {
            return;
        }
        synchronized (LOCK) {
            SettingDB.getInstance().putString(EXTENSIONS_KEY, extensions);
        }
    }

}
