// Stand-in for the HMS push kit's HmsNotificationManagerEx: asks for the app's notifications to be
// on, from Android's own notification settings.
package com.huawei.hms.push.plugin.notification;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

public final class HmsNotificationManagerEx {
    private final Context context;

    private HmsNotificationManagerEx(Context context) {
        this.context = context;
    }

    public static HmsNotificationManagerEx getInstance(Context context) {
        return new HmsNotificationManagerEx(context);
    }

    /** Whether notifications are on, with the settings page that turns them on when they are off. */
    public Task<NotificationStatus> enableNotification() {
        boolean enabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        Intent settings = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        TaskCompletionSource<NotificationStatus> source = new TaskCompletionSource<>();
        source.setResult(new NotificationStatus(enabled, settings));
        return source.getTask();
    }
}
