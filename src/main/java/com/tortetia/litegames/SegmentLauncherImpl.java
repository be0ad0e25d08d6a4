/*
 * Keeps the window's segments in one list, the only state the methods share. add runs a segment
 * through setContainerId, onCreate, onCreateView and setView, attaches its view, then tracks it.
 * The perform methods pass each lifecycle call to every tracked segment in the order they were
 * added. remove and replace stop, destroy and detach segments, and take them out of the list.
 */
package com.tortetia.litegames;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.huawei.appmarket.component.buoywindow.api.BuoyPageSegment;
import com.huawei.appmarket.component.buoywindow.api.BuoyPageWindow;
import com.huawei.appmarket.component.buoywindow.api.ISegmentLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out the segments of one buoy window: their views go into the window's containers, and
 * they follow the window's lifecycle. A segment added to a shown window is resumed at once.
 */
public class SegmentLauncherImpl implements ISegmentLauncher {
    /**
     * Gives the container lookup and the shown state that decides whether a segment is resumed or
     * stopped.
     */
    private final BuoyPageWindow window;

    private final List<BuoyPageSegment> segments = new ArrayList<>();

    public SegmentLauncherImpl(BuoyPageWindow window) {
        this.window = window;
    }

    @Override
    public void add(@IdRes int containterId, @NonNull BuoyPageSegment segment, Bundle data) {
        segment.setContainerId(containterId);
        segment.onCreate(data);
        // The view is stored before it is attached, so that remove can later find it through
        // getView.
        View view = segment.onCreateView();
        segment.setView(view);
        View container = window.onFindViewById(containterId);
        // With a null view or a container that is not a ViewGroup, nothing is attached, but the
        // segment is still tracked.
        if (view != null && container instanceof ViewGroup) {
            ((ViewGroup) container).addView(view);
        }
        segments.add(segment);
        if (window.isShow()) {
            segment.onResume();
        }
    }

    @Override
    public void performDestroy() {
        // Walks a copy so that a segment that changes the list from its callback cannot break the
        // loop.
        for (BuoyPageSegment segment : new ArrayList<>(segments)) {
            segment.onDestroy();
        }
        // Views are not detached from their containers here, only the list is emptied.
        segments.clear();
    }

    @Override
    public void performOrientationChange() {
        for (BuoyPageSegment segment : new ArrayList<>(segments)) {
            segment.onOrientationChanged();
        }
    }

    @Override
    public void performResume() {
        for (BuoyPageSegment segment : new ArrayList<>(segments)) {
            segment.onResume();
        }
    }

    @Override
    public void performStop() {
        for (BuoyPageSegment segment : new ArrayList<>(segments)) {
            segment.onStop();
        }
    }

    @Override
    public void remove(@NonNull BuoyPageSegment segment) {
        // A segment that is not tracked, for example one removed already, is left untouched.
        if (!segments.remove(segment)) {
            return;
        }
        // A segment is stopped only while the window is shown, just as add resumes it only then.
        if (window.isShow()) {
            segment.onStop();
        }
        segment.onDestroy();
        View view = segment.getView();
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Removes the segments held in the container, then adds the new one there.
     */
    @Override
    public void replace(@IdRes int contentId, @NonNull BuoyPageSegment segment, Bundle data) {
        // Walks a copy because remove takes segments out of the list during the loop.
        for (BuoyPageSegment old : new ArrayList<>(segments)) {
            if (old.getContainerId() == contentId) {
                remove(old);
            }
        }
        add(contentId, segment, data);
    }
}
