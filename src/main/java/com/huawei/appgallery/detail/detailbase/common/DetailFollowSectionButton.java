/*
 * A follow button whose text and color track a followed flag. setFollowed sets the text and picks
 * a color scheme by the immersion flag: in immersion mode the CSS font color, passed through
 * withAlpha when followed, otherwise fixed resource colors. onRenderReady stores a single-color
 * fontColor from CSS, applies it to the text and tints the background with it. setImmersion only
 * records the mode, so it shows at the next setFollowed call.
 */
package com.huawei.appgallery.detail.detailbase.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.appgallery.foundation.ui.css.CSSRule;
import com.huawei.appgallery.foundation.ui.css.CSSViewProxy;
import com.huawei.appgallery.foundation.ui.css.RenderListener;
import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSMonoColor;
import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSValue;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.tortetia.litegames.ColorUtils2;
import com.tortetia.litegames.DetailBaseLogger;
import com.tortetia.litegames.DetailColorIds;
import com.tortetia.litegames.DetailDrawableIds;
import com.tortetia.litegames.DetailStringRes;
import com.tortetia.litegames.DrawableTintUtil;

public class DetailFollowSectionButton extends HwButton implements RenderListener {

    private boolean followed = false;
    /**
     * Holds 0 until onRenderReady stores a CSS color, so immersion coloring before that uses 0.
     */
    private int fontColor;
    private boolean immersion = false;

    public DetailFollowSectionButton(Context context) {
        super(context);
    }

    public DetailFollowSectionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailFollowSectionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置按钮文本
     */
    private void refreshText() {
        setText(followed ? DetailStringRes.section_followed : DetailStringRes.section_follow);
    }

    /**
     * 更改沉浸色部分文本颜色
     */
    private void refreshImmersionTextColor() {
        try {
            // When followed, the stored color goes through ColorUtils2.withAlpha with 0.5f,
            // otherwise it is used as is; an exception is logged and leaves the text color
            // unchanged.
            setTextColor(this.followed ? ColorUtils2.withAlpha(this.fontColor, 0.5f) : this.fontColor);
        } catch (Exception e) {
            DetailBaseLogger.instance.e("DetailFollowSectionButton", "refreshImmersionTextColor exception");
        }
    }

    /**
     * 恢复标准部分文本颜色
     */
    private void refreshNormalTextColor() {
        // Non-immersion colors come from two fixed resources, one per followed state.
        setTextColor(this.followed ? getResources().getColor(DetailColorIds.followed_text_color) : getResources().getColor(DetailColorIds.follow_text_color));
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
        refreshText();
        // The flag chooses which color scheme the new followed state is drawn with.
        if (this.immersion) {
            refreshImmersionTextColor();
        } else {
            refreshNormalTextColor();
        }
    }

    /**
     * 设置font颜色
     */
    @Override
    public boolean onRenderReady(CSSViewProxy p) {
        CSSRule rule = p.getRule();
        View view = p.getView();
        if (rule.getStyleDeclaration() == null) {
            return false;
        }
        CSSValue valueFontColor = rule.getStyleDeclaration().getPropertyValue("fontColor");
        if (!(valueFontColor instanceof CSSMonoColor)) {
            return false;
        }
        CSSMonoColor colorValue = (CSSMonoColor) valueFontColor;
        Drawable drawable = view.getContext().getResources().getDrawable(DetailDrawableIds.follow_button_background);
        int fontColor = colorValue.getColor();
        this.fontColor = fontColor;
        // Applies the immersion color whatever the immersion flag is, using the current followed
        // state.
        refreshImmersionTextColor();
        // The background drawable is reloaded from resources on each call and tinted with the same
        // font color.
        setBackground(DrawableTintUtil.tint(drawable, fontColor));
        // Returns false even after the color and background were applied.
        return false;
    }

    public void setImmersion(boolean isImmersion) {
        this.immersion = isImmersion;
    }
}
