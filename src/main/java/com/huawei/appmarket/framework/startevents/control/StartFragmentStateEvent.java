package com.huawei.appmarket.framework.startevents.control;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.appmarket.framework.startevents.bean.StartEventsFlags;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The start events of one start page: the registered events ({@link StartEventsRegistry}) that
 * agree to start, run one after another on the page. Each event reports its end to the listener
 * with onSelected(key), which runs the next one; after the last one the listener gets onFinish.
 */
public class StartFragmentStateEvent {
    private static final String TAG = "StartFragmentStateEvent";

    /**
     * Key of the event now running, "" before the first and after the last; a recreated page
     * starts again from this event.
     */
    public String currentEvent = "";

    private final WeakReference<Activity> activityRef;

    private final StartEventsListener listener;

    private final List<String> pendingEvents = new ArrayList<>();

    public StartFragmentStateEvent(Activity activity) {
        this(activity, null, "");
    }

    /**
     * @param listener told when all events are done; null means the activity, if it listens.
     * @param currentEvent the event to start from, or "" to start from the first.
     */
    public StartFragmentStateEvent(Activity activity, StartEventsListener listener, String currentEvent) {
        activityRef = new WeakReference<>(activity);
        if (listener == null && activity instanceof StartEventsListener) {
            listener = (StartEventsListener) activity;
        }
        this.listener = listener;
        boolean reached = TextUtils.isEmpty(currentEvent);
        boolean enabled = StartEventsFlags.isStartEnabled();
        for (Map.Entry<String, StartEventAction> entry : StartEventsRegistry.getHandlers().entrySet()) {
            // Events before the saved one have already run.
            if (!reached && !entry.getKey().equals(currentEvent)) {
                continue;
            }
            reached = true;
            if (entry.getValue().tryStart(enabled)) {
                pendingEvents.add(entry.getKey());
            }
        }
    }

    public boolean hasPendingEvents() {
        return !pendingEvents.isEmpty();
    }

    /**
     * Runs the first pending event, or tells the listener that all are done.
     */
    public void start() {
        runNext();
    }

    /**
     * Called when the event under this key has ended; the next one runs.
     */
    public void onEventDone(String event) {
        pendingEvents.remove(event);
        runNext();
    }

    private void runNext() {
        Activity activity = activityRef.get();
        if (pendingEvents.isEmpty() || activity == null || activity.isFinishing()) {
            currentEvent = "";
            if (listener != null && activity != null && !activity.isFinishing()) {
                listener.onFinish();
            }
            return;
        }
        currentEvent = pendingEvents.get(0);
        StartEventAction action = StartEventsRegistry.getHandlers().get(currentEvent);
        if (action == null) {
            onEventDone(currentEvent);
            return;
        }
        HiAppLog.i(TAG, "run start event: " + currentEvent);
        action.run(activity);
    }
}
