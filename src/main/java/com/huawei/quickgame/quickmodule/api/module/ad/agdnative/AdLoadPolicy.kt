/*
 * Picks the ad loading policy: outside the CN service country it always returns POLICY_DEFAULT,
 * and inside it uses AdvertisementFactoryModule's value, which is cached after the first call.
 */
package com.huawei.quickgame.quickmodule.api.module.ad.agdnative

import android.content.Context
import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.quickgame.quickmodule.api.module.ad.AdvertisementFactoryModule
import com.huawei.fastapp.agreement.AgreementUtil

object AdLoadPolicy {
    const val POLICY_AGD = 1
    const val POLICY_DEFAULT = 0
    const val POLICY_PPS = 0

    private const val TAG = "AdLoadPolicy"

    private var policy = -1

    /**
     * 获取用户指定加载广告策略
     */
    fun getAdPolicy(context: Context?): Int {
        val country: String = AgreementUtil.INST.serviceCountry
        if ("CN" != country) {
            FastLogUtils.iF(TAG, "service country is not china")
            return POLICY_DEFAULT
        }
        FastLogUtils.iF(TAG, "service country is china")
        if (policy != -1) {
            return policy
        }
        // A null context caches POLICY_DEFAULT too, so later calls with a context keep returning
        // 0.
        if (context == null) {
            policy = POLICY_DEFAULT
        } else {
            policy = AdvertisementFactoryModule(context).getAdPolicy()
        }
        return policy
    }
}
