/*
 * Read-only check record with a converter that copies its three fields into a new mutable record.
 */
package com.huawei.appgallery.agreement.data.internalapi.bean

interface CheckRecord {
    val timeStamp: Long?
    val userIdHash: String?
    val serviceCountry: String?
    val mutable: MutableCheckRecord

    object CheckRecordConverter {
        fun toMutableRecord(data: CheckRecord): MutableCheckRecord = MutableCheckRecord(
            data.timeStamp,
            data.userIdHash,
            data.serviceCountry
        )
    }
}
