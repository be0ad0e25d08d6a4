/*
 * Runs per-thread frame callbacks: listeners registered with postCallback are called once per
 * frame, optionally only after a delay, until they are removed. Frames come from Choreographer on
 * API 16 and above, or from a Handler posting about every 10 ms on older releases. Either way each
 * frame ends in FrameDispatcher.dispatchFrame, which stamps lastFrameTime, calls runFrame and
 * requests the next frame while any listener slot remains. Removal during a frame only nulls the
 * slot, and runFrame compacts the list after its loop so indices stay valid mid-iteration. All
 * state is unsynchronized, and getInstance gives each thread its own scheduler.
 */
package com.tortetia.litegames;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Choreographer;

import androidx.annotation.RequiresApi;

import java.util.ArrayList;

class FrameScheduler2 {
    public static final ThreadLocal<FrameScheduler2> threadInstance = new ThreadLocal<>();
    private FrameRequester frameRequester;
    /**
     * Due times in uptime millis for listeners posted with a positive delay; a listener absent
     * here is due on every frame.
     */
    private final ByteBufferCache<FrameListener, Long> delayedCallbacks = new ByteBufferCache<>();
    /**
     * Registered listeners in call order; removed ones stay as null until compactCallbacks runs.
     */
    final ArrayList<FrameListener> callbacks = new ArrayList<>();
    private final FrameDispatcher dispatcher = new FrameDispatcher();
    long lastFrameTime = 0;
    private boolean needsCompaction = false;

    interface FrameListener {
        boolean onFrame(long frameTime);
    }

    /**
     * Drops the null slots left by removeCallback, walking backwards so each removal does not
     * shift indices still to be checked.
     */
    private void compactCallbacks() {
        if (this.needsCompaction) {
            for (int size = this.callbacks.size() - 1; size >= 0; size--) {
                if (this.callbacks.get(size) == null) {
                    this.callbacks.remove(size);
                }
            }
            this.needsCompaction = false;
        }
    }

    public static FrameScheduler2 getInstance() {
        ThreadLocal<FrameScheduler2> threadLocal = threadInstance;
        if (threadLocal.get() == null) {
            threadLocal.set(new FrameScheduler2());
        }
        return threadLocal.get();
    }

    /**
     * A listener is due if it has no pending delay or its due time has strictly passed, and a
     * passed entry is dropped. Example: posted at 1000 with delay 50 gives 1050, so a frame at
     * 1050 skips it and one at 1051 runs it.
     */
    private boolean isDue(FrameListener frameListener, long now) {
        Long dueTime = this.delayedCallbacks.get(frameListener);
        if (dueTime == null) {
            return true;
        }
        if (dueTime.longValue() < now) {
            this.delayedCallbacks.remove(frameListener);
            return true;
        }
        return false;
    }

    public void postCallback(FrameListener frameListener, long delay) {
        // A frame is requested only when the list is empty, since dispatchFrame otherwise keeps
        // requesting frames itself; nulled slots still count toward size until compaction.
        if (this.callbacks.size() == 0) {
            getFrameRequester().requestFrame();
        }
        // Re-posting an existing listener keeps its slot; only a positive delay resets its due
        // time, so a delay of zero or less leaves any earlier due time in place.
        if (!this.callbacks.contains(frameListener)) {
            this.callbacks.add(frameListener);
        }
        if (delay > 0) {
            this.delayedCallbacks.put(frameListener, Long.valueOf(SystemClock.uptimeMillis() + delay));
        }
    }

    void runFrame(long frameTime) {
        long uptimeMillis = SystemClock.uptimeMillis();
        // size() is re-read on each pass, so listeners added during a frame run in that same
        // frame.
        for (int i = 0; i < this.callbacks.size(); i++) {
            FrameListener frameListener = this.callbacks.get(i);
            if (frameListener != null && isDue(frameListener, uptimeMillis)) {
                frameListener.onFrame(frameTime);
            }
        }
        compactCallbacks();
    }

    /**
     * Created lazily on first use, so the requester binds to the Looper or Choreographer of the
     * thread that first posts; Choreographer.getInstance requires that thread to have a Looper.
     */
    FrameRequester getFrameRequester() {
        if (this.frameRequester == null) {
            if (Build.VERSION.SDK_INT >= 16) {
                this.frameRequester = new ChoreographerFrameRequester(this.dispatcher);
            } else {
                this.frameRequester = new HandlerFrameRequester(this.dispatcher);
            }
        }
        return this.frameRequester;
    }

    public void removeCallback(FrameListener frameListener) {
        this.delayedCallbacks.remove(frameListener);
        int indexOf = this.callbacks.indexOf(frameListener);
        if (indexOf >= 0) {
            this.callbacks.set(indexOf, null);
            this.needsCompaction = true;
        }
    }

    class FrameDispatcher {
        FrameDispatcher() {
        }

        /**
         * Uses uptimeMillis rather than the Choreographer frame time, so both requesters hand
         * listeners the same clock.
         */
        void dispatchFrame() {
            FrameScheduler2.this.lastFrameTime = SystemClock.uptimeMillis();
            FrameScheduler2 frameScheduler2 = FrameScheduler2.this;
            frameScheduler2.runFrame(frameScheduler2.lastFrameTime);
            // Keeps frames coming while any slot remains, including delayed listeners still
            // waiting for their due time.
            if (FrameScheduler2.this.callbacks.size() > 0) {
                FrameScheduler2.this.getFrameRequester().requestFrame();
            }
        }
    }

    abstract static class FrameRequester {
        final FrameDispatcher dispatcher;

        abstract void requestFrame();

        FrameRequester(FrameDispatcher frameDispatcher) {
            this.dispatcher = frameDispatcher;
        }
    }

    private static class HandlerFrameRequester extends FrameRequester {
        private final Handler handler;
        private final Runnable frameTask = new Runnable() {
            @Override
            public void run() {
                HandlerFrameRequester.this.lastPostTime = SystemClock.uptimeMillis();
                HandlerFrameRequester.this.dispatcher.dispatchFrame();
            }
        };
        long lastPostTime = -1;

        HandlerFrameRequester(FrameDispatcher frameDispatcher) {
            super(frameDispatcher);
            this.handler = new Handler(Looper.myLooper());
        }

        @Override
        void requestFrame() {
            // Throttles to about one frame per 10 ms: if the last frame ran 4 ms ago the post
            // waits 6 ms, and a gap of 10 ms or more posts at once. The initial lastPostTime of -1
            // makes the first post immediate.
            this.handler.postDelayed(this.frameTask, Math.max(10 - (SystemClock.uptimeMillis() - this.lastPostTime), 0L));
        }
    }

    @RequiresApi(api = 16)
    private static class ChoreographerFrameRequester extends FrameRequester {
        private final Choreographer choreographer;
        private final Choreographer.FrameCallback frameCallback;

        ChoreographerFrameRequester(FrameDispatcher frameDispatcher) {
            super(frameDispatcher);
            this.choreographer = Choreographer.getInstance();
            this.frameCallback = new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTimeNanos) {
                    ChoreographerFrameRequester.this.dispatcher.dispatchFrame();
                }
            };
        }

        @Override
        void requestFrame() {
            // Choreographer frame callbacks fire once per post, which is why dispatchFrame
            // re-requests after every frame.
            this.choreographer.postFrameCallback(this.frameCallback);
        }
    }
}
