package com.tortetia.litegames;

/**
 * An app market link and the link type that it was made for; the type is -1 without a link.
 */
public class AgdsLinkParams {
    private String link;

    private int linkType = -1;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }
}
