/*
 * A frame layout that hosts a rendered SDK instance and forwards its configuration and size
 * changes to MediaQueryUtils. The instance is held weakly and set through setSDKInstance, which
 * also records the current orientation. Each size change is reported with a flag that is true only
 * for the first report after setSDKInstance or after the orientation changes.
 */
package com.huawei.quickapp.framework;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.quickapp.framework.mediaquery.MediaQueryUtils;

import java.lang.ref.WeakReference;

public class RenderContainer extends FrameLayout {

    /**
     * Weak, so this view does not keep the instance alive; it is null before setSDKInstance and
     * get() may return null later.
     */
    protected WeakReference<QASDKInstance> mSDKInstance;
    private boolean isInit;
    private int orientation = 1;

    public RenderContainer(Context context) {
        super(context);
    }

    public RenderContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RenderContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RenderContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Falls back to 1, the value of Configuration.ORIENTATION_PORTRAIT, when the instance, its
     * context or its resources are unavailable.
     */
    private int getOrientation() {
        if (mSDKInstance != null && mSDKInstance.get() != null && mSDKInstance.get().getContext() != null && mSDKInstance.get().getContext().getResources() != null) {
            return mSDKInstance.get().getContext().getResources().getConfiguration().orientation;
        }
        return 1;
    }

    @Override
    public void dispatchWindowVisibilityChanged(int visibility) {
        super.dispatchWindowVisibilityChanged(visibility);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MediaQueryUtils.onConfigurationChanged(mSDKInstance);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ViewGroup parentView = (ViewGroup) getParent();
        // A rotation, for example from portrait to landscape, makes this size change report as
        // initial, the same as the first one after setSDKInstance.
        if (orientation != getOrientation()) {
            isInit = true;
            orientation = getOrientation();
        }
        // When the parent's layout params wrap content in a dimension, WRAP_CONTENT is reported in
        // place of the measured pixels for that dimension.
        if (parentView != null) {
            int width = parentView.getLayoutParams().width;
            int height = parentView.getLayoutParams().height;
            if (width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                w = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            if (height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                h = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
        MediaQueryUtils.viewSizeChanged(w, h, isInit, mSDKInstance);

        // Cleared after each report, so later resizes without a rotation are not flagged as
        // initial.
        isInit = false;
    }

    public void setSDKInstance(QASDKInstance instance) {
        mSDKInstance = new WeakReference<QASDKInstance>(instance);
        orientation = getOrientation();
        isInit = true;
    }

}
