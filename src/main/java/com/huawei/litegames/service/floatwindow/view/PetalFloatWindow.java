/*
 * Shows a draggable floating icon over a quick-app activity and turns touches on it into clicks,
 * edge-snapped drags or vertical app-switch swipes. onTouchEvent routes each gesture to the down,
 * move and up handlers. A quick tap goes to the callback. A free drag snaps the icon to the nearer
 * side edge. After a long press the icon moves only vertically, and a release beyond a small
 * threshold switches to the previous or next app stream. Every placement runs through
 * updateWindowPosition, which clamps to the metrics from updateScreenInfo, saves screen fractions
 * on ACTION_UP, updates the WindowManager and notifies the companion transparent window. A weakly
 * referenced handler drives the delayed fade, the guide pop-up and long-press detection. show or
 * reShow must run first, because they set the layout params, the transparent window and the
 * handler that touch handling uses.
 */
package com.huawei.litegames.service.floatwindow.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appmarket.service.h5fastapp.CurrentAppInfo;
import com.huawei.litegames.service.configuration.popup.bean.OperationTabIconInfo;
import com.huawei.litegames.service.floatwindow.PetalFloatWindowGuideStorage;
import com.huawei.litegames.service.floatwindow.anim.CubicBezierInterpolator;
import com.huawei.litegames.service.floatwindow.callback.ISmallWindowCallback;
import com.huawei.litegames.service.floatwindow.card.FunctionCard;
import com.huawei.litegames.service.floatwindow.card.FunctionCardFactory;
import com.huawei.litegames.service.floatwindow.internalicp.MainProcessDataHelper;
import com.tortetia.litegames.CutoutHelper;
import com.tortetia.litegames.GuideCode;
import com.tortetia.litegames.FunctionCardType;
import com.tortetia.litegames.FloatWindowConditionRegister;
import com.tortetia.litegames.FunctionWindowDataProvider;
import com.tortetia.litegames.ImageUtils2;
import com.tortetia.litegames.PetalFloatPreferences;
import com.tortetia.litegames.QuickAppActivityLifecycle;
import com.tortetia.litegames.QuickAppLifecycleManager;
import com.tortetia.litegames.R;
import com.tortetia.litegames.SlidingInterpolator;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.UiHelper;
import com.tortetia.litegames.WindowLayoutHelper;

import java.lang.ref.WeakReference;
import java.util.List;
import com.tortetia.litegames.Logger4;
import com.huawei.appmarket.support.util.LocalRuleAdapter;

/**
 * Implements the cutout callback so that a cutout height measured after show re-runs the screen
 * metrics and repositions the icon.
 */
public class PetalFloatWindow extends LinearLayout implements CutoutHelper.CutoutCallback {

    private static final String TAG = "PetalFloatWindow";

    /**
     * Factor applied to the icon while a long press is active; for example, a 40px icon grows to
     * 48px.
     */
    private static final float SCALE_PRESS = 1.2F;

    /**
     * Fraction of the screen width used for the default x in right-to-left layouts, which puts the
     * window at the left edge.
     */
    private static final float INIT_POSITION_HALF = 0.0f;
    /**
     * Fraction used for the default x in left-to-right layouts; the window size and side margin
     * are subtracted from it, so the window sits at the right edge.
     */
    private static final float INIT_POSITION = 1.0f;

    private static final float ALPHA_VISIBLE = 1.0f;
    /**
     * Alpha the icon fades to after AUTO_HIDE_DELAY_MILLIS without a touch.
     */
    private static final float ALPHA_INVISIBLE = 0.4f;

    /**
     * Draw levels passed to the transparent window. LAYER1 is used on press and click, LAYER2
     * during the long-press vertical move, and LAYER3 for free drags and repositioning.
     */
    private static final int LAYER1 = 1;
    private static final int LAYER2 = 2;
    private static final int LAYER3 = 3;

    /**
     * Switch directions passed to containsAppStream. The up type is chosen when the finger ends
     * above where it went down.
     */
    private static final String SWITCH_PETAL_FLOAT_UP = "switch_petal_float_up";
    private static final String SWITCH_PETAL_FLOAT_DOWN = "switch_petal_float_down";

    /**
     * Time from touch-down until the long-press message fires; moving beyond the slop before that
     * cancels it.
     */
    private static final int LONG_PRESS_SLEEP_TIME = 180;

    private static final int AUTO_HIDE_DELAY_MILLIS = 3000;

    /**
     * Delay before the guide pop-up check. scheduleAutoHide posts it only when none is pending, so
     * repeated touches do not keep postponing it.
     */
    private static final int IGNORE_HIDE_DELAY_MILLIS = 10000;

    private static final int SWITCH_PETAL_FLOAT_ANI_TIME_MILLIS = 400;

    /**
     * Message codes that WindowHandler dispatches on; cancelDelayedMessages removes the first
     * three, and cancelLongPressMessage removes the long-press one.
     */
    private static final int ACTION_AUTO_HIDE = 1001;

    private static final int ACTION_POP_FLOAT_WINDOW = 1002;

    private static final int ACTION_SHOW_GUIDE = 1003;

    private static final int ACTION_LONG_PRESS = 1004;

    // Position update actions besides MotionEvent.ACTION_UP (1) and MotionEvent.ACTION_MOVE (2)
    private static final int POSITION_ACTION_RESHOW = 0;

    private static final int POSITION_ACTION_SIZE_CHANGED = 3;

    /**
     * Like the other non-move actions, this takes the clamping branch of updateWindowPosition, but
     * because it is not ACTION_UP it neither saves the position nor animates.
     */
    private static final int POSITION_ACTION_LONG_PRESS_UP = 4;

    private static final int POSITION_ACTION_PRESS = 5;

    private static final int POSITION_ACTION_CUTOUT_READY = 6;

    /**
     * ARGB colour, black at alpha 0x4D, sent to the transparent window for every placement except
     * the touch-down one.
     */
    private static final int WATER_PAINT_COLOR = 0x4D000000;

    /**
     * Sentinel the cutout helper returns while no height is stored; it triggers one cutout request
     * in updateScreenInfo.
     */
    private static final int CUTOUT_HEIGHT_UNKNOWN = -1;

    /**
     * Values passed to QuickAppActivityLifecycle.setActivitySwitchType, chosen by the sign of the
     * swipe offset.
     */
    private static final int SWITCH_ANIM_UP = 1;

    private static final int SWITCH_ANIM_DOWN = 2;

    /**
     * Full-screen sizes used for clamping, edge snapping and saving positions as fractions.
     */
    private int fullScreenHeight;

    private int fullScreenWidth;

    private int orientation;

    /**
     * Compared against the full-screen sizes in isNavBarVisible and against fresh values in
     * onConfigurationChanged.
     */
    private int screenHeight;

    private int screenWidth;

    private int statusBarHeight;

    /**
     * Raw screen coordinates of the touch-down, used as the reference point for slop, long-press
     * movement and swipe distance.
     */
    private float touchDownRawX;

    private float touchDownRawY;

    /**
     * Touch point inside the view at touch-down; subtracting it from raw coordinates gives the
     * window's top-left corner.
     */
    private float touchOffsetX;

    private float touchOffsetY;

    /**
     * Per-gesture flags. They are cleared on touch-down and again when a gesture finishes.
     */
    private boolean isDragging = false;

    private boolean isEnlarged = false;

    private boolean isLongPressed = false;

    /**
     * May still hold CUTOUT_HEIGHT_UNKNOWN until onCutoutSizeReady runs. It is subtracted from y
     * in portrait and from x in landscape.
     */
    private int cutoutHeight = 0;

    /**
     * In landscape, true means the navigation bar sits at the side, so its height is taken from
     * the width instead of the bottom.
     */
    private boolean navBarCanMove;

    private int navBarHeight;

    private final ISmallWindowCallback callback;

    private final LinearLayout smallPetalLayout;

    private final LinearLayout smallIconGuideLayout;

    private final ImageView smallIconGuide;

    private final WindowManager windowManager;

    private final Context context;

    /**
     * Reused for the horizontal snap after a drag. While it runs, onTouchEvent rejects touches.
     */
    private final ValueAnimator positionAnimator = new ValueAnimator();

    /**
     * Set by show; until then updateWindowPosition does nothing.
     */
    private WindowManager.LayoutParams layoutParams;

    /**
     * Receives onCircleAction for every placement and updateDrawStatus after a click or swipe, so
     * it must be set before any touch.
     */
    private PetalFloatTransparentWindow transparentWindow = null;

    /**
     * Created lazily by scheduleAutoHide. onTouchDown posts to it without a null check, so show or
     * reShow must run first.
     */
    private WindowHandler handler;

    /**
     * Ensures updateScreenInfo asks for the cutout size at most once per instance.
     */
    private boolean cutoutRequested = false;

    /**
     * True during the vertical return animation of snapToEdge; like positionAnimator, it blocks
     * touches.
     */
    private boolean isSwitchAnimating = false;

    private String packageName;

    /**
     * Without a callback, icon clicks only update the transparent window.
     */
    public PetalFloatWindow(Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout into this view and looks up the icon, guide container and guide image
     * from it.
     */
    public PetalFloatWindow(Context context, ISmallWindowCallback callback) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.petal_float_window, this);

        this.context = context;
        this.callback = callback;
        smallPetalLayout = findViewById(R.id.small_petal_layout);
        smallIconGuideLayout = findViewById(R.id.small_icon_guide_layout);
        smallIconGuide = findViewById(R.id.small_icon_guide);
    }

    /**
     * Size of the visible icon; the window size below is larger, and half the difference serves as
     * a margin in getPositionY.
     */
    public static int getSmallPetalFloatSize(Context context) {
        return context.getResources()
            .getDimensionPixelSize(R.dimen.small_petal_float_size);
    }

    public static int getSmallPetalFloatWindowSize(Context context) {
        return context.getResources()
            .getDimensionPixelSize(R.dimen.small_petal_float_window_size);
    }

    /**
     * Builds non-focusable application window params with start-top gravity. The initial x and y
     * come from the saved screen fractions, or from the defaults when none are stored.
     */
    public static WindowManager.LayoutParams createLayoutParams(Activity activity) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
            WindowManager.LayoutParams.TYPE_APPLICATION,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        WindowLayoutHelper.applyDefaults(params);
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.START | Gravity.TOP;
        params.x = getPositionX(activity);
        params.y = getPositionY(activity);

        return params;
    }

    /**
     * Multiplies the saved fraction by the current width, for example 0.94 × 1080 = 1015. A
     * fraction of 0 counts as a real position only when hasSetPosition reports one; otherwise the
     * default is used.
     */
    private static int getPositionX(Context context) {
        float positionXPercent = PetalFloatPreferences.getInstance(context).getPositionXPercent();
        Logger4.info(TAG, "getPositionXPercent: " + positionXPercent);
        if (positionXPercent > 0 || PetalFloatPreferences.getInstance(context).hasSetPosition()) {
            return (int) (UiHelper.getScreenWidth(context) * positionXPercent);
        }
        return getDefaultPositionX(context);
    }

    /**
     * For left-to-right layouts, a width of 1080, a window size of 56 and a margin of 8 give 1080
     * - 56 - 8 = 1016.
     */
    private static int getDefaultPositionX(Context context) {
        if (context == null) {
            return 0;
        }

        int x;
        int screenWidth = UiHelper.getScreenWidth(context);
        if (LocalRuleAdapter.isRTL(context)) {
            x = (int) (screenWidth * INIT_POSITION_HALF);
        } else {
            x = (int) (screenWidth * INIT_POSITION) - getSmallPetalFloatWindowSize(context)
                - getMarginV(context);
        }

        Logger4.debug(TAG, "the default positionX:" + x + ", screenW:" + screenWidth);
        return x;
    }

    private static int getMarginV(Context context) {
        return context.getResources()
            .getDimensionPixelSize(R.dimen.small_petal_float_margin_v2);
    }

    /**
     * A negative stored fraction means no y was saved. The fallback is the screen height minus
     * half the gap between window and icon size (56 and 40 give 8), which updateWindowPosition
     * later clamps above the navigation bar.
     */
    public static int getPositionY(Context context) {
        float y = PetalFloatPreferences.getInstance(context).getPositionYPercent();
        if (y >= 0) {
            return (int) (UiHelper.getScreenHeight(context) * y);
        }
        int margin = (getSmallPetalFloatWindowSize(context) - getSmallPetalFloatSize(context)) >> 1;
        return UiHelper.getScreenHeight(context) - margin;
    }

    /**
     * Refreshes all metrics from the context. If the stored cutout height is unknown and the
     * context is an Activity, it requests the height once; the answer arrives in
     * onCutoutSizeReady, which calls this method again. The foldable flag is only logged.
     */
    private void updateScreenInfo() {
        this.orientation = QuickAppLifecycleManager.getInstance().getOrientation();
        this.fullScreenHeight = UiHelper.getScreenHeight(context);
        this.fullScreenWidth = UiHelper.getScreenWidth(context);
        this.screenHeight = UiHelper.getScreenHeight(context);
        this.screenWidth = ScreenUiHelper.getScreenWidth(context);
        this.statusBarHeight = UiHelper.getStatusBarHeight(context);
        final boolean isFoldableDeviceFullScreenDisplayMode = DeviceInfoUtil2.isFolded();

        this.cutoutHeight = CutoutHelper.getInstance()
            .getSavedCutoutHeight(context);
        if (cutoutHeight == CUTOUT_HEIGHT_UNKNOWN
            && context instanceof Activity && !cutoutRequested) {
            Logger4.info(TAG, "cutoutHeight is default value, again request cutout size.");
            cutoutRequested = true;
            CutoutHelper.getInstance()
                .requestCutoutSize((Activity) context, this);
        }

        this.navBarCanMove = checkNavBarCanMove();

        this.navBarHeight = isNavBarVisible() ? UiHelper.getNavigationBarHeight(getResources())
            : 0;

        Logger4.info(TAG,
            "orientation: " + orientation + ", fullScreenH: " + fullScreenHeight + ", fullScreenW: "
                + fullScreenWidth + ", screenH: " + screenHeight + ", screenW: " + screenWidth
                + ", statusBarHeight: " + statusBarHeight
                + ", isFoldableDeviceFullScreenDisplayMode: "
                + isFoldableDeviceFullScreenDisplayMode + ", cutoutHeight: " + cutoutHeight
                + ", navigationBarCanMove: " + navBarCanMove + ", navigationBarHeight: "
                + navBarHeight);
    }

    /**
     * Reads the platform bool config_navBarCanMove; when the resource is missing, the bar is
     * assumed movable.
     */
    private boolean checkNavBarCanMove() {
        int resourceId =
            context.getResources()
                .getIdentifier("config_navBarCanMove", "bool", "android");
        return resourceId <= 0 || getResources().getBoolean(resourceId);
    }

    private boolean isPortrait() {
        return orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Infers a visible navigation bar from a gap of more than 10px between full and usable size
     * after removing the cutout. Widths are compared in landscape when the bar can move to the
     * side. For example, 2340 - 2210 - 0 = 130 means visible.
     */
    private boolean isNavBarVisible() {
        if (isPortrait()) {
            return Math.abs(fullScreenHeight - screenHeight - cutoutHeight) > 10;
        }

        if (navBarCanMove) {
            return Math.abs(fullScreenWidth - screenWidth - cutoutHeight) > 10;
        }

        return Math.abs(fullScreenHeight - screenHeight) > 10;
    }

    /**
     * Frame of the vertical return after a long-press swipe. It uses ACTION_UP, but isLongPressed
     * is still true until the animation ends, so updateWindowPosition places the window directly
     * instead of starting the horizontal snap, and it saves the clamped y on each frame.
     */
    private void onPositionAnimationUpdate(ValueAnimator animation) {
        float newY = (float) animation.getAnimatedValue();
        updateWindowPosition(getPositionX(context), newY, MotionEvent.ACTION_UP, LAYER2,
            WATER_PAINT_COLOR);
    }

    /**
     * Frame of the horizontal snap: only x is animated, and y stays at the clamped value computed
     * when the snap started.
     */
    private void onSnapAnimationUpdate(int finalY, int action, int color, ValueAnimator animation) {
        float newX = (float) animation.getAnimatedValue();
        layoutParams.x = (int) newX;
        layoutParams.y = finalY;
        applyLayoutParams(action, layoutParams, color);
    }

    /**
     * Runs on release after a long press followed by a drag. The start y mirrors onTouchMove: it
     * follows the finger within 48dp, otherwise it is 48dp above or below the saved y, and the
     * animation returns to the saved y. The switch decision uses the raw release offset, not the
     * animated one.
     */
    private void snapToEdge(MotionEvent event) {
        final float releaseRawY = event.getRawY();
        boolean isSwipeUp = touchDownRawY - event.getRawY() > 0;
        boolean isShortDistance =
            Math.abs(touchDownRawY - event.getRawY()) <= UiHelper.dpToPx(context, 48);

        ValueAnimator animator = new ValueAnimator();
        animator.setDuration(SWITCH_PETAL_FLOAT_ANI_TIME_MILLIS);
        animator.setInterpolator(new CubicBezierInterpolator(0.2f, 0f, 0.2f, 1f));
        float getY;
        if (isShortDistance) {
            getY = event.getRawY() - touchOffsetY;
        } else if (isSwipeUp) {
            getY = PetalFloatWindow.getPositionY(context) - UiHelper.dpToPx(context, 48);
        } else {
            getY = PetalFloatWindow.getPositionY(context) + UiHelper.dpToPx(context, 48);
        }

        animator.setFloatValues(getY, PetalFloatWindow.getPositionY(context));
        animator.addUpdateListener(valueAnimator -> onPositionAnimationUpdate(valueAnimator));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isSwitchAnimating = false;
                restoreIconSize();
                // For example, a press at 1000 and a release at 900 give -100; that exceeds the
                // 8dp threshold, so switchApp takes the up direction.
                float getY = releaseRawY - touchDownRawY;
                if (isSwipeBeyondThreshold(getY)) {
                    switchApp(getY);
                }
                // onTouchUp returned early for this case, so the gesture is finished only here,
                // after the animation.
                transparentWindow.updateDrawStatus(LAYER1);
                onTouchFinished();
            }
        });
        isSwitchAnimating = true;
        animator.start();
    }

    /**
     * Records the reference points, clears the flags, cancels the fade and guide messages, and
     * restores full opacity before drawing the press at the saved position with a transparent
     * colour. The long-press message is posted last, so it fires only if nothing cancels it within
     * 180ms.
     */
    private void onTouchDown(MotionEvent event) {
        touchOffsetX = event.getX();
        touchOffsetY = event.getY();
        touchDownRawX = event.getRawX();
        touchDownRawY = event.getRawY();
        resetTouchFlags();
        cancelDelayedMessages();
        resetViewsVisibility();
        updateWindowPosition(getPositionX(context), getPositionY(context), POSITION_ACTION_PRESS, LAYER1,
            getResources()
                .getColor(R.color.transparent));

        handler.sendMessageDelayed(handler.obtainMessage(ACTION_LONG_PRESS), LONG_PRESS_SLEEP_TIME);
    }

    /**
     * The first movement beyond the 8dp slop on either axis marks a drag and cancels the pending
     * long press. If the long press has already fired, isLongPressed stays set and the icon keeps
     * moving only vertically.
     */
    private void onTouchMove(MotionEvent event) {
        if (!isDragging && isMovedBeyondSlop(touchDownRawX - event.getRawX(),
            touchDownRawY - event.getRawY())) {
            isDragging = true;
            cancelDelayedMessages();
            cancelLongPressMessage();
        }

        // x is pinned to the press position. y follows the finger up to 48dp away and then stays
        // at ±48dp. For example, at 144px per 48dp, a finger 200px above the press puts the window
        // top at touchDownRawY - touchOffsetY - 144.
        if (isLongPressed) {
            boolean isSwipeUp = touchDownRawY - event.getRawY() > 0;
            boolean isShortDistance =
                Math.abs(touchDownRawY - event.getRawY()) <= UiHelper.dpToPx(context,
                    48);
            float targetY;
            if (isShortDistance) {
                targetY = event.getRawY() - touchOffsetY;
            } else if (isSwipeUp) {
                targetY = touchDownRawY - touchOffsetY - UiHelper.dpToPx(context, 48);
            } else {
                targetY = touchDownRawY - touchOffsetY + UiHelper.dpToPx(context, 48);
            }
            updateWindowPosition(touchDownRawX - touchOffsetX, targetY, MotionEvent.ACTION_MOVE, LAYER2,
                WATER_PAINT_COLOR);
        } else {
            updateWindowPosition(event.getRawX() - touchOffsetX, event.getRawY() - touchOffsetY,
                MotionEvent.ACTION_MOVE, LAYER3, WATER_PAINT_COLOR);
        }
    }

    /**
     * Handles four release cases: a long press with a drag swipes, a long press without a drag
     * shrinks the icon back in place without saving, a tap re-places the icon at the saved
     * position and clicks, and a plain drag saves the release position and snaps it to the nearer
     * edge.
     */
    private void onTouchUp(MotionEvent event) {
        cancelLongPressMessage();
        if (isLongPressed) {
            if (isDragging) {
                snapToEdge(event);
                return;
            } else {
                restoreIconSize();
                updateWindowPosition(getPositionX(context), getPositionY(context),
                    POSITION_ACTION_LONG_PRESS_UP, LAYER3, WATER_PAINT_COLOR);
            }
        } else if (!isDragging) {
            updateWindowPosition(getPositionX(context), getPositionY(context), MotionEvent.ACTION_UP, LAYER3,
                WATER_PAINT_COLOR);
            onIconClick();
        } else {
            updateWindowPosition(event.getRawX() - touchOffsetX, event.getRawY() - touchOffsetY,
                MotionEvent.ACTION_UP, LAYER3, WATER_PAINT_COLOR);
        }

        onTouchFinished();
    }

    /**
     * Restarts the fade timer and clears the flags. It must follow the last placement of a
     * gesture, because updateWindowPosition reads isLongPressed.
     */
    private void onTouchFinished() {
        scheduleAutoHide();
        resetTouchFlags();
    }

    /**
     * Sets the icon to 1.2 times its base size; the flag keeps repeated calls from growing it
     * again.
     */
    private void enlargeIcon() {
        // 防止多次执行
        if (!isEnlarged) {
            isEnlarged = true;
            ViewGroup.LayoutParams params = smallPetalLayout.getLayoutParams();
            params.width = (int) (getSmallPetalFloatSize(context) * SCALE_PRESS);
            params.height = (int) (getSmallPetalFloatSize(context) * SCALE_PRESS);
            smallPetalLayout.setLayoutParams(params);
        }
    }

    private void onIconClick() {
        transparentWindow.updateDrawStatus(LAYER1);
        if (callback != null) {
            callback.onPetalIconClick();
        }
    }

    /**
     * Ends a running snap so its animator does not keep running after the view leaves its window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (positionAnimator.isRunning()) {
            positionAnimator.end();
        }
    }

    /**
     * Holds the view weakly so delayed messages do not keep it alive; messages that arrive after
     * the view is gone are logged and dropped.
     */
    private static class WindowHandler extends Handler {
        private WeakReference<PetalFloatWindow> floatWindowRef;

        WindowHandler(PetalFloatWindow petalFloatWindow) {
            floatWindowRef = new WeakReference<>(petalFloatWindow);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (floatWindowRef == null) {
                Logger4.error(TAG, "floatWindowWeakReference == null");
                return;
            }
            PetalFloatWindow window = floatWindowRef.get();
            if (window != null) {
                switch (msg.what) {
                    case ACTION_AUTO_HIDE:
                        window.showTransparentSmallLayout();
                        break;
                    case ACTION_POP_FLOAT_WINDOW:
                        window.showGuideIfNeeded();
                        break;
                    case ACTION_SHOW_GUIDE:
                        window.showGuideView();
                        break;
                    // The long press enlarges the icon and redraws it at the saved position with
                    // LAYER1 and the dimmed colour.
                    case ACTION_LONG_PRESS:
                        window.isLongPressed = true;
                        window.enlargeIcon();
                        window.updateWindowPosition(getPositionX(window.context),
                            getPositionY(window.context), POSITION_ACTION_PRESS, LAYER1,
                            WATER_PAINT_COLOR);
                        break;
                    default:
                        break;
                }
            } else {
                Logger4.error(TAG, "PetalFloatWindow == null");
            }
        }
    }

    private void cancelLongPressMessage() {
        if (handler != null) {
            handler.removeMessages(ACTION_LONG_PRESS);
        }
    }

    /**
     * Leaves the long-press message in place; onTouchMove also calls cancelLongPressMessage once a
     * drag starts.
     */
    private void cancelDelayedMessages() {
        if (handler != null) {
            handler.removeMessages(ACTION_AUTO_HIDE);
            handler.removeMessages(ACTION_POP_FLOAT_WINDOW);
            handler.removeMessages(ACTION_SHOW_GUIDE);
        }
    }

    /**
     * Clearing the animation removes the fill-after fade from showTransparentSmallLayout, which
     * would otherwise keep the icon at 0.4 alpha.
     */
    private void resetViewsVisibility() {
        if (smallPetalLayout.getVisibility() != VISIBLE) {
            smallPetalLayout.setVisibility(VISIBLE);
        }
        smallPetalLayout.clearAnimation();
        smallPetalLayout.setAlpha(ALPHA_VISIBLE);
        // Hiding a guide that is showing is reported as a guide click.
        if (smallIconGuideLayout.getVisibility() != View.GONE) {
            smallIconGuideLayout.setVisibility(View.GONE);
            PetalFloatWindowGuideStorage.getInstance()
                .reportGuideClick();
        }
        smallIconGuideLayout.clearAnimation();
    }

    private void resetTouchFlags() {
        isDragging = false;
        isLongPressed = false;
        isEnlarged = false;
    }

    /**
     * Divides the enlarged size by the same factor, for example 48 back to 40, and only if
     * enlargeIcon ran during this gesture.
     */
    private void restoreIconSize() {
        if (isEnlarged) {
            isEnlarged = false;
            ViewGroup.LayoutParams params = smallPetalLayout.getLayoutParams();
            params.width = (int) (params.width / SCALE_PRESS);
            params.height = (int) (params.height / SCALE_PRESS);
            smallPetalLayout.setLayoutParams(params);
        }
    }

    /**
     * Stores fractions of the full screen size so the position can be rebuilt after size changes;
     * x = 1016 on a 1080-wide screen stores about 0.94. Callers pass full-screen coordinates,
     * before the cutout offset is removed.
     */
    private void savePosition(int x, int y) {
        PetalFloatPreferences preferences = PetalFloatPreferences.getInstance(getContext());
        preferences.setPositionXPercent(1.0F * x / this.fullScreenWidth);
        preferences.setPositionYPercent(1.0F * y / this.fullScreenHeight);
    }

    /**
     * Takes the next guide id and maps it to a function card. Without a matching card type or
     * card, nothing is shown. For the activity card, the first operation-tab entry with that code
     * and a non-empty image URI replaces the icon, with the card icon as placeholder. The guide
     * view appears only after the icon's dismiss animation ends.
     */
    private void showGuideIcon() {
        int code = PetalFloatWindowGuideStorage.getInstance()
            .pollGuideId();
        Logger4.debug(TAG, "showGuideIcon:" + code);
        FunctionCard card = null;
        FunctionCardType functionCardType = FunctionCardType.fromCode(code);
        if (functionCardType != null) {
            card = FunctionCardFactory.getInstance()
                .createCard(context, packageName, functionCardType);
        }

        if (card == null) {
            return;
        }
        smallIconGuide.setImageResource(card.getIconRes());
        if (code == FunctionCardType.ACTIVITY.getCode()) {
            List<OperationTabIconInfo> infoList =
                FunctionWindowDataProvider.getOperationTabInfo(context)
                    .getOperationTabIconInfoList();
            if (infoList != null) {
                for (OperationTabIconInfo item : infoList) {
                    if (item.getIconCode() == FunctionCardType.ACTIVITY.getCode() && !TextUtils.isEmpty(
                        item.getImageUri())) {
                        ImageUtils2.loadImageWithPlaceholder(smallIconGuide, item.getImageUri(),
                            card.getIconRes());
                        break;
                    }
                }
            }
        }
        Animation topItemAnimator = AnimationUtils.loadAnimation(context,
            R.anim.petal_float_small_dismiss);
        smallPetalLayout.startAnimation(topItemAnimator);
        topItemAnimator.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showGuideView();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Also called directly for ACTION_SHOW_GUIDE, which skips the dismiss animation. It hides the
     * icon and plays the guide's entry animation, then starts the breathing loop.
     */
    private void showGuideView() {
        Logger4.info(TAG, "showGuideView");
        if (smallPetalLayout == null || smallIconGuideLayout == null) {
            Logger4.error(TAG, "layout == null");
            return;
        }
        smallPetalLayout.clearAnimation();
        smallPetalLayout.setVisibility(GONE);
        smallIconGuideLayout.setVisibility(VISIBLE);
        Animation bottomItemAnimator = AnimationUtils.loadAnimation(context,
            R.anim.petal_float_small_like_show);
        smallIconGuideLayout.startAnimation(bottomItemAnimator);
        bottomItemAnimator.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startGuideBreath();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void startGuideBreath() {
        Logger4.info(TAG, "startGuideBreath");
        Animation bottomItemAnimator = AnimationUtils.loadAnimation(context,
            R.anim.petal_float_small_like_breath);
        // Reverse mode makes each repeat play backwards, so the guide icon pulses in and out
        // instead of jumping back to the start.
        bottomItemAnimator.setRepeatMode(Animation.REVERSE);
        smallIconGuide.startAnimation(bottomItemAnimator);
    }

    /**
     * A negative offset means the finger moved up. The activity switch animation type is set
     * before checking for an app stream in that direction. When no stream exists, a
     * direction-specific toast is shown; otherwise the SWITCH_APP guide condition is queried.
     */
    private void switchApp(float offset) {
        setActivityAnimation(offset);
        CurrentAppInfo currentAppInfo = FunctionWindowDataProvider.getCurrentAppInfo(context,
            packageName);
        String switchType = offset < 0 ? SWITCH_PETAL_FLOAT_UP : SWITCH_PETAL_FLOAT_DOWN;
        if (!MainProcessDataHelper.getInstance()
            .containsAppStream(context, currentAppInfo.getAppId(), currentAppInfo.getPackageName(),
                switchType)) {
            if (SWITCH_PETAL_FLOAT_UP.equals(switchType)) {
                ToastManager.makeText(this.context, R.string.minigame_floatwindow_next_app_stream_fail,
                    Toast.LENGTH_SHORT)
                    .show();
            } else if (SWITCH_PETAL_FLOAT_DOWN.equals(switchType)) {
                ToastManager.makeText(this.context,
                    R.string.minigame_floatwindow_previous_app_stream_toast, Toast.LENGTH_SHORT)
                    .show();
            }
            Logger4.error(TAG, "no exist App stream.");
        } else {
            FloatWindowConditionRegister.getInstance()
                .getConditionJson(packageName, GuideCode.SWITCH_APP.getCode(), 1);
        }
    }

    /**
     * 8dp, used as the drag slop in isMovedBeyondSlop and as the swipe threshold in
     * isSwipeBeyondThreshold.
     */
    private float getHalfSize() {
        return UiHelper.dpToPx(context, 8);
    }

    /**
     * Fades the icon from 1.0 to 0.4 over 500ms and keeps it faded through fill-after. It does
     * this only when the icon is showing, so a displayed guide is not dimmed.
     */
    private void showTransparentSmallLayout() {
        if (smallPetalLayout == null) {
            Logger4.error(TAG, "smallPetalLayout == null, transparentSmallLayout failed");
            return;
        }

        if (smallPetalLayout.getVisibility() == VISIBLE) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(ALPHA_VISIBLE, ALPHA_INVISIBLE);
            alphaAnimation.setDuration(500L);
            alphaAnimation.setFillAfter(true);
            smallPetalLayout.startAnimation(alphaAnimation);
        }
    }

    /**
     * Stops all running animations and hides only the icon; the guide layout's visibility is left
     * as it is.
     */
    public void hide() {
        Logger4.info(TAG, "hide petal float window");
        smallPetalLayout.clearAnimation();
        smallIconGuide.clearAnimation();
        smallIconGuideLayout.clearAnimation();
        smallPetalLayout.setVisibility(GONE);
    }

    /**
     * Ignores null params. Screen info is loaded before anything is placed, and scheduleAutoHide
     * runs before the guide storage init, because it creates the handler passed there.
     */
    public void show(WindowManager.LayoutParams params, String packageName,
        PetalFloatTransparentWindow transparentWindow) {
        if (params == null) {
            return;
        }
        this.layoutParams = params;
        this.packageName = packageName;
        this.transparentWindow = transparentWindow;
        updateScreenInfo();
        positionAnimator.setInterpolator(new SlidingInterpolator());
        smallPetalLayout.setVisibility(VISIBLE);
        smallIconGuideLayout.setVisibility(GONE);
        scheduleAutoHide();
        PetalFloatWindowGuideStorage.getInstance()
            .init(packageName, handler);
        PetalFloatWindowGuideStorage.getInstance()
            .queryAppStartGuideWithRetry();
    }

    /**
     * Places the window. Move events are applied raw, minus the cutout offset. Every other action
     * clamps y between the status bar and the bottom bar, and snaps x to the nearer side by
     * comparing the window centre with half the width. ACTION_UP also saves the position and,
     * unless a long press is active, animates x over 300ms.
     */
    private void updateWindowPosition(float downLeft, float downTop, int moveAction,
        int pathMeasureAction, int backgroundColor) {
        if (layoutParams == null) {
            return;
        }

        // In portrait the cutout is at the top and shifts y; in landscape it is at the side and
        // shifts x.
        int cutoutOffsetY = isPortrait() ? this.cutoutHeight : 0;
        int cutoutOffsetX = isPortrait() ? 0 : this.cutoutHeight;

        if (moveAction != MotionEvent.ACTION_MOVE) {
            Logger4.debug(TAG, "updateSmallViewPosition action: " + moveAction);

            int size = getSmallPetalFloatWindowSize(context);
            // Window centre: for example, downLeft 700 with a size of 56 gives 728, which is more
            // than 540 on a 1080-wide screen, so the right edge at 1080 - 56 - 8 = 1016 is chosen.
            float left = downLeft + (size >> 1);
            int centerHorizontal = getMarginV(context);
            int x, y;

            if (isPortrait()) {
                y = (int) Math.min(Math.max(this.statusBarHeight, downTop),
                    this.fullScreenHeight - navBarHeight - size);

                if (left > this.fullScreenWidth >> 1) {
                    x = this.fullScreenWidth - size - centerHorizontal;
                } else {
                    x = centerHorizontal;
                }
            } else {
                // With a movable navigation bar in landscape, the bar is at the side, so it
                // narrows the right edge instead of the bottom.
                final int bottomBarHeight;
                if (this.navBarCanMove) {
                    bottomBarHeight = 0;
                } else {
                    bottomBarHeight = this.navBarHeight;
                }
                y = (int) Math.min(Math.max(this.statusBarHeight, downTop),
                    this.fullScreenHeight - bottomBarHeight - size);
                if (left > this.fullScreenWidth >> 1) {
                    x = this.fullScreenWidth - size - (navBarCanMove ? navBarHeight : 0)
                        - centerHorizontal;
                } else {
                    // The left edge in landscape starts after the cutout so the icon clears it.
                    x = this.cutoutHeight + centerHorizontal;
                }
            }

            // 记录位置
            if (moveAction == MotionEvent.ACTION_UP) {
                savePosition(x, y);
            }

            // The position is saved above in full-screen coordinates, and only the window params
            // are shifted by the cutout.
            x -= cutoutOffsetX;
            y -= cutoutOffsetY;

            if (moveAction == MotionEvent.ACTION_UP && !isLongPressed) {
                int finalY = y;
                // The snap starts from where the finger left the window, in the same
                // cutout-shifted coordinates as the target.
                positionAnimator.setFloatValues(downLeft - cutoutOffsetX, x);
                positionAnimator.removeAllUpdateListeners();
                positionAnimator.addUpdateListener(animation -> onSnapAnimationUpdate(finalY,
                    pathMeasureAction, backgroundColor, animation));
                positionAnimator.setDuration(300L);
                positionAnimator.start();
            } else {
                layoutParams.x = x;
                layoutParams.y = y;
                applyLayoutParams(pathMeasureAction, layoutParams, backgroundColor);
            }
        } else {
            layoutParams.x = (int) downLeft - cutoutOffsetX;
            layoutParams.y = (int) downTop - cutoutOffsetY;
            applyLayoutParams(pathMeasureAction, layoutParams, backgroundColor);
        }
    }

    /**
     * Every placement updates the real window first and then informs the transparent window of the
     * action and colour; it fails if show never supplied a transparent window.
     */
    private void applyLayoutParams(int action, WindowManager.LayoutParams params, int color) {
        WindowLayoutHelper.updateWindowLayout(windowManager, this, params);
        transparentWindow.onCircleAction(PetalFloatWindow.this, action, color);
    }

    /**
     * Returning true for the down event is what makes the view receive the following move and up
     * events; returning false leaves the gesture unconsumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getContext() == null) {
            return true;
        }

        // Touches are ignored while the snap or swipe animation runs, so a new press cannot start
        // from a position that is still moving.
        if (positionAnimator.isRunning() || isSwitchAnimating) {
            return false;
        }

        // Touches are handled only while the icon or the guide is visible.
        if (smallPetalLayout.getVisibility() != VISIBLE
            && smallIconGuideLayout.getVisibility() != View.VISIBLE) {
            Logger4.info(TAG, "onTouchEvent view is not visible.");
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Negative offsets, that is upward swipes, select the up switch animation.
     */
    private void setActivityAnimation(float getY) {
        final int type = (getY < 0) ? SWITCH_ANIM_UP : SWITCH_ANIM_DOWN;
        QuickAppActivityLifecycle.getInstance()
            .setActivitySwitchType(type);
    }

    /**
     * Each call restarts the 3000ms fade timer. The 10000ms guide pop-up is posted only if none is
     * pending, so it runs relative to the first scheduling.
     */
    private void scheduleAutoHide() {
        if (handler == null) {
            handler = new WindowHandler(this);
        }
        handler.removeMessages(ACTION_AUTO_HIDE);
        handler.sendMessageDelayed(handler.obtainMessage(ACTION_AUTO_HIDE), AUTO_HIDE_DELAY_MILLIS);
        if (!handler.hasMessages(ACTION_POP_FLOAT_WINDOW)) {
            handler.sendMessageDelayed(handler.obtainMessage(ACTION_POP_FLOAT_WINDOW),
                IGNORE_HIDE_DELAY_MILLIS);
        }
    }

    /**
     * True when the release lies more than 8dp above or below the press.
     */
    private boolean isSwipeBeyondThreshold(float getY) {
        return Math.abs(getY) > getHalfSize();
    }

    /**
     * Tells the guide storage about the package first, then shows a guide only when the icon is
     * showing and a guide is pending.
     */
    private void showGuideIfNeeded() {
        if (smallPetalLayout == null) {
            Logger4.error(TAG, "smallPetalLayout == null, transparentSmallLayout failed");
            return;
        }

        PetalFloatWindowGuideStorage.getInstance()
            .onPackageShared(packageName);
        if (smallPetalLayout.getVisibility() == VISIBLE
            && PetalFloatWindowGuideStorage.getInstance()
            .hasGuide()) {
            showGuideIcon();
        }
    }

    /**
     * True when either axis moved more than 8dp.
     */
    private boolean isMovedBeyondSlop(float x, float y) {
        return !(Math.abs(x) <= getHalfSize()) || !(Math.abs(y) <= getHalfSize());
    }

    /**
     * Ignores the height passed in and rereads the saved one through updateScreenInfo; it
     * repositions only when the view is attached, since placing a detached view would fail.
     */
    @Override
    public void onCutoutSizeReady(Activity activity, int cutoutHeight) {
        Logger4.info(TAG, "onGetCutoutFinish cutoutHeight: " + cutoutHeight);
        updateScreenInfo();
        if (isAttachedToWindow()) {
            updateWindowPosition(PetalFloatWindow.getPositionX(context),
                PetalFloatWindow.getPositionY(context), POSITION_ACTION_CUTOUT_READY, LAYER3,
                WATER_PAINT_COLOR);
        }
    }

    /**
     * Shows the view, snaps it back to its saved position, restores the icon and hides the guide,
     * then restarts the fade timer.
     */
    public void reShow() {
        Logger4.info(TAG, "reShow petal float window");
        setVisibility(VISIBLE);
        updateWindowPosition(PetalFloatWindow.getPositionX(context),
            PetalFloatWindow.getPositionY(context), POSITION_ACTION_RESHOW, LAYER3,
            WATER_PAINT_COLOR);
        resetViewsVisibility();
        scheduleAutoHide();
    }

    /**
     * Only configuration changes that keep the stored orientation are handled. After a 100ms
     * delay, the attachment and orientation are checked again, and the icon is repositioned only
     * when the usable width or height actually changed.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger4.info(TAG, "onConfigurationChanged");
        if (orientation != newConfig.orientation) {
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAttachedToWindow()) {
                    Logger4.info(TAG, "onConfigurationChanged view not attached to a window.");
                    return;
                }
                int currentOrientation = context.getResources()
                    .getConfiguration().orientation;
                if (orientation != currentOrientation) {
                    Logger4.info(TAG,
                        "onConfigurationChanged orientation: " + orientation + ", currentOrientation: " + currentOrientation + " not same.");
                    return;
                }

                int newScreenWidth = ScreenUiHelper.getScreenWidth(context);
                int newScreenHeight = UiHelper.getScreenHeight(context);
                if (screenWidth == newScreenWidth && screenHeight == newScreenHeight) {
                    return;
                } else {
                    Logger4.info(TAG,
                        "onConfigurationChanged size change. oldScreenW: " + screenWidth + ", oldScreenH: " + screenHeight + ", newScreenWidth: " + newScreenWidth
                            + ", newScreenHeight: " + newScreenHeight);
                }
                updateScreenInfo();
                updateWindowPosition(PetalFloatWindow.getPositionX(context),
                    PetalFloatWindow.getPositionY(context), POSITION_ACTION_SIZE_CHANGED,
                    LAYER3, WATER_PAINT_COLOR);
            }
        }, 100L);
    }

    /**
     * Forwards the window visibility so the guide storage can react while the window is shown or
     * hidden.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        PetalFloatWindowGuideStorage.getInstance().onWindowVisibilityChanged(visibility);
    }
}
