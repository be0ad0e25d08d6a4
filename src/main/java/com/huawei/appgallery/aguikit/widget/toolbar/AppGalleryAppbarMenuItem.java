/*
 * Long-click and touch handling share the one popupWindow field. A long press in age-adapter mode
 * builds the popup and shows it below the item. While it shows, onTouchEvent takes the release: up
 * or cancel closes it, and only an up inside the item clicks. dismissPopup clears the field, so
 * the item goes back to normal touch handling, and it also runs on detach. Set the drawable or
 * title before the long press, or the popup never appears.
 */
package com.huawei.appgallery.aguikit.widget.toolbar;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.device.AgePopupHelper;
import com.huawei.appgallery.aguikit.device.FontScaleUtils;

/**
 * A menu item of the app bar. In age-adapter mode (very large fonts) a long press shows a popup
 * with the item's icon and title, and releasing the finger on the item clicks it.
 */
public class AppGalleryAppbarMenuItem extends LinearLayout {

    private Drawable popupDrawable;

    private CharSequence popupTitle;

    private PopupWindow popupWindow;

    public AppGalleryAppbarMenuItem(Context context) {
        super(context);
    }

    public AppGalleryAppbarMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppGalleryAppbarMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPopupDrawable(Drawable drawable) {
        this.popupDrawable = drawable;
    }

    public void setPopupTitle(CharSequence title) {
        this.popupTitle = title;
    }

    @Override
    public boolean performLongClick() {
        // With neither icon nor title there is nothing to show, so the normal long click runs,
        // listeners included; returning true marks the press as handled.
        if (FontScaleUtils.isAgeAdapterMode(getContext()) && (popupDrawable != null || popupTitle != null)) {
            showPopup();
            return true;
        }
        return super.performLongClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only while the popup is up; otherwise touches follow the usual LinearLayout path.
        if (popupWindow != null && popupWindow.isShowing()) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                dismissPopup();
                // Returning true below skips super's handling of this release, so the pressed
                // state is cleared here.
                setPressed(false);
                Rect rect = new Rect();
                getDrawingRect(rect);
                // A cancel, or a release outside the item's own rectangle, closes the popup
                // without a click.
                if (action == MotionEvent.ACTION_UP && AgePopupHelper.isTouchInside(rect, event.getX(), event.getY())) {
                    performClick();
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Closed before detaching so the window does not stay on screen after its anchor is gone.
        dismissPopup();
        super.onDetachedFromWindow();
    }

    private void showPopup() {
        Context context = getContext();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        TextView title = new TextView(context);
        content.addView(icon);
        content.addView(title);
        AgePopupHelper.setPopupIcon(context, icon, popupDrawable);
        AgePopupHelper.setPopupTitle(context, icon, title, popupTitle);
        // Closes any earlier popup first, so a second long press replaces it rather than stacking
        // a second window.
        dismissPopup();
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(this, 0, AgePopupHelper.getPopupOffset(context));
    }

    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            // Cleared so onTouchEvent stops intercepting releases.
            popupWindow = null;
        }
    }
}
