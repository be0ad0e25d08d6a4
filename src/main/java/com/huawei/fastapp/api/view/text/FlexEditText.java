/*
 * Provides an editable text view that hosts a framework component and reports every selection
 * change to its Edit. It never hands a click listener to the base view. Instead, a GestureDetector
 * fires the stored listener on a confirmed single tap, and only when no enabled gesture listener
 * takes the touch. setCursorColor tints the text cursor through the public API on Android Q and
 * later when a cursor drawable exists. Otherwise it falls back to reflection on TextView and
 * Editor fields.
 */
package com.huawei.fastapp.api.view.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.graphics.drawable.DrawableCompat;

import com.huawei.fastapp.api.component.gesture.GestureHost;
import com.huawei.fastapp.api.component.gesture.GestureListener;
import com.huawei.fastapp.api.component.input.Edit;
import com.huawei.fastapp.api.view.ViewStateHelper;
import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.view.ComponentHost;

import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Editable view implements elements in the page
 */
public class FlexEditText extends AppCompatEditText implements ComponentHost, GestureHost {
    private QAComponent component;
    private GestureListener gesture;
    /**
     * Created in both constructors; it receives touches only when no enabled gesture listener
     * handles them.
     */
    private GestureDetector gestureDetector;
    private Edit edit;
    /**
     * Held here instead of on the base view, so it runs only from onSingleTapConfirmed.
     */
    private View.OnClickListener clickListener;

    public FlexEditText(Context context) {
        super(context);
        this.gestureDetector = createGestureDetector(context);
    }

    /**
     * Focus is enabled explicitly so a touch can focus the field for input.
     */
    public FlexEditText(Context context, Edit edit) {
        super(context);
        this.gestureDetector = createGestureDetector(context);
        this.edit = edit;
        setFocusable(true);
        setFocusableInTouchMode(true);

    }

    @SuppressLint("NewApi")
    private GestureDetector createGestureDetector(Context context) {
        return new GestureDetector(
            context,
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent event) {
                    if (clickListener != null) {
                        clickListener.onClick(FlexEditText.this);
                        return true;
                    }
                    return false;
                }
            });
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        ViewStateHelper.reportViewState(this, component);
    }

    @Override
    public QAComponent getComponent() {
        return component;
    }

    @Override
    public GestureListener getGesture() {
        return gesture;
    }

    @Override
    protected void onSelectionChanged(int start, int end) {
        super.onSelectionChanged(start, end);
        if (this.edit == null) {
            FastLogUtils.e("FlexEditText", "onSelectionChanged edit is null");
            return;
        }
        // A null text is forwarded as a null string instead of calling toString on it.
        if (getText() == null) {
            this.edit.afterSelect(null, start, end);

        } else {
            this.edit.afterSelect(getText().toString(), start, end);
        }
    }

    /**
     * If the base handling throws IllegalArgumentException, the error is reported and logged and
     * the event is treated as consumed. An enabled gesture listener takes the event, and the
     * detector is skipped, so the click listener does not fire. With no listener or a disabled
     * one, the detector sees the event for click detection.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        try {
            result = super.onTouchEvent(event);
        } catch (IllegalArgumentException exception) {
            // catch it if TextView onTouchEvent occur exception.
            IBiNormAdapter biReporter = QASDKManager.getInstance().getmBiNormAdapter();
            if (biReporter != null) {
                biReporter.reportNotice(getContext(),getContext().getPackageName(), "FlexEditText onTouchEvent " +
                        "error."+ exception.getMessage());
            }
            FastLogUtils.eF("FlexEditText", " super onTouchEvent error.", exception);
            result = true;
        }
        if (gesture == null) {
            gestureDetector.onTouchEvent(event);
            return result;
        }
        if (gesture.isEnabled()) {
            return gesture.onTouch(event) | result;
        }
        gestureDetector.onTouchEvent(event);
        return result;
    }

    @Override
    public void setComponent(QAComponent component) {
        this.component = component;
    }

    /**
     * Any reflective failure is caught and logged, leaving the cursor unchanged.
     */
    public void setCursorColor(int color) {
        try {
            int version = Build.VERSION.SDK_INT;
            // On Q and later with no current cursor drawable, execution continues to the
            // reflective path below.
            if (version >= Build.VERSION_CODES.Q) {
                Drawable drawable = getTextCursorDrawable();
                if (drawable != null) {
                    drawable = tintDrawable(drawable, color);
                    this.setTextCursorDrawable(drawable);
                    return;
                }
            }

            // Fall back to reflection when the cursor drawable cannot be set directly.
            Field cursorField = TextView.class.getDeclaredField("mCursorDrawableRes");

            final Field finalCursorField = cursorField;
            AccessController.doPrivileged(new PrivilegedAction<Object>() {
                @Override
                public Object run() {
                    finalCursorField.setAccessible(true);
                    return null;
                }
            });

            // Reads the cursor drawable resource id that TextView holds, which is then loaded and
            // tinted.
            int cursorDrawableRes = finalCursorField.getInt(this);

            Class<?> textViewClass = Class.forName("android.widget.TextView");
            Field editorField = textViewClass.getDeclaredField("mEditor");

            final Field finalEditorField = editorField;
            AccessController.doPrivileged(new PrivilegedAction<Object>() {
                @Override
                public Object run() {
                    finalEditorField.setAccessible(true);
                    return null;
                }
            });

            Class<?> clazz = Class.forName("android.widget.Editor");
            Drawable cursorDrawable = loadCursorDrawable(cursorDrawableRes, color);

            // The drawable is null below Lollipop or when the resource is missing; nothing is
            // installed then.
            if (cursorDrawable == null) {
                return;
            }

            // On P and later the Editor keeps a single cursor drawable. Before P it keeps an
            // array, filled here with the same tinted drawable twice.
            if (version >= Build.VERSION_CODES.P) {
                cursorField = clazz.getDeclaredField("mDrawableForCursor");

                final Field finalDrawableField = cursorField;
                AccessController.doPrivileged(new PrivilegedAction<Object>() {
                    @Override
                    public Object run() {
                        finalDrawableField.setAccessible(true);
                        return null;
                    }
                });

                Object editor = editorField.get(this);

                cursorField.set(editor, cursorDrawable);
            } else {
                cursorField = clazz.getDeclaredField("mCursorDrawable");

                final Field finalDrawableField = cursorField;
                AccessController.doPrivileged(new PrivilegedAction<Object>() {
                    @Override
                    public Object run() {
                        finalDrawableField.setAccessible(true);
                        return null;
                    }
                });

                Object editor = editorField.get(this);

                cursorField.set(editor, new Drawable[] {cursorDrawable, cursorDrawable});
            }
        } catch (NoSuchFieldException exception) {
            FastLogUtils.e("no such field");
        } catch (IllegalAccessException exception) {
            FastLogUtils.e("can not access");
        } catch (ClassNotFoundException exception) {
            FastLogUtils.e("no such class");
        } catch (IllegalArgumentException exception) {
            FastLogUtils.e("illegal argument");
        }
    }

    /**
     * Loads the specific drawable cursor.
     *
     * @param resId the resource identifier of the drawable
     * @param color the color
     * @return tinted cursor drawable, or null if it could not be loaded
     */
    private Drawable loadCursorDrawable(int resId, int color) {
        // Loads the resource with no theme and tints it. Below Lollipop no load is attempted and
        // null is returned.
        Drawable d = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Resources resources = getContext().getResources();
                d = resources.getDrawable(resId, null);
                d = tintDrawable(d, color);
            } catch (Resources.NotFoundException exception) {
                FastLogUtils.e("resources not found");
            }
        }
        return d;
    }

    /**
     * Change the color of the drawable.
     *
     * @param drawable the drawable
     * @param colors the new colors
     * @return the changed drawable
     */
    private Drawable tintDrawable(@NonNull Drawable drawable, int colors) {
        // Calling mutate gives the wrapper its own state, so the tint does not spread to other
        // drawables loaded from the same resource.
        Drawable wrappedDrawable = DrawableCompat
            .wrap(drawable)
            .mutate();

        DrawableCompat.setTint(wrappedDrawable, colors);
        return wrappedDrawable;
    }

    @Override
    public void setGesture(GestureListener gestureListener) {
        this.gesture = gestureListener;
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
