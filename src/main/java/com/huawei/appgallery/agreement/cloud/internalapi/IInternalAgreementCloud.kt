/*
 * Defines the internal contract of the cloud agreement module on top of IAgreementCloud: querying,
 * signing, fetching versions, and saving the latest and signed version codes. Only
 * isLastRequestExpired has a default body; the other members are left to the implementation. The
 * result handler reaches this contract through InternalApi.cloud.
 */
package com.huawei.appgallery.agreement.cloud.internalapi

import com.huawei.appgallery.agreement.cloud.api.IAgreementCloud
import com.huawei.appgallery.agreement.cloud.impl.AgreementCloudManager
import com.huawei.appgallery.agreement.cloud.impl.bean.IGetAgreementVerResponse
import com.huawei.appgallery.agreement.cloud.impl.bean.IQueryAgreementV2Response
import com.huawei.appgallery.agreement.cloud.impl.bean.SignAgrReqInfo

interface IInternalAgreementCloud : IAgreementCloud {

    /**
     * 上次请求是否已过期
     *
     * @param serviceCountry 服务国家
     * @return 上次请求是否已过期
     */
    fun isLastRequestExpired(serviceCountry: String): Boolean {
        // The default forwards to AgreementCloudManager, passing the service country through, so
        // implementers get the manager's per-country expiry check unless they override it.
        return AgreementCloudManager.isLastRequestExpired(serviceCountry)
    }

    /**
     * 查询协议
     */
    fun queryAgreement(serviceCountry: String): IQueryAgreementV2Response?

    /**
     * 提交协议签署信息
     */
    fun signAgreement(signInfoList: List<SignAgrReqInfo>): Boolean

    /**
     * 获取协议版本
     */
    fun getAgreementVer(serviceCountry: String): IGetAgreementVerResponse?

    /**
     * 保存本地最新可用的协议版本号
     */
    fun saveLatestVersionByV2(response: IQueryAgreementV2Response?)

    /**
     * 保存本地最新可用的协议版本号
     */
    fun saveLatestVersionByVer(response: IGetAgreementVerResponse?)

    /**
     * 保存签署的版本号
     */
    fun saveSignedVersionCode()
}
