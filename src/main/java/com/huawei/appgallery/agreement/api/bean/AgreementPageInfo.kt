package com.huawei.appgallery.agreement.api.bean

/**
 * 协议页信息
 *
 * @property serviceCountry 协议签署国家
 * @property signingEntity 协议签署实体
 * @property userOptions 协议页面可用用户选项
 * @property permissionDescriptionType 隐私超链工具权限说明方式
 */
data class AgreementPageInfo(
    val serviceCountry: String,
    val signingEntity: Int,
    val userOptions: List<AgreementUserOption>,
    var permissionDescriptionType: PermissionDescriptionType = PermissionDescriptionType.DIALOG,
)
