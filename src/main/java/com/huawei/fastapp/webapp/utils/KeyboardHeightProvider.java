/*
 * Measures the soft keyboard's height with a zero-width, full-height popup whose soft-input mode
 * resizes it with the keyboard, and reports the result to registered KeyboardHeightObserver
 * instances. Each global layout of the popup's content turns its visible frame into a height for
 * notifyKeyboardHeightChanged. That method drops repeats, sends each new height to all observers,
 * and flips an open state on jumps over 200 px, firing show or hide. Adding an observer starts the
 * popup if needed, and close() stops it. A confirm bar is laid on the decor view above the
 * keyboard only while the keyboard is open.
 */
package com.huawei.fastapp.webapp.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.ConfirmBar;
import com.huawei.fastapp.webapp.IConfirmBarListener;
import com.huawei.webapp.R;

import java.util.LinkedList;
import java.util.List;

/**
 * KeyboardHeightProvider
 */
public class KeyboardHeightProvider extends PopupWindow {
    private static final String TAG = "KeyboardHeightProvider";

    private Activity activity;
    private View popupView;
    private View parentView;
    private ConfirmBar confirmBar;
    //store last soft keyboard height
    private int lastKeyboardHeight = 0;
    /**
     * Height recorded at the moment the keyboard was judged open; it is reset to 0 on close and
     * not updated by smaller later changes.
     */
    private int mKeyboardHeight = 0;
    private boolean isKeyboardOpen = false;
    //confirm bar is showing
    private boolean isConfirmBarShowed = false;
    //Status bar height, add to a height when two screen height are different in full-fullscreen.
    private int keyboardStatusBar = 0;
    private List<KeyboardHeightObserver> listeners = new LinkedList<>();

    /**
     * True only after start() actually showed the popup; while false, each new observer triggers
     * another start attempt.
     */
    private boolean isStarted;

    /**
     * KeyboardHeightProvider
     *
     * @param activity activity
     */
    @SuppressLint("InflateParams")
    public KeyboardHeightProvider(Activity activity) {
        super(activity);
        this.activity = activity;
        confirmBar = new ConfirmBar(activity);

        // Guards the cast; if the service is not a LayoutInflater, popupView stays null, no layout
        // listener is added and no heights are ever measured.
        if (activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) instanceof LayoutInflater) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.popupView = inflater != null ? inflater.inflate(R.layout.popupwindow, null, false) : null;
            // Returning here skips the soft-input setup, parentView lookup and sizing below,
            // leaving parentView null.
            if (popupView == null) {
                FastLogUtils.e(TAG, "inflate popupWindow failed.");
                return;
            }
            setContentView(popupView);
        }
        // ADJUST_RESIZE makes the popup's window shrink above the keyboard, so the bottom of its
        // visible display frame tracks the keyboard's top edge.
        setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        parentView = activity.findViewById(android.R.id.content);
        // Zero width keeps the popup from covering content, while full height lets its frame span
        // the screen so the keyboard's overlap can be read.
        setWidth(0);
        setHeight(LayoutParams.MATCH_PARENT);

        if (popupView != null) {
            popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (popupView != null) {
                        handleOnGlobalLayout();
                    }
                }
            });
        }
    }

    private int getScreenOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    private void handleOnGlobalLayout() {
        // get two screen heights
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        int screenHeight = point.y;
        Rect rect = new Rect();

        popupView.getWindowVisibleDisplayFrame(rect);
        // screen type
        int orientation = getScreenOrientation();

        int barHeight = getStatusBarHeight();
        //store keyboard status bar height
        int keyboardStatusBarCache = screenHeight + barHeight - rect.bottom;
        // A gap under 100 px is taken as a bar offset, not a keyboard, and stored; larger gaps
        // keep the last stored offset. Example: screen 2200, bar 80 and frame bottom 2240 give gap
        // 40, which is stored, and height 0; with a keyboard the bottom drops to 1300, gap 980 is
        // not stored, and height is 2280 - 1300 - 40 = 940.
        if (keyboardStatusBarCache < 100) {
            keyboardStatusBar = keyboardStatusBarCache;
        }
        //subtract keyboard status bar height.
        int keyboardHeight = screenHeight + barHeight - rect.bottom - keyboardStatusBar;

        if (keyboardHeight == 0) {
            notifyKeyboardHeightChanged(0, orientation);
        } else {
            notifyKeyboardHeightChanged(keyboardHeight, orientation);
        }
    }

    private void notifyKeyboardHeightChange(int height, int orientation) {
        for (KeyboardHeightObserver listener : listeners) {
            listener.onKeyboardHeightChanged(height, orientation);
        }
    }

    /**
     * Every distinct height goes to onKeyboardHeightChanged first; a repeat of the last height
     * returns before any dispatch or state change.
     */
    private void notifyKeyboardHeightChanged(int height, int orientation) {
        FastLogUtils.d(TAG, "notifyKeyboardHeightChanged: " + height + "|" + orientation);
        // avoid to dispatch events multi-times for the same height value
        if (height == lastKeyboardHeight) {
            return;
        }

        notifyKeyboardHeightChange(height, orientation);

        // Closing needs a drop of more than 200 px while open, e.g. 940 to 0. isKeyboardOpen is
        // cleared before removeConfirmBar because that method only removes the bar when the
        // keyboard is closed.
        if (height < lastKeyboardHeight && lastKeyboardHeight - height > 200 && isKeyboardOpen) {
            //close keyboard
            isKeyboardOpen = false;
            mKeyboardHeight = 0;
            removeConfirmBar();
            notifyKeyboardHide(height);
        }

        // Opening needs a rise of more than 200 px while closed, e.g. 0 to 940; a smaller change
        // such as 940 to 1040 only reaches onKeyboardHeightChanged and leaves mKeyboardHeight at
        // 940.
        if (height > lastKeyboardHeight && height - lastKeyboardHeight > 200 && !isKeyboardOpen) {
            //open keyboard
            isKeyboardOpen = true;
            mKeyboardHeight = height;
            notifyKeyboardOpen(height);
        }
        // Updated last so both comparisons above use the previous reading.
        lastKeyboardHeight = height;
    }

    private void notifyKeyboardHide(int height) {
        //notify listener keyboard close
        for (KeyboardHeightObserver listener : listeners) {
            listener.onKeyboardHide(height);
        }
    }

    private void notifyKeyboardOpen(int height) {
        //notify listener keyboard open
        for (KeyboardHeightObserver listener : listeners) {
            listener.onKeyboardShow(height);
        }
    }

    /**
     * add keyboard confirmbar observer and show it
     *
     * @param listener KeyboardHeightObserver
     */
    public void addKeyboardHeightObserverListener(KeyboardHeightObserver listener) {
        // If start() cannot show the popup yet, the observer is still added and isStarted stays
        // false, so the next call tries again.
        if (!isStarted) {
            start();
        }
        listeners.add(listener);
    }

    /**
     * close provider when activity onDestroy
     */
    public void close() {
        listeners.clear();
        dismiss();
        isStarted = false;
    }

    /**
     * close keyboard.
     */
    public void closeKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * getConfirmBarHeight.
     *
     * @return confirmbar height if not return 0
     */
    public int getConfirmBarHeight() {
        if (confirmBar != null) {
            return confirmBar.getBarHeight();
        }
        return 0;
    }

    public int getCurrentKeyboardHeight() {
        if (isKeyboardOpen) {
            return mKeyboardHeight;
        }
        return 0;
    }

    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Returns the latest dispatched height, not mKeyboardHeight: after 940 then 1040 it gives
     * 1040, while getCurrentKeyboardHeight gives 940.
     */
    public int getmKeyboardHeight() {
        return lastKeyboardHeight;
    }

    /**
     * open keyboard.
     */
    public void openKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * remove confirmbar
     */
    public void removeConfirmBar() {
        // Only acts when the keyboard is closed and the bar was shown; otherwise it is a no-op.
        if (!isKeyboardOpen && isConfirmBarShowed) {
            if (!(activity.getWindow().getDecorView() instanceof ViewGroup)) {
                return;
            }
            ViewGroup decorVG = (ViewGroup) activity.getWindow().getDecorView();
            decorVG.removeView(confirmBar);
            isConfirmBarShowed = false;
        }

    }

    /**
     * remove keyboard confirbar listener and clear listener instance
     *
     * @param listener IConfirmBarListener
     */
    public void removeConfirmBarListener(IConfirmBarListener listener) {
        // Clears only when the given listener is the current one, so removing an older listener
        // leaves a newer one in place.
        if (confirmBar != null && confirmBar.getListener() == listener) {
            confirmBar.setListener(null);
        }
    }

    /**
     * remove the same keyboard height observer
     *
     * @param listener KeyboardHeightObserver
     */
    public void removeSoftKeyBoardChangeListener(KeyboardHeightObserver listener) {
        // Breaking right after remove stops the loop before the iterator notices the modified
        // list, which would throw ConcurrentModificationException.
        for (KeyboardHeightObserver keyboardListener : listeners) {
            if (keyboardListener == listener) {
                listeners.remove(listener);
                break;
            }
        }
    }

    /**
     * set keyboard confirmbar listener
     *
     * @param listener IConfirmBarListener
     */
    public void setConfirmBarListener(IConfirmBarListener listener) {
        if (confirmBar != null) {
            confirmBar.setListener(listener);
        }
    }

    /**
     * show confirmbar
     */
    public void showConfirmBar() {
        // The bar is positioned from the keyboard's top, so it is only shown while the keyboard is
        // judged open.
        if (!isKeyboardOpen) {
            return;
        }
        Rect rect = new Rect();
        popupView.getWindowVisibleDisplayFrame(rect);

        // add off set
        ViewGroup decorVG = (ViewGroup) activity.getWindow().getDecorView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        float marginTop = Utils.pxFromWebToNative(activity, 40.0F);
        // Places the bar's top 40 web units, converted to pixels, above the visible frame bottom;
        // e.g. bottom 1300 and a converted margin of 120 px give topMargin 1180.
        layoutParams.topMargin = (int) (rect.bottom - marginTop);

        // A view that already has a parent cannot be added again, so any existing copy is removed
        // first.
        if (decorVG.indexOfChild(confirmBar) != -1) {
            FastLogUtils.e(TAG, "confirm bar is exist. remove it first");
            decorVG.removeView(confirmBar);
        }

        decorVG.addView(confirmBar, layoutParams);
        isConfirmBarShowed = true;
    }

    /**
     * call when the activity turned to forefront
     */
    public void start() {
        FastLogUtils.d(TAG, "activity start. show popupWindow location");
        // The popup can only be shown once the content view is attached and has a window token;
        // otherwise isStarted stays false.
        if (!isShowing() && parentView.getWindowToken() != null) {
            FastLogUtils.d(TAG, "activity start. show popupWindow location success");
            setBackgroundDrawable(new ColorDrawable(0));
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
            isStarted = true;
        }
    }
}
