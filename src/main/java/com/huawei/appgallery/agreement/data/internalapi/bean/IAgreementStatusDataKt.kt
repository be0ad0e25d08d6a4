/*
 * Lets callers write data[country] instead of calling byServiceCountry.
 */
@file:JvmName("IAgreementStatusDataKt")

package com.huawei.appgallery.agreement.data.internalapi.bean

operator fun IAgreementStatusData.get(key: String): Map<Int, IAgreementItem>? = byServiceCountry(key)
