/*
 * Share target that fixes the destination app package and sends content as text/plain.
 */
package com.tortetia.litegames;

/**
 * The share target of KakaoTalk.
 */
public class KakaoTalkShare extends BaseShare {
    @Override
    public String getTargetPackage() {
        return "com.kakao.talk";
    }

    @Override
    public String getMimeType() {
        return "text/plain";
    }
}
