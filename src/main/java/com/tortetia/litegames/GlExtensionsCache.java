/*
 * Loads a GL extensions string from the is_flag preferences file into a volatile field and then
 * removes the stored key, so later reads depend on the in-memory copy.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class GlExtensionsCache {
    private static final Object LOCK = new Object();
    private static volatile String glExtensions;

    public static String getGlExtensions() {
        // Double-checked locking: the field is checked again under LOCK so only one thread loads
        // it. An empty value fails both checks, so the next call reads the preferences again, but
        // the key has already been removed.
        if (TextUtils.isEmpty(glExtensions)) {
            synchronized (LOCK) {
                if (!TextUtils.isEmpty(glExtensions)) {
                    return glExtensions;
                }
                try {
                    glExtensions = "";
                    SharedPreferences sharedPreferences = com.huawei.appmarket.sdk.service.app.ApplicationWrapper.getInstance().getContext().getSharedPreferences("is_flag", Context.MODE_PRIVATE);
                    if (sharedPreferences != null) {
                        glExtensions = sharedPreferences.getString("glExtensions", "");
                        sharedPreferences.edit().remove("glExtensions").commit();
                    }
                } catch (Exception e) {
                    DeviceKit.INSTANCE.e("DeviceGlExtensions", "getString error!!file:is_flag");
                }
            }
        }
        return glExtensions;
    }
}
