/*
 * Mutable check record whose mutable property returns a new copy built by the CheckRecord
 * converter.
 */
package com.huawei.appgallery.agreement.data.internalapi.bean

class MutableCheckRecord(
    override var timeStamp: Long?,
    override var userIdHash: String?,
    override var serviceCountry: String?
) : CheckRecord, ICheckRecord {
    override val mutable: MutableCheckRecord
        get() = CheckRecord.CheckRecordConverter.toMutableRecord(this)
}
