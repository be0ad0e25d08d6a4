// Stand-in for the AppGallery Connect config SDK's value reader (obfuscated name b): gives the
// value stored under a config key, or the default when the app has none.
package com.huawei.agconnect.config;

public interface b {
    String a(String key, String defValue);
}
