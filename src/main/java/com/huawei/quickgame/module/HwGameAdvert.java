/*
 * Bridges game ad requests from the native side to the ad modules of the "game.ad" module and
 * sends their results back through the JNI proxy. Most public methods take a JSON string, parse it
 * with fastjson, read "adUnitId", look the matching module up in one of five static maps, and
 * forward the call. The create methods ask GameModuleManager for a DynaTypeModuleFactory, build a
 * module, attach the SDK instance and store it under its adUnitId, so a create must come before
 * load, show, on/off or destroy for that unit. The nested callbacks carry the adUnitId back to the
 * proxy when a module fires an event. Failures are logged, and only some methods report them to
 * the native side.
 */
package com.huawei.quickgame.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.common.DynaTypeModuleFactory;
import com.huawei.quickgame.quickmodule.api.GameJsCallback;
import com.huawei.quickgame.quickmodule.api.GameModuleManager;
import com.huawei.quickgame.quickmodule.api.JNI;
import com.huawei.quickgame.quickmodule.api.module.ad.BannerAdModule;
import com.huawei.quickgame.quickmodule.api.module.ad.BaseNativeAdModule;
import com.huawei.quickgame.quickmodule.api.module.ad.InterstitialAdModule;
import com.huawei.quickgame.quickmodule.api.module.ad.RewardedVideoAdModule;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes game ad calls to the ad modules and reports results through the JNI proxy.
 *
 */
public class HwGameAdvert {
    /**
     * Native ad modules keyed by adUnitId. Because the map is static, every HwGameAdvert instance
     * shares it. createNativeAd fills it, destroyNativeAd empties an entry, and all native load,
     * event, download and report methods read from it. A request without "adUnitId" yields a null
     * key, which a HashMap accepts, so such calls all land on the same null entry.
     */
    private static Map<String, BaseNativeAdModule> nativeAdModuleMap = new HashMap<>();
    /**
     * Latest rewarded video module built for each adUnitId, whether or not it was created as
     * multiton. It is the map that load, show, on/off and the per-ad setters use. Each
     * createRewardedVideoAd replaces the previous entry for the same unit without destroying it.
     */
    private static Map<String, RewardedVideoAdModule> rewardedVideoAdModuleMap = new HashMap<>();
    /**
     * Holds only rewarded video modules created with "multiton" false or absent, one per adUnitId.
     * A later non-multiton create for the same unit copies state from the entry found here before
     * replacing it. destroyRewardedVideo removes the entry so no later module copies from a
     * destroyed one.
     */
    private static Map<String, RewardedVideoAdModule> globalRewardedVideoAdModuleMap = new HashMap<>();
    /**
     * Banner modules keyed by adUnitId. createBannerAd keeps an existing entry when the factory
     * reports the instance already exists, otherwise it puts a new one here. destroyBannerAd
     * removes the entry.
     */
    private static Map<String, BannerAdModule> bannerAdModuleMap = new HashMap<>();
    /**
     * Interstitial modules keyed by adUnitId, with the same reuse-or-replace rule on create as the
     * banner map and removal on destroy.
     */
    private static Map<String, InterstitialAdModule> interstitialAdMap = new HashMap<>();
    private static final String TAG = "HwGameAdvert";
    /**
     * JSON key read from the request in every method that takes the unit id from the JSON body.
     * The download, report and per-ad setter methods receive the unit id as a separate argument
     * instead.
     */
    private static final String AD_UNIT_ID = "adUnitId";

    /**
     * Turns a module status code into the result string sent to the proxy. The success test
     * compares against the enum ordinal of SUCCESS_CODE, while the parameter-error test compares
     * against PARAMETER_ERROR's own error value. Any other code becomes a failure that carries the
     * caller's message. For example, createNativeAd passes FAILED_CODE's value with "call
     * createNativeAd failed ! ", which reaches the last branch unless that value matches one of
     * the first two.
     */
    private String creatCallbackResult(int success, String errorStr) {
        // Success result: named "success" with the code as its single argument. The
        // parameter-error branch ignores errorStr and always sends the fixed "param is error."
        // text.
        if (success == ErrorCode.SUCCESS_CODE.ordinal()) {
            return GameJsCallback.result("success", new Object[] {success});
        } else if (success == ErrorCode.PARAMETER_ERROR.getErrorCodeValue()) {
            return GameJsCallback.fail("param is error.", success);
        } else {
            return GameJsCallback.fail(errorStr, success);
        }
    }

    /**
     * Parses the request text into a fastjson JSONObject. Any exception thrown during parsing,
     * such as one from malformed text, is swallowed and null is returned. Every caller treats null
     * as a bad request, logs it and returns early, so callers never see a parse exception.
     */
    private JSONObject getJsonObject(String params) {
        JSONObject jsonObj;
        try {
            jsonObj = JSON.parseObject(params);
        } catch (Exception e) {
            return null;
        }
        return jsonObj;
    }

    /**
     * Hides the banner registered for the request's adUnitId, for example {"adUnitId":"u1"}. An
     * unknown unit is skipped without any log, unlike the sibling methods, and nothing is reported
     * back to the native side.
     */
    public void hideBannerAd(String params) {
        try {
            FastLogUtils.d(TAG, "hideBannerAd begin params : " + params);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "hideBannerAd begin params error: object is not JSONObject");
                return;
            }
            String adUnitId = jsonObj.getString(AD_UNIT_ID);
            BannerAdModule bannerAdModule = bannerAdModuleMap.get(adUnitId);
            if (bannerAdModule != null) {
                // The callback argument is null, so the hide result is not routed back through the
                // proxy from here.
                bannerAdModule.hide(null);
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "hideBannerAd call onLoad Exception. ");
        }
    }

    /**
     * Hides the download button on a native ad and reports the module's status code through
     * hideDownloadButtonNativeAdComplete together with the adUnitId. When the unit has no module,
     * the failure is only logged and no completion is sent.
     */
    public void hideDownloadButtonNativeAd(String params) {
        try {
            FastLogUtils.d(TAG, "hideDownloadButtonNativeAd begin params : " + params);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "hideDownloadButtonNativeAd begin params error: object is not JSONObject");
                return;
            }
            String adUnitId = jsonObj.getString(AD_UNIT_ID);
            BaseNativeAdModule nativeAdModule = nativeAdModuleMap.get(adUnitId);
            if (nativeAdModule != null) {
                // The module selects the ad by the request's "adId". A missing key gives null, and
                // the module decides what that means. The returned int must use the same code
                // values that creatCallbackResult tests.
                int errCode = nativeAdModule.hideDownloadButtonNativeAd(jsonObj.getString("adId"));
                // The status code becomes either a success or a failure string, and the adUnitId
                // travels as a second argument so the native side can match the reply to its
                // request.
                JNI.getProxy().hideDownloadButtonNativeAdComplete(
                        creatCallbackResult(errCode, "showDownloadButtonNativeAd faild"), adUnitId);
            } else {
                FastLogUtils.e(TAG, "hideDownloadButtonNativeAd call onLoad failed ! ");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "hideDownloadButtonNativeAd call onLoad Exception. ");
        }
    }

    /**
     * Starts loading the interstitial for the given adUnitId. The load outcome does not come back
     * from this call. It arrives only through a callback registered earlier with
     * onLoadInterstitialAd or onErrorInterstitialAd.
     */
    public void loadInterstitialAd(String params) {
        try {
            FastLogUtils.d(TAG, "loadInterstitialAd begin params : " + params);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "loadInterstitialAd begin params error: object is not JSONObject");
                return;
            }
            String adUnitId = jsonObj.getString(AD_UNIT_ID);
            InterstitialAdModule interstitialAdModule = interstitialAdMap.get(adUnitId);
            if (interstitialAdModule != null) {
                interstitialAdModule.load(null);
            } else {
                FastLogUtils.e(TAG, "loadInterstitialAd call load failed ! ");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "loadInterstitialAd call load Exception. ");
        }
    }

    /**
     * Starts loading a native ad. As with the other loads, any result reaches the native side only
     * through the listeners registered with onLoadNativeAd or onErrorNativeAd for the same unit.
     */
    public void loadNativeAd(String params) {
        try {
            FastLogUtils.d(TAG, "loadNativeAd begin params : " + params);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "loadNativeAd begin params error: object is not JSONObject");
                return;
            }
            String adUnitId = jsonObj.getString(AD_UNIT_ID);
            BaseNativeAdModule nativeAdModule = nativeAdModuleMap.get(adUnitId);
            if (nativeAdModule != null) {
                nativeAdModule.load(null);
            } else {
                FastLogUtils.e(TAG, "loadNativeAd call loadNativeAd failed ! ");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "loadNativeAd call loadNativeAd Exception. ");
        }
    }

    /**
     * Starts loading a rewarded video for the unit currently held in rewardedVideoAdModuleMap,
     * which is the most recently created module for that id.
     */
    public void loadRewardedVideoAd(String params) {
        try {
            FastLogUtils.d(TAG, "loadRewardedVideoAd begin params : " + params);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "loadRewardedVideoAd begin params error: object is not JSONObject");
                return;
            }
            String adUnitId = jsonObj.getString(AD_UNIT_ID);
            RewardedVideoAdModule rewardedVideoAdModule = rewardedVideoAdModuleMap.get(adUnitId);
            if (rewardedVideoAdModule != null) {
                rewardedVideoAdModule.load(null);
            } else {
                FastLogUtils.e(TAG, "loadRewardedVideoAd call load failed ! ");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "loadRewardedVideoAd call load Exception. ");
        }
    }

    /**
     * Unregisters error listeners on the banner module. Passing null names no particular callback,
     * so which listeners are dropped is up to the module.
     */
    public void offErrorBannerAd(String params) {
        try {
            FastLogUtils.d(TAG, "offErrorBannerAd begin params : " + params);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "offErrorBannerAd begin params error: object is not JSONObject");
                return;
            }
            String adUnitId = jsonObj.getString(AD_UNIT_ID);
            BannerAdModule bannerAdModule = bannerAdModuleMap.get(adUnitId);
            if (bannerAdModule != null) {
                bannerAdModule.offError(null);
            } else {
                FastLogUtils.e(TAG, "offErrorBannerAd call offError failed ! ");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "offErrorBannerAd call offError Exception. ");
        }
    }

    /**
     * Native counterpart of offErrorBannerAd. It looks the unit up in the native map and passes
     * null to the module's offError.
     */
    public void offErrorNativeAd(String params) {
        try {
            FastLogUtils.d(TAG, "offErrorNativeAd begin params : " + params);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "offErrorNativeAd begin params error: object is not JSONObject");
                return;
            }
            String adUnitId = jsonObj.getString(AD_UNIT_ID);
            BaseNativeAdModule nativeAdModule = nativeAdModuleMap.get(adUnitId);
            if (nativeAdModule != null) {
                nativeAdModule.offError(null);
            } else {
                FastLogUtils.e(TAG, "offErrorNativeAd call offError failed ! ");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "offErrorNativeAd call offError Exception. ");
        }
    }

    /**
     * Unregisters the load listener on a banner module, passing null as the callback argument,
     * which mirrors the way onLoadBannerAd registers it.
     */
    public void offLoadBannerAd(String params) {
        try {
            FastLogUtils.d(TAG, "offLoadBannerAd begin params : " + params);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "offLoadBannerAd begin params error: object is not JSONObject");
                return;
            }
            String adUnitId = jsonObj.getString(AD_UNIT_ID);
            BannerAdModule bannerAdModule = bannerAdModuleMap.get(adUnitId);
            if (bannerAdModule != null) {
                bannerAdModule.offLoad(null);
            } else {
                FastLogUtils.e(TAG, "offLoadBannerAd call offLoad failed ! ");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "offLoadBannerAd call offLoad Exception. ");
        }
    }

    /**
     * Unregisters the native ad load listener that was set up with onLoadNativeAd for this unit.
     */
    public void offLoadNativeAd(String params) {
        try {
            FastLogUtils.d(TAG, "offLoadNativeAd begin params : " + params);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "offLoadNativeAd begin params error: object is not JSONObject");
                return;
            }
            String adUnitId = jsonObj.getString(AD_UNIT_ID);
            BaseNativeAdModule nativeAdModule = nativeAdModuleMap.get(adUnitId);
            if (nativeAdModule != null) {
                nativeAdModule.offLoad(null);
            } else {
                FastLogUtils.e(TAG, "offLoadNativeAd call offLoad failed ! ");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "offLoadNativeAd call offLoad Exception. ");
        }
    }

    /**
     * Unregisters rewarded video error listeners. The lookup uses rewardedVideoAdModuleMap, so it
     * reaches only the latest module created for the adUnitId, not older ones that were replaced.
     */
    public void offErrorRewardedVideoAd(String params) {
        try {
            FastLogUtils.d(TAG, "offErrorRewardedVideoAd begin params : " + params);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "offErrorRewardedVideoAd begin params error: object is not JSONObject");
                return;
            }
            String adUnitId = jsonObj.getString(AD_UNIT_ID);
            RewardedVideoAdModule nativeAdModule = rewardedVideoAdModuleMap.get(adUnitId);
            if (nativeAdModule != null) {
                nativeAdModule.offError(null);
            } else {
                FastLogUtils.e(TAG, "offErrorRewardedVideoAd call offError failed ! ");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "offErrorRewardedVideoAd call offError Exception. ");
        }
    }

    /**
     * Unregisters rewarded video load listeners on the latest module for the unit, again by
     * passing null.
     */
    public void offLoadRewardedVideoAd(String params) {
        try {
            FastLogUtils.d(TAG, "offLoadRewardedVideoAd begin params : " + params);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "offLoadRewardedVideoAd begin params error: object is not JSONObject");
                return;
            }
            String adUnitId = jsonObj.getString(AD_UNIT_ID);
            RewardedVideoAdModule nativeAdModule = rewardedVideoAdModuleMap.get(adUnitId);
            if (nativeAdModule != null) {
                nativeAdModule.offLoad(null);
            } else {
                FastLogUtils.e(TAG, "offLoadRewardedVideoAd call offLoad failed ! ");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "offLoadRewardedVideoAd call offLoad Exception. ");
        }
    }

    /**
     * Unregisters the status-change listener on a native ad module, the reverse of
     * onStatusChangedNativeAd.
     */
    public void offStatusChangedNativeAd(String params) {
        try {
            FastLogUtils.d(TAG, "offStatusChangedNativeAd begin params : " + params);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "offStatusChangedNativeAd begin params error: object is not JSONObject");
                return;
            }

            String adUnitId = jsonObj.getString(AD_UNIT_ID);
            BaseNativeAdModule nativeAdModule = nativeAdModuleMap.get(adUnitId);
            if (nativeAdModule != null) {
                nativeAdModule.offStatusChanged(null);
            } else {
                FastLogUtils.e(TAG, "offStatusChangedNativeAd call failed !");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call offStatusChangedNativeAd Exception. ");
        }
    }

    /**
     * Unregisters the download-progress listener on a native ad module, the reverse of
     * onDownloadProgressNativeAd.
     */
    public void offDownloadProgressNativeAd(String params) {
        try {
            FastLogUtils.d(TAG, "offDownloadProgressNativeAd begin params : " + params);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "offDownloadProgressNativeAd begin params error: object is not JSONObject");
                return;
            }

            String adUnitId = jsonObj.getString(AD_UNIT_ID);
            BaseNativeAdModule nativeAdModule = nativeAdModuleMap.get(adUnitId);
            if (nativeAdModule != null) {
                nativeAdModule.offDownloadProgress(null);
            } else {
                FastLogUtils.e(TAG, "offDownloadProgressNativeAd call failed !");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call offDownloadProgressNativeAd Exception. ");
        }
    }

    /**
     * Unregisters the banner close listener set up with onCloseBannerAd.
     */
    public void offCloseBannerAd(String params) {
        try {
            FastLogUtils.d(TAG, "offCloseBannerAd begin params : " + params);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "offCloseBannerAd begin params error: object is not JSONObject");
                return;
            }
            String adUnitId = jsonObj.getString(AD_UNIT_ID);
            BannerAdModule bannerAdModule = bannerAdModuleMap.get(adUnitId);
            if (bannerAdModule != null) {
                bannerAdModule.offClose(null);
            } else {
                FastLogUtils.e(TAG, "offCloseBannerAd call offClose failed ! ");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "offCloseBannerAd call offClose Exception. ");
        }
    }

    /**
     * Registers a click listener on the interstitial for this unit. A new callback object is built
     * on each call and bound to the adUnitId, so clicks are reported through
     * onClickInterstitialAdComplete with that id.
     */
    public void onClickInterstitialAd(String params) {
        try {
            FastLogUtils.d(TAG, "showInterstitialAd begin params : " + params);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "showInterstitialAd begin params error: object is not JSONObject");
                return;
            }
            String adUnitId = jsonObj.getString(AD_UNIT_ID);
            InterstitialAdModule interstitialAdModule = interstitialAdMap.get(adUnitId);
            if (interstitialAdModule != null) {
                // The adUnitId field belongs to GameJsCallback. It must be set before the callback
                // reaches the module, because invoke reads it when forwarding to the proxy.
                GameJsCallback callback = new GameInterstitialAdOnClickCallback();
                callback.adUnitId = adUnitId;
                interstitialAdModule.onClick(callback);
            } else {
                FastLogUtils.e(TAG, "showInterstitialAd call load failed ! ");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "showInterstitialAd call load Exception. ");
        }
    }

    /**
     * Registers a close listener on the interstitial. When the module fires it,
     * GameInterstitialAdOnCloseCallback reports onCloseInterstitialAdComplete for this adUnitId.
     */
    public void onCloseInterstitialAd(String params) {
        try {
            FastLogUtils.d(TAG, "showInterstitialAd begin params : " + params);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "showInterstitialAd begin params error: object is not JSONObject");
                return;
            }
            String adUnitId = jsonObj.getString(AD_UNIT_ID);
            InterstitialAdModule interstitialAdModule = interstitialAdMap.get(adUnitId);
            if (interstitialAdModule != null) {
                GameJsCallback callback = new GameInterstitialAdOnCloseCallback();
                callback.adUnitId = adUnitId;
                interstitialAdModule.onClose(callback);
            } else {
                FastLogUtils.e(TAG, "showInterstitialAd call load failed ! ");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "showInterstitialAd call load Exception. ");
        }
    }

    /**
     * Registers a close listener on the current rewarded video module for this unit. The callback
     * passes on only JSONObject results, in serialized form, so a close event carrying any other
     * payload is logged and dropped.
     */
    public void onCloseRewardedVideoAd(String params) {
        try {
            FastLogUtils.d(TAG, "onCloseRewardedVideoAd begin params : " + params);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "onCloseRewardedVideoAd begin params error: object is not JSONObject");
                return;
            }
            String adUnitId = jsonObj.getString(AD_UNIT_ID);
            RewardedVideoAdModule rewardedVideoAdModule = rewardedVideoAdModuleMap.get(adUnitId);
            if (rewardedVideoAdModule != null) {
                GameJsCallback callback = new GameRewardedVideoAdOnCloseCallback();
                callback.adUnitId = adUnitId;
                rewardedVideoAdModule.onClose(callback);
            } else {
                FastLogUtils.e(TAG, "onCloseRewardedVideoAd call onClose failed ! ");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "onCloseRewardedVideoAd call onClose Exception. ");
        }
    }

    /**
     * Unregisters rewarded video close listeners on the latest module for this unit, passing null.
     */
    public void offCloseRewardedVideoAd(String params) {
        try {
            FastLogUtils.d(TAG, "offCloseRewardedVideoAd begin params : " + params);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "offCloseRewardedVideoAd begin params error: object is not JSONObject");
                return;
            }
            String adUnitId = jsonObj.getString(AD_UNIT_ID);
            RewardedVideoAdModule rewardedVideoAdModule = rewardedVideoAdModuleMap.get(adUnitId);
            if (rewardedVideoAdModule != null) {
                rewardedVideoAdModule.offClose(null);
            } else {
                FastLogUtils.e(TAG, "offCloseRewardedVideoAd call offClose failed ! ");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "offCloseRewardedVideoAd call offClose Exception. ");
        }
    }

    /**
     * Unregisters the interstitial close listener for this unit.
     */
    public void offCloseInterstitialAd(String params) {
        try {
            FastLogUtils.d(TAG, "offCloseInterstitialAd begin params : " + params);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "offCloseInterstitialAd begin params error: object is not JSONObject");
                return;
            }
            String adUnitId = jsonObj.getString(AD_UNIT_ID);
            InterstitialAdModule interstitialAdModule = interstitialAdMap.get(adUnitId);
            if (interstitialAdModule != null) {
                interstitialAdModule.offClose(null);
            } else {
                FastLogUtils.e(TAG, "offCloseInterstitialAd call offLoad failed ! ");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "offCloseInterstitialAd call offLoad Exception. ");
        }
    }

    /**
     * Unregisters the interstitial click listener for this unit.
     */
    public void offClickInterstitialAd(String params) {
        try {
            FastLogUtils.d(TAG, "offClickInterstitialAd begin params : " + params);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "offClickInterstitialAd begin params error: object is not JSONObject");
                return;
            }
            String adUnitId = jsonObj.getString(AD_UNIT_ID);
            InterstitialAdModule interstitialAdModule = interstitialAdMap.get(adUnitId);
            if (interstitialAdModule != null) {
                interstitialAdModule.offClick(null);
            } else {
                FastLogUtils.e(TAG, "offClickInterstitialAd call offLoad failed ! ");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "offClickInterstitialAd call offLoad Exception. ");
        }
    }

    /**
     * Unregisters the interstitial error listener for this unit.
     */
    public void offErrorInterstitialAd(String params) {
        try {
            FastLogUtils.d(TAG, "offErrorInterstitialAd begin params : " + params);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "offErrorInterstitialAd begin params error: object is not JSONObject");
                return;
            }
            String adUnitId = jsonObj.getString(AD_UNIT_ID);
            InterstitialAdModule interstitialAdModule = interstitialAdMap.get(adUnitId);
            if (interstitialAdModule != null) {
                interstitialAdModule.offError(null);
            } else {
                FastLogUtils.e(TAG, "offErrorInterstitialAd call offLoad failed ! ");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "offErrorInterstitialAd call offLoad Exception. ");
        }
    }

    /**
     * Unregisters the interstitial load listener for this unit.
     */
    public void offLoadInterstitialAd(String params) {
        try {
            FastLogUtils.d(TAG, "offLoadInterstitialAd begin params : " + params);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "offLoadInterstitialAd begin params error: object is not JSONObject");
                return;
            }
            String adUnitId = jsonObj.getString(AD_UNIT_ID);
            InterstitialAdModule interstitialAdModule = interstitialAdMap.get(adUnitId);
            if (interstitialAdModule != null) {
                interstitialAdModule.offLoad(null);
            } else {
                FastLogUtils.e(TAG, "offLoadInterstitialAd call offLoad failed ! ");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "offLoadInterstitialAd call offLoad Exception. ");
        }
    }

    /**
     * Registers the interstitial load listener. Its callback reports only the adUnitId and ignores
     * whatever result the module supplies.
     */
    public void onLoadInterstitialAd(String params) {
        try {
            FastLogUtils.d(TAG, "showInterstitialAd begin params : " + params);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "showInterstitialAd begin params error: object is not JSONObject");
                return;
            }
            String adUnitId = jsonObj.getString(AD_UNIT_ID);
            InterstitialAdModule interstitialAdModule = interstitialAdMap.get(adUnitId);
            if (interstitialAdModule != null) {
                GameJsCallback callback = new GameInterstitialAdOnLoadCallback();
                callback.adUnitId = adUnitId;
                interstitialAdModule.onLoad(callback);
            } else {
                FastLogUtils.e(TAG, "showInterstitialAd call load failed ! ");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "showInterstitialAd call load Exception. ");
        }
    }

    /**
     * Registers the interstitial error listener. The callback forwards the error as a JSON string
     * together with the adUnitId.
     */
    public void onErrorInterstitialAd(String params) {
        try {
            FastLogUtils.d(TAG, "showInterstitialAd begin params : " + params);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "showInterstitialAd begin params error: object is not JSONObject");
                return;
            }
            String adUnitId = jsonObj.getString(AD_UNIT_ID);
            InterstitialAdModule interstitialAdModule = interstitialAdMap.get(adUnitId);
            if (interstitialAdModule != null) {
                GameJsCallback callback = new GameInterstitialAdOnErrorCallback();
                callback.adUnitId = adUnitId;
                interstitialAdModule.onError(callback);
            } else {
                FastLogUtils.e(TAG, "showInterstitialAd call load failed ! ");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "showInterstitialAd call load Exception. ");
        }
    }

    /**
     * Registers the banner close listener, with a callback that reports the adUnitId through
     * onCloseBannerAdComplete.
     */
    public void onCloseBannerAd(String params) {
        try {
            FastLogUtils.d(TAG, "onCloseBannerAd begin params : " + params);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "onCloseBannerAd begin params error: object is not JSONObject");
                return;
            }
            String adUnitId = jsonObj.getString(AD_UNIT_ID);
            BannerAdModule bannerAdModule = bannerAdModuleMap.get(adUnitId);
            if (bannerAdModule != null) {
                GameJsCallback callback = new GameBannerAdOnCloseCallback();
                callback.adUnitId = adUnitId;
                bannerAdModule.onClose(callback);
            } else {
                FastLogUtils.e(TAG, "onCloseBannerAd call onClose failed ! ");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "onCloseBannerAd call onClose Exception. ");
        }
    }

    /**
     * Destroys the banner for this unit and drops it from the map. The request must be JSON here,
     * unlike destroyRewardedVideo and destroyNativeAd, which take the bare id.
     */
    public void destroyBannerAd(String params) {
        try {
            FastLogUtils.d(TAG, "destroyBannerAd begin params : " + params);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "destroyBannerAd begin params error: object is not JSONObject");
                return;
            }
            String adUnitId = jsonObj.getString(AD_UNIT_ID);
            BannerAdModule bannerAdModule = bannerAdModuleMap.get(adUnitId);
            if (bannerAdModule != null) {
                // If destroy throws, control jumps to the catch block and the map entry stays in
                // place, so a later create for the same unit can still find it.
                bannerAdModule.destroy();
            } else {
                FastLogUtils.e(TAG, "destroyBannerAd call destroy failed ! ");
            }
            // The entry is removed even when no module was found. Removing a missing key is
            // harmless, and after this every banner call for the unit logs "failed" until it is
            // created again.
            bannerAdModuleMap.remove(adUnitId);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "destroyBannerAd call destroy Exception. ");
        }
    }

    /**
     * Registers the banner error listener. Errors reach the proxy as a JSON string through
     * onErrorBannerAdComplete.
     */
    public void onErrorBannerAd(String params) {
        try {
            FastLogUtils.d(TAG, "onErrorBannerAd begin params : " + params);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "onErrorBannerAd begin params error: object is not JSONObject");
                return;
            }
            String adUnitId = jsonObj.getString(AD_UNIT_ID);
            BannerAdModule bannerAdModule = bannerAdModuleMap.get(adUnitId);
            if (bannerAdModule != null) {
                GameJsCallback callback = new GameBannerOnErrorCallback();
                callback.adUnitId = adUnitId;
                bannerAdModule.onError(callback);
            } else {
                FastLogUtils.e(TAG, "onErrorNativeAd call onError failed ! ");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "onErrorNativeAd call onError Exception. ");
        }
    }

    /**
     * Registers the rewarded video error listener on the latest module for this unit.
     */
    public void onErrorRewardedVideoAd(String params) {
        try {
            FastLogUtils.d(TAG, "onErrorRewardedVideoAd begin params : " + params);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "onErrorRewardedVideoAd begin params error: object is not JSONObject");
                return;
            }
            String adUnitId = jsonObj.getString(AD_UNIT_ID);
            RewardedVideoAdModule nativeAdModule = rewardedVideoAdModuleMap.get(adUnitId);
            if (nativeAdModule != null) {
                GameJsCallback callback = new GameRewardedVideoAdOnErrorCallback();
                callback.adUnitId = adUnitId;
                nativeAdModule.onError(callback);
            } else {
                FastLogUtils.e(TAG, "onErrorRewardedVideoAd call onError failed ! ");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "onErrorRewardedVideoAd call onError Exception. ");
        }
    }

    /**
     * Registers the native ad error listener. Only JSONObject error payloads are forwarded to
     * onErrorNativeAdComplete.
     */
    public void onErrorNativeAd(String params) {
        try {
            FastLogUtils.d(TAG, "onErrorNativeAd begin params : " + params);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "onErrorNativeAd begin params error: object is not JSONObject");
                return;
            }
            String adUnitId = jsonObj.getString(AD_UNIT_ID);
            BaseNativeAdModule nativeAdModule = nativeAdModuleMap.get(adUnitId);
            if (nativeAdModule != null) {
                GameJsCallback callback = new GameNativeOnErrorCallback();
                callback.adUnitId = adUnitId;
                nativeAdModule.onError(callback);
            } else {
                FastLogUtils.e(TAG, "onErrorNativeAd call onError failed ! ");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "onErrorNativeAd call onError Exception. ");
        }
    }

    /**
     * Registers the banner load listener. The callback ignores the module's result and reports
     * only the adUnitId.
     */
    public void onLoadBannerAd(String params) {
        try {
            FastLogUtils.d(TAG, "onLoadBannerAd begin params : " + params);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "onLoadBannerAd begin params error: object is not JSONObject");
                return;
            }
            String adUnitId = jsonObj.getString(AD_UNIT_ID);
            BannerAdModule bannerAdModule = bannerAdModuleMap.get(adUnitId);
            if (bannerAdModule != null) {
                GameJsCallback callback = new GameBannerAdOnLoadCallback();
                callback.adUnitId = adUnitId;
                bannerAdModule.onLoad(callback);
            } else {
                FastLogUtils.e(TAG, "onLoadBannerAd call onLoad failed ! ");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "onLoadBannerAd call onLoad Exception. ");
        }
    }

    /**
     * Registers the native load listener. Unlike the banner and interstitial load callbacks, it
     * forwards the loaded result as a JSON string, and a non-JSONObject result is dropped with a
     * log.
     */
    public void onLoadNativeAd(String params) {
        try {
            FastLogUtils.d(TAG, "onLoadNativeAd begin params : " + params);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "onLoadNativeAd begin params error: object is not JSONObject");
                return;
            }
            String adUnitId = jsonObj.getString(AD_UNIT_ID);
            BaseNativeAdModule nativeAdModule = nativeAdModuleMap.get(adUnitId);
            if (nativeAdModule != null) {
                GameJsCallback callback = new GameNativeOnLoadCallback();
                callback.adUnitId = adUnitId;
                nativeAdModule.onLoad(callback);
            } else {
                FastLogUtils.e(TAG, "onLoadNativeAd call onLoad failed ! ");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "onLoadNativeAd call onLoad Exception. ");
        }
    }

    /**
     * Registers the rewarded video load listener. On a load, only the adUnitId is reported to
     * onLoadedRewardedVideoAdComplete.
     */
    public void onLoadRewardedVideoAd(String params) {
        try {
            FastLogUtils.d(TAG, "onLoadRewardedVideoAd begin params : " + params);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "loadRewardedVideoAd begin params error: object is not JSONObject");
                return;
            }
            String adUnitId = jsonObj.getString(AD_UNIT_ID);
            RewardedVideoAdModule nativeAdModule = rewardedVideoAdModuleMap.get(adUnitId);
            if (nativeAdModule != null) {
                GameJsCallback callback = new GameRewardedVideoAdOnLoadCallback();
                callback.adUnitId = adUnitId;
                nativeAdModule.onLoad(callback);
            } else {
                FastLogUtils.e(TAG, "onLoadRewardedVideoAd call onLoad failed ! ");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "onLoadRewardedVideoAd call onLoad Exception. ");
        }
    }

    /**
     * Registers the native status-change listener. Its callback handles both one-shot and
     * keep-alive invocations the same way, so each status change is forwarded.
     */
    public void onStatusChangedNativeAd(String params) {
        try {
            FastLogUtils.d(TAG, "onStatusChangedNativeAd begin params : " + params);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "onStatusChangedNativeAd begin params error: object is not JSONObject");
                return;
            }

            String adUnitId = jsonObj.getString(AD_UNIT_ID);
            BaseNativeAdModule nativeAdModule = nativeAdModuleMap.get(adUnitId);
            if (nativeAdModule != null) {
                GameJsCallback callback = new GameNativeOnStatusChangedCallback();
                callback.adUnitId = adUnitId;
                nativeAdModule.onStatusChanged(callback);
            } else {
                FastLogUtils.e(TAG, "onStatusChangedNativeAd call failed !");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call onStatusChangedNativeAd Exception. ");
        }
    }

    /**
     * Registers the native download-progress listener. Keep-alive invocations are forwarded too,
     * so repeated progress updates reach onDownloadProgressNativeAdComplete.
     */
    public void onDownloadProgressNativeAd(String params) {
        try {
            FastLogUtils.d(TAG, "onDownloadProgressNativeAd begin params : " + params);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "onDownloadProgressNativeAd begin params error: object is not JSONObject");
                return;
            }

            String adUnitId = jsonObj.getString(AD_UNIT_ID);
            BaseNativeAdModule nativeAdModule = nativeAdModuleMap.get(adUnitId);
            if (nativeAdModule != null) {
                GameJsCallback callback = new GameNativeOnDownloadProgressCallback();
                callback.adUnitId = adUnitId;
                nativeAdModule.onDownloadProgress(callback);
            } else {
                FastLogUtils.e(TAG, "onDownloadProgressNativeAd call failed !");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call onDownloadProgressNativeAd Exception. ");
        }
    }

    /**
     * Starts a download for a native ad. The unit id comes as its own argument, and the whole
     * parsed JSON goes to the module. It returns the module's code, or -1 when the JSON cannot be
     * parsed, the unit has no module, or an exception is thrown.
     */
    public int startDownloadNativeAd(String params, String adUnitId) {
        try {
            FastLogUtils.d(TAG, "startDownloadNativeAd begin params : " + params + ", adUnitId : " + adUnitId);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "startDownloadNativeAd begin params error: object is not JSONObject");
                return -1;
            }

            // The lookup uses the adUnitId argument, not a key inside the JSON, so a body such as
            // {"adId":"a1"} works without "adUnitId".
            BaseNativeAdModule nativeAdModule = nativeAdModuleMap.get(adUnitId);
            if (nativeAdModule != null) {
                return nativeAdModule.startDownload(jsonObj);
            } else {
                FastLogUtils.e(TAG, "call startDownloadNativeAd failed !");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call startDownloadNativeAd Exception. ");
        }
        return -1;
    }

    /**
     * Pauses a native ad download. There is no return value, so a bad request or a missing unit is
     * visible only in the log.
     */
    public void pauseDownloadNativeAd(String params, String adUnitId) {
        try {
            FastLogUtils.d(TAG, "pauseDownloadNativeAd begin params : " + params + ", adUnitId : " + adUnitId);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "pauseDownloadNativeAd begin params error: object is not JSONObject");
                return;
            }

            BaseNativeAdModule nativeAdModule = nativeAdModuleMap.get(adUnitId);
            if (nativeAdModule != null) {
                nativeAdModule.pauseDownload(jsonObj);
            } else {
                FastLogUtils.e(TAG, "call pauseDownloadNativeAd failed !");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call pauseDownloadNativeAd Exception. ");
        }
    }

    /**
     * Resumes a native ad download and returns the module's code, or -1 in the same three failure
     * cases as startDownloadNativeAd.
     */
    public int resumeDownloadNativeAd(String params, String adUnitId) {
        try {
            FastLogUtils.d(TAG, "resumeDownloadNativeAd begin params : " + params + ", adUnitId : " + adUnitId);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "resumeDownloadNativeAd begin params error: object is not JSONObject");
                return -1;
            }

            BaseNativeAdModule nativeAdModule = nativeAdModuleMap.get(adUnitId);
            if (nativeAdModule != null) {
                return nativeAdModule.resumeDownload(jsonObj);
            } else {
                FastLogUtils.e(TAG, "call resumeDownloadNativeAd failed !");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call resumeDownloadNativeAd Exception. ");
        }
        return -1;
    }

    /**
     * Cancels a native ad download. As with pause, failures are only logged.
     */
    public void cancelDownloadNativeAd(String params, String adUnitId) {
        try {
            FastLogUtils.d(TAG, "cancelDownloadNativeAd begin params : " + params + ", adUnitId : " + adUnitId);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "cancelDownloadNativeAd begin params error: object is not JSONObject");
                return;
            }

            BaseNativeAdModule nativeAdModule = nativeAdModuleMap.get(adUnitId);
            if (nativeAdModule != null) {
                nativeAdModule.cancelDownload(jsonObj);
            } else {
                FastLogUtils.e(TAG, "call cancelDownloadNativeAd failed !");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call cancelDownloadNativeAd Exception. ");
        }
    }

    /**
     * Returns the download progress the module reports, or -1 on a parse failure, missing module
     * or exception. The -1 comes only from this wrapper, never from a module lookup.
     */
    public int getDownloadProgressNativeAd(String params, String adUnitId) {
        try {
            FastLogUtils.d(TAG, "getDownloadProgressNativeAd begin params : " + params + ", adUnitId : " + adUnitId);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "getDownloadProgressNativeAd begin params error: object is not JSONObject");
                return -1;
            }

            BaseNativeAdModule nativeAdModule = nativeAdModuleMap.get(adUnitId);
            if (nativeAdModule != null) {
                return nativeAdModule.getDownloadProgress(jsonObj);
            } else {
                FastLogUtils.e(TAG, "call getDownloadProgress failed !");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call getDownloadProgress Exception. ");
        }
        return -1;
    }

    /**
     * Returns the module's app-status string, or null when the JSON is invalid, the unit has no
     * module, or the call throws.
     */
    public String getAppStatusNativeAd(String params, String adUnitId) {
        try {
            FastLogUtils.d(TAG, "getAppStatusNativeAd begin params : " + params + ", adUnitId : " + adUnitId);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "getAppStatusNativeAd begin params error: object is not JSONObject");
                return null;
            }

            BaseNativeAdModule nativeAdModule = nativeAdModuleMap.get(adUnitId);
            if (nativeAdModule != null) {
                return nativeAdModule.getAppStatus(jsonObj);
            } else {
                FastLogUtils.e(TAG, "call getAppStatus failed !");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call getAppStatus Exception. ");
        }
        return null;
    }

    /**
     * Shows the rewarded video for a unit. Here params is the adUnitId itself, not JSON.
     */
    public void showRewardedVideo(String params) {
        try {
            FastLogUtils.d(TAG, "showRewardedVideo begin params : " + params);
            // The raw string is the key. For example, passing "u1" finds the module stored by a
            // create with {"adUnitId":"u1"}, while passing a JSON body would miss.
            RewardedVideoAdModule rewardedVideoAdModule = rewardedVideoAdModuleMap.get(params);
            if (rewardedVideoAdModule != null) {
                rewardedVideoAdModule.show(null);
            } else {
                FastLogUtils.e(TAG, "showRewardedVideo call show failed ! ");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "showRewardedVideo call show Exception. ");
        }
    }

    /**
     * Creates a rewarded video module through the "game.ad" factory, registers it under its
     * adUnitId and reports the outcome through onCreateRewardedVideoAdComplete. A request that
     * cannot be parsed returns before the try block, so no completion is sent for it.
     */
    public void createRewardedVideoAd(String params) {
        FastLogUtils.d(TAG, "createRewardedVideoAd begin params : " + params);
        JSONObject jsonObj = getJsonObject(params);
        if (jsonObj == null) {
            FastLogUtils.e(TAG, "createRewardedVideoAd begin params error: object is not JSONObject");
            return;
        }

        String adUnitId = jsonObj.getString(AD_UNIT_ID);
        // fastjson's getBooleanValue yields false for a missing key, so by default a module is
        // non-multiton and takes part in the shared-state map.
        boolean isMultiton = jsonObj.getBooleanValue("multiton");
        try {
            // The "game.ad" module is asked to create the ad with the parsed JSON. A result that
            // is not a DynaTypeModuleFactory throws a ClassCastException, which the catch block
            // reports as the exception code.
            DynaTypeModuleFactory moduleFactory =
                    (DynaTypeModuleFactory)GameModuleManager.getInstance().callMethod(
                            "game.ad",
                            "createRewardedVideoAd", jsonObj);

            if (moduleFactory != null) {
                // A factory that builds null falls through to the failure report below. So does a
                // null factory.
                RewardedVideoAdModule rewardedVideoAdModule = (RewardedVideoAdModule) moduleFactory.buildInstance();
                if (rewardedVideoAdModule != null) {
                    // The SDK instance from GameModuleManager is attached before the module is
                    // stored or used.
                    rewardedVideoAdModule.mQASDKInstance = GameModuleManager.getInstance().getQASDKInstance();
                    // This put happens on every successful create, replacing any earlier module
                    // for the unit without destroying it. Only the newest module is then reachable
                    // through show, load and the listener methods.
                    rewardedVideoAdModuleMap.put(adUnitId, rewardedVideoAdModule);
                    if (!isMultiton) {
                        // a shared module for this ad unit already exists: copy its state into the new one
                        if (globalRewardedVideoAdModuleMap.containsKey(adUnitId)) {
                            rewardedVideoAdModule.cloneFrom(globalRewardedVideoAdModuleMap.get(adUnitId));
                        }
                        // Example: the first non-multiton create for "u1" finds no entry and just
                        // stores module A. A second create copies A's state into B and stores B. A
                        // multiton create leaves this map as it is.
                        globalRewardedVideoAdModuleMap.put(adUnitId, rewardedVideoAdModule);
                    }
                    // The success code is passed as the enum ordinal, which is what
                    // creatCallbackResult's first branch compares against.
                    JNI.getProxy().onCreateRewardedVideoAdComplete(creatCallbackResult(ErrorCode.SUCCESS_CODE.ordinal(), null));
                    return;
                }
            }

            // Reached when the factory is null or builds null. The native side receives
            // FAILED_CODE with this message.
            FastLogUtils.e(TAG, "createRewardedVideoAd call createRewardedVideoAd failed ! ");
            JNI.getProxy().onCreateRewardedVideoAdComplete(creatCallbackResult(ErrorCode.FAILED_CODE.getErrorCodeValue(),
                "call createRewardedVideoAd failed ! "));
        } catch (Exception e) {
            FastLogUtils.e(TAG, "createRewardedVideoAd call createRewardedVideoAd Exception. ");
            // Any exception from the factory call, a cast or the build is reported with
            // EXEPTION_CODE.
            JNI.getProxy().onCreateRewardedVideoAdComplete(creatCallbackResult(ErrorCode.EXEPTION_CODE.getErrorCodeValue(),
                "call createRewardedVideoAd Exception ! "));
        }
    }

    /**
     * Creates or reuses the interstitial module for a unit. Unlike the rewarded and native
     * creates, it sends no completion to the native side, so the outcome shows only in the log.
     */
    public void createInterstitialAd(String params) {
        FastLogUtils.d(TAG, "createInterstitialAd begin params : " + params);
        JSONObject jsonObj = getJsonObject(params);
        if (jsonObj == null) {
            FastLogUtils.e(TAG, "createInterstitialAd begin params error: object is not JSONObject");
            return;
        }

        String adUnitId = jsonObj.getString(AD_UNIT_ID);
        try {
            DynaTypeModuleFactory moduleFactory =
                    (DynaTypeModuleFactory)GameModuleManager.getInstance().callMethod(
                            "game.ad",
                            "createInterstitialAd", jsonObj);
            if (moduleFactory != null) {
                // The existing module is reused only when the map already holds the unit and the
                // factory says the instance exists. If either is false, a new module is built and
                // replaces the map entry.
                if (interstitialAdMap.containsKey(adUnitId)
                        && moduleFactory.isExist()) {
                    FastLogUtils.d(TAG, "use old interstitial ad");
                } else {
                    // The new module gets the shared SDK instance before it is put in the map, the
                    // same as the other creates.
                    InterstitialAdModule interstitialAdModule = (InterstitialAdModule) moduleFactory.buildInstance();
                    if (interstitialAdModule != null) {
                        interstitialAdModule.mQASDKInstance = GameModuleManager.getInstance().getQASDKInstance();
                        interstitialAdMap.put(adUnitId, interstitialAdModule);
                    } else {
                        FastLogUtils.e(TAG, "call createInterstitialAd failed ! ");
                    }
                }
            } else {
                FastLogUtils.e(TAG, "call createInterstitialAd failed ! ");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call createInterstitialAd Exception. ");
        }
    }

    /**
     * destroy interstitial ad
     *
     * @param params params
     */
    public void destroyInterstitialAd(String params) {
        // Destroys the interstitial for this unit and removes it from the map. As with banners,
        // the removal is skipped if destroy throws.
        try {
            FastLogUtils.d(TAG, "destroyInterstitialAd begin params : " + params);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "destroyInterstitialAd begin params error: object is not JSONObject");
                return;
            }
            String adUnitId = jsonObj.getString(AD_UNIT_ID);
            InterstitialAdModule interstitialAdModule = interstitialAdMap.get(adUnitId);
            if (interstitialAdModule != null) {
                interstitialAdModule.destroy();
            } else {
                FastLogUtils.e(TAG, "destroyInterstitialAd call destroy failed ! ");
            }
            // Removing the entry means the next createInterstitialAd for this unit cannot take the
            // reuse branch and builds a new module.
            interstitialAdMap.remove(adUnitId);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "destroyInterstitialAd call destroy Exception. ");
        }
    }

    /**
     * Shows the interstitial for the JSON adUnitId. The display outcome reaches the native side
     * only through the registered close, click or error listeners.
     */
    public void showInterstitialAd(String params) {
        try {
            FastLogUtils.d(TAG, "showInterstitialAd begin params : " + params);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "showInterstitialAd begin params error: object is not JSONObject");
                return;
            }

            String adUnitId = jsonObj.getString(AD_UNIT_ID);
            InterstitialAdModule interstitialAdModule = interstitialAdMap.get(adUnitId);
            if (interstitialAdModule != null) {
                interstitialAdModule.show(null);
            } else {
                FastLogUtils.e(TAG, "showInterstitialAd call load failed ! ");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "showInterstitialAd call load Exception. ");
        }
    }

    /**
     * Destroys the latest rewarded video module for a unit. Like showRewardedVideo, params is the
     * bare adUnitId string.
     */
    public void destroyRewardedVideo(String params) {
        try {
            FastLogUtils.d(TAG, "destroyRewardedVideo begin params : " + params);
            RewardedVideoAdModule rewardedVideoAdModule = rewardedVideoAdModuleMap.get(params);
            if (rewardedVideoAdModule != null) {
                rewardedVideoAdModule.destroy();
            } else {
                FastLogUtils.e(TAG, "destroyRewardedVideo call destroy failed ! ");
            }
            // Modules replaced earlier by later creates are not in the map any more, so only the
            // latest one is destroyed here.
            rewardedVideoAdModuleMap.remove(params);

            // Dropping the shared entry keeps a later non-multiton create from copying state out
            // of a destroyed module.
            if (globalRewardedVideoAdModuleMap.containsKey(params)) {
                globalRewardedVideoAdModuleMap.remove(params);
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "destroyRewardedVideo call destroy Exception. ");
        }
    }

    /**
     * Creates or reuses a banner module using the same rule as createInterstitialAd. No completion
     * is sent to the native side. Callers learn of a failure only because later banner calls log
     * "failed".
     */
    public void createBannerAd(String params) {
        FastLogUtils.d(TAG, "createBannerAd begin params : " + params);
        JSONObject jsonObj = getJsonObject(params);
        if (jsonObj == null) {
            FastLogUtils.e(TAG, "createBannerAd begin params error: object is not JSONObject");
            return;
        }

        String adUnitId = jsonObj.getString(AD_UNIT_ID);
        try {
            DynaTypeModuleFactory moduleFactory =
                    (DynaTypeModuleFactory)GameModuleManager.getInstance().callMethod(
                            "game.ad",
                            "createBannerAd", jsonObj);
            if (moduleFactory != null) {
                // Both conditions are needed for reuse. An entry whose factory reports no existing
                // instance is overwritten with a newly built module.
                if (bannerAdModuleMap.containsKey(adUnitId)
                        && moduleFactory.isExist()) {
                    FastLogUtils.d(TAG, "use old banner ad");
                } else {
                    BannerAdModule bannerAdModule = (BannerAdModule) moduleFactory.buildInstance();
                    if (bannerAdModule != null) {
                        bannerAdModule.mQASDKInstance = GameModuleManager.getInstance().getQASDKInstance();
                        bannerAdModuleMap.put(adUnitId, bannerAdModule);
                    } else {
                        FastLogUtils.e(TAG, "call createBannerAd failed ! ");
                    }
                }
            } else {
                FastLogUtils.e(TAG, "call createBannerAd failed ! ");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call createBannerAd Exception. ");
        }
    }

    /**
     * Creates a native ad module and always replaces any earlier entry for the unit. The outcome
     * is reported through onCreateNativeAdComplete, with the same success, failure and exception
     * paths as createRewardedVideoAd.
     */
    public void createNativeAd(String params) {
        FastLogUtils.d(TAG, "createNativeAd begin params : " + params);
        JSONObject jsonObj = getJsonObject(params);
        if (jsonObj == null) {
            FastLogUtils.e(TAG, "createNativeAd begin params error: object is not JSONObject");
            return;
        }

        String adUnitId = jsonObj.getString(AD_UNIT_ID);
        try {
            DynaTypeModuleFactory moduleFactory =
                    (DynaTypeModuleFactory)GameModuleManager.getInstance().callMethod(
                            "game.ad",
                            "createNativeAd", jsonObj);
            if (moduleFactory != null) {
                BaseNativeAdModule nativeAdModule = (BaseNativeAdModule) moduleFactory.buildInstance();
                if (nativeAdModule != null) {
                    nativeAdModule.mQASDKInstance = GameModuleManager.getInstance().getQASDKInstance();
                    nativeAdModuleMap.put(adUnitId, nativeAdModule);
                    // Success is reported with the enum ordinal so that creatCallbackResult
                    // produces the "success" result.
                    JNI.getProxy().onCreateNativeAdComplete(creatCallbackResult(ErrorCode.SUCCESS_CODE.ordinal(), null));
                    return;
                }
            }
            FastLogUtils.e(TAG, "createNativeAd call createNativeAd failed ! ");
            JNI.getProxy().onCreateNativeAdComplete(creatCallbackResult(ErrorCode.FAILED_CODE.getErrorCodeValue(),
                    "call createNativeAd failed ! "));
        } catch (Exception e) {
            FastLogUtils.e(TAG, "createNativeAd call createNativeAd Exception. ");
            JNI.getProxy().onCreateNativeAdComplete(creatCallbackResult(ErrorCode.EXEPTION_CODE.getErrorCodeValue(),
                    "call createNativeAd Exception ! "));
        }
    }

    /**
     * Destroys a native ad module. params is the bare adUnitId, not JSON.
     */
    public void destroyNativeAd(String params) {
        try {
            FastLogUtils.d(TAG, "destroyNativeAd begin params : " + params);
            BaseNativeAdModule nativeAdModule = nativeAdModuleMap.get(params);
            if (nativeAdModule != null) {
                nativeAdModule.destroy();
            } else {
                FastLogUtils.e(TAG, "destroyNativeAd call destroy failed ! ");
            }
            // The entry is dropped whether or not a module was found, unless destroy threw first.
            nativeAdModuleMap.remove(params);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "destroyNativeAd call destroy Exception. ");
        }
    }

    /**
     * Asks the "game.ad" module for a consent update. The answer arrives later through
     * GameRequestConsentUpdateCallback, and only an exception thrown by this call is reported
     * here, using EXEPTION_CODE.
     */
    public void requestConsentUpdate() {
        try {
            GameModuleManager.getInstance().callMethod("game.ad",
                    "requestConsentUpdate", new GameRequestConsentUpdateCallback());
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call requestConsentUpdate Exception. ");
            JNI.getProxy().onRequestConsentUpdateComplete(creatCallbackResult(ErrorCode.EXEPTION_CODE.getErrorCodeValue(),
                    "call requestConsentUpdate Exception !"));
        }
    }

    /**
     * Passes the raw consent-status text straight to the "game.ad" module without parsing it.
     * Exceptions are logged only.
     */
    public void setConsentStatus(String params) {
        try {
            GameModuleManager.getInstance().callMethod("game.ad",
                    "setConsentStatus", params);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call setConsentStatus Exception. ");
        }
    }

    /**
     * Global setting: the raw params string goes to the "game.ad" module as it is, not to any
     * single ad unit.
     */
    public void setAdContentClassification(String params) {
        try {
            GameModuleManager.getInstance().callMethod("game.ad",
                    "setAdContentClassification", params);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call setAdContentClassification Exception. ");
        }
    }

    /**
     * Global counterpart of setTagForUnderAgeOfPromiseRewardVideoAd and
     * setTagForUnderAgeOfPromiseNativeAd. It affects the ad module rather than one unit.
     */
    public void setTagForUnderAgeOfPromise(String params) {
        try {
            GameModuleManager.getInstance().callMethod("game.ad",
                    "setTagForUnderAgeOfPromise", params);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call setTagForUnderAgeOfPromise Exception. ");
        }
    }

    /**
     * Passes the child-protection tag unparsed to the "game.ad" module.
     */
    public void setTagForChildProtection(String params) {
        try {
            GameModuleManager.getInstance().callMethod("game.ad",
                    "setTagForChildProtection", params);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call setTagForChildProtection Exception. ");
        }
    }

    /**
     * Passes the non-personalized-ad setting unparsed to the "game.ad" module.
     */
    public void setNonPersonalizedAd(String params) {
        try {
            GameModuleManager.getInstance().callMethod("game.ad",
                    "setNonPersonalizedAd", params);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call setNonPersonalizedAd Exception. ");
        }
    }

    /**
     * Passes the under-age setting unparsed to the "game.ad" module. Errors are logged only.
     */
    public void setUnderAgeOfPromise(String params) {
        try {
            GameModuleManager.getInstance().callMethod("game.ad",
                    "setUnderAgeOfPromise", params);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call setUnderAgeOfPromise Exception. ");
        }
    }

    /**
     * Shows a download button on a native ad using the request's "style" object and "adId", then
     * reports the module's code through showDownloadButtonNativeAdComplete with the adUnitId.
     */
    public void showDownloadButtonNativeAd(String params) {
        try {
            FastLogUtils.d(TAG, "showDownloadButtonNativeAd begin params : " + params);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "showDownloadButtonNativeAd begin params error: object is not JSONObject");
                return;
            }
            String adUnitId = jsonObj.getString(AD_UNIT_ID);
            BaseNativeAdModule nativeAdModule = nativeAdModuleMap.get(adUnitId);
            if (nativeAdModule != null) {
                // getJSONObject returns null when "style" is missing, and the module receives that
                // null as it is.
                int errCode = nativeAdModule.showDownloadButtonNativeAd(
                        jsonObj.getJSONObject("style"),
                        jsonObj.getString("adId"));
                JNI.getProxy().showDownloadButtonNativeAdComplete(
                        creatCallbackResult(errCode, "showDownloadButtonNativeAd faild"), adUnitId);
            } else {
                FastLogUtils.e(TAG, "showDownloadButtonNativeAd call failed ! ");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "showDownloadButtonNativeAd call Exception. ");
        }
    }

    /**
     * Returns the banner's current style as a JSON string, or null when the request is invalid,
     * the unit is unknown, or reading the style throws. A null style from the module also throws
     * here and ends in the catch block.
     */
    public String getBannerStyle(String params) {
        try {
            FastLogUtils.d(TAG, "getBannerStyle begin params : " + params);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "getBannerStyle begin params error: object is not JSONObject");
                return null;
            }
            String adUnitId = jsonObj.getString(AD_UNIT_ID);
            BannerAdModule bannerAdModule = bannerAdModuleMap.get(adUnitId);
            if (bannerAdModule != null) {
                return bannerAdModule.getStyle().toJSONString();
            } else {
                FastLogUtils.e(TAG, "getBannerStyle call offError failed ! ");
            }

        } catch (Exception e) {
            FastLogUtils.e(TAG, "getBannerStyle call offError Exception. ");
        }
        return null;
    }

    /**
     * Passes a native ad impression to the module, with the unit id as a separate argument and the
     * parsed JSON as the payload.
     */
    public void reportAdShow(String params, String adUnitId) {
        try {
            FastLogUtils.d(TAG, "reportAdShow begin params : " + params + " , adUnitId : " + adUnitId);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "reportAdShow begin params error: object is not JSONObject");
                return;
            }

            BaseNativeAdModule nativeAdModule = nativeAdModuleMap.get(adUnitId);
            if (nativeAdModule != null) {
                nativeAdModule.reportAdShow(jsonObj);
            } else {
                FastLogUtils.e(TAG, "reportAdShow call reportAdShow failed ! ");
            }

        } catch (Exception e) {
            FastLogUtils.e(TAG, "reportAdShow call reportAdShow Exception. ");
        }
    }

    /**
     * Passes a native ad click to the module in the same way as reportAdShow.
     */
    public void reportAdClick(String params, String adUnitId) {
        try {
            FastLogUtils.d(TAG, "reportAdClick begin params : " + params + ", adUnitId : " + adUnitId);
            JSONObject jsonObj = getJsonObject(params);
            if (jsonObj == null) {
                FastLogUtils.e(TAG, "reportAdClick begin params error: object is not JSONObject");
                return;
            }

            BaseNativeAdModule nativeAdModule = nativeAdModuleMap.get(adUnitId);
            if (nativeAdModule != null) {
                nativeAdModule.reportAdClick(jsonObj);
            } else {
                FastLogUtils.e(TAG, "reportAdClick call reportAdClick failed ! ");
            }

        } catch (Exception e) {
            FastLogUtils.e(TAG, "reportAdClick call reportAdClick Exception. ");
        }
    }

    /**
     * Per-unit setting for the latest rewarded video module. params is passed unparsed and the
     * unit id comes as its own argument.
     */
    public void setNonPersonalizedAdRewardVideoAd(String params, String adUnitId) {
        FastLogUtils.d(TAG, "setNonPersonalizedAdRewardVideoAd begin params : " + params);
        try {
            RewardedVideoAdModule adModule = rewardedVideoAdModuleMap.get(adUnitId);
            if (adModule != null) {
                adModule.setNonPersonalizedAd(params);
            } else {
                FastLogUtils.e(TAG, "setNonPersonalizedAdRewardVideoAd failed !");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call setNonPersonalizedAdRewardVideoAd Exception. ");
        }
    }

    /**
     * Per-unit under-age tag for the latest rewarded video module for adUnitId.
     */
    public void setTagForUnderAgeOfPromiseRewardVideoAd(String params, String adUnitId) {
        FastLogUtils.d(TAG, "setTagForUnderAgeOfPromiseRewardVideoAd begin params : " + params);
        try {
            RewardedVideoAdModule adModule = rewardedVideoAdModuleMap.get(adUnitId);
            if (adModule != null) {
                adModule.setTagForUnderAgeOfPromise(params);
            } else {
                FastLogUtils.e(TAG, "setTagForUnderAgeOfPromiseRewardVideoAd failed !");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call setTagForUnderAgeOfPromiseRewardVideoAd Exception. ");
        }
    }

    /**
     * Per-unit child-protection tag for the latest rewarded video module.
     */
    public void setTagForChildProtectionRewardVideoAd(String params, String adUnitId) {
        FastLogUtils.d(TAG, "setTagForChildProtectionRewardVideoAd begin params : " + params);
        try {
            RewardedVideoAdModule adModule = rewardedVideoAdModuleMap.get(adUnitId);
            if (adModule != null) {
                adModule.setTagForChildProtection(params);
            } else {
                FastLogUtils.e(TAG, "setTagForChildProtectionRewardVideoAd failed !");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call setTagForChildProtectionRewardVideoAd Exception. ");
        }
    }

    /**
     * Per-unit content classification for the latest rewarded video module.
     */
    public void setAdContentClassificationRewardVideoAd(String params, String adUnitId) {
        FastLogUtils.d(TAG, "setAdContentClassificationRewardVideoAd begin params : " + params);
        try {
            RewardedVideoAdModule adModule = rewardedVideoAdModuleMap.get(adUnitId);
            if (adModule != null) {
                adModule.setAdContentClassification(params);
            } else {
                FastLogUtils.e(TAG, "setAdContentClassificationRewardVideoAd failed !");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call setAdContentClassificationRewardVideoAd Exception. ");
        }
    }

    /**
     * Per-unit non-personalized setting for a native ad module, passed unparsed.
     */
    public void setNonPersonalizedAdNativeAd(String params, String adUnitId) {
        FastLogUtils.d(TAG, "setNonPersonalizedAdNativeAd begin params : " + params);
        try {
            BaseNativeAdModule adModule = nativeAdModuleMap.get(adUnitId);
            if (adModule != null) {
                adModule.setNonPersonalizedAd(params);
            } else {
                FastLogUtils.e(TAG, "setNonPersonalizedAdNativeAd failed !");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call setNonPersonalizedAdNativeAd Exception. ");
        }
    }

    /**
     * Per-unit under-age tag for a native ad module.
     */
    public void setTagForUnderAgeOfPromiseNativeAd(String params, String adUnitId) {
        FastLogUtils.d(TAG, "setTagForUnderAgeOfPromiseNativeAd begin params : " + params);
        try {
            BaseNativeAdModule adModule = nativeAdModuleMap.get(adUnitId);
            if (adModule != null) {
                adModule.setTagForUnderAgeOfPromise(params);
            } else {
                FastLogUtils.e(TAG, "setTagForUnderAgeOfPromiseNativeAd failed !");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call setTagForUnderAgeOfPromiseNativeAd Exception. ");
        }
    }

    /**
     * Per-unit child-protection tag for a native ad module.
     */
    public void setTagForChildProtectionNativeAd(String params, String adUnitId) {
        FastLogUtils.d(TAG, "setTagForChildProtectionNativeAd begin params : " + params);
        try {
            BaseNativeAdModule adModule = nativeAdModuleMap.get(adUnitId);
            if (adModule != null) {
                adModule.setTagForChildProtection(params);
            } else {
                FastLogUtils.e(TAG, "setTagForChildProtectionNativeAd failed !");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call setTagForChildProtectionNativeAd Exception. ");
        }
    }

    /**
     * Per-unit content classification for a native ad module.
     */
    public void setAdContentClassificationeNativeAd(String params, String adUnitId) {
        FastLogUtils.d(TAG, "setAdContentClassificationeNativeAd begin params : " + params);
        try {
            BaseNativeAdModule adModule = nativeAdModuleMap.get(adUnitId);
            if (adModule != null) {
                adModule.setAdContentClassification(params);
            } else {
                FastLogUtils.e(TAG, "setAdContentClassificationeNativeAd failed !");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "call setAdContentClassificationeNativeAd Exception. ");
        }
    }

    /**
     * Forwards native download progress to the proxy. Events that arrive through invokeMethod are
     * ignored, so only invoke and invokeAndKeepAlive deliver anything.
     */
    private static class GameNativeOnDownloadProgressCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String methodName, Object[] args) {
        }

        /**
         * Delegates to invoke, so repeated keep-alive progress events go through the same
         * JSONObject check and reach the proxy.
         */
        @Override
        public void invokeAndKeepAlive(Object result) {
            invoke(result);
        }

        @Override
        public void invoke(Object result) {
            // Only JSONObject results are serialized and forwarded. Any other type, null included,
            // is logged and dropped.
            if (!(result instanceof JSONObject)) {
                FastLogUtils.e(TAG, "GameNativeOnDownloadProgressCallback invoke begin : object is not JSONObject");
                return;
            }
            String jsonObj = JSON.toJSONString(result);
            FastLogUtils.d(TAG, "GameNativeOnStatusChangedCallback invoke begin : " + jsonObj);
            JNI.getProxy().onDownloadProgressNativeAdComplete(jsonObj, adUnitId);
        }
    }

    /**
     * Forwards native ad status changes as JSON strings together with the adUnitId. It does so for
     * both one-shot and keep-alive invocations.
     */
    private static class GameNativeOnStatusChangedCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String methodName, Object[] args) {
        }

        @Override
        public void invokeAndKeepAlive(Object result) {
            invoke(result);
        }

        @Override
        public void invoke(Object result) {
            if (!(result instanceof JSONObject)) {
                FastLogUtils.e(TAG, "GameNativeOnStatusChangedCallback invoke begin : object is not JSONObject");
                return;
            }
            String jsonObj = JSON.toJSONString(result);
            FastLogUtils.d(TAG, "GameNativeOnStatusChangedCallback invoke begin : " + jsonObj);
            JNI.getProxy().onStatusChangedNativeAdComplete(jsonObj, adUnitId);
        }
    }

    /**
     * Forwards a native load result as JSON. Only invoke is overridden, so keep-alive deliveries
     * take GameJsCallback's default behavior.
     */
    private static class GameNativeOnLoadCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String methodName, Object[] args) {

        }

        @Override
        public void invoke(Object result) {
            if (!(result instanceof JSONObject)) {
                FastLogUtils.e(TAG, "GameNativeOnloadCallback invoke begin : object is not JSONObject");
                return;
            }
            String jsonObj = JSON.toJSONString(result);

            FastLogUtils.d(TAG, "GameNativeOnloadCallback invoke begin : " + jsonObj);
            JNI.getProxy().onLoadedNativeAdComplete(jsonObj, adUnitId);
        }
    }

    /**
     * Forwards native ad errors to onErrorNativeAdComplete, but only when the payload is a
     * JSONObject.
     */
    private static class GameNativeOnErrorCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String methodName, Object[] args) {

        }

        @Override
        public void invoke(Object result) {
            if (!(result instanceof JSONObject)) {
                FastLogUtils.e(TAG, "GameNativeOnErrorCallback invoke begin : object is not JSONObject");
                return;
            }
            String jsonObj = JSON.toJSONString(result);
            FastLogUtils.d(TAG, "GameNativeOnErrorCallback invoke jsonObj : " + jsonObj);
            JNI.getProxy().onErrorNativeAdComplete(jsonObj, adUnitId);
        }
    }

    /**
     * Reports a rewarded video load using only the adUnitId. The result object passed to invoke is
     * not read.
     */
    private static class GameRewardedVideoAdOnLoadCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String methodName, Object[] args) {

        }

        @Override
        public void invoke(Object result) {
            FastLogUtils.d(TAG, "GameRewardedVideoAdOnLoadCallback invoke adUnitId : " + adUnitId);
            JNI.getProxy().onLoadedRewardedVideoAdComplete(adUnitId);
        }
    }

    /**
     * Forwards rewarded video errors as a JSON string with the adUnitId. Payloads that are not
     * JSONObject are dropped.
     */
    private static class GameRewardedVideoAdOnErrorCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String methodName, Object[] args) {

        }

        @Override
        public void invoke(Object result) {
            if (!(result instanceof JSONObject)) {
                FastLogUtils.e(TAG, "GameRewardedVideoAdOnErrorCallback invoke begin : object is not JSONObject");
                return;
            }
            String jsonObj = JSON.toJSONString(result);
            FastLogUtils.d(TAG, "GameNativeOnErrorCallback invoke jsonObj : " + jsonObj);
            JNI.getProxy().onErrorRewardedVideoAdComplete(jsonObj, adUnitId);
        }
    }

    /**
     * Forwards rewarded video close events. Keep-alive delivery goes through invoke, so every
     * close that carries a JSONObject payload reaches the proxy.
     */
    private static class GameRewardedVideoAdOnCloseCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String methodName, Object[] args) {

        }

        @Override
        public void invokeAndKeepAlive(Object result) {
            invoke(result);
        }

        @Override
        public void invoke(Object result) {
            if (!(result instanceof JSONObject)) {
                FastLogUtils.e(TAG, "GameRewardedVideoAdOnCloseCallback invoke begin : object is not JSONObject");
                return;
            }
            String jsonStr = JSON.toJSONString(result);
            FastLogUtils.d(TAG, "GameRewardedVideoAdOnCloseCallback invoke jsonStr : " + jsonStr);
            JNI.getProxy().onCloseRewardedVideoAdComplete(jsonStr, adUnitId);
        }
    }

    /**
     * Turns an invokeMethod call into a named result and sends it as the native-create completion.
     * createNativeAd itself reports through creatCallbackResult instead.
     */
    private static class GameNativeAdCreatedCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String methodName, Object[] args) {
            JNI.getProxy().onCreateNativeAdComplete(GameJsCallback.result(methodName, args));
        }
    }

    /**
     * Passes the consent update result to the proxy, built from the method name and arguments the
     * "game.ad" module supplies.
     */
    private static class GameRequestConsentUpdateCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String methodName, Object[] args) {
            JNI.getProxy().onRequestConsentUpdateComplete(GameJsCallback.result(methodName, args));
        }
    }

    /**
     * Reports a banner load with the adUnitId only. Only invoke is overridden.
     */
    private static class GameBannerAdOnLoadCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String methodName, Object[] args) {

        }

        @Override
        public void invoke(Object result) {
            FastLogUtils.d(TAG, "GameBannerAdOnLoadCallback invoke adUnitId : " + adUnitId);
            JNI.getProxy().onLoadedBannerAdComplete(adUnitId);
        }
    }

    /**
     * Reports a banner close with the adUnitId, whatever result is passed.
     */
    private static class GameBannerAdOnCloseCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String methodName, Object[] args) {

        }

        @Override
        public void invoke(Object result) {
            FastLogUtils.d(TAG, "GameBannerAdOnCloseCallback invoke ");
            JNI.getProxy().onCloseBannerAdComplete(adUnitId);
        }

        /**
         * Repeats the close report so that keep-alive deliveries also reach the proxy, with no
         * payload check.
         */
        @Override
        public void invokeAndKeepAlive(Object result) {
            FastLogUtils.d(TAG, "GameBannerAdOnCloseCallback invokeAndKeepAlive ");
            JNI.getProxy().onCloseBannerAdComplete(adUnitId);
        }
    }

    /**
     * Forwards banner errors as a JSON string with the adUnitId. Payloads that are not JSONObject
     * are dropped.
     */
    private static class GameBannerOnErrorCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String methodName, Object[] args) {

        }

        @Override
        public void invoke(Object result) {
            if (!(result instanceof JSONObject)) {
                FastLogUtils.e(TAG, "GameBannerOnErrorCallback invoke begin : object is not JSONObject");
                return;
            }
            String jsonObj = JSON.toJSONString(result);
            FastLogUtils.d(TAG, "GameBannerOnErrorCallback invoke jsonObj : " + jsonObj);
            JNI.getProxy().onErrorBannerAdComplete(jsonObj, adUnitId);
        }
    }

    /**
     * Reports interstitial loads with the adUnitId only. Keep-alive calls go through invoke, so
     * each load is reported.
     */
    private static class GameInterstitialAdOnLoadCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String methodName, Object[] args) {

        }

        @Override
        public void invoke(Object result) {
            FastLogUtils.d(TAG, "GameInterstitialAdOnLoadCallback invoke adUnitId : " + adUnitId);
            JNI.getProxy().onLoadedInterstitialAdComplete(adUnitId);
        }

        @Override
        public void invokeAndKeepAlive(Object result) {
            invoke(result);
        }
    }

    /**
     * Reports each interstitial close, one-shot or keep-alive, with the adUnitId.
     */
    private static class GameInterstitialAdOnCloseCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String methodName, Object[] args) {

        }

        @Override
        public void invoke(Object result) {
            FastLogUtils.d(TAG, "GameInterstitialAdOnCloseCallback invoke adUnitId : " + adUnitId);
            JNI.getProxy().onCloseInterstitialAdComplete(adUnitId);
        }

        @Override
        public void invokeAndKeepAlive(Object result) {
            invoke(result);
        }
    }

    /**
     * Forwards interstitial errors as a JSON string with the adUnitId. Keep-alive calls go through
     * the same JSONObject check.
     */
    private static class GameInterstitialAdOnErrorCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String methodName, Object[] args) {

        }

        @Override
        public void invoke(Object result) {
            if (!(result instanceof JSONObject)) {
                FastLogUtils.e(TAG, "GameInterstitialAdOnErrorCallback invoke begin : object is not JSONObject");
                return;
            }
            String jsonObj = JSON.toJSONString(result);
            FastLogUtils.d(TAG, "GameInterstitialAdOnErrorCallback invoke jsonObj : " + jsonObj);
            JNI.getProxy().onErrorInterstitialAdComplete(jsonObj, adUnitId);
        }

        @Override
        public void invokeAndKeepAlive(Object result) {
            invoke(result);
        }
    }

    /**
     * Reports each interstitial click, one-shot or keep-alive, with the adUnitId and without
     * reading the result.
     */
    private static class GameInterstitialAdOnClickCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String methodName, Object[] args) {

        }

        @Override
        public void invoke(Object result) {
            FastLogUtils.d(TAG, "GameInterstitialAdOnClickCallback invoke adUnitId : " + adUnitId);
            JNI.getProxy().onClickInterstitialAdComplete(adUnitId);
        }

        @Override
        public void invokeAndKeepAlive(Object result) {
            invoke(result);
        }
    }
}
