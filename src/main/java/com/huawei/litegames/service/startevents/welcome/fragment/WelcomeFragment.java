/*
 * onCreate turns the requested display time into an absolute deadline on the elapsed-realtime
 * clock. Each onResume posts the hand-over for whatever time is left, and onPause cancels it, so
 * the page cannot leave while paused. homeShown records whether WelcomeController accepted the
 * hand-over. While it stays false, every later resume posts the task again. Once the deadline has
 * passed, that retry runs at once.
 */
package com.huawei.litegames.service.startevents.welcome.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.ui.framework.uikit.ContractFragment;
import com.huawei.litegames.service.startevents.welcome.protocol.WelcomeFragmentProtocol;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.WelcomeController;

/**
 * Welcome page ("appwelcome.fragment") shown by WelcomeController at launch: the app icon on a
 * plain background for the requested display time, then the home page. While the app is in the
 * background the hand-over waits for the next resume.
 */
public class WelcomeFragment extends ContractFragment<WelcomeFragmentProtocol> {
    private static final String TAG = "WelcomeFragment";

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * One Runnable instance is kept, so removeCallbacks in onPause matches exactly the task that
     * onResume posted.
     */
    private final Runnable gotoHomeTask = this::gotoHomePage;

    private long endTime;

    private boolean homeShown;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing protocol or request leaves a display time of zero. The max below also turns a
        // negative time into zero, so the deadline is never earlier than creation.
        long displayTime = 0L;
        WelcomeFragmentProtocol protocol = getProtocol();
        if (protocol != null && protocol.getRequest() != null) {
            displayTime = protocol.getRequest().getDisplayTime();
        }
        // elapsedRealtime keeps counting while the app is in the background and is not moved by
        // wall-clock changes. Time spent paused therefore uses up the display time.
        endTime = SystemClock.elapsedRealtime() + Math.max(0L, displayTime);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        ImageView icon = new ImageView(inflater.getContext());
        icon.setImageResource(inflater.getContext().getApplicationInfo().icon);
        root.addView(icon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!homeShown) {
            // With a display time of 2000 ms, a pause at 1500 ms and a resume at 1800 ms post a
            // delay of 200 ms. A resume at 5000 ms gives -3000, which the max clamps to 0.
            handler.postDelayed(gotoHomeTask, Math.max(0L, endTime - SystemClock.elapsedRealtime()));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Without this, the task could still run after the fragment has left the foreground.
        handler.removeCallbacks(gotoHomeTask);
    }

    private void gotoHomePage() {
        // A false result leaves homeShown false, so the next onResume tries the hand-over again.
        homeShown = WelcomeController.getInstance().gotoHomePage();
        AppLogger2.logInfo(TAG, "gotoHomePage: " + homeShown);
    }
}
