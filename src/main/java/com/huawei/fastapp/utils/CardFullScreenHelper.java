/*
 * Moves a card component's host view out of its parent into the activity's decor view so that it
 * fills the window, and later puts it back. enterFullScreen detaches the decor view's content and
 * status bar background, puts a placeholder in the host's old slot, adds the host to the decor
 * view, sets immersive flags and may post a delayed rotation of the view. exitFullScreen uses the
 * saved fields to put the content, status bar background, host view, orientation and flags back.
 * Rotation is done on the view itself by applyRotation, which the posted runnable and the sensor
 * listener both call; currentRotation, baseRotation and lastRotation carry state between those
 * calls, and isFullScreen makes each of enter and exit refuse to run twice in a row.
 */
package com.huawei.fastapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.SensorManager;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.yoga.YogaNode;
import com.huawei.fastapp.api.utils.LiteModeInvokeUtils;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.YogaUtil;
import com.huawei.quickapp.framework.ui.view.ComponentHost;
import com.huawei.quickapp.framework.ui.view.FastYogaLayout;
import com.huawei.quickapp.framework.ui.view.RootLayout;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * handles fullscreen operations for card
 */
public class CardFullScreenHelper {
    private static final String logTag = "CardFullScreenHelper";

    /**
     * Delay in milliseconds between posting a rotation and applying it; applyRotation reads the
     * view's width and height at the moment it runs.
     */
    private static final long rotationDelayMillis = 50L;

    /**
     * Current fullscreen view
     */
    private View fullScreenView = null;

    /**
     * fullScreenView's original yoga node in the host, restored when leaving full screen
     */
    private YogaNode yogaNode = null;

    /**
     * Container the host view came from; while full screen the placeholder holds the host's slot
     * here, and exitFullScreen finds that slot again from the placeholder's index.
     */
    private ViewGroup parentView = null;

    /**
     * Occupies the host's index with the host's layout params while the host lives in the decor
     * view; created on first entry and dropped on exit.
     */
    private PlaceholderView placeholderView = null;

    /**
     * Unwrapped base context from enterFullScreen, used to find the activity and to build the
     * placeholder and the sensor listener.
     */
    private Context context;

    /**
     * Requested orientation of the activity before entry, put back on exit.
     */
    private int savedOrientation;

    /**
     * Whether an action bar was showing when full screen was set; exit only calls
     * FAUtil.exitFullScreen when this is true.
     */
    private boolean wasActionBarShowing;

    /**
     * Rotation last set by applyRotation; the next call compares its target with this to choose
     * the translation and whether width and height are swapped.
     */
    private float currentRotation = 0.0f;

    /**
     * Rotation the view had before the first applyRotation call; -1 means not recorded yet.
     * exitFullScreen rotates back to it and resets it to -1.
     */
    private float baseRotation = -1.0f;

    private ViewGroup decorView = null;

    private ViewGroup originalContent = null;

    private View statusBarBackground = null;

    /**
     * Angle from getRotationDegrees for the display rotation at entry; the sensor listener adds it
     * to its angles, and a "portrait" request on a landscape screen rotates by it. It is -1 until
     * enterFullScreen sets it.
     */
    private int activityRotation = -1;

    /**
     * Last target the sensor listener applied, so repeated readings that map to the same target do
     * nothing.
     */
    private int lastRotation = -1;

    private OrientationSensorListener orientationListener;

    /**
     * Set only after a successful entry and cleared at the end of exit.
     */
    private boolean isFullScreen = false;

    /**
     * Uses the support action bar when FAUtil finds an AppCompatActivity, otherwise the framework
     * action bar of a plain Activity; any other context counts as having no action bar.
     */
    private boolean isActionBarShowing(Context context) {
        AppCompatActivity appCompatActivity = FAUtil.getAppCompatActivity(context);
        if (appCompatActivity == null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                return activity.getActionBar() != null && activity.getActionBar().isShowing();
            }
            return false;
        } else {
            ActionBar actionBar = appCompatActivity.getSupportActionBar();
            return actionBar != null && actionBar.isShowing();
        }
    }

    /**
     * applies the rotation and optionally starts the sensor after a short delay
     */
    private void postRotationUpdate(Integer rotation, boolean needSensor) {
        // The no-argument Handler binds to the looper of the calling thread, so the runnable runs
        // on that same thread after the delay.
        Handler handler = new Handler();
        handler.postDelayed(new HandlerRunnable(rotation, needSensor), rotationDelayMillis);
    }

    /**
     * Maps the display rotation to a view angle: ROTATION_90 gives 270 and ROTATION_270 gives 90,
     * while ROTATION_0 and ROTATION_180 both give 0.
     */
    private int getRotationDegrees(@NonNull Activity activity) {
        int displayRotation = getDisplayRotation(activity);
        switch (displayRotation) {
            case Surface.ROTATION_90:
                return 270;
            case Surface.ROTATION_270:
                return 90;
            default:
                return 0;
        }
    }

    private int getDisplayRotation(@NonNull Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getRotation();
    }

    /**
     * Creates the listener on first use, holding this helper weakly, then enables it; does nothing
     * until enterFullScreen has set the context.
     */
    private void enableOrientationSensor() {
        if (this.context == null) {
            return;
        }
        if (this.orientationListener == null) {
            this.orientationListener = new OrientationSensorListener(this.context,
                    SensorManager.SENSOR_DELAY_NORMAL, this);
        }
        this.orientationListener.enable();
    }

    private boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
                == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Reads the system auto-rotate setting; a null context or a missing setting reads as off,
     * which makes the sensor listener ignore every reading.
     */
    private boolean isAutoRotateEnabled(final Context context) {
        if (context == null) {
            return false;
        }
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) != 0;
        } catch (Settings.SettingNotFoundException e) {
            FastLogUtils.d("setting not found");
        }
        return false;
    }

    /**
     * A null context, resources or configuration counts as not portrait.
     */
    private boolean isPortrait(final Context context) {
        if (context == null) {
            return false;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return false;
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            return false;
        }
        return configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Locks the activity to the orientation of the display's current rotation: ROTATION_270 to
     * reverse landscape, ROTATION_90 to landscape, and ROTATION_0 or ROTATION_180 to portrait.
     */
    private void applyRequestedOrientation(@NonNull Activity activity) {
        int displayRotation = getDisplayRotation(activity);
        switch (displayRotation) {
            case Surface.ROTATION_270:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
            case Surface.ROTATION_90:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            default:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }
    }

    private void disableOrientationSensor() {
        if (this.orientationListener != null) {
            this.orientationListener.disable();
        }
    }

    /**
     * set or clear the full screen flags
     */
    private void setFullScreenFlags(Context context, boolean isFullScreen) {
        // Entering records whether the action bar was showing before hiding it, so leaving shows
        // it again only in that case.
        if (isFullScreen) {
            FAUtil.enableImmersiveMode(context);
            this.wasActionBarShowing = this.isActionBarShowing(context);
            if (this.wasActionBarShowing) {
                FAUtil.enterFullScreen(context, false);
            }
        } else {
            FAUtil.disableImmersiveMode(context);
            if (this.wasActionBarShowing) {
                FAUtil.exitFullScreen(context, false);
            }
        }
    }

    /**
     * Rotates the view in place, shifts it so the turned content lines up, and sets its layout
     * size for the new angle; the first call records the starting angle in baseRotation.
     */
    private void applyRotation(float rotation, View view) {
        if (view == null) {
            return;
        }
        if (this.baseRotation < 0.0f) {
            this.baseRotation = view.getRotation();
        }
        // A target within 0.001 degrees of the view's rotation changes nothing, including the
        // saved currentRotation.
        if (Math.abs(rotation - view.getRotation()) > 0.001) {
            view.setRotation(rotation);
            int width = view.getWidth();
            int height = view.getHeight();
            if (rotation == 0.0f) {
                view.setTranslationX(0.0f);
                view.setTranslationY(0.0f);
            } else {
                // A target a multiple of 180 away from baseRotation needs no offset; otherwise, if
                // the quarter-turn changed since currentRotation, the view is shifted by half its
                // side difference. Example: a 1080 by 1920 view going from 0 to 90 with base 0
                // gets translationX (1080 - 1920) / 2 = -420 (420 for right-to-left) and
                // translationY 420.
                if (Math.abs(this.baseRotation - rotation) % 180 == 0) {
                    view.setTranslationX(0.0f);
                    view.setTranslationY(0.0f);
                } else if (Math.abs(this.currentRotation - rotation) % 180 != 0) {
                    if (this.isRtl()) {
                        view.setTranslationX((height - width) / 2.0f);
                    } else {
                        view.setTranslationX((width - height) / 2.0f);
                    }
                    view.setTranslationY((height - width) / 2.0f);
                } else {
                    // Reached when the turn since currentRotation is a multiple of 180, such as 90
                    // to 270 with base 0; the earlier offsets are kept.
                    FastLogUtils.d("do not need change");
                }
            }

            // swap the layout size unless the rotation changed by 180 degrees
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Width and height are swapped for any change except exactly 180 degrees; the 1080 by
            // 1920 view going from 0 to 90 gets width 1920 and height 1080.
            if (Math.abs(this.currentRotation - rotation) != 180) {
                layoutParams.height = width;
                layoutParams.width = height;
            } else {
                // only 180 degrees rotation
                layoutParams.height = height;
                layoutParams.width = width;
            }
            // Saved so the next call compares its target with this angle.
            this.currentRotation = rotation;
            view.requestLayout();
        }
    }

    /**
     * to fullscreen for card
     *
     * @param context context
     * @param component current component
     * @param orientation current orientation
     * @return true for success, false for fail
     */
    public boolean enterFullScreen(Context context, QAComponent component, String orientation) {
        // One helper holds one full-screen component at a time; a second request is refused and
        // the current view's class is logged.
        if (isFullScreen) {
            FastLogUtils.d(logTag, "Current full screen component is " + this.fullScreenView.getClass().toString());
            return false;
        }

        if (component == null || component.getHostView() == null) {
            FastLogUtils.e(logTag, "Get component failed.");
            return false;
        }
        this.context = LiteModeInvokeUtils.unwrapBaseContext(context);
        Activity activity = FAUtil.getActivity(this.context);
        if (activity == null) {
            return false;
        }
        // A host without a parent cannot be swapped for the placeholder, so entry fails here
        // before the orientation or any view is changed.
        if (component.getHostView().getParent() == null) {
            return false;
        }
        // save current state
        this.savedOrientation = activity.getRequestedOrientation();
        // set orientation
        applyRequestedOrientation(activity);
        // add card to decor view
        this.decorView = (ViewGroup) activity.getWindow().getDecorView();
        // decorView.getChildAt(0) is the original content
        this.originalContent = (ViewGroup) this.decorView.getChildAt(0);
        // The status bar background is found and removed as well, if the decor view has one, and
        // added back on exit.
        this.statusBarBackground = this.decorView.findViewById(android.R.id.statusBarBackground);
        // The removed content is kept in originalContent and put back at index 0 on exit.
        this.decorView.removeView(this.originalContent);
        if (this.statusBarBackground != null) {
            this.decorView.removeView(this.statusBarBackground);
        }

        // Descendant focus is blocked while views are removed and added, and the saved setting is
        // restored after the host is added.
        int oldDesc = this.decorView.getDescendantFocusability();
        this.decorView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        this.fullScreenView = component.getHostView();
        // The yoga node is read before the host is removed so exit can re-add the host to a
        // FastYogaLayout with the same node.
        this.yogaNode = YogaUtil.getYogaNode(this.fullScreenView);
        this.parentView = (ViewGroup) this.fullScreenView.getParent();
        if (this.parentView == null) {
            return false;
        }
        // The index is read before removal so the placeholder lands in the same slot, with the
        // host's own layout params.
        int index = this.parentView.indexOfChild(this.fullScreenView);
        this.parentView.removeView(this.fullScreenView);

        if (this.placeholderView == null) {
            this.placeholderView = new PlaceholderView(this.context);
        }

        this.parentView.addView(this.placeholderView, index, this.fullScreenView.getLayoutParams());

        // The host fills the decor view: MATCH_PARENT in both directions and aligned to all four
        // parent edges, with RootLayout.LayoutParams built from the host's current params.
        RelativeLayout.LayoutParams layoutParams = new RootLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                this.fullScreenView.getLayoutParams());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        decorView.addView(this.fullScreenView, layoutParams);
        this.decorView.setDescendantFocusability(oldDesc);

        this.setFullScreenFlags(this.context, true);
        if (this.fullScreenView instanceof ComponentHost) {
            ComponentHost cle = (ComponentHost) this.fullScreenView;
            cle.getComponent().onFullscreenChange(true);
        }
        // Set before the rotation is posted; if exit clears fullScreenView before the delay ends,
        // applyRotation returns early on the null view.
        this.isFullScreen = true;

        // rotate the view when the requested orientation does not match the current one
        this.activityRotation = this.getRotationDegrees(activity);
        // Any orientation other than "portrait" (case-insensitive; null counts as other) asks for
        // landscape, so a portrait screen rotates the view by 90. A "portrait" request on a
        // landscape screen rotates by activityRotation, for example 270 when the display is at
        // ROTATION_90.
        boolean isPortrait = this.isPortrait(this.context);
        if (!"portrait".equalsIgnoreCase(orientation)) {
            if (isPortrait) {
                this.postRotationUpdate(90, false);
            }
        } else {
            if (!isPortrait) {
                this.postRotationUpdate(this.activityRotation, false);
            }
        }

        return true;
    }

    /**
     * exit full screen for card
     *
     * @param context context
     * @return true
     */
    public boolean exitFullScreen(final Context context) {
        if (!isFullScreen) {
            FastLogUtils.d(logTag, "Not in full screen state.");
            return false;
        }

        // The sensor stops first so no reading rotates the view during teardown; the view then
        // returns to its recorded starting angle, and baseRotation is reset so the next entry
        // records a fresh one.
        this.disableOrientationSensor();
        if (this.baseRotation >= 0) {
            this.applyRotation(this.baseRotation, this.fullScreenView);
            this.baseRotation = -1.0f;
        }

        // Falls back to the given context only when none was stored by entry.
        if (this.context == null) {
            this.context = LiteModeInvokeUtils.unwrapBaseContext(context);
        }
        Activity activity = FAUtil.getActivity(this.context);
        activity.setRequestedOrientation(this.savedOrientation);

        // remove cardView from decorView, and add back the content
        int decorViewParentDesc = this.decorView.getDescendantFocusability();
        this.decorView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        this.decorView.removeView(this.fullScreenView);
        // The content goes back at index 0, where entry took it from; the status bar background is
        // appended after it.
        this.decorView.addView(this.originalContent, 0);
        if (this.statusBarBackground != null) {
            this.decorView.addView(this.statusBarBackground);
        }

        // The host's current params are used for re-adding when there is no yoga node.
        ViewGroup.LayoutParams layoutParams = this.fullScreenView.getLayoutParams();

        // The slot comes from the placeholder; if the placeholder is not found, index is -1, the
        // host is not re-added and onFullscreenChange(false) is not sent.
        int index = this.parentView.indexOfChild(this.placeholderView);
        this.parentView.removeView(this.placeholderView);
        // restore cardView onto the original parent view
        if (index >= 0) {
            // With a yoga node, parentView is cast through CommonUtils.checkedCast and the node is
            // attached together with the view.
            if (this.yogaNode != null) {
                FastYogaLayout yogaView = CommonUtils.checkedCast(parentView, FastYogaLayout.class, false);
                yogaView.addView(this.fullScreenView, this.yogaNode, index);
            } else {
                this.parentView.addView(this.fullScreenView, index, layoutParams);
            }
        }
        this.decorView.setDescendantFocusability(decorViewParentDesc);

        this.setFullScreenFlags(this.context, false);
        if (this.fullScreenView instanceof ComponentHost && index >= 0) {
            ComponentHost cle = (ComponentHost) this.fullScreenView;
            cle.getComponent().onFullscreenChange(false);
        }

        // The placeholder is dropped, so the next entry creates a new one.
        this.placeholderView = null;
        this.fullScreenView = null;
        this.statusBarBackground = null;
        this.parentView = null;

        this.isFullScreen = false;
        return true;
    }

    /**
     * Runs after the delay set by postRotationUpdate; it rotates whatever fullScreenView is at
     * that time, skips rotation when rotation is null, and turns on the sensor when initSensor is
     * set.
     */
    private class HandlerRunnable implements Runnable {

        private Integer rotation;

        private boolean initSensor;

        public HandlerRunnable(Integer rotation, boolean initSensor) {
            this.rotation = rotation;
            this.initSensor = initSensor;
        }

        @Override
        public void run() {
            if (this.rotation != null) {
                applyRotation(this.rotation, fullScreenView);
            }
            if (this.initSensor) {
                enableOrientationSensor();
            }
        }
    }

    /**
     * Turns device angle readings into view rotations on the helper, which it holds weakly.
     */
    private class OrientationSensorListener extends OrientationEventListener {
        private Context context;

        private WeakReference<CardFullScreenHelper> helperRef;

        private int targetRotation = 0;

        /**
         * This constructor and the next leave context and helperRef null, so isAutoRotateEnabled
         * reads off and onOrientationChanged returns at once.
         */
        public OrientationSensorListener(Context context) {
            super(context);
        }

        public OrientationSensorListener(Context context, int rate) {
            super(context, rate);
        }

        public OrientationSensorListener(Context context, int rate, CardFullScreenHelper helper) {
            super(context, rate);
            this.context = context;
            this.helperRef = new WeakReference<>(helper);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (!isAutoRotateEnabled(this.context)) {
                return;
            }

            if (this.helperRef != null) {
                CardFullScreenHelper helper = helperRef.get();
                if (helper == null) {
                    return;
                }

                // Angle bands: 46 to 135 gives 270 plus activityRotation, 226 to 315 gives 90 plus
                // activityRotation, 316 to 45 and -1 give activityRotation alone, and 136 to 225
                // keeps the previous target. Example: a reading of 100 with activityRotation 90
                // gives 360, which becomes 0 below.
                if ((orientation <= 315) && (orientation > 45)) {
                    if (orientation <= 135) {
                        this.targetRotation = 270 + helper.activityRotation;
                    } else if (orientation > 225) {
                        this.targetRotation = 90 + helper.activityRotation;
                    } else {
                        FastLogUtils.d("do not need change");
                    }
                } else {
                    this.targetRotation = helper.activityRotation;
                }

                // A reading of -1 is OrientationEventListener's unknown angle and applies nothing;
                // otherwise the target is reduced below 360 and applied only when it differs from
                // lastRotation.
                if (orientation != -1) {
                    this.targetRotation = this.targetRotation % 360;
                    if (helper.lastRotation != this.targetRotation) {
                        helper.lastRotation = this.targetRotation;
                        helper.applyRotation(this.targetRotation, helper.fullScreenView);
                    }
                }
            }
        }
    }
}
