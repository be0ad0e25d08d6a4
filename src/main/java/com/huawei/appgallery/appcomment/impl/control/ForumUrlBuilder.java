/*
 * Builds a forum reference by putting the id into one of two pipe-separated templates, picked by
 * the comment-tab flag.
 */
package com.huawei.appgallery.appcomment.impl.control;

import java.util.Locale;

public class ForumUrlBuilder {
    /**
     * build the forum reference for the given id
     */
    public String buildForumUrl(String id, boolean isGetCommentTab) {
        String baseValue = "";
        if (isGetCommentTab) {
            baseValue = "forum|app_reviews_sub|%1$s";
        } else {
            baseValue = "forum|app_reviews|%1$s";
        }
        // With id "42" and the flag true, the result is "forum|app_reviews_sub|42".
        return String.format(Locale.ENGLISH, baseValue, id);
    }
}
