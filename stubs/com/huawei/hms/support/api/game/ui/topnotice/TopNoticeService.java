// Stand-in for HMS Core's TopNoticeService: the "welcome back" notice shown at the top when a
// player signs in to a game, here a toast.
package com.huawei.hms.support.api.game.ui.topnotice;

import android.app.Activity;
import android.widget.Toast;

public final class TopNoticeService {
    private static final TopNoticeService INSTANCE = new TopNoticeService();

    private TopNoticeService() {
    }

    public static TopNoticeService getInstance() {
        return INSTANCE;
    }

    public void showLoginNotice(final Activity activity, final String displayName) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> Toast.makeText(activity,
            displayName == null || displayName.isEmpty() ? "Signed in" : "Welcome, " + displayName, Toast.LENGTH_SHORT).show());
    }
}
