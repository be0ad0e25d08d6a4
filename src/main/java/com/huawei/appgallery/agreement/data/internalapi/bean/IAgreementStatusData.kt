/*
 * Agreement status grouped by service country, then by integer agreement type, along with a check
 * record and client version.
 */
package com.huawei.appgallery.agreement.data.internalapi.bean

interface IAgreementStatusData {

    val items: Map<String, Map<Int, IAgreementItem>>?

    val checkRecord: ICheckRecord?

    val clientVersion: String?

    fun byServiceCountry(serviceCountry: String?): Map<Int, IAgreementItem>? {
        return items?.get(serviceCountry)
    }

    val mutable: MutableAgreementStatusData
        get() {
            // Builds a nested copy in which every country gets a new mutable inner map and every
            // item and the check record are converted through their mutable getters.
            return MutableAgreementStatusData(
                items = items?.map { it.key to it.value.map { it.key to it.value.mutable }.toMap().toMutableMap() }?.toMap()?.toMutableMap(),
                checkRecord = checkRecord?.mutable,
                clientVersion = clientVersion,
            )
        }
}
