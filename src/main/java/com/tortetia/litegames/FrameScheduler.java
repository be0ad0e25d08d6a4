/*
 * Per-thread frame loop: callbacks are registered with an optional delay and run on each posted
 * frame until they are removed. The first postCallback on an empty list starts the loop through a
 * posting strategy, either Choreographer on API 16 and later or a Handler that keeps runs at least
 * 10 ms apart. FrameDispatcher then runs the due callbacks and posts again while any remain.
 * Removal nulls a slot instead of shrinking the list, so indexes stay valid during dispatch, and
 * the nulls are swept after each pass.
 */
package com.tortetia.litegames;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Choreographer;

import java.util.ArrayList;
import java.util.HashMap;

class FrameScheduler {

  /**
   * getInstance keeps one scheduler per calling thread; the Handler strategy binds to that
   * thread's Looper.
   */
  public static final ThreadLocal<FrameScheduler> instances = new ThreadLocal<>();
  private final FrameDispatcher frameDispatcher;
  private long lastFrameTime;
  private boolean needsCleanup;
  private PostingStrategy postingStrategy;
  private final HashMap<FrameCallback, Long> delayedCallbacks;
  private final ArrayList<FrameCallback> callbacks;

  FrameScheduler() {
    this.delayedCallbacks = new HashMap();
    this.callbacks = new ArrayList();
    this.frameDispatcher = new FrameDispatcher();
    this.lastFrameTime = 0L;
    this.needsCleanup = false;
  }

  private void cleanupCallbacks() {
    if (this.needsCleanup) {
      // Walking backwards means remove(i) only shifts elements that have already been checked.
      for (int i = this.callbacks.size() - 1; i >= 0; --i) {
        if (this.callbacks.get(i) == null) {
          this.callbacks.remove(i);
        }
      }
      this.needsCleanup = false;
    }
  }

  private void dispatchCallbacks(long uptimeMillis) {
    // Delays are compared with the current uptime, while each callback receives the frame time
    // passed in.
    long nowMillis = SystemClock.uptimeMillis();

    // size() is read again on each pass, so a callback added during dispatch also runs in this
    // pass.
    for (int i = 0; i < this.callbacks.size(); ++i) {
      FrameCallback callback = this.callbacks.get(i);
      if (callback != null && this.isDue(callback, nowMillis)) {
        callback.onFrame(uptimeMillis);
      }
    }

    // Sweeping only after the loop keeps indexes stable while callbacks run.
    this.cleanupCallbacks();
  }

  public static FrameScheduler getInstance() {
    if (instances.get() == null) {
      instances.set(new FrameScheduler());
    }

    return instances.get();
  }

  private PostingStrategy getPostingStrategy() {
    if (this.postingStrategy == null) {
      // Choreographer frame callbacks exist from JELLY_BEAN onward; older devices fall back to a
      // Handler.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        this.postingStrategy = new FrameScheduler.ChoreographerPostingStrategy(this.frameDispatcher);
      } else {
        this.postingStrategy = new FrameScheduler.HandlerPostingStrategy(this.frameDispatcher);
      }
    }

    return this.postingStrategy;
  }

  private boolean isDue(FrameCallback callback, long nowMillis) {
    // A callback with no recorded delay is always due. Posted at uptime 1000 with delayMs 50, it
    // is due at 1050; it first runs once uptime is strictly past 1050, and then the entry is
    // dropped so it runs on every later frame.
    if (this.delayedCallbacks.get(callback) == null) {
      return true;
    } else if (this.delayedCallbacks.get(callback) < nowMillis) {
      this.delayedCallbacks.remove(callback);
      return true;
    } else {
      return false;
    }
  }

  public void postCallback(FrameCallback callback, long delayMs) {
    // An empty list means no frame is pending, so one is requested here; afterwards dispatch keeps
    // the loop going by posting again.
    if (this.callbacks.size() == 0) {
      this.getPostingStrategy().post();
    }

    // A callback that is already present is not added twice, but a new positive delayMs still
    // replaces its due time.
    if (!this.callbacks.contains(callback)) {
      this.callbacks.add(callback);
    }

    // A delayMs of 0 or less leaves any earlier due time in place.
    if (delayMs > 0L) {
      this.delayedCallbacks.put(callback, SystemClock.uptimeMillis() + delayMs);
    }
  }

  public void removeCallback(FrameCallback callback) {
    this.delayedCallbacks.remove(callback);
    int index = this.callbacks.indexOf(callback);
    if (index >= 0) {
      // Nulling the slot instead of removing it stops dispatchCallbacks' index loop from skipping
      // an entry when a callback removes itself.
      this.callbacks.set(index, null);
      this.needsCleanup = true;
    }
  }

  private static class ChoreographerPostingStrategy extends PostingStrategy {
    private final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
      @Override
      public void doFrame(long timestamp) {
        ChoreographerPostingStrategy.this.dispatcher.dispatch();
      }
    };
    private final Choreographer choreographer = Choreographer.getInstance();

    ChoreographerPostingStrategy(FrameDispatcher dispatcher) {
      super(dispatcher);
    }

    @Override
    void post() {
      this.choreographer.postFrameCallback(this.frameCallback);
    }
  }

  private static class HandlerPostingStrategy extends PostingStrategy {
    private final Handler handler;
    private long lastRunTime = -1L;
    private final Runnable task = new Runnable() {
      @Override
      public void run() {
        HandlerPostingStrategy.this.lastRunTime = SystemClock.uptimeMillis();
        HandlerPostingStrategy.this.dispatcher.dispatch();
      }
    };

    HandlerPostingStrategy(FrameDispatcher dispatcher) {
      super(dispatcher);
      this.handler = new Handler(Looper.myLooper());
    }

    @Override
    void post() {
      // Last run at 1000 and now 1004 gives a 6 ms delay. On the first post lastRunTime is -1, so
      // the delay clamps to 0.
      long delay = Math.max(10L - (SystemClock.uptimeMillis() - this.lastRunTime), 0L);
      this.handler.postDelayed(this.task, delay);
    }
  }

  abstract static class PostingStrategy {
    final FrameDispatcher dispatcher;

    PostingStrategy(FrameDispatcher dispatcher) {
      this.dispatcher = dispatcher;
    }

    abstract void post();
  }

  class FrameDispatcher {
    FrameDispatcher() {
    }

    void dispatch() {
      FrameScheduler.this.lastFrameTime = SystemClock.uptimeMillis();
      FrameScheduler.this.dispatchCallbacks(FrameScheduler.this.lastFrameTime);
      // This check comes after the sweep, so the loop stops once every callback has been removed.
      if (FrameScheduler.this.callbacks.size() > 0) {
        FrameScheduler.this.getPostingStrategy().post();
      }
    }
  }

  interface FrameCallback {
    boolean onFrame(long frameTime);
  }
}
