/*
 * Button whose background is a fixed drawable resource tinted with a caller-given color; a single
 * applyStyle call sets the text color from its arguments and the alpha from the card bean.
 */
package com.huawei.appgallery.foundation.ui.framework.widget.button;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appmarket.hiappbase.R;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.tortetia.litegames.DrawableTintUtil;

public class LiteGameButton extends HwButton {
    public LiteGameButton(@NonNull Context context) {
        super(context);
    }

    public LiteGameButton(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiteGameButton(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Drawable getTintedBackground(Context context, int color) {
        Resources resources = context.getResources();
        // Loads the drawable from resources anew on each applyStyle call and hands it to
        // DrawableTintUtil together with the color.
        Drawable drawable = resources.getDrawable(R.drawable.lite_game_button_background);
        return DrawableTintUtil.tint(drawable, color);
    }

    /**
     * cardBean must not be null. A non-zero getNonAdaptType_ lowers alpha to 0.38; otherwise alpha
     * is set to 1.
     */
    public void applyStyle(int bgColor, int textColor, @NonNull BaseDistCardBean cardBean) {
        Drawable drawable = getTintedBackground(getContext(), bgColor);
        setBackground(drawable);
        setTextColor(textColor);
        if (cardBean.getNonAdaptType_() != 0) { // 非适配状态
            setAlpha(0.38f);
        } else {
            setAlpha(1.0f);
        }
    }
}
