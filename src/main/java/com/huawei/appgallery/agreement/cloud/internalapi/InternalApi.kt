/*
 * Exposes the data and cloud modules as lazily created properties, each created through
 * HmfUtils.create under a fixed name on first access and reused on every later access.
 */
package com.huawei.appgallery.agreement.cloud.internalapi

import com.huawei.appgallery.agreement.data.impl.util.HmfUtils
import com.huawei.appgallery.agreement.data.internalapi.IInternalAgreementData

interface InternalApi {
    companion object {
        /**
         * 协议数据管理模块.
         */
        val data: IInternalAgreementData by lazy {
            HmfUtils.create("AgreementData", IInternalAgreementData::class.java)
        }

        /**
         * 协议云端模块.
         */
        val cloud: IInternalAgreementCloud by lazy {
            HmfUtils.create("AgreementCloud", IInternalAgreementCloud::class.java)
        }
    }
}
