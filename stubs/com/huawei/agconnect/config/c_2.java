// Stand-in for the AppGallery Connect config SDK's resource reader (obfuscated name c): reads one
// string of the app's config, or the default when there is none.
package com.huawei.agconnect.config;

public interface c_2 {
    String getString(String key, String defValue);
}
