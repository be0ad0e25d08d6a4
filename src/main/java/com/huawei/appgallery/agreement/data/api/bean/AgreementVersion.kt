/*
 * Maps each agreement type to a version number and decides whether a signed set of versions
 * satisfies a required set. Some values mark states rather than real versions: -1 for unset or
 * rejected, 1 for agreed or the latest placeholder, and 99999999 for an unreal version. The
 * companion factories build their maps over the types that AgreementDataManager.delegate currently
 * supplies. compareTo reads the same delegate's service country to decide whether associate user
 * agreements count.
 */
package com.huawei.appgallery.agreement.data.api.bean

import com.huawei.appgallery.agreement.data.api.bean.AgreementType.AgreementKind
import com.huawei.appgallery.agreement.data.impl.AgreementDataManager

class AgreementVersion(val versions: Map<AgreementType, Long?>) : Comparable<AgreementVersion> {

    /**
     * True when any type holds the UNREAL_VERSION marker (signed offline, latest not yet known).
     */
    val hasUnrealVersion: Boolean
        get() = hasUnlimited()

    /**
     * True when any type holds the LATEST_PLACEHOLDER marker.
     */
    val hasLatestPlaceHolder: Boolean
        get() = versions.values.any { it == LATEST_PLACEHOLDER }


    /**
     * Returns -1 when any version required by other is greater than the one held here, and 1
     * otherwise, so it tests whether this set satisfies other rather than giving a total order.
     * For example, this {user: 3} against other {user: 5} gives 5 > 3 and returns -1, while
     * against other {user: 2} the loop ends and returns 1.
     */
    override fun compareTo(other: AgreementVersion): Int {
        if (this == other) return 0
        val country = AgreementDataManager.delegate?.serviceCountry
        val entryIter = other.versions.iterator()
        while (entryIter.hasNext()) {
            val (type, version1) = entryIter.next()
            // A type missing here counts as -1, so any non-negative requirement for it returns -1.
            // A null requirement in other also counts as -1 and so never triggers.
            val version2 = this.versions[type] ?: -1L
            when (type.type) {
                // Associate user agreements count only when the delegate supplies a service
                // country that supports them; with no delegate or no country they are skipped.
                AgreementKind.ASSOCIATE_USER_PROTOCOL -> {
                    // 国家允许同意联合用户协议，同意版本小于需要版本 就为需要更新咯
                    if (country != null && AgreementDataManager.isSupportAssociateAgreement(country)
                        && (version1 ?: -1L) > version2
                    ) {
                        return -1
                    }
                }

                else -> {
                    // 同意版本小于需要版本
                    if ((version1 ?: -1L) > version2) {
                        return -1
                    }
                }
            }
        }
        return 1
    }

    fun hasUnlimited(): Boolean {
        return versions.entries.any { (_, v) -> v == 99999999L }
    }

    // 任一版本为无限制、同意或拒绝
    fun hasSpecialVersion(): Boolean {
        // Matches the same values as UNREAL_VERSION, LATEST_PLACEHOLDER and UNSET_VERSION.
        return versions.entries.any { (_, v) ->
            v == 99999999L
                    || v == 1L
                    || v == -1L
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AgreementVersion) return false

        if (versions != other.versions) return false

        return true
    }

    override fun hashCode(): Int {
        return versions.hashCode()
    }

    override fun toString(): String {
        return "AgreementVersion(versions=$versions)"
    }


    /**
     * Each factory and property rereads the delegate's types on every access. With no delegate,
     * every one returns an empty map, which equals none.
     */
    companion object {
        const val LATEST_PLACEHOLDER = 1L
        const val UNREAL_VERSION = 99999999L
        const val UNSET_VERSION = -1L

        /**
         * Any signed version of every current type satisfies it: each type requires version 0.
         */
        val any: AgreementVersion
            get() = AgreementVersion(
                (AgreementDataManager.delegate?.agreementTypes ?: emptyList()).map { it to 0L }.toMap())

        /**
         * No types at all.
         */
        val none: AgreementVersion
            get() = AgreementVersion(emptyMap())

        /**
         * Every current type at the latest placeholder.
         */
        val latest: AgreementVersion
            get() = ofAgreed()

        fun ofAgreed(): AgreementVersion {
            val types = AgreementDataManager.delegate?.agreementTypes ?: emptyList()
            val ver = types.map { it to 1L }.toMap()
            return AgreementVersion(ver)
        }

        fun ofUnlimited(): AgreementVersion {
            val types = AgreementDataManager.delegate?.agreementTypes ?: emptyList()
            val ver = types.map { it to 99999999L }.toMap()
            return AgreementVersion(ver)
        }

        fun ofRejected(): AgreementVersion {
            val types = AgreementDataManager.delegate?.agreementTypes ?: emptyList()
            val ver = types.map { it to -1L }.toMap()
            return AgreementVersion(ver)
        }

    }
}
