/*
 * Static helpers for popups in large-font (age adapter) mode. It sizes a vertical offset by the
 * FontScaleUtils levels and tests whether a touch falls near a view's bounds. It also tints a
 * popup icon, and either sets the title or centers the icon when there is no title. PopupCallback
 * declares the show, dismiss, pressed-state and popup-window access that a popup owner provides.
 */
package com.huawei.appgallery.aguikit.device;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.huawei.appgallery.aguikit.AgUikitLogger;
import com.tortetia.litegames.ColorIds;
import com.tortetia.litegames.DimenIds;

public class AgePopupHelper {
    public interface PopupCallback {
        void dismiss();

        void show();

        PopupWindow getPopupWindow();

        void setPopupWindow(PopupWindow popupWindow);

        void setItemViewPressed(boolean arg);
    }

    /**
     * Returns 0 below a font scale of 1.75. From 1.75 up it returns popupOffset, and from 3.2 up
     * popupOffsetHuge replaces that.
     */
    public static int getPopupOffset(Context context) {
        int offset = 0;
        if (FontScaleUtils.isAgeAdapterMode(context)) {
            offset = context.getResources().getDimensionPixelOffset(DimenIds.popupOffset);
            if (FontScaleUtils.isHugeLevel3(context)) {
                offset = context.getResources().getDimensionPixelOffset(DimenIds.popupOffsetHuge);
            }
        }
        return offset;
    }

    /**
     * Only the rect's width and height are used, so x and y are relative to its own origin, with 8
     * pixels of slack on every side. For a 100x40 rect, x from -8 up to but not including 108 and
     * y from -8 up to but not including 48 count as inside. A null rect is never inside.
     */
    public static boolean isTouchInside(Rect rect, float x, float y) {
        if (rect == null) {
            return false;
        }

        int touchArea = 8;
        return Float.compare(x, -touchArea) >= 0
                && Float.compare(y, -touchArea) >= 0
                && Float.compare(x, rect.right - rect.left + touchArea) == -1
                && Float.compare(y, rect.bottom - rect.top + touchArea) == -1;
    }

    public static void setPopupIcon(Context context, ImageView icon, Drawable iconDrawable) {
        if (context == null || icon == null || iconDrawable == null) {
            AgUikitLogger.LOGGER.e("HwAgeAdapterPopupHelper", "setPopupIcon: the input param is null");
        } else {
            // Tints a new, mutated drawable made from the constant state, so the tint does not
            // change other users of the original. With no constant state the icon is left
            // unchanged.
            Drawable.ConstantState state = iconDrawable.getConstantState();
            if (state != null) {
                Drawable drawable = state.newDrawable();
                drawable = DrawableCompat.wrap(drawable.mutate());
                DrawableCompat.setTint(drawable, context.getResources().getColor(ColorIds.popupIconTint));
                icon.setImageDrawable(drawable);
            }
        }
    }

    public static void setPopupTitle(Context context, ImageView icon, TextView title, CharSequence titleText) {
        if (context == null || icon == null || title == null) {
            AgUikitLogger.LOGGER.e("HwAgeAdapterPopupHelper", "setPopupTitle: the input param is null");
        } else if (TextUtils.isEmpty(titleText)) {
            // With no title text, the icon is centered in its RelativeLayout parent instead.
            // Passing the same params back in makes the view apply the added rule.
            if (icon.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) icon.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
                icon.setLayoutParams(icon.getLayoutParams());
            }
        } else {
            title.setText(titleText);
        }
    }
}
