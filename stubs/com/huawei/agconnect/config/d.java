// Stand-in for the AppGallery Connect config SDK's value decryptor (obfuscated name d): turns an
// encrypted config value back into text, or gives the default when it can't.
package com.huawei.agconnect.config;

public interface d {
    String a(String encryptedValue, String defValue);
}
