// Stand-in for the AppGallery Connect config SDK's encrypted reader: reads the value as the plain
// reader does and decrypts it with the config's key (EncryptedConfig). This app ships no config,
// so every key reads as its default.
package com.tortetia.litegames;

import android.content.Context;

public class EncryptedConfigReader implements com.huawei.agconnect.config.b {
    private final PlainConfigReader plainReader;

    private final EncryptedConfig decryptor;

    public EncryptedConfigReader(Context context, String packageName) {
        this.plainReader = new PlainConfigReader(context, packageName);
        this.decryptor = new EncryptedConfig(new ConfigSource(context, packageName));
    }

    @Override
    public String a(String key, String defValue) {
        String encrypted = plainReader.a(key, null);
        if (encrypted == null) {
            return defValue;
        }
        return decryptor.a(encrypted, defValue);
    }
}
