/*
 * Tracks one half-screen app session through a process-wide singleton created by init. It holds
 * the display State, a stack of Closable containers, page names and state listeners. Containers
 * are pushed as they open. closeApp, dismiss and the close broadcast receiver close them and hand
 * each to removeClosable. When the stack empties, removeClosable calls onClosed unless the state
 * is full screen, sets the state to NONE, and drops the singleton unless a saved state is pending.
 * saveState and restoreState keep the state across a later init of the same instance.
 */
package com.huawei.fastapp.app.management.helper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

/**
 * Half screen manager
 */
public class HalfScreenManager {
    public static final String EXTRA_LAUNCHING_HALF_APP = "isLaunchingHalfApp";

    private static final String TAG = "HalfScreenManager";

    /**
     * Set by init and cleared by reset; null means no session, so results of getInstance must be
     * checked.
     */
    private static HalfScreenManager instance = null;

    private static boolean passed = false;

    private final List<PageStateListener> stateListeners = new ArrayList<>();

    /**
     * savedState holds the snapshot from saveState; while it is not NONE it also stops
     * removeClosable from resetting the singleton.
     */
    private State state, savedState;

    public enum VideoState {
        ENTERING_FULL_SCREEN, EXITING_FULL_SCREEN, FULL_SCREEN, NONE
    }

    private WeakReference<Activity> activityRef;

    private final Object lock = new Object();

    private final Set<String> pageNames = new HashSet<>();

    /**
     * lastElement is the most recently added container; closeApp works from firstElement, the
     * oldest.
     */
    private final Stack<Closable> closables = new Stack<>();

    /**
     * Package name of the half screen app
     */
    private final String packageName;

    /**
     * Whether half screen app has been canceled or not
     */
    private boolean canceled;

    public enum State {
        FULL_SCREEN, HALF_SCREEN, COLLAPSE, NONE
    }

    /**
     * Receive close broadcast for closing half app
     */
    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            FastLogUtils.i(TAG, "App close receiver.");
            if (shouldCloseApp(intent)) {
                if (!closables.isEmpty()) {
                    // Closing by broadcast turns off the animation of the top container before
                    // everything is closed.
                    closables.lastElement().setAnimated(false);
                }
                FastLogUtils.d(TAG, "app close broadcast --> half");
                closeApp(false);
            }
        }
    };

    private View.OnTouchListener touchListener = null;

    private View.OnGenericMotionListener motionListener = null;

    private VideoState videoState;

    private HalfScreenManager(String packageName) {
        this.packageName = packageName;
        canceled = false;
        state = savedState = State.NONE;
        videoState = VideoState.NONE;
    }

    /**
     * Returns false for an empty name and leaves any existing instance untouched; when an instance
     * exists, its original package name is kept even if a different one is passed, and only its
     * saved state is restored.
     */
    public static boolean init(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        if (instance == null) {
            instance = new HalfScreenManager(packageName);
        } else {
            restoreState();
        }
        return true;
    }

    public static HalfScreenManager getInstance() {
        return instance;
    }

    public static boolean isSamePackage(String packageName) {
        return instance != null && !TextUtils.isEmpty(instance.packageName) && instance.packageName.equals(packageName);
    }

    public static void saveState() {
        if (instance != null) {
            instance.savedState = instance.state;
        }
    }

    public static void restoreState() {
        // Acts only when saveState captured a non-NONE state, then clears savedState, so a second
        // call does nothing.
        if (instance != null && instance.savedState != State.NONE) {
            instance.state = instance.savedState;
            instance.savedState = State.NONE;
        }
    }

    public static void setPassed(boolean passed) {
        HalfScreenManager.passed = passed;
    }

    public static boolean isPassed() {
        return passed;
    }

    /**
     * Existing references to the old instance keep working, but getInstance returns null
     * afterwards.
     */
    public static void reset() {
        instance = null;
        passed = false;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void setState(State state) {
        State preState = this.state;
        this.state = state;
        // Listeners hear only changes away from a non-NONE state. For example, NONE to HALF_SCREEN
        // is silent, while HALF_SCREEN to COLLAPSE notifies with COLLAPSE.
        if (preState != State.NONE && preState != state) {
            for (PageStateListener listener : stateListeners) {
                listener.onStateChanged(state);
            }
        }
    }

    public void setMotionListener(View.OnGenericMotionListener motionListener) {
        this.motionListener = motionListener;
    }

    public void setTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setVideoState(VideoState videoState) {
        this.videoState = videoState;
    }

    public void addClosable(Closable fragment) {
        // Duplicates, judged by equals, are ignored, so a container appears at most once.
        if (!closables.contains(fragment)) {
            closables.add(fragment);
        }
    }

    public void closeApp(boolean animated) {
        FastLogUtils.d(TAG, "closeApp");
        if (closables.size() > 0) {
            // Each pass removes one element through removeClosable, so the loop ends. With three
            // containers, the first two get notifyClosed false and the last gets true. The final
            // removal may reset the singleton.
            while (!closables.isEmpty()) {
                Closable closable = closables.firstElement();
                closable.closeWithAnimation(animated, (closables.size() == 1));
                removeClosable(closable);
            }
        }
    }

    public void addStateListener(PageStateListener listener) {
        stateListeners.add(listener);
    }

    /**
     * Hide half app screen
     *
     * @param closable {@link Closable}
     */
    public void dismiss(Closable closable) {
        // Animates only when the closable is the bottom one (index 0); one not in the stack gets
        // index -1, so it closes without animation.
        closable.closeWithAnimation(closables.indexOf(closable) == 0, false);
        removeClosable(closable);
    }

    public Closable findClosable(Activity activity) {
        for (Closable closable : closables) {
            // Only Fragment closables are matched, and the activity is compared by identity.
            if (closable instanceof Fragment && ((Fragment) closable).getActivity() == activity) {
                return closable;
            }
        }
        return null;
    }

    public Stack<Closable> getClosables() {
        // Returns the live stack, not a copy; removing from it directly skips the bookkeeping in
        // removeClosable.
        return closables;
    }

    public BroadcastReceiver getCloseReceiver() {
        return closeReceiver;
    }

    public Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    public State getState() {
        return state;
    }

    public Set<String> getPageNames() {
        // The lock is held only while the reference is returned; callers get the set itself.
        synchronized (lock) {
            return pageNames;
        }
    }

    public View.OnGenericMotionListener getMotionListener() {
        return motionListener;
    }

    public View.OnTouchListener getTouchListener() {
        return touchListener;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getClosableCount() {
        return closables.size();
    }

    public VideoState getVideoState() {
        return videoState;
    }

    public void closeClosable(Closable closable) {
        dismiss(closable);
    }

    /**
     * Update the visibility of the top closable according to the current state
     */
    public void refreshTop() {
        if (!closables.isEmpty()) {
            // The top container is shown in half screen. Any other state
            // uses GONE.
            closables.lastElement().setVisibility(state == State.HALF_SCREEN ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Containers hosting half-screen pages. The manager calls closeWithAnimation on each and
     * onClosed on the last one removed.
     */
    public interface Closable {
        void prepareClose();

        void closeWithAnimation(boolean animated, boolean notifyClosed);

        void onClosed();

        void setAnimated(boolean animated);

        void setVisibility(int visibility);

        void restore();

        ViewGroup getContainer();
    }

    public interface PageStateListener {
        void onStateChanged(State state);
    }

    public void addPageName(String mPageName) {
        synchronized (lock) {
            pageNames.add(mPageName);
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Determine whether fewer than two closables are open
     *
     * @return true is a single interface
     */
    public boolean isSinglePage() {
        // True for zero or one open container.
        return getClosableCount() < 2;
    }

    /**
     * Determine whether the current context is a half-screen context
     *
     * @param context context to check
     * @return whether the context class name contains "Half" and the state is half screen
     */
    public boolean isHalfScreenContext(Context context) {
        // Depends on the context's class simple name containing "Half" and on the current state
        // being HALF_SCREEN.
        return context.getClass().getSimpleName().contains("Half") && getState().equals(
                HalfScreenManager.State.HALF_SCREEN);
    }

    /**
     * remove closeable item
     *
     * @param closeable Closeable
     */
    public void removeClosable(Closable closeable) {
        // The remove result is only logged, and the empty-stack handling below runs even if the
        // closable was not present.
        FastLogUtils.d(TAG, "Listener removal status: " + closables.remove(closeable));
        if (getClosableCount() == 0) {
            // In FULL_SCREEN, neither onClosed nor the state reset happens, so the state stays
            // FULL_SCREEN.
            if (state != State.FULL_SCREEN) {
                closeable.onClosed();
                state = State.NONE;
            }
            // Dropping the singleton also clears the passed flag; a pending saved state keeps the
            // instance alive for restoreState through init.
            if (savedState == State.NONE) {
                reset();
            }
        }
    }

    /**
     * Remove pageName
     *
     * @param mPageName page name that will be removed
     */
    public void removePageName(String mPageName) {
        synchronized (lock) {
            pageNames.remove(mPageName);
        }
    }

    public void removeStateListener(PageStateListener listener) {
        if (listener != null) {
            stateListeners.remove(listener);
        }
    }

    /**
     * Check whether should close the app according to the input intent
     *
     * @param intent intent
     *               return true should close, false otherwise
     */
    private boolean shouldCloseApp(Intent intent) {
        if (intent == null || CommonUtils.hasIntentParseError(intent)) {
            FastLogUtils.d(TAG, "shouldCloseApp -> intent is null");
            return false;
        }
        // An intent that sets the extra to false is ignored while in full screen; a missing extra
        // defaults to true and falls through to the action check.
        if (!intent.getBooleanExtra(EXTRA_LAUNCHING_HALF_APP, true) && HalfScreenManager.getInstance() != null
                && HalfScreenManager.getInstance().getState() == HalfScreenManager.State.FULL_SCREEN) {
            return false;
        } else {
            SafeIntent safeIntent = new SafeIntent(intent);
            // The expected action is the package name followed directly by a fixed suffix, with no
            // separator.
            final String action = packageName + "action_half_screen_app_close";
            // isSamePackage compares the current singleton's package with this manager's, so this
            // is false once the singleton has been reset or replaced.
            return action.equals(safeIntent.getAction()) && isSamePackage(packageName);
        }
    }

}
