/*
 * Extension helpers that edit one type-keyed agreement entry in place, creating an empty one when
 * absent, and read or replace one service country's entries.
 */
package com.huawei.appgallery.agreement.data.internalapi.bean

fun MutableMap<Int, MutableAgreementItem>.editItem(
    type: Int,
    action: MutableAgreementItem.() -> Unit
) {
    val item = get(type) ?: MutableAgreementItem.createEmpty()
    action(item)
    set(type, item)
}

fun MutableAgreementStatusData.getCountryItems(serviceCountry: String) = byServiceCountry(serviceCountry)

fun MutableAgreementStatusData.setCountryItems(
    serviceCountry: String,
    data: MutableMap<Int, MutableAgreementItem>?
) =
    setData(serviceCountry, data)
