package com.huawei.appgallery.agreement.api.bean

/**
 * 协议页面的用户可选项
 *
 * @property id 此选项的ID
 * @property text 此选项的显示文本
 */
data class AgreementUserOption(
    val id: Int,
    val text: String
)
