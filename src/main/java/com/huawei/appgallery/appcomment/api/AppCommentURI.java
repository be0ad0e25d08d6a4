/*
 * Route name constants split into two nested groups, one for activities and one for fragments,
 * each value a dotted string.
 */
package com.huawei.appgallery.appcomment.api;

public interface AppCommentURI {

    interface Activity {
        String THIRD_APPZONE_ACTIVITY = "appzone.activity";
        String USER_COMMENT_ACTIVITY = "usercomment.activity";
    }

    interface Fragment {
        String APP_COMMENT = "appcomment.fragment";
        String APP_REPLY = "appreply.fragment";
    }

}
