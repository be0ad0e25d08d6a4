/*
 * Share target fixing the package name and the text/plain MIME type used when sharing.
 */
package com.tortetia.litegames;

public class OkShareTarget extends BaseShareBean {
    @Override
    public String getPackageName() {
        return "ru.ok.android";
    }

    @Override
    public String getMimeType() {
        return "text/plain";
    }
}
