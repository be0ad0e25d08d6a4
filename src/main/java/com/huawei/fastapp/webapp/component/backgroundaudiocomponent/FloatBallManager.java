/*
 * Keeps two overlay windows over the hosting activity and swaps between them through the window
 * manager: a small draggable ball and a full-screen panel. show() and hide() change the volatile
 * isShowing flag under the instance lock and post the actual addView or removeView to the main
 * looper, so callers on any thread get one add per show and one remove per hide. Tapping the ball
 * removes it and adds the panel at the ball's coordinates. Hiding the panel puts the ball back,
 * while stopping asks the owner callback to stop background playback and removes the panel.
 * isShowDetailView tracks which of the two windows is attached, so hide() removes that one.
 */
package com.huawei.fastapp.webapp.component.backgroundaudiocomponent;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.component.backgroundaudiocomponent.floatbackgroundview.FloatBallFullScreenView;
import com.huawei.fastapp.webapp.component.backgroundaudiocomponent.floatbackgroundview.FloatBallView;

/**
 * FloatBallManager
 */
public class FloatBallManager {
    private final static String TAG = "FloatBallManager";

    private final WindowManager mWindowManager;
    /**
     * Holds the requested state rather than the attached state, because it is set before the
     * posted window work runs; a failed add resets it to false.
     */
    private volatile boolean isShowing = false;
    private final Activity mActivity;
    private final FloatBallView mFloatBallView;
    private final FloatBallFullScreenView mFloatBallFullScreenView;
    private final Handler mainHandler;
    private final IFloatBallCallBack mCallBack;
    /**
     * True while the full-screen panel, not the ball, is attached. Only the two view callbacks
     * write it, and hide() reads it inside its posted runnable.
     */
    private boolean isShowDetailView = false;

    /**
     * IFloatBall
     *
     */
    public interface IFloatBallEventCallBack {
        /**
         * Receives the ball's window x and y at the moment of the tap; they position the panel's
         * menu.
         */
        void onFloatBallClick(int x, int y);
    }

    /**
     * IFloatBallFullScreenEvent
     *
     */
    public interface IFloatBallFullScreenEvent {
        /**
         * Called when the panel's backdrop is tapped or a back key event arrives; it is expected
         * to swap the panel back to the ball.
         */
        void onHide();

        void onStop();

        String getTitle();
    }

    /**
     * ICallback
     *
     */
    public interface IFloatBallCallBack {
        /**
         * Called when the panel's stop button is tapped.
         */
        void stopBackGround();

        /**
         * Supplies the panel title, which is read each time the panel is attached.
         */
        String getTitle();
    }


    /**
     * FloatBallManager
     *
     * @param context        context
     * @param floatBallCallback callback
     */
    public FloatBallManager(Context context, IFloatBallCallBack floatBallCallback) {
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        mActivity = (Activity) context;
        this.mCallBack = floatBallCallback;
        mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        IFloatBallEventCallBack floatBallEventCallback = new IFloatBallEventCallBack() {
            @Override
            public void onFloatBallClick(int x, int y) {
                // The panel's menu side and height are set before addView, because the panel reads
                // them in onAttachedToWindow to choose its slide direction.
                if (mWindowManager != null) {
                    mWindowManager.removeViewImmediate(mFloatBallView);
                    mFloatBallFullScreenView.setMenuPos(x, y);
                    mWindowManager.addView(mFloatBallFullScreenView, FloatBallUtil.getFullScreenLayoutParams());
                    isShowDetailView = true;
                }
            }
        };
        mFloatBallView = new FloatBallView(mActivity, floatBallEventCallback);

        IFloatBallFullScreenEvent eventCallBack = new IFloatBallFullScreenEvent() {
            @Override
            public String getTitle() {
                return mCallBack.getTitle();
            }

            @Override
            public void onHide() {
                FastLogUtils.d(TAG, "onHide: called");
                if (mWindowManager != null) {
                    // Re-adding the ball after it was detached makes FloatBallView snap to the
                    // nearest edge on its next measure, through its reShow flag.
                    mWindowManager.removeViewImmediate(mFloatBallFullScreenView);
                    mWindowManager.addView(mFloatBallView, FloatBallUtil.getWrapLayoutParams(mActivity));
                    isShowDetailView = false;
                }
            }

            @Override
            public void onStop() {
                FastLogUtils.d(TAG, "onStop: called.");
                // Playback is stopped before the panel is removed, and the ball is not re-added on
                // this path.
                mCallBack.stopBackGround();
                mWindowManager.removeViewImmediate(mFloatBallFullScreenView);
                isShowDetailView = false;
            }
        };
        mFloatBallFullScreenView = new FloatBallFullScreenView(mActivity, eventCallBack);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * is showing floatBall
     *
     * @return boolean
     */
    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Show float ball
     */
    public synchronized void show() {
        FastLogUtils.d(TAG, "Call FloatBallManager show = " + isShowing);
        // A repeated call returns here, so two show() calls in a row produce one addView.
        if (isShowing) {
            return;
        }
        isShowing = true;
        // The view is attached on the main thread, whichever thread called show().
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mFloatBallView.setVisibility(View.VISIBLE);
                    mWindowManager.addView(mFloatBallView, FloatBallUtil.getWrapLayoutParams(mActivity));
                } catch (Exception e) {
                    FastLogUtils.e(TAG, "Receive windowManager exception:" + e.toString());
                    // Clearing the flag lets a later show() try the add again.
                    isShowing = false;
                }
            }
        });
    }

    /**
     * hide float ball
     */
    public synchronized void hide() {
        FastLogUtils.d(TAG, "Call FloatBallManager onHide = " + isShowing);
        if (!isShowing) {
            return;
        }
        // The flag is cleared at once. Runnables posted to the same looper run in order, so a
        // show() right after hide() adds the view only after this removal.
        isShowing = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // remove whichever view is currently attached
                    if (!isShowDetailView) {
                        mWindowManager.removeView(mFloatBallView);
                    } else {
                        mWindowManager.removeView(mFloatBallFullScreenView);
                    }
                } catch (Exception e) {
                    // A failed removal is only logged, and isShowing stays false.
                    FastLogUtils.e("FloatBallManger", "remove view failed:" + e.toString());
                }
            }
        });
    }
}
