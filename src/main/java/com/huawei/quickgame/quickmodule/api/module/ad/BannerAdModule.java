/*
 * Places an ads-SDK BannerView over an activity's window at a position and size read from a style
 * object, and reports the outcome to script callbacks. A show request passes trial-mode, context
 * and frequency-block checks and reports the request. initBannerView then builds a fresh view: it
 * parses width and height, sets start and top margins, adds the view to the window's decor view
 * and attaches a listener that forwards load, failure, close and click events. Missing or
 * unreadable sizes and positions fall to the Integer.MAX_VALUE marker from getParamInt and end the
 * request with error 202. The bannerView and decorView fields are shared by show, hide and
 * destroy.
 */
package com.huawei.quickgame.quickmodule.api.module.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout.LayoutParams;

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
import com.huawei.quickgame.quickmodule.utils.GameBiReportUtil;

import java.util.Collection;

public class BannerAdModule extends AbstractAdvertisement {

    private static final String TAG = "BannerAdModule";

    private static final String WIDTH = "width";

    private static final String HEIGHT = "height";

    private static final String TOP = "top";

    private static final String LEFT = "left";

    private static final String REAL_HEIGHT = "realHeight";

    private static final String REAL_WIDTH = "realWidth";

    private static final String STYLE = "style";

    private static final String AD_INTERVALS = "adIntervals";

    /**
     * Replaced on each initBannerView that reaches view creation; stays null until the first one
     * does.
     */
    private BannerView bannerView = null;

    /**
     * Root view of the activity window the banner is added to; set by initBannerView and needed
     * together with bannerView to detach the banner.
     */
    private ViewGroup decorView = null;

    private LayoutParams layoutParams;

    private String adUnitId;

    /**
     * Options passed at construction; only the style object and the adIntervals value are read
     * from it.
     */
    private JSONObject params;

    /**
     * Read once from params in the constructor; parseStyle later writes realWidth and realHeight
     * into this same object, so later reads through getStyle see those keys once a banner view
     * exists.
     */
    @JSField(alias = "style", readonly = true, uiThread = false)
    public JSONObject style;

    /**
     * ad loaded successfully time
     */
    private long mAdLoadedTime;

    /**
     * basic construction
     *
     * @param adUnitId
     * @param params
     */
    public BannerAdModule(String adUnitId, JSONObject params) {
        this.adUnitId = adUnitId;
        this.params = params;

        // If params is null or reading style throws, the exception is logged and style stays null;
        // initBannerView then fails at parseSize and reports error 202.
        try {
            if (params.containsKey(STYLE)) {
                this.style = params.getJSONObject(STYLE);
            }
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "BannerAdModule Exception: " + e.getMessage());
        }

        setRequestAdSource();
    }

    /**
     * Sends one errCode/errMsg object to every registered error callback with invoke, unlike the
     * close callbacks below, which use invokeAndKeepAlive.
     */
    private void callBannerError(String errorMsg, int errorCode) {
        Collection<JSCallback> list = onErrorMap.values();
        for (JSCallback callback : list) {
            JSONObject data = new JSONObject();
            data.put("errCode", errorCode);
            data.put("errMsg", errorMsg);
            callback.invoke(data);
        }
    }

    /**
     * A null callback gets no reply; otherwise method is "success" only when a banner view existed
     * to hide.
     */
    private void callbackHide(JSCallback callback, boolean isSuccess) {
        if (callback == null) {
            return;
        }
        JSONObject data = new JSONObject();
        data.put("method", isSuccess ? "success" : "fail");
        callback.invoke(data);
    }

    private void callbackOnCloseBanner(JSONObject data) {
        Collection<JSCallback> list = onCloseMap.values();
        for (JSCallback callback : list) {
            callback.invokeAndKeepAlive(data);
        }
    }

    /**
     * destroy Banner by HMS Ads SDK
     */
    private void destroyBanner() {
        FastLogUtils.d(TAG, "destroyBanner");
        // Both fields must be set to detach the view, but the unregister below runs even when no
        // banner was ever created.
        if (decorView != null && bannerView != null) {
            FastLogUtils.d(TAG, "destroyBanner: removeView");
            bannerView.destroy();
            decorView.removeView(bannerView);
        }
        AdModuleManager.getInstance().removeModule(adUnitId);
    }

    /**
     * Integer.MAX_VALUE is the "no usable value" marker, returned when the key is absent or empty
     * or when reading throws, including for a null json. Example: {"width":"","height":50} gives
     * MAX_VALUE for width and 50 for height. A real value equal to Integer.MAX_VALUE cannot be
     * told apart from the marker.
     */
    private int getParamInt(JSONObject json, String paramStr) {
        int param = Integer.MAX_VALUE;
        try {
            if (TextUtils.isEmpty(json.getString(paramStr))) {
                return param;
            } else {
                param = json.getIntValue(paramStr);
                return param;
            }
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "isInvalidParam Exception: " + e.getMessage());
        }

        return param;
    }

    /**
     * init Banner View
     *
     * @param context
     * @param adUnitId
     * @param params
     */
    private void initBannerView(Context context, String adUnitId, JSONObject params, boolean
        isGame) {
        FastLogUtils.d(TAG, "initBannerView adUnitId:" + adUnitId + ",isGame:" + isGame);
        // Tears down the previous banner before building a new one, so repeated show calls do not
        // stack views on the window.
        if (bannerView != null && decorView != null) {
            if (bannerView.getParent() != null) {
                decorView.removeView(bannerView);
            }
            bannerView.destroy();
        }

        // Each failure path below sends a show failure and an errCode to the error callbacks, then
        // returns without creating a view.
        if (!(context instanceof Activity)) {
            FastLogUtils.eF(TAG, "initBannerView fail: get context fail");
            callbackShowFail();
            String errorMsg = "get context fail";
            callBannerError(errorMsg, 200);
            return;
        }

        // The size comes from the style field, not from the params argument, which here only
        // supplies adIntervals.
        BannerAdSize bannerAdSize = parseSize(style);
        if (bannerAdSize == null) {
            FastLogUtils.eF(TAG, "initBannerView fail: bannerAdSize null");
            callbackShowFail();
            String errorMsg = "width or height param error";
            callBannerError(errorMsg, 202);
            return;
        }

        FastLogUtils.d(TAG, "initBannerView bannerAdSize:" + bannerAdSize.getWidth() + "*" + bannerAdSize.getHeight());
        View window = ((Activity) context).getWindow().getDecorView();
        if (window instanceof ViewGroup) {
            decorView = (ViewGroup) window;
        } else {
            FastLogUtils.eF(TAG, "initBannerView fail: get decorView fail");
            callbackShowFail();
            String errorMsg = "get decorView fail";
            callBannerError(errorMsg, 200);
            return;
        }

        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // set AdLayoutParams
        boolean marginSuccess = setMarginSuccess(layoutParams, style, isGame, context);
        // The banner is positioned only by start and top margins inside the decor view; on failure
        // setMarginSuccess has already sent the callbacks.
        if (!marginSuccess) {
            return;
        }

        // A new view is built on every call, so the GONE check in showBannerAd sees this fresh
        // view.
        bannerView = new BannerView(context);

        try {
            // The value is passed to setBannerRefresh; a read failure is only logged and the
            // banner still loads without it.
            if (params.containsKey(AD_INTERVALS)) {
                bannerView.setBannerRefresh(params.getLongValue(AD_INTERVALS));
            }
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "initBannerView get adIntervals Exception " + e.getMessage());
        }

        bannerView.setAdId(adUnitId);
        bannerView.setBannerAdSize(bannerAdSize);
        // The view is attached before the listener is set; loading only starts when showBannerAd
        // calls loadAd.
        decorView.addView(bannerView, layoutParams);

        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                FastLogUtils.d(TAG, "banner onAdLoaded ");
                // Load success resolves the pending show and notifies load listeners.
                callbackShow();
                callbackOnLoad(null);

                // the time is used to report ad exposure duration.
                mAdLoadedTime = System.currentTimeMillis();
            }

            @Override
            public void onAdFailed(int errorCode) {
                super.onAdFailed(errorCode);
                FastLogUtils.iF(TAG, "banner onAdFailed errorCode =" + errorCode + " style =" + BannerAdModule.this.style);
                callbackShowFail();
                // Scripts receive the code after transformErrorCode; the BI report receives the
                // raw code and a flag that is true only when the code equals 3.
                callbackOnError(transformErrorCode(errorCode));

                // report AdError
                reportErrorToBI(errorCode, "BannerAd Failed To Load", mQASDKInstance, TAG,
                    3 == errorCode);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

                // callback to developer
                FastLogUtils.d(TAG, "banner onAdClosed ");
                callbackOnCloseBanner(null);
                // The close time is recorded first, so the isShouldBlockAd check right after
                // already counts this close; when it blocks, the banner is hidden, not destroyed.
                // The exposure reported next is close time minus load time, e.g. loaded at 10,000
                // ms and closed at 25,000 ms gives 15,000 ms.
                AdModuleManager.setAdClosedTime(
                    "1",
                    System.currentTimeMillis());

                if (AdModuleManager.isShouldBlockAd("1")) {
                    bannerView.setVisibility(View.GONE);
                }

                // report ad exposure duration
                GameBiReportUtil.reportAdExposureTimeOrClosed(context,
                    System.currentTimeMillis() -
                        mAdLoadedTime,
                    "1");
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                FastLogUtils.d(TAG, "banner onAdClicked");

                // report banner ad clicked behavior
                GameBiReportUtil.reportAdMaintain(context, "1420100501",
                    "1");
                // A click sends three reports: a maintenance event, the revenue channel for this
                // unit, and ad info.
                reportAdRevenueChannel(adUnitId, "1");

                GameBiReportUtil.reportAdInfo(context, "1");
            }
        });
    }

    /**
     * parse ad size
     *
     * @param style
     */
    private BannerAdSize parseSize(JSONObject style) {
        try {
            int width = getParamInt(style, WIDTH);
            int height = getParamInt(style, HEIGHT);
            // Both dimensions must be usable: width 360 and height 57 produce a 360 by 57
            // BannerAdSize, while a missing height returns null.
            if (width != Integer.MAX_VALUE && height != Integer.MAX_VALUE) {
                return new BannerAdSize(width, height);
            } else {
                FastLogUtils.iF(TAG, "parseSize width = " + width + "; height = " + height);
            }
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "parseSize Exception " + e.getMessage());
        }

        return null;
    }

    /**
     * query ui style
     */
    private JSONObject parseStyle(JSONObject style) {
        try {
            // Without the style, the SDK instance or a banner view, the style is returned as it
            // is, with no pixel sizes added.
            if (style == null || mQASDKInstance == null || bannerView == null) {
                if (style == null) {
                    FastLogUtils.eF(TAG, "parse style error: style is null");
                }

                if (mQASDKInstance == null) {
                    FastLogUtils.eF(TAG, "parse style error: mQASDKInstance is null");
                }

                if (bannerView == null) {
                    FastLogUtils.eF(TAG, "parse style error: bannerView is null");
                }
                return style;
            }

            BannerAdSize bannerAdSize = bannerView.getBannerAdSize();
            if (bannerAdSize == null) {
                FastLogUtils.eF(TAG, "parse style bannerAdSize is null");
                return style;
            }

            // Writes the banner's pixel width and height, as the SDK converts them for the
            // instance's context, into the shared style object.
            style.put(REAL_WIDTH, bannerAdSize.getWidthPx(mQASDKInstance.getContext()));
            style.put(REAL_HEIGHT, bannerAdSize.getHeightPx(mQASDKInstance.getContext()));
            return style;
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "parseStyle exception " + e.getMessage());
        }

        return style;
    }

    /**
     * set ad location
     *
     * @param layoutParams
     * @param style
     * @param isGame
     * @param context
     */
    private boolean setMarginSuccess(LayoutParams layoutParams, JSONObject style,
        boolean isGame, Context context) {
        try {
            int left = getParamInt(style, LEFT);
            int top = getParamInt(style, TOP);
            // Either coordinate missing fails the show and sends error 202 to the error callbacks.
            if (left == Integer.MAX_VALUE || top == Integer.MAX_VALUE) {
                FastLogUtils.eF(TAG, "setMarginSuccess fail: left = " + left + ",top = " + top);
                callbackShowFail();
                String errorMsg = "left or top param error";
                callBannerError(errorMsg, 202);
                return false;
            }

            FastLogUtils.d(TAG, "setMarginSuccess isGame = " + isGame);
            // Game mode example: left 20 at density 2.75 gives Math.round(55.0) = 55 px of start
            // margin.
            if (isGame) {
                // game engine coordinates are scaled by the screen density
                layoutParams.setMarginStart(Math.round(left * QAViewUtils
                    .getScreenDensity(context)));
                layoutParams.topMargin = Math.round(top * QAViewUtils.getScreenDensity(context));
                return true;
            }

            // App mode converts through QAViewUtils.getRealPxByWidth on the SDK instance instead
            // of the raw density.
            layoutParams.setMarginStart(Math.round(QAViewUtils.getRealPxByWidth(mQASDKInstance, left)));
            layoutParams.topMargin = Math.round(QAViewUtils.getRealPxByWidth(mQASDKInstance, top));
        } catch (Exception e) {
            // Any exception while converting fails the show the same way as missing coordinates,
            // with error 202.
            FastLogUtils.eF(TAG, "setMargin Exception " + e.getMessage());
            callbackShowFail();
            String errorMsg = "setMargin Exception ";
            callBannerError(errorMsg, 202);
            return false;
        }

        return true;
    }

    /**
     * Checks run in order: trial mode, context, frequency block, then the request report, so a
     * blocked request is reported with its own event code and is not counted as a request.
     */
    private void showBannerAd(boolean isGame) {
        // trial mode
        if (AdModuleManager.isADInTrialMode()) {
            FastLogUtils.wF(TAG, "trial mode not show banner ad");
            callbackShowFail();
            callbackOnError(1004);
            return;
        }

        if (mQASDKInstance == null || mQASDKInstance.getContext() == null) {
            FastLogUtils.eF(TAG, "showBannerAd fail: mQASDKInstance null");
            callbackShowFail();
            String errorMsg = "context is null";
            callBannerError(errorMsg, 200);
            return;
        }

        Context context = mQASDKInstance.getContext();
        // latest ad frequency control
        if (AdModuleManager.isShouldBlockAd("1")) {
            callbackShowFail();
            callbackOnError(1004);
            FastLogUtils.w(TAG, "banner ad intercept.");
            GameBiReportUtil.reportAdMaintain(context, "1420100201",
                "1");
            return;
        }

        // report ad request behavior:  for request
        GameBiReportUtil.reportAdMaintain(context, "1420100101",
            "1");

        // get personalized Ad info and QA package info
        if (!updatePersonalizedAdAndPackageInfo()) {
            // This path returns without a show-fail callback, unlike the earlier checks.
            FastLogUtils.wF(TAG, "showBannerAd fail: quick app package info is null.");
            return;
        }

        initBannerView(context, adUnitId, params, isGame);

        // A view left GONE is only made visible again; any other view starts a fresh load with a
        // default AdParam.
        if (bannerView != null) {
            if (bannerView.getVisibility() == View.GONE) {
                bannerView.setVisibility(View.VISIBLE);
            } else {
                AdParam adParam = new AdParam.Builder().build();
                bannerView.loadAd(adParam);
            }
        } else {
            FastLogUtils.iF(TAG, "show bannerAd but bannerView is null .");
        }
    }

    /**
     * release all resource
     */
    @Override
    @JSMethod
    public void destroy() {
        // Shared with onActivityDestroy, so either path detaches the banner and unregisters the
        // module.
        destroyBanner();
    }

    /**
     * Returns the style with realWidth and realHeight added when a banner view exists.
     */
    public JSONObject getStyle() {
        return parseStyle(style);
    }

    /**
     * hide Banner ad information
     */
    @JSMethod
    public void hide(JSCallback callback) {
        // Only visibility changes; the view stays attached, and success is reported whenever a
        // view object exists.
        boolean isSuccess = false;
        if (bannerView != null) {
            isSuccess = true;
            bannerView.setVisibility(View.GONE);
        }
        callbackHide(callback, isSuccess);
    }

    /**
     * api is not support now
     */
    @JSMethod
    public void offResize(JSCallback callback) {
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        destroyBanner();
    }

    /**
     * api is not support now
     */
    @JSMethod
    public void onResize(JSCallback callback) {
    }

    /**
     * show Banner ad information
     *
     * @param callback
     */
    @Override
    @JSMethod
    public void show(JSCallback callback) {
        // The callback goes to the superclass before the request; app mode converts margins with
        // getRealPxByWidth.
        super.show(callback);
        showBannerAd(false);
    }

    /**
     * show Banner ad information
     */
    public void showGameBanner() {
        // Game mode scales left and top by screen density instead.
        showBannerAd(true);
    }
}
