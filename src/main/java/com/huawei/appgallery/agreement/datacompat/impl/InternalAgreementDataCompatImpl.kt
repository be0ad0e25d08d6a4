/*
 * The same compat service, also registered as the singleton for IInternalAgreementData.
 */
package com.huawei.appgallery.agreement.datacompat.impl

import com.huawei.appgallery.agreement.data.internalapi.IInternalAgreementData
import com.huawei.hmf.annotation.ApiDefine
import com.huawei.hmf.annotation.Singleton

@ApiDefine(uri = IInternalAgreementData::class)
@Singleton
open class InternalAgreementDataCompatImpl : AgreementDataCompatImpl()
