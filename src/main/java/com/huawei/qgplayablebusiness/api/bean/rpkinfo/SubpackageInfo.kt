/*
 * Holds one subpackage's name, owning packageName, url, hash, size and pages array. It is parsed
 * from a fastjson object and passed between components as a Parcelable. parse builds an instance
 * from JSON. writeToParcel, the private Parcel constructor used by CREATOR, and readFromParcel all
 * share one field order.
 */
package com.huawei.qgplayablebusiness.api.bean.rpkinfo

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.huawei.qgbase.log.QGLog

class SubpackageInfo: Parcelable {

    var pages: JSONArray? = null
    var name: String? = null
    var packageName: String? = null
    var url: String? = null
    var hash: String? = null
    var size: Long = 0

    // Parcelable结构
    private constructor(`in`: Parcel) {
        name = `in`.readString()
        packageName = `in`.readString()
        url = `in`.readString()
        hash = `in`.readString()
        size = `in`.readLong()
    }
    constructor()

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Read the parcelled fields from the parcel into this object.
     */
    fun readFromParcel(source: Parcel) {
        name = source.readString()
        packageName = source.readString()
        url = source.readString()
        hash = source.readString()
        size = source.readLong()
    }

    override fun toString(): String {
        return StringBuffer("ShareInfoResponseBean{").append("name=").append(name).append(", ").append(
            "packageName='").append(packageName).append("', ").append(
            "url='").append(url).append("', ").append(
            "hash='").append(hash).append("', ").append(
            "size='").append(size).append("'}").toString()
    }

    /**
     * Any field added here must be read at the same position in both the constructor and
     * readFromParcel, or every later field is read from the wrong slot.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(packageName)
        dest.writeString(url)
        dest.writeString(hash)
        dest.writeLong(size)
    }
    companion object {

        private const val TAG = "SubpackageInfo"

        @JvmField
        val CREATOR: Parcelable.Creator<SubpackageInfo> = object : Parcelable.Creator<SubpackageInfo> {
            override fun createFromParcel(`in`: Parcel): SubpackageInfo {
                return SubpackageInfo(`in`)
            }

            override fun newArray(size: Int): Array<SubpackageInfo?> {
                return arrayOfNulls<SubpackageInfo>(size)
            }
        }

        /**
         * Returns null for a null opt. An exception while reading any field is logged and also
         * yields null, so callers never receive a partly filled object.
         */
        @JvmStatic
        fun parse(packageName: String?, opt: JSONObject?): SubpackageInfo? {
            if (opt == null) {
                return null
            }

            return try {
                SubpackageInfo().apply {
                    name = opt.getString("name")
                    hash = opt.getString("hash")
                    size = opt.getLong("size")
                    // this@apply is needed because the packageName parameter would otherwise
                    // shadow the property. The value comes from the argument, not from the JSON.
                    this@apply.packageName = packageName
                    url = opt.getString("url")

                    pages = opt.getJSONArray("pages")
                }
            } catch (e: Exception) {
                QGLog.e(TAG, "parse subpackage info exception:$e")
                null
            }
        }
    }
}
