/*
 * Share handler that targets one fixed Android package and sends its content as plain text.
 */
package com.tortetia.litegames;

public class LineShareChannel extends OverSeaShareHandler {

    @Override
    public String getPackage() {
        return "jp.naver.line.android";
    }

    @Override
    public String getMimeType() {
        return "text/plain";
    }
}
