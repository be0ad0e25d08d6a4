/*
 * Cuts text at the first question mark, so "a/b?x=1" becomes "a/b"; null or empty input gives "",
 * and text without a question mark is returned as it is.
 */
package com.huawei.appgallery.forum.base.util;

import android.text.TextUtils;

import com.huawei.secure.android.common.util.SafeString;

public class ForumStringFilterUtil {
    private static final String MARK_OF_AGLOCATION = "?";

    public static String removeStringAfterQuestionMark(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        if (!content.contains(MARK_OF_AGLOCATION)) {
            return content;
        }
        return SafeString.substring(content, 0, content.indexOf(MARK_OF_AGLOCATION));
    }
}
