// Stand-in for the AppGallery Connect config SDK's key source: the key text that the app's config
// resources carry (string "agc_plugin_" + SHA-256 hex of "crypto", hex of UTF-8 text). This app
// ships no such resource, so it has no key text.
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

public class ConfigSource {
    private final String keyText;

    public ConfigSource(Context context, String packageName) {
        this.keyText = readKeyText(context, packageName);
    }

    private static String readKeyText(Context context, String packageName) {
        String hex = ResourceUtils.getHashedStringResource(context, packageName, "agc_plugin_", "crypto");
        if (TextUtils.isEmpty(hex)) {
            return null;
        }
        try {
            return new String(HexUtils.fromHex(hex), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The key text, or null when the app has none.
     */
    public String getKeyText() {
        return keyText;
    }
}
