/*
 * Builds the client.user.getAgreementVer request, which asks for agreement version numbers. The
 * companion registers GetAgreementVerRspBean for the method name, and construction sets the
 * method, the store API and no signing. onSetValue then fills in the authorization, the device
 * serial and an agrInfo wrapper. The wrapper's list comes from buildAgreementList, which reads the
 * delegate's agreement types and the country passed to the constructor.
 */
package com.huawei.appgallery.agreement.cloud.impl.bean

import com.huawei.appgallery.agreement.data.api.bean.AgreementType.AgreementKind.APP_PRIVACY
import com.huawei.appgallery.agreement.data.api.bean.AgreementType.AgreementKind.ASSOCIATE_USER_PROTOCOL
import com.huawei.appgallery.agreement.data.api.bean.AgreementType.AgreementKind.USER_PROTOCOL
import com.huawei.appgallery.foundation.account.bean.UserSession
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission
import com.huawei.appgallery.serverreqkit.api.ServerResponseRegistry
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper
import com.huawei.appgallery.agreement.cloud.internalapi.InternalApi

class GetAgreementVerReqBean(private val serviceCountry:String): BaseRequestBean() {

    companion object {
        //查询 协议/隐私 版本号
        const val METHOD = "client.user.getAgreementVer"

        init {
            // Runs once when the class is initialized, before any instance exists, so replies to
            // METHOD map to GetAgreementVerRspBean.
            ServerResponseRegistry.registerResponseBean(METHOD, GetAgreementVerRspBean::class.java)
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

    // 协议查询信息
    @NetworkTransmission
    private var agrInfo: QueryAgrReqBean? = null

    /**
     * 基于协议列表构建查询信息，关联用户协议不参与查询。
     */
    private fun buildAgreementList(): ArrayList<AgreementInfoBean>? {
        // Returns null when there is no delegate or no agreement types; otherwise it returns a
        // list, which may be empty.
        return InternalApi.data.delegate?.agreementTypes?.let { agreementVersionList ->
            val agreementInfoList = ArrayList<AgreementInfoBean>()
            agreementVersionList.forEach { agreement ->
                val agreementInfo: AgreementInfoBean? = when (agreement.type) {
                    USER_PROTOCOL -> AgreementInfoBean().apply {
                        signType = USER_PROTOCOL
                    }

                    // The associated user agreement is left out of this query. For example, the
                    // types USER_PROTOCOL, ASSOCIATE_USER_PROTOCOL and APP_PRIVACY give two
                    // entries, in input order.
                    ASSOCIATE_USER_PROTOCOL -> null

                    APP_PRIVACY -> AgreementInfoBean().apply {
                        signType = APP_PRIVACY
                    }
                }

                // Each kept entry takes the constructor's country, the agreement id as agrType and
                // its branchId; greyKeyWordList stays unset.
                agreementInfo.takeIf { it != null }?.let {
                    it.country = serviceCountry
                    it.agrType = agreement.id
                    it.branchId = agreement.branchId
                    agreementInfoList.add(it)
                }
            }

            agreementInfoList
        }
    }

    override fun onSetValue() {
        setAuthorization(UserSession.getInstance().obtainAuthorization())
        // 设备的序列号
        version = DeviceInfoUtil2.getDeviceSerial(ApplicationWrapper.getInstance().getContext())

        // 获取协议版本号
        agrInfo = QueryAgrReqBean().apply {
            // The qualified call reaches the outer builder, while the unqualified agrInfo here is
            // the wrapper's list and not the outer field being assigned.
            agrInfo = this@GetAgreementVerReqBean.buildAgreementList()
        }
    }
}
