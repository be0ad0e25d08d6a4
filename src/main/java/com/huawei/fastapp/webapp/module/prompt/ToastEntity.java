package com.huawei.fastapp.webapp.module.prompt;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.huawei.webapp.R;

/**
 * Draws a toast as a view inside the activity's content frame. The context must be an Activity.
 */
public class ToastEntity {
    private final Context mContext;

    private ViewGroup mViewRoot;

    private String message;

    private int mDuration;

    private View mView;

    private Activity activity;

    private boolean mask = false;

    private FrameLayout mMaskView;

    public ToastEntity(Context context, String message) {
        this.mContext = context;
        this.message = message;
    }

    public static ToastEntity create(Context context, String message) {
        return new ToastEntity(context, message);
    }

    /**
     * mView must be set before this runs. With a mask, mView is wrapped in a full-screen layer,
     * and touches stay blocked until hide() clears the flag.
     */
    private void initView() {
        this.activity = (Activity) mContext;
        mViewRoot = (ViewGroup) activity.findViewById(android.R.id.content);
        // with mask, the toast is wrapped in a full-screen layer and the window ignores touches
        if (mask) {
            mMaskView = new FrameLayout(this.mContext);
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mMaskView.addView(this.mView);
            mMaskView.setBackgroundColor(mContext.getResources().getColor(R.color.webapp_toast_mask_background_color));
            mViewRoot.addView(mMaskView, params);

            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            mViewRoot.addView(mView);
        }
    }

    public String getMessage() {
        return message;
    }

    /**
     * Does nothing unless the view is on screen or a mask is still up. Because of that, the
     * delayed hide is harmless after a manual hide or a replacement.
     */
    public void hide() {
        if (mView == null || (!mask && !mView.isShown())) {
            return;
        }
        if (activity != null && mask) {
            mViewRoot.removeView(mMaskView);
            mMaskView.removeView(this.mView);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // Resetting mask makes a later call take the plain removal path.
            mask = false;
        } else {
            mViewRoot.removeView(this.mView);
        }
    }

    public boolean isMask() {
        return mask;
    }

    public boolean isShowing() {
        // isShown needs the view and all its ancestors visible and attached to a window.
        return (mView != null && mView.isShown());
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    public void setMask(boolean mask) {
        this.mask = mask;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setView(View view) {
        this.mView = view;
    }

    public void show() {
        initView();
        // The auto-hide is scheduled only if the view is visible right after being added, or with a mask.
        // Otherwise it stays until hide() is called. mDuration is in milliseconds.
        if (mView != null && (mask || mView.isShown())) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            };
            mView.postDelayed(runnable, mDuration);
        }
    }
}
