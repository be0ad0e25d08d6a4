/*
 * Keeps a per-activity list of dialogs in one shared instance. Each track call adds to the
 * activity's list, and dismiss removes the whole list and closes what is still showing.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Remembers the dialogs shown over each activity, so they can all be dismissed when the activity
 * goes away.
 */
public final class DialogTracker {
    private static final DialogTracker INSTANCE = new DialogTracker();

    /**
     * Keys are held weakly, so an activity's entry can disappear once that activity is garbage
     * collected.
     */
    private final Map<Activity, List<Dialog>> dialogs = new WeakHashMap<>();

    private DialogTracker() {
    }

    public static DialogTracker getInstance() {
        return INSTANCE;
    }

    /**
     * A null activity or dialog is ignored, and tracking the same dialog twice adds it twice.
     */
    public synchronized void track(Activity activity, Dialog dialog) {
        if (activity == null || dialog == null) {
            return;
        }
        List<Dialog> list = dialogs.get(activity);
        if (list == null) {
            list = new ArrayList<>();
            dialogs.put(activity, list);
        }
        list.add(dialog);
    }

    /**
     * Dismisses and forgets every dialog still showing over activity.
     */
    public void dismiss(Activity activity) {
        List<Dialog> list;
        // The list is taken out under the lock and dismissed outside it, so calls to track from
        // other threads do not wait for the dismiss work.
        synchronized (this) {
            list = dialogs.remove(activity);
        }
        if (list == null) {
            return;
        }
        for (Dialog dialog : list) {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                    AppLogger2.logWarning("DialogTracker", "dismiss: window already gone");
                }
            }
        }
    }
}
