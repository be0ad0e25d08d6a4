/*
 * Gives mutable status data map-style get and set by country, plus an edit helper for agreement
 * items.
 */
@file:JvmName("MutableAgreementStatusDataKt")

package com.huawei.appgallery.agreement.data.internalapi.bean

fun MutableMap<Int, MutableAgreementItem>.edit(agrType: Int, action: (MutableAgreementItem) -> Unit) {
    // A missing type starts from an empty item, and the item is written back even when the action
    // changes nothing.
    val item = this[agrType] ?: MutableAgreementItem.createEmpty()
    action(item)
    this[agrType] = item
}

operator fun MutableAgreementStatusData.get(key: String): MutableMap<Int, MutableAgreementItem>? = byServiceCountry(key)

operator fun MutableAgreementStatusData.set(key: String, value: MutableMap<Int, MutableAgreementItem>?) = setData(key, value)
