/*
 * Mutable status data keyed by service country, then type, whose edit and setData calls keep only
 * the country being written.
 */
package com.huawei.appgallery.agreement.data.internalapi.bean

data class MutableAgreementStatusData(
    override var items: MutableMap<String, MutableMap<Int, MutableAgreementItem>>?,
    override var checkRecord: MutableCheckRecord?,
    override var clientVersion: String?
) : AgreementStatusData, IAgreementStatusData {

    /**
     * Returns a new copy on each read, not this instance.
     */
    override val mutable: MutableAgreementStatusData
        get() = AgreementStatusData.StatusDataConverter.toMutable(this)

    override fun byServiceCountry(serviceCountry: String?): MutableMap<Int, MutableAgreementItem>? =
        items?.get(serviceCountry)

    /**
     * The map is stored back even when it already existed; a new map is a LinkedHashMap, so
     * entries keep insertion order.
     */
    fun edit(serviceCountry: String, action: (MutableMap<Int, MutableAgreementItem>) -> Unit) {
        val oldData = getCountryItems(serviceCountry) ?: LinkedHashMap()
        action(oldData)
        setCountryItems(serviceCountry, oldData)
    }

    /**
     * For example, items holding countries A and B with setData("B", m) ends as only B mapped to
     * m; passing null instead leaves an empty map, never a null one.
     */
    fun setData(serviceCountry: String, data: MutableMap<Int, MutableAgreementItem>?) {
        // Only the entries of the given service country are kept
        items?.run {
            items = filter { it.key == serviceCountry }.toMutableMap()
        } ?: let {
            items = mutableMapOf()
        }
        if (data == null) {
            items?.remove(serviceCountry)
        } else {
            items?.set(serviceCountry, data)
        }
    }

    fun clear() {
        // clientVersion is left as it was.
        items = null
        checkRecord = null
    }

    companion object {
        fun createEmpty() = MutableAgreementStatusData(
            null, null, null
        )
    }
}
