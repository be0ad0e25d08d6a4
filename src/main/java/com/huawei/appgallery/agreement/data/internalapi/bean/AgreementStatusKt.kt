/*
 * Looks up one service country's type-keyed items on read-only status data.
 */
package com.huawei.appgallery.agreement.data.internalapi.bean

fun AgreementStatusData.getItemsByCountry(serviceCountry: String) = byServiceCountry(serviceCountry)
