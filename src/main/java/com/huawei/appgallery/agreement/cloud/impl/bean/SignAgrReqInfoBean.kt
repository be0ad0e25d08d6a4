/*
 * One fixed sign decision per agreement: id, branch, country, language, agree flag and optional
 * grey keywords. The caller may replace branchId with the value from the current agreement list.
 */
package com.huawei.appgallery.agreement.cloud.impl.bean

import com.huawei.appgallery.jsonkit.api.JsonBean
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission

class SignAgrReqInfoBean(
    @NetworkTransmission
    val agrType: Int,
    @NetworkTransmission
    val branchId: Int,
    @NetworkTransmission
    val country: String,
    @NetworkTransmission
    val language: String,
    @NetworkTransmission
    val isAgree: Boolean,
    @NetworkTransmission
    val greyKeyWordList: List<String>?
) : JsonBean()
