/*
 * Takes an activity and an ICommentPrepareChecker callback, and maps a show-time string to another
 * string for a context.
 */
package com.huawei.appgallery.appcomment.api;

import android.app.Activity;
import android.content.Context;

public interface ICommentChecker {
    void commentCheck(Activity activity, ICommentPrepareChecker iCommentPrepareChecker);

    String getShowTime(Context context, String showTime);
}
