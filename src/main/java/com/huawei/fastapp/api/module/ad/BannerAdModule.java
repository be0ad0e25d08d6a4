/*
 * Places a banner ad view over the current Activity's window and drives it from JavaScript. The
 * constructor keeps the ad unit id and params and pulls out the style object, whose left, top,
 * width and height values set the banner's position and size. show() and showGameBanner() both go
 * through showBannerAd, which rebuilds the BannerView through initBannerView, attaches it to the
 * window's decor view, and then reveals it or requests an ad; the two paths differ only in how
 * margins become pixels. SDK ad events are relayed to the callback maps inherited from
 * AbstractAdvertisement, and destroy or Activity teardown removes the view and drops the module
 * from AdModuleManager.
 */
package com.huawei.fastapp.api.module.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.quickapp.framework.annotation.JSField;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.utils.QAViewUtils;

public class BannerAdModule extends AbstractAdvertisement {
    /**
     * Exposed to JS as a read-only style field; filled from params in the constructor and read for
     * position and size each time the banner is built.
     */
    @JSField(alias = "style", readonly = true, uiThread = false)
    public JSONObject style;

    /**
     * bannerView and decorView are set in initBannerView, and both must be non-null for the view
     * to be removed.
     */
    private BannerView bannerView = null;
    private ViewGroup decorView = null;
    private FrameLayout.LayoutParams layoutParams;
    private static final String TAG = "BannerAdModule";
    private String adUnitId;
    private JSONObject params;


    private static final String LEFT = "left";
    private static final String TOP = "top";
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final String STYLE = "style";
    private static final String AD_INTERVALS = "adIntervals";
    private static final String REAL_WIDTH = "realWidth";
    private static final String REAL_HEIGHT = "realHeight";

    /**
     * Removes the module from AdModuleManager even when no view was created, so a later
     * createBannerAd with the same id registers a fresh factory.
     */
    private void destroyBanner() {
        if (decorView != null && bannerView != null) {
            bannerView.destroy();
            decorView.removeView(bannerView);
        }
        AdModuleManager.getInstance().removeModule(adUnitId);
    }

    /**
     * Each failure path reports through callbackShowFail and callBannerError, with code 200, or
     * 202 for a bad size or position, and returns without adding a new view.
     */
    private void initBannerView(String adUnitId, JSONObject params, boolean showBannerGroup) {
        if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            FastLogUtils.e(TAG, "mWXSDKInstance null");
            callbackShowFail();
            callBannerError("context is null", 200);
            return;
        }

        // An earlier banner is detached and destroyed first, so repeated show() calls keep at most
        // one banner on the decor view.
        if (bannerView != null && decorView != null) {
            if (bannerView.getParent() != null) {
                decorView.removeView(bannerView);
            }

            bannerView.destroy();
        }
        Context context = mWXSDKInstance.getContext();
        if (!(context instanceof Activity)) {
            callbackShowFail();
            callBannerError("get context fail", 200);
            return;
        }
        // Size is checked before the decor view is touched; for example a style with width 360 and
        // no height gives Integer.MAX_VALUE for height, so parseSize returns null and error 202 is
        // reported.
        BannerAdSize bannerAdSize = parseSize(style);
        if (bannerAdSize == null) {
            callbackShowFail();
            callBannerError("width or height param error", 202);
            return;
        }
        // Attaching to the window's decor view overlays the banner on the whole Activity rather
        // than on a page layout.
        Window window = ((Activity) context).getWindow();
        View content = window.getDecorView();
        if ((content instanceof ViewGroup)) {
            decorView = (ViewGroup) content;
        } else {
            callbackShowFail();
            callBannerError("get decorView fail", 200);
            return;
        }

        layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (!setMarginSuccess(layoutParams, style, showBannerGroup, context)) {
            return;
        }

        bannerView = new BannerView(context);
        try {
            // adIntervals is optional; a value that cannot be read as a long is logged and no
            // refresh interval is set.
            if (params.containsKey(AD_INTERVALS)) {
                bannerView.setBannerRefresh(params.getLongValue(AD_INTERVALS));
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "initBannerView get adIntervals Exception");
        }

        // Id and size are applied before the view is added; the ad itself is requested later, in
        // showBannerAd.
        bannerView.setAdId(adUnitId);
        bannerView.setBannerAdSize(bannerAdSize);
        decorView.addView(bannerView, layoutParams);

        // Failure reports show-fail plus a converted error code, load reports show success plus
        // onLoad, and close notifies every close listener.
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdFailed(int i) {
                super.onAdFailed(i);
                FastLogUtils.iF(TAG, "banner onAdFailed i =" + i + " style =" + style);
                callbackShowFail();
                callbackOnError(transformErrorCode(i));
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                FastLogUtils.d(TAG, "banner onAdLoaded ");
                callbackShow();
                callbackOnLoad(null);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                FastLogUtils.d(TAG, "banner onAdClosed ");
                callbackOnCloseBanner(null);
            }
        });

    }

    /**
     * Hide results are reported as {method: "success"} or {method: "fail"}, fail when no banner
     * view exists yet.
     */
    private void callbackHide(JSCallback jsCallback, boolean success) {
        if (jsCallback == null) {
            return;
        }
        JSONObject callbackJson = new JSONObject();
        if (success) {
            callbackJson.put("method", "success");
        } else {
            callbackJson.put("method", "fail");
        }
        jsCallback.invoke(callbackJson);
    }

    /**
     * Close listeners use invokeAndKeepAlive so they stay registered for later closes; error
     * listeners below are called with invoke instead.
     */
    private void callbackOnCloseBanner(JSONObject param) {
        for (JSCallback jsCallback : onCloseMap.values()) {
            jsCallback.invokeAndKeepAlive(param);
        }
    }

    /**
     * Builds a fresh {errCode, errMsg} object for each listener.
     */
    private void callBannerError(String errMsg, int errCode) {
        for (JSCallback jsCallback : onErrorMap.values()) {
            JSONObject object = new JSONObject();
            object.put("errCode", errCode);
            object.put("errMsg", errMsg);
            jsCallback.invoke(object);
        }
    }

    /**
     * Stops with only a warning when updatePersonalizedAdAndPackageInfo reports failure, so no
     * show callback fires in that case.
     */
    private void showBannerAd(boolean showBannerGroup) {
        if (!updatePersonalizedAdAndPackageInfo()) {
            FastLogUtils.w(TAG, "quick app package info is null.");
            return;
        }
        initBannerView(adUnitId, params, showBannerGroup);
        if (bannerView != null) {
            // A view left GONE by hide() is only made visible again; otherwise a new ad is
            // requested with a default AdParam.
            if (bannerView.getVisibility() == View.GONE) {
                bannerView.setVisibility(View.VISIBLE);
            } else {
                AdParam adParam = new AdParam.Builder().build();
                bannerView.loadAd(adParam);
            }

        }
    }

    @JSMethod
    public void onResize(JSCallback jsCallback) {
    }

    @JSMethod
    public void offResize(JSCallback jsCallback) {

    }

    @Override
    @JSMethod
    public void destroy() {
        destroyBanner();
    }

    @JSMethod
    public void hide(JSCallback jsCallback) {
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
            callbackHide(jsCallback, true);
        } else {
            callbackHide(jsCallback, false);
        }
    }

    @Override
    @JSMethod
    public void show(JSCallback jsCallback) {
        // The superclass call runs before the banner is built; show() converts margins with
        // getRealPxByWidth, while showGameBanner uses screen density.
        super.show(jsCallback);
        showBannerAd(false);
    }

    public void showGameBanner() {
        showBannerAd(true);
    }

    /**
     * Returns the style object itself, after writing the banner's current pixel size into it as
     * realWidth and realHeight when a banner view exists.
     */
    public JSONObject getStyle() {
        return parseStyle(style);
    }

    /**
     * A missing or unreadable style leaves style null, which later makes parseSize fail with error
     * 202.
     */
    public BannerAdModule(String adUnitId, JSONObject params) {
        this.adUnitId = adUnitId;
        this.params = params;
        try {
            if (params.containsKey(STYLE)) {
                this.style = params.getJSONObject(STYLE);
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "BannerAdModule Exception");
        }
    }

    /**
     * Activity teardown destroys the banner and unregisters the module, the same as an explicit
     * destroy().
     */
    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        destroyBanner();
    }

    /**
     * Integer.MAX_VALUE marks a missing, empty or unparseable value, for example a null style or
     * "abc"; callers compare against it instead of using a default.
     */
    private int getParamInt(JSONObject style, String key) {
        try {
            String value = style.getString(key);
            if (TextUtils.isEmpty(value)) {
                return Integer.MAX_VALUE;
            }
            return style.getIntValue(key);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "isInvalidParam Exception");
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Sets margins only; width and height come from parseSize. With showBannerGroup, left 10 at
     * screen density 3.0 gives a start margin of Math.round(10 * 3.0) = 30 px; otherwise values go
     * through getRealPxByWidth for this instance. Returns false after reporting error 202 when
     * left or top is missing or conversion throws.
     */
    private boolean setMarginSuccess(FrameLayout.LayoutParams layoutParams, JSONObject style, boolean showBannerGroup, Context context) {
        try {
            int left = getParamInt(style, LEFT);
            int top = getParamInt(style, TOP);
            if (left != Integer.MAX_VALUE && top != Integer.MAX_VALUE) {
                if (showBannerGroup) {
                    layoutParams.setMarginStart(Math.round(left * QAViewUtils.getScreenDensity(context)));
                    layoutParams.topMargin = Math.round(top * QAViewUtils.getScreenDensity(context));
                } else {
                    layoutParams.setMarginStart(Math.round(QAViewUtils.getRealPxByWidth(mWXSDKInstance, left)));
                    layoutParams.topMargin = Math.round(QAViewUtils.getRealPxByWidth(mWXSDKInstance, top));
                }

                return true;
            } else {
                callbackShowFail();
                callBannerError("left or top param error", 202);
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "setMargin Exception");
            callbackShowFail();
            callBannerError("setMargin Exception ", 202);
            return false;
        }
        return false;
    }

    /**
     * Width and height go to BannerAdSize unscaled; if either is missing the result is null.
     */
    private BannerAdSize parseSize(JSONObject style) {
        try {
            int width = getParamInt(style, WIDTH);
            int height = getParamInt(style, HEIGHT);
            if (width != Integer.MAX_VALUE && height != Integer.MAX_VALUE) {
                return new BannerAdSize(width, height);
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "parseSize Exception");
        }
        return null;
    }

    /**
     * Changes and returns the same style object; realWidth and realHeight are pixel sizes from the
     * SDK for the instance's context, and a null style comes back as null.
     */
    private JSONObject parseStyle(JSONObject style) {
        try {
            if (style != null) {
                if (mWXSDKInstance != null && bannerView != null) {
                    BannerAdSize bannerAdSize = bannerView.getBannerAdSize();
                    if (bannerAdSize != null) {
                        style.put(REAL_WIDTH, bannerAdSize.getWidthPx(mWXSDKInstance.getContext()));
                        style.put(REAL_HEIGHT, bannerAdSize.getHeightPx(mWXSDKInstance.getContext()));
                    }
                }
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "parseStyle exception");
        }
        return style;
    }


}
