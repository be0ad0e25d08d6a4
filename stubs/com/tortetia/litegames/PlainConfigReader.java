// Stand-in for the AppGallery Connect config SDK's plain reader: a config value is the app's
// string resource "agc_plugin_" + SHA-256 hex of the key. This app ships none, so every key reads
// as its default.
package com.tortetia.litegames;

import android.content.Context;

public class PlainConfigReader implements com.huawei.agconnect.config.b {
    private final Context context;

    private final String packageName;

    public PlainConfigReader(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public String a(String key, String defValue) {
        String value = ResourceUtils.getHashedStringResource(context, packageName, "agc_plugin_", key);
        return value == null ? defValue : value;
    }
}
