/*
 * Base layout that mirrors two process-wide states, location in progress and recording, into an
 * animated status icon. initStatus reads both states, registers for changes and draws once. Later
 * callbacks store the new flag and post the redraw to the main looper, so the icon is only touched
 * on the main thread. onDestroy unregisters and releases the animator, after which redraws do
 * nothing.
 */
package com.huawei.fastapp.app.ui.menuview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.fastapp.DrawableIds2;
import com.huawei.fastapp.core.RecordingStateMonitor;
import com.huawei.quickgame.quickmodule.api.module.geolocation.LocatingStatus;

public abstract class UnionMenuLayout extends LinearLayout implements
        MenuLifecycleListener, LocatingStatus.ILocatingListener, RecordingStateMonitor.RecordingStateListener {
    private MenuFrameAnimator statusView;
    /**
     * Starts as true, so a subclass that never calls setDarkMode uses the dark drawables.
     */
    protected boolean darkMode = true;
    private boolean isLocating = false;
    private boolean featureEnabled = false;

    public UnionMenuLayout(Context context) {
        super(context);
    }

    public UnionMenuLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UnionMenuLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void postStatusUpdate() {
        // Uses a new main-looper Handler for each post. The redraw reads the fields when it runs,
        // so several quick callbacks all draw the latest state.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateStatus();
            }
        });
    }

    private void updateStatus() {
        if (statusView == null) {
            return;
        }
        int defaultFrame = darkMode ? DrawableIds2.statusIdleDark : DrawableIds2.statusIdle;
        int ld = darkMode ? DrawableIds2.statusLocatingDark : DrawableIds2.statusLocating;
        int cd = darkMode ? DrawableIds2.statusRecordingDark : DrawableIds2.statusRecording;
        // Both active animates with both frames, one active animates with its own frame, and
        // neither shows the static idle frame. For example, locating with recording off passes
        // only the locating drawable.
        if (isLocating && featureEnabled) {
            statusView.setFrames(true, ld, cd);
        } else if (isLocating) {
            statusView.setFrames(true, ld);
        } else if (featureEnabled) {
            statusView.setFrames(true, cd);
        } else {
            statusView.setFrames(false, defaultFrame);
        }
    }

    @Override
    public void onRecordingChanged(boolean isRecording) {
        featureEnabled = isRecording;
        postStatusUpdate();
    }

    public abstract void resetBackgrounds();

    /**
     * Draws directly rather than posting, so it belongs on the main thread. Current states are
     * read before registering, so the icon is correct even if no change event ever arrives.
     */
    protected void initStatus(Context context, ImageView icon) {
        statusView = new MenuFrameAnimator(context, icon);
        isLocating = LocatingStatus.INST.isLocating();
        featureEnabled = RecordingStateMonitor.INSTANCE.isRecording();
        LocatingStatus.INST.registerLocatingStatusListener(this);
        RecordingStateMonitor.INSTANCE.addListener(this);
        updateStatus();
    }

    @Override
    public void locating(boolean isLocating) {
        this.isLocating = isLocating;
        postStatusUpdate();
    }

    @Override
    public void onDestroy() {
        LocatingStatus.INST.unRegisterLocatingStatusListener(this);
        RecordingStateMonitor.INSTANCE.removeListener(this);
        if (statusView != null) {
            statusView.release();
            statusView = null;
        }
    }

    @Override
    public void onResume() {
        if (statusView != null) {
            statusView.resumeAnimation();
        }
    }

    /**
     * Redraws immediately rather than posting, unlike the state callbacks.
     */
    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        updateStatus();
    }
}
