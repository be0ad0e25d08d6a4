/*
 * Check record holding a timestamp, user hash and service country; mutable copies all three into a
 * MutableCheckRecord.
 */
package com.huawei.appgallery.agreement.data.internalapi.bean

interface ICheckRecord {

    val timeStamp: Long?

    val userIdHash: String?

    val serviceCountry: String?

    val mutable: MutableCheckRecord
        get() {
            return MutableCheckRecord(
                timeStamp = timeStamp,
                userIdHash = userIdHash,
                serviceCountry = serviceCountry,
            )
        }

}
