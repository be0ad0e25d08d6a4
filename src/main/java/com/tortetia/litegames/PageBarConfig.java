/*
 * Bean pairing a header ItemData with a footer AppCardData. The fields are public, so they can be
 * set directly or through the setters.
 */
package com.tortetia.litegames;

public class PageBarConfig {

    public ItemData header;

    public AppCardData footer;

    public ItemData getHeader() {
        return this.header;
    }

    public AppCardData getFooter() {
        return this.footer;
    }

    public void setHeader(ItemData header) {
        this.header = header;
    }

    public void setFooter(AppCardData footer) {
        this.footer = footer;
    }

}
