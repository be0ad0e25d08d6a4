package com.tortetia.litegames;

/**
 * One piece of a forum post's content, in reading order: an image (type 0, its record holds the
 * file id, urls and size) or a text run (type 1).
 */
public class PostContentItem {
    private final int type;

    private AppRecord2 record;

    private String text;

    public PostContentItem(AppRecord2 record) {
        this.type = 0;
        this.record = record;
    }

    public PostContentItem(String text) {
        this.type = 1;
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public AppRecord2 getRecord() {
        return record;
    }

    public String getText() {
        return text;
    }
}
