/*
 * Static helpers that keep views clear of display cutouts and read screen, status bar and
 * column-grid sizes. Cutout insets come from DisplaySafeInsets and count only outside landscape.
 * hasDisplayCutout gates most padding and margin setters, which add those insets either to the
 * view's current padding or to a default dimension resource. Margin writers handle only
 * LinearLayout, RelativeLayout and FrameLayout parents; the ById variants find a descendant and
 * delegate. Display metrics live in static fields: until initDisplayMetrics runs, every read
 * queries the WindowManager again, and after it the cached values are returned until it is called
 * again.
 */
package com.huawei.appgallery.aguikit.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.DimenRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.huawei.appgallery.aguikit.AgUikitApplicationWrap;
import com.huawei.appgallery.aguikit.AgUikitLogger;
import com.huawei.appgallery.aguikit.device.DisplaySafeInsets;
import com.huawei.appgallery.aguikit.device.HwFoldScreenDeviceUtils;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.tortetia.litegames.DeviceInfo2;
import com.tortetia.litegames.DimenIds;
import com.tortetia.litegames.R;

import java.lang.reflect.Method;

public class ScreenUiHelper {
    // 固定宽度模式下使用的屏幕宽度，为 0 时使用显示指标中的宽度
    private static int screenWidthOverride;

    /**
     * Stays false until initDisplayMetrics runs; while it is false, ensureDisplayMetrics and
     * ensureFullDisplayMetrics rebuild their metrics on every call instead of caching.
     */
    private static boolean initialized = false;
    /**
     * App-area metrics from Display.getMetrics, read by getScreenMetrics and so by getScreenWidth.
     */
    private static DisplayMetrics displayMetrics;
    /**
     * Real display metrics from getRealMetrics, including system decorations; only
     * getScreenMinSize reads them.
     */
    private static DisplayMetrics fullDisplayMetrics;

    /**
     * Replaces only the start margin, keeping the end margin. The view's params are cast to the
     * parent layout's own LayoutParams class, so a view whose parent is any other kind of
     * ViewGroup, or which is detached, is left unchanged.
     */
    public static void setStartMarginPx(@NonNull View v, int marPx) {
        if (v == null) {
            return;
        }
        ViewParent parent = v.getParent();
        ViewGroup.MarginLayoutParams lp = null;
        if (parent instanceof LinearLayout) {
            lp = (LinearLayout.LayoutParams) v.getLayoutParams();
            if (lp == null) {
                return;
            }
            ((LinearLayout.LayoutParams) lp).setMarginStart(marPx);
        } else if (parent instanceof RelativeLayout) {
            lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
            if (lp == null) {
                return;
            }
            ((RelativeLayout.LayoutParams) lp).setMarginStart(marPx);
        } else if (parent instanceof FrameLayout) {
            lp = (FrameLayout.LayoutParams) v.getLayoutParams();
            if (lp == null) {
                return;
            }
            ((FrameLayout.LayoutParams) lp).setMarginStart(marPx);
        } else {
            return;
        }
        // Passing the params back through setLayoutParams makes the view request a layout;
        // changing the margin field alone would not be applied until some other layout pass.
        v.setLayoutParams(lp);
    }

    /**
     * Adds the insets on top of whatever padding the view already has, so each call adds them
     * again: start padding 16 with an 80 px inset becomes 96, and a second call makes it 176.
     */
    public static void addStartEndPadding(@NonNull View contentView) {
        if (contentView == null) {
            return;
        }
        Context context = contentView.getContext();
        if (context == null) {
            return;
        }
        // When neither inset is positive, or the system level checks in hasDisplayCutout fail, the
        // padding is left exactly as it was.
        if (hasDisplayCutout(context)) {
            int startSpace = contentView.getPaddingStart() + getStartCutoutInset(context);
            int endSpace = contentView.getPaddingEnd() + getEndCutoutInset(context);
            contentView.setPaddingRelative(startSpace, contentView.getPaddingTop(),
                    endSpace, contentView.getPaddingBottom());
        }
    }

    /**
     * Same as addStartEndPadding, but only the end padding grows and the start padding is kept.
     */
    public static void addEndPadding(@NonNull View contentView) {
        if (contentView == null) {
            return;
        }
        Context context = contentView.getContext();
        if (context == null) {
            return;
        }
        if (hasDisplayCutout(context)) {
            int paddingEnd = contentView.getPaddingEnd() + getEndCutoutInset(context);
            contentView.setPaddingRelative(contentView.getPaddingStart(), contentView.getPaddingTop(),
                    paddingEnd, contentView.getPaddingBottom());
        }
    }

    /**
     * A missing id is ignored, as is a null root view.
     */
    public static void addEndPaddingById(@NonNull View view, @IdRes int resId) {
        if (view == null) {
            return;
        }
        View contentView = view.findViewById(resId);
        if (contentView != null) {
            addEndPadding(contentView);
        }
    }

    public static void addStartEndPaddingById(@NonNull View view, @IdRes int resId) {
        if (view == null) {
            return;
        }
        View contentView = view.findViewById(resId);
        if (contentView != null) {
            addStartEndPadding(contentView);
        }
    }

    /**
     * Start-only counterpart of addEndPadding; the end, top and bottom padding are kept.
     */
    public static void addStartPadding(@NonNull View contentView) {
        if (contentView == null) {
            return;
        }
        Context context = contentView.getContext();
        if (context == null) {
            return;
        }
        if (hasDisplayCutout(context)) {
            int startSpace = contentView.getPaddingStart() + getStartCutoutInset(context);
            contentView.setPaddingRelative(startSpace, contentView.getPaddingTop(),
                    contentView.getPaddingEnd(), contentView.getPaddingBottom());
        }
    }

    /**
     * Unlike the padding helpers, this replaces both margins with the default margin dimensions
     * plus the insets, so calling it again gives the same result. Without a cutout, the margins
     * from the layout stay untouched.
     */
    public static void setDefaultSideMargins(@NonNull View contentView) {
        if (contentView == null) {
            return;
        }
        Context context = contentView.getContext();
        if (context == null) {
            return;
        }
        if (hasDisplayCutout(context)) {
            setSideMargins(contentView, getDefaultStartMargin(context),
                    getDefaultEndMargin(context));
        }
    }
    /**
     * End-only form of setDefaultSideMargins; the start margin is not changed.
     */
    public static void setDefaultEndMargin(@NonNull View contentView) {
        if (contentView == null) {
            return;
        }
        Context context = contentView.getContext();
        if (context == null) {
            return;
        }
        if (hasDisplayCutout(context)) {
            setEndMargin(contentView, getDefaultEndMargin(context));
        }
    }

    public static void setDefaultEndMarginById(@NonNull View view, @IdRes int resId) {
        if (view == null) {
            return;
        }
        View contentView = view.findViewById(resId);
        if (contentView != null) {
            setDefaultEndMargin(contentView);
        }
    }

    public static void setDefaultSideMarginsById(@NonNull View view, @IdRes int resId) {
        if (view == null) {
            return;
        }
        View contentView = view.findViewById(resId);
        if (contentView != null) {
            setDefaultSideMargins(contentView);
        }
    }

    /**
     * Start-only form of setDefaultSideMargins, written through setStartMarginPx.
     */
    public static void setDefaultStartMargin(@NonNull View contentView) {
        if (contentView == null) {
            return;
        }
        Context context = contentView.getContext();
        if (context == null) {
            return;
        }
        if (hasDisplayCutout(context)) {
            setStartMarginPx(contentView, getDefaultStartMargin(context));
        }
    }

    public static void setDefaultStartMarginById(@NonNull View view, @IdRes int resId) {
        if (view == null) {
            return;
        }
        View contentView = view.findViewById(resId);
        if (contentView != null) {
            setDefaultStartMargin(contentView);
        }
    }

    /**
     * Caps a bottom button at the width of a narrower component of the column grid (4 of 4, 6 of 8
     * or 8 of 12 columns), so it does not stretch across a wide window. A null button is skipped.
     */
    public static void applyButtonMaxWidth(HwButton button) {
        if (button == null) {
            return;
        }
        HwColumnSystem columnSystem = new HwColumnSystem(button.getContext(), 1);
        button.setMaxWidth(columnSystem.getSuggestWidth());
    }

    /**
     * Uses the given grid, or builds one with columnSpanCount when system is null. In both cases
     * it is reconfigured against the application context before it is read, so a passed-in grid is
     * updated as a side effect.
     */
    public static int getColumnMinWidth(HwColumnSystem system, int columnSpanCount) {
        Context context = AgUikitApplicationWrap.getInstance().getContext();
        HwColumnSystem columnSystem;
        if (system == null) {
            columnSystem = new HwColumnSystem(context, columnSpanCount);
        } else {
            columnSystem = system;
        }
        columnSystem.updateConfigation(context);
        return columnSystem.getMinColumnWidth();
    }

    /**
     * The defaultSpace dimension plus the end inset; for example, 16 px plus an 80 px inset gives
     * 96 in portrait and 16 in landscape.
     */
    public static int getDefaultEndSpace(@NonNull Context context) {
        return context.getResources().getDimensionPixelSize(DimenIds.defaultSpace) +
                ScreenUiHelper.getEndCutoutInset(context);
    }

    /**
     * Start counterpart of getDefaultEndSpace, using the left inset.
     */
    public static int getDefaultStartSpace(@NonNull Context context) {
        return context.getResources().getDimensionPixelSize(DimenIds.defaultSpace) +
                ScreenUiHelper.getStartCutoutInset(context);
    }

    /**
     * Resolves the resource with references followed and returns its raw float value. A missing
     * resource is logged and yields 0.
     */
    public static float getDimenFloatValue(@NonNull Context context, @DimenRes int id) {
        TypedValue value = new TypedValue();
        try {
            context.getResources()
                    .getValue(id, value, true);
        } catch (Resources.NotFoundException e) {
            AgUikitLogger.LOGGER.e("ScreenUiHelper", "getDimenFloatValue: " +
                    "resources not found exception!");
            return 0;
        }
        return value.getFloat();
    }
    /**
     * 获取屏幕显示指标。
     *
     * @param context 上下文
     * @return 屏幕显示指标
     */
    public static DisplayMetrics getScreenMetrics(Context context) {
        // Before initDisplayMetrics this re-queries the display on every call; after it, the same
        // cached object is returned each time.
        ensureDisplayMetrics(context);
        return displayMetrics;
    }

    /**
     * 获取屏幕短边的尺寸。
     *
     * @param context 上下文
     * @return 屏幕短边的尺寸
     */
    public static int getScreenMinSize(Context context) {
        // Taking the smaller side makes the result independent of orientation: 1080x2340 and
        // 2340x1080 both give 1080.
        ensureFullDisplayMetrics(context);
        return Math.min(fullDisplayMetrics.widthPixels, fullDisplayMetrics.heightPixels);
    }

    /**
     * A null context or a missing WindowManager gives a fresh DisplayMetrics with zero sizes.
     * getRealMetrics is invoked through reflection, and any failure is only logged, so callers may
     * still receive zero sizes and must tolerate them.
     */
    private static DisplayMetrics getFullDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (context == null) {
            return displayMetrics;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return displayMetrics;
        }
        Display display = windowManager.getDefaultDisplay();
        try {
            // 通过反射调用 Display.getRealMetrics
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
        } catch (Exception e) {
            AgUikitLogger.LOGGER.w("ScreenUiHelper", "get full display metrics error!" + e.toString());
        }
        return displayMetrics;
    }

    /**
     * Same null fallbacks as getFullDisplayMetrics, but it uses Display.getMetrics, which reports
     * the app area rather than the whole physical display.
     */
    private static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                if (display != null) {
                    display.getMetrics(displayMetrics);
                }
            }
        }
        return displayMetrics;
    }

    /**
     * 获取结束侧避让区域尺寸。
     *
     * @param context 上下文
     * @return 结束侧避让区域尺寸
     */
    public static int getEndCutoutInset(Context context) {
        // The right inset stands for the end side and the left inset for the start, whatever the
        // layout direction. Both helpers return 0 in landscape or when DisplaySafeInsets holds no
        // insets, and this zero is what switches off every cutout adjustment in the class.
        return DisplaySafeInsets.getInstance().hasSafeInsets() && !isLandscape(context)
                ? DisplaySafeInsets.getInstance().getRightInset()
                : 0;
    }

    /**
     * 获取起始侧避让区域尺寸。
     *
     * @param context 上下文
     * @return 起始侧避让区域尺寸
     */
    public static int getStartCutoutInset(Context context) {
        return DisplaySafeInsets.getInstance().hasSafeInsets() && !isLandscape(context)
                ? DisplaySafeInsets.getInstance().getLeftInset() : 0;
    }

    /**
     * Used as a replacement margin, not added to the current one: the defaultEndMargin dimension
     * plus the end inset.
     */
    public static int getDefaultEndMargin(@NonNull Context context) {
        return context.getResources().getDimensionPixelSize(DimenIds.defaultEndMargin) + getEndCutoutInset(context);
    }

    /**
     * Start counterpart of getDefaultEndMargin; unlike it, this one carries no non-null
     * annotation, but it still dereferences the context.
     */
    public static int getDefaultStartMargin(Context context) {
        return context.getResources().getDimensionPixelSize(DimenIds.defaultStartMargin) +
                getStartCutoutInset(context);
    }

    /**
     * The large side margin (appgallery_default_margin_l) plus the start inset, as for
     * getDefaultStartMargin.
     */
    public static int getStartMarginLarge(@NonNull Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.appgallery_default_margin_l) +
                getStartCutoutInset(context);
    }

    /**
     * End counterpart of getStartMarginLarge, using the right inset.
     */
    public static int getEndMarginLarge(@NonNull Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.appgallery_default_margin_l) +
                getEndCutoutInset(context);
    }

    /**
     * On a foldable device (fixed width mode), returns the override that the list pages set on
     * each configuration change if it is non-zero, else the metrics width; the reserved width is
     * not subtracted there. Otherwise subtracts the width reserved by a context
     * implementing ReservedWidthProvider, e.g. 1080 - 120 = 960.
     */
    public static int getScreenWidth(Context context) {
        if (HwFoldScreenDeviceUtils.getInstance().isFoldableDevice()) {
            return screenWidthOverride == 0 ? getScreenMetrics(context).widthPixels : screenWidthOverride;
        }
        int reservedWidth = 0;
        if (context instanceof ReservedWidthProvider) {
            reservedWidth = ((ReservedWidthProvider) context).getReservedWidth();
        }
        return getScreenMetrics(context).widthPixels - reservedWidth;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name. An identifier of 0 means it was
     * not found, and the method then returns 0, as it does for a null context.
     */
    public static int getStatusBarHeight(Context context) {
        int mStatusHeight = 0;
        if (context == null) {
            return mStatusHeight;
        }

        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            mStatusHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return mStatusHeight;
    }

    private static void ensureDisplayMetrics(Context context) {
        // Either condition forces a refresh, so before initialization this never reuses an earlier
        // result.
        if (displayMetrics == null || !initialized) {
            displayMetrics = getDisplayMetrics(context);
        }
    }

    private static void ensureFullDisplayMetrics(Context context) {
        if (fullDisplayMetrics == null || !initialized) {
            fullDisplayMetrics = getFullDisplayMetrics(context);
        }
    }

    /**
     * isInMultiWindowMode exists only from API 24 (N), so earlier releases always report false
     * without calling it.
     */
    public static boolean isInMultiWindow(Activity activity) {
        if (activity == null) {
            return false;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode();
    }

    /**
     * 是否有避让区。
     *
     * @param context 上下文
     * @return true 是 false 否
     */
    public static boolean hasDisplayCutout(Context context) {
        // Both parts must hold: at least one inset is positive, and either the EMUI SDK level is
        // 21 or higher or the Magic SDK level is 33 or higher. Because the insets are 0 in
        // landscape, this is always false in landscape.
        return (getStartCutoutInset(context) > 0 || getEndCutoutInset(context) > 0)
                && (DeviceInfo2.getInstance().getEmuiSdkInt() >= 21 ||
                DeviceInfo2.getInstance().getMagicSdkInt() >= 33);
    }

    /**
     * 是否横屏。
     *
     * @param context 上下文
     * @return true 是 false 否
     */
    public static boolean isLandscape(Context context) {
        // Portrait and undefined orientations both count as not landscape. The context must be
        // non-null, because it is dereferenced without a check.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isDisplayInitialized() {
        return initialized;
    }

    /**
     * Replaces both cached metric sets from the given context and marks them as initialized.
     */
    public static void initDisplayMetrics(Context context) {
        displayMetrics = ScreenUiHelper.getDisplayMetrics(context);
        fullDisplayMetrics = ScreenUiHelper.getFullDisplayMetrics(context);
        // The flag is set only after both assignments, so the ensure methods start returning the
        // cached metrics only once both sets are in place.
        initialized = true;
    }

    /**
     * Replaces both margins like setDefaultSideMargins, but from the defaultSpace dimension plus
     * the insets rather than the default margin dimensions.
     */
    public static void setSideMarginsWithInset(@NonNull View contentView) {
        if (contentView == null) {
            return;
        }
        Context context = contentView.getContext();
        if (context == null) {
            return;
        }
        if (hasDisplayCutout(context)) {
            setSideMargins(contentView, getDefaultStartSpace(context),
                    getDefaultEndSpace(context));
        }
    }

    /**
     * Gives the child with the id the large side margins (getStartMarginLarge and
     * getEndMarginLarge), with the same parent-type limits as setSideMargins.
     */
    public static void applyLargeMarginsToChild(@NonNull View view, @IdRes int resId) {
        if (view == null) {
            return;
        }
        View contentView = view.findViewById(resId);
        if (contentView != null) {
            setSideMargins(contentView, getStartMarginLarge(contentView.getContext()),
                    getEndMarginLarge(contentView.getContext()));
        }
    }

    /**
     * A list item needs its own margins only where the screen has a cutout, as for
     * setSideMarginsWithInset.
     */
    public static boolean needsItemMargin(Context context) {
        return hasDisplayCutout(context);
    }

    /**
     * Start margin of an item's divider: the default space plus the start inset, as
     * getDefaultStartSpace.
     */
    public static int getItemMarginStart(@NonNull Context context) {
        return getDefaultStartSpace(context);
    }

    /**
     * Keeps an item's content clear of the cutout: adds the insets to its start and end padding.
     */
    public static void applyItemLayout(@NonNull View itemView) {
        addStartEndPadding(itemView);
    }

    public static void setSideMarginsWithInsetById(@NonNull View view, @IdRes int resId) {
        if (view == null) {
            return;
        }
        View contentView = view.findViewById(resId);
        if (contentView != null) {
            setSideMarginsWithInset(contentView);
        }
    }

    /**
     * Zero clears the override. getScreenWidth reads it only on foldable devices.
     */
    public static void setScreenWidthOverride(int screenWidthOverride) {
        ScreenUiHelper.screenWidthOverride = screenWidthOverride;
    }

    /**
     * Shared writer behind the side-margin helpers. It replaces both margins and follows the same
     * parent-type rules as setStartMarginPx.
     */
    public static void setSideMargins(@NonNull View view, int marStart, int marEnd) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        ViewGroup.MarginLayoutParams lp = null;
        if (parent instanceof LinearLayout) {
            lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (lp == null) {
                return;
            }
            ((LinearLayout.LayoutParams) lp).setMarginStart(marStart);
            ((LinearLayout.LayoutParams) lp).setMarginEnd(marEnd);
        } else if (parent instanceof RelativeLayout) {
            lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (lp == null) {
                return;
            }
            ((RelativeLayout.LayoutParams) lp).setMarginStart(marStart);
            ((RelativeLayout.LayoutParams) lp).setMarginEnd(marEnd);
        } else if (parent instanceof FrameLayout) {
            lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            if (lp == null) {
                return;
            }
            ((FrameLayout.LayoutParams) lp).setMarginStart(marStart);
            ((FrameLayout.LayoutParams) lp).setMarginEnd(marEnd);
        } else {
            return;
        }
        view.setLayoutParams(lp);

    }

    /**
     * End-only writer with the same parent-type rules as setSideMargins; the start margin is kept.
     */
    public static void setEndMargin(@NonNull View view, int marEnd) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        ViewGroup.MarginLayoutParams lp = null;
        if (parent instanceof LinearLayout) {
            lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (lp == null) {
                return;
            }
            ((LinearLayout.LayoutParams) lp).setMarginEnd(marEnd);
        } else if (parent instanceof RelativeLayout) {
            lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (lp == null) {
                return;
            }
            ((RelativeLayout.LayoutParams) lp).setMarginEnd(marEnd);
        } else if (parent instanceof FrameLayout) {
            lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            if (lp == null) {
                return;
            }
            ((FrameLayout.LayoutParams) lp).setMarginEnd(marEnd);
        } else {
            return;
        }
        view.setLayoutParams(lp);
    }

    /**
     * The card's own horizontal padding at the start; screen padding minus this lines card content
     * up with the page, e.g. 24 - 16 = 8 px.
     */
    public static int getCardPaddingStart(@NonNull Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.card_padding);
    }

    /**
     * Reads the same card_padding dimension as getCardPaddingStart, so card padding is symmetric.
     */
    public static int getCardPaddingEnd(@NonNull Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.card_padding);
    }

    /**
     * Replaces the start and end padding and keeps the top and bottom padding.
     */
    public static void setPaddingStartEnd(View view, int paddingStart, int paddingEnd) {
        if (view == null) {
            return;
        }
        view.setPaddingRelative(paddingStart, view.getPaddingTop(), paddingEnd, view.getPaddingBottom());
    }

    /**
     * Sets the width and height in px through the view's layout params.
     */
    public static void setViewSize(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view that has not been added to a parent may have no params yet. Plain
        // ViewGroup.LayoutParams are created then, and a parent that needs its own type converts
        // them when the view is added.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        } else {
            lp.width = width;
            lp.height = height;
        }
        view.setLayoutParams(lp);
    }

    /**
     * Implemented by a Context, such as an Activity, so that getScreenWidth subtracts the reserved
     * width on devices that are not foldable.
     */
    public interface ReservedWidthProvider {
        /**
         * 获取预留宽度
         *
         * @return 预留宽度
         */
        int getReservedWidth();
    }

}
