/*
 * Read-only status data: items grouped by service country, then by type, plus a check record and
 * client version.
 */
package com.huawei.appgallery.agreement.data.internalapi.bean

interface AgreementStatusData {
    val items: Map<String, Map<Int, AgreementItem>>?
    val checkRecord: CheckRecord?
    val clientVersion: String?

    fun byServiceCountry(serviceCountry: String?): Map<Int, AgreementItem>?

    val mutable: MutableAgreementStatusData

    object StatusDataConverter {

        /**
         * Rebuilds both map levels and copies each item and the record through their mutable
         * property; a null items map or record stays null.
         */
        private fun copyToMutable(data: AgreementStatusData): MutableAgreementStatusData = MutableAgreementStatusData(
            data.items?.map { mapEntry ->
                mapEntry.key to mapEntry.value.map { it.key to it.value.mutable }.toMap().toMutableMap()
            }?.toMap()?.toMutableMap(), data.checkRecord?.mutable, data.clientVersion
        )

        fun toMutable(data: AgreementStatusData): MutableAgreementStatusData {
            return copyToMutable(data)
        }
    }
}
