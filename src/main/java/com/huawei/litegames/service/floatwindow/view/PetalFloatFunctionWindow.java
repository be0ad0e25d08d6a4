/*
 * Builds a function panel as a LinearLayout that sits in its own application window. It inflates a
 * layout, fills it with FunctionCard views from FunctionWindowDataProvider, and wires the close
 * control to the ResultListener4 callback. createLayoutParams works out the window's position from
 * screen width, layout direction, cutout height and PetalFloatWindow's vertical position.
 * setWindowParams stores those params and hides the panel; show then makes it visible and pushes
 * the stored params through WindowLayoutHelper, so setWindowParams must run before show. After a
 * configuration change that keeps the orientation seen at construction, a delayed check rebuilds
 * the params if the screen size changed.
 */
package com.huawei.litegames.service.floatwindow.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.tortetia.litegames.SafeClickListener;
import com.huawei.litegames.service.floatwindow.card.FunctionCard;
import com.tortetia.litegames.CutoutHelper;
import com.tortetia.litegames.FunctionWindowDataProvider;
import com.tortetia.litegames.ScreenUtils;
import com.tortetia.litegames.R;
import com.tortetia.litegames.ResultListener4;
import com.tortetia.litegames.UiHelper;
import com.tortetia.litegames.WindowLayoutHelper;

import java.util.ArrayList;
import java.util.List;
import com.tortetia.litegames.Logger4;
import com.huawei.appmarket.support.util.LocalRuleAdapter;

public class PetalFloatFunctionWindow extends LinearLayout {
    private final List<FunctionCard> floatCards = new ArrayList<>();
    private Context context;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Screen size and orientation are captured at construction; onConfigurationChanged compares
     * against them and later updates width and height, but never orientation.
     */
    private int screenHeight;
    private int screenWidth;
    private int orientation;
    private ResultListener4 callback;
    private String packageName;
    public PetalFloatFunctionWindow(Context context) {
        this(context, null, null);
    }


    public PetalFloatFunctionWindow(Context context, String packageName,
                                    ResultListener4 callback) {
        super(context);
        Logger4.info("PetalFloatFunctionWindow", "PetalFloatFunctionWindow packageName: " + packageName);
        // An early return leaves context, windowManager and callback null and inflates nothing, so
        // the view stays empty.
        if (context == null) {
            Logger4.info("PetalFloatFunctionWindow", "context is null.");
            return;
        }
        if (TextUtils.isEmpty(packageName)) {
            Logger4.warn("PetalFloatFunctionWindow", "packageName is empty.");
            return;
        }
        this.context = context;
        this.callback = callback;
        this.packageName = packageName;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenHeight = UiHelper.getScreenHeight(context);
        screenWidth = UiHelper.getScreenWidth(context);
        orientation = context.getResources().getConfiguration().orientation;
        // Inflating with this as root puts the layout's children directly under this view, where
        // init finds them by id.
        LayoutInflater.from(context).inflate(R.layout.petal_float_function_window, this);
        // Starts hidden; only show makes it visible.
        setVisibility(View.GONE);
        init();
    }

    /**
     * Puts the window's start edge at the left screen edge under right-to-left layout, otherwise
     * one float width in from the right edge; a 1080 px screen with a 64 px float size gives 1016.
     */
    private static int computeDefaultPositionX(Context context) {
        if (context == null) {
            return 0;
        }
        int positionX;
        int screenWidth = UiHelper.getScreenWidth(context);
        if (LocalRuleAdapter.isRTL(context)) {
            positionX = (int) (0f * screenWidth);
        } else {
            positionX = (int) (1f * screenWidth) - getFloatSize(context);
        }
        Logger4.debug("PetalFloatFunctionWindow",
                "the default positionX:" + positionX + ", screenW:" + screenWidth);
        return positionX;
    }

    /**
     * Float diameter plus the margin on both sides, for example 48 + 2 × 8 = 64 px.
     */
    private static int getFloatSize(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.small_petal_float_size)
                + 2 * context.getResources()
                .getDimensionPixelSize(R.dimen.small_petal_float_margin);
    }

    /**
     * Builds params for a wrap-content, non-focusable, translucent window anchored at top-start,
     * so x and y are offsets from that corner. The saved cutout height is subtracted from x in
     * landscape and from y in portrait; in portrait, a cutout of 80 and a PetalFloatWindow y of
     * 500 give y = 420.
     */
    public static WindowManager.LayoutParams createLayoutParams(Activity activity) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        WindowLayoutHelper.applyDefaults(layoutParams);
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        int cutout = CutoutHelper.getInstance().getSavedCutoutHeight(activity);
        boolean isPortrait = activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
        int disX = isPortrait ? 0 : cutout;
        int disY = isPortrait ? cutout : 0;
        layoutParams.x = computeDefaultPositionX(activity) - disX;
        layoutParams.y = PetalFloatWindow.getPositionY(activity) - disY;
        return layoutParams;
    }

    /**
     * On a phone that is neither a pad nor a foldable, in landscape with a navigation bar, this
     * moves the close control inward by the bar height through marginEnd. That path casts context
     * to Activity and the control's params to LinearLayout.LayoutParams, so both must hold there.
     */
    private void initCloseButton() {
        View closeView = findViewById(R.id.function_close_layout);
        closeView.setOnClickListener(new CloseClickListener());
        if (!DeviceInfoUtil2.isPad() && !DeviceInfoUtil2.isFoldDevice()
                && orientation == Configuration.ORIENTATION_LANDSCAPE
                && ScreenUtils.hasNavigationBar((Activity) context)) {
            Logger4.info("PetalFloatFunctionWindow",
                    "isNavigationVisible: " + ScreenUtils.hasNavigationBar((Activity) context)
                            + ", isPad: " + DeviceInfoUtil2.isPad() + ", isFoldableDevice: "
                            + DeviceInfoUtil2.isFoldDevice());
            int marginEnd = 0 + ScreenUtils.getNavigationBarHeight(context);
            LayoutParams paramsResult = (LayoutParams) closeView.getLayoutParams();
            paramsResult.setMarginEnd(marginEnd);
            closeView.setLayoutParams(paramsResult);
        }
    }

    /**
     * Portrait cards go into the bottom container with their own params. Landscape cards get
     * square cardWidth params with an end margin and are inserted at index 0, so that container
     * shows them in reverse provider order. Any other orientation value adds no views.
     */
    private void addFunctionItems() {
        LinearLayout leftContainer = findViewById(R.id.function_left_container);
        LinearLayout downContainer = findViewById(R.id.function_down_container);
        floatCards.addAll(FunctionWindowDataProvider.createFunctionCards(context, packageName));
        // Landscape items reuse the float button size, so each is as wide as the floating button.
        int cardWidth = (int) context.getResources().getDimension(R.dimen.small_petal_float_size);
        int margin = (int) context.getResources().getDimension(R.dimen.function_float_item_margin);
        for (int i = 0; i < floatCards.size(); i++) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                downContainer.addView(floatCards.get(i).getView());
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                LinearLayout.LayoutParams paramResult =
                        new LinearLayout.LayoutParams(cardWidth, cardWidth);
                paramResult.setMarginEnd(margin);
                leftContainer.addView(floatCards.get(i).getView(), 0, paramResult);
            }
        }
    }

    private void init() {
        initCloseButton();
        addFunctionItems();
    }

    /**
     * A null argument is logged and ignored, keeping the earlier params and visibility; otherwise
     * the params are stored and the panel is hidden until show.
     */
    public void setWindowParams(WindowManager.LayoutParams params) {
        if (params == null) {
            Logger4.warn("PetalFloatFunctionWindow", "init params is null.");
            return;
        }
        layoutParams = params;
        setVisibility(View.GONE);
    }

    /**
     * Acts only when the new orientation equals the one captured at construction, since the cards
     * were placed for that orientation; a rotation is not handled here.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger4.info("PetalFloatFunctionWindow", "onConfigurationChanged");
        // Needs an Activity for createLayoutParams and a window manager; both are missing when the
        // constructor returned early.
        if (!(context instanceof Activity) || windowManager == null) {
            Logger4.error("PetalFloatFunctionWindow", "onConfigurationChanged, check "
                    + "context = " + context + ", windowManager = " + (windowManager == null));
            return;
        }
        if (orientation == newConfig.orientation) {
            // Handler() binds to this thread's looper. After 100 ms the runnable checks again that
            // the view is still attached and the orientation still matches, so a removal or
            // rotation in the meantime cancels the update.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAttachedToWindow()) {
                        Logger4.info("PetalFloatFunctionWindow",
                                "onConfigurationChanged view not attached to a window.");
                        return;
                    }
                    int currentOrientation = context.getResources().getConfiguration().orientation;
                    if (orientation != currentOrientation) {
                        Logger4.info("PetalFloatFunctionWindow", "onConfigurationChanged "
                                + "orientation: " + orientation + ", currentOrientation: "
                                + currentOrientation + " not same.");
                        return;
                    }
                    int newScreenWidth = UiHelper.getScreenWidth(context);
                    int newScreenHeight = UiHelper.getScreenHeight(context);
                    // Records the new size first, so later checks compare against it, then
                    // rebuilds and applies default params, replacing any params stored earlier
                    // through setWindowParams.
                    if (screenWidth != newScreenWidth
                            || screenHeight != newScreenHeight) {
                        Logger4.info("PetalFloatFunctionWindow", "onConfigurationChanged "
                                + "size change. oldScreenW: " + screenWidth + ", oldScreenH: "
                                + screenHeight + ", newScreenWidth: " + newScreenWidth
                                + ", newScreenHeight: " + newScreenHeight);
                        screenWidth = newScreenWidth;
                        screenHeight = newScreenHeight;
                        layoutParams = createLayoutParams((Activity) context);
                        WindowLayoutHelper.updateWindowLayout(windowManager,
                                PetalFloatFunctionWindow.this, layoutParams);
                    }
                }
            }, 100L);
        }
    }

    /**
     * Applies whatever layoutParams holds, which is null unless setWindowParams or a size change
     * has set it.
     */
    public void show() {
        setVisibility(View.VISIBLE);
        WindowLayoutHelper.updateWindowLayout(windowManager, this, layoutParams);
    }

    /**
     * A close click reports completion through the callback; with no callback, only an error is
     * logged.
     */
    private class CloseClickListener extends SafeClickListener {
        @Override
        public void onSafeClick(View view) {
            if (callback == null) {
                Logger4.error("PetalFloatFunctionWindow",
                        "onClick failed cause callback == null");
                return;
            }
            callback.onComplete();
        }
    }
}
