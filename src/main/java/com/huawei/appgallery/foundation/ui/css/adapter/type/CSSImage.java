package com.huawei.appgallery.foundation.ui.css.adapter.type;

/**
 * An image given by its url, written either bare or as url(...), with or without quotes.
 */
public class CSSImage extends CSSValue {

    private final String url;

    public CSSImage(String text, String url) {
        super(text);
        this.url = url;
    }

    /**
     * Returns null when no url is given.
     */
    public static CSSImage parse(String text) {
        if (text == null) {
            return null;
        }
        String url = text.trim();
        if (url.startsWith("url(") && url.endsWith(")")) {
            url = url.substring(4, url.length() - 1).trim();
        }
        if (url.length() >= 2 && (url.startsWith("\"") && url.endsWith("\"")
                || url.startsWith("'") && url.endsWith("'"))) {
            url = url.substring(1, url.length() - 1).trim();
        }
        return url.isEmpty() ? null : new CSSImage(text, url);
    }

    public String getUrl() {
        return url;
    }
}
