/*
 * Response contract for a sign request, reporting only whether it succeeded.
 */
package com.huawei.appgallery.agreement.cloud.impl.bean

interface ISignAgreementResponse {
    val isSuccessful: Boolean
}
