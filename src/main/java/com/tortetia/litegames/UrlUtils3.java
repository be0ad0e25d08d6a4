/*
 * Returns the part of a URL before its first "?", for example "a/b?x=1" gives "a/b". A null or
 * empty URL gives "".
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.secure.android.common.util.SafeString;

public class UrlUtils3 {

    /**
     * 去除url中的参数部分
     */
    public static String stripQuery(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        if(!url.contains("?")){
            return url;
        }

        return SafeString.substring(url, 0, url.indexOf("?"));
    }
}
