/*
 * Replaces a notification builder's content with a custom RemoteViews that shows a row of app
 * icons. It picks a layout variant, copies in the builder's large icon and its URL-decoded title
 * rendered as HTML, adds up to six icons, sets the second text line and installs the view. The
 * builder must already hold its title and large icon, because both are read back through
 * HiAppBulderUtil rather than passed in.
 */
package com.huawei.appgallery.updatemanager.impl.notification;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.Html;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.huawei.appgallery.updatemanager.R;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.ThemeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class HiAppNotificationStyle {

    public static class AppIconsStyle {

        /**
         * Upper bound on icons in the row; the loop in addAppIcons caps at the same value, 6.
         */
        public static final int MAXICONS = 6;

        /**
         * The EMUI check comes first, so it wins at any API level; otherwise API 23 and above use
         * the M layout and older versions use the 16dp layout.
         */
        private static RemoteViews getRemoteViews() {
            if (ThemeUtils.isEmui()) {
                return new RemoteViews(ApplicationWrapper.getInstance().getContext().getPackageName(), R.layout.upgrade_notification_withicon_8dp);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return new RemoteViews(ApplicationWrapper.getInstance().getContext().getPackageName(), R.layout.upgrade_notification_withicon_m);
            } else {
                return new RemoteViews(ApplicationWrapper.getInstance().getContext().getPackageName(), R.layout.upgrade_notification_withicon_16dp);
            }
        }

        public static void addAppIcons(@NonNull NotificationCompat.Builder builder, @NonNull List<Bitmap> list, @NonNull String text) {
            List<Bitmap> icons = new ArrayList<>(list);
            // An empty list leaves the builder untouched, so it keeps its default layout.
            if (icons.size() > 0) {
                RemoteViews remoteViews = getRemoteViews();
                Bitmap largeIcon = HiAppBulderUtil.getLargeIcon(builder);
                remoteViews.setImageViewBitmap(R.id.icon, largeIcon);
                String title = HiAppBulderUtil.getContentTitle(builder).toString();
                try {
                    // URL decoding turns "%20" and "+" into spaces before the text is parsed as
                    // HTML.
                    title = URLDecoder.decode(title, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // keep the undecoded title
                }
                remoteViews.setTextViewText(R.id.title, Html.fromHtml(title));
                // Clearing the container first ensures it holds only the icons added below.
                remoteViews.removeAllViews(R.id.line2_icons);
                if (!icons.isEmpty()) {
                    int size = icons.size();
                    // With nine bitmaps only the first six are considered. Null entries are
                    // skipped without taking a later bitmap in their place, so fewer than six
                    // icons can appear.
                    if (size > 6) {
                        size = 6;
                    }
                    for (int i = 0; i < size; i++) {
                        Bitmap bitmap = icons.get(i);
                        if (bitmap != null) {
                            RemoteViews iconView = new RemoteViews(ApplicationWrapper.getInstance().getContext().getPackageName(), R.layout.upgrade_notification_line2_icon);
                            iconView.setImageViewBitmap(R.id.smallicon, bitmap);
                            remoteViews.addView(R.id.line2_icons, iconView);
                        }
                    }
                }
                remoteViews.setTextViewText(R.id.text2, text);
                builder.setContent(remoteViews);
            }
        }
    }
}
