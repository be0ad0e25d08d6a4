// Stand-in for the HMS push kit's NotificationStatus: whether notifications are on, and when they
// are off the way to the settings page that turns them on.
package com.huawei.hms.push.plugin.notification;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class NotificationStatus {
    private final boolean enabled;
    private final Intent settings;

    public NotificationStatus(boolean enabled, Intent settings) {
        this.enabled = enabled;
        this.settings = settings;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Opens the notification settings for a result in requestCode, when notifications are off. */
    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        if (!enabled && settings != null && activity != null) {
            activity.startActivityForResult(settings, requestCode);
        }
    }
}
