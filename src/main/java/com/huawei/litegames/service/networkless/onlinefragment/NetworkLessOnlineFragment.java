/*
 * Shows a cached-content card on the online list page and, each time the column is selected, sets
 * a bubble flag, refreshes the page on every selection except the first, and may prompt the user
 * to turn on notifications. The card is created in initContentViews() and released in
 * onDestroyView(). When no activity is attached yet, the prompt is retried on the main looper, and
 * onDestroy() cancels those retries. The prompt is skipped when notifications are already enabled,
 * and otherwise is shown at most once per seven-day window, with the last prompt time kept in
 * GlobalPreferences.
 */
package com.huawei.litegames.service.networkless.onlinefragment;

import android.app.Activity;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.app.NotificationManagerCompat;

import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.pageframe.fragment.AppListFragmentV2;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hms.push.plugin.notification.HmsNotificationManagerEx;
import com.huawei.hms.push.plugin.notification.NotificationStatus;
import com.huawei.litegames.service.store.cardv2.networkless.NetworkLessCacheCard;
import com.tortetia.litegames.AppLogger2;
import com.huawei.appmarket.support.storage.FlagSharedPref;
import com.huawei.hmf.tasks.OnFailureListener;
import com.tortetia.litegames.GlobalPreferences;
import com.tortetia.litegames.NetworkLessManager;
import com.tortetia.litegames.PageRefreshManager;
import com.tortetia.litegames.ViewIds;
import com.huawei.hmf.tasks.OnSuccessListener;

public class NetworkLessOnlineFragment extends AppListFragmentV2<AppListFragmentProtocol> {
    // 通知引导弹窗上次弹出时间的存储key
    private static final String noticeGuideShowTimeKey = "notice_guide_dialog_show_time";
    // 通知引导弹窗间隔的时间（7天）
    private static final Long noticeGuideIntervalMillis = 7 * 24 * 60 * 60 * 1000L;
    /**
     * Created by addCacheCard() and set back to null in onDestroyView(), so a non-null value means
     * the card is bound.
     */
    private NetworkLessCacheCard networkLessCacheCard;
    /**
     * Stays true until the first onColumnSelected() call, which skips the page refresh and then
     * clears it.
     */
    private boolean firstShowPending = true;
    /**
     * One shared main-looper handler holds the activity-wait retries, so onDestroy() can cancel
     * all of them at once.
     */
    private final Handler activityWaitHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void initContentViews() {
        super.initContentViews();
        // The cast requires the view found under content_frame to be a FrameLayout; the cache card is
        // added into it.
        FrameLayout container = (FrameLayout) rootView.findViewById(ViewIds.content_frame);
        addCacheCard(container);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds once and clears the field, so a repeated onDestroyView() call, or one made before initContentViews()
        // created the card, does nothing.
        if (networkLessCacheCard != null) {
            networkLessCacheCard.onUnbind();
            networkLessCacheCard = null;
        }
    }

    @Override
    public void onDestroy() {
        // Removes every pending retry before destruction; otherwise the runnable would keep
        // re-posting itself every 100 ms on a destroyed fragment.
        activityWaitHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onColumnSelected(int index) {
        super.onColumnSelected(index);
        NetworkLessManager.getInstance().onOnlinePageSelected();
        // The flag is written only while it is still false, so later selections do no write.
        if (!FlagSharedPref.getInstance().getBoolean("network_less_bubble_showed", false)) {
            FlagSharedPref.getInstance().putBoolean("network_less_bubble_showed", true);
        }
        // 首次选中时不刷新
        if (!firstShowPending) {
            PageRefreshManager.getInstance().refresh();
        }
        // Cleared after the check, so only the very first selection skips the refresh.
        firstShowPending = false;
        if (getActivity() != null) {
            requestNotificationEnable(getActivity());
        } else {
            // While getActivity() is null, this re-checks on the main looper every 100 ms. The prompt runs
            // once, as soon as getActivity() is non-null.
            final Handler handler = activityWaitHandler;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        requestNotificationEnable(getActivity());
                        handler.removeCallbacks(this);
                    } else {
                        handler.postDelayed(this, 100);
                    }
                }
            });
        }
    }

    /**
     * Builds the card view, attaches it to the container, binds the card's listeners and then
     * makes the container visible. The card is stored in the field so onDestroyView() can unbind
     * it.
     */
    private void addCacheCard(FrameLayout container) {
        networkLessCacheCard = new NetworkLessCacheCard(getContext());
        View cardContainer = networkLessCacheCard.createView(container);
        container.addView(cardContainer);
        networkLessCacheCard.bindListeners();
        container.setVisibility(View.VISIBLE);
    }

    private void requestNotificationEnable(Activity activity) {
        // Returns before shouldShowNoticeGuide() runs, so the stored prompt time is not updated
        // while notifications are on.
        if (NotificationManagerCompat.from(ApplicationWrapper.getInstance().getContext()).areNotificationsEnabled()) {
            return;
        }
        // shouldShowNoticeGuide() stores the current time whenever it returns true, so the
        // seven-day window starts even if the enable request later fails.
        if (shouldShowNoticeGuide()) {
            // The enableNotification request is started on a new background thread, and its result
            // is handled only through the success and failure listeners.
            Thread notificationCheckThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    HmsNotificationManagerEx.getInstance(activity).enableNotification()
                            .addOnSuccessListener(new OnSuccessListener<NotificationStatus>() {
                                @Override
                                public void onSuccess(NotificationStatus status) {
                                    try {
                                        AppLogger2.logInfo("AppListFragmentV2", "onSuccess: enable notification status success.");
                                        // Launches the resolution UI with request code 1; if the
                                        // intent cannot be sent, the exception is only logged.
                                        status.startResolutionForResult(activity, 1);
                                    } catch (IntentSender.SendIntentException e) {
                                        AppLogger2.logWarning("AppListFragmentV2", "enable notification catch exception: " + e.getMessage());
                                    }
                                }
                            }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            AppLogger2.logWarning("AppListFragmentV2", "onFailure: enable notification failed: " + e.getMessage());
                        }
                    });
                }
            });
            notificationCheckThread.start();
        }
    }

    /**
     * Returns true and stores the current time when no time is stored (0) or more than the
     * interval has passed; otherwise returns false and writes nothing. Example: stored T, now
     * T+604,800,000 gives a difference equal to the interval, so false; at T+604,800,001 it
     * returns true and stores the new time.
     */
    private boolean shouldShowNoticeGuide() {
        long longTime = GlobalPreferences.getInstance().getLong(noticeGuideShowTimeKey, 0L);
        long currentTime = System.currentTimeMillis();
        if (longTime != 0 && (currentTime - longTime) <= (long) noticeGuideIntervalMillis) {
            return false;
        } else {
            GlobalPreferences.getInstance().putLong(noticeGuideShowTimeKey, currentTime);
            return true;
        }
    }
}
