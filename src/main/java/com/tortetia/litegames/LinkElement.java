/*
 * A matched link range that keeps a target url and web content set after construction, and turns
 * its matched text into a span that opens that url. buildSpan gets the visible text through the
 * inherited extractText and returns null when that finds none.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;

import com.huawei.appgallery.forum.base.style.span.TopicLinkSpan;

/**
 * A [link=X_digits]...[/link] range found by LinkTagParser; its text is shown as a link that opens
 * the topic named by the url part.
 */
public class LinkElement extends SpanMatch {

    /**
     * Read by buildSpan, so setUrl must be called before the span is built.
     */
    private String url;

    private String webContent;

    public LinkElement(int start, int end) {
        super(start, end);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWebContent() {
        return webContent;
    }

    public void setWebContent(String webContent) {
        this.webContent = webContent;
    }

    @Override
    public SpannableString buildSpan(Context context, String match) {
        String content = extractText(match);
        if (content != null) {
            SpannableString linkString = new SpannableString(content);
            // Exclusive on both ends, so text inserted at either edge does not take on the link.
            linkString.setSpan(new TopicLinkSpan(context, url, content), 0, content.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return linkString;
        }
        return null;
    }

    /**
     * Equality and hash come from SpanMatch only; url and webContent play no part in them.
     */
    @Override
    public boolean equals(Object object) {
        return super.equals(object);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
