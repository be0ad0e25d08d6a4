/*
 * Runs one rpk load request through a fixed sequence of interceptors and defines the numeric
 * result codes that report the outcome. run() builds the interceptor list and starts a
 * RealInterceptorChain at index 0. Each chain step hands the request to one interceptor along with
 * a chain set to the next index, so control moves forward only when an interceptor calls proceed.
 * The companion maps internal codes to external ones, singles out the reload-from-update case and
 * gives each code a log text.
 */
package com.huawei.fastapp.distribute.rpkload

import android.os.Process
import com.huawei.fastapp.app.bean.AppInfo

class RealRpkLoadTask(loadRequest: LoadRequest) : Runnable {

    companion object {
        const val TAG: String = "RealRpkLoadTask"

        // error code for load result.
        const val UNKNOWN_ERROR: Int = -1

        /**
         * Codes from 22 upward also serve as external codes, because toExternalCode returns
         * several of them for lower internal codes.
         */
        const val REPLACE_PRELOAD_FAILED: Int = 22
        const val NETWORK_ERROR: Int = 23
        const val IO_ERROR: Int = 24
        const val DOWNLOAD_URL_VERIFY_FAILED: Int = 25
        const val CHECK_SIZE_FAILED: Int = 26
        const val CHECK_CERTIFICATE_FAILED: Int = 27
        const val CERTIFICATE_EMPTY: Int = 28
        const val CHECK_HASH_FAILED: Int = 29
        const val OUT_OF_LIMIT_SIZE: Int = 30
        const val LOAD_PAGE_NOT_EXIST: Int = 31
        const val ERROR_CODE_32: Int = 32
        const val ERROR_CODE_33: Int = 33
        const val ANTI_ADDICTION: Int = 34
        const val ANTI_INTERRUPTED: Int = 35
        const val GET_DETAIL_FAILED: Int = 36
        const val ERROR_CODE_37: Int = 37
        const val ERROR_CODE_38: Int = 38
        const val ERROR_CODE_39: Int = 39
        const val ERROR_CODE_40: Int = 40

        /**
         * Internal codes 0 to 21 say where loading stopped; only some of them have an external
         * equivalent in toExternalCode.
         */
        const val LOAD_SUCCESS: Int = 0
        const val PRE_CHECK_FAILED: Int = 1
        const val LOAD_WITHOUT_STATUS: Int = 2
        const val GET_APP_INFO_FAILED: Int = 3

        const val LOCAL_STATUS_NO_DATA: Int = 4
        const val READ_LOCAL_MANIFEST_FAILED: Int = 5
        const val NO_LOCAL_DB_RECORD: Int = 6

        const val GRADE_CHECK_FAILED: Int = 7
        const val RPK_TYPE_UNKNOWN: Int = 8
        const val MINI_PLATFORM_CHECK_FAILED: Int = 9
        const val H5_PROCESS_CHECK_FAILED: Int = 10
        const val START_PAGE_NOT_FOUND: Int = 11

        const val REMOTE_STATUS_NOT_PERMITTED: Int = 12
        const val REMOTE_TIMEOUT: Int = 13
        const val READ_MANIFEST_FAILED: Int = 14
        const val PRELOAD_NOT_FINISH: Int = 15
        const val PRELOAD_FILE_NOT_EXIST: Int = 16
        const val PRELOAD_PACKAGE_NAME_EMPTY: Int = 17
        const val QUERY_RESULT_FAILED: Int = 18
        const val RELOAD_FROM_UPDATE: Int = 19
        const val REPLACE_UPDATE_FAILED: Int = 20
        const val PRELOAD_INFO_NOT_IN_DB: Int = 21

        /**
         * Any code not listed here, including 12 and 14 to 40, yields UNKNOWN_ERROR. For example,
         * GRADE_CHECK_FAILED (7) becomes OUT_OF_LIMIT_SIZE (30), while MINI_PLATFORM_CHECK_FAILED
         * (9) and REMOTE_TIMEOUT (13) both become 8, so the external value alone cannot tell those
         * two apart.
         */
        fun toExternalCode(innerCode: Int): Int {
            when (innerCode) {
                LOAD_SUCCESS -> return 0
                PRE_CHECK_FAILED -> return NETWORK_ERROR
                LOAD_WITHOUT_STATUS -> return IO_ERROR
                GET_APP_INFO_FAILED -> return DOWNLOAD_URL_VERIFY_FAILED
                LOCAL_STATUS_NO_DATA -> return CHECK_SIZE_FAILED
                READ_LOCAL_MANIFEST_FAILED -> return CERTIFICATE_EMPTY
                NO_LOCAL_DB_RECORD -> return CHECK_HASH_FAILED
                GRADE_CHECK_FAILED -> return OUT_OF_LIMIT_SIZE
                RPK_TYPE_UNKNOWN -> return CHECK_CERTIFICATE_FAILED
                MINI_PLATFORM_CHECK_FAILED -> return 8
                REMOTE_TIMEOUT -> return 8
                H5_PROCESS_CHECK_FAILED -> return 12
                START_PAGE_NOT_FOUND -> return GET_DETAIL_FAILED
            }
            return UNKNOWN_ERROR
        }

        /**
         * True for every code except RELOAD_FROM_UPDATE (19), which lets a caller treat that one
         * case apart from all other results.
         */
        fun isNotReloadFromUpdate(code: Int): Boolean {
            return code != RELOAD_FROM_UPDATE
        }

        /**
         * Gives a fixed text for every code declared above except ERROR_CODE_32, 33 and 37 to 40,
         * which fall through to "unExcepted code" like any undeclared value.
         */
        fun describeCode(innerCode: Int): String {
            when (innerCode) {
                UNKNOWN_ERROR -> return "unknown error."
                LOAD_SUCCESS -> return "load success."
                PRE_CHECK_FAILED -> return "rpk pre check failed."
                LOAD_WITHOUT_STATUS -> return "load rpk without rpk status."
                GET_APP_INFO_FAILED -> return "get app info failed."
                LOCAL_STATUS_NO_DATA -> return "local rpk status but no local data."
                READ_LOCAL_MANIFEST_FAILED -> return "read local manifest failed."
                NO_LOCAL_DB_RECORD -> return "no local db record."
                GRADE_CHECK_FAILED -> return "cannot load for grade check failed."
                RPK_TYPE_UNKNOWN -> return "rpk type unknown."
                MINI_PLATFORM_CHECK_FAILED -> return "mini platform check failed."
                H5_PROCESS_CHECK_FAILED -> return "H5 process mode check failed."
                START_PAGE_NOT_FOUND -> return "load rpk cannot find start page."
                REMOTE_STATUS_NOT_PERMITTED -> return "rpk remote status not permits to load."
                REMOTE_TIMEOUT -> return "rpk get from remote timeout."
                READ_MANIFEST_FAILED -> return "read manifest from file failed."
                PRELOAD_NOT_FINISH -> return "rpk preload not finish"
                PRELOAD_FILE_NOT_EXIST -> return "rpk preload file not exist."
                PRELOAD_PACKAGE_NAME_EMPTY -> return "rpk preload package name is empty."
                QUERY_RESULT_FAILED -> return "rpk get query result failed."
                RELOAD_FROM_UPDATE -> return "rpk reload from update."
                REPLACE_UPDATE_FAILED -> return "replace update rpk failed."
                PRELOAD_INFO_NOT_IN_DB -> return "rpk preload info not exist in db."
                REPLACE_PRELOAD_FAILED -> return "replace preload rpk failed."
                NETWORK_ERROR -> return "network error."
                IO_ERROR -> return "io error."
                DOWNLOAD_URL_VERIFY_FAILED -> return "download url verify failed."
                CHECK_SIZE_FAILED -> return "rpk check size failed."
                CHECK_CERTIFICATE_FAILED -> return "rpk check certificate failed."
                CERTIFICATE_EMPTY -> return "rpk certificate is empty."
                CHECK_HASH_FAILED -> return "rpk check hash failed."
                OUT_OF_LIMIT_SIZE -> return "rpk out of limit size."
                LOAD_PAGE_NOT_EXIST -> return "rpk load page not exist."
                ANTI_ADDICTION -> return "rpk anti addiction"
                ANTI_INTERRUPTED -> return "rpk anti interrupted."
                GET_DETAIL_FAILED -> return "rpk get detail failed."
            }
            return "unExcepted code"
        }
    }

    interface UpdateAppInfoCallBack {
        fun onAppInfoUpdated(appInfo: AppInfo?)
    }

    /**
     * run() reads this once, when it builds the first chain, so assigning a new request later does
     * not reach a chain that is already running.
     */
    var request: LoadRequest = loadRequest

    /**
     * A chain is never advanced in place: each step creates a new chain through copy, so an
     * interceptor's chain keeps the same index and request.
     */
    inner class RealInterceptorChain(
        private val call: RealRpkLoadTask,
        private val interceptors: List<LoadInterceptor>,
        private val index: Int,
        val request: LoadRequest
    ) : LoadInterceptor.Chain {

        fun copy(index: Int = this.index, request: LoadRequest = this.request): RealInterceptorChain {
            return RealInterceptorChain(call, interceptors, index, request)
        }

        override fun request(): LoadRequest {
            return request
        }

        // Hands the request to the interceptor at the current index, with a chain pointing at the next one.
        override fun proceed(request: LoadRequest) {
            // The next chain is built from the request passed in here, so an interceptor that
            // proceeds with a changed request changes what every later interceptor sees. A chain
            // at index 5, the one handed to the last of the five interceptors from run(), throws
            // IndexOutOfBoundsException if proceed is called on it.
            val next: RealInterceptorChain = copy(index + 1, request)
            val interceptor: LoadInterceptor = interceptors[index]
            // The call is synchronous, so proceed returns only after this interceptor and every
            // later one it passes control to have returned; one that never calls proceed ends the
            // load there.
            interceptor.intercept(next)
        }

    }

    override fun run() {
        // On Android a lower number means a higher priority, so -1 runs this load slightly above
        // the default priority of 0.
        Process.setThreadPriority(-1)
        // The insertion order is the processing order: pre-check, load info, post-check, load rpk,
        // then finish.
        val interceptors: MutableList<LoadInterceptor> = mutableListOf()
        interceptors.add(PreCheckInterceptor())
        interceptors.add(LoadInfoInterceptor())
        interceptors.add(PostCheckInterceptor())
        interceptors.add(LoadRpkInterceptor())
        interceptors.add(LoadTaskFinishInterceptor())

        // Index 0 makes the first proceed run PreCheckInterceptor with a chain set to index 1.
        val chain: RealInterceptorChain = RealInterceptorChain(this, interceptors, 0, request)
        chain.proceed(chain.request())
    }
}
