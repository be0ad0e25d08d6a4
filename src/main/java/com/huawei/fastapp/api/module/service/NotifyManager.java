/*
 * Builds and updates a foreground media-control notification for an audio service, with ids set
 * per launcher process. After init supplies the service and player, showPlay, showPause and
 * showMoreParamsNotification store the title, artist, album and extra. updateNotification redraws
 * only when these or the playing flag differ from the last shown snapshot. Redrawing fills a
 * RemoteViews layout, binds play/pause, previous, next and cancel broadcasts, builds the
 * notification and calls startForeground. A non-empty extra is loaded as artwork by an
 * ArtworkLoadTask on the main thread, which ends on the same path. The shared cancelled flag keeps
 * a late load from re-showing a notification after cancelAll.
 */
package com.huawei.fastapp.api.module.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.res.ResourcesCompat;

import com.huawei.fastapp.StringIds;
import com.huawei.fastapp.ViewIds;
import com.huawei.fastapp.api.module.audio.AudioLoaderHolder;
import com.huawei.fastapp.api.module.audio.PageInfo;
import com.huawei.fastapp.api.module.audio.service.INotifyManager;
import com.huawei.fastapp.api.module.audio.service.NotifyCallBackInterface;
import com.huawei.fastapp.app.utils.BitmapUtils;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.ColorIds;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.fastapp.DrawableIds2;
import com.huawei.fastapp.LayoutIds2;
import com.tortetia.litegames.RpkLaunchHelper;
import com.tortetia.litegames.NotificationGuideHelper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class NotifyManager implements INotifyManager {
    private static final int SIZE_40DP = 40;

    static final int SIZE_4DP = 4;

    private static final int SIZE_2DP = 2;

    private static final int NOTIFICATION_ID = 273;

    private static final int NOTIFICATION_ID_DOCUMENT = 274;

    private static final int NOTIFICATION_ID_QUICKAPP = 275;

    private static final int NOTIFICATION_ID_HMGAMECENTER = 276;

    private static final int NOTIFICATION_ID_VENUS = 277;

    private static final int NOTIFICATION_ID_GROUPAPP = 278;

    private static final int NOTIFICATION_ID_READ = 279;

    private static final int PENDING_INTENT_REQUEST_ID = 529;

    private static final int PENDING_INTENT_REQUEST_ID_DOCUMENT = 530;

    private static final int PENDING_INTENT_REQUEST_ID_QUICKAPP = 531;

    private static final int PENDING_INTENT_REQUEST_ID_HMGAMECENTER = 532;

    private static final int PENDING_INTENT_REQUEST_ID_VENUS = 533;

    private static final int PENDING_INTENT_REQUEST_ID_GROUPAPP = 534;

    private static final int PENDING_INTENT_REQUEST_ID_READ = 535;

    private static final String ID = "ID";

    private static final String ID_PREFIX = ID + "_";

    private static final String FASTAPP_NAME = "FastApp";

    private static final String FASTAPP_NAME_PREFIX = FASTAPP_NAME + "_";

    private static final String STATUS_BAR_ACTIONS = "fastapp.module.audio.STATUS_BAR_ACTIONS";

    private static final String STATUS_BAR_ACTIONS0 = "fastapp.module.audio.STATUS_BAR_ACTIONS0";

    private static final String STATUS_BAR_ACTIONS1 = "fastapp.module.audio.STATUS_BAR_ACTIONS1";

    private static final String STATUS_BAR_ACTIONS2 = "fastapp.module.audio.STATUS_BAR_ACTIONS2";

    private static final String STATUS_BAR_ACTIONS3 = "fastapp.module.audio.STATUS_BAR_ACTIONS3";

    private static final String STATUS_BAR_ACTIONS4 = "fastapp.module.audio.STATUS_BAR_ACTIONS4";

    private static final String STATUS_BAR_ACTIONS5 = "fastapp.module.audio.STATUS_BAR_ACTIONS5";

    private static final String EXTRA = "extra";

    private static final String PROCESS_ACTION = "process_action";

    private static final String RPK_LOAD_PATH = "rpk_load_path";

    private static final String RPK_LOAD_HASH = "rpk_load_hash";

    private static final String RPK_LOAD_APP_ID = "rpk_load_app_id";

    private static final String RPK_LOAD_PACKAGE = "rpk_load_package";

    private static final String RPK_LOAD_SOURCE = "rpk_load_source";

    private static final String TAG = "NotifyManager";

    /**
     * Notification id for each known launcher process, so each process posts its own notification
     * instead of replacing another's; unknown processes fall back to NOTIFICATION_ID.
     */
    private static final Map<String, Integer> notificationIds = new HashMap<>();

    /**
     * PendingIntent request code for the content intent of each known process; unknown processes
     * use PENDING_INTENT_REQUEST_ID.
     */
    private static final Map<String, Integer> activityRequestCodes = new HashMap<>();

    /**
     * Broadcast action for the control buttons of each known process, so a button press reaches
     * only that process's receiver; unknown processes use STATUS_BAR_ACTIONS.
     */
    private static final Map<String, String> actionNames = new HashMap<>();

    /**
     * Set by cancelAll and cleared by updateNotification. It is read both in the synchronous path
     * and in ArtworkLoadTask's callback before startForeground.
     */
    boolean cancelled = false;

    /**
     * Volatile, and written only inside the synchronized getInstance, so other threads see the
     * constructed instance.
     */
    private static volatile NotifyManager instance;

    private NotifyCallBackInterface player;

    private Service service;

    private NotificationGuideHelper imageLoader;

    /**
     * Snapshot of what was last shown. It is created lazily on the first updateNotification and
     * compared in hasStateChanged.
     */
    private PlaybackState playbackState;

    private String title;

    private String artist;

    private String album;

    /**
     * When non-empty, used as the artwork image URL handed to ArtworkLoadTask.
     */
    private String extra;

    /**
     * Set in init from the current process; it selects the entries of the three per-process maps.
     */
    private String processName;

    /**
     * Main-looper Handler, created on first artwork load and reused afterwards.
     */
    private Handler handler;

    static {
        // Every map uses the same six process keys, so a process found in one map is found in all
        // three.
        notificationIds.put(ProcessUtils.launcher0Key, NOTIFICATION_ID_DOCUMENT);
        notificationIds.put(ProcessUtils.launcher1Key, NOTIFICATION_ID_QUICKAPP);
        notificationIds.put(ProcessUtils.launcher2Key, NOTIFICATION_ID_HMGAMECENTER);
        notificationIds.put(ProcessUtils.launcher3Key, NOTIFICATION_ID_VENUS);
        notificationIds.put(ProcessUtils.launcher4Key, NOTIFICATION_ID_GROUPAPP);
        notificationIds.put(ProcessUtils.launcher5Key, NOTIFICATION_ID_READ);

        activityRequestCodes.put(ProcessUtils.launcher0Key, PENDING_INTENT_REQUEST_ID_DOCUMENT);
        activityRequestCodes.put(ProcessUtils.launcher1Key, PENDING_INTENT_REQUEST_ID_QUICKAPP);
        activityRequestCodes.put(ProcessUtils.launcher2Key, PENDING_INTENT_REQUEST_ID_HMGAMECENTER);
        activityRequestCodes.put(ProcessUtils.launcher3Key, PENDING_INTENT_REQUEST_ID_VENUS);
        activityRequestCodes.put(ProcessUtils.launcher4Key, PENDING_INTENT_REQUEST_ID_GROUPAPP);
        activityRequestCodes.put(ProcessUtils.launcher5Key, PENDING_INTENT_REQUEST_ID_READ);

        actionNames.put(ProcessUtils.launcher0Key, STATUS_BAR_ACTIONS0);
        actionNames.put(ProcessUtils.launcher1Key, STATUS_BAR_ACTIONS1);
        actionNames.put(ProcessUtils.launcher2Key, STATUS_BAR_ACTIONS2);
        actionNames.put(ProcessUtils.launcher3Key, STATUS_BAR_ACTIONS3);
        actionNames.put(ProcessUtils.launcher4Key, STATUS_BAR_ACTIONS4);
        actionNames.put(ProcessUtils.launcher5Key, STATUS_BAR_ACTIONS5);
    }

    private NotifyManager() {

    }

    /**
     * Lazy singleton guarded by the class lock; every caller shares one manager and therefore one
     * playback snapshot.
     */
    public static synchronized INotifyManager getInstance() {
        if (instance == null) {
            instance = new NotifyManager();
        }
        return instance;
    }

    private void sendNotification(Context context, String title, boolean isPlaying, final String artist,
        final String album, final String extra) {
        FastLogUtils.d(TAG, "doSendNotification isPlaying=" + isPlaying);
        // The larger layout is chosen only when both artist and album are non-empty, the same test
        // fillRemoteViews uses for showMore.
        RemoteViews contentView =
            TextUtils.isEmpty(artist) || TextUtils.isEmpty(album) ? new RemoteViews(context.getPackageName(),
                LayoutIds2.VIEW_NOTIFY) : new RemoteViews(context.getPackageName(), LayoutIds2.VIEW_NOTIFY_MORE);

        // set notification view information
        fillRemoteViews(context, title, isPlaying, contentView, artist, album, extra);
    }

    /**
     * Converts dp to pixels rounded to nearest. For example, 4 dp at density 2.75 gives 11.0 + 0.5
     * = 11.5, which truncates to 11 px. 2 dp at density 3.0 gives 6.5, which becomes 6.
     */
    final int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((dp * scale) + 0.5f);
    }

    /**
     * Fills icon, texts and artwork visibility. It then either posts an artwork load, which starts
     * the notification later, or starts the notification at once when no artwork URL is given.
     */
    private void fillRemoteViews(Context context, String title, boolean isPlaying, RemoteViews contentView,
        final String artist, String album, final String extra) {
        String fileName = AudioLoaderHolder.getInstance().getPageName();
        String hostPath = AudioLoaderHolder.getInstance().getPageUrl();
        Bitmap notificationIcon = loadAppIcon(context, fileName, hostPath);

        // Falls back to the bundled default icon; if that drawable is not a BitmapDrawable, the
        // icon view is left unset.
        if (notificationIcon == null) {
            Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), DrawableIds2.APP_DEFAULT_ICON,
                null);
            if (drawable instanceof BitmapDrawable) {
                notificationIcon = ((BitmapDrawable) drawable).getBitmap();
                contentView.setImageViewBitmap(ViewIds.APP_ICON_IMAGE,
                    roundCorners(notificationIcon, dpToPx(context, SIZE_2DP)));
            }
        } else {
            contentView.setImageViewBitmap(ViewIds.APP_ICON_IMAGE,
                roundCorners(notificationIcon, dpToPx(context, SIZE_2DP)));
        }

        int subTextViewId;
        contentView.setTextViewText(ViewIds.HEADER_TEXT, AudioLoaderHolder.getInstance().getIconUrl());

        // With artist and album both present, the extra info row shows artist and album. Otherwise
        // the state text shows a playing or paused label.
        boolean showMore = !TextUtils.isEmpty(artist) && !TextUtils.isEmpty(album);
        if (showMore) {
            contentView.setViewVisibility(ViewIds.MORE_INFO_LAYOUT, View.VISIBLE);
            contentView.setTextViewText(ViewIds.ARTIST_TEXT, artist);
            subTextViewId = ViewIds.ALBUM_TEXT;
        } else {
            subTextViewId = ViewIds.STATE_TEXT;
            contentView.setViewVisibility(subTextViewId, View.VISIBLE);
            // album is reused as the subtitle text, so in this branch the caller's album value is
            // replaced by the localized label.
            album = getPlayPauseLabel(context, isPlaying);
        }
        contentView.setTextViewText(subTextViewId, album);

        if (!TextUtils.isEmpty(extra)) {
            contentView.setViewVisibility(ViewIds.ARTWORK_IMAGE, View.VISIBLE);
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            // 40 dp in raw pixels, not rounded; at density 3.0 this is 120.0, which
            // ArtworkLoadTask casts to 120.
            float iconSize = SIZE_40DP * context.getResources().getDisplayMetrics().density;
            handler.post(
                new ArtworkLoadTask(this, context, extra, iconSize, contentView, isPlaying, title));
        } else {
            // INVISIBLE rather than GONE keeps the artwork slot's space in the layout.
            contentView.setViewVisibility(ViewIds.ARTWORK_IMAGE, View.INVISIBLE);
            if (!cancelled) {
                startForegroundNotification(context, isPlaying, contentView, title);
            }
        }
    }

    /**
     * Returns null when either the name or the base path is empty. Otherwise it decodes the file
     * at hostPath followed directly by fileName, with no separator added (for example "/data/app/"
     * + "icon.png"), and passes it through BitmapUtils for a rounded large icon.
     */
    private Bitmap loadAppIcon(Context context, String fileName, String hostPath) {
        Bitmap originBitmap = null;
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(hostPath)) {
            return null;
        }
        try {
            // On IOException or OutOfMemoryError the error is only logged and originBitmap stays
            // null, which is still passed on below.
            originBitmap = BitmapFactory.decodeFile(new File(hostPath + fileName).getCanonicalPath());
        } catch (IOException exception) {
            FastLogUtils.d(TAG, "getAppIcon IOException error:");
        } catch (OutOfMemoryError exception) {
            FastLogUtils.e(TAG, "getAppIcon decodeFile OutOfMemoryError");
        }
        return BitmapUtils.decodeRoundAppIconLarge(context, BitmapUtils.bitmapToBase64(context, originBitmap));
    }

    /**
     * Reached from fillRemoteViews or from ArtworkLoadTask. It needs init to have run, since
     * service is dereferenced. The id comes from the process map, so repeated calls replace the
     * same notification.
     */
    final void startForegroundNotification(Context context, boolean isPlaying, RemoteViews contentView, String title) {
        bindControlButtons(context, isPlaying, contentView);

        Notification notification = buildNotification(context, title, contentView);
        FastLogUtils.iF(TAG, " processName =" + processName);
        int foregroundId = getForegroundId();
        service.startForeground(foregroundId, notification);
    }

    /**
     * All four intents share the process's action and package and differ only in the EXTRA value
     * the receiver reads. The package is the app's own, so only this app receives them.
     */
    private void bindControlButtons(Context context, boolean isPlaying, RemoteViews contentView) {
        // 构造广播
        String actionName = getBroadcastAction();
        Intent broadcast = new Intent();
        broadcast.setAction(actionName);
        try {
            broadcast.setPackage(context.getApplicationContext().getPackageName());
        } catch (IllegalArgumentException exception) {
            FastLogUtils.e(TAG, "setPackage error");
        }
        broadcast.putExtra(PROCESS_ACTION, actionName);

        // 构造播放、暂停按钮
        broadcast.putExtra(EXTRA, "play_pause");
        // Request codes 0 to 3 keep the four PendingIntents distinct. Extras do not count when
        // PendingIntents are matched, so equal codes with FLAG_UPDATE_CURRENT would make all
        // buttons send the last intent's extras.
        PendingIntent playPausePendingIntent = PendingIntent.getBroadcast(context, 0, broadcast,
            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // The icon follows the passed state: the playing icon while playing, the paused icon
        // otherwise.
        int playPauseIconRes = getPlayPauseIconRes(isPlaying);
        contentView.setImageViewBitmap(ViewIds.PLAY_PAUSE_BUTTON, loadTintedIcon(playPauseIconRes));
        contentView.setOnClickPendingIntent(ViewIds.PLAY_PAUSE_BUTTON, playPausePendingIntent);

        // 构造上一首按钮
        Intent broadcastPrevious = new Intent();
        broadcastPrevious.setAction(actionName);
        try {
            broadcastPrevious.setPackage(context.getApplicationContext().getPackageName());
        } catch (IllegalArgumentException exception) {
            FastLogUtils.e(TAG, "setPackage error");
        }
        broadcastPrevious.putExtra(PROCESS_ACTION, actionName);
        broadcastPrevious.putExtra(EXTRA, "previous");
        PendingIntent previousPendingIntent = PendingIntent.getBroadcast(context, 1, broadcastPrevious,
            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setImageViewBitmap(ViewIds.PREVIOUS_BUTTON, loadTintedIcon(DrawableIds2.PREVIOUS_ICON));
        contentView.setOnClickPendingIntent(ViewIds.PREVIOUS_BUTTON, previousPendingIntent);

        // 构造下一首按钮
        Intent broadcastNext = new Intent();
        broadcastNext.setAction(actionName);
        try {
            broadcastNext.setPackage(context.getApplicationContext().getPackageName());
        } catch (IllegalArgumentException exception) {
            FastLogUtils.e(TAG, "setPackage error");
        }
        broadcastNext.putExtra(PROCESS_ACTION, actionName);
        broadcastNext.putExtra(EXTRA, "next");
        PendingIntent nextPendingIntent = PendingIntent.getBroadcast(context, 2, broadcastNext,
            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setImageViewBitmap(ViewIds.NEXT_BUTTON, loadTintedIcon(DrawableIds2.NEXT_ICON));
        contentView.setOnClickPendingIntent(ViewIds.NEXT_BUTTON, nextPendingIntent);

        // 构造关闭按钮
        Intent broadcastCancel = new Intent();
        broadcastCancel.setAction(actionName);
        try {
            broadcastCancel.setPackage(context.getApplicationContext().getPackageName());
        } catch (IllegalArgumentException exception) {
            FastLogUtils.e(TAG, "setPackage error");
        }
        broadcastCancel.putExtra(PROCESS_ACTION, actionName);
        broadcastCancel.putExtra(EXTRA, "cancel");

        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(context, 3, broadcastCancel,
            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setImageViewBitmap(ViewIds.CANCEL_BUTTON, loadTintedIcon(getCancelIconRes()));
        contentView.setOnClickPendingIntent(ViewIds.CANCEL_BUTTON, cancelPendingIntent);
    }

    /**
     * Returns a new ARGB_8888 bitmap the size of src, with corners of radius roundPixels; src
     * itself is not changed.
     */
    final Bitmap roundCorners(Bitmap src, float roundPixels) {
        Bitmap target = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
        RectF rectF = new RectF(rect);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // The opaque rounded rectangle acts as a mask. SRC_IN then draws src only where the mask
        // has pixels, leaving the corners transparent.
        canvas.drawRoundRect(rectF, roundPixels, roundPixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, rect, rect, paint);
        return target;
    }

    private int getCancelIconRes() {
        return DrawableIds2.CANCEL_ICON;
    }

    /**
     * Build Notification
     *
     * @return Notification
     */
    @NonNull
    private Notification buildNotification(Context context, String title, RemoteViews contentView) {
        // Tapping the notification opens a MAIN activity in a fresh, cleared task, prepared by
        // RpkLaunchHelper.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        RpkLaunchHelper.prepareRpkLoaderIntent(context, intent);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // if there is a loader info for the rpk. use it to load this rpk
        PageInfo loaderInfo = AudioLoaderHolder.getInstance().getLoaderInfo();
        // When a loader info exists, its five fields are copied into the intent's RPK_LOAD_*
        // extras for the launched activity to read.
        if (loaderInfo != null) {
            intent.putExtra(RPK_LOAD_PATH, loaderInfo.getIconUrl());
            intent.putExtra(RPK_LOAD_HASH, loaderInfo.getResourcePath());
            intent.putExtra(RPK_LOAD_APP_ID, loaderInfo.getPageUrl());
            intent.putExtra(RPK_LOAD_PACKAGE, loaderInfo.getPageName());
            intent.putExtra(RPK_LOAD_SOURCE, loaderInfo.getExtraInfo());
        }

        // pendingIntent is for notification to act.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, getActivityRequestCode(), intent,
            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // Channel id and name default to "ID" and "FastApp". For an app with package "a.b" and
        // name "Music" they become "ID_a.b" and "FastApp_Music", giving each app its own channel.
        String channelId = ID;
        String channelName = FASTAPP_NAME;
        AppInfo2 appInfo = ActivityTracker.INSTANCE.getCurrentAppInfo();
        if (appInfo != null) {
            final String packageName = appInfo.getPackageName();
            final String appName = appInfo.getName();
            if (!TextUtils.isEmpty(packageName)) {
                channelId = ID_PREFIX + packageName;
            }

            if (!TextUtils.isEmpty(appName)) {
                channelName = FASTAPP_NAME_PREFIX + appName;
            }
        } else {
            FastLogUtils.e(TAG, "not found app");
        }

        // 创建NotificationChannel并关联。
        NotificationCompat.Builder notificationBuilder;
        // Channels exist only from Android O. The channel is created on every build with low
        // importance and no sound, so the notification does not make a sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Object service = context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel =
                new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setSound(null, null);
            if (service instanceof NotificationManager) {
                NotificationManager notificationManager = (NotificationManager) service;
                notificationManager.createNotificationChannel(notificationChannel);
                FastLogUtils.d(TAG, "create Audio NotificationChannel: channelId " + channelId + "channelName "
                    + title);
            }
            // 在构造Builder的时候关联Channel
            notificationBuilder =
                new NotificationCompat.Builder(context.getApplicationContext(), notificationChannel.getId());
        } else {
            notificationBuilder = new NotificationCompat.Builder(context.getApplicationContext(), channelId);
        }

        // Silent, alert-once and ongoing settings together keep frequent state updates from
        // sounding or vibrating.
        notificationBuilder.setNotificationSilent();
        notificationBuilder.setContentIntent(pendingIntent)
            .setSmallIcon(DrawableIds2.APP_DEFAULT_ICON)
            .setContentTitle(title)
            .setAutoCancel(false)
            .setOnlyAlertOnce(true)
            .setWhen(System.currentTimeMillis())
            .setCustomContentView(contentView)
            .setCustomBigContentView(contentView);

        Notification notification = notificationBuilder.build();
        // Plain assignment replaces every flag the builder set, so the notification carries only
        // these two flags and cannot be swiped away.
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        return notification;
    }

    /**
     * Process name to notification id, falling back to 273 for a process not in the map.
     */
    private int getForegroundId() {
        Integer id = notificationIds.get(processName);
        return id == null ? NOTIFICATION_ID : id;
    }

    private String getBroadcastAction() {
        String action = actionNames.get(processName);
        return action == null ? STATUS_BAR_ACTIONS : action;
    }

    private int getPlayPauseIconRes(boolean isPlaying) {
        return isPlaying ? DrawableIds2.PLAYING_ICON : DrawableIds2.PAUSED_ICON;
    }

    private String getPlayPauseLabel(Context context, boolean isPlaying) {
        return context.getResources().getString(isPlaying ? StringIds.PLAYING_TEXT : StringIds.PAUSED_TEXT);
    }

    private int getActivityRequestCode() {
        Integer id = activityRequestCodes.get(processName);
        return id == null ? PENDING_INTENT_REQUEST_ID : id;
    }

    /**
     * Uses service as the Context, so it returns correctly only after init. It returns null when
     * the drawable is missing. Otherwise it draws the tinted drawable at its intrinsic size into a
     * new bitmap, since RemoteViews here receive bitmaps.
     */
    private Bitmap loadTintedIcon(int iconId) {
        Drawable drawable = androidx.appcompat.widget.AppCompatDrawableManager.get().getDrawable(service, iconId);
        if (drawable == null) {
            return null;
        }
        // setTint exists from Lollipop; older versions get the same tint through an SRC_ATOP color
        // filter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable.setTint(service.getResources().getColor(ColorIds.ICON_TINT));
        } else {
            drawable.setColorFilter(service.getResources().getColor(ColorIds.ICON_TINT), PorterDuff.Mode.SRC_ATOP);
        }
        Bitmap bmp =
            Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bmp;
    }

    /**
     * Null-aware string equality: two nulls are equal, and a null never equals a non-null string.
     */
    private boolean equalsNullable(@Nullable String string1, @Nullable String string2) {
        if (string1 == null && string2 == null) {
            return true;
        }

        if (string1 == null || string2 == null) {
            return false;
        }
        return string1.equals(string2);
    }

    /**
     * Records what was just shown. The playing flag is read again from the player, which can
     * differ from the value passed to showNotification if it changed in between.
     */
    private void saveState() {
        playbackState.setTitle(title);
        playbackState.setAlbum(album);
        playbackState.setExtra(extra);
        playbackState.setArtist(artist);
        playbackState.setPlaying(player.isPlaying());
    }

    /**
     * Returns quietly before init. The snapshot is saved right after showNotification returns,
     * even while artwork is still loading, so an identical repeat call does not start a second
     * load.
     */
    private void updateNotification() {
        if (service == null) {
            return;
        }
        // Cleared here so a fresh update after cancelAll can post again.
        cancelled = false;

        // stopForeground(false) drops foreground status but leaves the notification posted; a
        // later startForeground in this call restores it.
        if (player.isPausing()) {
            service.stopForeground(false);
        }

        if (playbackState == null) {
            playbackState = new PlaybackState();
        }

        FastLogUtils.d(TAG, "updateNotification");
        // Example: a new snapshot holds null strings and playing false. A first call with a null
        // title and a paused player finds no change and posts nothing, while any non-null title
        // shows the notification.
        if (hasStateChanged()) {
            FastLogUtils.d(TAG, "updateNotification  need update");
            showNotification(service, title, artist, album, extra, player.isPlaying());
            saveState();
        }
    }

    /**
     * Compares title, artist, album, extra, then the playing flag. It returns true at the first
     * difference.
     */
    private boolean hasStateChanged() {
        if (!equalsNullable(playbackState.getTitle(), title)) {
            return true;
        }
        if (!equalsNullable(playbackState.getArtist(), artist)) {
            return true;
        }
        if (!equalsNullable(playbackState.getAlbum(), album)) {
            return true;
        }
        if (!equalsNullable(playbackState.getExtra(), extra)) {
            return true;
        }

        // Reads the private field directly, since PlaybackState has no getter for it.
        return playbackState.playing != player.isPlaying();
    }

    private void showNotification(Context context, String title, final String artist, final String album,
        final String extra, boolean isPlaying) {
        sendNotification(context, title, isPlaying, artist, album, extra);
    }

    /**
     * Must precede every other call. It stores the service and player and resolves the process
     * name that selects ids, request codes and actions.
     */
    @Override
    public void init(Service service, NotifyCallBackInterface player) {
        this.service = service;
        this.player = player;
        this.processName = ProcessUtils.getCurrentProcessName(service.getApplicationContext());
    }

    /**
     * showPlay and showPause do the same thing; the play or pause display comes from
     * player.isPlaying(), not from which method was called.
     */
    @Override
    public void showPlay(String title) {
        this.title = title;
        updateNotification();
        // Runs after the update, and on every play or pause call, because the guide check is made
        // each time.
        prefetchImage();
    }

    @Override
    public void showPause(String title) {
        this.title = title;
        updateNotification();
        prefetchImage();
    }

    /**
     * Stores the extra fields and redraws if they changed; unlike showPlay and showPause it does
     * not run prefetchImage.
     */
    @Override
    public void showMoreParamsNotification(String artist, String album, String extra) {
        this.artist = artist;
        this.album = album;
        this.extra = extra;
        updateNotification();
    }

    /**
     * Uses service directly, so init must have run. Setting cancelled first also stops a pending
     * ArtworkLoadTask from re-posting.
     */
    @Override
    public void cancelAll() {
        FastLogUtils.d(TAG, "cancelAll");
        cancelled = true;

        // 停止前台服务并移除通知
        service.stopForeground(true);

        // 重置播放状态
        if (playbackState != null) {
            // Only the playing flag is reset. Once playback resumes, the next update with the same
            // texts sees true against false and shows the notification again.
            playbackState.playing = false;
        }
    }

    /**
     * Creates the helper once. Each call asks it whether its guide should appear and, if so,
     * starts the guide activity from the service.
     */
    private void prefetchImage() {
        if (imageLoader == null) {
            imageLoader = new NotificationGuideHelper();
        }
        boolean shouldShowDialog = imageLoader.shouldShowGuide(service);
        if (shouldShowDialog) {
            imageLoader.startGuideActivity(service);
        }
    }

    /**
     * Mutable record of the last shown title, artist, album, extra and playing flag. The outer
     * class reads playing directly, since it has no getter.
     */
    static class PlaybackState {
        private String title;

        private String artist;

        private String album;

        private String extra;

        private boolean playing;

        public String getAlbum() {
            return album;
        }

        public String getExtra() {
            return extra;
        }

        public String getTitle() {
            return title;
        }

        public String getArtist() {
            return artist;
        }

        public void setAlbum(String album) {
            this.album = album;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }

        public void setArtist(String artist) {
            this.artist = artist;
        }
    }
}
