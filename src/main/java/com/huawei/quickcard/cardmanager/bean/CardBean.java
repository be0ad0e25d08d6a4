package com.huawei.quickcard.cardmanager.bean;

/**
 * A card held by the card manager: its template content as the server sent it. The content stays
 * null until set.
 */
public class CardBean {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
