/*
 * Exposes the AGD native (self-rendered) ad SDK to the JS side through the @JSMethod methods. The
 * first load() only starts AgdAdApi.init. The success callback of that init builds the
 * NativeAdCreator and sends the first request; later load() calls reuse that creator. Each loaded
 * ad is stored in mNativeAdMap under its PPS or AG uniqueId, and its fields are flattened into an
 * {"adList":[...]} JSON for JS. The per-ad methods (download control, show and click reports,
 * status queries) find the ad again by the "adId" parameter. Status and progress callbacks are
 * kept in lists and fed through AgdNativeDownload until destroy() or activity destruction tears
 * everything down.
 */
package com.huawei.quickgame.quickmodule.api.module.ad.agdnative

import android.app.Activity
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.huawei.appgallery.agd.core.api.AgdAdApi
import com.huawei.appgallery.agd.core.api.AgdAdConfig
import com.huawei.appgallery.agd.core.api.InitCallback
import com.huawei.appgallery.agd.nativead.api.INativeAd
import com.huawei.appgallery.agd.nativead.api.NativeAdCreator
import com.huawei.appgallery.agd.nativead.api.NativeAdLoadListener
import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.hms.ads.nativead.NativeAd
import com.huawei.quickapp.framework.annotation.JSMethod
import com.huawei.quickapp.framework.bridge.JSCallback
import com.huawei.quickgame.quickmodule.api.AppInfoManager
import com.huawei.quickgame.quickmodule.api.module.ad.AbstractAdvertisement
import com.huawei.quickgame.quickmodule.api.module.ad.AdModuleManager
import com.huawei.quickgame.quickmodule.api.module.ad.AdvertisementFactoryModule
import com.huawei.quickgame.quickmodule.api.module.ad.BaseNativeAdModule

/**
 * 自渲染广告
 */
class AgdNativeModule(
    val adUnitId: String
) :
    BaseNativeAdModule() {
    /**
     * Stays null until SDK init succeeds. Once set, load() skips init and sends requests on this
     * creator directly.
     */
    private var mAdCreator: NativeAdCreator? = null

    /**
     * Set on every successful load. destroyNativeAd() destroys it before the rest of the map.
     */
    private var mNativeAd: INativeAd? = null

    /**
     * Maps a uniqueId to its ad and keeps insertion order. A second ad with the same uniqueId
     * replaces the first. Entries build up across loads and are removed only by destroyNativeAd().
     */
    private val mNativeAdMap: MutableMap<String, INativeAd> = LinkedHashMap()

    /**
     * Holds the uniqueId last sent to JS by getAdInfo/getPpsAdInfo. onDownloadProgress and
     * onStatusChanged pick their ad with it, because their callbacks carry no adId.
     */
    private var mAdId: String? = null

    /**
     * True from the AgdAdApi.init call until one of its callbacks runs. buildAdCreator checks it
     * so repeated load() calls do not start a second init in parallel.
     */
    private var mInitPending = false

    /**
     * Every status event from AgdNativeDownload goes to each callback here. A callback added twice
     * is invoked twice.
     */
    private val mStatusListeners = mutableListOf<JSCallback>()

    /**
     * Every progress event goes to each callback here. This list is cleared by offDownloadProgress
     * and destroyNativeAd().
     */
    private val mDownloadListeners = mutableListOf<JSCallback>()

    /**
     * 组装广告请求
     *
     * @return 返回广告请求
     */
    private fun buildAdCreator(): NativeAdCreator? {
        // Needs a live SDK instance with a context. Without one it logs and returns null, so
        // load() does nothing and JS receives no callback.
        if (mQASDKInstance != null && mQASDKInstance.context != null) {
            // A load() made while init is still running is dropped, not queued. Only the single
            // request issued by onInitSuccess goes out.
            if (mInitPending) return null
            val builder = NativeAdCreator.Builder(mQASDKInstance.context, adUnitId)
            // One listener serves every request made through this creator. So each later loadAd()
            // on the same creator lands here too.
            builder.setNativeAdListener(object : NativeAdLoadListener {
                override fun onNativeAdLoaded(nativeAd: INativeAd?) {
                    FastLogUtils.d(TAG, "onNativeAdLoaded.")
                    if (nativeAd == null) {
                        FastLogUtils.eF(TAG, "native ad is null.")
                        return
                    }
                    // The map needs a key, so an ad is kept only if it has an AG uniqueId or its
                    // PPS ad has one.
                    if (nativeAd.uniqueId == null && nativeAd.ppsNativeAd?.uniqueId == null) {
                        FastLogUtils.eF(TAG, "uniqueId is null.")
                        return
                    }
                    // Only the most recent ad is kept here. Earlier ads stay reachable through
                    // mNativeAdMap, and destroyNativeAd() destroys them all.
                    mNativeAd = nativeAd
                    // platform type 2 is PPS; without a PPS ad the AG path is used
                    if (nativeAd.platformType == 2) {
                        FastLogUtils.d(TAG, "platform is pps")
                        // The PPS ad is keyed by its own uniqueId, the same value getPpsAdInfo
                        // sends to JS as adId, so lookups by adId succeed. A platform-2 ad with no
                        // PPS ad, or whose PPS ad has no uniqueId, falls through to the AG path.
                        nativeAd.ppsNativeAd?.takeIf { it.uniqueId != null }?.let {
                            mNativeAdMap[it.uniqueId!!] = nativeAd
                            callbackLoad()
                            callbackOnLoad(getPpsAdInfo(it))
                            return
                        }
                    }
                    FastLogUtils.d(TAG, "platform is ag")
                    mNativeAdMap[nativeAd.uniqueId] = nativeAd
                    callbackLoad()
                    callbackOnLoad(getAdInfo(nativeAd))
                }

                // JS receives the code after transformErrorCode maps it. The raw code goes to BI,
                // and the final flag passed to BI is true only when the code is 3.
                override fun onAdFailed(code: Int) {
                    FastLogUtils.d(TAG, "onAdFailed. code:$code")
                    callbackOnError(transformErrorCode(code))
                    reportErrorToBI(code, "init native ad error", mQASDKInstance, TAG, 3 == code)
                }
            })
            // Package name and certificate come from the start-app info. Both are passed as null
            // when that info is missing.
            val startAppInfo = AppInfoManager.getInstance().startAppInfo
            val config = AgdAdConfig.Builder()
                .setMediaPkgName(startAppInfo?.packageName)
                .setMediaPkgSign(startAppInfo?.certificate)
                .build()
            // Init runs on every call of this method, which is every load() while mAdCreator is
            // still null and no init is in progress.
            mInitPending = true
            AgdAdApi.init(mQASDKInstance.context, config, object : InitCallback{
                // The failure only clears the flag and logs; JS gets no error. A later load() will
                // try init again.
                override fun onInitFail(code: Int, reason: String?) {
                    mInitPending = false
                    FastLogUtils.eF(TAG, "agd init failed. reason:$code-$reason")
                }

                override fun onInitSuccess() {
                    // The builder captured above is turned into a creator only now, after the SDK
                    // is ready.
                    mAdCreator = builder.build()
                    mInitPending = false
                    FastLogUtils.iF(TAG, "agd init success.")
                    mAdCreator?.let { requestAd(it) }
                }
            })
            // mAdCreator is assigned only inside onInitSuccess, which also requests the ad, so
            // load() stops here.
            return null
        }
        FastLogUtils.w(TAG, "build ad creator instance is null")
        return null
    }

    /**
     * 组装广告信息
     *
     * @param ad AGD广告
     * @return 返回广告信息
     */
    private fun getAdInfo(ad: INativeAd): JSONObject {
        // Besides building the JSON, this records the ad's uniqueId in mAdId, which the listener
        // methods later rely on.
        val jsonObject = JSONObject()
        mAdId = ad.uniqueId
        jsonObject["adId"] = ad.uniqueId
        jsonObject["title"] = ad.title
        jsonObject["desc"] = ad.description
        jsonObject["source"] = ad.adSource
        // Uses the icon URI as a string, or null when the ad has no icon or the icon has no URI.
        jsonObject["icon"] = ad.icon?.uri.let { uri ->
            if (ad.icon != null && uri != null) {
                uri.toString()
            } else {
                null
            }
        }
        // Always an empty string; no logo is taken from the ad.
        jsonObject["logoUrl"] = ""
        // Holds at most one entry, the video's URI, and stays empty when there is no video or no
        // URI.
        val supportedObject = JSONArray()
        ad.video?.let { video ->
            video.uri?.let { uri -> supportedObject.add(uri.toString()) }
        }
        jsonObject["videoUrlList"] = supportedObject

        // The aspect ratio is added whenever a video exists, even without a URI. In that case
        // videoRatio has one entry while videoUrlList has none.
        val supportedRatioObject = JSONArray()
        ad.video?.let { video ->
            supportedRatioObject.add(video.aspectRatio)
        }
        jsonObject["videoRatio"] = supportedRatioObject

        jsonObject["clickBtnTxt"] = ad.callToAction
        jsonObject["creativeType"] = ad.creativeType
        // Always 0, whatever the ad reports.
        jsonObject["interactionType"] = 0
        val imgUrlList = JSONArray()
        if (ad.images != null) {
            val images = ad.images
            // Images without a URI are skipped, so three images with one missing URI give a list
            // of two.
            for (image in images) {
                if (image.uri != null) {
                    imgUrlList.add(image.uri.toString())
                }
            }
        }
        jsonObject["imgUrlList"] = imgUrlList

        // The result has the shape {"adList":[{...}]} and always holds exactly one ad.
        val array = JSONArray()
        array.add(jsonObject)

        val response = JSONObject()
        response["adList"] = array
        return response
    }

    /**
     * 组装广告信息
     *
     * @param ad PPS 广告
     * @return 返回广告信息
     */
    private fun getPpsAdInfo(ad: NativeAd): JSONObject {
        // Same fields and same shape as getAdInfo, but read from the HMS PPS ad. mAdId gets the
        // PPS uniqueId, which is the key this ad is stored under in mNativeAdMap.
        val jsonObject = JSONObject()
        mAdId = ad.uniqueId
        jsonObject["adId"] = ad.uniqueId
        jsonObject["title"] = ad.title
        jsonObject["desc"] = ad.description
        jsonObject["source"] = ad.adSource
        jsonObject["icon"] = ad.icon?.uri.let { uri ->
            if (ad.icon != null && uri != null) {
                uri.toString()
            } else {
                null
            }
        }
        jsonObject["logoUrl"] = ""
        val supportedObject = JSONArray()
        ad.video?.let { video ->
            video.uri?.let { uri -> supportedObject.add(uri.toString()) }
        }
        jsonObject["videoUrlList"] = supportedObject

        val supportedRatioObject = JSONArray()
        ad.video?.let { video ->
            supportedRatioObject.add(video.aspectRatio)
        }
        jsonObject["videoRatio"] = supportedRatioObject

        jsonObject["clickBtnTxt"] = ad.callToAction
        jsonObject["creativeType"] = ad.creativeType
        jsonObject["interactionType"] = 0
        val imgUrlList = JSONArray()
        if (ad.images != null) {
            val images = ad.images
            for (image in images) {
                if (image.uri != null) {
                    imgUrlList.add(image.uri.toString())
                }
            }
        }
        jsonObject["imgUrlList"] = imgUrlList

        val array = JSONArray()
        array.add(jsonObject)

        val response = JSONObject()
        response["adList"] = array
        return response
    }

    /**
     * 销毁广告
     */
    private fun destroyNativeAd() {
        // Unregisters this module from AgdNativeDownload and empties both callback lists before
        // destroying ads, so no event is fanned out while ads are being torn down. mAdCreator and
        // mAdId are left as they are.
        AgdNativeDownload.getInstance().removeDownloadProgressListener(this)
        AgdNativeDownload.getInstance().removeOnStatusChangeListener(this)
        mStatusListeners.clear()
        mDownloadListeners.clear()
        mNativeAd?.destroy()
        // The identity check skips mNativeAd, which was destroyed on the line above, so no ad is
        // destroyed twice.
        mNativeAdMap.values.filter { it !== mNativeAd }.forEach { it.destroy() }
        mNativeAdMap.clear()
        mNativeAd = null
        // Deregisters this module from AdModuleManager by its ad unit id.
        AdModuleManager.getInstance().removeModule(adUnitId)
    }

    /**
     * 取消下载
     *
     * @param params ｛"adId": 广告id｝
     */
    @JSMethod(uiThread = false, promise = false)
    override fun cancelDownload(params: JSONObject) {
        // Same guard order as the other per-ad methods: a valid adId parameter, an ad stored under
        // it, then a context. Any failure only logs.
        if (paramInvalid(params)) {
            FastLogUtils.i(TAG, "cancelDownload adId is null.")
            return
        }
        val ad = mNativeAdMap[params.getString("adId")]
        if (ad == null) {
            FastLogUtils.i(TAG, "cancelDownload native ad not exist.")
            return
        }
        if (mQASDKInstance == null || mQASDKInstance.context == null) {
            FastLogUtils.w(TAG, "cancelDownload instance is null")
            return
        }
        // Cancels the download tied to the ad found under the given adId.
        AgdNativeDownload.getInstance().cancel(getQASDKInstance().context, ad)
    }

    /**
     * 销毁广告
     */
    @JSMethod(uiThread = false)
    override fun destroy() {
        destroyNativeAd()
    }

    /**
     * 获取当前应用状态
     *
     * @param params {"adId": 广告id｝
     * @return 当前应用状态
     */
    @JSMethod(uiThread = false, promise = false)
    override fun getAppStatus(params: JSONObject): String? {
        // Returns null when the adId is missing, unknown or there is no context. Otherwise returns
        // whatever status string AgdNativeDownload reports.
        if (paramInvalid(params)) {
            FastLogUtils.i(TAG, "getAppStatus adId is null.")
            return null
        }
        val ad = mNativeAdMap[params.getString("adId")]
        if (ad == null) {
            FastLogUtils.i(TAG, "getAppStatus native ad not exist.")
            return null
        }
        if (mQASDKInstance == null || mQASDKInstance.context == null) {
            FastLogUtils.w(TAG, "getAppStatus instance is null")
            return null
        }
        return AgdNativeDownload.getInstance().getDownloadStatus(getQASDKInstance().context, ad)
    }

    /**
     * 获取当前下载进度
     *
     * @param params {"adId": 广告id｝
     * @return 当前下载进度
     */
    @JSMethod(uiThread = false, promise = false)
    override fun getDownloadProgress(params: JSONObject): Int {
        // Returns -1 when the adId is missing, unknown or there is no context.
        if (paramInvalid(params)) {
            FastLogUtils.i(TAG, "getDownloadProgress adId is null.")
            return -1
        }
        val ad = mNativeAdMap[params.getString("adId")]
        if (ad == null) {
            FastLogUtils.i(TAG, "getDownloadProgress native ad not exist.")
            return -1
        }
        if (mQASDKInstance == null || mQASDKInstance.context == null) {
            FastLogUtils.w(TAG, "getDownloadProgress instance is null")
            return -1
        }
        return AgdNativeDownload.getInstance().getDownloadProgress(getQASDKInstance().context, ad)
    }

    /**
     * 开始加载广告信息
     *
     * @param callback 加载回调
     */
    @JSMethod(uiThread = false)
    override fun load(callback: JSCallback?) {
        // super.load runs before anything else, including on the first call, which only starts
        // init.
        super.load(callback)
        var adCreator: NativeAdCreator? = mAdCreator
        // On the first call buildAdCreator starts init and returns null, so this method logs and
        // stops. The request is then sent from onInitSuccess.
        if (mAdCreator == null) {
            adCreator = buildAdCreator()
        }
        if (adCreator == null) {
            FastLogUtils.e(TAG, "build ad creator failed.")
            return
        }
        requestAd(adCreator)
    }

    private fun requestAd(adCreator: NativeAdCreator) {
        // A request already in flight makes the new one fail at once with 1100, sent to JS and
        // reported to BI, and nothing new is loaded.
        if (adCreator.isLoading) {
            callbackOnError(1100)
            reportErrorToBI(1100, "standard too often", mQASDKInstance, TAG, true)
            return
        }
        // Options come from AgdGlobalConfig, which the setters below update. When it returns null
        // the request is silently skipped and JS gets no callback.
        val buildRequestOption = AgdGlobalConfig.buildRequestOption()
        if (buildRequestOption == null) {
            return
        }
        // Location is switched off on every request. The options are applied SDK-wide through
        // setRequestConfig right before loadAd.
        buildRequestOption.setRequestLocation(false)
        AgdAdApi.setRequestConfig(buildRequestOption.build())
        adCreator.loadAd()
    }

    /**
     * 移除下载进度监听
     *
     */
    @JSMethod(uiThread = false, promise = false)
    override fun offDownloadProgress(callback: JSCallback?) {
        // The callback argument is ignored: all progress callbacks are removed and the SDK
        // listener is unregistered.
        mDownloadListeners.clear()
        AgdNativeDownload.getInstance().removeDownloadProgressListener(this)
    }

    /**
     * 移除下载状态监听
     *
     */
    @JSMethod(uiThread = false, promise = false)
    override fun offStatusChanged(callback: JSCallback?) {
        // As in offDownloadProgress, the callback argument is ignored and all status callbacks are
        // removed.
        mStatusListeners.clear()
        AgdNativeDownload.getInstance().removeOnStatusChangeListener(this)
    }

    /**
     * activity destroy
     */
    override fun onActivityDestroy() {
        // Tearing down with the activity releases the ads and the listener registrations the same
        // way destroy() does.
        super.onActivityDestroy()
        destroyNativeAd()
    }

    /**
     * 监听当前下载进度
     *
     * @param callback 回调
     */
    @JSMethod(uiThread = false, promise = false)
    override fun onDownloadProgress(callback: JSCallback?) {
        // The callback is stored before the ad lookup. If no ad is loaded yet it stays in the
        // list, but the SDK listener is registered only by a later call that finds an ad.
        if (callback == null) return
        mDownloadListeners.add(callback)
        // Uses the ad last sent to JS, not an adId from the caller.
        val ad = mAdId?.let { mNativeAdMap[it] }
        if (ad == null) {
            FastLogUtils.i(TAG, "onDownloadProgress native ad not exist.")
            return
        }
        if (mQASDKInstance == null || mQASDKInstance.context == null) {
            FastLogUtils.w(TAG, "onDownloadProgress instance is null")
            return
        }
        AgdNativeDownload.getInstance().setDownloadListener(getQASDKInstance().context, ad)
        // The registration is keyed by this module. Each event is fanned out to every stored
        // callback, and invokeAndKeepAlive keeps each callback usable for later events.
        AgdNativeDownload.getInstance().setOnDownloadProgressListener(this) { progress, uniqueId ->
            val jsonObject = JSONObject().apply {
                put("progress", progress)
                put("uniqueId", uniqueId)
            }
            mDownloadListeners.forEach { listener -> listener.invokeAndKeepAlive(jsonObject) }
        }
    }

    /**
     * 监听应用状态改变
     *
     * @param callback 回调
     */
    @JSMethod(uiThread = false, promise = false)
    override fun onStatusChanged(callback: JSCallback?) {
        if (callback == null) return
        mStatusListeners.add(callback)
        val ad = mAdId?.let { mNativeAdMap[it] }
        if (ad == null) {
            FastLogUtils.i(TAG, "onStatusChanged native ad not exist.")
            return
        }
        if (mQASDKInstance == null || mQASDKInstance.context == null) {
            FastLogUtils.w(TAG, "onStatusChanged instance is null")
            return
        }
        AgdNativeDownload.getInstance().setDownloadListener(getQASDKInstance().context, ad)
        // Works like onDownloadProgress but for status changes: every event is passed as {status,
        // uniqueId} to each stored callback.
        AgdNativeDownload.getInstance().setOnStatusChangeListener(this) { status, uniqueId ->
            val jsonObject = JSONObject().apply {
                put("status", status)
                put("uniqueId", uniqueId)
            }
            mStatusListeners.forEach { listener -> listener.invokeAndKeepAlive(jsonObject) }
        }
    }

    /**
     * 暂停下载
     *
     * @param params {"adId": 广告id｝
     */
    @JSMethod(uiThread = false, promise = false)
    override fun pauseDownload(params: JSONObject) {
        // Same guard order as the other per-ad methods; any failure only logs.
        if (paramInvalid(params)) {
            FastLogUtils.i(TAG, "pauseDownload adId is null.")
            return
        }
        val ad = mNativeAdMap[params.getString("adId")]
        if (ad == null) {
            FastLogUtils.i(TAG, "pauseDownload native ad not exist.")
            return
        }
        if (mQASDKInstance == null || mQASDKInstance.context == null) {
            FastLogUtils.w(TAG, "pauseDownload instance is null")
            return
        }
        // Pauses the download for the ad found under the given adId.
        AgdNativeDownload.getInstance().pause(getQASDKInstance().context, ad)
    }

    /**
     * 曝光点击
     *
     * @param input {"adId": 广告id｝
     */
    @JSMethod(uiThread = false)
    override fun reportAdClick(input: JSONObject) {
        if (paramInvalid(input)) {
            FastLogUtils.i(TAG, "reportAdClick adId is null.")
            return
        }
        val ad = mNativeAdMap[input.getString("adId")]
        if (ad == null) {
            FastLogUtils.i(TAG, "reportAdClick native ad not exist.")
            return
        }
        // The click is triggered with the host context cast to Activity. Unlike the download
        // methods, there is no context check here.
        ad.triggerClick(getQASDKInstance().context as Activity?)
    }

    /**
     * 曝光上屏
     *
     * @param params {"adId": 广告id｝
     */
    @JSMethod(uiThread = false)
    override fun reportAdShow(params: JSONObject) {
        if (paramInvalid(params)) {
            FastLogUtils.i(TAG, "reportAdShow adId is null.")
            return
        }
        val ad = mNativeAdMap[params.getString("adId")]
        if (ad == null) {
            FastLogUtils.i(TAG, "reportAdShow native ad not exist.")
            return
        }
        // The show-start event is recorded before the exposure event, once for each call.
        ad.recordShowStartEvent()
        ad.recordExposureEvent()
    }

    /**
     * 恢复下载
     *
     * @param params {"adId": 广告id｝
     * @return 恢复后下载进度
     */
    @JSMethod(uiThread = false, promise = false)
    override fun resumeDownload(params: JSONObject): Int {
        // Returns -1 on a missing or unknown adId or a missing context. Otherwise returns the
        // value from AgdNativeDownload.resume.
        if (paramInvalid(params)) {
            FastLogUtils.i(TAG, "resumeDownload adId is null.")
            return -1
        }
        val ad = mNativeAdMap[params.getString("adId")]
        if (ad == null) {
            FastLogUtils.i(TAG, "resumeDownload native ad not exist.")
            return -1
        }
        if (mQASDKInstance == null || mQASDKInstance.context == null) {
            FastLogUtils.w(TAG, "resumeDownload instance is null")
            return -1
        }
        return AgdNativeDownload.getInstance().resume(getQASDKInstance().context, ad)
    }

    /**
     * 设置广告内容分类
     *
     * @param adContentClassification 广告内容分类
     */
    @JSMethod(uiThread = false)
    override fun setAdContentClassification(adContentClassification: String?) {
        // Updates both AgdGlobalConfig, which requestAd reads, and the base class's options. The
        // change affects only requests made after this call.
        AgdGlobalConfig.updateRequestOptions(
            AdvertisementFactoryModule.UpdateTag.CONTENT_CLASSIFICATION,
            adContentClassification
        )
        super.updateRequestOptions(
            AbstractAdvertisement.UpdateTag.CONTENT_CLASSIFICATION, adContentClassification
        )
    }

    /**
     * 设置是否允许非个性化广告
     *
     * @param personalizedAdStr 设置是否允许非个性化广告
     */
    @JSMethod(uiThread = false)
    override fun setNonPersonalizedAd(personalizedAdStr: String?) {
        // Same two-step update as setAdContentClassification, for the personalized-ad setting.
        AgdGlobalConfig.updateRequestOptions(
            AdvertisementFactoryModule.UpdateTag.PERSONALIZED_AD,
            personalizedAdStr
        )
        super.updateRequestOptions(
            AbstractAdvertisement.UpdateTag.PERSONALIZED_AD, personalizedAdStr
        )
    }

    /**
     * 设置广告投放页面是否为面向儿童
     *
     * @param childProtectionStr 设置广告投放页面是否为面向儿童
     */
    @JSMethod(uiThread = false)
    override fun setTagForChildProtection(childProtectionStr: String?) {
        // Same two-step update, for the child-protection setting; applies from the next request.
        AgdGlobalConfig.updateRequestOptions(
            AdvertisementFactoryModule.UpdateTag.CHILD_PROTECTION,
            childProtectionStr
        )
        super.updateRequestOptions(
            AbstractAdvertisement.UpdateTag.CHILD_PROTECTION, childProtectionStr
        )
    }

    /**
     * 设置广告请求是否为年龄代表
     *
     * @param underAgeOfPromiseStr 设置广告请求是否为年龄代表
     */
    @JSMethod(uiThread = false)
    override fun setTagForUnderAgeOfPromise(underAgeOfPromiseStr: String?) {
        // Same two-step update, for the under-age setting; applies from the next request.
        AgdGlobalConfig.updateRequestOptions(
            AdvertisementFactoryModule.UpdateTag.UNDER_AGE,
            underAgeOfPromiseStr
        )
        super.updateRequestOptions(AbstractAdvertisement.UpdateTag.UNDER_AGE, underAgeOfPromiseStr)
    }

    /**
     * 开始下载
     *
     * @param params ｛"adId": 广告id｝
     * @return 开始后下载进度
     */
    @JSMethod(uiThread = false, promise = false)
    override fun startDownload(params: JSONObject): Int {
        // Returns -1 on a missing or unknown adId or a missing context. Otherwise returns the
        // value from AgdNativeDownload.start.
        if (paramInvalid(params)) {
            FastLogUtils.i(TAG, "startDownload adId is null.")
            return -1
        }
        val ad = mNativeAdMap[params.getString("adId")]
        if (ad == null) {
            FastLogUtils.i(TAG, "startDownload native ad not exist.")
            return -1
        }
        if (mQASDKInstance == null || mQASDKInstance.context == null) {
            FastLogUtils.w(TAG, "startDownload instance is null")
            return -1
        }
        return AgdNativeDownload.getInstance().start(getQASDKInstance().context, ad)
    }

    companion object {
        /**
         * Log tag used by every log call in this class, and also passed with each BI error report.
         */
        const val TAG = "AgdNativeModule"
    }
}
