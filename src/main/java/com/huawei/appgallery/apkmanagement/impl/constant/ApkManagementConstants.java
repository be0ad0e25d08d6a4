/*
 * Shared string constants; the slash here stays unescaped when file paths are encoded into Uris.
 */
package com.huawei.appgallery.apkmanagement.impl.constant;

public interface ApkManagementConstants {

    interface SymbolValues {
        String URL_DIVIDE_SYMBOL = "/";
    }

}
