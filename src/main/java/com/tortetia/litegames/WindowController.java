/*
 * Abstract base for a window-backed component that holds its root view, layout params, mode, side
 * and current state. Lifecycle calls record a state where they define one, then forward to a
 * LifecycleDispatcher created on first use. currentState stays null until onResume, onStop or
 * onDestroy runs, and onPause forwards without changing it.
 */
package com.tortetia.litegames;

import android.view.View;
import android.view.WindowManager;

public abstract class WindowController implements ActivityHost {
    private View rootView = null;
    private WindowManager.LayoutParams layoutParams;
    private LifecycleObserver stateMachine = null;
    private WindowState currentState;
    private Mode mode = Mode.NORMAL;
    private Side side = Side.LEFT;

    public enum Mode {
        NORMAL("NORMAL"),
        GUIDE("GUIDE"),
        DOCK("DOCK");

        /**
         * Holds the same text as the constant's name.
         */
        String label;

        Mode(String name) {
            this.label = name;
        }
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return this.layoutParams;
    }

    public enum Side {
        LEFT(1),
        RIGHT(2);

        int value;

        Side(int value) {
            this.value = value;
        }
    }

    public Side getSide() {
        return this.side;
    }

    /**
     * Created on the first call and reused afterwards. The dispatcher receives this controller.
     */
    public final LifecycleObserver getStateMachine() {
        if (stateMachine == null) {
            stateMachine = new LifecycleDispatcher(this);
        }
        return stateMachine;
    }

    public enum WindowState {
        INVALID,
        CREATED,
        STOPPED,
        RESUMED
    }

    public final WindowState getState() {
        return currentState;
    }

    public Mode getMode() {
        return mode;
    }

    public final View getRootView() {
        return rootView;
    }

    /**
     * The state is set before forwarding, so code reached through the dispatcher already sees
     * INVALID from getState.
     */
    public void onDestroy() {
        currentState = WindowState.INVALID;
        getStateMachine().onDestroy();
    }

    public void onPause() {
        getStateMachine().onPause();
    }

    public void onResume() {
        currentState = WindowState.RESUMED;
        getStateMachine().onResume();
    }

    public void onStop() {
        currentState = WindowState.STOPPED;
        getStateMachine().onStop();
    }

    public void setLayoutParams(WindowManager.LayoutParams other) {
        this.layoutParams = other;
    }
}
