/*
 * Shows a dialog's content as a full-screen view added on top of an activity's own content instead
 * of in a separate window. show adds the view and then, in a posted step, saves the decor
 * background and window callback and replaces them. The background becomes the sub-background
 * color. When a key-up listener is given, the callback becomes a wrapper that offers key-up events
 * to the listener first and forwards everything else to the saved callback. dismiss removes the
 * view and puts back what the posted step saved, so the calls need that step to have run before
 * dismiss.
 */
package com.huawei.appgallery.agreementimpl.impl.protocol;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.agreementimpl.R;
import com.huawei.appgallery.agreementimpl.impl.protocol.dialog.DialogActionListener;

/**
 * 全屏弹窗
 */
public class FullAlertDialog implements IProtocolDialog {

    private static final String TAG = "FullAlertDialog";

    /**
     * Activity whose window and content hierarchy the dialog borrows; getWindow simply returns its
     * window.
     */
    private Activity activity;

    /**
     * May be null, in which case show changes only the background and the window keeps its
     * existing callback.
     */
    private DialogActionListener.KeyUpListener onKeyUpListener;

    /**
     * View added by show; dismiss detaches it from whatever parent it has at that time.
     */
    private View contentView;

    /**
     * Decor background saved by show's posted step; it may itself be null if the decor had no
     * background.
     */
    private Drawable originalBackgroundDrawable;

    /**
     * Callback the window had before the posted step ran, used both as the wrapper's forwarding
     * target and as the value dismiss restores.
     */
    private Window.Callback originalCallback;


    public FullAlertDialog(Activity activity, DialogActionListener.KeyUpListener listener) {
        this.activity = activity;
        this.onKeyUpListener = listener;
    }

    @Override
    public void dismiss() {
        // The null and parent checks let dismiss run when show was never called or when the view
        // is already detached.
        if (contentView != null && contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        // The saved fields are cleared after restoring so the dialog stops holding the old
        // drawable and callback.
        getWindow().getDecorView().setBackground(originalBackgroundDrawable);
        originalBackgroundDrawable = null;
        getWindow().setCallback(originalCallback);
        originalCallback = null;
    }

    @Override
    public Window getWindow() {
        return activity.getWindow();
    }

    @Override
    public void show(@NonNull View view) {
        // MATCH_PARENT in both directions makes the view cover the whole content area, which is
        // what makes the dialog full-screen.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        activity.addContentView(view, layoutParams);
        view.setBackgroundColor(activity.getResources().getColor(R.color.appgallery_color_sub_background));
        this.contentView = view;
        // Posting defers the background and callback swap until the view's queue runs it, after
        // show has returned and the view is attached.
        contentView.post(() -> {
            // 弹窗时保存原背景
            originalBackgroundDrawable = getWindow().getDecorView().getBackground();
            // 主页背景色
            getWindow().getDecorView().setBackground(new ColorDrawable(activity.getResources().getColor(R.color.appgallery_color_sub_background)));
            // 留一下原生的callback，之后拦截事件还原的时候要用
            originalCallback = getWindow().getCallback();
            // 重新设置自定义拦截事件，其他事件恢复原状
            if (onKeyUpListener != null) {
                // Events the listener does not consume go to the saved original window callback.
                getWindow().setCallback(new CustomWindowCallback(onKeyUpListener, originalCallback));
            }
        });
    }

    /**
     * Window.Callback decorator in which only dispatchKeyEvent adds behavior; every other method
     * passes straight to the wrapped callback so touches, menus, focus and action modes keep
     * working.
     */
    private static class CustomWindowCallback implements Window.Callback {

        private Window.Callback originalTarget;

        private DialogActionListener.KeyUpListener onKeyUpListener;

        CustomWindowCallback(DialogActionListener.KeyUpListener keyUpListener, Window.Callback callback) {
            onKeyUpListener = keyUpListener;
            originalTarget = callback;
        }

        @Override
        public boolean dispatchGenericMotionEvent(MotionEvent event) {
            // 没有捕获自定义事件，恢复原状
            return originalTarget.dispatchGenericMotionEvent(event);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // Only ACTION_UP reaches the listener. Example: pressing Back sends its DOWN event
            // straight to the saved callback; the UP goes to the listener, and if that returns
            // true the saved callback never sees the UP.
            if (event.getAction() == KeyEvent.ACTION_UP && (onKeyUpListener.onKeyUp(event.getKeyCode(), event))) {
                return true;
            }
            // Reached for down events and for up events the listener did not consume.
            return originalTarget.dispatchKeyEvent(event);
        }

        @Override
        public boolean dispatchKeyShortcutEvent(KeyEvent event) {
            // 没有捕获自定义事件，恢复原状
            return originalTarget.dispatchKeyShortcutEvent(event);
        }

        @Override
        public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
            return originalTarget.dispatchPopulateAccessibilityEvent(event);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // 没有捕获自定义事件，恢复原状
            return originalTarget.dispatchTouchEvent(event);
        }

        @Override
        public boolean dispatchTrackballEvent(MotionEvent event) {
            // 没有捕获自定义事件，恢复原状
            return originalTarget.dispatchTrackballEvent(event);
        }

        @Override
        public void onActionModeFinished(ActionMode mode) {
            originalTarget.onActionModeFinished(mode);
        }

        @Override
        public void onActionModeStarted(ActionMode mode) {
            originalTarget.onActionModeStarted(mode);
        }

        @Override
        public void onAttachedToWindow() {
            originalTarget.onAttachedToWindow();
        }

        @Override
        public void onContentChanged() {
            originalTarget.onContentChanged();
        }

        @Override
        public boolean onCreatePanelMenu(int featureId, @NonNull Menu menu) {
            return originalTarget.onCreatePanelMenu(featureId, menu);
        }

        @Nullable
        @Override
        public View onCreatePanelView(int featureId) {
            return originalTarget.onCreatePanelView(featureId);
        }

        @Override
        public void onDetachedFromWindow() {
            originalTarget.onDetachedFromWindow();
        }

        @Override
        public boolean onMenuItemSelected(int featureId, @NonNull MenuItem item) {
            return originalTarget.onMenuItemSelected(featureId, item);
        }

        @Override
        public boolean onMenuOpened(int featureId, @NonNull Menu menu) {
            return originalTarget.onMenuOpened(featureId, menu);
        }

        @Override
        public void onPanelClosed(int featureId, @NonNull Menu menu) {
            originalTarget.onPanelClosed(featureId, menu);
        }

        @Override
        public boolean onPreparePanel(int featureId, @Nullable View v, @NonNull Menu menu) {
            return originalTarget.onPreparePanel(featureId, v, menu);
        }

        @Override
        public boolean onSearchRequested() {
            return originalTarget.onSearchRequested();
        }

        @Override
        public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
            originalTarget.onWindowAttributesChanged(attrs);
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            originalTarget.onWindowFocusChanged(hasFocus);
        }

        @Nullable
        @Override
        public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
            return originalTarget.onWindowStartingActionMode(callback);
        }

        /**
         * This overload and the one below exist only from API 23 on; on older versions the
         * framework does not call them.
         */
        @TargetApi(23)
        @Override
        public boolean onSearchRequested(SearchEvent searchEvent) {
            return originalTarget.onSearchRequested(searchEvent);
        }

        @TargetApi(23)
        @Nullable
        @Override
        public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
            return originalTarget.onWindowStartingActionMode(callback, type);
        }
    }

}
