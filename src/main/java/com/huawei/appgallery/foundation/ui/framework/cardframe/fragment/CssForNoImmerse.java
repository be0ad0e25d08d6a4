/*
 * Styles a non-immersive page's system bars from a CSS rule. The rule set comes from parsing
 * listId, then selecting the rule named by normalCssRule, then selecting that rule's ".body"
 * child. The ".body" rule is rendered onto the window decor view. Its backgroundColor then colours
 * the status bar and navigation bar, and the outer rule is rendered onto the given layout.
 * Finally, setStatusBarColor chooses dark or light status-bar text, or a black or white bar, from
 * how dark that background colour is.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.huawei.appgallery.foundation.ui.css.CSSDeclaration;
import com.huawei.appgallery.foundation.ui.css.CSSRule;
import com.huawei.appgallery.foundation.ui.css.CSSSelector;
import com.huawei.appgallery.foundation.ui.css.CSSStyleSheet;
import com.huawei.appgallery.foundation.ui.css.CSSView;
import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSMonoColor;
import com.huawei.appmarket.support.imagecache.render.ColorUtils;
import com.huawei.appmarket.support.util.StatusBarColor;

/**
 * 非沉浸式页面根据css rule, 设置状态栏和底部导航栏颜色
 *
 */
public class CssForNoImmerse {
    public static void setCssForNoImmerse(int screenWidth, Activity activity, String listId, String normalCssRule, LinearLayout linearLayout) {
        // Nothing is styled when screenWidth is 1, when the layout is missing or not VISIBLE, or
        // when either rule string is null.
        if (screenWidth == 1 || linearLayout == null || linearLayout.getVisibility() != View.VISIBLE || listId == null || normalCssRule == null) {
            return;
        }
        // 样式根节点
        CSSStyleSheet rootStyleSheet = CSSStyleSheet.parse(listId);
        if (rootStyleSheet == null) {
            return;
        }
        CSSRule rootRule = rootStyleSheet.getRootRule();
        // 正常的样式块
        CSSSelector cssSelector = new CSSSelector(normalCssRule);
        // The named rule is looked up under the parsed root rule; if it is absent, the method
        // stops and nothing is rendered.
        CSSRule nomalRule = cssSelector.getRule(rootRule);
        if (nomalRule == null) {
            return;
        }
        CSSSelector cssSelectorNormal = new CSSSelector(".body");
        // ".body" is resolved inside nomalRule, not the root, so the body block must be nested in
        // the named rule to take effect.
        CSSRule normalCSSRule = cssSelectorNormal.getRule(nomalRule);
        if (normalCSSRule != null && activity != null) {
            setCssRender(activity, linearLayout, nomalRule, normalCSSRule);
        }
    }

    private static void setCssRender(Activity activity, LinearLayout linearLayout, CSSRule nomalRule, CSSRule normalCSSRule) {
        // The decor view is rendered before the declaration and backgroundColor checks, so this
        // rendering still happens when either is missing and the later steps are skipped.
        CSSView.wrap(activity.getWindow().getDecorView(), normalCSSRule).render(false);
        CSSDeclaration cssDeclaration = normalCSSRule.getStyleDeclaration();
        if (cssDeclaration == null) {
            return;
        }
        // The cast requires backgroundColor to be stored as a CSSMonoColor; any other value type
        // throws ClassCastException here.
        CSSMonoColor bgColor = (CSSMonoColor) cssDeclaration.getPropertyValue("backgroundColor");
        if (bgColor == null) {
            return;
        }
        final int bgColorInt = bgColor.getColor();
        // 修改状态栏颜色
        StatusBarColor.changeStatusNavigBarColor(activity, bgColorInt, bgColorInt);
        CSSView.wrap(linearLayout, nomalRule).render();
        // 修改底部导航栏颜色
        Window window = activity.getWindow();
        // The navigation bar colour is applied again directly on the window after the layout has
        // been rendered with the outer rule.
        window.setNavigationBarColor(bgColorInt);
        // 设置文字颜色
        setStatusBarColor(bgColorInt, window);
    }

    private static void setStatusBarColor(int bgColorInt, Window window) {
        // A dark background gets text mode 1, and only on API 26 or later; otherwise the bar is
        // set to black. A light background gets mode 0 with no SDK check, or a white bar.
        if (ColorUtils.isDarkRGB(bgColorInt)) {
            if (StatusBarColor.isNewHwHint()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    StatusBarColor.setTextColor(window, 1);
                }
            } else {
                window.setStatusBarColor(Color.BLACK);
            }
        } else {
            if (StatusBarColor.isNewHwHint()) {
                StatusBarColor.setTextColor(window, 0);
            } else {
                window.setStatusBarColor(Color.WHITE);
            }
        }
    }
}
