/*
 * Shows a one-time speech-bubble hint beside the app menu that tells the user whether the menu can
 * be dragged. The constructor inflates the bubble and styles it for day or night. When the
 * matching preference flag is still unset, it adds the bubble to the decor view and marks the flag
 * so the hint is not shown again. Two global layout listeners then work together: one records the
 * triangle's half width and screen X, and the other repositions the bubble and triangle under the
 * menu on every menu layout pass. dismiss detaches the bubble and the menu listener and clears
 * tipLayout, after which getTipView returns null.
 */
package com.huawei.fastapp.app.ui.menuview;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.fastapp.R;
import com.huawei.fastapp.app.BaseLoaderActivity;
import com.huawei.fastapp.app.ui.AppMenuViewManager;
import com.huawei.fastapp.app.utils.IoUtils;
import com.huawei.fastapp.app.utils.DisplayUtils;
import com.huawei.fastapp.core.DisplayInfo;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.app.utils.LocalUtils;

public class MenuTip {
    private static final String LOG_TAG = "MenuTip";

    /**
     * Preference values are stored as the strings of these ints: "0" means not yet shown and "1"
     * means shown. A missing key reads as "0".
     */
    private static final int PROMPT_HIDDEN = 0;
    private static final int PROMPT_SHOWN = 1;


    /**
     * Root of the inflated bubble. It is added to the decor view only when a prompt is shown, and
     * dismiss sets it to null, which later checks treat as a reason to stop.
     */
    private FrameLayout tipLayout;

    private LinearLayout tipContainer;
    private LinearLayout tipBubbleLayout;
    private ImageView tipTriangleView;
    private TextView tipText;
    private AppMenuViewManager tipMenuView;
    // Triangle half width
    private int triangleHalfWidth = 0;
    // TriangleX
    private int triangleScreenX = 0;
    /**
     * Created once per instance and kept so that dismiss can remove the same object that was
     * registered on the menu view.
     */
    private ViewTreeObserver.OnGlobalLayoutListener menuViewLayoutListener;

    /**
     * Creates the menu tip and shows it when needed.
     *
     * @param activity	activity
     * @param decorViewGroup	decorViewGroup
     * @param displayInfo	displayInfo
     * @param menuView	menuView
     */
    public MenuTip(final BaseLoaderActivity activity, ViewGroup decorViewGroup, DisplayInfo displayInfo, AppMenuViewManager menuView) {
        initView(activity, decorViewGroup, displayInfo, menuView);
    }

    /**
     * Order matters: the views are looked up before applyStyle tints them, and the bubble starts
     * INVISIBLE so nothing appears before showTip decides whether to add it.
     */
    private void initView(final BaseLoaderActivity activity, ViewGroup decorViewGroup, DisplayInfo displayInfo, AppMenuViewManager menuView){
        View view =  View.inflate(activity, R.layout.menu_tip, null);
        this.tipLayout = view.findViewById(R.id.tip_layout);
        this.tipContainer = view.findViewById(R.id.tip_container);
        this.tipTriangleView = view.findViewById(R.id.tip_triangle_view);
        this.tipBubbleLayout = view.findViewById(R.id.tip_bubble_layout);
        tipText = view.findViewById(R.id.tip_text);
        tipMenuView = menuView;
        this.tipLayout.setVisibility(View.INVISIBLE);
        applyStyle(activity);
        showTip(activity, decorViewGroup, displayInfo);
    }


    /**
     * Decides whether the menu counts as draggable. It needs a FloatMenuView; an explicit canMove
     * from the display info decides, and when canMove is null the result depends on
     * UnionMenu.getVersionCode() being below 1070. For example, a FloatMenuView with canMove null
     * and version code 1000 gives true, while the same menu with canMove false gives false.
     */
    private boolean shouldDragTip(DisplayInfo displayInfo, BaseLoaderActivity activity) {
        if (activity == null) {
            return false;
        }
        if (displayInfo == null) {
            return false;
        }
        Boolean canMove = displayInfo.getCanMove();
        boolean isNormalMenu = (null != tipMenuView && tipMenuView.getMenuView() instanceof FloatMenuView);
        boolean versionCode = 1070 > UnionMenu.getVersionCode();
        if (canMove == null) {
            return isNormalMenu && versionCode;
        }
        return isNormalMenu && canMove;
    }

    /**
     * True when the stored flag is still "0" and versionMode (needShortcut) is neither 0 nor 3. Missing package
     * info counts as mode 2, which passes.
     */
    private boolean shouldShowDraggablePrompt(Context context) {
        if (context == null) {
            return false;
        }
        int versionMode;
        if (AppLifecycleManager.instance.getTopPackageInfo() != null) {
            versionMode = AppLifecycleManager.instance.getTopPackageInfo().getNeedShortcut();
        } else {
            versionMode = 2;
        }
        return IoUtils.getString(context, "draggablePrompt", String.valueOf(PROMPT_HIDDEN)).equals(String.valueOf(PROMPT_HIDDEN))
                && versionMode != 0 && versionMode != 3;
    }

    /**
     * Same rule as shouldShowDraggablePrompt but under its own key, so having seen one prompt does
     * not suppress the other.
     */
    private boolean shouldShowUndraggablePrompt(Context context) {
        if (context == null) {
            return false;
        }
        int versionMode;
        if (AppLifecycleManager.instance.getTopPackageInfo() != null) {
            versionMode = AppLifecycleManager.instance.getTopPackageInfo().getNeedShortcut();
        } else {
            versionMode = 2;
        }
        return IoUtils.getString(context, "undraggablePrompt", String.valueOf(PROMPT_HIDDEN)).equals(String.valueOf(PROMPT_HIDDEN))
                && versionMode != 0 && versionMode != 3;
    }

    /**
     * Sets the text for the chosen prompt. It shows the bubble and writes "1" under that prompt's
     * key only when the flag still reads "0"; otherwise it hides the bubble with GONE. Writing the
     * flag here is what keeps the prompt from appearing again later.
     */
    private void updatePrompt(boolean isShowDrag, Context context) {
        if (isShowDrag) {
            tipText.setText(R.string.menu_tip_draggable);
            if (shouldShowDraggablePrompt(context)) {
                tipLayout.setVisibility(View.VISIBLE);
                IoUtils.saveString(context, "draggablePrompt", String.valueOf(PROMPT_SHOWN));
            } else {
                tipLayout.setVisibility(View.GONE);
            }
        } else {
            tipText.setText(R.string.menu_tip_undraggable);
            if (shouldShowUndraggablePrompt(context)) {
                tipLayout.setVisibility(View.VISIBLE);
                IoUtils.saveString(context, "undraggablePrompt", String.valueOf(PROMPT_SHOWN));
            } else {
                tipLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * The undraggable prompt is tried first, so only one bubble is added even when both flags are
     * unset. Each showing branch attaches the bubble to the decor view before updatePrompt and the
     * layout listeners run, because positioning reads its screen location. If neither branch
     * applies, nothing is added to the view tree.
     */
    private void showTip(final BaseLoaderActivity activity, ViewGroup decorViewGroup, DisplayInfo displayInfo) {
        if (activity == null || tipLayout == null || decorViewGroup == null || tipMenuView == null) {
            return;
        }
        if (shouldShowUndraggablePrompt(activity) && !shouldDragTip(displayInfo, activity)) {
            decorViewGroup.addView(tipLayout);
            updatePrompt(false, activity);
            tipLayout.setVisibility(View.VISIBLE);
            addLayoutListeners(activity);
        } else if (shouldShowDraggablePrompt(activity) && shouldDragTip(displayInfo, activity) && tipMenuView.getMenuView() instanceof FloatMenuView) {
            ((FloatMenuView) tipMenuView.getMenuView()).resetPosition();
            // resetPosition has just been called on this menu. Dragging is then enabled with the
            // same shouldDragTip result that selected this branch, which is true here.
            FloatMenuView normalMenuView = ((FloatMenuView) tipMenuView.getMenuView());
            normalMenuView.setDrag(shouldDragTip(displayInfo, activity));
            decorViewGroup.addView(tipLayout);
            updatePrompt(true, activity);
            tipLayout.setVisibility(View.VISIBLE);
            addLayoutListeners(activity);
        } else {
            FastLogUtils.d(LOG_TAG, "Do not show tip");
        }
    }

    private void addLayoutListeners(final BaseLoaderActivity activity) {
        if (activity == null || tipLayout == null || tipTriangleView == null || tipMenuView == null || tipMenuView.getMenuView() == null) {
            FastLogUtils.e(LOG_TAG, "menuTip error");
            return;
        }
        // This listener fills triangleHalfWidth and triangleScreenX and stays registered until the
        // triangle reports a non-zero screen X. transferTipPosition does nothing while that X is
        // still 0.
        tipTriangleView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Triangle half width
                        triangleHalfWidth = tipTriangleView.getWidth() / 2;
                        int[] location = new int[2];
                        tipTriangleView.getLocationOnScreen(location);
                        triangleScreenX = location[0];
                        if (0 != triangleScreenX) {
                            tipTriangleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }

                    }
                });
        // Reusing one listener instance lets dismiss unregister it. The listener fires on every
        // layout of the menu view, so the bubble follows the menu when it moves or resizes.
        if (null == menuViewLayoutListener) {
            menuViewLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    transferTipPosition(activity);
                }
            };
        }
        tipMenuView.getMenuView().getViewTreeObserver().addOnGlobalLayoutListener(menuViewLayoutListener);
    }

    /**
     * Places the bubble below the menu and slides the triangle under the more-button area. For a
     * NormalMenuView it measures the menu bar, for a FloatMenuView it measures the whole menu
     * view, and for other types it logs and returns.
     */
    private void transferTipPosition(BaseLoaderActivity activity) {
        if (activity == null || tipMenuView == null || tipMenuView.getMenuView() == null ||
                tipLayout == null || tipContainer == null ||
                tipTriangleView == null || 0 == triangleScreenX) {
            FastLogUtils.e(LOG_TAG, "menuTip not ready");
            return;
        }
        FastLogUtils.d(LOG_TAG, "transferTipPosition");
        int[] location = new int[2];
        int menuViewX;
        int menuViewY;
        int measureHeight;
        int leftBarWidth;
        View bottomView = tipMenuView.getMenuView();
        if (bottomView instanceof NormalMenuView) {
            NormalMenuView normalMenuView = (NormalMenuView) bottomView;
            if (normalMenuView.getRlMore() == null || normalMenuView.getlMenuBar() == null) {
                return;
            }
            leftBarWidth = normalMenuView.getRlMore().getWidth();
            normalMenuView.getlMenuBar().getLocationOnScreen(location);
            measureHeight = normalMenuView.getlMenuBar().getHeight();
        } else if (bottomView instanceof FloatMenuView) {
            FloatMenuView normalMenuView = (FloatMenuView) bottomView;
            if (normalMenuView.getRlMore() == null) {
                return;
            }
            leftBarWidth = normalMenuView.getRlMore().getWidth();
            bottomView.getLocationOnScreen(location);
            measureHeight = bottomView.getHeight();
        } else {
            FastLogUtils.d(LOG_TAG, "transfer tip error");
            return;
        }
        menuViewX = location[0];
        menuViewY = location[1];
        int[] tipLocation = new int[2];
        tipLayout.getLocationOnScreen(tipLocation);
        // Despite its name, this value is the bubble root's screen Y. It is subtracted so the
        // padding is measured from where the bubble starts.
        int tipHeight = tipLocation[1];
        // Example: a menu at screen Y 100 with height 60, a top margin of 8 and the bubble root at
        // Y 0 give a top padding of 168, which puts the bubble 8 pixels under the menu.
        int top = (int) (measureHeight + menuViewY + activity.getResources().getDimension(R.dimen.menu_tip_margin_top)
                - tipHeight);
        int padding = Math.round(activity.getResources().getDimension(R.dimen.menu_tip_padding));
        int tipTriangleWidth = Math.round(activity.getResources().getDimension(R.dimen.menu_tip_triangle_width));
        tipContainer.setPadding(padding, top, padding, 0);
        int[] containerLoc = new int[2];
        tipContainer.getLocationOnScreen(containerLoc);
        int tipLayoutX = containerLoc[0];
        // Centers the triangle on the more-button area. Example: leftBarWidth 80, menuViewX 900,
        // padding 16, container X 0 and half width 10 give 40 + 900 - 16 - 0 + 10 = 934, so in
        // left-to-right layouts the triangle spans 934 to 954.
        int triangleOffsetX = leftBarWidth / 2 + menuViewX - padding - tipLayoutX + triangleHalfWidth;
        // In right-to-left layouts the triangle is shifted further by the bar width plus the
        // configured triangle width, while keeping the same span of twice the half width.
        if (LocalUtils.isRTL(activity)) {
            tipTriangleView.setRight(triangleOffsetX + leftBarWidth + triangleHalfWidth * 2 + tipTriangleWidth);
            tipTriangleView.setLeft(triangleOffsetX + leftBarWidth + tipTriangleWidth);
        } else {
            tipTriangleView.setRight(triangleOffsetX + triangleHalfWidth * 2);
            tipTriangleView.setLeft(triangleOffsetX);
        }
        FastLogUtils.d(LOG_TAG, "menuTip MenuViewX = " + menuViewX + " MenuViewY =" + menuViewY + " top =" + top + " TipTriangle ="
                + triangleScreenX + " leftBarWidth = " + leftBarWidth + " tipHeight = " + tipHeight
                + " activity.tipTriangleWidth = " + triangleHalfWidth + " tipLayoutX = " + tipLayoutX);
    }

    /**
     * dismiss quick application tip_layout
     *
     * @param context	context
     */
    public void dismiss(Context context) {
        // After the first call tipLayout is null, so repeated calls return here without touching
        // the view tree.
        if (tipLayout == null || context == null) {
            return;
        }
        this.tipLayout.setVisibility(View.GONE);
        ViewParent viewParent = this.tipLayout.getParent();
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(this.tipLayout);
        }
        // Clearing the field makes getTipView return null and makes transferTipPosition stop
        // early.
        tipLayout = null;
        if (tipMenuView != null && tipMenuView.getMenuView() != null) {
            FastLogUtils.d(LOG_TAG, "remove mTipGlobalLayoutListener");
            tipMenuView.getMenuView().getViewTreeObserver().removeOnGlobalLayoutListener(menuViewLayoutListener);
        }
    }

    /**
     * Get the menu prompt tips that need to be displayed.
     *
     * @return FrameLayout
     */
    public FrameLayout getTipView() {
        return tipLayout;
    }

    /**
     * Applies the tip's text width, backgrounds and colors for the current theme.
     *
     * @param context	Context
     */
    public void applyStyle(Context context) {
        if (context == null || tipText == null || tipBubbleLayout == null) {
            return;
        }
        int textColor;
        // Caps the text at 70% of the screen width, for example 756 pixels on a 1080-pixel screen.
        int maxWidth = DisplayUtils.getScreenWidth(context) * 7 / 10;
        tipText.setMaxWidth(maxWidth);
        if (CommonUtils.isNightMode(context)) {
            try {
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                int id = context.getResources().getColor(R.color.menu_tip_bubble_night);
                // Night mode looks up the bubble and triangle drawables by name in the app's own
                // package and tints them with the night color using SRC_IN, which keeps each shape
                // and replaces its color. A RuntimeException here only skips the tint; the night
                // text color below is still applied.
                int bubbleId = context.getResources().getIdentifier("bg_bubble", "drawable", applicationInfo.packageName);
                int triangleId = context.getResources().getIdentifier("bubble_triangle", "drawable", applicationInfo.packageName);
                Drawable bubbleDrawable = context.getResources().getDrawable(bubbleId);
                Drawable triangleDrawable = context.getResources().getDrawable(triangleId);
                bubbleDrawable.setColorFilter(id, PorterDuff.Mode.SRC_IN);
                triangleDrawable.setColorFilter(id, PorterDuff.Mode.SRC_IN);
                tipBubbleLayout.setBackground(bubbleDrawable);
                tipTriangleView.setBackground(triangleDrawable);
            } catch (RuntimeException e) {
                FastLogUtils.e(LOG_TAG, "getApplicationInfo RuntimeException!");
            }
            textColor = context.getResources().getColor(R.color.menu_tip_text_night);
        } else {
            // Day mode uses the packaged drawables and text color without any tint.
            tipTriangleView.setBackgroundResource(R.drawable.menu_tip_triangle);
            tipBubbleLayout.setBackgroundResource(R.drawable.menu_tip_bubble);
            textColor = context.getResources().getColor(R.color.menu_tip_text);
        }
        tipText.setTextColor(textColor);
    }

    /**
     * @param menuView  MenuView
     */
    public void setMenuView(AppMenuViewManager menuView) {
        // Later calls to transferTipPosition and dismiss read the menu view through this
        // reference.
        tipMenuView = menuView;
    }

}
