/*
 * Colours an activity's title area, window, status bar and navigation bar from CSS text.
 * applyStyle parses the text, finds the rule for the given selector and its nested .body rule, and
 * stops without change if the title area is missing or not visible, the tab type is 1, or any step
 * yields null. applyTitleBarStyle renders the body rule onto the decor view, uses its
 * backgroundColor for both system bars and renders the selector rule onto the title area.
 * applyStatusBarColor then chooses the status bar treatment by whether that colour is dark.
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
import com.tortetia.litegames.ColorUtils2;
import com.huawei.appmarket.support.util.StatusBarColor;

/*
* 标题栏染色工具类
* */
public class TitleBarStyler {

    public static void applyStyle(int secondaryTabType, Activity activity,
                                  String css_text, String selector, LinearLayout titleAreaLyt) {
        if (titleAreaLyt == null) {
            return;
        }
        // titlebar是否不可见
        boolean isTitleAreaNotVisible = titleAreaLyt.getVisibility() != View.VISIBLE;
        boolean isCustomizedTabs = secondaryTabType == 1;
        if (isCustomizedTabs || isTitleAreaNotVisible) {
            return;
        }
        if (css_text == null || selector == null) {
            return;
        }
        CSSStyleSheet stylesheet = CSSStyleSheet.parse(css_text);
        if (stylesheet == null) {
            return;
        }
        CSSRule uniqueRule = new CSSSelector(selector).getRule(stylesheet.getRootRule());
        if (uniqueRule == null) {
            return;
        }

        // 获取单个rule中的body selector
        CSSRule bodyRule = new CSSSelector(".body").getRule(uniqueRule);
        if (bodyRule == null) {
            return;
        }

        if (activity != null) {
            applyTitleBarStyle(activity, titleAreaLyt, uniqueRule, bodyRule);
        }
    }

    private static void applyTitleBarStyle(Activity activity, LinearLayout titleAreaLyt,
                                           CSSRule uniqueRule, CSSRule bodyRule) {
        CSSView decorView = CSSView.wrap(activity.getWindow().getDecorView(), bodyRule);
        // Rendering happens before the colour checks, so the decor view is styled even when the
        // body rule has no backgroundColor.
        decorView.render(false);

        CSSDeclaration bodyRuleStyleDeclaration = bodyRule.getStyleDeclaration();
        if (bodyRuleStyleDeclaration == null) {
            return;
        }
        // 获取背景色
        CSSMonoColor value = (CSSMonoColor) bodyRuleStyleDeclaration
                .getPropertyValue("backgroundColor");
        if (value == null) {
            return;
        }
        int color = value.getColor();
        // The same colour goes to both the status and navigation bars here, and is set again on
        // the window's navigation bar below.
        StatusBarColor.changeStatusNavigBarColor(activity, color, color);

        // 渲染标题栏
        CSSView.wrap(titleAreaLyt, uniqueRule).render();

        Window window = activity.getWindow();
        window.setNavigationBarColor(color);
        applyStatusBarColor(color, window); // 动态设置状态栏字体颜色
    }

    private static void applyStatusBarColor(int actionBgColor, Window window) {
        // 设置statusbar颜色，并设置相应的字体颜色
        boolean black = !ColorUtils2.isDarkColor(actionBgColor);
        int flags;
        if (black) {
            // With this hint support, text colour is set through setStatusBarTextColor, with 1 for
            // light backgrounds and 0 for dark ones; below Android O the light case changes
            // nothing.
            if (StatusBarColor.isNewHwHint()) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    return;
                }
                flags = 1;
                StatusBarColor.setStatusBarTextColor(window, flags);
                return;
            }
            // Without that support the status bar colour itself is set, to Color.BLACK for light
            // backgrounds and Color.WHITE for dark ones.
            flags = Color.BLACK;
        } else {
            if (StatusBarColor.isNewHwHint()) {
                flags = 0;
                StatusBarColor.setStatusBarTextColor(window, flags);
                return;
            }
            flags = Color.WHITE;
        }
        window.setStatusBarColor(flags);
    }

}
