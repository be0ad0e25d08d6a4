/*
 * Moves a quick-app component's host view, or its parent's host view when that parent enables a
 * video container, out of the page and onto the window's decor view so it fills the screen, then
 * puts it back on exit. enterFullScreen records the requested orientation, locates the content
 * container, float menu and status bar background, and removes them from view. It then swaps a
 * placeholder into the view's old slot, and for the video case saves and loosens yoga layout
 * values. restoreLayout undoes those steps in reverse. The static flag acts as one lock for every
 * instance, so only one view can be full screen at a time.
 */
package com.huawei.fastapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaNode;
import com.huawei.fastapp.api.utils.LiteModeInvokeUtils;
import com.huawei.fastapp.api.utils.WhitelistUtilProxy;
import com.huawei.fastapp.app.management.helper.HalfScreenManager;
import com.huawei.fastapp.car.CarUtilProxy;
import com.huawei.fastapp.helper.SafeIntentUtils;
import com.huawei.fastapp.screenfit.ScreenFitUtil;
import com.huawei.fastsdk.IFastAppWhiteList;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.YogaUtil;
import com.huawei.quickapp.framework.ui.view.ComponentHost;
import com.huawei.quickapp.framework.ui.view.FastYogaLayout;
import com.huawei.quickapp.framework.ui.view.RootLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * full screen helper
 *
 */
public class FullScreenHelper {
    private static final String TAG = "FullScreenHelper";

    /**
     * Delay before the component is sized to the full-screen view, so the view newly added to the
     * decor view has had a layout pass and reports its new width and height.
     */
    private static final int LAYOUT_DELAY_MS = 100;

    /**
     * Static, so it is shared by every helper; enterFullScreen refuses to start while it is true,
     * and restoreLayout clears it.
     */
    private static boolean inFullScreen = false;

    /**
     * Orientation requested before entering, reapplied by exitFullScreen.
     */
    private int savedOrientation;

    /**
     * Yoga node of the moved view; its values are saved and loosened on enter and restored before
     * the view is re-added to its yoga parent.
     */
    private YogaNode yogaNode = null;

    /**
     * Parent the view is taken from; it holds the placeholder until restoreLayout puts the view
     * back.
     */
    private ViewGroup originalParent = null;

    private View fullScreenView = null;

    /**
     * Set only in the video case, where the moved view is the parent's host and this is the
     * component's own host, which receives the exit notification.
     */
    private View fullScreenComponentHost = null;

    private View statusBarBackground = null;

    private View floatMenuView = null;

    /**
     * Keeps the moved view's slot and layout params in the original parent; it is created once and
     * reused while non-null.
     */
    private PlaceholderView placeholderView = null;

    private ViewGroup decorView = null;

    /**
     * Either a half-screen container or a decor child chosen by getContainerView; it is hidden
     * while full screen.
     */
    private ViewGroup contentContainer = null;

    /**
     * Parent the fixed children were taken from; when they come from several parents, only the
     * last one is kept and all are re-added there.
     */
    private ViewGroup fixedChildrenParent;

    private RelativeLayout fixedChildrenContainer;

    private boolean videoFullScreen = false;

    private Handler handler = new Handler(Looper.getMainLooper());

    private QAComponent component;

    /**
     * Values captured before applyFullScreenLayout changes the nodes and applied again by
     * syncYogaNodes.
     */
    private YogaNodeValueHolder parentNodeHolder;

    private YogaNodeValueHolder componentNodeHolder;

    /**
     * Children taken out of the half-screen content container, re-added in their original order by
     * restoreViewHierarchy.
     */
    private List<View> pendingViews;

    /**
     * Recorded on enter so exit restores the action bar only when it was visible before.
     */
    private boolean actionBarWasShowing;

    public FullScreenHelper() {
        // Resets the static lock, so a new helper clears any full-screen state left behind by
        // another instance.
        inFullScreen = false;
    }

    /**
     * Reverses removeViewsForFullScreen. In half-screen mode the stashed children go back into the
     * content container; otherwise the container itself is re-inserted at index 0 so it sits
     * beneath the other decor children.
     */
    private void restoreViewHierarchy() {
        HalfScreenManager manager = HalfScreenManager.getInstance();
        if (manager != null) {
            for (int i = 0; i < pendingViews.size(); i++) {
                contentContainer.addView(pendingViews.get(i));
            }
            pendingViews.clear();
        } else {
            decorView.addView(contentContainer, 0);
        }
        // move the float menu view back on top of the decor view
        if (decorView.indexOfChild(floatMenuView) >= 0) {
            // Removing the view and then adding it again places it last, so the float menu is
            // drawn above the restored content; the status bar background is handled the same way
            // below.
            decorView.removeViewAt(decorView.indexOfChild(floatMenuView));
        }
        if (floatMenuView != null && decorView.indexOfChild(floatMenuView) < 0) {
            decorView.addView(floatMenuView);
        }
        if (decorView.indexOfChild(statusBarBackground) >= 0) {
            decorView.removeViewAt(decorView.indexOfChild(statusBarBackground));
        }
        if (statusBarBackground != null &&
            decorView.indexOfChild(statusBarBackground) < 0) {
            decorView.addView(statusBarBackground);
        }
    }

    /**
     * Takes each fixed child of the component's parent out of its view parent and puts it into a
     * RelativeLayout on the decor view, so fixed elements stay visible above the full-screen view.
     * A missing component, parent or list leaves everything unchanged.
     */
    private void moveFixedChildrenToContainer(Context context) {
        if (component == null) {
            return;
        }
        if (component.getParent() == null) {
            return;
        }
        List<QAComponent> qaComponents = component.getParent().getFixedChildren();
        if (qaComponents == null) {
            return;
        }
        for (int i = 0; i < qaComponents.size(); i++) {
            View fixedChild = qaComponents.get(i).getHostView();
            fixedChildrenParent = (ViewGroup) fixedChild.getParent();
            fixedChildrenParent.removeView(fixedChild);
            // The container is attached once, on the first child, using the layout params of that
            // child's parent; with an empty list nothing is added to the decor view.
            if (i == 0) {
                if (fixedChildrenContainer == null) {
                    fixedChildrenContainer = new RelativeLayout(context);
                }
                decorView.addView(fixedChildrenContainer, fixedChildrenParent.getLayoutParams());
            }
            fixedChildrenContainer.addView(fixedChild);
        }
    }

    /**
     * Used only in the video case. It captures both nodes, removes the margins and size caps that
     * would keep the parent host from filling the screen, and then schedules the component to be
     * sized to that host.
     */
    private void applyFullScreenLayout(Context context) {
        if (component == null) {
            return;
        }
        YogaNode componentNode = component.getNode();
        parentNodeHolder = new YogaNodeValueHolder();
        componentNodeHolder = new YogaNodeValueHolder();

        if (componentNode != null) {
            componentNodeHolder.capture(componentNode);
        }

        YogaNode parentNode = yogaNode;
        if (parentNode != null) {
            parentNodeHolder.capture(parentNode);

            // Margins are zeroed so the moved parent host starts at the screen edges; the
            // originals are in parentNodeHolder.
            parentNode.setMargin(YogaEdge.LEFT, 0);
            parentNode.setMargin(YogaEdge.END, 0);
            parentNode.setMargin(YogaEdge.BOTTOM, 0);
            parentNode.setMargin(YogaEdge.TOP, 0);

            // Integer.MAX_VALUE as the cap means the parent's previous maximum size no longer
            // limits it inside the decor view.
            parentNode.setMaxWidth(Integer.MAX_VALUE);
            parentNode.setMaxHeight(Integer.MAX_VALUE);
        }

        // size the component to the full screen view after a short delay
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs after LAYOUT_DELAY_MS; restoreLayout removes it if full screen ends first.
                // The caps come from the measured full-screen host, and the component is then set
                // to 100% in both directions and laid out again.
                if (fullScreenView != null && componentNode != null) {
                    componentNode.setMaxHeight(fullScreenView.getHeight());
                    componentNode.setMaxWidth(fullScreenView.getWidth());
                }
                component.setHeight("100%");
                component.setWidth("100%");
                component.invalidateYogaLayout();
            }
        }, LAYOUT_DELAY_MS);

        // The component's own margins are cleared so it lines up with the edges of the full-screen
        // host.
        if (componentNode != null) {
            componentNode.setMargin(YogaEdge.LEFT, 0);
            componentNode.setMargin(YogaEdge.END, 0);

            componentNode.setMargin(YogaEdge.TOP, 0);
            componentNode.setMargin(YogaEdge.BOTTOM, 0);
        }

        moveFixedChildrenToContainer(context);
    }

    /**
     * False when the context has no AppCompatActivity or the activity has no support action bar.
     */
    private boolean isActionBarShowing(Context context) {
        boolean ret = false;
        AppCompatActivity compatActivity = FAUtil.getAppCompatActivity(context);
        if (compatActivity != null) {
            ActionBar actionBar = compatActivity.getSupportActionBar();
            if (actionBar != null) {
                ret = actionBar.isShowing();
            }
        }
        return ret;
    }

    /**
     * Makes both system bars transparent, sets the fullscreen window flag, and ORs the
     * immersive-sticky, fullscreen and hide-navigation flags into the existing UI visibility. A
     * null window is ignored.
     */
    public static void setWindowFullScreen(Window window) {
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(0x00000000);
        window.setNavigationBarColor(0);

        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() |
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
            View.SYSTEM_UI_FLAG_FULLSCREEN |
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Prefers the container of a half-screen closable for this activity. Otherwise it picks the
     * first ViewGroup child of the decor view, skipping RelativeLayout children when in
     * multi-window mode, and falls back to the decor view itself.
     */
    private ViewGroup getContainerView(Activity activity) {
        if (HalfScreenManager.getInstance() != null) {
            HalfScreenManager.Closable closable = HalfScreenManager.getInstance().findClosable(activity);
            if (closable != null && closable.getContainer() != null) {
                FastLogUtils.d(TAG, "getContainerView");
                return closable.getContainer();
            }
        }
        ViewGroup windowDecor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < windowDecor.getChildCount(); i++) {
            View child = windowDecor.getChildAt(i);
            // in multi-window mode, RelativeLayout children are skipped
            if (child instanceof ViewGroup
                && (!activity.isInMultiWindowMode() || !(child instanceof RelativeLayout))) {
                return (ViewGroup) child;
            }
        }
        return windowDecor;
    }

    /**
     * Builds params from the view's current params, then makes them match the parent and pins them
     * to all four edges of the parent.
     */
    private RootLayout.LayoutParams createFullScreenLayoutParams() {
        RootLayout.LayoutParams layoutParams = new RootLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT, fullScreenView.getLayoutParams());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return layoutParams;
    }

    /**
     * Reads the parent's "enablevideofullscreencontainer" attribute; this is false when the
     * component or parent is missing or the attribute is unset.
     */
    public static boolean isVideoFullScreenEnabled(QAComponent component) {
        if (component == null) {
            return false;
        }
        if (component.getParent() == null) {
            return false;
        }
        return Attributes.getBoolean(component.getParent().getAttrsDomData().get("enablevideofullscreencontainer"),
            Boolean.FALSE);
    }

    /**
     * Check if full screen in car mode
     *
     * @return boolean true if full screen in car mode, else false
     */
    public static boolean isCarFullScreenActive() {
        boolean carService = false;
        // Without a host app type, the car util is not consulted and the result stays false.
        if (HostUtil.isHostAppTypeSet()) {
            carService = CarUtilProxy.getUtil().isInFullScreen();
        }
        return carService;
    }

    public static boolean isFullScreen() {
        return inFullScreen;
    }

    /**
     * Check if car mode
     *
     * @return boolean true if car mode, else false
     */
    public static boolean isCarModeActive() {
        boolean carService = false;
        if (HostUtil.isHostAppTypeSet()) {
            carService = CarUtilProxy.getUtil().isCarMode();
        }
        return carService;
    }

    /**
     * In half-screen mode, every content child is stashed in pendingViews and the float menu and
     * status bar background leave the decor view. Otherwise the content container, the status bar
     * background and the float menu are removed, except the float menu when a white list exists
     * and does not support hiding the union menu; other decor children stay.
     */
    private void removeViewsForFullScreen() {
        HalfScreenManager manager = HalfScreenManager.getInstance();
        if (manager != null) {
            if (pendingViews == null) {
                pendingViews = new ArrayList<>();
            }
            // Collects every child before removeAllViews, so restoreViewHierarchy can add them
            // back in the same order.
            for (int i = 0; i < contentContainer.getChildCount(); i++) {
                pendingViews.add(contentContainer.getChildAt(i));
            }
            contentContainer.removeAllViews();
            if (floatMenuView != null) {
                decorView.removeView(floatMenuView);
            }
            if (statusBarBackground != null) {
                decorView.removeView(statusBarBackground);
            }
        } else {
            // keep the float menu view, unless the white list hides the union menu, and the decor
            // children that restoreViewHierarchy does not add back
            int start = 0;
            // A null white list leaves the float menu subject to removal like the other two views.
            IFastAppWhiteList list = WhitelistUtilProxy.getWhitelistUtil();
            while (decorView.getChildCount() > start) {
                View child = decorView.getChildAt(start);
                if ((Objects.equals(child, floatMenuView) && list != null && !list.getSupportHideUnionMenu())
                    || (child != contentContainer && child != floatMenuView && child != statusBarBackground)) {
                    start++;
                } else {
                    decorView.removeViewAt(start);
                }
            }
        }
    }

    /**
     * Sync fast app yoga node and previous yoga node value
     *
     * @param parentNode yoga node of the full screen view
     */
    private void syncYogaNodes(YogaNode parentNode) {
        // Puts back the yoga values captured by applyFullScreenLayout and then returns the fixed
        // children. Nothing happens when the component or its node is missing.
        if (component == null) {
            return;
        }
        YogaNode componentYogaNode = component.getNode();
        if (componentYogaNode == null) {
            return;
        }
        // restore all values
        parentNodeHolder.apply(parentNode);
        componentNodeHolder.apply(componentYogaNode);
        restoreFixedChildren();
    }

    private void restoreFixedChildren() {
        if (component == null) {
            return;
        }
        // remove fix component parent instantly
        if (fixedChildrenContainer != null) {
            // The container is emptied first, so its children have no parent when they are
            // re-added.
            fixedChildrenContainer.removeAllViews();
            decorView.removeView(fixedChildrenContainer);
        }
        List<QAComponent> qaComponents = component.getParent().getFixedChildren();
        if (qaComponents == null) {
            return;
        }
        for (int i = 0; i < qaComponents.size(); i++) {
            View fixedChild = qaComponents.get(i).getHostView();
            // Children are appended to the end of the remembered parent, not re-inserted at their
            // former indexes.
            fixedChildrenParent.addView(fixedChild);
        }
    }

    /**
     * Switches immersive mode and the action bar for the activity behind the view. It does nothing
     * in car mode or car full screen, so those states are left to the car side.
     */
    private void updateFullScreenState(View view, boolean isFullScreen) {
        if (view == null) {
            return;
        }
        if (isCarModeActive()) {
            return;
        }
        // ignore event in full screen for car service
        if (isCarFullScreenActive()) {
            return;
        }
        Context context = LiteModeInvokeUtils.unwrapBaseContext(view.getContext());
        if (isFullScreen) {
            FAUtil.enableImmersiveMode(context);
            // The action bar is hidden only if it is showing, and the same flag decides whether
            // exit shows it again.
            actionBarWasShowing = isActionBarShowing(context);
            if (actionBarWasShowing) {
                FAUtil.enterFullScreen(context, false);
            }
        } else {
            FAUtil.disableImmersiveMode(context);
            if (actionBarWasShowing) {
                FAUtil.exitFullScreen(context, false);
            }
        }
    }

    /**
     * Enter full screen
     *
     * @param context The app context
     * @param component The component
     * @param screenOrientation requested screen orientation
     * @return boolean
     */
    public boolean enterFullScreen(Context context, QAComponent component, int screenOrientation) {
        // check the lock
        if (inFullScreen) {
            // Already full screen: the lock rejects a second request and only logs which view
            // holds it.
            if (fullScreenView != null) {
                FastLogUtils.d(TAG, "Current full screen component is " + fullScreenView.getClass().toString());
            }
            // return instantly
            return false;
        }
        if (component == null || component.getHostView() == null) {
            FastLogUtils.e(TAG, "Get component failed.");
            return false;
        }

        Activity activity = FAUtil.getActivity(LiteModeInvokeUtils.unwrapBaseContext(context));
        if (activity == null) {
            return false;
        }
        // An unspecified orientation on a page opened with the "portrait" extra is saved as
        // portrait, so exit locks the page back to portrait instead of leaving it free.
        savedOrientation = activity.getRequestedOrientation();
        if ((savedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            && "portrait".equals(SafeIntentUtils.safeGetStringExtra(activity.getIntent(), "__sf_page_orientation"))) {
            savedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }

        // Orientation is changed only without a host app type and on devices whose orientation is
        // not fixed; the intent extra and ScreenFitUtil flags mark the change as one made by full
        // screen.
        if (!HostUtil.isHostAppTypeSet() && !DeviceUtils.isOrientationFixedDevice()) {
            // add flag determine has fullScreen
            activity.getIntent().putExtra("__sf_skip_recreate", true);
            ScreenFitUtil.setFullScreen(true);
            ScreenFitUtil.setEnterFullScreenOrientation(activity.getResources().getConfiguration().orientation);
            activity.setRequestedOrientation(screenOrientation);
        }

        // The decor view and container must be known before removeViewsForFullScreen,
        // restoreViewHierarchy and restoreLayout use them.
        decorView = (ViewGroup) activity.getWindow().getDecorView();
        this.component = component;
        contentContainer = getContainerView(activity);

        // The search starts at index 1 and stops at the first child whose class simple name is
        // "FloatMenuView"; if there is none, the field keeps its previous value.
        for (int i = 1; i < decorView.getChildCount(); i++) {
            View maybeFloatMenu = decorView.getChildAt(i);
            // find the float menu view by its class name
            if ("FloatMenuView".equals(maybeFloatMenu.getClass().getSimpleName())) {
                floatMenuView = maybeFloatMenu;
                break;
            }
        }

        statusBarBackground = decorView.findViewById(android.R.id.statusBarBackground);

        // Runs before the move, so the only decor children that remain are the ones that stay
        // visible alongside the full-screen view.
        removeViewsForFullScreen();

        // forbid views in decorView get focus when moving fullScreenView
        int previousFocusPolicy = decorView.getDescendantFocusability();
        // Focus is blocked while views are removed and re-added so nothing in the decor view grabs
        // focus during the move; the old policy is restored on every path below.
        decorView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        videoFullScreen = isVideoFullScreenEnabled(component);
        if (videoFullScreen) {
            fullScreenView = component.getParent().getHostView();
            fullScreenComponentHost = component.getHostView();
        } else {
            fullScreenView = component.getHostView();
        }
        // Read before the view is detached, so the node can be restored when the view goes back to
        // its parent.
        yogaNode = YogaUtil.getYogaNode(fullScreenView);

        originalParent = (ViewGroup) fullScreenView.getParent();
        if (originalParent == null) {
            // A view without a parent cannot be moved, so the hidden views are put back and false
            // is returned with the lock still clear.
            restoreViewHierarchy();
            decorView.setDescendantFocusability(previousFocusPolicy);
            return false;
        }
        int pos = originalParent.indexOfChild(fullScreenView);
        originalParent.removeView(fullScreenView);
        if (placeholderView == null) {
            placeholderView = new PlaceholderView(context);
        }
        // The placeholder takes the view's index and its layout params, so the page keeps the same
        // layout while the view is gone.
        originalParent.addView(placeholderView, pos, fullScreenView.getLayoutParams());
        decorView.addView(fullScreenView, createFullScreenLayoutParams());

        // restore previous focus policy
        decorView.setDescendantFocusability(previousFocusPolicy);

        // Immersive mode and the component callback come after the view is on the decor view; the
        // lock is set only once every step has succeeded.
        updateFullScreenState(fullScreenView, true);
        if (component.getHostView() instanceof ComponentHost) {
            ((ComponentHost) component.getHostView()).getComponent().onFullscreenChange(true);
        }
        inFullScreen = true;
        if (videoFullScreen) {
            // The yoga changes and fixed-children move apply only to the video case.
            applyFullScreenLayout(context);
        }
        return true;
    }

    /**
     * Exit full screen
     *
     * @param context The app context
     * @param needExecuteCallback Whether need execute video back callback or not
     * @return boolean
     */
    public boolean exitFullScreen(final Context context, final boolean needExecuteCallback) {
        // Only the orientation step is done here; the rest of the teardown is in restoreLayout.
        if (!inFullScreen) {
            FastLogUtils.d(TAG, "Not in full screen state.");
            return false;
        }
        Activity activity = FAUtil.getActivity(context);
        ScreenFitUtil.setFullScreen(false);
        ScreenFitUtil.setExitFullScreenOrientation(activity.getResources().getConfiguration().orientation);
        activity.setRequestedOrientation(savedOrientation);
        this.restoreLayout();
        return true;
    }

    /**
     * Reverses enterFullScreen. It cancels the delayed sizing, returns the hidden decor views, and
     * replaces the placeholder with the view at the same index. It then restores immersive state,
     * notifies the component and clears the per-session fields and the lock.
     */
    public void restoreLayout() {
        handler.removeCallbacksAndMessages(null);
        // forbid views in decorView get focus when moving fullScreenView
        int previousFocusPolicy = decorView.getDescendantFocusability();
        decorView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        // The view must leave the decor view before it can be added back to its original parent.
        decorView.removeView(fullScreenView);

        restoreViewHierarchy();

        ViewGroup.LayoutParams layoutParams = placeholderView.getLayoutParams();
        int pos = originalParent.indexOfChild(placeholderView);
        originalParent.removeView(placeholderView);
        // A negative index means the placeholder was no longer in the parent, so the view is not
        // re-added and the non-video exit callback is skipped.
        if (pos >= 0) {
            YogaNode node = yogaNode;
            if (node != null) {
                // keep the original flexShrink value
                float oldValue = node.getFlexShrink();
                // flexShrink is read before the yoga values are restored and the view is re-added,
                // and written back afterwards, so the node keeps the value it had at that point.
                if (videoFullScreen) {
                    // restore saved yoga node values
                    syncYogaNodes(node);
                }
                // With a yoga node, the view is re-added through FastYogaLayout together with its
                // node; otherwise the placeholder's saved layout params are used.
                CommonUtils.checkedCast(originalParent, FastYogaLayout.class, false).addView(
                    fullScreenView, node, pos);
                node.setFlexShrink(oldValue);
            } else {
                originalParent.addView(fullScreenView, pos, layoutParams);
            }
        }

        // restore previous focus policy
        decorView.setDescendantFocusability(previousFocusPolicy);

        updateFullScreenState(fullScreenView, false);

        View fullScreenHost = fullScreenView;
        if (videoFullScreen) {
            View videoHost = fullScreenComponentHost;
            if (videoHost instanceof ComponentHost) {
                ((ComponentHost) videoHost).getComponent().onFullscreenChange(false);
            }
        } else if (fullScreenHost instanceof ComponentHost) {
            // In the video case, the exit callback goes to the component's own host and does not
            // depend on the index.
            if (pos >= 0) {
                ((ComponentHost) fullScreenHost).getComponent().onFullscreenChange(false);
            }
        }

        // reset field
        placeholderView = null;
        // Fields are cleared so the next enterFullScreen starts fresh; decorView, component and
        // the yoga holders keep their values until they are overwritten.
        fullScreenView = null;
        fullScreenComponentHost = null;
        statusBarBackground = null;
        originalParent = null;
        inFullScreen = false;
        floatMenuView = null;
    }
}
