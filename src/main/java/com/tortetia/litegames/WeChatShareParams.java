/*
 * A share bean that fixes the MIME type to plain text and the target package to a constant name.
 */
package com.tortetia.litegames;

public class WeChatShareParams extends BaseShareBean {
    @Override
    public String getMimeType() {
        return "text/plain";
    }

    @Override
    public String getPackageName() {
        return "com.tencent.mm";
    }
}
