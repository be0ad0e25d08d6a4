/*
 * Checks whether an on-screen view in a running quick app can really be seen and is styled within
 * limits. The checks cover views off screen, clipped, covered by later siblings, scaled out of
 * range or to zero, or too transparent, plus whether the pixel under a touch changes when the view
 * is hidden. The pixel checks draw the activity's decor view into a bitmap and read one pixel at
 * raw screen coordinates, so that bitmap has to line up with the real screen size. The text ratios
 * divide a TextView's width by the measured width of its text, either at once or after the first
 * layout where both are nonzero. A whitelist config list, keyed by a style key and the top rpk
 * package name, decides whether a style check or the font auto-size applies.
 */
package com.huawei.fastapp.app.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.huawei.fastapp.api.component.gesture.GestureFrameLayout;
import com.huawei.fastapp.api.utils.WhitelistUtilProxy;
import com.huawei.fastapp.app.base.interfac.AsyncCallBack;
import com.huawei.fastapp.commons.bi.BiUtils;
import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.utils.CollectionUtil;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.IFastAppWhiteList;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.utils.QAResourceUtils;
import com.huawei.quickapp.framework.utils.QAViewUtils;

import java.util.List;

public class ComponentValidControlUtils {
    /**
     * MAX_SCALE and MIN_SCALE bound a view's own scaleX/scaleY in isScaleInRange; the *_LIMIT pair
     * below bounds the ratio of visible size to measured size in isClipped.
     */
    private static final float MAX_SCALE = 1.2f;

    /**
     * Floats whose absolute value is below this count as zero, for widths and for scales.
     */
    private static final float EPSILON = 1e-6f;

    private static final String TAG = "ComponentValidControlUtils";

    private static final float MIN_SCALE = 0.8f;

    private static final float MAX_SCALE_LIMIT = 1.2f;

    private static final float MIN_SCALE_LIMIT = 0.8f;

    /**
     * 色差阈值
     */
    private static final double COLOR_SIMILARITY_THRESHOLD = 0.05;

    /**
     * 表示返回颜色不合法
     */
    private static final int invalidColor = Integer.MAX_VALUE;

    /**
     * Returned by getTextWidthRatio when no ratio can be computed, meaning "treat as fitting
     * exactly".
     */
    public static final float DEFAULT_SCALE = 1.0f;


    /**
     * 监听 text 缩放比例
     *
     * @param textView
     * @param text
     * @param callback
     */
    public static void observeTextScale(TextView textView, String text, AsyncCallBack<Float> callback) {
        if (textView == null) {
            return;
        }
        // The ratio is taken on a layout pass rather than now, because before layout the view
        // width is 0; for a 120 px view and text measuring 150 px the callback gets 0.8.
        ViewTreeObserver vto = textView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                float viewWith = textView.getWidth();
                float textWidth = textView.getPaint().measureText(text);
                // Returning without removing the listener keeps it registered, so the next layout
                // pass tries again.
                if (Math.abs(viewWith) < EPSILON || Math.abs(textWidth) < EPSILON) {
                    // 宽度为0时等待下一次布局
                    return;
                }
                FastLogUtils.d(TAG, "textWidth: " + textWidth + "| viewWith: " + viewWith);
                callback.onResult(viewWith / textWidth);
                // Removing the listener after the first report makes the callback fire once;
                // without it every relayout would report again.
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * 获取Activity点击位置的颜色
     * @param activity
     * @param rawX
     * @param rawY
     * @return
     */
    private static int getPixelColor(Activity activity, int rawX, int rawY) {
        if (activity == null) {
            return invalidColor;
        }
        // A value of -1 from either call means the real screen size is unknown, and the pixel
        // cannot be mapped.
        int screenWidth = QAViewUtils.getRealScreenWidth(activity);
        int screenHeight = QAViewUtils.getRealScreenHeight(activity);
        if (screenWidth == -1 || screenHeight == -1) {
            return invalidColor;
        }
        View decorView = activity.getWindow().getDecorView();
        // Each call allocates a full-window RGB_565 bitmap and draws the decor view into it
        // synchronously, so a property change made just before the call, such as an alpha change,
        // is already in the capture.
        Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        decorView.setDrawingCacheEnabled(true);
        decorView.draw(canvas);
        decorView.setDrawingCacheEnabled(false);

        int statusBarHeight = CommonUtils.getStatusBarHeight(activity);
        // The bitmap is read with raw screen coordinates, so its height must equal the screen's;
        // if the decor view is short by exactly the status bar height it is redrawn shifted down.
        // For example, screen 2340, status bar 80 and decor 2260 copy it at y = 80; any other
        // mismatch gives invalidColor.
        if (decorView.getHeight() != screenHeight) {
            if (decorView.getHeight() + statusBarHeight == screenHeight) {
                Bitmap bitmapWithOffset = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
                Canvas canvasWithOffset = new Canvas(bitmapWithOffset);
                canvasWithOffset.drawBitmap(bitmap, 0, statusBarHeight, null);
                bitmap = bitmapWithOffset;
            } else {
                bitmap = null;
            }
        }

        if (bitmap == null) {
            return invalidColor;
        }

        // The bounds use the real screen size, which matches the bitmap height after the
        // adjustment above.
        if (rawX < 0 || rawX >= screenWidth || rawY < 0 || rawY >= screenHeight) {
            return invalidColor;
        }

        // Pixels from an RGB_565 bitmap come back fully opaque (alpha byte 0xFF), so they can
        // never equal invalidColor, whose top byte is 0x7F.
        return bitmap.getPixel(rawX, rawY);
    }


    /**
     * 判断当前package是否需要做样式校验
     *
     * @param context
     * @param styleKey
     * @return true: 需要  false: 不需要
     */
    private static boolean needCheckStyle(Context context, String styleKey) {
        // 获取当前rpk包名
        String rpkPkgName = getPackageName();
        // With no top package there is nothing to match against the exempt list, so the check
        // applies.
        if (TextUtils.isEmpty(rpkPkgName)) {
            FastLogUtils.iF(TAG, "needCheckStyle rpkPkgName is empty");
            return true;
        }
        // Without a whitelist provider no package can be exempted, so the check applies.
        IFastAppWhiteList tmpWhiteListUtil = WhitelistUtilProxy.getWhitelistUtil();
        if (tmpWhiteListUtil == null) {
            return true;
        }
        // The config list for styleKey names packages exempt from that style check.
        List<String> pkgList = tmpWhiteListUtil.getStringListConfig(context, styleKey);
        FastLogUtils.d(TAG, styleKey + " list is: " + pkgList);
        // 不做校验的列表为空,需要做校验
        if (CollectionUtil.isEmpty(pkgList)) {
            FastLogUtils.iF(TAG, styleKey + " list is empty");
            return true;
        }
        // 在不做校验的名单中，无需做校验
        if (pkgList.contains("all") || pkgList.contains(rpkPkgName)) {
            // The literal entry "all" exempts every package.
            return false;
        }
        return true;
    }

    /**
     * 获得当前app的包名
     *
     * @return
     */
    private static String getPackageName() {
        // Both "no package info" and "empty name" collapse to "", so callers only need an
        // emptiness test.
        AppPackageInfo packageInfo = AppLifecycleManager.instance.getTopPackageInfo();
        if (packageInfo == null) {
            return "";
        }

        String rpkPkgName = packageInfo.getPackageName();
        if (TextUtils.isEmpty(rpkPkgName)) {
            return "";
        }

        return rpkPkgName;
    }

    /**
     * Returns the view's top-left corner in screen pixels as {x, y}; the view must not be null.
     */
    public static int[] getLocationOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    /**
     * Immediate form of observeTextScale: it uses the current width, so before layout it returns
     * 1.0 instead of waiting.
     */
    public static float getTextWidthRatio(TextView textView) {
        if (textView == null) {
            return DEFAULT_SCALE;
        }

        String text = (String) textView.getText();
        float viewWith = textView.getWidth();
        float textWidth = textView.getPaint().measureText(text);
        if (Math.abs(viewWith) < EPSILON || Math.abs(textWidth) < EPSILON) {
            return DEFAULT_SCALE;
        }
        FastLogUtils.d(TAG, "textWidth: " + textWidth + "| viewWith: " + viewWith);
        return viewWith / textWidth;
    }

    /**
     * 返回当前view在parent中的位置（从0开始）
     *
     * @param view
     * @param parent
     * @return
     */
    private static int indexOfChild(View view, ViewGroup parent) {
        // If the view is not a child, the loop runs out and the child count is returned;
        // isOverlappedBySibling then finds no later siblings at that level. For example, with 3
        // children and no match the result is 3.
        int index = 0;
        int size = parent.getChildCount();
        for (; index < size; index++) {
            if (parent.getChildAt(index) == view) {
                break;
            }
        }
        return index;
    }


    /**
     * 判断点击位置的颜色和去掉该控件后的背景色是否一致
     * @param activity 当前视图所在activity组建
     * @param webView 待检测的控件
     * @param ev 点击屏幕的位置事件
     * @return true 为一致，否则为不一致
     */
    public static boolean isColorMatchAtPoint(Activity activity, View webView, MotionEvent ev) {
        // The same point is sampled with the view drawn, then with the view's alpha at 0 so only
        // what lies behind it shows. The alpha is set back to 1.0 afterwards, whatever it was
        // before.
        if (activity == null || webView == null || ev == null) {
            return false;
        }

        //点击位置
        int rawX = (int) ev.getRawX();
        int rawY = (int) ev.getRawY();
        int screenClickColor = getPixelColor(activity, rawX, rawY);
        int[] screenClickRgb = QAResourceUtils.intToRgb(screenClickColor);
        FastLogUtils.d(TAG, "screenClickColor: " + screenClickRgb[0] +
                " , green: " + screenClickRgb[1] + " , blue: " + screenClickRgb[2]);

        webView.setAlpha(0.0f);

        int backgroundClickColor = getPixelColor(activity, rawX, rawY);
        int[] backgroundRgb = QAResourceUtils.intToRgb(backgroundClickColor);
        FastLogUtils.d(TAG, "backgroundClickColor, red: " + backgroundRgb[0] + " , green:" +
                " " + backgroundRgb[1] + " , blue: " + backgroundRgb[2]);

        webView.setAlpha(1.0f);

        int appClickColor = getPixelColor(activity, rawX, rawY);

        // A failed capture on either side counts as no match.
        if (screenClickColor == invalidColor || backgroundClickColor == invalidColor) {
            return false;
        }
        // A distance under 0.05 means a match; for example, a distance of 0.03 logs 97% similarity
        // and returns true.
        double colorDistance = QAResourceUtils.getColorDistance(screenClickColor, backgroundClickColor);
        FastLogUtils.d(TAG, "color similarity is: " + (1 - colorDistance) * 100 + "%");
        if (colorDistance < COLOR_SIMILARITY_THRESHOLD) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Walks up the ancestors. At each level, any visible child after the current branch in its
     * parent (the children a ViewGroup draws later by default) whose global visible rect
     * intersects the target's counts as an overlap. An ancestor that is not VISIBLE also counts as
     * covered.
     */
    public static boolean isOverlappedBySibling(View view) {
        if (view == null) {
            return false;
        }

        View tmpView = view;
        while (tmpView.getParent() instanceof ViewGroup) {
            ViewGroup parentGroup = (ViewGroup) tmpView.getParent();
            if (parentGroup.getVisibility() != View.VISIBLE) {
                FastLogUtils.iF(TAG, "parent is not visible");
                return true;
            }
            int indexInParent = indexOfChild(tmpView, parentGroup);
            int siblingIndex = indexInParent + 1;
            while (siblingIndex < parentGroup.getChildCount()) {
                Rect frame = new Rect();
                // The rect is always that of the original view, not of the ancestor being
                // examined, so higher levels still test against the target's own area.
                view.getGlobalVisibleRect(frame);
                View siblingView = parentGroup.getChildAt(siblingIndex);
                // Inside a GestureFrameLayout a sibling group is compared through its first child;
                // getChildAt(0) gives null for an empty group, which the null check below skips.
                if (parentGroup instanceof GestureFrameLayout &&
                        siblingView instanceof ViewGroup) {
                    siblingView = ((ViewGroup) siblingView).getChildAt(0);
                }

                if (siblingView != null && siblingView.getVisibility() == View.VISIBLE) {
                    Rect siblingFrame = new Rect();
                    siblingView.getGlobalVisibleRect(siblingFrame);
                    // Rect.intersects needs a positive-area overlap, so rects that only touch at
                    // an edge do not count.
                    if (Rect.intersects(frame, siblingFrame)) {
                        return true;
                    }
                }
                siblingIndex++;
            }
            tmpView = parentGroup;
        }
        return false;
    }

    /**
     * view部分超出屏幕时返回false，否则返回true
     * @param view
     * @param context
     * @return
     */
    public static boolean isFullyOnScreen(View view, Context context) {
        // Without an Activity there is no screen size to compare against, so the view is treated
        // as on screen.
        if (view == null || !(context instanceof Activity)) {
            return true;
        }

        int[] viewGlobalCoordinates = getLocationOnScreen(view);
        Activity activity = (Activity) context;
        int screenWith = QAViewUtils.getRealScreenWidth(activity);
        int screenHeight = QAViewUtils.getRealScreenHeight(activity);
        if (screenWith == -1 || screenHeight == -1) {
            return true;
        }

        // The extent uses the scaled size added to the left or top edge; for example, x = 900,
        // width 200 and scaleX 1.0 on a 1080-wide screen reach 1100 > 1080, so the result is
        // false.
        if (viewGlobalCoordinates[0] < 0 || viewGlobalCoordinates[0] + view.getWidth() * view.getScaleX() > screenWith) {
            return false;
        }
        if (viewGlobalCoordinates[1] < 0 || viewGlobalCoordinates[1] + view.getHeight() * view.getScaleY() > screenHeight) {
            return false;
        }
        return true;
    }

    /**
     * view有部分超出[MIN_SCALE,MAX_SCALE]返回false，否则范围在范围内返回true
     * @param view
     * @return
     */
    public static boolean isScaleInRange(View view) {
        if (view == null) {
            return true;
        }
        // Both bounds are inclusive, so 0.8 and 1.2 pass, and a negative (mirrored) scale fails.
        boolean isScaleXInRange = MIN_SCALE <= view.getScaleX() && view.getScaleX() <= MAX_SCALE;
        boolean isScaleYInRange = MIN_SCALE <= view.getScaleY() && view.getScaleY() <= MAX_SCALE;
        return isScaleXInRange && isScaleYInRange;
    }

    /**
     * view或其父视图的缩放为0时返回false，否则返回true
     * @param view
     * @return
     */
    public static boolean hasValidScale(View view) {
        // Recurses from the view up through every View parent; the self-parent guard stops an
        // endless loop, and a parent that is not a View (the root's) ends it with true. Negative
        // scales pass, since only magnitude is tested.
        if (view == null || view == view.getParent()) {
            return true;
        }

        if (Math.abs(view.getScaleX()) < EPSILON || Math.abs(view.getScaleY()) < EPSILON) {
            return false;
        }

        if (view.getParent() instanceof View) {
            return hasValidScale((View) view.getParent());
        } else {
            return true;
        }
    }

    /**
     *遍历父视图中有小于给定透明度的，返回false,否则返回ture
     * @param view
     * @return
     */
    public static boolean isAlphaAboveThreshold(View view, float alpha) {
        // Each view's own alpha is compared alone, not the product along the chain: with parent
        // 0.5, child 0.5 and threshold 0.3 the result is true though the composite is 0.25.
        if (view == null || view == view.getParent()) {
            return true;
        }

        if (view.getAlpha() < alpha) {
            return false;
        }

        if (view.getParent() instanceof View) {
            return isAlphaAboveThreshold((View) view.getParent(), alpha);
        } else {
            return true;
        }
    }

    /**
     * The view counts as clipped when it is not visible at all, or when its visible width or
     * height falls outside 0.8–1.2 times its measured size. For example, measured 100×100 and
     * visible 100×70 gives 70 < 80, so the result is true.
     */
    public static boolean isClipped(View view) {
        if (view == null) {
            return false;
        }
        Rect globalVisibleRect = new Rect();
        boolean visible = view.getGlobalVisibleRect(globalVisibleRect);
        float viewWidth = globalVisibleRect.right - globalVisibleRect.left;
        float viewHeight = globalVisibleRect.bottom - globalVisibleRect.top;
        if (!visible ||
                !(view.getMeasuredHeight() * MIN_SCALE_LIMIT <= viewHeight && viewHeight <= view.getMeasuredHeight() *
                        MAX_SCALE_LIMIT) ||
                !(view.getMeasuredWidth() * MIN_SCALE_LIMIT <= viewWidth && viewWidth <= view.getMeasuredWidth() *
                        MAX_SCALE_LIMIT)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Public entry to needCheckStyle; true means the check applies to the current package.
     */
    public static boolean isStyleCheckNeeded(Context context, String styleKey) {
        return needCheckStyle(context, styleKey);
    }

    /**
     * 上报BI日志，并返回是否需要检测该样式
     * @param styleKey
     * @param action
     * @param subAction
     * @param instance
     * @param extra
     * @return
     */
    public static boolean reportBiAndCheckStyle(String styleKey, String action, String subAction, QASDKInstance instance, String extra) {
        // The report is sent only when a BI adapter is registered; instance must be non-null
        // either way, since its context is read for the style lookup.
        IBiNormAdapter biAdapter = QASDKManager.getInstance().getmBiNormAdapter();
        if (null != biAdapter) {
            biAdapter.reportLogin(instance.getContext(), subAction, action, extra, BiUtils.getPagePath(instance));
        }
        return ComponentValidControlUtils.isStyleCheckNeeded(instance.getContext(), styleKey);
    }

    public static void adjustFontSize(Context context, TextView textView) {
        if (context == null) {
            return;
        }
        // The font check uses the fixed key "f_s_adjust"; packages exempt under it keep their font
        // size unchanged.
        if (!needCheckStyle(context, "f_s_adjust")) {
            FastLogUtils.d(TAG, "current pkg in list,no need adjust font size");
            return;
        }
        if (textView != null) {
            // Uniform auto-size with default settings lets the framework shrink or grow the text
            // to fit the view.
            TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        }
    }

    /**
     * Returns the product of the alphas from view up to the root, read before any change. As a
     * side effect, any view whose alpha would push the running product of kept ancestors below
     * alpha is set to 1.0 and left out of that product. For example, with threshold 0.5, a view at
     * 0.8 keeps the sum at 0.8; a parent at 0.5 gives 0.4 < 0.5, so the parent becomes 1.0 and the
     * result is 0.4.
     */
    public static float compositeAlpha(View view, float alpha) {
        float result = 1.0f;
        float alphaSum = 1.0f;
        View tmpView = view;

        while (tmpView != null && tmpView != tmpView.getParent()) {
            result *= tmpView.getAlpha();

            float curViewAlpha = tmpView.getAlpha();
            float curAlphaSum = curViewAlpha * alphaSum;
            // Only views that stay unchanged feed alphaSum, so a later ancestor is judged against
            // the product of the kept alphas.
            if (curAlphaSum < alpha) {
                tmpView.setAlpha(1.0f);
            } else {
                alphaSum = curAlphaSum;
            }

            if (tmpView.getParent() instanceof View) {
                tmpView = (View) tmpView.getParent();
            } else {
                break;
            }
        }
        return result;
    }
}
