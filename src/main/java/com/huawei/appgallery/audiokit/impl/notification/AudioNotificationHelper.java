/*
 * Drives the single ongoing playback notification. showNotification records the current bean,
 * builds a RemoteViews layout and the notification through createBuilder, registers broadcast
 * receivers and attaches a PlayerCallback to AudioPlayerManager. Playback callbacks then rewrite
 * parts of that same RemoteViews and repost it under notification id 1, while also pushing
 * play-state updates into AudioStateCache. Button taps reach AudioNotificationReceiver as
 * broadcasts carrying an operation code. cancelNotification removes the notification and detaches
 * the listener and the receivers, while screen off and on detach and reattach only the listener.
 */
package com.huawei.appgallery.audiokit.impl.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.huawei.appgallery.audiokit.api.bean.AudioBean;
import com.huawei.appgallery.audiokit.impl.AudioPlayerManager;
import com.huawei.appgallery.audiokit.impl.AudioPlayReceiver;
import com.huawei.appgallery.audiokit.impl.AudioStateCache;
import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.audiokit.impl.PlayerCallback;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.AudioKit;
import com.tortetia.litegames.BitmapRounder;
import com.tortetia.litegames.BoolResIds;
import com.tortetia.litegames.ColorResIds;
import com.huawei.hmf.repository.ComponentRepository;
import com.tortetia.litegames.DrawableResIds;
import com.bumptech.glide.request.target.Target;
import com.tortetia.litegames.ImageCache;
import com.tortetia.litegames.ImageLoadOptions;
import com.tortetia.litegames.ResultCallback9;
import com.tortetia.litegames.LayoutResIds;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.MediaTimeFormatter;
import com.tortetia.litegames.NotificationResIds;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.ResIdConstants;
import com.tortetia.litegames.DeviceInfo2;
import com.tortetia.litegames.StringResIds;
import com.tortetia.litegames.ThemeUtils;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

public class AudioNotificationHelper {

    private Context context;
    private NotificationManager notificationManager;
    /**
     * This is the bean whose data is shown, and it is null after updateBean receives null.
     * showNotification sets it before registering the listener, and it registers nothing for a
     * null bean.
     */
    private AudioBean currentBean;
    /**
     * notifyNotification posts nothing while this is null. cancelNotification resets it, which
     * forces updateBean to rebuild the notification for the next bean.
     */
    private Notification notification;
    /**
     * Created on the first build and kept across rebuilds and cancels, so the layout is chosen
     * once and later updates change the same views.
     */
    private RemoteViews remoteViews;
    /**
     * Writes into textBuilder for MediaTimeFormatter. It is recreated with the default locale on
     * every showNotification and every locale change.
     */
    private Formatter formatter;
    private final StringBuilder textBuilder = new StringBuilder();
    /**
     * Non-null exactly while the receivers are registered, and both registerReceivers and
     * unregisterReceiver use it as their guard.
     */
    private AudioPlayReceiver playReceiver;

    /**
     * Computed once in the constructor. When true, buildNotification applies explicit text colors
     * and the close icon.
     */
    private boolean useNewStyle;

    /**
     * A single listener instance is reused, so removeListener gets the same object that
     * addListener received.
     */
    private PlayerCallback playerListener = new PlaybackListener(this);

    /**
     * context has to be assigned before detectNewStyle runs, because that method builds a TextView
     * from it. The application context keeps the singleton independent of any activity.
     */
    private AudioNotificationHelper() {
        context = ApplicationWrapper.getInstance().getContext();
        formatter = new Formatter(textBuilder, Locale.getDefault());
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        useNewStyle = detectNewStyle();
    }

    public static AudioNotificationHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder defers construction until getInstance is first called. JVM class initialization
     * runs that construction only once.
     */
    private static class InstanceHolder{
        private static final AudioNotificationHelper instance = new AudioNotificationHelper();
    }

    /**
     * Turns player events into notification redraws and AudioStateCache updates, passing the
     * numeric states and paused reasons through unchanged. It holds the helper weakly and does
     * nothing once that reference is cleared.
     */
    private static class PlaybackListener implements PlayerCallback {
        private WeakReference<AudioNotificationHelper> helperRef;

        PlaybackListener(AudioNotificationHelper helper) {
            helperRef = new WeakReference<>(helper);
        }

        /**
         * The redraw runs first, so the state update uses the bean that refreshForBean has just
         * stored. The null check matters because a null bean clears currentBean.
         */
        @Override
        public void onBeanChanged(AudioBean beanObject) {
            AudioNotificationHelper helper = helperRef.get();
            if (null != helper) {
                helper.refreshForBean(beanObject);
                if (null != helper.currentBean && helper.currentBean.isAutoNext()) {
                    AudioStateCache.getInstance().updateState(helper.currentBean, 0, -1);
                }
            }
        }

        /**
         * Only auto-next beans are reported. The state is 2 with reason 0 when isTypeOne is false,
         * and 1 with reason -1 when it is true. The notification itself is not redrawn here.
         */
        @Override
        public void onBuffering(int percent) {
            final AudioNotificationHelper helper = helperRef.get();
            if (null != helper) {
                if (!helper.currentBean.isTypeOne() && helper.currentBean.isAutoNext()) {
                    AudioStateCache.getInstance().updateState(helper.currentBean, 2, 0);
                } else if (helper.currentBean.isAutoNext()){
                    AudioStateCache.getInstance().updateState(helper.currentBean, 1, -1);
                }
            }
        }

        /**
         * Rewrites the time text and reposts. State 0 is reported only for auto-next beans whose
         * isTypeOne is true.
         */
        @Override
        public void onProgressChanged(int currentPosition, int duration) {
            final AudioNotificationHelper helper = helperRef.get();
            if (null != helper) {
                helper.updateSubtitle(helper.currentBean);
                helper.notifyNotification();
                if(helper.currentBean.isTypeOne() && helper.currentBean.isAutoNext()){
                    AudioStateCache.getInstance().updateState(helper.currentBean, 0, -1);
                }

            }
        }

        /**
         * Reports state 4 for every bean, whether auto-next or not, after redrawing the time text
         * and the play icon.
         */
        @Override
        public void onComplete() {
            final AudioNotificationHelper helper = helperRef.get();
            if (null != helper) {
                helper.updateSubtitle(helper.currentBean);
                helper.updatePlayIcon();
                helper.notifyNotification();

                AudioStateCache.getInstance().updateState(helper.currentBean, 4, -1);
            }
        }

        /**
         * Unlike onComplete, only auto-next beans produce a state update, which is state 2 with
         * reason 0.
         */
        @Override
        public void onPause() {
            final AudioNotificationHelper helper = helperRef.get();
            if (null != helper) {
                helper.updatePlayIcon();
                helper.notifyNotification();

                if (helper.currentBean.isAutoNext()) {
                    AudioStateCache.getInstance().updateState(helper.currentBean, 2, 0);
                }
            }
        }
    }

    /**
     * Glide listener for the cover request. On failure it puts the app icon in the cover view,
     * reposts and returns true, so Glide treats the failure as handled. On success it returns
     * false, so Glide delivers the resource normally.
     */
    private static class ImageLoadListener implements RequestListener {
        private WeakReference<AudioNotificationHelper> helperRef;

        ImageLoadListener(AudioNotificationHelper helper) {
            helperRef = new WeakReference<>(helper);
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
            AudioKit.INSTANCE.w("AudioNotificationHelper", "audioIcon load failed, use appIcon.");
            final AudioNotificationHelper helper = helperRef.get();
            if (helper != null && helper.remoteViews != null) {
                helper.remoteViews.setImageViewResource(NotificationResIds.coverImage, helper.getAppIcon());
                helper.notifyNotification();
            }
            return true;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target,
                                       com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
            return false;
        }
    }

    /**
     * The operation code also serves as the PendingIntent request code, so each button gets its
     * own PendingIntent. Without that, FLAG_UPDATE_CURRENT would make all buttons share one
     * PendingIntent carrying the last extra. If remoteViews is null, the PendingIntent is created
     * but attached to nothing.
     */
    private void setPendingIntent(Context context, @IdRes int viewId, int operation) {
        Intent intent = new Intent(context, AudioNotificationReceiver.class);
        intent.putExtra("operation", operation);
        PendingIntent br = PendingIntent.getBroadcast(context, operation, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (null != remoteViews) {
            remoteViews.setOnClickPendingIntent(viewId, br);
        }
    }

    /**
     * These codes must match the cases in AudioNotificationReceiver.onReceive: play/pause sends 1,
     * close 4, previous 2 and next 3.
     */
    private void bindClickIntents(Context context) {
        setPendingIntent(context, NotificationResIds.playPauseButton, 1);
        setPendingIntent(context, NotificationResIds.closeButton, 4);
        setPendingIntent(context, NotificationResIds.previousButton, 2);
        setPendingIntent(context, NotificationResIds.nextButton, 3);
    }

    private void setContentDescriptions() {
        if (null == remoteViews || null == context) {
            return;
        }

        Resources res = context.getResources();
        remoteViews.setContentDescription(
                NotificationResIds.playPauseButton, res.getString(StringResIds.playPauseDesc));
        remoteViews.setContentDescription(
                NotificationResIds.closeButton, res.getString(StringResIds.closeDesc));
        remoteViews.setContentDescription(
                NotificationResIds.previousButton, res.getString(StringResIds.previousDesc));
        remoteViews.setContentDescription(
                NotificationResIds.nextButton, res.getString(StringResIds.nextDesc));
    }

    /**
     * sourceText is colored only above Marshmallow, which matches updateIconAndTitle, since it
     * fills that view only there.
     */
    private void applyColors() {
        int titleColor = context.getResources().getColor(ColorResIds.titleColor);
        int subtitleColor = context.getResources().getColor(ColorResIds.subtitleColor);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            remoteViews.setTextColor(NotificationResIds.sourceText, titleColor);
        }
        remoteViews.setTextColor(NotificationResIds.titleText, titleColor);
        remoteViews.setTextColor(NotificationResIds.subtitleText, subtitleColor);
        remoteViews.setImageViewResource(NotificationResIds.closeButton, DrawableResIds.closeIcon);
    }

    /**
     * Order matters here. The views must exist before text, intents and descriptions are set, and
     * the notification must be built before loadCoverImage, whose callbacks repost through
     * notifyNotification, which posts only once notification is set.
     */
    private void buildNotification(NotificationCompat.Builder builder) {
        if(builder == null) return;

        if(null == remoteViews) {
            int layoutRes = getLayoutRes();
            remoteViews = new RemoteViews(context.getPackageName(), layoutRes);
        }

        if(useNewStyle) {
            applyColors();
        }

        updateTitle();
        updateIconAndTitle();
        bindClickIntents(context);
        setContentDescriptions();

        // One RemoteViews serves as both the collapsed and the expanded content, so later setters
        // on it affect both views.
        notification = builder.setCustomBigContentView(remoteViews).setCustomContentView(remoteViews).build();

        loadCoverImage();
    }

    /**
     * Request code 5 keeps this PendingIntent apart from the button intents. On removal the
     * receiver calls refreshForBean with the current bean, which reposts the notification.
     */
    private PendingIntent createDeleteIntent() {
        Intent intent = new Intent(context, AudioNotificationReceiver.class);
        intent.putExtra("operation", 5);
        return PendingIntent.getBroadcast(context, 5, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private int getPlayIconRes(boolean isPlaying) {
        if(isPlaying){
            return DrawableResIds.playIcon;
        }
        return DrawableResIds.pauseIcon;
    }

    /**
     * The legacy or compat layout is used only when DeviceInfo2 reports an SDK version below 21
     * and an EMUI level below 33. Between those two, a build below Nougat gets legacyLayout and a
     * later build gets compatLayout. Any other pair of values gets defaultLayout.
     */
    private int getLayoutRes() {
        if (DeviceInfo2.getInstance().getSdkVersion() < 21 && DeviceInfo2.getInstance().getEmuiSdkInt() < 33) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return LayoutResIds.legacyLayout;
            } else {
                return LayoutResIds.compatLayout;
            }
        } else {
            return LayoutResIds.defaultLayout;
        }
    }

    /**
     * Returns null when there is no bean or AudioPlayerManager holds no activity reference at all.
     * If the referenced activity is still alive, the back stack is that activity and then the
     * detail page. If not, and a "market.activity" class is registered, the stack starts there
     * instead. If neither applies, the detail page opens alone.
     */
    private PendingIntent createContentIntent() {
        if(null == currentBean) {
            return null;
        }
        WeakReference<FragmentActivity> actRef = AudioPlayerManager.getInstance().getActivityRef();
        if (null == actRef) {
            return null;
        }
        FragmentActivity activity = actRef.get();

        Intent activityIntent = null;

        if (null != activity) {
            activityIntent = new SafeIntent(new Intent(context, activity.getClass()));
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            if (ProtocolRegistry.getActivityClass("market.activity") != null) {
                LaunchRequest launchRequest = new LaunchRequest("market.activity", null);
                activityIntent = new SafeIntent(launchRequest.createIntent(context));
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }

        AppDetailActivityProtocol protocol = new AppDetailActivityProtocol();
        // The detail request is keyed by the bean's lyrics value, which parsePlayListResponse
        // copies from the requesting bean.
        protocol.setRequest(new AppDetailActivityProtocol.Request(this.currentBean.getLyrics()));
        Intent detailIntent = new LaunchRequest("appdetail.activity", protocol).createIntent(context);

        PendingIntent detailPendingIntent = null;
        if (null != activityIntent) {
            // getActivities starts the array in order, so activityIntent sits beneath the detail
            // page and Back returns to it.
            Intent[] intents = new Intent[]{activityIntent, detailIntent};
            detailPendingIntent =
                    PendingIntent.getActivities(context, 0,
                            intents, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            detailPendingIntent =
                    PendingIntent.getActivity(context, 0,
                            detailIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        return detailPendingIntent;
    }

    private NotificationCompat.Builder createBuilder() {
        // Ongoing, silent and setOnlyAlertOnce, so the frequent reposts from progress callbacks
        // alert at most once. The group and summary flags are set the same way on every build.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(AudioPlayerManager.getInstance().getAppIcon())
                .setContentIntent(createContentIntent())
                .setOngoing(true)
                .setDeleteIntent(createDeleteIntent())
                .setOnlyAlertOnce(true)
                .setVibrate(new long[] {0})
                .setSound(null)
                .setGroupSummary(false)
                .setGroup("audio.group");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String txtChannelName = context.getString(StringResIds.channelName);

            NotificationChannel channelObj = new NotificationChannel(
                    "notification.channel.audio", txtChannelName, NotificationManager.IMPORTANCE_DEFAULT);
            channelObj.enableVibration(false);
            channelObj.setVibrationPattern(new long[]{0});
            channelObj.setSound(null, null);
            // The channel is created only if it is missing. Android keeps the sound and vibration
            // settings of an existing channel, so these values apply only on first creation.
            if (null == notificationManager.getNotificationChannel(channelObj.getId())) {
                notificationManager.createNotificationChannel(channelObj);
            }

            builder.setChannelId(channelObj.getId());
        }

        buildNotification(builder);

        return builder;
    }

    /**
     * The title view shows the bean's subtitle, which parsePlayListResponse sets to the entry
     * name. A null subtitle becomes an empty string.
     */
    private void updateTitle() {
        if(null != currentBean) {
            String title = currentBean.getSubtitle();
            remoteViews.setTextViewText(NotificationResIds.titleText,  title == null ? "" : title);
        }
    }

    /**
     * A null bean clears currentBean and cancels everything. A non-null bean rebuilds the
     * notification only when it differs by equals or no notification exists, for example after
     * cancelNotification. The time text is refreshed in both cases.
     */
    private void updateBean(AudioBean bean) {
        if(bean == null) {
            currentBean = null;
            cancelNotification();
            return;
        } else if(!bean.equals(currentBean) || notification == null) {
            showNotification(bean);
        }

        updateSubtitle(currentBean);
    }

    /**
     * On EMUI with Nougat or later, the result is always false. Otherwise a throwaway TextView is
     * styled with the status-bar title appearance on EMUI, or ResIdConstants.resId elsewhere. The
     * style counts as new when that text color is not dark.
     */
    private boolean detectNewStyle() {
        boolean isNew = false;
        if (ThemeUtils.isEmui() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            isNew = false;
        } else {
            TextView txtTitle = new TextView(context);
            if (ThemeUtils.isEmui()) {
                txtTitle.setTextAppearance(context, android.R.style.TextAppearance_StatusBar_EventContent_Title);
            } else {
                txtTitle.setTextAppearance(context, ResIdConstants.resId);
            }
            isNew = !ThemeUtils.isDarkColor(txtTitle.getCurrentTextColor());
        }

        return isNew;
    }

    /**
     * Undoes both registrations that registerReceivers made, the system one and the local
     * broadcast one. It then clears playReceiver so that a later registerReceivers registers
     * again.
     */
    private void unregisterReceiver(Context context) {
        if (null != playReceiver) {
            ActivityUtil.unregisterReceiverSafely(context, playReceiver);
            LocalBroadcastManager.getInstance(AudioNotificationHelper.this.context).unregisterReceiver(playReceiver);
            playReceiver = null;
        }
    }

    private boolean isRtlLayout(Context context) {
        return context.getResources().getBoolean(BoolResIds.rtlLayout);
    }

    /**
     * Above Marshmallow the app icon and source name views are filled. On older releases they are
     * left unset.
     */
    private void updateIconAndTitle() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            remoteViews.setImageViewResource(NotificationResIds.appIcon, AudioPlayerManager.getInstance().getAppIcon());
            if(null != currentBean) {
                remoteViews.setTextViewText(NotificationResIds.sourceText, currentBean.getSourceName());
            }
        }
    }

    /**
     * Requests the bean's artist value as an image through the "ImageLoader" component. A result
     * that is neither a Bitmap nor a BitmapDrawable falls back to the app icon, while a bitmap
     * gets rounded corners from BitmapRounder. Each branch rechecks remoteViews before setting the
     * image and reposting.
     */
    private void loadCoverImage() {
        if (null != currentBean && null != remoteViews) {
            ComponentRepository.getRepository().lookup("ImageLoader").create(ImageCache.class).loadImage(currentBean.getArtist(),
                    new ImageLoadOptions.Builder2()
                            .setRequestOptions(new ImageLoadListener(this))
                            .setScaleType(new ResultCallback9() {
                                @Override
                                public void onResult(Object result) {
                                    if (!(result instanceof Bitmap)
                                            && !(result instanceof BitmapDrawable)) {
                                        if (null != remoteViews) {
                                            remoteViews.setImageViewResource(NotificationResIds.coverImage, getAppIcon());
                                            notifyNotification();
                                        }
                                    } else {
                                        // A BitmapDrawable is unwrapped to its Bitmap, so both
                                        // result forms take the same rounding path.
                                        Bitmap bitmap = ((result instanceof BitmapDrawable))
                                                ? ((BitmapDrawable) result).getBitmap() : (Bitmap) result;
                                        bitmap = BitmapRounder.roundCorners(context, bitmap);
                                        if (null != remoteViews) {
                                            remoteViews.setImageViewBitmap(NotificationResIds.coverImage,
                                                    bitmap);
                                            notifyNotification();
                                        }
                                    }
                                }
                            })
                            .build());
        }
    }

    /**
     * Chooses the play/pause image from the bean's isTypeOne flag through getPlayIconRes. It
     * changes nothing until both the views and a bean exist.
     */
    private void updatePlayIcon() {
        if(null != remoteViews && null != currentBean) {
            boolean isTypeOne = currentBean.isTypeOne();
            remoteViews.setImageViewResource(NotificationResIds.playPauseButton, getPlayIconRes(isTypeOne));
        }
    }

    /**
     * Each direction has an active view and a disabled view, and exactly one of the pair is
     * visible. For example, when hasNext is false, nextButton is GONE and nextDisabled is VISIBLE.
     */
    private void updateVisibility() {
        if(null == remoteViews) {
            return;
        }

        boolean hasNext = AudioPlayerManager.getInstance().hasNext();
        boolean hasPrevious = AudioPlayerManager.getInstance().hasPrevious();
        remoteViews.setViewVisibility(NotificationResIds.nextButton, hasNext ? View.VISIBLE : View.GONE);
        remoteViews.setViewVisibility(NotificationResIds.nextDisabled, hasNext ? View.GONE : View.VISIBLE);
        remoteViews.setViewVisibility(NotificationResIds.previousButton, hasPrevious ? View.VISIBLE : View.GONE);
        remoteViews.setViewVisibility(NotificationResIds.previousDisabled, hasPrevious ? View.GONE : View.VISIBLE);
    }

    /**
     * Formats the bean's duration and position with the shared builder and formatter. The RTL flag
     * is read from a boolean resource; when it is true the position comes first, otherwise the
     * duration comes first.
     */
    private void updateSubtitle(AudioBean bean) {
        if(null != bean && null != remoteViews) {
            String timeTotal = MediaTimeFormatter.formatDuration(textBuilder, formatter, bean.getDuration());
            String timePassed = MediaTimeFormatter.formatDuration(textBuilder, formatter, bean.getPosition());
            String text;
            if(isRtlLayout(context)) {
                text = timePassed + "/" + timeTotal;
            } else {
                text = timeTotal + "/" + timePassed;
            }
            remoteViews.setTextViewText(NotificationResIds.subtitleText,  text);
        }
    }

    /**
     * Registers only once per receiver instance. System actions go through ActivityUtil; the
     * home-country action uses local broadcasts.
     */
    private void registerReceivers(Context context) {
        if(playReceiver == null) {
            playReceiver = new AudioPlayReceiver();
            final IntentFilter playFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            playFilter.addAction("android.intent.action.SCREEN_OFF");
            playFilter.addAction("android.intent.action.SCREEN_ON");
            playFilter.addAction("android.intent.action.LOCALE_CHANGED");
            ActivityUtil.registerReceiverSafely(context, playFilter, playReceiver);
            IntentFilter homeCountryFilter = new IntentFilter("com.huawei.systemmanager.action.CHANGE_HOME_COUNTRY");
            // Both registrations use this helper's application context, and unregisterReceiver
            // uses the same one, so the receiver is removed from the same registrations it was
            // added to.
            LocalBroadcastManager.getInstance(AudioNotificationHelper.this.context).registerReceiver(playReceiver, homeCountryFilter);
        }
    }

    private void registerListener() {
        AudioPlayerManager.getInstance().addListener(playerListener);
    }

    private void unregisterListener() {
        AudioPlayerManager.getInstance().removeListener(playerListener);
    }

    /**
     * Every redraw goes through here with the fixed id 1, so each post replaces the one before
     * instead of adding another. cancelNotification cancels that same id.
     */
    private void notifyNotification() {
        if (null != notificationManager && null != notification) {
            notificationManager.notify(1, notification);
        }
    }

    /**
     * Only button visibility is recomputed here. Text, icons and the bean stay as they are.
     */
    public void refresh() {
        updateVisibility();
        notifyNotification();
    }

    /**
     * A Formatter keeps the locale it was built with, so a new one is needed. The time text picks
     * it up at the next updateSubtitle, and the source name is rewritten now.
     */
    public void onLocaleChanged() {
        formatter = new Formatter(textBuilder, Locale.getDefault());
        if(null != remoteViews && null != currentBean) {
            remoteViews.setTextViewText(NotificationResIds.sourceText, currentBean.getSourceName());
            notifyNotification();
        }
    }

    /**
     * This is the full redraw: updateBean may rebuild or cancel, then the play icon and the
     * buttons are set and the result is posted. After a null bean has cancelled, nothing is posted
     * because notification is null.
     */
    public void refreshForBean(AudioBean bean) {
        updateBean(bean);
        updatePlayIcon();
        updateVisibility();
        notifyNotification();
    }

    /**
     * remoteViews is kept. Nulling notification makes the next non-null bean rebuild even if it
     * equals the current one.
     */
    public void cancelNotification() {
        AudioKit.INSTANCE.d("AudioNotificationHelper", "cancelNotification");
        notificationManager.cancel(1);
        unregisterListener();
        unregisterReceiver(context);
        notification = null;
    }

    /**
     * Only the player listener is detached. The notification stays posted and the receivers stay
     * registered, so the SCREEN_ON broadcast can still arrive.
     */
    public void onScreenOff() {
        AudioKit.INSTANCE.d("AudioNotificationHelper", "changeWhenScreenOff");
        unregisterListener();
    }

    /**
     * Reattaches the listener and redraws for whatever bean the player holds now, which covers
     * events missed while detached. A null current bean cancels the notification.
     */
    public void onScreenOn() {
        AudioKit.INSTANCE.d("AudioNotificationHelper", "changeWhenScreenOn");
        registerListener();
        refreshForBean(AudioPlayerManager.getInstance().getCurrentBean());
        notifyNotification();
    }

    /**
     * currentBean is set before the null check, so a null bean clears it but leaves any posted
     * notification in place. createBuilder needs currentBean for the texts, the content intent and
     * the cover. The listener is added last, once the notification exists.
     */
    public Notification showNotification(AudioBean bean) {
        currentBean = bean;
        if(null == bean) {
            return null;
        }

        formatter = new Formatter(textBuilder, Locale.getDefault());
        createBuilder();
        registerReceivers(context);
        registerListener();

        return notification;
    }

    /**
     * Prefers the application's own icon. It falls back to AudioPlayerManager's icon when context
     * is null or reading the icon throws. The cover view uses it whenever the image cannot be
     * loaded.
     */
    private int getAppIcon() {
        try {
            if (null != context) {
                return context.getApplicationInfo().icon;
            }
        } catch (Exception e) {
            AudioKit.INSTANCE.w("AudioNotificationHelper", "getAppIcon error.");
        }
        return AudioPlayerManager.getInstance().getAppIcon();
    }
}
