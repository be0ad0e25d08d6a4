/*
 * Routes game-side ad requests, which arrive as JSON strings or plain unit ids, to native,
 * rewarded video, banner and interstitial ad modules. The modules are held in static maps keyed by
 * ad unit id. A create method asks GameModuleManager's "game.ad" module for a factory, builds the
 * ad module, attaches the current WXSDK instance and stores it; later load, show, listener,
 * download and destroy calls look it up by unit id, so create must come first. Results return
 * through static JNI methods, either straight from the create paths or from nested GameJsCallback
 * subclasses that each carry the unit id they were made for. Most entry points catch Exception and
 * only log it.
 */
package com.huawei.fastgame.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cocos.game.JNI;
import com.huawei.fastapp.api.module.ad.AbstractAdvertisement;
import com.huawei.fastapp.api.module.ad.BannerAdModule;
import com.huawei.fastapp.api.module.ad.InterstitialAdModule;
import com.huawei.fastapp.api.module.ad.NativeAdModule;
import com.huawei.fastapp.api.module.ad.RewardedVideoAdModule;
import com.huawei.fastapp.utils.FastLogUtils;
import com.taobao.weex.common.DynaTypeModuleFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Fast game advert
 */
public class HwGameAdvert {
    /**
     * Log tag shared by this class and by every nested callback class, which read it as an outer
     * static constant.
     */
    private static final String TAG = "HwGameAdvert";
    /**
     * JSON key whose value selects a module in the maps below. Methods that take the unit id as a
     * separate argument, or as the raw parameter string, do not read it.
     */
    private static final String AD_UNIT_ID = "adUnitId";

    /**
     * All maps are static, so every instance of this class sees the same modules. An entry lives
     * from its create call until the matching destroy removes it or a later create for the same id
     * replaces it. This map is filled by createNativeAd and cleared per id by destroyNativeAd.
     */
    private static Map<String, NativeAdModule> nativeAdModuleMap = new HashMap<String, NativeAdModule>();
    /**
     * Holds the most recently created rewarded video module for each unit id, whether or not it
     * was created as multiton. Load, show and listener calls use this map.
     */
    private static Map<String, RewardedVideoAdModule> rewardedVideoAdModuleMap = new HashMap<String, RewardedVideoAdModule>();
    /**
     * Holds only modules created without the multiton flag. A later non-multiton create for the
     * same id reads it to copy state through cloneFrom. Apart from that lookup and
     * destroyRewardedVideo, nothing in this class reads it.
     */
    private static Map<String, RewardedVideoAdModule> globalRewardedVideoAdModuleMap = new HashMap<String, RewardedVideoAdModule>();
    /**
     * Filled by createBannerAd. An existing entry is kept, without building a new module, when the
     * factory reports that the ad already exists.
     */
    private static Map<String, BannerAdModule> bannerAdModuleMap = new HashMap<String, BannerAdModule>();
    /**
     * Filled by createInterstitialAd. The reuse rule is the same as for banners: an existing entry
     * plus factory.isExist() means no new module is built.
     */
    private static Map<String, InterstitialAdModule> interstitialAdMap = new HashMap<String, InterstitialAdModule>();

    /**
     * get ad advertisement error code enum
     */
    enum ErrorCode {
        /**
         * The int values 0, -1 and -2 are what fail results carry back to the game. The success
         * paths send SUCCESS_CODE.ordinal() rather than its value. That is 0 only because this
         * constant is declared first, so reordering the constants would change what success
         * reports.
         */
        SUCCESS_CODE(0),
        FAILED_CODE(-1),
        EXEPTION_CODE(-2);

        /**
         * Set once by the constructor and read through getErrorCodeValue when fail results are
         * built.
         */
        private final int errorCodeValue;

        /**
         * Instantiates a new ad advertisement error code.
         *
         * @param value the int error code value
         */
        ErrorCode(int value) {
            this.errorCodeValue = value;
        }

        /**
         * get error code value.
         *
         * @return the int error code value
         */
        public final int getErrorCodeValue() {
            return errorCodeValue;
        }
    }

    /**
     * Constructor: HwGameAdvert
     */
    public HwGameAdvert() {

    }

    /**
     * Parse the params string into a json object.
     *
     * @param paramsStr param string value
     * @return json object, or null if parsing fails
     */
    private JSONObject getJsonObject(String paramsStr) {
        // Any exception thrown while parsing, such as malformed text, is turned into null. Every
        // caller treats null as bad parameters, logs, and returns without touching the maps.
        try {
            return JSON.parseObject(paramsStr);
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * set ad content classification native ad
     *
     * @param value ad content classification value
     * @param adUnitId native ad unit id value
     */
    public void setAdContentClassificationeNativeAd(String value, String adUnitId) {
        // The unit id comes from its own argument, not from JSON, and value is passed on as the
        // raw string. Only the native map is consulted, so a rewarded module sharing the same id
        // is left unchanged.
        FastLogUtils.d(TAG, "setAdContentClassificationeNativeAd begin params : " + value);
        try {
            // A missing module is logged and ignored, so calling this before createNativeAd for
            // the id has no effect and raises no error.
            AbstractAdvertisement module = nativeAdModuleMap.get(adUnitId);
            if (module != null) {
                module.setAdContentClassification(value);
            } else {
                FastLogUtils.e(TAG, "setAdContentClassificationeNativeAd failed !");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "call setAdContentClassificationeNativeAd Exception : " + exception.getMessage());
        }
    }

    /**
     * set ad content classification reward video ad
     *
     * @param value ad content classification value
     * @param adUnitId reward video ad unit id value
     */
    public void setAdContentClassificationRewardVideoAd(String value, String adUnitId) {
        FastLogUtils.d(TAG, "setAdContentClassificationRewardVideoAd begin params : " + value);
        try {
            // Same as the native variant, but looks only in rewardedVideoAdModuleMap. A module
            // created under this id with the multiton flag is found here as well, because every
            // rewarded module is stored in this map.
            AbstractAdvertisement module = rewardedVideoAdModuleMap.get(adUnitId);
            if (module != null) {
                module.setAdContentClassification(value);
            } else {
                FastLogUtils.e(TAG, "setAdContentClassificationRewardVideoAd failed !");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG,
                "call setAdContentClassificationRewardVideoAd Exception : " + exception.getMessage());
        }
    }

    /**
     * set non personalized ad native ad
     *
     * @param value non personalized ad value
     * @param adUnitId native ad unit id value
     */
    public void setNonPersonalizedAdNativeAd(String value, String adUnitId) {
        FastLogUtils.d(TAG, "setNonPersonalizedAdNativeAd begin params : " + value);
        try {
            AbstractAdvertisement module = nativeAdModuleMap.get(adUnitId);
            if (module != null) {
                // Forwards the raw value to the native module found for the unit id. No parsing or
                // range check is done in this class.
                module.setNonPersonalizedAd(value);
            } else {
                FastLogUtils.e(TAG, "setNonPersonalizedAdNativeAd failed !");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG,
                "call setNonPersonalizedAdNativeAd Exception : " + exception.getMessage());
        }
    }

    /**
     * set non personalized ad reward video ad
     *
     * @param value non personalized ad value
     * @param adUnitId reward video ad unit id value
     */
    public void setNonPersonalizedAdRewardVideoAd(String value, String adUnitId) {
        FastLogUtils.d(TAG, "setNonPersonalizedAdRewardVideoAd begin params : " + value);
        try {
            AbstractAdvertisement module = rewardedVideoAdModuleMap.get(adUnitId);
            if (module != null) {
                // Applies only to the module currently stored for the id. A non-multiton module
                // created later copies state from its predecessor through cloneFrom, but this
                // class does not show whether that state includes this setting.
                module.setNonPersonalizedAd(value);
            } else {
                FastLogUtils.e(TAG, "setNonPersonalizedAdRewardVideoAd failed !");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG,
                "call setNonPersonalizedAdRewardVideoAd Exception : " + exception.getMessage());
        }
    }

    /**
     * set tag for child protection native ad
     *
     * @param value tag for child protection value
     * @param adUnitId native ad unit id value
     */
    public void setTagForChildProtectionNativeAd(String value, String adUnitId) {
        FastLogUtils.d(TAG, "setTagForChildProtectionNativeAd begin params : " + value);
        try {
            AbstractAdvertisement module = nativeAdModuleMap.get(adUnitId);
            if (module != null) {
                // Same lookup-and-forward shape as the other per-unit setters. An exception thrown
                // by the module is caught below and only logged.
                module.setTagForChildProtection(value);
            } else {
                FastLogUtils.e(TAG, "setTagForChildProtectionNativeAd failed !");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG,
                "call setTagForChildProtectionNativeAd Exception : " + exception.getMessage());
        }
    }

    /**
     * set tag for child protection reward video ad
     *
     * @param value tag for child protection value
     * @param adUnitId reward video ad unit id value
     */
    public void setTagForChildProtectionRewardVideoAd(String value, String adUnitId) {
        FastLogUtils.d(TAG, "setTagForChildProtectionRewardVideoAd begin params : " + value);
        try {
            AbstractAdvertisement module = rewardedVideoAdModuleMap.get(adUnitId);
            if (module != null) {
                module.setTagForChildProtection(value);
            } else {
                FastLogUtils.e(TAG, "setTagForChildProtectionRewardVideoAd failed !");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG,
                "call setTagForChildProtectionRewardVideoAd Exception : " + exception.getMessage());
        }
    }

    /**
     * set tag for under age of promise native ad
     *
     * @param value tag for under age of promise value
     * @param adUnitId native ad unit id value
     */
    public void setTagForUnderAgeOfPromiseNativeAd(String value, String adUnitId) {
        FastLogUtils.d(TAG, "setTagForUnderAgeOfPromiseNativeAd begin params : " + value);
        try {
            AbstractAdvertisement module = nativeAdModuleMap.get(adUnitId);
            if (module != null) {
                // Only native modules are consulted. The rewarded variant follows next and looks
                // in the other map.
                module.setTagForUnderAgeOfPromise(value);
            } else {
                FastLogUtils.e(TAG, "setTagForUnderAgeOfPromiseNativeAd failed !");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG,
                "call setTagForUnderAgeOfPromiseNativeAd Exception : " + exception.getMessage());
        }
    }

    /**
     * set tag for under age of promise reward video ad
     *
     * @param value tag for under age of promise value
     * @param adUnitId reward video ad unit id value
     */
    public void setTagForUnderAgeOfPromiseRewardVideoAd(String value, String adUnitId) {
        FastLogUtils.d(TAG, "setTagForUnderAgeOfPromiseRewardVideoAd begin params : " + value);
        try {
            AbstractAdvertisement module = rewardedVideoAdModuleMap.get(adUnitId);
            if (module != null) {
                // Acts on the latest rewarded module stored for the id. Nothing is stored for ids
                // not yet created, so this only takes effect after createRewardedVideoAd for that
                // id.
                module.setTagForUnderAgeOfPromise(value);
            } else {
                FastLogUtils.e(TAG, "setTagForUnderAgeOfPromiseRewardVideoAd failed !");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG,
                "call setTagForUnderAgeOfPromiseRewardVideoAd Exception : " + exception.getMessage());
        }
    }

    /**
     * Set ad content classification.
     *
     * @param value the ad content classification value
     */
    public void setAdContentClassification(String value) {
        // Unlike the per-unit setters, this does not touch any module in the maps. It calls the
        // named method on the "game.ad" module through GameModuleManager and discards the return
        // value of callMethod.
        try {
            GameModuleManager.getInstance().callMethod("game.ad",
                "setAdContentClassification", value);
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "call setAdContentClassification Exception : " + exception.getMessage());
        }
    }

    /**
     * set non personalized ad value
     *
     * @param value non personalized ad value
     */
    public void setNonPersonalizedAd(String value) {
        try {
            // Same routing as setAdContentClassification. Only the method name passed to
            // callMethod differs, and failures are logged only.
            GameModuleManager.getInstance().callMethod("game.ad",
                "setNonPersonalizedAd", value);
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "call setNonPersonalizedAd Exception : " + exception.getMessage());
        }
    }

    /**
     * set tag for under age of promise
     *
     * @param value tag for under age of promise value
     */
    public void setTagForUnderAgeOfPromise(String value) {
        try {
            // Passes the method name "setTagForUnderAgeOfPromise". setUnderAgeOfPromise below
            // sends a different name with the same kind of value, so the two entry points are not
            // interchangeable.
            GameModuleManager.getInstance().callMethod("game.ad",
                "setTagForUnderAgeOfPromise", value);
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "call setTagForUnderAgeOfPromise Exception : " + exception.getMessage());
        }
    }

    /**
     * set tag for child protection
     *
     * @param value tag for child protection value
     */
    public void setTagForChildProtection(String value) {
        try {
            // Forwards the raw string unchanged. No JNI result is sent on success or on failure.
            GameModuleManager.getInstance().callMethod("game.ad",
                "setTagForChildProtection", value);
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "call setTagForChildProtection Exception : " + exception.getMessage());
        }
    }

    /**
     * set under age of promise
     *
     * @param value set under age of promise value
     */
    public void setUnderAgeOfPromise(String value) {
        try {
            // Sends "setUnderAgeOfPromise", not the "setTagFor..." name used by the method above
            // it.
            GameModuleManager.getInstance().callMethod("game.ad",
                "setUnderAgeOfPromise", value);
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "call setUnderAgeOfPromise Exception : " + exception.getMessage());
        }
    }

    /**
     * create banner ad
     *
     * @param paramsStr banner ad param
     */
    public void createBannerAd(String paramsStr) {
        FastLogUtils.d(TAG, "createBannerAd begin params : " + paramsStr);
        // The parse happens outside the try block. getJsonObject cannot throw, so an invalid
        // string reaches the else branch at the end and is logged there.
        JSONObject object = getJsonObject(paramsStr);
        if (object != null) {
            // If the JSON has no adUnitId key, this is null. HashMap accepts a null key, so a
            // module can be stored and found under null.
            String adUnitId = object.getString(AD_UNIT_ID);
            DynaTypeModuleFactory factory = null;
            try {
                // The object returned by callMethod is cast to the factory type. A result of
                // another type throws ClassCastException, which the catch below only logs.
                factory = (DynaTypeModuleFactory) GameModuleManager.getInstance().callMethod(
                    "game.ad", "createBannerAd", object);
                if (factory == null) {
                    FastLogUtils.e(TAG, "call createBannerAd failed ! ");
                    return;
                }

                // Reuse requires both conditions. For example, with "b1" already stored and
                // isExist() true, the call returns and the old module stays. If isExist() is
                // false, a new module is built and replaces the map entry for "b1".
                if (bannerAdModuleMap.containsKey(adUnitId) && factory.isExist()) {
                    FastLogUtils.d(TAG, "use old banner ad");
                    return;
                }

                // A null result from buildInstance is logged and nothing is stored, so later
                // banner calls for this id find no module unless an older one was kept.
                BannerAdModule module = (BannerAdModule) factory
                    .buildInstance();
                if (module == null) {
                    FastLogUtils.e(TAG, "call createBannerAd failed ! ");
                    return;
                }
                // set wxsdk instance.
                module.mWXSDKInstance = GameModuleManager.getInstance().getWXSDKInstance();
                // Banner creation sends nothing back through JNI on success or failure. The game
                // learns of load or error only through the listeners registered by onLoadBannerAd
                // and onErrorBannerAd.
                bannerAdModuleMap.put(adUnitId, module);
            } catch (Exception exception) {
                FastLogUtils.e(TAG, "call createBannerAd Exception : " + exception.getMessage());
            }
        } else {
            FastLogUtils.e(TAG, "createBannerAd begin params error: object is not JSONObject");
        }
    }

    /**
     * create interstitial ad
     *
     * @param paramsStr interstitial ad param
     */
    public void createInterstitialAd(String paramsStr) {
        FastLogUtils.d(TAG, "createInterstitialAd begin params : " + paramsStr);
        // Mirrors createBannerAd step for step, with interstitialAdMap as the store. Like banners,
        // it sends no JNI completion.
        JSONObject object = getJsonObject(paramsStr);
        if (object != null) {
            String adUnitId = object.getString(AD_UNIT_ID);
            DynaTypeModuleFactory factory = null;
            try {
                factory = (DynaTypeModuleFactory) GameModuleManager.getInstance().callMethod(
                    "game.ad", "createInterstitialAd", object);
                if (factory == null) {
                    FastLogUtils.e(TAG, "call createInterstitialAd failed ! ");
                    return;
                }

                // With "i1" stored and the factory reporting isExist() true, the method returns
                // and keeps the old module. Otherwise the module built below overwrites the entry.
                if (interstitialAdMap.containsKey(adUnitId) && factory.isExist()) {
                    FastLogUtils.d(TAG, "use old interstitial ad");
                    return;
                }

                InterstitialAdModule module = (InterstitialAdModule) factory
                    .buildInstance();
                // Null from buildInstance is logged and nothing is stored or sent.
                if (module == null) {
                    FastLogUtils.e(TAG, "call createInterstitialAd failed ! ");
                    return;
                }
                // set wxsdk instance.
                module.mWXSDKInstance = GameModuleManager.getInstance().getWXSDKInstance();
                // Replaces any previous module for the id. The replaced module is not destroyed in
                // this method.
                interstitialAdMap.put(adUnitId, module);
            } catch (Exception exception) {
                FastLogUtils.e(TAG, "call createInterstitialAd Exception : " + exception.getMessage());
            }
        } else {
            FastLogUtils.e(TAG, "createInterstitialAd begin params error: object is not JSONObject");
        }
    }

    /**
     * create reward video ad
     *
     * @param paramsStr reward video ad param
     */
    public void createRewardedVideoAd(String paramsStr) {
        FastLogUtils.d(TAG, "createRewardedVideoAd begin params : " + paramsStr);
        // Unlike the later failure paths, a parse failure returns without calling
        // JNI.onCreateRewardedVideoAdComplete, so the game gets no completion for it.
        JSONObject object = getJsonObject(paramsStr);
        if (object == null) {
            FastLogUtils.e(TAG, "createRewardedVideoAd begin params error: object is not JSONObject");
            return;
        }

        String adUnitId = object.getString(AD_UNIT_ID);
        // getBooleanValue yields false when the key is absent, so a rewarded ad is non-multiton
        // unless the JSON sets multiton to true.
        boolean multiton = object.getBooleanValue("multiton");

        try {
            DynaTypeModuleFactory factory = (DynaTypeModuleFactory) GameModuleManager.getInstance()
                .callMethod("game.ad",
                    "createRewardedVideoAd", object);
            // A null factory is reported to the game as a fail result with code -1, and nothing is
            // stored.
            if (factory == null) {
                FastLogUtils.e(TAG, "createRewardedVideoAd call createRewardedVideoAd failed ! ");
                JNI.onCreateRewardedVideoAdComplete(GameJsCallback.fail("call createRewardedVideoAd failed ! ",
                    ErrorCode.FAILED_CODE.getErrorCodeValue()));
                return;
            }

            // A null module is reported with -1. A cast failure here or in the factory cast above
            // goes to the catch and is reported with -2.
            RewardedVideoAdModule module = (RewardedVideoAdModule) factory
                .buildInstance();
            if (module == null) {
                FastLogUtils.e(TAG, "createRewardedVideoAd call createRewardedVideoAd failed ! ");
                JNI.onCreateRewardedVideoAdComplete(GameJsCallback.fail("call createRewardedVideoAd failed ! ",
                    ErrorCode.FAILED_CODE.getErrorCodeValue()));
                return;
            }
            module.mWXSDKInstance = GameModuleManager.getInstance().getWXSDKInstance();
            // The module is stored before the multiton branch, so load, show and listener calls
            // find it in either mode. If a later step throws, it stays stored even though the game
            // receives a fail result.
            rewardedVideoAdModuleMap.put(adUnitId, module);

            // A non-multiton ad shares its state with the previous instance of the same unit id.
            if (!multiton) {
                // Example for id "r1": first non-multiton create of A gives rewarded{r1:A} and
                // global{r1:A}. A second non-multiton create of B runs B.cloneFrom(A), giving
                // rewarded{r1:B} and global{r1:B}. A multiton create of C gives rewarded{r1:C}
                // while global keeps B, so the next non-multiton create clones from B, not C.
                if (globalRewardedVideoAdModuleMap.containsKey(adUnitId)) {
                    RewardedVideoAdModule otherModule = globalRewardedVideoAdModuleMap.get(adUnitId);
                    module.cloneFrom(otherModule);
                }
                globalRewardedVideoAdModuleMap.put(adUnitId, module);
            }

            // Success carries a single-element array holding 0, the ordinal of SUCCESS_CODE,
            // labelled "success".
            JNI.onCreateRewardedVideoAdComplete(GameJsCallback.result("success",
                new Object[] {
                    ErrorCode.SUCCESS_CODE.ordinal()
                }));
        } catch (Exception exception) {
            FastLogUtils.e(TAG,
                "createRewardedVideoAd call createRewardedVideoAd Exception : " + exception.getMessage());
            // Exceptions, including ClassCastException from the casts and anything thrown by
            // cloneFrom, are reported with code -2.
            JNI.onCreateRewardedVideoAdComplete(
                GameJsCallback.fail("call createRewardedVideoAd Exception ! ", ErrorCode.EXEPTION_CODE.getErrorCodeValue()));
        }
    }

    /**
     * create native ad
     *
     * @param paramsStr native ad param
     */
    public void createNativeAd(String paramsStr) {
        FastLogUtils.d(TAG, "createNativeAd begin params : " + paramsStr);
        // Same shape as createRewardedVideoAd, without the multiton handling. A parse failure
        // returns silently, while a factory or module failure sends a fail result through
        // onCreateNativeAdComplete.
        JSONObject object = getJsonObject(paramsStr);
        if (object == null) {
            FastLogUtils.e(TAG, "createNativeAd begin params error: object is not JSONObject");
            return;
        }

        String adUnitId = object.getString(AD_UNIT_ID);
        try {
            DynaTypeModuleFactory factory = (DynaTypeModuleFactory) GameModuleManager.getInstance()
                .callMethod("game.ad",
                    "createNativeAd", object);
            // A null factory sends a fail result with code -1 and stores nothing.
            if (factory == null) {
                FastLogUtils.e(TAG, "createNativeAd call createNativeAd failed ! ");
                JNI.onCreateNativeAdComplete(GameJsCallback.fail("call createNativeAd failed ! ",
                    ErrorCode.FAILED_CODE.getErrorCodeValue()));
                return;
            }

            NativeAdModule module = (NativeAdModule) factory
                .buildInstance();
            // A null built module is reported the same way, with -1.
            if (module == null) {
                FastLogUtils.e(TAG, "createNativeAd call createNativeAd failed ! ");
                JNI.onCreateNativeAdComplete(GameJsCallback.fail("call createNativeAd failed ! ",
                    ErrorCode.FAILED_CODE.getErrorCodeValue()));
                return;
            }
            module.mWXSDKInstance = GameModuleManager.getInstance().getWXSDKInstance();
            // Replaces any previous native module for the id without destroying it. The per-unit
            // setters and download methods act on whichever module was stored last.
            nativeAdModuleMap.put(adUnitId, module);
            // Sends the same success payload as the rewarded path: "success" with the ordinal 0.
            JNI.onCreateNativeAdComplete(GameJsCallback.result("success",
                new Object[] {
                    ErrorCode.SUCCESS_CODE.ordinal()
                }));
        } catch (Exception exception) {
            FastLogUtils.e(TAG,
                "createNativeAd call createNativeAd Exception : " + exception.getMessage());
            // Any exception after the parse, including a failed cast, ends here and reports code
            // -2.
            JNI.onCreateNativeAdComplete(
                GameJsCallback.fail("call createNativeAd Exception ! ", ErrorCode.EXEPTION_CODE.getErrorCodeValue()));
        }
    }

    /**
     * destroy interstitial ad
     *
     * @param paramsStr interstitial ad param
     */
    public void destroyInterstitialAd(String paramsStr) {
        // Interstitial, banner, rewarded and native destroys each wrap the whole body, log
        // included, in one try.
        try {
            FastLogUtils.d(TAG, "destroyInterstitialAd begin params : " + paramsStr);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "destroyInterstitialAd begin params error: object is not JSONObject");
                return;
            }

            String adUnitId = object.getString(AD_UNIT_ID);
            // The id is read from JSON here. The rewarded and native destroy methods take the raw
            // string as the id instead.
            InterstitialAdModule module = interstitialAdMap.get(adUnitId);
            if (module != null) {
                module.destroy();
            } else {
                FastLogUtils.e(TAG, "destroyInterstitialAd call destroy failed ! ");
            }
            // The entry is removed even when no module was found. If destroy() throws, control
            // jumps to the catch first, so the entry stays in the map.
            interstitialAdMap.remove(adUnitId);
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "destroyInterstitialAd call destroy Exception : " + exception.getMessage());
        }
    }

    /**
     * destroy banner ad
     *
     * @param paramsStr banner ad param
     */
    public void destroyBannerAd(String paramsStr) {
        try {
            FastLogUtils.d(TAG, "destroyBannerAd begin params : " + paramsStr);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "destroyBannerAd begin params error: object is not JSONObject");
                return;
            }

            // Same rule as destroyInterstitialAd: the map entry is removed after a successful
            // destroy or when no module exists, but not when destroy throws.
            String adUnitId = object.getString(AD_UNIT_ID);
            BannerAdModule module = bannerAdModuleMap.get(adUnitId);
            if (module != null) {
                module.destroy();
            } else {
                FastLogUtils.e(TAG, "destroyBannerAd call destroy failed ! ");
            }
            bannerAdModuleMap.remove(adUnitId);
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "destroyBannerAd call destroy Exception : " + exception.getMessage());
        }
    }

    /**
     * destroy reward video ad
     *
     * @param paramsStr reward video ad unit id
     */
    public void destroyRewardedVideo(String paramsStr) {
        try {
            FastLogUtils.d(TAG, "destroyRewardedVideo begin params : " + paramsStr);
            // paramsStr is used directly as the unit id, with no JSON parsing. Passing a JSON
            // object string here finds nothing unless a module was stored under that exact text.
            RewardedVideoAdModule module = rewardedVideoAdModuleMap.get(paramsStr);
            if (module != null) {
                module.destroy();
            } else {
                FastLogUtils.e(TAG, "destroyRewardedVideo call destroy failed ! ");
            }
            // Both maps are cleared for the id. After a multiton create, the global entry may hold
            // an older module than the one just destroyed, and that older module is dropped from
            // the map without destroy() being called on it.
            rewardedVideoAdModuleMap.remove(paramsStr);
            if (globalRewardedVideoAdModuleMap.containsKey(paramsStr)) {
                globalRewardedVideoAdModuleMap.remove(paramsStr);
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "destroyRewardedVideo call destroy Exception : " + exception.getMessage());
        }
    }

    /**
     * destroy native ad
     *
     * @param paramsStr native ad unit id
     */
    public void destroyNativeAd(String paramsStr) {
        try {
            FastLogUtils.d(TAG, "destroyNativeAd begin params : " + paramsStr);
            // Takes the raw unit id like destroyRewardedVideo. Destroy and remove follow the same
            // order and exception rule as the other destroys.
            NativeAdModule module = nativeAdModuleMap.get(paramsStr);
            if (module != null) {
                module.destroy();
            } else {
                FastLogUtils.e(TAG, "destroyNativeAd call destroy failed ! ");
            }
            nativeAdModuleMap.remove(paramsStr);
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "destroyNativeAd call destroy Exception : " + exception.getMessage());
        }
    }

    /**
     * load interstitial ad
     *
     * @param paramsStr interstitial ad param
     */
    public void loadInterstitialAd(String paramsStr) {
        try {
            FastLogUtils.d(TAG, "loadInterstitialAd begin params : " + paramsStr);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "loadInterstitialAd begin params error: object is not JSONObject");
                return;
            }

            String adUnitId = object.getString(AD_UNIT_ID);
            // Passes null as the callback, so this path sends nothing to JNI on its own. A missing
            // module is logged and ignored.
            InterstitialAdModule module = (InterstitialAdModule) interstitialAdMap.get(adUnitId);
            if (module != null) {
                module.load(null);
            } else {
                FastLogUtils.e(TAG, "loadInterstitialAd call load failed ! ");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "loadInterstitialAd call load Exception : " + exception.getMessage());
        }
    }

    /**
     * show interstitial ad
     *
     * @param paramsStr interstitial ad param
     */
    public void showInterstitialAd(String paramsStr) {
        try {
            FastLogUtils.d(TAG, "showInterstitialAd begin params : " + paramsStr);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "showInterstitialAd begin params error: object is not JSONObject");
                return;
            }

            String adUnitId = object.getString(AD_UNIT_ID);
            InterstitialAdModule module = (InterstitialAdModule) interstitialAdMap.get(adUnitId);
            if (module != null) {
                // Shows the module stored for the id without checking whether a load has happened.
                // Any such check is left to the module.
                module.show(null);
            } else {
                FastLogUtils.e(TAG, "showInterstitialAd call load failed ! ");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "showInterstitialAd call load Exception : " + exception.getMessage());
        }
    }

    /**
     * load native ad
     *
     * @param paramsStr native ad param
     */
    public void loadNativeAd(String paramsStr) {
        try {
            FastLogUtils.d(TAG, "loadNativeAd begin params : " + paramsStr);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "loadNativeAd begin params error: object is not JSONObject");
                return;
            }

            String adUnitId = object.getString(AD_UNIT_ID);
            NativeAdModule module = nativeAdModuleMap.get(adUnitId);
            if (module != null) {
                // Like the other load calls, no callback is passed. Calling this before
                // createNativeAd for the id only logs.
                module.load(null);
            } else {
                FastLogUtils.e(TAG, "loadNativeAd call loadNativeAd failed ! ");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "loadNativeAd call loadNativeAd Exception : " + exception.getMessage());
        }
    }

    /**
     * off load native ad
     *
     * @param paramsStr native ad param
     */
    public void offLoadNativeAd(String paramsStr) {
        try {
            FastLogUtils.d(TAG, "offLoadNativeAd begin params : " + paramsStr);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "offLoadNativeAd begin params error: object is not JSONObject");
                return;
            }

            String adUnitId = object.getString(AD_UNIT_ID);
            AbstractAdvertisement module = nativeAdModuleMap.get(adUnitId);
            if (module != null) {
                // Passing null to offLoad is how every off method in this class clears a listener.
                // No unit-specific callback is needed to do so.
                module.offLoad(null);
            } else {
                FastLogUtils.e(TAG, "offLoadNativeAd call offLoad failed ! ");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "offLoadNativeAd call offLoad Exception : " + exception.getMessage());
        }
    }

    /**
     * on load native ad
     *
     * @param paramsStr native ad param
     */
    public void onLoadNativeAd(String paramsStr) {
        try {
            FastLogUtils.d(TAG, "onLoadNativeAd begin params : " + paramsStr);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "onLoadNativeAd begin params error: object is not JSONObject");
                return;
            }

            String adUnitId = object.getString(AD_UNIT_ID);
            AbstractAdvertisement module = nativeAdModuleMap.get(adUnitId);
            if (module != null) {
                // A fresh callback is made per registration and tagged with the unit id. The id is
                // what JNI receives alongside the payload, since the callback holds no other link
                // to the module.
                GameJsCallback callback = new GameNativeOnLoadCallback();
                callback.adUnitId = adUnitId;
                module.onLoad(callback);
            } else {
                FastLogUtils.e(TAG, "onLoadNativeAd call onLoad failed ! ");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "onLoadNativeAd call onLoad Exception : " + exception.getMessage());
        }
    }

    /**
     * off error native ad
     *
     * @param paramsStr native ad param
     */
    public void offErrorNativeAd(String paramsStr) {
        try {
            FastLogUtils.d(TAG, "offErrorNativeAd begin params : " + paramsStr);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "offErrorNativeAd begin params error: object is not JSONObject");
                return;
            }

            String adUnitId = object.getString(AD_UNIT_ID);
            AbstractAdvertisement module = nativeAdModuleMap.get(adUnitId);
            if (module != null) {
                // Clears the error listener for the native module. This affects only the module
                // currently stored under the id.
                module.offError(null);
            } else {
                FastLogUtils.e(TAG, "offErrorNativeAd call offError failed ! ");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "offErrorNativeAd call offError Exception : " + exception.getMessage());
        }
    }

    /**
     * native ad error
     *
     * @param paramsStr native ad param
     */
    public void onErrorNativeAd(String paramsStr) {
        try {
            FastLogUtils.d(TAG, "onErrorNativeAd begin params : " + paramsStr);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "onErrorNativeAd begin params error: object is not JSONObject");
                return;
            }

            String adUnitId = object.getString(AD_UNIT_ID);
            AbstractAdvertisement module = nativeAdModuleMap.get(adUnitId);
            if (module != null) {
                // Error payloads reach the game only if the module delivers a JSONObject. Any
                // other payload is logged and dropped inside GameNativeOnErrorCallback.
                GameJsCallback callback = new GameNativeOnErrorCallback();
                callback.adUnitId = adUnitId;
                module.onError(callback);
            } else {
                FastLogUtils.e(TAG, "onErrorNativeAd call onError failed ! ");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "onErrorNativeAd call onError Exception : " + exception.getMessage());
        }
    }

    /**
     * load rewarded video ad
     *
     * @param paramsStr reward ad param
     */
    public void loadRewardedVideoAd(String paramsStr) {
        try {
            FastLogUtils.d(TAG, "loadRewardedVideoAd begin params : " + paramsStr);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "loadRewardedVideoAd begin params error: object is not JSONObject");
                return;
            }

            String adUnitId = object.getString(AD_UNIT_ID);
            // Uses the module stored for the id, which after a multiton create is the newest one,
            // not the one in the global map.
            RewardedVideoAdModule module = rewardedVideoAdModuleMap.get(adUnitId);
            if (module != null) {
                module.load(null);
            } else {
                FastLogUtils.e(TAG, "loadRewardedVideoAd call load failed ! ");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "loadRewardedVideoAd call load Exception : " + exception.getMessage());
        }
    }

    /**
     * show reward video ad
     *
     * @param paramsStr reward video ad unit id
     */
    public void showRewardedVideo(String paramsStr) {
        try {
            FastLogUtils.d(TAG, "showRewardedVideo begin params : " + paramsStr);
            // Like destroyRewardedVideo, takes the raw unit id rather than JSON. The load and
            // listener methods for rewarded ads parse JSON instead, so callers must pass different
            // formats to each.
            RewardedVideoAdModule module = rewardedVideoAdModuleMap.get(paramsStr);
            if (module != null) {
                module.show(null);
            } else {
                FastLogUtils.e(TAG, "showRewardedVideo call show failed ! ");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "showRewardedVideo call show Exception : " + exception.getMessage());
        }
    }

    /**
     * on load rewarded video ad
     *
     * @param paramsStr reward ad param
     */
    public void onLoadRewardedVideoAd(String paramsStr) {
        try {
            FastLogUtils.d(TAG, "onLoadRewardedVideoAd begin params : " + paramsStr);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                // The error text names loadRewardedVideoAd although this is the onLoad path, so
                // the log alone does not tell the two apart.
                FastLogUtils.e(TAG, "loadRewardedVideoAd begin params error: object is not JSONObject");
                return;
            }

            String adUnitId = object.getString(AD_UNIT_ID);
            AbstractAdvertisement module = rewardedVideoAdModuleMap.get(adUnitId);
            if (module != null) {
                // GameRewardedVideoAdOnLoadCallback ignores its payload and reports only the unit
                // id.
                GameJsCallback callback = new GameRewardedVideoAdOnLoadCallback();
                callback.adUnitId = adUnitId;
                module.onLoad(callback);
            } else {
                FastLogUtils.e(TAG, "onLoadRewardedVideoAd call onLoad failed ! ");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "onLoadRewardedVideoAd call onLoad Exception : " + exception.getMessage());
        }
    }

    /**
     * off load on rewarded video ad
     *
     * @param paramsStr reward ad param
     */
    public void offLoadRewardedVideoAd(String paramsStr) {
        try {
            FastLogUtils.d(TAG, "offLoadRewardedVideoAd begin params : " + paramsStr);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "offLoadRewardedVideoAd begin params error: object is not JSONObject");
                return;
            }

            String adUnitId = object.getString(AD_UNIT_ID);
            AbstractAdvertisement module = rewardedVideoAdModuleMap.get(adUnitId);
            if (module != null) {
                // Clears the load listener with a null argument. A missing module is logged and
                // ignored.
                module.offLoad(null);
            } else {
                FastLogUtils.e(TAG, "offLoadRewardedVideoAd call offLoad failed ! ");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "offLoadRewardedVideoAd call offLoad Exception : " + exception.getMessage());
        }
    }

    /**
     * off error on rewarded video ad
     *
     * @param paramsStr reward ad param
     */
    public void offErrorRewardedVideoAd(String paramsStr) {
        try {
            FastLogUtils.d(TAG, "offErrorRewardedVideoAd begin params : " + paramsStr);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "offErrorRewardedVideoAd begin params error: object is not JSONObject");
                return;
            }

            String adUnitId = object.getString(AD_UNIT_ID);
            AbstractAdvertisement module = rewardedVideoAdModuleMap.get(adUnitId);
            if (module != null) {
                // Affects only the module in rewardedVideoAdModuleMap. A module held only in the
                // global map is not reached.
                module.offError(null);
            } else {
                FastLogUtils.e(TAG, "offErrorRewardedVideoAd call offError failed ! ");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "offErrorRewardedVideoAd call offError Exception : " + exception.getMessage());
        }
    }

    /**
     * error reward video ad
     *
     * @param paramsStr reward ad param
     */
    public void onErrorRewardedVideoAd(String paramsStr) {
        try {
            FastLogUtils.d(TAG, "onErrorRewardedVideoAd begin params : " + paramsStr);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "onErrorRewardedVideoAd begin params error: object is not JSONObject");
                return;
            }
            String adUnitId = object.getString(AD_UNIT_ID);
            AbstractAdvertisement module = rewardedVideoAdModuleMap.get(adUnitId);
            if (module != null) {
                // Error payloads must be JSONObject to reach JNI, as in the native error callback.
                GameJsCallback callback = new GameRewardedVideoAdOnErrorCallback();
                callback.adUnitId = adUnitId;
                module.onError(callback);
            } else {
                FastLogUtils.e(TAG, "onErrorRewardedVideoAd call onError failed ! ");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "onErrorRewardedVideoAd call onError Exception : " + exception.getMessage());
        }
    }

    /**
     * off click interstitial ad
     *
     * @param paramsStr interstitial ad param
     */
    public void offClickInterstitialAd(String paramsStr) {
        try {
            FastLogUtils.d(TAG, "offClickInterstitialAd begin params : " + paramsStr);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "offClickInterstitialAd begin params error: object is not JSONObject");
                return;
            }

            String adUnitId = object.getString(AD_UNIT_ID);
            InterstitialAdModule module = (InterstitialAdModule) interstitialAdMap.get(adUnitId);
            if (module != null) {
                // Clears the click listener. The log text mentions offLoad, so searching logs by
                // that word also matches this method.
                module.offClick(null);
            } else {
                FastLogUtils.e(TAG, "offClickInterstitialAd call offLoad failed ! ");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "offClickInterstitialAd call offLoad Exception : " + exception.getMessage());
        }
    }

    /**
     * on click interstitial ad
     *
     * @param paramsStr interstitial ad param
     */
    public void onClickInterstitialAd(String paramsStr) {
        try {
            FastLogUtils.d(TAG, "showInterstitialAd begin params : " + paramsStr);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "showInterstitialAd begin params error: object is not JSONObject");
                return;
            }

            String adUnitId = object.getString(AD_UNIT_ID);
            InterstitialAdModule module = interstitialAdMap.get(adUnitId);
            if (module != null) {
                // The click callback ignores its payload and reports only the unit id. It also
                // reacts to invokeAndKeepAlive.
                GameJsCallback callback = new GameInterstitialAdOnClickCallback();
                callback.adUnitId = adUnitId;
                module.onClick(callback);
            } else {
                FastLogUtils.e(TAG, "showInterstitialAd call load failed ! ");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "showInterstitialAd call load Exception : " + exception.getMessage());
        }
    }

    /**
     * off close interstitial ad
     *
     * @param paramsStr interstitial ad param
     */
    public void offCloseInterstitialAd(String paramsStr) {
        try {
            FastLogUtils.d(TAG, "offCloseInterstitialAd begin params : " + paramsStr);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "offCloseInterstitialAd begin params error: object is not JSONObject");
                return;
            }

            String adUnitId = object.getString(AD_UNIT_ID);
            InterstitialAdModule module = interstitialAdMap.get(adUnitId);
            if (module != null) {
                // Clears the close listener with null, the same way the other off methods clear
                // theirs.
                module.offClose(null);
            } else {
                FastLogUtils.e(TAG, "offCloseInterstitialAd call offLoad failed ! ");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "offCloseInterstitialAd call offLoad Exception : " + exception.getMessage());
        }
    }

    /**
     * on close interstitial ad
     *
     * @param paramsStr interstitial ad param
     */
    public void onCloseInterstitialAd(String paramsStr) {
        try {
            FastLogUtils.d(TAG, "showInterstitialAd begin params : " + paramsStr);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "showInterstitialAd begin params error: object is not JSONObject");
                return;
            }

            String adUnitId = object.getString(AD_UNIT_ID);
            InterstitialAdModule module = interstitialAdMap.get(adUnitId);
            if (module != null) {
                // Close reports for interstitials carry no payload, only the unit id, unlike
                // rewarded video close.
                GameJsCallback callback = new GameInterstitialAdOnCloseCallback();
                callback.adUnitId = adUnitId;
                module.onClose(callback);
            } else {
                FastLogUtils.e(TAG, "showInterstitialAd call load failed ! ");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "showInterstitialAd call load Exception : " + exception.getMessage());
        }
    }

    /**
     * off load interstitial ad
     *
     * @param paramsStr interstitial ad param
     */
    public void offLoadInterstitialAd(String paramsStr) {
        try {
            FastLogUtils.d(TAG, "offLoadInterstitialAd begin params : " + paramsStr);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "offLoadInterstitialAd begin params error: object is not JSONObject");
                return;
            }

            String adUnitId = object.getString(AD_UNIT_ID);
            AbstractAdvertisement module = interstitialAdMap.get(adUnitId);
            if (module != null) {
                // Here the module is read through the AbstractAdvertisement type, since offLoad is
                // declared at that level.
                module.offLoad(null);
            } else {
                FastLogUtils.e(TAG, "offLoadInterstitialAd call offLoad failed ! ");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "offLoadInterstitialAd call offLoad Exception : " + exception.getMessage());
        }
    }

    /**
     * off error interstitial ad
     *
     * @param paramsStr interstitial ad param
     */
    public void offErrorInterstitialAd(String paramsStr) {
        try {
            FastLogUtils.d(TAG, "offErrorInterstitialAd begin params : " + paramsStr);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "offErrorInterstitialAd begin params error: object is not JSONObject");
                return;
            }

            String adUnitId = object.getString(AD_UNIT_ID);
            AbstractAdvertisement module = interstitialAdMap.get(adUnitId);
            if (module != null) {
                // Clears the error listener for the interstitial stored under the id.
                module.offError(null);
            } else {
                FastLogUtils.e(TAG, "offErrorInterstitialAd call offLoad failed ! ");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "offErrorInterstitialAd call offLoad Exception : " + exception.getMessage());
        }
    }

    /**
     * error interstitial ad
     *
     * @param paramsStr interstitial ad param
     */
    public void onErrorInterstitialAd(String paramsStr) {
        try {
            FastLogUtils.d(TAG, "showInterstitialAd begin params : " + paramsStr);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "showInterstitialAd begin params error: object is not JSONObject");
                return;
            }

            String adUnitId = object.getString(AD_UNIT_ID);
            AbstractAdvertisement module = interstitialAdMap.get(adUnitId);
            if (module != null) {
                // Only JSONObject error payloads reach JNI. Keep-alive deliveries take the same
                // path through invoke.
                GameJsCallback callback = new GameInterstitialAdOnErrorCallback();
                callback.adUnitId = adUnitId;
                module.onError(callback);
            } else {
                FastLogUtils.e(TAG, "showInterstitialAd call load failed ! ");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "showInterstitialAd call load Exception : " + exception.getMessage());
        }
    }

    /**
     * on load interstitial ad
     *
     * @param paramsStr interstitial ad param
     */
    public void onLoadInterstitialAd(String paramsStr) {
        try {
            FastLogUtils.d(TAG, "showInterstitialAd begin params : " + paramsStr);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "showInterstitialAd begin params error: object is not JSONObject");
                return;
            }

            String adUnitId = object.getString(AD_UNIT_ID);
            AbstractAdvertisement module = interstitialAdMap.get(adUnitId);
            if (module != null) {
                // The interstitial load callback forwards both invoke and invokeAndKeepAlive to
                // JNI with only the unit id.
                GameJsCallback callback = new GameInterstitialAdOnLoadCallback();
                callback.adUnitId = adUnitId;
                module.onLoad(callback);
            } else {
                FastLogUtils.e(TAG, "showInterstitialAd call load failed ! ");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "showInterstitialAd call load Exception : " + exception.getMessage());
        }
    }

    /**
     * off close reward video ad
     *
     * @param paramsStr reward video ad param
     */
    public void offCloseRewardedVideoAd(String paramsStr) {
        try {
            FastLogUtils.d(TAG, "offCloseRewardedVideoAd begin params : " + paramsStr);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "offCloseRewardedVideoAd begin params error: object is not JSONObject");
                return;
            }

            String adUnitId = object.getString(AD_UNIT_ID);
            AbstractAdvertisement module = rewardedVideoAdModuleMap.get(adUnitId);
            if (module != null) {
                // Clears the close listener on the current rewarded module for the id.
                module.offClose(null);
            } else {
                FastLogUtils.e(TAG, "offCloseRewardedVideoAd call offClose failed ! ");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "offCloseRewardedVideoAd call offClose Exception : " + exception.getMessage());
        }
    }

    /**
     * on close reward video ad
     *
     * @param paramsStr reward video ad param
     */
    public void onCloseRewardedVideoAd(String paramsStr) {
        try {
            FastLogUtils.d(TAG, "onCloseRewardedVideoAd begin params : " + paramsStr);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "onCloseRewardedVideoAd begin params error: object is not JSONObject");
                return;
            }

            String adUnitId = object.getString(AD_UNIT_ID);
            AbstractAdvertisement module = rewardedVideoAdModuleMap.get(adUnitId);
            if (module != null) {
                // Unlike interstitial and banner close, the rewarded close callback requires a
                // JSONObject payload and passes its JSON text to JNI along with the id.
                GameJsCallback callback = new GameRewardedVideoAdOnCloseCallback();
                callback.adUnitId = adUnitId;
                module.onClose(callback);
            } else {
                FastLogUtils.e(TAG, "onCloseRewardedVideoAd call onClose failed ! ");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "onCloseRewardedVideoAd call onClose Exception : " + exception.getMessage());
        }
    }

    /**
     * on load banner ad
     *
     * @param paramsStr banner ad param
     */
    public void onLoadBannerAd(String paramsStr) {
        try {
            FastLogUtils.d(TAG, "onLoadBannerAd begin params : " + paramsStr);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "onLoadBannerAd begin params error: object is not JSONObject");
                return;
            }

            String adUnitId = object.getString(AD_UNIT_ID);
            AbstractAdvertisement module = bannerAdModuleMap.get(adUnitId);
            if (module != null) {
                // The banner load callback does not inspect its payload. It sends only the unit id
                // to JNI.
                GameJsCallback callback = new GameBannerAdOnLoadCallback();
                callback.adUnitId = adUnitId;
                module.onLoad(callback);
            } else {
                FastLogUtils.e(TAG, "onLoadBannerAd call onLoad failed ! ");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "onLoadBannerAd call onLoad Exception : " + exception.getMessage());
        }
    }

    /**
     * off load banner ad
     *
     * @param paramsStr banner ad param
     */
    public void offLoadBannerAd(String paramsStr) {
        try {
            FastLogUtils.d(TAG, "offLoadBannerAd begin params : " + paramsStr);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "offLoadBannerAd begin params error: object is not JSONObject");
                return;
            }

            String adUnitId = object.getString(AD_UNIT_ID);
            AbstractAdvertisement module = bannerAdModuleMap.get(adUnitId);
            if (module != null) {
                // Clears the banner load listener. A missing module is logged.
                module.offLoad(null);
            } else {
                FastLogUtils.e(TAG, "offLoadBannerAd call offLoad failed ! ");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "offLoadBannerAd call offLoad Exception : " + exception.getMessage());
        }
    }

    /**
     * off error banner ad
     *
     * @param paramsStr banner ad param
     */
    public void offErrorBannerAd(String paramsStr) {
        try {
            FastLogUtils.d(TAG, "offErrorBannerAd begin params : " + paramsStr);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "offErrorBannerAd begin params error: object is not JSONObject");
                return;
            }

            String adUnitId = object.getString(AD_UNIT_ID);
            AbstractAdvertisement module = bannerAdModuleMap.get(adUnitId);
            if (module != null) {
                // Clears the banner error listener with null.
                module.offError(null);
            } else {
                FastLogUtils.e(TAG, "offErrorBannerAd call offError failed ! ");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "offErrorBannerAd call offError Exception : " + exception.getMessage());
        }
    }

    /**
     * banner ad error
     *
     * @param paramsStr banner ad param
     */
    public void onErrorBannerAd(String paramsStr) {
        try {
            FastLogUtils.d(TAG, "onErrorBannerAd begin params : " + paramsStr);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "onErrorBannerAd begin params error: object is not JSONObject");
                return;
            }

            String adUnitId = object.getString(AD_UNIT_ID);
            AbstractAdvertisement module = bannerAdModuleMap.get(adUnitId);
            if (module != null) {
                // The error callback for banners checks the payload type like the other error
                // callbacks. The log text in the else and catch branches names the native method.
                GameJsCallback callback = new GameBannerOnErrorCallback();
                callback.adUnitId = adUnitId;
                module.onError(callback);
            } else {
                FastLogUtils.e(TAG, "onErrorNativeAd call onError failed ! ");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "onErrorNativeAd call onError Exception : " + exception.getMessage());
        }
    }

    /**
     * off close banner ad
     *
     * @param paramsStr banner ad param
     */
    public void offCloseBannerAd(String paramsStr) {
        try {
            FastLogUtils.d(TAG, "offCloseBannerAd begin params : " + paramsStr);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "offCloseBannerAd begin params error: object is not JSONObject");
                return;
            }

            String adUnitId = object.getString(AD_UNIT_ID);
            AbstractAdvertisement module = bannerAdModuleMap.get(adUnitId);
            if (module != null) {
                // Clears the banner close listener.
                module.offClose(null);
            } else {
                FastLogUtils.e(TAG, "offCloseBannerAd call offClose failed ! ");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "offCloseBannerAd call offClose Exception : " + exception.getMessage());
        }
    }

    /**
     * banner ad close
     *
     * @param paramsStr banner ad param
     */
    public void onCloseBannerAd(String paramsStr) {
        try {
            FastLogUtils.d(TAG, "onCloseBannerAd begin params : " + paramsStr);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "onCloseBannerAd begin params error: object is not JSONObject");
                return;
            }

            String adUnitId = object.getString(AD_UNIT_ID);
            AbstractAdvertisement module = bannerAdModuleMap.get(adUnitId);
            if (module != null) {
                // The banner close callback sends only the unit id, from both invoke and
                // invokeAndKeepAlive.
                GameJsCallback callback = new GameBannerAdOnCloseCallback();
                callback.adUnitId = adUnitId;
                module.onClose(callback);
            } else {
                FastLogUtils.e(TAG, "onCloseBannerAd call onClose failed ! ");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "onCloseBannerAd call onClose Exception : " + exception.getMessage());
        }
    }

    /**
     * show banner ad
     *
     * @param paramsStr banner ad param
     */
    public void showBannerAd(String paramsStr) {
        try {
            FastLogUtils.d(TAG, "showBannerAd begin params : " + paramsStr);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "showBannerAd begin params error: object is not JSONObject");
                return;
            }

            String adUnitId = object.getString(AD_UNIT_ID);
            BannerAdModule module = bannerAdModuleMap.get(adUnitId);
            if (module != null) {
                // Unlike most lookups here, a missing module is ignored without a log, so a show
                // before createBannerAd leaves no trace.
                module.showGameBanner();
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "showBannerAd call onLoad Exception : " + exception.getMessage());
        }
    }

    /**
     * hide banner ad
     *
     * @param paramsStr banner ad param
     */
    public void hideBannerAd(String paramsStr) {
        try {
            FastLogUtils.d(TAG, "hideBannerAd begin params : " + paramsStr);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "hideBannerAd begin params error: object is not JSONObject");
                return;
            }

            String adUnitId = object.getString(AD_UNIT_ID);
            BannerAdModule module = bannerAdModuleMap.get(adUnitId);
            if (module != null) {
                // Also silent when no module exists. Parse failures and exceptions are still
                // logged.
                module.hide(null);
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "hideBannerAd call onLoad Exception : " + exception.getMessage());
        }
    }

    /**
     * get banner ad style
     *
     * @param paramsStr banner ad param
     * @return A value of the banner style
     */
    public String getBannerStyle(String paramsStr) {
        String res = null;
        try {
            FastLogUtils.d(TAG, "getBannerStyle begin params : " + paramsStr);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "getBannerStyle begin params error: object is not JSONObject");
                return res;
            }

            String adUnitId = object.getString(AD_UNIT_ID);
            BannerAdModule module = bannerAdModuleMap.get(adUnitId);
            if (module != null) {
                // The style object is serialised to a JSON string. If getStyle() returned null,
                // the resulting NullPointerException would be caught and the method would return
                // null.
                res = module.getStyle().toJSONString();
            } else {
                FastLogUtils.e(TAG, "getBannerStyle call offError failed ! ");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "getBannerStyle call offError Exception : " + exception.getMessage());
        }
        // Null covers four cases: bad JSON, no module for the id, an exception, and the initial
        // value. The caller cannot tell these apart from the result alone.
        return res;
    }

    /**
     * cancel download native ad
     *
     * @param paramsStr native ad param
     * @param adUnitId native ad unit id value
     */
    public void cancelDownloadNativeAd(String paramsStr, String adUnitId) {
        try {
            FastLogUtils.d(TAG, "cancelDownloadNativeAd begin params : " + paramsStr + ", adUnitId : " + adUnitId);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "cancelDownloadNativeAd begin params error: object is not JSONObject");
                return;
            }

            // The unit id comes from the separate argument, not from the JSON. The whole parsed
            // object is handed to the module as its parameters.
            NativeAdModule module = nativeAdModuleMap.get(adUnitId);
            if (module != null) {
                module.cancelDownload(object);
            } else {
                FastLogUtils.e(TAG, "call cancelDownloadNativeAd failed !");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "call cancelDownloadNativeAd Exception : " + exception.getMessage());
        }
    }

    /**
     * get app status native ad
     *
     * @param paramsStr native ad param
     * @param adUnitId native ad unit id value
     * @return a value of app status
     */
    public String getAppStatusNativeAd(String paramsStr, String adUnitId) {
        try {
            FastLogUtils.d(TAG, "getAppStatusNativeAd begin params : " + paramsStr + ", adUnitId : " + adUnitId);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "getAppStatusNativeAd begin params error: object is not JSONObject");
                return null;
            }

            NativeAdModule module = nativeAdModuleMap.get(adUnitId);
            if (module != null) {
                // Returns whatever the module reports. Every other path, including an exception,
                // ends in null.
                return module.getAppStatus(object);
            } else {
                FastLogUtils.e(TAG, "call getAppStatus failed !");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "call getAppStatus Exception : " + exception.getMessage());
        }
        return null;
    }

    /**
     * get download progress native ad
     *
     * @param paramsStr native ad param
     * @param adUnitId native ad unit id value
     * @return A value of the progress for downloading a resource
     */
    public int getDownloadProgressNativeAd(String paramsStr, String adUnitId) {
        try {
            FastLogUtils.d(TAG,
                "getDownloadProgressNativeAd begin params : " + paramsStr + ", adUnitId : " + adUnitId);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "getDownloadProgressNativeAd begin params error: object is not JSONObject");
                return -1;
            }

            NativeAdModule module = nativeAdModuleMap.get(adUnitId);
            if (module != null) {
                // The module's value is returned as is. Parse failure, a missing module and an
                // exception all give -1, so -1 alone does not say which one happened.
                return module.getDownloadProgress(object);
            } else {
                FastLogUtils.e(TAG, "call getDownloadProgress failed !");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "call getDownloadProgress Exception : " + exception.getMessage());
        }
        return -1;
    }

    /**
     * off download progress native ad
     *
     * @param paramsStr native ad param
     */
    public void offDownloadProgressNativeAd(String paramsStr) {
        try {
            FastLogUtils.d(TAG, "offDownloadProgressNativeAd begin params : " + paramsStr);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "offDownloadProgressNativeAd begin params error: object is not JSONObject");
                return;
            }

            String adUnitId = object.getString(AD_UNIT_ID);
            NativeAdModule module = nativeAdModuleMap.get(adUnitId);
            if (module != null) {
                // Unlike the download actions, the unit id here comes from the JSON, and the
                // listener is cleared with null.
                module.offDownloadProgress(null);
            } else {
                FastLogUtils.e(TAG, "offDownloadProgressNativeAd call failed !");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "call offDownloadProgressNativeAd Exception : " + exception.getMessage());
        }
    }

    /**
     * on download progress native ad
     *
     * @param paramsStr native ad param
     */
    public void onDownloadProgressNativeAd(String paramsStr) {
        try {
            FastLogUtils.d(TAG, "onDownloadProgressNativeAd begin params : " + paramsStr);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "onDownloadProgressNativeAd begin params error: object is not JSONObject");
                return;
            }

            String adUnitId = object.getString(AD_UNIT_ID);
            NativeAdModule module = nativeAdModuleMap.get(adUnitId);
            if (module != null) {
                // Progress updates arrive through invoke or invokeAndKeepAlive, and both forward
                // the JSON text and the unit id to JNI.
                GameJsCallback callback = new GameNativeOnDownloadProgressCallback();
                callback.adUnitId = adUnitId;
                module.onDownloadProgress(callback);
            } else {
                FastLogUtils.e(TAG, "onDownloadProgressNativeAd call failed !");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "call onDownloadProgressNativeAd Exception : " + exception.getMessage());
        }
    }

    /**
     * off state change native ad
     *
     * @param paramsStr native ad param
     */
    public void offStatusChangedNativeAd(String paramsStr) {
        try {
            FastLogUtils.d(TAG, "offStatusChangedNativeAd begin params : " + paramsStr);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "offStatusChangedNativeAd begin params error: object is not JSONObject");
                return;
            }

            String adUnitId = object.getString(AD_UNIT_ID);
            NativeAdModule module = nativeAdModuleMap.get(adUnitId);
            if (module != null) {
                // Clears the status-changed listener. The id is read from the JSON.
                module.offStatusChanged(null);
            } else {
                FastLogUtils.e(TAG, "offStatusChangedNativeAd call failed !");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "call offStatusChangedNativeAd Exception : " + exception.getMessage());
        }
    }

    /**
     * start download native ad
     *
     * @param paramsStr native ad param
     * @param adUnitId native ad unit id value
     * @return the start download result, -1 on failure
     */
    public int startDownloadNativeAd(String paramsStr, String adUnitId) {
        try {
            FastLogUtils.d(TAG, "startDownloadNativeAd begin params : " + paramsStr + ", adUnitId : " + adUnitId);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "startDownloadNativeAd begin params error: object is not JSONObject");
                return -1;
            }

            NativeAdModule module = nativeAdModuleMap.get(adUnitId);
            if (module != null) {
                // Like getDownloadProgressNativeAd, -1 stands for parse failure, a missing module
                // or an exception. Any other value comes from the module.
                return module.startDownload(object);
            } else {
                FastLogUtils.e(TAG, "call startDownloadNativeAd failed !");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "call startDownloadNativeAd Exception : " + exception.getMessage());
        }
        return -1;
    }

    /**
     * pause download native ad
     *
     * @param paramsStr native ad param
     * @param adUnitId native ad unit id value
     */
    public void pauseDownloadNativeAd(String paramsStr, String adUnitId) {
        try {
            FastLogUtils.d(TAG, "pauseDownloadNativeAd begin params : " + paramsStr + ", adUnitId : " + adUnitId);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "pauseDownloadNativeAd begin params error: object is not JSONObject");
                return;
            }

            NativeAdModule module = nativeAdModuleMap.get(adUnitId);
            if (module != null) {
                // Uses the argument id and passes the full parsed object. Nothing is returned, so
                // failures show only in the log.
                module.pauseDownload(object);
            } else {
                FastLogUtils.e(TAG, "call pauseDownloadNativeAd failed !");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "call pauseDownloadNativeAd Exception : " + exception.getMessage());
        }
    }

    /**
     * resume download native ad
     *
     * @param paramsStr native ad param
     * @param adUnitId native ad unit id value
     * @return the resume download result, -1 on failure
     */
    public int resumeDownloadNativeAd(String paramsStr, String adUnitId) {
        try {
            FastLogUtils.d(TAG, "resumeDownloadNativeAd begin params : " + paramsStr + ", adUnitId : " + adUnitId);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "resumeDownloadNativeAd begin params error: object is not JSONObject");
                return -1;
            }

            NativeAdModule module = nativeAdModuleMap.get(adUnitId);
            if (module != null) {
                // Returns the module's result, or -1 on any failure path in this method.
                return module.resumeDownload(object);
            } else {
                FastLogUtils.e(TAG, "call resumeDownloadNativeAd failed !");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "call resumeDownloadNativeAd Exception : " + exception.getMessage());
        }
        return -1;
    }

    /**
     * on state change native ad
     *
     * @param paramsStr native ad param
     */
    public void onStatusChangedNativeAd(String paramsStr) {
        try {
            FastLogUtils.d(TAG, "onStatusChangedNativeAd begin params : " + paramsStr);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "onStatusChangedNativeAd begin params error: object is not JSONObject");
                return;
            }

            String adUnitId = object.getString(AD_UNIT_ID);
            NativeAdModule module = nativeAdModuleMap.get(adUnitId);
            if (module != null) {
                // The status callback also handles invokeAndKeepAlive, so repeated keep-alive
                // deliveries reach JNI as well.
                GameJsCallback callback = new GameNativeOnStatusChangedCallback();
                callback.adUnitId = adUnitId;
                module.onStatusChanged(callback);
            } else {
                FastLogUtils.e(TAG, "onStatusChangedNativeAd call failed !");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "call onStatusChangedNativeAd Exception : " + exception.getMessage());
        }
    }

    /**
     * report native ad show
     *
     * @param paramsStr native ad param
     * @param adUnitId native ad unit id value
     */
    public void reportAdShow(String paramsStr, String adUnitId) {
        try {
            FastLogUtils.d(TAG, "reportAdShow begin params : " + paramsStr + " , adUnitId : " + adUnitId);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "reportAdShow begin params error: object is not JSONObject");
                return;
            }

            NativeAdModule module = nativeAdModuleMap.get(adUnitId);
            if (module != null) {
                // Reports through the native module found by the argument id, with the parsed
                // object as data. A missing module only logs.
                module.reportAdShow(object);
            } else {
                FastLogUtils.e(TAG, "reportAdShow call reportAdShow failed ! ");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "reportAdShow call reportAdShow Exception : " + exception.getMessage());
        }
    }

    /**
     * report native ad click
     *
     * @param paramsStr native ad param
     * @param adUnitId native ad unit id value
     */
    public void reportAdClick(String paramsStr, String adUnitId) {
        try {
            FastLogUtils.d(TAG, "reportAdClick begin params : " + paramsStr + ", adUnitId : " + adUnitId);
            JSONObject object = getJsonObject(paramsStr);
            if (object == null) {
                FastLogUtils.e(TAG, "reportAdClick begin params error: object is not JSONObject");
                return;
            }

            NativeAdModule module = nativeAdModuleMap.get(adUnitId);
            if (module != null) {
                // Same lookup and failure rules as reportAdShow.
                module.reportAdClick(object);
            } else {
                FastLogUtils.e(TAG, "reportAdClick call reportAdClick failed ! ");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "reportAdClick call reportAdClick Exception : " + exception.getMessage());
        }
    }

    /**
     * set consent status
     *
     * @param paramsStr consent status value
     */
    public void setConsentStatus(String paramsStr) {
        try {
            // The raw string is sent to the "game.ad" module without JSON parsing, and the return
            // value is discarded.
            GameModuleManager.getInstance().callMethod("game.ad",
                "setConsentStatus", paramsStr);
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "call setConsentStatus Exception : " + exception.getMessage());
        }
    }

    /**
     * request consent update
     */
    public void requestConsentUpdate() {
        try {
            // The callback relays the result of the method call to JNI. If callMethod throws, the
            // catch instead sends a fail result with code -2, so the game hears back on either
            // path.
            GameJsCallback callback = new GameRequestConsentUpdateCallback();
            GameModuleManager.getInstance().callMethod("game.ad",
                "requestConsentUpdate", callback);
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "call requestConsentUpdate Exception : " + exception.getMessage());
            JNI.onRequestConsentUpdateComplete(
                GameJsCallback.fail("call requestConsentUpdate Exception !", ErrorCode.EXEPTION_CODE.getErrorCodeValue()));
        }
    }

    /**
     * request consent update callback
     */
    static class GameRequestConsentUpdateCallback extends GameJsCallback {
        /**
         * Private constructors are still reachable from the enclosing class, so only code in this
         * file can create these callbacks.
         */
        private GameRequestConsentUpdateCallback() {
        }

        /**
         * Wraps the method name and arguments into a result and passes it to the consent
         * completion hook.
         */
        @Override
        public void invokeMethod(String method, Object[] arguments) {
            JNI.onRequestConsentUpdateComplete(GameJsCallback.result(method, arguments));
        }
    }

    /**
     * create native ad object callback
     */
    static class GameNativeAdCreatedCallback extends GameJsCallback {
        private GameNativeAdCreatedCallback() {
        }

        /**
         * Reports a method-style result to the native-ad creation hook. The payload is built the
         * same way as in the consent callback.
         */
        @Override
        public void invokeMethod(String method, Object[] arguments) {
            JNI.onCreateNativeAdComplete(GameJsCallback.result(method, arguments));
        }
    }

    /**
     * native ad load callback
     */
    static class GameNativeOnLoadCallback extends GameJsCallback {
        private GameNativeOnLoadCallback() {
        }

        /**
         * Payloads that are not JSONObject are logged and dropped. Otherwise the payload is
         * serialised to text and sent with the unit id set at registration.
         */
        @Override
        public void invoke(Object obj) {
            if (!(obj instanceof JSONObject)) {
                FastLogUtils.e(TAG, "GameNativeOnloadCallback invoke begin : object is not JSONObject");
                return;
            }

            String jsonObj = JSON.toJSONString(obj);
            FastLogUtils.d(TAG, "GameNativeOnloadCallback invoke begin : " + jsonObj);
            JNI.onLoadedNativeAdComplete(jsonObj, adUnitId);
        }

        /**
         * Left empty, so method-style calls on this callback send nothing to JNI.
         */
        @Override
        public void invokeMethod(String method, Object[] arguments) {
        }
    }

    /**
     * A callback that responds to a change in the status of the download resource.
     */
    static class GameNativeOnStatusChangedCallback extends GameJsCallback {
        private GameNativeOnStatusChangedCallback() {
        }

        /**
         * Same type check and serialisation as the load callback, routed to the status-changed
         * hook.
         */
        @Override
        public void invoke(Object obj) {
            if (!(obj instanceof JSONObject)) {
                FastLogUtils.e(TAG, "GameNativeOnStatusChangedCallback invoke begin : object is not JSONObject");
                return;
            }

            String jsonObj = JSON.toJSONString(obj);
            FastLogUtils.d(TAG, "GameNativeOnStatusChangedCallback invoke begin : " + jsonObj);
            JNI.onStatusChangedNativeAdComplete(jsonObj, adUnitId);
        }

        /**
         * Delegates to invoke, so keep-alive and one-shot deliveries share the type check and the
         * JNI call.
         */
        @Override
        public void invokeAndKeepAlive(Object obj) {
            invoke(obj);
        }

        @Override
        public void invokeMethod(String method, Object[] arguments) {
        }
    }

    /**
     * A callback for the progress of the resource download.
     */
    static class GameNativeOnDownloadProgressCallback extends GameJsCallback {
        private GameNativeOnDownloadProgressCallback() {
        }

        /**
         * Progress payloads go through the same JSONObject check. The debug log reuses the
         * status-changed label.
         */
        @Override
        public void invoke(Object obj) {
            if (!(obj instanceof JSONObject)) {
                FastLogUtils.e(TAG, "GameNativeOnDownloadProgressCallback invoke begin : object is not JSONObject");
                return;
            }

            String jsonObj = JSON.toJSONString(obj);
            FastLogUtils.d(TAG, "GameNativeOnStatusChangedCallback invoke begin : " + jsonObj);
            JNI.onDownloadProgressNativeAdComplete(jsonObj, adUnitId);
        }

        /**
         * Keep-alive progress updates take the same path as one-shot ones.
         */
        @Override
        public void invokeAndKeepAlive(Object obj) {
            invoke(obj);
        }

        @Override
        public void invokeMethod(String method, Object[] arguments) {
        }
    }

    /**
     * native ad error callback
     */
    static class GameNativeOnErrorCallback extends GameJsCallback {
        private GameNativeOnErrorCallback() {
        }

        /**
         * Only JSONObject errors are forwarded, together with the unit id.
         */
        @Override
        public void invoke(Object obj) {
            if (!(obj instanceof JSONObject)) {
                FastLogUtils.e(TAG, "GameNativeOnErrorCallback invoke begin : object is not JSONObject");
                return;
            }

            String jsonObj = JSON.toJSONString(obj);
            FastLogUtils.d(TAG, "GameNativeOnErrorCallback invoke jsonObj : " + jsonObj);
            JNI.onErrorNativeAdComplete(jsonObj, adUnitId);
        }

        @Override
        public void invokeMethod(String method, Object[] arguments) {
        }
    }

    /**
     * the banner ad callback is close
     */
    static class GameBannerAdOnCloseCallback extends GameJsCallback {
        private GameBannerAdOnCloseCallback() {
        }

        /**
         * The payload is ignored, so the game receives only the unit id for a banner close.
         */
        @Override
        public void invoke(Object obj) {
            FastLogUtils.d(TAG, "GameBannerAdOnCloseCallback invoke ");
            JNI.onCloseBannerAdComplete(adUnitId);
        }

        /**
         * Calls JNI directly rather than through invoke, with the same effect apart from the log
         * label.
         */
        @Override
        public void invokeAndKeepAlive(Object obj) {
            FastLogUtils.d(TAG, "GameBannerAdOnCloseCallback invokeAndKeepAlive ");
            JNI.onCloseBannerAdComplete(adUnitId);
        }

        @Override
        public void invokeMethod(String method, Object[] arguments) {
        }
    }

    /**
     * the banner ad callback is error
     */
    static class GameBannerOnErrorCallback extends GameJsCallback {
        private GameBannerOnErrorCallback() {
        }

        /**
         * Banner errors follow the same JSONObject rule as the other error callbacks.
         */
        @Override
        public void invoke(Object obj) {
            if (!(obj instanceof JSONObject)) {
                FastLogUtils.e(TAG, "GameBannerOnErrorCallback invoke begin : object is not JSONObject");
                return;
            }

            String jsonObj = JSON.toJSONString(obj);
            FastLogUtils.d(TAG, "GameBannerOnErrorCallback invoke jsonObj : " + jsonObj);
            JNI.onErrorBannerAdComplete(jsonObj, adUnitId);
        }

        @Override
        public void invokeMethod(String method, Object[] arguments) {
        }
    }

    /**
     * the banner ad callback is load
     */
    static class GameBannerAdOnLoadCallback extends GameJsCallback {
        private GameBannerAdOnLoadCallback() {
        }

        /**
         * No type check is done, because the payload is never read. Any delivery reports a load
         * for the unit id.
         */
        @Override
        public void invoke(Object obj) {
            FastLogUtils.d(TAG, "GameBannerAdOnLoadCallback invoke adUnitId : " + adUnitId);
            JNI.onLoadedBannerAdComplete(adUnitId);
        }

        @Override
        public void invokeMethod(String method, Object[] arguments) {
        }
    }

    /**
     * the reward video ad callback is load
     */
    static class GameRewardedVideoAdOnLoadCallback extends GameJsCallback {
        private GameRewardedVideoAdOnLoadCallback() {
        }

        /**
         * Like the banner load callback, it ignores the payload and sends only the unit id.
         */
        @Override
        public void invoke(Object obj) {
            FastLogUtils.d(TAG, "GameRewardedVideoAdOnLoadCallback invoke adUnitId : " + adUnitId);
            JNI.onLoadedRewardedVideoAdComplete(adUnitId);
        }

        @Override
        public void invokeMethod(String method, Object[] arguments) {
        }
    }

    /**
     * the reward video ad callback is error
     */
    static class GameRewardedVideoAdOnErrorCallback extends GameJsCallback {
        private GameRewardedVideoAdOnErrorCallback() {
        }

        /**
         * Non-JSONObject errors are dropped. The debug log reuses the native error label.
         */
        @Override
        public void invoke(Object obj) {
            if (!(obj instanceof JSONObject)) {
                FastLogUtils.e(TAG, "GameRewardedVideoAdOnErrorCallback invoke begin : object is not JSONObject");
                return;
            }

            String jsonStr = JSON.toJSONString(obj);
            FastLogUtils.d(TAG, "GameNativeOnErrorCallback invoke jsonObj : " + jsonStr);
            JNI.onErrorRewardedVideoAdComplete(jsonStr, adUnitId);
        }

        @Override
        public void invokeMethod(String method, Object[] arguments) {
        }
    }

    /**
     * the reward video ad callback is close
     */
    static class GameRewardedVideoAdOnCloseCallback extends GameJsCallback {
        private GameRewardedVideoAdOnCloseCallback() {
        }

        /**
         * Requires a JSONObject and forwards its text, so a close with any other payload never
         * reaches the game.
         */
        @Override
        public void invoke(Object obj) {
            if (!(obj instanceof JSONObject)) {
                FastLogUtils.e(TAG, "GameRewardedVideoAdOnCloseCallback invoke begin : object is not JSONObject");
                return;
            }

            String jsonStr = JSON.toJSONString(obj);
            FastLogUtils.d(TAG, "GameRewardedVideoAdOnCloseCallback invoke jsonStr : " + jsonStr);
            JNI.onCloseRewardedVideoAdComplete(jsonStr, adUnitId);
        }

        @Override
        public void invokeMethod(String method, Object[] arguments) {
        }
    }

    /**
     * the interstitial ad callback is load
     */
    static class GameInterstitialAdOnLoadCallback extends GameJsCallback {
        private GameInterstitialAdOnLoadCallback() {
        }

        /**
         * Ignores the payload. Both invoke and invokeAndKeepAlive report the unit id.
         */
        @Override
        public void invoke(Object obj) {
            FastLogUtils.d(TAG, "GameInterstitialAdOnLoadCallback invoke adUnitId : " + adUnitId);
            JNI.onLoadedInterstitialAdComplete(adUnitId);
        }

        @Override
        public void invokeAndKeepAlive(Object obj) {
            invoke(obj);
        }

        @Override
        public void invokeMethod(String method, Object[] arguments) {
        }
    }

    /**
     * the interstitial ad callback is error
     */
    static class GameInterstitialAdOnErrorCallback extends GameJsCallback {
        private GameInterstitialAdOnErrorCallback() {
        }

        /**
         * The JSONObject check applies to both invoke and invokeAndKeepAlive, since the latter
         * delegates here.
         */
        @Override
        public void invoke(Object obj) {
            if (!(obj instanceof JSONObject)) {
                FastLogUtils.e(TAG, "GameInterstitialAdOnErrorCallback invoke begin : object is not JSONObject");
                return;
            }

            String jsonObj = JSON.toJSONString(obj);
            FastLogUtils.d(TAG, "GameInterstitialAdOnErrorCallback invoke jsonObj : " + jsonObj);
            JNI.onErrorInterstitialAdComplete(jsonObj, adUnitId);
        }

        @Override
        public void invokeAndKeepAlive(Object obj) {
            invoke(obj);
        }

        @Override
        public void invokeMethod(String method, Object[] arguments) {
        }
    }

    /**
     * the interstitial ad callback is click
     */
    static class GameInterstitialAdOnClickCallback extends GameJsCallback {
        private GameInterstitialAdOnClickCallback() {
        }

        /**
         * Sends only the unit id for each click delivery.
         */
        @Override
        public void invoke(Object obj) {
            FastLogUtils.d(TAG, "GameInterstitialAdOnClickCallback invoke adUnitId : " + adUnitId);
            JNI.onClickInterstitialAdComplete(adUnitId);
        }

        @Override
        public void invokeAndKeepAlive(Object obj) {
            invoke(obj);
        }

        @Override
        public void invokeMethod(String method, Object[] arguments) {
        }
    }

    /**
     * the interstitial ad callback is close
     */
    static class GameInterstitialAdOnCloseCallback extends GameJsCallback {
        private GameInterstitialAdOnCloseCallback() {
        }

        /**
         * Sends only the unit id. Unlike rewarded close, no payload text is forwarded.
         */
        @Override
        public void invoke(Object obj) {
            FastLogUtils.d(TAG, "GameInterstitialAdOnCloseCallback invoke adUnitId : " + adUnitId);
            JNI.onCloseInterstitialAdComplete(adUnitId);
        }

        @Override
        public void invokeAndKeepAlive(Object obj) {
            invoke(obj);
        }

        @Override
        public void invokeMethod(String method, Object[] arguments) {
        }
    }
}
