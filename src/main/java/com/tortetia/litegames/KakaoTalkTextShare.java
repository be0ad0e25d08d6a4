package com.tortetia.litegames;

/**
 * Handler for sharing content through KakaoTalk's text sharing feature.
 * Uses the Kakao Talk package ("com.kakao.talk") and plain text MIME type.
 * Extends the base sharing handler functionality.
 */
public class KakaoTalkTextShare extends OverSeaShareHandler {
    @Override
    public String getPackage() {
        return "com.kakao.talk";
    }

    @Override
    public String getMimeType() {
        // Only plain text is declared for this KakaoTalk share handler.
        return "text/plain";
    }
}
