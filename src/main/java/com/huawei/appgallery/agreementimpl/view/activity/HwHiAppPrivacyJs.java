/*
 * Exposes methods that page JavaScript can call when this object is added to a WebView. Each call
 * asks JsInterfaceFactory for a fresh ThemeProvider. When one is returned, the provider answers.
 * Otherwise the call falls back to PrivacyHelper or to the flag given at construction.
 */
package com.huawei.appgallery.agreementimpl.view.activity;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.tortetia.litegames.JsInterfaceFactory;
import com.tortetia.litegames.PrivacyHelper;
import com.tortetia.litegames.ThemeProvider;

public class HwHiAppPrivacyJs {


    private static final String TAG = "HwHiAppPrivacyJs";

    public static final String JS_AGRATTR_NAME = "agrattr";
    public static final String JS_CHECK_MORE_NAME = "checkMore";

    private Context mContext;
    private boolean needDisplayShowMore = false;

    /**
     * The needDisplay flag is kept only as a fallback: needDisplay() returns it solely when no
     * ThemeProvider is available.
     */
    public HwHiAppPrivacyJs(Context context, boolean needDisplay) {
        mContext = context;
        needDisplayShowMore = needDisplay;
    }

    /**
     * With a provider, this applies the theme to the stored context; only without one does it open
     * the read-more page.
     */
    @JavascriptInterface
    public void agreementCheckMore() {
        //进入查看更多
        ThemeProvider themeProvider = JsInterfaceFactory.createJsInterface();
        if (themeProvider != null) {
            themeProvider.applyTheme(mContext);
        } else {
            PrivacyHelper.openReadMore(mContext);
        }
    }

    /**
     * The mode string comes from the provider when one exists, else from PrivacyHelper.
     */
    @JavascriptInterface
    public String getBackgroundMode() {
        ThemeProvider themeProvider = JsInterfaceFactory.createJsInterface();
        if (themeProvider != null) {
            return themeProvider.getThemeMode();
        } else {
            return PrivacyHelper.getThemeMode();
        }
    }

    /**
     * The two branches return different kinds of value: the provider's theme name, or the phone
     * brand when there is no provider.
     */
    @JavascriptInterface
    public String getClientType() {
        ThemeProvider themeProvider = JsInterfaceFactory.createJsInterface();
        if (themeProvider != null) {
            return themeProvider.getThemeName();
        } else {
            return PrivacyHelper.getPhoneBrand();
        }
    }

    @JavascriptInterface
    public boolean needDisplay() {
        ThemeProvider themeProvider = JsInterfaceFactory.createJsInterface();
        if (themeProvider != null) {
            return themeProvider.isThemeEnabled();
        } else {
            return needDisplayShowMore;
        }
    }

}
