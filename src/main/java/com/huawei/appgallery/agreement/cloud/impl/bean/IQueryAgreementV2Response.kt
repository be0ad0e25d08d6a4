/*
 * Response contract giving the user's per-agreement signature states and a success flag.
 */
package com.huawei.appgallery.agreement.cloud.impl.bean

interface IQueryAgreementV2Response {

    val signInfo: MutableList<out IUserSignatureStatus>?

    val isSuccessful: Boolean
}
