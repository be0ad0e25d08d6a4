// Stand-in for the feedback SDK's SdkFeedbackProblemManager: gotoFeedback opens the feedback
// screen. The SDK's own screens are not part of this build, so it opens the screen the app
// declares for ACTION_FEEDBACK in its own package; with none, ActivityNotFoundException reaches the
// caller.
package com.huawei.phoneservice.feedback.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

public final class SdkFeedbackProblemManager {
    public static final String ACTION_FEEDBACK = "com.huawei.phoneservice.feedback.action.FEEDBACK";

    public static final String EXTRA_PROBLEM_ID = "problemId";

    private static final SdkFeedbackProblemManager INSTANCE = new SdkFeedbackProblemManager();

    private SdkFeedbackProblemManager() {
    }

    public static SdkFeedbackProblemManager getManager() {
        return INSTANCE;
    }

    /**
     * @param problemId the earlier feedback to show, or null for a new one
     * @param requestCode the request code to start it for a result with; negative for none
     */
    public void gotoFeedback(Activity activity, String problemId, int requestCode) {
        Intent intent = new Intent(ACTION_FEEDBACK);
        intent.setPackage(activity.getPackageName());
        if (!TextUtils.isEmpty(problemId)) {
            intent.putExtra(EXTRA_PROBLEM_ID, problemId);
        }
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }
}
