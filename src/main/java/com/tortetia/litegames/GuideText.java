package com.tortetia.litegames;

/**
 * Title and content of the tip that the guide page shows for a function card. Either may be empty,
 * which hides its row.
 */
public class GuideText {
    private final String title;

    private final String content;

    public GuideText(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
