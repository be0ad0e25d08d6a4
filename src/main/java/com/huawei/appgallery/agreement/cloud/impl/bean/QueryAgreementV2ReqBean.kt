/*
 * Builds the client.queryAgreementV2 request, which asks for the user's signing status for each
 * agreement. Like the version query, the companion registers QueryAgreementV2RspBean, and
 * construction sets the method, the store API and no signing. onSetValue fills in the
 * authorization, the device serial and a QueryAgrReqBean list. Two choices depend on the
 * delegate's signing entity for the constructor's country: the route strategy, and whether the
 * associated user agreement is queried.
 */
package com.huawei.appgallery.agreement.cloud.impl.bean

import com.huawei.appgallery.agreement.data.api.bean.AgreementType.AgreementKind.APP_PRIVACY
import com.huawei.appgallery.agreement.data.api.bean.AgreementType.AgreementKind.ASSOCIATE_USER_PROTOCOL
import com.huawei.appgallery.agreement.data.api.bean.AgreementType.AgreementKind.USER_PROTOCOL
import com.huawei.appgallery.agreement.data.api.bean.SigningEntity
import com.huawei.appgallery.foundation.account.bean.UserSession
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission
import com.huawei.appgallery.serverreqkit.api.ServerResponseRegistry
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean
import com.huawei.appgallery.serverreqkit.api.bean.RouteStrategy
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper
import com.huawei.appgallery.agreement.cloud.internalapi.InternalApi

class QueryAgreementV2ReqBean(private val serviceCountry:String) : BaseRequestBean() {

    companion object {
        //查询协议签署状态
        const val METHOD = "client.queryAgreementV2"


        init {
            ServerResponseRegistry.registerResponseBean(METHOD, QueryAgreementV2RspBean::class.java)
        }
    }

    init {
        setNeedSign(false)
        method_ = METHOD
        storeApi = "clientApi"

        // With no delegate, it?. yields null, which is not CHINA, so the default route strategy is
        // set; only a CHINA signing entity skips setRouteStrategy.
        InternalApi.data.delegate.let {
            if(it?.getSignEntity(serviceCountry) != SigningEntity.CHINA){
                setRouteStrategy(RouteStrategy.createDefault())
            }
        }
    }

    // 设备的序列号
    @NetworkTransmission
    private var version: String? = null

    // 协议查询信息
    @NetworkTransmission
    private var request: QueryAgrReqBean? = null

    override fun onSetValue() {
        setAuthorization(UserSession.getInstance().obtainAuthorization())
        // 设备的序列号
        version = DeviceInfoUtil2.getDeviceSerial(ApplicationWrapper.getInstance().getContext())

        // 获取协议版本号
        request = QueryAgrReqBean().apply {
            // The signing entity is read again here rather than reused from construction, so the
            // list follows the delegate's value at the time values are set.
            val signingEntity = InternalApi.data.delegate?.getSignEntity(serviceCountry)
            // This agrInfo is the wrapper's field. It is null with no delegate or no agreement
            // types, and otherwise a list that may be empty.
            agrInfo = InternalApi.data.delegate?.agreementTypes?.let { agreementVersionList ->
                val queryAgreementList = ArrayList<AgreementInfoBean>()
                agreementVersionList.forEach { agreement ->
                    val queryAgreeInfo: AgreementInfoBean? = when (agreement.type) {
                        USER_PROTOCOL -> AgreementInfoBean().apply {
                            signType = USER_PROTOCOL
                        }

                        APP_PRIVACY -> AgreementInfoBean().apply {
                            signType = APP_PRIVACY
                        }

                        // The associated user agreement is queried only for ASPIEGEL. For example,
                        // USER_PROTOCOL, ASSOCIATE_USER_PROTOCOL and APP_PRIVACY give three
                        // entries under ASPIEGEL and two under CHINA.
                        ASSOCIATE_USER_PROTOCOL -> {
                            if(signingEntity == SigningEntity.ASPIEGEL) {
                                AgreementInfoBean().apply {
                                    signType = ASSOCIATE_USER_PROTOCOL
                                }
                            } else {
                                null
                            }
                        }
                    }

                    // Kept entries take the constructor's country, the agreement id and the
                    // branchId, in input order.
                    queryAgreeInfo.takeIf { it != null }?.let {
                        it.country = serviceCountry
                        it.agrType = agreement.id
                        it.branchId = agreement.branchId
                        queryAgreementList.add(it)
                    }
                }

                queryAgreementList
            }
        }
    }
}
