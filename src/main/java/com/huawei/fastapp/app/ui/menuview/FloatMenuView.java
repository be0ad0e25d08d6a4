/*
 * A floating menu with mini, more and download buttons that the user can drag around the screen;
 * its position is stored per package in a database. The view takes every touch itself. A tap is
 * routed by hit testing to the matching click listener, and a move larger than 3 px shifts the end
 * and top margins. Lifting the finger after a drag stores the menu centre as fractions of the
 * screen size. applyDraggable, resetPosition and restorePosition read those fractions back, and
 * adjustForScreenChange uses the same formula to rescale the margins when the screen size changes.
 * Dragging is allowed when draggable is true, or when it is unset and minVersionCode is below
 * 1070.
 */
package com.huawei.fastapp.app.ui.menuview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.fastapp.DimenIds;
import com.huawei.fastapp.DrawableIds2;
import com.huawei.fastapp.LayoutIds2;
import com.huawei.fastapp.ViewIds;
import com.huawei.fastapp.app.bean.FloatMenuPositionInfo;
import com.huawei.fastapp.app.databasemanager.TrivialDbLogic;
import com.huawei.fastapp.app.utils.AccessibilityUtil;
import com.huawei.fastapp.app.utils.DisplayUtils;
import com.huawei.fastapp.app.utils.FastUtils;
import com.huawei.fastapp.app.utils.StorageUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.bireport.api.BiReportManager;
import com.huawei.fastapp.utils.CollectionUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Floating menu that can be dragged
 *
 */
public class FloatMenuView extends CommonMenuView implements MenuActionListener, MenuLifecycleListener {
    private static final String TAG = "FloatMenuView";

    /**
     * Raw coordinates of the previous touch event. Each MOVE delta is measured from the previous
     * event, not from DOWN.
     */
    private float lastTouchRawX;

    private float lastTouchRawY;

    /**
     * Becomes true once any MOVE passes the threshold. On UP it decides between dispatching a
     * click and saving the position.
     */
    private boolean moved;

    private View miniBtnView;

    private ImageView miniBtnIcon;

    private View moreBtnView;

    private ImageView moreBtnIcon;

    private View innerBgView;

    /**
     * Last known display size in pixels. adjustForScreenChange compares the current size against
     * these values to detect a change.
     */
    private int screenWidth;

    private int screenHeight;

    /**
     * Menu size in pixels, taken from dimension resources. It is used to find the menu centre and
     * to keep the menu on screen.
     */
    private float menuWidth;

    private float menuHeight;

    /**
     * The smallest allowed top margin, so the menu never covers the status bar.
     */
    private int statusBarHeight;

    /**
     * Key under which the position is stored and looked up.
     */
    private String packageName;

    /**
     * Shared by dragging, restoring and rescaling, which all edit it in place. It can still be
     * null after construction, so every user re-reads getLayoutParams() when it is null.
     */
    private FrameLayout.LayoutParams menuLayoutParams;

    private WindowManager windowManager;

    private TrivialDbLogic positionDb;

    private ScreenChangeListener layoutListener;

    private TipStateListener tipStateListener;

    private View.OnClickListener miniBtnClickListener;

    private View.OnClickListener moreClickListener;

    /**
     * A single Rect is reused for every hit test, so touches allocate no new one.
     */
    private Rect hitRect = new Rect();

    /**
     * When true, a drag puts back the normal backgrounds in place of the pressed look.
     */
    private boolean dragEnabled = false;

    /**
     * Only used while draggable is null: values below 1070 allow dragging, other values forbid it.
     */
    private int minVersionCode = 1070;

    /**
     * Three states: true or false forces the choice, and null leaves it to minVersionCode.
     */
    private Boolean draggable;

    /**
     * True once a position has been applied or saved. Screen-size rescaling only happens after
     * that.
     */
    private boolean positionSet = false;

    public FloatMenuView(Context context) {
        this(context, null);
    }

    public FloatMenuView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDataAndWindow(context);
        initLayout(context);
        // The listener holds the view only weakly; onDestroy removes it from the observer.
        layoutListener = new ScreenChangeListener(new WeakReference<>(this));
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        menuLayoutParams = (FrameLayout.LayoutParams) getLayoutParams();
    }

    /**
     * Float.parseFloat throws NullPointerException for null and NumberFormatException for bad
     * text. Both return the default; restorePosition passes -1 so it can detect failure.
     */
    private float parseFloatOrDefault(String value, float defaultValue) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException | NullPointerException e) {
            FastLogUtils.e(TAG, "parseFloat throw");
            return defaultValue;
        }
    }

    /**
     * Covers the mini and more buttons and the inner background here, then hands the download
     * button to updateThemeResources.
     */
    private void refreshThemeResources() {
        if (miniBtnIcon != null) {
            miniBtnIcon.setImageResource(
                darkMode ? DrawableIds2.menu_mini_icon_dark : DrawableIds2.menu_mini_icon);
        }

        if (miniBtnView != null) {
            miniBtnView.setBackgroundResource(
                darkMode ? DrawableIds2.menu_mini_bg_dark : DrawableIds2.menu_mini_bg);
        }

        if (moreBtnView != null) {
            moreBtnView.setBackgroundResource(
                darkMode ? DrawableIds2.menu_more_bg_dark : DrawableIds2.menu_more_bg);
        }

        if (innerBgView != null) {
            innerBgView.setBackgroundResource(
                darkMode ? DrawableIds2.menu_bg_dark : DrawableIds2.menu_bg);
        }
        updateThemeResources();
    }

    /**
     * Uses the opposite test to canHandleTouch. With the defaults (draggable null, minVersionCode
     * 1070) it returns early, and the stored position is not applied. Otherwise positionSet
     * becomes true even when nothing was stored, so later screen changes still rescale the current
     * margins.
     */
    private void applyDraggable() {
        if ((draggable == null && minVersionCode >= 1070) || (draggable != null && !draggable)) {
            FastLogUtils.d(TAG, "draggable false");
            return;
        }

        if (menuLayoutParams == null) {
            menuLayoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        }
        restorePosition(menuLayoutParams);
        setLayoutParams(menuLayoutParams);
        positionSet = true;
    }

    /**
     * Puts back the normal backgrounds for the current darkMode, undoing the pressed look from
     * setBtnPressMode.
     */
    private void setDragBackground() {
        miniBtnView.setBackgroundResource(
            darkMode ? DrawableIds2.menu_mini_bg_dark : DrawableIds2.menu_mini_bg);
        moreBtnView.setBackgroundResource(
            darkMode ? DrawableIds2.menu_more_bg_dark : DrawableIds2.menu_more_bg);
        downloadLayout.setBackgroundResource(
            darkMode ? DrawableIds2.menu_download_bg_dark : DrawableIds2.menu_download_bg);
    }

    /**
     * Sends the database write through BiReportManager's executor instead of running it in the
     * touch handler. savePosition reads the layout params on the UI thread when the drag ends.
     */
    private void savePositionAsync() {
        // Asynchronously store coordinates
        savePosition();
    }

    /**
     * Runs on every global layout and on configuration changes, so it only acts when the measured
     * display size differs from the stored one.
     */
    private void adjustForScreenChange() {
        statusBarHeight = DisplayUtils.getStatusBarHeight(getContext());
        int screenWidth;
        int screenHeight;

        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
        } else {
            screenWidth = getResources().getDisplayMetrics().widthPixels;
            screenHeight = getResources().getDisplayMetrics().heightPixels;
        }

        boolean screenSizeChanged = (screenWidth != this.screenWidth || screenHeight != this.screenHeight) ? true : false;
        if (screenSizeChanged) {
            FastLogUtils.d(TAG, "applyConfiguration-->"
                    + ",screenWidth:" + this.screenWidth
                    + ",screenHeight:" + this.screenHeight
                    + ",newScreenWidth:" + screenWidth
                    + ",newScreenHeight:" + screenHeight
                    + ",statusBarHeight:" + statusBarHeight);

            int oldScreenWidth = this.screenWidth;
            int oldScreenHeight = this.screenHeight;

            //Save screen width and height
            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;

            // scale
            // Only rescale once the saved position has been applied
            if (positionSet) {
                if (menuLayoutParams == null) {
                    menuLayoutParams = (FrameLayout.LayoutParams) getLayoutParams();
                }
                double ratioX = (menuLayoutParams.getMarginEnd() + menuWidth / 2.0) / (oldScreenWidth * 1.0);
                double ratioY = (menuLayoutParams.topMargin - statusBarHeight) / (oldScreenHeight * 1.0);
                menuLayoutParams.setMarginEnd((int) (screenWidth * ratioX - menuWidth / 2.0));
                menuLayoutParams.topMargin = (int) (screenHeight * ratioY + statusBarHeight);
                // The result is clamped, because rounding or a smaller screen could push the menu
                // off screen.
                setMenuLocation(menuLayoutParams);
                setLayoutParams(menuLayoutParams);
            }
        }
    }

    /**
     * The preference defaults to "false". The first call therefore deletes every stored position
     * and then sets it to "true", so the wipe happens only once.
     */
    private void clearStalePosition() {
        String idStored = StorageUtils.getPreference(
            getContext(), "floatMenuPositionUpdate", String.valueOf(false));
        if (String.valueOf(false).equals(idStored)) {
            FastLogUtils.d(TAG, "Need update, delete saved position");
            positionDb.deleteAll();
            StorageUtils.putPreference(
                getContext(), "floatMenuPositionUpdate", String.valueOf(true));
        }
    }

    /**
     * Deletes the saved menu position of the given package
     *
     * @param context context
     * @param packageName package name
     */
    public static void deletePosition(Context context, String packageName) {
        try {
            new TrivialDbLogic(context).deleteFloatMenuPosition(packageName);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "delete position err");
        }
    }

    /**
     * Checks the mini button first, then the more button, then the download layout. The first
     * button hit decides the result; if that button has no listener, nothing is called and the
     * other buttons are not checked.
     */
    private void dispatchButtonClick(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        View.OnClickListener listener;
        View targetView;
        if (hitTestView(miniBtnView, x, y)) {
            listener = miniBtnClickListener;
            if (listener == null) {
                return;
            }
            targetView = miniBtnView;
        } else if (hitTestView(moreBtnView, x, y)) {
            listener = moreClickListener;
            if (listener == null) {
                return;
            }
            targetView = moreBtnView;
        } else if (hitTestView(downloadLayout, x, y)) {
            listener = downloadClickListener;
            if (listener == null) {
                return;
            }
            targetView = downloadLayout;
        } else {
            FastLogUtils.d(TAG, " ");
            return;
        }
        listener.onClick(targetView);
    }

    /**
     * The pressed look uses the other theme's drawable. Example: in light mode, pressing the mini
     * button shows menu_mini_bg_dark.
     */
    private void setBtnPressMode(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        View view;
        int resId;
        if (hitTestView(miniBtnView, x, y)) {
            view = miniBtnView;
            resId = darkMode ? DrawableIds2.menu_mini_bg : DrawableIds2.menu_mini_bg_dark;
        } else if (hitTestView(moreBtnView, x, y)) {
            view = moreBtnView;
            resId = darkMode ? DrawableIds2.menu_more_bg : DrawableIds2.menu_more_bg_dark;
        } else if (hitTestView(downloadLayout, x, y)) {
            view = downloadLayout;
            resId = darkMode ? DrawableIds2.menu_download_bg : DrawableIds2.menu_download_bg_dark;
        } else {
            FastLogUtils.d(TAG, " ");
            return;
        }
        view.setBackgroundResource(resId);
    }

    /**
     * Keeps marginEnd within [0, screenWidth - menuWidth] and topMargin within [statusBarHeight,
     * screenHeight - menuHeight]. The lower bounds are applied last, so they win. Example: if
     * screenWidth - menuWidth is -20, marginEnd is first set to -20 and then raised to 0.
     */
    private void setMenuLocation(FrameLayout.LayoutParams layoutParams) {
        if(layoutParams == null) {
            return;
        }
        //Limit movement from left to right
        if (layoutParams.getMarginEnd() >= screenWidth - menuWidth) {
            layoutParams.setMarginEnd((int) (screenWidth - menuWidth));
        }
        if (layoutParams.getMarginEnd() <= 0) {
            layoutParams.setMarginEnd(0);
        }
        //Limit movement top-bottom
        if (layoutParams.topMargin >= screenHeight - menuHeight) {
            layoutParams.topMargin = (int) (screenHeight - menuHeight);
        }
        if (layoutParams.topMargin <= statusBarHeight) {
            layoutParams.topMargin = statusBarHeight;
        }

        FastLogUtils.d(TAG, "Get end = " + layoutParams.getMarginEnd());
        FastLogUtils.d(TAG, "Get top = " + layoutParams.topMargin);
    }

    private boolean hitTestView(@NonNull View view, int x, int y) {
        // getHitRect gives the rectangle in the button's parent coordinates; it is compared with
        // the event's view-relative x and y.
        view.getHitRect(hitRect);
        boolean hitResult = hitRect.contains(x, y);
        FastLogUtils.d(TAG, "hitInView---->"
            + ",getX:" + x
            + ",getY:" + y
            + ",tmpRect:" + hitRect
            + ",hitResult:" + hitResult
            + ",view:" + view);
        return hitResult;
    }

    /**
     * Reads the menu size, the status bar height and the display size. The WindowManager display
     * is used when available, and the resources' metrics otherwise.
     */
    private void initScreenMetrics() {
        menuWidth = getContext().getResources().getDimension(DimenIds.float_menu_width);
        menuHeight = getContext().getResources().getDimension(DimenIds.float_menu_height);
        statusBarHeight = DisplayUtils.getStatusBarHeight(getContext());

        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        } else {
            screenWidth = getResources().getDisplayMetrics().widthPixels;
            screenHeight = getResources().getDisplayMetrics().heightPixels;
        }
    }

    private void initDataAndWindow(Context context) {
        // The database must exist before clearStalePosition, which may delete from it.
        positionDb = new TrivialDbLogic(getContext());
        clearStalePosition();

        Object windowService = getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowService instanceof WindowManager) {
            windowManager = (WindowManager) windowService;
        }

        initScreenMetrics();
    }

    private void initLayout(Context context) {
        View view = LinearLayout.inflate(context, LayoutIds2.float_menu_layout, null);
        innerBgView = view.findViewById(ViewIds.menu_inner_bg);
        miniBtnView = view.findViewById(ViewIds.mini_btn);
        AccessibilityUtil.setAccessibilityDescription(miniBtnView, Button.class.getName());
        miniBtnIcon = view.findViewById(ViewIds.mini_icon);

        moreBtnView = view.findViewById(ViewIds.more_btn);
        AccessibilityUtil.setAccessibilityDescription(moreBtnView, Button.class.getName());
        moreBtnIcon = view.findViewById(ViewIds.more_icon);
        // bindViews fills the download fields before refreshThemeResources applies drawables to
        // them.
        bindViews(view);

        initStatus(context, moreBtnIcon);
        refreshThemeResources();

        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(view);
    }

    /**
     * Only MOVE can be refused, so taps always work. Example: with draggable null and
     * minVersionCode 1060, moves are handled; with 1070 they are ignored.
     */
    private boolean canHandleTouch(int action) {
        if (action != MotionEvent.ACTION_MOVE) {
            return true;
        }
        if (draggable != null) {
            return draggable;
        } else {
            return minVersionCode < 1070;
        }
    }

    /**
     * Stores the centre as screen fractions. Example: marginEnd 100, menuWidth 200 and screenWidth
     * 1080 give posX 200/1080 ≈ 0.185. topMargin 500, statusBarHeight 80 and screenHeight 2000
     * give posY 0.21. Only the database write is handed to the executor.
     */
    private void savePosition() {
        positionSet = true;
        FloatMenuPositionInfo info = new FloatMenuPositionInfo();
        info.setPackageName(packageName);
        info.setPosX(String.valueOf(
            (menuLayoutParams.getMarginEnd() + menuWidth / 2.0) / (screenWidth * 1.0)));
        info.setPosY(String.valueOf(
            (menuLayoutParams.topMargin - statusBarHeight) / (screenHeight * 1.0)));
        FastLogUtils.d(TAG, "storePosition : save position = " + info);
        BiReportManager.getInstance().execute(() -> positionDb.insertOrUpdateFloatMenuPosition(info));
    }

    /**
     * Replaces the themed backgrounds with the default drawables on all three buttons.
     */
    @Override
    public void resetBackgrounds() {
        miniBtnView.setBackground(null);
        moreBtnView.setBackground(null);
        downloadLayout.setBackground(null);
        miniBtnView.setBackgroundResource(DrawableIds2.menu_mini_bg_default);
        moreBtnView.setBackgroundResource(DrawableIds2.menu_more_bg_default);
        downloadLayout.setBackgroundResource(DrawableIds2.menu_download_bg_default);
    }

    public View getRlMore() {
        return moreBtnView;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustForScreenChange();
    }

    @Override
    public void onDestroy() {
        if (layoutListener != null) {
            if (getViewTreeObserver().isAlive()) {
                getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
            layoutListener = null;
        }

        super.onDestroy();
    }

    /**
     * Intercepting every event keeps touches away from the children, which is why clicks are
     * dispatched by hand through hit testing.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public void onResume() {
        // The stored position is applied before the base class runs its resume handling.
        applyDraggable();
        super.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a tip is shown, touches are refused and the menu stays put.
        boolean showTip = tipStateListener != null && tipStateListener.isTipShown();
        if (!canHandleTouch(event.getAction()) || showTip) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchRawX = event.getRawX();
                lastTouchRawY = event.getRawY();
                moved = false;
                setBtnPressMode(event);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - lastTouchRawX;
                float dy = event.getRawY() - lastTouchRawY;
                FastLogUtils.d(TAG, "dx:" + dx + ",dy:" + dy + ",isMoved:" + moved);
                lastTouchRawX = event.getRawX();
                lastTouchRawY = event.getRawY();
                // Small jitter below 3 px in both axes neither moves the menu nor marks a drag, so
                // a tap with a slight wobble still counts as a click.
                if (Math.abs(dx) > 3 || Math.abs(dy) > 3) {
                    if (dragEnabled) {
                        setDragBackground();
                    }
                    moved = true;
                    if (menuLayoutParams == null) {
                        menuLayoutParams = (FrameLayout.LayoutParams) getLayoutParams();
                    }

                    // marginEnd measures from the right edge in left-to-right layouts, so moving
                    // right lowers it. Example: dx 10 takes marginEnd from 100 to 90. In
                    // right-to-left layouts the end is the left edge, so dx is added.
                    if (getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
                        menuLayoutParams.setMarginEnd(
                                (int) (menuLayoutParams.getMarginEnd() - dx));
                    } else {
                        menuLayoutParams.setMarginEnd(
                                (int) (menuLayoutParams.getMarginEnd() + dx));
                    }
                    menuLayoutParams.topMargin = (int) (menuLayoutParams.topMargin + dy);
                    setMenuLocation(menuLayoutParams);
                    setLayoutParams(menuLayoutParams);
                }
                break;
            case MotionEvent.ACTION_UP:
                // The normal backgrounds always come back when the finger lifts.
                setDragBackground();
                if (!moved) {
                    dispatchButtonClick(event);
                    break;
                }
                // fall through: a finished drag stores the position
            default:
                if (!moved) {
                    break;
                }
                savePositionAsync();
                break;
        }

        return true;
    }

    /**
     * Puts the menu back at its stored position, kept inside the current screen, so a tip anchored
     * to it lines up.
     */
    public void resetPosition() {
        // The params are read lazily here because this can run before any touch or resume.
        if (menuLayoutParams == null) {
            menuLayoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        }
        if (menuLayoutParams == null) {
            return;
        }
        restorePosition(menuLayoutParams);
        // The clamp is applied again so the current margins stay on screen even when nothing is
        // stored.
        setMenuLocation(menuLayoutParams);
        setLayoutParams(menuLayoutParams);
    }

    public void restorePosition(FrameLayout.LayoutParams layoutParams) {
        // Only the first stored record for the package is used.
        List<FloatMenuPositionInfo> info = positionDb.getFloatMenuPositions(packageName);
        if (!CollectionUtil.isEmpty(info)) {
            FloatMenuPositionInfo floatMenuPosition = info.get(0);
            FastLogUtils.d(TAG, "restorePosition-->info:" + floatMenuPosition
                + ",mPackageName:" + packageName);
            double positionX = parseFloatOrDefault(floatMenuPosition.getPosX(), -1);
            double positionY = parseFloatOrDefault(floatMenuPosition.getPosY(), -1);
            double halfWidth = menuWidth / 2.0;
            // -1 marks a failed parse; in that case the margins are left unchanged. Example: posX
            // 0.185 on width 2160 with menuWidth 200 gives marginEnd 400 - 100 = 300.
            if (positionX != -1 && positionY != -1) {
                layoutParams.setMarginEnd(
                    (int) (screenWidth * positionX - halfWidth));
                layoutParams.topMargin = (int) (screenHeight * positionY + statusBarHeight);
                setMenuLocation(layoutParams);
            }
        }
    }

    @Override
    public void setDarkMode(boolean darkMode) {
        super.setDarkMode(darkMode);
        refreshThemeResources();
    }

    @Override
    public void setDownloadClickListener(View.OnClickListener onClickListener) {
        this.downloadClickListener = onClickListener;
    }

    public void setDrag(boolean dragEnabled) {
        // Redraws the themed backgrounds after the change.
        this.dragEnabled = dragEnabled;
        refreshThemeResources();
    }

    public void setDraggable(Boolean draggable) {
        this.draggable = draggable;
    }

    public void setIOnGetTipState(TipStateListener onGetTipState) {
        tipStateListener = onGetTipState;
    }

    public void setMinVersionCode(int minVersionCode) {
        this.minVersionCode = minVersionCode;
    }

    @Override
    public void setMiniBtnClickListener(View.OnClickListener onClickListener) {
        this.miniBtnClickListener = onClickListener;
    }

    @Override
    public void setMoreClickListener(View.OnClickListener onClickListener) {
        this.moreClickListener = onClickListener;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
        // A one-shot listener that waits for the first layout, when the layout params exist, then
        // brings the menu to the front and applies the stored position for this package.
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        bringToFront();
                        applyDraggable();
                    }
                });
    }

    /**
     * Determine if the menu can be displayed
     */
    public interface TipStateListener {
        /**
         * Whether the tip is displayed
         *
         * @return Whether the tip is displayed
         */
        boolean isTipShown();
    }

    /**
     * To listen for screen changes
     */
    private static class ScreenChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private WeakReference<FloatMenuView> viewRef;

        private ScreenChangeListener(WeakReference<FloatMenuView> viewRef) {
            this.viewRef = viewRef;
        }

        @Override
        public void onGlobalLayout() {
            // If no view is returned, the layout pass is ignored.
            FloatMenuView floatMenuView = FastUtils.getReferent(viewRef);
            if (floatMenuView == null) {
                return;
            }
            floatMenuView.adjustForScreenChange();
        }
    }
}
