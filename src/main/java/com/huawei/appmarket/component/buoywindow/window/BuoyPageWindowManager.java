/*
 * Keeps a stack of floating page windows, whose last list entry is the top page, and drives their
 * visibility, lifecycle callbacks and WindowManager layout through BuoyWindowHelper. closePage
 * destroys one page; when the stack empties, it also removes the mask and base view and reports
 * onClose. close only hides every page, stops resumed ones and reports onDismiss, leaving the
 * pages in the list. closeTopPage picks between these two, and relayoutPages rebuilds each page's
 * layout from the current configuration; BuoyPageWindowBaseView calls all three back.
 */
package com.huawei.appmarket.component.buoywindow.window;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.huawei.appmarket.component.buoywindow.util.DisplayUtil;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.tortetia.litegames.PlayerMarker;
import com.tortetia.litegames.StringResIds5;
import com.tortetia.litegames.WindowController;
import com.tortetia.litegames.WindowListener;

import java.util.ArrayList;

@ApiDefine(uri = PlayerMarker.class)
@Singleton
public class BuoyPageWindowManager implements PlayerMarker {
    /**
     * Page stack in open order. Index size-1 is the page shown on top, which closeTopPage and
     * hideAllWindows handle first.
     */
    private ArrayList<WindowController> pageWindows = new ArrayList<>();
    /**
     * When set, GUIDE-mode windows get cutout mode enabled on their layout params.
     */
    private boolean fullScreenEnabled;
    /**
     * Background view. close only hides it; closePage removes and clears it when the stack becomes
     * empty.
     */
    private BuoyPageWindowBaseView baseView;
    /**
     * Optional mask window. Both close paths remove and clear it, and relayoutPages re-adds it
     * with fresh params.
     */
    private View maskView;
    /**
     * Gets onClose when the last page is destroyed and onDismiss when everything is hidden.
     */
    private WindowListener listener;
    private long timestamp = 0;
    private String tag = null;
    /**
     * When set, GUIDE-mode windows also get side display mode enabled.
     */
    private boolean transparentStatusBar;

    /**
     * Builds overlay params for each mode, all with the same flag set (no focus, touches pass
     * through, layout in screen) and a transparent format. GUIDE fills the screen; DOCK is 88dp
     * wide with wrapped height. Any other mode takes 80% of the real width in portrait or half of
     * it in landscape, and the real height less 48dp. A 1080-pixel-wide screen in portrait gives
     * 864 pixels; a 2340-pixel-wide screen in landscape gives 1170.
     */
    private WindowManager.LayoutParams createLayoutParams(@NonNull Context context, @NonNull WindowController.Mode mode,
                                                          @NonNull WindowController.Side side) {
        WindowManager.LayoutParams layoutParams = null;
        if (mode == WindowController.Mode.GUIDE) {
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_TOAST,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    PixelFormat.TRANSPARENT);
            if (fullScreenEnabled) {
                com.huawei.appmarket.component.buoywindow.util.DisplayUtil.enableCutoutMode(layoutParams);
            }
            if (transparentStatusBar) {
                DisplayUtil.enableSideDisplayMode(layoutParams);
            }
        } else if (mode == WindowController.Mode.DOCK) {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_TOAST,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    PixelFormat.TRANSPARENT);
            int height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = height;
            layoutParams.width = DisplayUtil.dpToPx(context, 88);
        } else {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_TOAST,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    PixelFormat.TRANSPARENT);
            int maxWidth = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                    ? (int) (DisplayUtil.getRealWidth(context) * 0.8f) : DisplayUtil.getRealWidth(context) / 2;
            layoutParams.width = maxWidth;
            layoutParams.height = DisplayUtil.getRealHeight(context) - DisplayUtil.dpToPx(context, 48);
        }

        // Portrait pins the window to the top and landscape centres it vertically. The side then
        // adds LEFT or RIGHT gravity and picks the matching slide-in animation.
        layoutParams.gravity = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                ? Gravity.TOP : Gravity.CENTER;
        if (side == WindowController.Side.LEFT) {
            layoutParams.windowAnimations = StringResIds5.BuoyWindowAnim4Left;
            layoutParams.gravity |= Gravity.LEFT;
        } else {
            layoutParams.windowAnimations = StringResIds5.BuoyWindowAnim4Right;
            layoutParams.gravity |= Gravity.RIGHT;
        }
        // Non-GUIDE windows are pushed 8dp in from their side edge, because x with LEFT or RIGHT
        // gravity counts from that edge. In portrait they are also pushed 24dp down from the top.
        if (mode != WindowController.Mode.GUIDE) {
            layoutParams.x += DisplayUtil.dpToPx(context, 8);
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams.y += DisplayUtil.dpToPx(context, 24);
            }
        }
        return layoutParams;
    }

    /**
     * Every page except a right-side page in landscape gets immersive sticky mode, which hides the
     * status and navigation bars and lays content out beneath them. The null checks send a null
     * argument to that full flag set as well.
     */
    private int getSystemUiFlags(@NonNull Context context, @NonNull WindowController pageWindow) {
        int flags;
        if (null != context
                && null != pageWindow
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && pageWindow.getSide() == WindowController.Side.RIGHT) {
            // only the hidden 0x08000000 system UI flag for a right-side page in landscape
            flags = 0x08000000;
        } else {
            flags = 0x08000000
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        return flags;
    }

    /**
     * Hides pages rather than destroying them, with one exception: a GUIDE page on top is removed,
     * stopped, destroyed and dropped from the stack. The remaining pages become invisible and
     * resumed ones get onStop. The base view stays attached but invisible, and the mask window is
     * removed.
     */
    private void hideAllWindows(@NonNull Context context) {
        if (null == context) {
            throw new IllegalArgumentException("the Context is null");
        }
        WindowController lastPageWindow = null;
        if (pageWindows.size() > 0) {
            lastPageWindow = pageWindows.get(pageWindows.size() - 1);
        }
        if (lastPageWindow != null && lastPageWindow.getMode() == WindowController.Mode.GUIDE) {
            View rootView = lastPageWindow.getRootView();
            if (rootView != null) {
                BuoyWindowHelper.removeWindowView(context, rootView);
            }
            lastPageWindow.onStop();
            lastPageWindow.onDestroy();
            pageWindows.remove(lastPageWindow);
        }
        for (WindowController window : pageWindows) {
            hidePage(window);
            if (window.getState() == WindowController.WindowState.RESUMED) {
                window.onStop();
            }
        }
        if (baseView != null) {
            baseView.setVisibility(View.INVISIBLE);
        }
        if (null != maskView) {
            BuoyWindowHelper.removeWindowView(context, maskView);
            maskView = null;
        }
    }

    private void hidePage(@NonNull WindowController window) {
        View rootView = window.getRootView();
        if (rootView != null && rootView.getVisibility() == View.VISIBLE) {
            rootView.setVisibility(View.INVISIBLE);
        }
    }

    private void showPage(@NonNull Context context, @NonNull WindowController window) {
        View rootView = window.getRootView();
        if (rootView != null) {
            rootView.setSystemUiVisibility(getSystemUiFlags(context, window));
            rootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pages that are not in the stack are ignored. After the page is removed and destroyed, an
     * empty stack tears down the mask and base view and reports onClose. Otherwise the new top
     * page is shown and resumed only if it is STOPPED, so a page that is already resumed gets no
     * second onResume.
     */
    public void closePage(@NonNull Context context, @NonNull WindowController window) {
        if (null == context) {
            throw new IllegalArgumentException("the Context is null");
        }
        if (null == window) {
            throw new IllegalArgumentException("the BuoyPageWindow is null");
        }
        if (!pageWindows.contains(window)) {
            return;
        }
        View rootView = window.getRootView();
        if (rootView != null) {
            BuoyWindowHelper.removeWindowView(context, rootView);
        }
        window.onStop();
        window.onDestroy();
        pageWindows.remove(window);
        if (pageWindows.isEmpty()) {
            if (null != maskView) {
                BuoyWindowHelper.removeWindowView(context, maskView);
                maskView = null;
            }
            if (null != baseView) {
                BuoyWindowHelper.removeWindowView(context, baseView);
                baseView = null;
            }
            if (null != listener) {
                listener.onClose();
            }
        } else {
            WindowController lastPageWindow = pageWindows.get(pageWindows.size() - 1);
            if (lastPageWindow != null && lastPageWindow.getState() == WindowController.WindowState.STOPPED) {
                showPage(context, lastPageWindow);
                lastPageWindow.onResume();
            }
        }
    }
    /**
     * Unlike closePage, this destroys nothing and removes nothing from the stack; pages are only
     * hidden and stopped before onDismiss is reported.
     */
    public void close(@NonNull Context context) {
        hideAllWindows(context);
        if (listener != null) {
            listener.onDismiss();
        }    }

    public void closeTopPage(@NonNull Context context) {
        if (null == context) {
            throw new IllegalArgumentException("the Context is null");
        }
        if (pageWindows.isEmpty()) {
            return;
        }
        // With a single page, close hides the window set instead of destroying the last page, so
        // pageWindows keeps that page.
        if (pageWindows.size() == 1) {
            close(context);
        } else {
            closePage(context, pageWindows.get(pageWindows.size() - 1));
        }
    }

    /**
     * For each page with a root view, builds new params from the current configuration, carries
     * the old flags over, reapplies system UI flags and updates the window layout. A resumed page
     * is paused and resumed so it can react to the new layout.
     */
    void relayoutPages(@NonNull Context context) {
        if (null == context) {
            throw new IllegalArgumentException("the Context is null");
        }
        for (WindowController window : pageWindows) {
            View rootView = window.getRootView();
            if (rootView != null) {
                WindowManager.LayoutParams layoutParams = createLayoutParams(context, window.getMode(), window.getSide());
                WindowManager.LayoutParams oldParams = window.getLayoutParams();
                if (oldParams != null) {
                    // createLayoutParams always returns its fixed flag set, so copying the old
                    // flags keeps any flags that were changed on the stored params.
                    layoutParams.flags = oldParams.flags;
                }
                rootView.setSystemUiVisibility(getSystemUiFlags(context, window));
                window.setLayoutParams(layoutParams);
                BuoyWindowHelper.updateWindowView(context, rootView, layoutParams);
                if (window.getState() == WindowController.WindowState.RESUMED) {
                    window.onPause();
                    window.onResume();
                }
            }
        }
        // The mask is removed and re-added rather than updated, using NORMAL-mode, left-side
        // params built for the current orientation.
        if (null != maskView) {
            BuoyWindowHelper.removeWindowView(context, maskView);
            WindowManager.LayoutParams layoutParams =
                    createLayoutParams(context, WindowController.Mode.NORMAL, WindowController.Side.LEFT);
            BuoyWindowHelper.addWindowView(context, maskView, layoutParams);
        }
    }

}
