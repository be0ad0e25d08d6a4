/*
 * Describes one rpk download job: source url, package, version, caller identity, size, mode flags
 * and optional subpackages. A request is made either through the nested builder, whose build()
 * hands itself to a private constructor that copies every field, or from a Parcel through CREATOR.
 * writeToParcel and the Parcel constructor must keep the same field order: nine strings, a long,
 * three flag bytes, an int, a typed list, then two flag bytes. isForceUpdate and isSilent have
 * private setters, so only those two constructors can set them.
 */
package com.huawei.fastapp.distribute.bean

import android.os.Parcel
import android.os.Parcelable

import com.huawei.qgplayablebusiness.api.bean.rpkinfo.SubpackageInfo
import com.huawei.fastapp.distribute.tasks.DownloadUtils

class RpkDownloadRequest() : Parcelable {

    var requestId: String? = null // 下载请求的id
    var url: String? = null // 下载的url链接
    var packageName: String? = null
    var pageUri: String? = null
    var hash: String? = null
    var versionCode: String? = null
    var certificate: String? = null // 下载的证书
    var callerProcess: String? = null // 当前调用的进程信息
    var callerPackage: String? = null // 调用的应用包名
    var size: Long = 0 // rpk文件的大小
    var isUpdate: Boolean = false // 标识是否为更新包
    var isBackground: Boolean = false // 标识是否为后台下载
    var isCheck: Boolean = true // 标识是否已经校验
    var rpkStatus = 0
    var subpackages: MutableList<SubpackageInfo>? = null

    /**是否需要强制更新*/
    var isForceUpdate: Boolean = false
        private set

    /**是否为静默下载*/
    var isSilent: Boolean = false
        private set

    /**
     * Reached only through RpkDownloadRequestBuilder.build(); the subpackages list is assigned by
     * reference, so the request and the builder hold the same list object.
     */
    private constructor(builder: RpkDownloadRequestBuilder) : this() {
        requestId = builder.requestId
        url = builder.url
        subpackages = builder.subpackages
        certificate = builder.certificate
        packageName = builder.packageName
        versionCode = builder.versionCode
        callerProcess = builder.callerProcess
        callerPackage = builder.callerPackage
        size = builder.size
        isBackground = builder.isBackground
        isCheck = builder.isCheck
        rpkStatus = builder.rpkStatus
        isUpdate = builder.isUpdate
        pageUri = builder.pageUri
        hash = builder.hash
        isForceUpdate = builder.isForceUpdate
        isSilent = builder.isSilent
    }

    /**
     * Reads each field in exactly the order writeToParcel writes it. Adding, removing or
     * reordering a field on one side only makes every later read take the wrong bytes. Each flag
     * is one byte, and any nonzero value reads as true.
     */
    private constructor(parcel: Parcel) : this() {
        requestId = parcel.readString()
        url = parcel.readString()
        packageName = parcel.readString()
        pageUri = parcel.readString()
        hash = parcel.readString()
        versionCode = parcel.readString()
        certificate = parcel.readString()
        callerProcess = parcel.readString()
        callerPackage = parcel.readString()
        size = parcel.readLong()
        isUpdate = parcel.readByte().toInt() != 0
        isBackground = parcel.readByte().toInt() != 0
        isCheck = parcel.readByte().toInt() != 0
        rpkStatus = parcel.readInt()
        // Gives back null when a null list was written, and a new list of SubpackageInfo built
        // through its CREATOR otherwise.
        subpackages = parcel.createTypedArrayList(SubpackageInfo.CREATOR)
        isForceUpdate = parcel.readByte().toInt() != 0
        isSilent = parcel.readByte().toInt() != 0
    }

    /**
     * True only when the request is neither an update nor a background download; for example,
     * isUpdate=false with isBackground=true gives false.
     */
    val isForegroundDownload: Boolean
        get() = !isUpdate && !isBackground

    /**
     * Returns false for a null or empty list. Otherwise it returns false at the first subpackage
     * whose url DownloadUtils.isValidDownloadUrl rejects, and true only if every url passes. With
     * two subpackages where the second url fails, the result is false.
     */
    fun areSubpackagesValid(): Boolean {
        if (subpackages.isNullOrEmpty()) return false
        // The null and empty cases have already returned above.
        for (subpackage in subpackages!!) {
            if (!DownloadUtils.isValidDownloadUrl(subpackage.url)) return false
        }
        return true
    }

    /**
     * Leaves out callerPackage and isSilent but includes certificate.
     */
    override fun toString(): String {
        return "RpkDownloadRequest(requestId=$requestId, url=$url, packageName=$packageName, pageUri=$pageUri, hash=$hash, versionCode=$versionCode, certificate=$certificate, callerProcess=$callerProcess, size=$size, isUpdate=$isUpdate, isBackground=$isBackground, isCheck=$isCheck, rpkStatus=$rpkStatus, subpackages=$subpackages, isForceUpdate=$isForceUpdate)"
    }

    /**
     * Zero means the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The flags argument is not used; the output is the same for every call.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(requestId)
            writeString(url)
            writeString(packageName)
            writeString(pageUri)
            writeString(hash)
            writeString(versionCode)
            writeString(certificate)
            writeString(callerProcess)
            writeString(callerPackage)
            writeLong(size)
            // Booleans go out as a single byte, 1 or 0, and the Parcel constructor reads them back
            // with a nonzero check.
            writeByte(if (isUpdate) 1 else 0)
            writeByte(if (isBackground) 1 else 0)
            writeByte(if (isCheck) 1 else 0)
            writeInt(rpkStatus)
            // A null list is written as a marker, so the reading side restores null rather than an
            // empty list.
            writeTypedList(subpackages)
            writeByte(if (isForceUpdate) 1 else 0)
            writeByte(if (isSilent) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RpkDownloadRequest> = object : Parcelable.Creator<RpkDownloadRequest> {
            override fun createFromParcel(parcel: Parcel): RpkDownloadRequest {
                return RpkDownloadRequest(parcel)
            }

            // The array is filled with nulls; the caller fills in its entries.
            override fun newArray(size: Int): Array<RpkDownloadRequest?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Exposes every field for reading, but each field is changed only through its with* method.
     * Every with* method returns the same builder so calls can be chained. No value is checked, so
     * build() accepts nulls and any size or status.
     */
    class RpkDownloadRequestBuilder {
        var requestId: String? = null
            private set
        var url: String? = null
            private set
        var packageName: String? = null
            private set
        var pageUri: String? = null
            private set
        var hash: String? = null
            private set
        var versionCode: String? = null
            private set
        var certificate: String? = null
            private set
        var callerProcess: String? = null
            private set
        var callerPackage: String? = null
            private set
        var size: Long = 0
            private set
        var isUpdate = false
            private set
        var isBackground = false
            private set
        /**
         * Starts as true, the same default the request itself uses.
         */
        var isCheck = true
            private set
        var rpkStatus = 0
            private set
        var subpackages: MutableList<SubpackageInfo>? = null
            private set

        /**是否强制更新*/
        var isForceUpdate: Boolean = false
            private set

        /**是否静默下载*/
        var isSilent: Boolean = false
            private set

        fun withRequestId(requestId: String?): RpkDownloadRequestBuilder {
            this.requestId = requestId
            return this
        }

        fun withUrl(url: String?): RpkDownloadRequestBuilder {
            this.url = url
            return this
        }

        fun withPackageName(packageName: String?): RpkDownloadRequestBuilder {
            this.packageName = packageName
            return this
        }

        fun withPageUri(pageUri: String?): RpkDownloadRequestBuilder {
            this.pageUri = pageUri
            return this
        }

        fun withHash(hash: String?): RpkDownloadRequestBuilder {
            this.hash = hash
            return this
        }

        fun withVersionCode(versionCode: String?): RpkDownloadRequestBuilder {
            this.versionCode = versionCode
            return this
        }

        /**
         * Stores the number as decimal text; for example, 1050 becomes "1050" through the String
         * overload.
         */
        fun withVersionCode(versionCode: Int): RpkDownloadRequestBuilder {
            return withVersionCode(versionCode.toString())
        }

        fun withCertificate(certificate: String?): RpkDownloadRequestBuilder {
            this.certificate = certificate
            return this
        }

        fun withCallerProcess(callerProcess: String?): RpkDownloadRequestBuilder {
            this.callerProcess = callerProcess
            return this
        }

        fun withCallerPackage(callerPackage: String?): RpkDownloadRequestBuilder {
            this.callerPackage = callerPackage
            return this
        }

        fun withSize(size: Long): RpkDownloadRequestBuilder {
            this.size = size
            return this
        }

        fun withUpdate(update: Boolean): RpkDownloadRequestBuilder {
            isUpdate = update
            return this
        }

        fun withBackground(background: Boolean): RpkDownloadRequestBuilder {
            isBackground = background
            return this
        }

        fun withCheck(check: Boolean): RpkDownloadRequestBuilder {
            isCheck = check
            return this
        }

        fun withRpkStatus(rpkStatus: Int): RpkDownloadRequestBuilder {
            this.rpkStatus = rpkStatus
            return this
        }

        fun withForceUpdate(forceUpdate: Boolean): RpkDownloadRequestBuilder {
            this.isForceUpdate = forceUpdate
            return this
        }

        fun withSilent(isSilent: Boolean): RpkDownloadRequestBuilder {
            this.isSilent = isSilent
            return this
        }

        /**
         * Each call makes a new request from the builder's current values, so the builder can be
         * changed and built again without altering requests made earlier, apart from the shared
         * subpackages list.
         */
        fun build(): RpkDownloadRequest {
            return RpkDownloadRequest(this)
        }
    }
}
