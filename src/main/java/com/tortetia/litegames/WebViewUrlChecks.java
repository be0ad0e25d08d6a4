package com.tortetia.litegames;

/**
 * Checks on the url that a web view screen opens.
 */
public final class WebViewUrlChecks {
    private WebViewUrlChecks() {
    }

    /**
     * A full-screen page that draws its own top: its query holds hwTransparent=1, read like
     * hwFullScreen in JsBridgeHelper. Such a page is shown without the title bar.
     */
    public static boolean isTransparentUrl(String url) {
        return "1".equals(JsBridgeHelper.getQueryParam(url, "hwTransparent"));
    }
}
