// Stand-in for the feedback SDK's FeedbackWebConstants: where the feedback log zips are made.
package com.huawei.phoneservice.feedbackcommon.network;

import android.content.Context;

import java.io.File;

public final class FeedbackWebConstants {
    private FeedbackWebConstants() {
    }

    /** The directory of the feedback log zips, in the app's private files. */
    public static String getZipFilePath(Context context) {
        return context.getFilesDir().getPath() + File.separator + "feedback";
    }
}
