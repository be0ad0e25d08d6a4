/*
 * Identifies an agreement by id, branch id and kind; equals and hashCode use all three fields, so
 * instances work as map keys in AgreementVersion.
 */
package com.huawei.appgallery.agreement.data.api.bean

class AgreementType(val id: Int, val branchId: Int, val type: AgreementKind) {


    enum class AgreementKind {
        USER_PROTOCOL,  // 用户协议
        ASSOCIATE_USER_PROTOCOL,    // 联合用户协议
        APP_PRIVACY     // 隐私声明
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AgreementType) return false
        if (id != other.id) return false
        if (branchId != other.branchId) return false
        if (type != other.type) return false

        return true
    }

    /**
     * Hashes the same three fields that equals compares, so equal instances always hash alike.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + branchId
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "AgreementType(id=$id, branchId=$branchId, type=$type)"
    }
}
