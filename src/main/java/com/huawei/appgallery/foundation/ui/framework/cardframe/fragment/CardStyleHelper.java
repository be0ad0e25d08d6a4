package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment;

import android.app.Activity;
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
import com.tortetia.litegames.StatusBarStyler;

public class CardStyleHelper {

    /**
     * Styles the page only when the layout is visible, pageStyle is not 1, and both the stylesheet text
     * and the selector are given. Any failed check leaves the window and layout untouched.
     */
    public static void applyStyle(int pageStyle, Activity activity, String css, String cssSelector,
                                  LinearLayout linearLayout) {
        CSSRule rule;
        CSSRule rule2;
        if (linearLayout == null) {
            return;
        }
        boolean isHidden = linearLayout.getVisibility() != View.VISIBLE;
        boolean z2 = pageStyle == 1;
        if (z2 || isHidden || css == null || cssSelector == null) {
            return;
        }
        CSSStyleSheet styleSheet = CSSStyleSheet.parse(css);
        // The ".body" rule is looked up inside the rule matched by cssSelector, so both rules must exist
        // before anything is rendered.
        if (styleSheet == null || (rule = new CSSSelector(cssSelector).getRule(styleSheet.getRootRule())) == null
                || (rule2 = new CSSSelector(".body").getRule(rule)) == null || activity == null) {
            return;
        } else {
            applyBackgroundColor(activity, linearLayout, rule, rule2);
        }
    }

    private static void applyBackgroundColor(Activity activity, LinearLayout linearLayout,
                                             CSSRule cSSRule, CSSRule cSSRule2) {
        // The window decor view gets the ".body" rule, and the layout gets the outer rule below.
        CSSView.wrap(activity.getWindow().getDecorView(), cSSRule2).render(false);
        CSSDeclaration styleDeclaration = cSSRule2.getStyleDeclaration();
        // A missing declaration or backgroundColor stops here, after the decor view has already
        // been rendered.
        if (styleDeclaration == null) {
            return;
        }
        CSSMonoColor cSSMonoColor = (CSSMonoColor) styleDeclaration
                .getPropertyValue("backgroundColor");
        if (cSSMonoColor == null) {
            return;
        }
        int color = cSSMonoColor.getColor();
        StatusBarStyler.setStatusAndNavColor(activity, color, color);
        CSSView.wrap(linearLayout, cSSRule).render();
        Window window = activity.getWindow();
        window.setNavigationBarColor(color);
        setStatusBarTone(color, window);
    }

    // Uses the status bar icon mode where supported, otherwise falls back to a black or white status bar.
    private static void setStatusBarTone(int color, Window window) {
        if (!ColorUtils2.isDarkColor(color)) {
            if (StatusBarStyler.isStatusBarStyleSupported()) {
                // For a light color where icon mode is supported but the API level is below 26,
                // the status bar is left unchanged.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    return;
                }
                StatusBarStyler.setLightStatusBar(window, StatusBarStyler.LIGHT_STATUS_BAR_STYLE);
                return;
            }
            window.setStatusBarColor(-1);
            return;
        }
        if (StatusBarStyler.isStatusBarStyleSupported()) {
            StatusBarStyler.setLightStatusBar(window, StatusBarStyler.DARK_STATUS_BAR_STYLE);
        } else {
            window.setStatusBarColor(-16777216);
        }
    }
}
