/*
 * Ties the current quick app to the AGD ad SDK by tagging requests and consent operations with an
 * AppInfo that holds only the package name of the app ActivityTracker reports as current. Each
 * consent call builds a fresh Consent. Request options are changed by taking the SDK's global
 * RequestConfig as a builder, applying one update and writing it back with setRequestConfig. When
 * no current app is known, every operation stops early, and only requestConsentUpdate reports
 * that, through its callback.
 */
package com.huawei.quickgame.quickmodule.api.module.ad.agdnative

import android.content.Context
import android.os.Bundle
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.huawei.appgallery.agd.core.api.AgdAdApi
import com.huawei.appgallery.agd.core.api.AppInfo
import com.huawei.appgallery.agd.core.api.RequestConfig
import com.huawei.appgallery.agd.nativead.api.AdProviderInfo
import com.huawei.appgallery.agd.nativead.api.Consent
import com.huawei.appgallery.agd.nativead.api.ConsentUpdateListener
import com.huawei.fastapp.core.ActivityTracker
import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.quickapp.framework.bridge.JSCallback
import com.huawei.quickapp.framework.common.Result
import com.huawei.quickgame.quickmodule.api.module.ad.AdvertisementFactoryModule
import com.huawei.quickgame.quickmodule.api.module.ad.AdvertisementFactoryModule.UpdateTag.CHILD_PROTECTION
import com.huawei.quickgame.quickmodule.api.module.ad.AdvertisementFactoryModule.UpdateTag.CONTENT_CLASSIFICATION
import com.huawei.quickgame.quickmodule.api.module.ad.AdvertisementFactoryModule.UpdateTag.PERSONALIZED_AD
import com.huawei.quickgame.quickmodule.api.module.ad.AdvertisementFactoryModule.UpdateTag.UNDER_AGE

object AgdGlobalConfig {

    private const val TAG = "AgdGlobalConfig"

    private fun getFastAppInfo(): AppInfo? {
        val currentAppInfo = ActivityTracker.INSTANCE.getCurrentAppInfo()
        if (currentAppInfo == null) {
            FastLogUtils.e(TAG, "no package info .")
            return null
        }
        // Only the package name is filled; the other two AppInfo fields are passed as null.
        return AppInfo(currentAppInfo.packageName, null, null)
    }

    private fun getConsentAndSetAppInfo(context: Context): Consent? {
        return getFastAppInfo()?.let {
            Consent(context).apply {
                setAppInfo(it)
            }
        }
    }

    /**
     * 构建AGD广告请求配置
     */
    fun buildRequestOption(): RequestConfig.Builder? {
        // Despite its name, consent holds the AppInfo; updateRequestOptions builds the returned
        // builder and passes it to setRequestConfig to apply a change.
        val consent = getFastAppInfo() ?: return null
        return AgdAdApi.getRequestConfig().toBuilder().apply {
            setApp(consent)
        }
    }

    /**
     * 主动请求更新广告同意书
     */
    fun requestConsentUpdate(context: Context, callback: JSCallback?) {
        val consent = getConsentAndSetAppInfo(context)
        if (consent == null) {
            // Fails with code 200 when no current app is known; an SDK failure uses the same code,
            // and only the message tells them apart.
            callback?.invoke(Result.builder().fail("consent is null", 200))
            return
        }

        consent.requestConsentUpdate(object :
            ConsentUpdateListener {
            override fun onSuccess(
                status: Int, isNeedConsent: Boolean, list: MutableList<AdProviderInfo>?
            ) {
                FastLogUtils.d(
                    TAG, "request consent update success. consent:$status" +
                        " needConsent:$isNeedConsent" + " size:${list?.size}"
                )
                // For example, status 1 with no consent needed and an empty list gives
                // consentStatus 1, isNeedConsent false and an empty AdProviderList.
                val result = parseAdProviderInfo(status, isNeedConsent, list)
                callback?.invoke(Result.builder().success(result))
            }

            override fun onFail(desc: String?) {
                FastLogUtils.d(TAG, "request consent failed:$desc")
                callback?.invoke(Result.builder().fail("request consent failed:$desc", 200))
            }
        })
    }

    /**
     *  设置同意结果
     *
     *  @param consentStatus 同意结果
     */
    fun setConsentStatus(context: Context, consentStatus: Int) {
        // Without a current app the call returns silently and no status is set.
        val consent = getConsentAndSetAppInfo(context) ?: return
        consent.setConsentStatus(consentStatus)
    }

    /**
     *  设置用户是否未达到法定承诺年龄
     *
     *  @param underAgeOfPromise 是否未达到法定承诺年龄
     */
    fun setUnderAgeOfPromise(context: Context, underAgeOfPromise: Boolean) {
        val consent = getConsentAndSetAppInfo(context) ?: return
        consent.setUnderAgeOfPromise(underAgeOfPromise)
    }

    private fun parseAdProviderInfo(
        status: Int,
        isNeedConsent: Boolean,
        list: List<AdProviderInfo>?
    ): JSONObject {
        val consentDict = JSONObject()
        consentDict["consentStatus"] = status
        consentDict["isNeedConsent"] = isNeedConsent
        val providerList = JSONArray()
        // A null or empty list still yields an empty AdProviderList array, so that key is always
        // present.
        if (!list.isNullOrEmpty()) {
            list.forEach { it ->
                val item = JSONObject()
                item["id"] = it.id
                item["name"] = it.name
                item["privacyPolicyUrl"] = it.privacyPolicyUrl
                item["serviceArea"] = it.serviceArea
                providerList.add(item)
            }
        }
        consentDict["AdProviderList"] = providerList
        return consentDict
    }

    /**
     * 更新AGD广告请求配置
     *
     * @param tag 更新项
     * @param param 更新值
     */
    fun updateRequestOptions(tag: AdvertisementFactoryModule.UpdateTag, param: String?) {
        // A null param is ignored; the numeric tags need param to parse as an Int.
        param ?: return
        val builder = buildRequestOption() ?: run {
            FastLogUtils.e(TAG, "get build request for agd failed.")
            return
        }
        // A non-numeric param for an Int tag throws before setRequestConfig, so the global config
        // keeps its old values.
        try {
            when (tag) {
                CHILD_PROTECTION -> {
                    builder.setTagForChildProtection(param.toInt())
                }
                PERSONALIZED_AD -> {
                    // Example: "0" becomes 1, "1" becomes 0 and "2" stays 2; the same value is
                    // written under all three bundle keys.
                    var personalized = param.toInt()
                    // 0 与 1 互换, 其余值保持不变
                    when (personalized) {
                        0 -> personalized = 1
                        1 -> personalized = 0
                    }
                    val bundle = Bundle().apply {
                        putInt("personalize", personalized)
                        putInt("hwPersonalize", personalized)
                        putInt("thirdPersonalize", personalized)
                    }
                    builder.setPersonalizedAd(bundle)
                }
                CONTENT_CLASSIFICATION -> {
                    builder.setAdContentClassification(param)
                }
                UNDER_AGE -> {
                    builder.setTagForUnderAgeOfPromise(param.toInt())
                }
                else -> {
                }

            }
            // Reached for every tag, including ones not handled above, so the config is rewritten
            // with the current app set even when no option changed.
            AgdAdApi.setRequestConfig(builder.build())
        } catch (t: NumberFormatException) {
            FastLogUtils.e(TAG, "set update request option failed for number exception.")
        }
    }
}
