/*
 * Picks how config values for a package are read. If a hex-encoded key resource decodes to a
 * non-empty string and the device runs API 26 or later, an encrypted reader is used; otherwise a
 * plain reader is used. decryptValue forwards each lookup to whichever reader was chosen.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

public class CryptoConfigReader {
    private final com.huawei.agconnect.config.b configReader;

    public CryptoConfigReader(Context context, String chainPackageName) {
        String key = readCryptoKey(context, chainPackageName);
        if (!TextUtils.isEmpty(key) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
            this.configReader = new EncryptedConfigReader(context, chainPackageName);
        } else {
            this.configReader = new PlainConfigReader(context, chainPackageName);
        }
    }

    private String readCryptoKey(Context context, String chainPackageName) {
        String cryptoKey = ResourceUtils.getHashedStringResource(context, chainPackageName, "agc_plugin_", "crypto");
        if (cryptoKey != null) {
            try {
                // The resource holds hex text, decoded as UTF-8. Bad hex or an unsupported
                // encoding returns null, which selects the plain reader.
                return new String(HexUtils.fromHex(cryptoKey), "utf-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                String message = "UnsupportedEncodingException" + e.getMessage();
                return null;
            }
        }
        return null;
    }

    public String decryptValue(String key, String def) {
        return this.configReader.a(key, def);
    }
}
