/*
 * Lists the entities a developer's service agreement can be signed with, each implementing
 * Jsonable.
 */
package com.huawei.appgallery.agreement.data.api.bean

import com.huawei.appgallery.agreement.data.internalapi.bean.Jsonable

/**
 * 开发者服务协议的签约实体
 * China: 中国注册的开发者
 * SECOND_CENTER: 二级中心注册的开发者
 */
enum class SigningEntity: Jsonable {
    CHINA,
    SECOND_CENTER,
    ASPIEGEL
}
