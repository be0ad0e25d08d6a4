/*
 * Builds status-bar notifications from a NotifyArgms value, and posts and cancels them through
 * NotificationUtil under the tag "BaseNotification" and the argument's notify id. An instance
 * holds a context and its arguments: getNotification(boolean) fills a NotificationCompat builder,
 * and showNotify or showBroadcastNotify sends it. Static helpers share two lazily filled caches
 * guarded by the class lock: the large-icon edge length and a default icon drawn from the app's
 * own launcher icon. loadLargeIconAndNotify posts a given builder once a remote image, a local
 * package icon or the default icon is ready, scaled to that edge length.
 */
package com.huawei.appmarket.framework.widget.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationCompat.Builder;

import com.huawei.appgallery.foundation.notification.NotificationUtil;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.UiHelper;
import com.huawei.appmarket.support.imagecache.ImageUtils;
import com.huawei.appmarket.support.imagecache.OnImageLoadedListener;
import com.tortetia.litegames.LocalApkIconLoader;
import com.huawei.appmarket.wisedist.R;

public class BaseNotification
{
    private static final String TAG = "BaseNotification";
    
    /**
     * Cached edge length in pixels for large icons; -1 means not yet computed, and
     * getLargeIconWidth replaces it on first use.
     */
    private static float largeIconWidth = -1;
    
    /**
     * Cached default large icon built by getDefaultIcon and shared across calls until clear()
     * drops it.
     */
    private static Bitmap notifyBarIcon;
    
    private Context mContext;
    
    private NotifyArgms mArgms;
    
    /**
     * 构造函数
     * 
     * @param context 上下文环境
     * @param argms 消息参数
     */
    public BaseNotification(Context context, NotifyArgms argms)
    {
        this.mContext = context;
        this.mArgms = argms;
    }
    
    /**
     * Shares the class lock with getDefaultIcon, so a clear cannot interleave with a half-built
     * icon; the next getDefaultIcon call rebuilds it.
     */
    public static synchronized void clear()
    {
        notifyBarIcon = null;
    }

    /**
     * Looks up a currently shown notification by id alone, ignoring its tag, so any posted
     * notification with the same id matches. NotificationManager.getActiveNotifications exists
     * only from API 23, so older systems always get null.
     */
    public static Notification getActiveNotification(int id) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        } else {
            NotificationManager manager = (NotificationManager) ApplicationWrapper.getInstance()
                    .getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager == null) {
                return null;
            }
            StatusBarNotification[] sbNotifications = manager.getActiveNotifications();
            if (sbNotifications == null || sbNotifications.length == 0) {
                return null;
            }

            // Returns the first match in the order the system reports; null entries are skipped.
            for (StatusBarNotification sbNotification : sbNotifications) {
                if (sbNotification != null && id == sbNotification.getId()) {
                    return sbNotification.getNotification();
                }
            }

            return null;
        }
    }

    /**
     * 获取一个默认得icon
     */
    public static synchronized Bitmap getDefaultIcon(Context context)
    {
        // Builds the icon only once. If the package lookup fails or the bitmap cannot be created,
        // the field stays null and a later call tries again; a null context skips the build and
        // returns whatever is cached.
        if (notifyBarIcon == null && context != null)
        {
            float sourceWidth = getLargeIconWidth();
            
            // 获取apk的应用logo
            try
            {
                Drawable appIcon =
                    context.getPackageManager().getApplicationIcon(
                        context.getPackageName());
                
                Matrix matrix = new Matrix();
                
                // The icon is drawn at its intrinsic size and the canvas matrix shrinks or grows
                // it to fill the square, e.g. a 192 px wide icon and a 144 px target give scale
                // 0.75.
                float scale = sourceWidth / appIcon.getIntrinsicWidth();
                
                matrix.postScale(scale, scale);
                int width = (int) sourceWidth;
                int height = (int) sourceWidth;
                // Opaque icons need no alpha channel, so the cheaper 16-bit RGB_565 format is
                // used; any transparency forces ARGB_8888.
                Bitmap.Config config =
                    (appIcon.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565;
                
                notifyBarIcon = Bitmap.createBitmap(width, height, config);
                Canvas canvas = new Canvas(notifyBarIcon);
                
                canvas.setMatrix(matrix);
                
                // Bounds stay at intrinsic size on purpose, because the matrix set above performs
                // the scaling when drawing.
                appIcon.setBounds(0,
                    0,
                    appIcon.getIntrinsicWidth(),
                    appIcon.getIntrinsicHeight());
                appIcon.draw(canvas);
            }
            catch (PackageManager.NameNotFoundException e)
            {
                // 可能会发生NameNotFoundException异常
                HiAppLog.w(TAG, "icon can not get:" + e.toString());
            }
            catch (OutOfMemoryError e)
            {
                HiAppLog.w(TAG, "icon can not get:");
            }
            catch (IllegalArgumentException e)
            {
                HiAppLog.w(TAG, "icon can not get : " + e.toString());
            }
        }
        
        return notifyBarIcon;
    }
    
    /**
     * 获取notification_large_icon_width
     */
    public static synchronized float getLargeIconWidth()
    {
        // Starts from UiHelper.dpToPx for 48 and lowers it to the system
        // notification_large_icon_width dimension when that is positive and smaller. Example: 144
        // from the helper and a system value of 128 give 128; a system value of 0 or 192 keeps
        // 144. A missing resource keeps the helper value.
        if (largeIconWidth == -1)
        {
            largeIconWidth =
                UiHelper.dpToPx(ApplicationWrapper.getInstance().getContext(),
                    48);
            try
            {
                float dimension = 
                        ApplicationWrapper.getInstance().getContext().getResources()
                        .getDimension(android.R.dimen.notification_large_icon_width);
                if (dimension > 0 && dimension < largeIconWidth)
                {
                    largeIconWidth = dimension;
                }
            }
            catch (Resources.NotFoundException e)
            {
                HiAppLog.i(TAG, "get notification_large_icon_width failed!!!!!!NotFoundException");
            }
        }
        return largeIconWidth;
    }
    
    /**
     * Convenience wrapper that builds an activity-style builder (isBroadcast false) without
     * keeping the instance.
     */
    public static Builder getNotification(Context context, NotifyArgms argms)
    {       
        return new BaseNotification(context, argms).getNotification(false);
    }
    
    /**
     * 下载图片,重新构建Bitmap
     */
    public static void loadLargeIconAndNotify(final Builder builder,
            final int id,
            final NotificationChannel channel,
            final String strUrl,
            final String packageName) {
        // Nothing can be posted without a builder, so the call is dropped.
        if (builder == null) {
            HiAppLog.i(TAG, "loadLargeIconAndNotify: builder is null");
            return;
        }

        // Without a URL or package name there is nothing to load, so the builder is posted at once
        // with the cached default icon, which may be null.
        if (strUrl == null || packageName == null) {
            HiAppLog.i(TAG, "loadLargeIconAndNotify: param is null");
            setAndNotify(getDefaultIcon(ApplicationWrapper.getInstance().getContext()), builder, id, channel);
            return;
        }

        final Context context = ApplicationWrapper.getInstance().getContext();
        // The image loads asynchronously; the builder is posted from the listener, not before this
        // method returns.
        ImageUtils.asynLoadImage(context, strUrl, new OnImageLoadedListener() {

            @Override
            public void onImageLoaded(Bitmap bitmap) {
                if(bitmap != null) {
                    setAndNotify(bitmap, builder, id, channel);
                } else {
                    onImageLoadFailed();
                }
            }

            // Falls back on a separate thread, trying the locally installed package's icon first
            // and then the default icon. An OutOfMemoryError is logged and the notification is not
            // posted.
            private void onImageLoadFailed() {
                new Thread("onImageLoadFailed") {
                    @Override
                    public void run() {
                        try {
                            // 图片加载失败，从本地加载应用图标
                            Bitmap bitmap = LocalApkIconLoader.getInstance().loadBitmap(packageName, false);
                            if (bitmap == null) {
                                bitmap = getDefaultIcon(context);
                            }
                            setAndNotify(bitmap, builder, id, channel);
                        } catch (OutOfMemoryError e) {
                            HiAppLog.e(TAG, "getNotifyLargeIcon(Context context,String url,String packagename ) ");
                        }
                    }
                }.start();
            }

        });
    }
    
    /**
     * 创建并显示notification
     * 
     * @param context 上下文
     * @param argms  消息参数
     */
    public static BaseNotification newInstance(Context context,
        NotifyArgms argms)
    {
        BaseNotification baseNotification =
            new BaseNotification(context, argms);
        baseNotification.showNotify();
        return baseNotification;
    }

    /**
     * Scales the bitmap to a square of getLargeIconWidth pixels before setting it, then posts with
     * the given channel under the shared tag and id, replacing any notification already shown with
     * that tag and id.
     */
    private static void setAndNotify(Bitmap bitmap, Builder builder, int id, NotificationChannel channel) {
        double width = getLargeIconWidth();
        bitmap = ImageUtils.zoomImage(bitmap, width, width);
        // 设置下载到的bitmap变化
        builder.setLargeIcon(bitmap);
        // 设置变化后的notify的提示
        NotificationUtil.sendNotification(ApplicationWrapper.getInstance().getContext(), TAG, id, builder, channel);
    }

    /**
     * 撤销通知
     */
    public void cancel()
    {   
        // Uses the same tag and notify id as the send calls, so it removes exactly the
        // notification this instance posted; it requires mArgms to be non-null.
        NotificationUtil.clearNotification(ApplicationWrapper.getInstance().getContext(), TAG, mArgms.getNotifyId());
    }
    
    /**
     * 弹出提示栏消息
     */
    public void showBroadcastNotify()
    {
        // Same as showNotify except the tap action delivers a broadcast instead of starting an
        // activity; nothing is sent when getNotification returns null.
        Builder builder = getNotification(true);
        if (builder != null)
        {
            NotificationUtil.sendNotification(mContext, TAG, mArgms.getNotifyId(), builder);
        }
    }
    
    /**
     * 弹出提示栏消息
     */
    public void showNotify()
    {
        Builder builder = getNotification(false);
        if (builder != null)
        {
            NotificationUtil.sendNotification(mContext, TAG, mArgms.getNotifyId(), builder);
        }
    }
    
    /**
     * 创建notification
     */
    public Builder getNotification(boolean isBroadcast)
    {
        // Missing arguments or context yield null, which showNotify and showBroadcastNotify treat
        // as "send nothing".
        if (mArgms == null )
        {
            return null;
        }
        
        if ( mContext == null)
        {
            return null;
        }
        
        Builder builder = new Builder(mContext);
        builder.setContentTitle(mArgms.getTitle());
        builder.setContentText(mArgms.getContent());
        builder.setAutoCancel(mArgms.isAutoCancel());
        builder.setOngoing(mArgms.isGoing());
        
        Bitmap largeIcon = null;
        // The supplied large icon is scaled to a square of getLargeIconWidth pixels; without one,
        // no large icon is set.
        if (mArgms.getBigIcon() != null)
        {
            
            largeIcon = mArgms.getBigIcon();
            if (largeIcon != null)
            {
                double width = getLargeIconWidth();
                largeIcon = ImageUtils.zoomImage(largeIcon, width, width);
            }
        }
        if (largeIcon != null)
        {
            builder.setLargeIcon(largeIcon);
        }
        
        // 设置smallicon
        if(mArgms.getSmallIcon() != 0)
        {
            // A small icon id of 0 means none was given, so the app's default notification small
            // icon is used instead.
            builder.setSmallIcon(mArgms.getSmallIcon());
        }
        else
        {
            builder.setSmallIcon(R.drawable.appmarket_notify_smallicon);
        }
        // The watch icon becomes the background of the wearable extension; without it no extension
        // is added.
        if(mArgms.getWatchIcon() != null){
            Bitmap background = mArgms.getWatchIcon();

            NotificationCompat.WearableExtender wearableExtender =
                                new NotificationCompat.WearableExtender().setBackground(background);

            builder.extend(wearableExtender);
        }
        
        // 设置跳转指针
        if (mArgms.getIntent() != null)
        {
            
            // The notify id doubles as the PendingIntent request code, so notifications with
            // different ids keep separate pending intents. The broadcast form updates an existing
            // one's extras in place, while the activity form below cancels any existing one and
            // creates it anew.
            if (isBroadcast)
            {
                PendingIntent pIntent = PendingIntent.getBroadcast(mContext,
                    mArgms.getNotifyId(), mArgms.getIntent(),
                    PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(pIntent);
            }
            else
            {
                // 设置跳转指针
                PendingIntent pendingIntent =
                    PendingIntent.getActivity(mContext, mArgms.getNotifyId(),
                        mArgms.getIntent(), PendingIntent.FLAG_CANCEL_CURRENT);

                builder.setContentIntent(pendingIntent);
            }
        }
        
        return builder;
    }
    
}
