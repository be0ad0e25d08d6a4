package com.huawei.appgallery.agreement.cloud.impl.bean

import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission
import com.huawei.appgallery.serverreqkit.api.ServerResponseRegistry
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper
import com.huawei.appgallery.agreement.cloud.internalapi.InternalApi

class SignAgreementV2ReqBean(private val signInfoList: List<SignAgrReqInfo>) : BaseRequestBean() {
    companion object {
        const val METHOD = "client.signAgreementV2"

        init {
            ServerResponseRegistry.registerResponseBean(METHOD, SignAgreementV2RspBean::class.java)
        }
    }

    init {
        setNeedSign(false)
        method_ = METHOD
        storeApi = "clientApi"
    }

    // 设备的序列号
    @NetworkTransmission
    private var version: String? = null

    // 协议签署信息
    @NetworkTransmission
    private var request: SignAgrReqBean? = null

    override fun onSetValue() {
        // Calls the base onSetValue instead of setting authorization directly as the query
        // requests do.
        super.onSetValue()


        // 设备的序列号
        version = DeviceInfoUtil2.getDeviceSerial(ApplicationWrapper.getInstance().getContext())


        // 获取协议列表，用于确定签署时的branchId
        val agreementVersionList = InternalApi.data.delegate?.agreementTypes

        // 获取协议签署信息
        request = SignAgrReqBean().apply {
            signInfo = signInfoList.map {
                // The branchId from the current agreement list wins, using the first entry with
                // the same id; the sign info value is only a fallback. E.g. list {id 1, branchId
                // 7}, info {id 1, branchId 3} sends 7.
                val branchId: Int = agreementVersionList?.firstOrNull { versionInfo ->
                    versionInfo.id == it.agrType
                }?.branchId ?: it.branchId

                // One entry per sign info, in input order.
                SignAgrReqInfoBean(
                    agrType = it.agrType,
                    branchId = branchId,
                    country = it.country,
                    language = it.language,
                    isAgree = it.isAgree,
                    greyKeyWordList = it.greyKeyWordList)
            }
        }
    }
}
