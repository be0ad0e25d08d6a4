/*
 * Builds a pipe-separated forum URI for an app id, using the sub-reviews segment for comment
 * cards.
 */
package com.huawei.appgallery.appcomment.impl.control;

import java.util.Locale;

public class ForumUriBuilder {
    public String buildUri(String appId, boolean isCommentCard) {
        if (isCommentCard) {
            return String.format(Locale.ENGLISH, "forum|app_reviews_sub|%1$s", appId);
        }
        return String.format(Locale.ENGLISH, "forum|app_reviews|%1$s", appId);
    }
}
