/*
 * Builds the request URI for an app's comment list by inserting the app id into one of two fixed
 * patterns, chosen by whether the list is shown in a sub tab.
 */
package com.huawei.appgallery.appcomment.impl.control;

import com.huawei.appgallery.appcomment.ui.IReqUriGenerator;

import java.util.Locale;

public class ReqUriGeneratorImpl implements IReqUriGenerator {

    private static final String URI_MODEL = "forum|app_reviews|%1$s";

    private static final String SUB_TAB_URI_MODEL = "forum|app_reviews_sub|%1$s";

    @Override
    public String getCommentReqUri(String appId, boolean isSubTab) {
        if (isSubTab) {
            // Locale.ENGLISH keeps the formatting the same on every device locale; for example,
            // app id "C1" gives "forum|app_reviews_sub|C1".
            return String.format(Locale.ENGLISH, SUB_TAB_URI_MODEL, appId);
        } else {
            return String.format(Locale.ENGLISH, URI_MODEL, appId);
        }
    }
}
