/*
 * setTarget registers the popup with the root component's floating helper, which later calls show
 * and dismiss. show moves the host view into a new full-window FrameLayout mask inside a
 * PopupWindow. It then posts placeContent, which runs after layout, when the sizes are known.
 * Every dismissal, whether from a mask tap, the window itself or dismiss(), runs the window's
 * dismiss listener. That listener detaches the host, clears mMaskLayout and mPopupWindow so the
 * next show builds them again, and fires visibilitychange. The event fires only while
 * mVisibilityListened is set.
 */
package com.huawei.fastapp.api.component;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.huawei.fastapp.api.view.PercentFlexboxLayout;
import com.huawei.fastapp.utils.ColorUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.component.Floating;
import com.huawei.quickapp.framework.ui.component.QAVContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * The quick app popup component. It is registered as the floating of the component whose id is
 * its "target"; tapping that component shows the popup next to it, on the side given by
 * "placement". The popup's children are laid out like a div, over a full-window mask whose color
 * is "mask-color"; tapping the mask dismisses the popup. Visibility changes fire
 * "visibilitychange" with {visibility: boolean}.
 */
public class Popup extends QAVContainer<PercentFlexboxLayout> implements Floating {
    private static final String TAG = "Popup";

    private static final String TARGET = "target";
    private static final String PLACEMENT = "placement";
    private static final String EVENT_VISIBILITY_CHANGE = "visibilitychange";

    /**
     * Any other placement string falls to the default branch of placeContent and is laid out as
     * bottom.
     */
    private static final String PLACEMENT_LEFT = "left";
    private static final String PLACEMENT_RIGHT = "right";
    private static final String PLACEMENT_TOP = "top";
    private static final String PLACEMENT_BOTTOM = "bottom";
    private static final String PLACEMENT_TOP_LEFT = "topLeft";
    private static final String PLACEMENT_TOP_RIGHT = "topRight";
    private static final String PLACEMENT_BOTTOM_LEFT = "bottomLeft";
    private static final String PLACEMENT_BOTTOM_RIGHT = "bottomRight";

    /**
     * Last target passed to setTarget; calling again with the same id does nothing.
     */
    private String mTarget;
    private String mPlacement = PLACEMENT_BOTTOM;
    /**
     * A colour that does not parse becomes transparent.
     */
    private int mMaskColor = Color.TRANSPARENT;
    /**
     * Set and cleared by addEvent/removeEvent; destroy clears it too.
     */
    private boolean mVisibilityListened = false;

    /**
     * Set only from show until the window is dismissed, like mMaskLayout below.
     */
    private PopupWindow mPopupWindow;
    private FrameLayout mMaskLayout;

    public Popup(QASDKInstance instance, String ref, QAVContainer parent) {
        super(instance, ref, parent);
    }

    @Override
    protected PercentFlexboxLayout createViewImpl() {
        // Not pooled: the view lives in its own window, not in the page hierarchy.
        PercentFlexboxLayout host = new PercentFlexboxLayout(mContext);
        host.setComponent(this);
        // The component's node becomes the host's yoga node, so the popup's children are laid out
        // on this view.
        this.mNode = host.getYogaNode();
        return host;
    }

    @Override
    protected boolean setAttribute(String key, Object val) {
        // An empty key is reported as not handled.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        switch (key) {
            case TARGET:
                setTarget(Attributes.getString(val));
                return true;
            case PLACEMENT:
                String placement = Attributes.getString(val, PLACEMENT_BOTTOM);
                // An empty placement also becomes bottom, so mPlacement is never empty and the
                // switch in placeContent always has a value.
                mPlacement = TextUtils.isEmpty(placement) ? PLACEMENT_BOTTOM : placement;
                return true;
            case "maskColor":
            case "mask-color":
                mMaskColor = ColorUtils.parseColorOrDefault(Attributes.getString(val), Color.TRANSPARENT);
                // Applied at once while the popup is showing; otherwise the next show uses
                // mMaskColor.
                if (mMaskLayout != null) {
                    mMaskLayout.setBackgroundColor(mMaskColor);
                }
                return true;
            default:
                return super.setAttribute(key, val);
        }
    }

    /**
     * Registers this popup under the target id, so taps on the component with that id show it.
     */
    public void setTarget(String target) {
        if (TextUtils.isEmpty(target) || TextUtils.equals(target, mTarget)) {
            return;
        }
        // mTarget is set before the registration is tried; if the root component lookup throws
        // IllegalStateException, the error is only logged.
        mTarget = target;
        try {
            getRootComponent().getFloatingHelper().put(target, this);
        } catch (IllegalStateException e) {
            FastLogUtils.e(TAG, "no root component to register popup target.");
        }
    }

    @Override
    protected boolean addEvent(String type) {
        // Handled here and reported as added, without passing it to super.
        if (EVENT_VISIBILITY_CHANGE.equals(type)) {
            mVisibilityListened = true;
            return true;
        }
        return super.addEvent(type);
    }

    @Override
    protected boolean removeEvent(String type) {
        if (EVENT_VISIBILITY_CHANGE.equals(type)) {
            mVisibilityListened = false;
            return true;
        }
        return super.removeEvent(type);
    }

    @Override
    public void show(final View anchor) {
        // An anchor with no window token is not attached to a window, and a PopupWindow needs that
        // token to show.
        if (anchor == null || mHost == null || anchor.getWindowToken() == null) {
            return;
        }
        // Repeated taps on the target do not stack windows.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            return;
        }
        // A view can have only one parent, so the host is detached before it is added to the new
        // mask.
        ViewParent oldParent = mHost.getParent();
        if (oldParent instanceof ViewGroup) {
            ((ViewGroup) oldParent).removeView(mHost);
        }
        mMaskLayout = new FrameLayout(mContext);
        mMaskLayout.setBackgroundColor(mMaskColor);
        mMaskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The host wraps its own size; placeContent later moves it with margins.
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Hidden until positioned, so the popup never flashes at the window's corner.
        mHost.setVisibility(View.INVISIBLE);
        mMaskLayout.addView(mHost, contentParams);
        // Taps on the content must not reach the mask.
        mHost.setClickable(true);

        // Covers the whole window so that the mask catches every tap outside the content. The last
        // argument makes the window focusable.
        mPopupWindow = new PopupWindow(mMaskLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        // Detaching the host here lets the next show add it to a new mask.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mMaskLayout != null) {
                    mMaskLayout.removeView(mHost);
                }
                mMaskLayout = null;
                mPopupWindow = null;
                fireVisibilityChange(false);
            }
        });
        // Shown at (0,0) with no gravity; the anchor only supplies the window token.
        mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        // Posted, so the host has been measured and laid out when getWidth/getHeight are read.
        mMaskLayout.post(new Runnable() {
            @Override
            public void run() {
                placeContent(anchor);
            }
        });
        // Fired as soon as the window is shown, before the content is placed.
        fireVisibilityChange(true);
    }

    /**
     * Puts the content beside the anchor on the placement side, kept inside the mask. Positions
     * are taken on screen and made relative to the mask.
     */
    private void placeContent(View anchor) {
        // The posted call can run after the popup was already dismissed and the mask cleared.
        if (mMaskLayout == null || mHost == null) {
            return;
        }
        int[] maskLocation = new int[2];
        mMaskLayout.getLocationOnScreen(maskLocation);
        int[] anchorLocation = new int[2];
        anchor.getLocationOnScreen(anchorLocation);
        // Example: mask at screen (0,50) and anchor at (100,250) give anchorLeft 100 and anchorTop
        // 200.
        int anchorLeft = anchorLocation[0] - maskLocation[0];
        int anchorTop = anchorLocation[1] - maskLocation[1];
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();
        int width = mHost.getWidth();
        int height = mHost.getHeight();

        int left;
        int top;
        switch (mPlacement) {
            case PLACEMENT_LEFT:
                left = anchorLeft - width;
                // Vertically centred on the anchor; integer division rounds toward zero.
                top = anchorTop + (anchorHeight - height) / 2;
                break;
            case PLACEMENT_RIGHT:
                left = anchorLeft + anchorWidth;
                top = anchorTop + (anchorHeight - height) / 2;
                break;
            case PLACEMENT_TOP:
                left = anchorLeft + (anchorWidth - width) / 2;
                top = anchorTop - height;
                break;
            case PLACEMENT_TOP_LEFT:
                left = anchorLeft - width;
                top = anchorTop - height;
                break;
            case PLACEMENT_TOP_RIGHT:
                left = anchorLeft + anchorWidth;
                top = anchorTop - height;
                break;
            case PLACEMENT_BOTTOM_LEFT:
                left = anchorLeft - width;
                top = anchorTop + anchorHeight;
                break;
            case PLACEMENT_BOTTOM_RIGHT:
                left = anchorLeft + anchorWidth;
                top = anchorTop + anchorHeight;
                break;
            case PLACEMENT_BOTTOM:
            default:
                left = anchorLeft + (anchorWidth - width) / 2;
                top = anchorTop + anchorHeight;
                break;
        }
        // Keeps the content inside the mask. Example: mask width 1080, content width 400, anchor
        // left 900 and width 100 with bottom placement give 900 + (100 - 400) / 2 = 750, which is
        // clamped to 680. Content wider than the mask is clamped to 0.
        left = Math.max(0, Math.min(left, mMaskLayout.getWidth() - width));
        top = Math.max(0, Math.min(top, mMaskLayout.getHeight() - height));

        ViewGroup.LayoutParams lp = mHost.getLayoutParams();
        // show adds the host with FrameLayout params, so the margins place it inside the mask.
        if (lp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) lp;
            params.leftMargin = left;
            params.topMargin = top;
            mHost.setLayoutParams(params);
        }
        // The content becomes visible only after it is placed.
        mHost.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        // Cleanup and the hidden event come from the window's dismiss listener, not from here.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private void fireVisibilityChange(boolean visible) {
        if (!mVisibilityListened) {
            return;
        }
        Map<String, Object> params = new HashMap<>(1);
        params.put("visibility", visible);
        fireEvent(EVENT_VISIBILITY_CHANGE, params);
    }

    @Override
    public void destroy() {
        // Cleared first, so the dismiss during destroy fires no visibilitychange.
        mVisibilityListened = false;
        dismiss();
        super.destroy();
    }
}
