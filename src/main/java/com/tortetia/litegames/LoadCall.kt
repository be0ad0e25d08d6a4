/*
 * Runs one rpk load task through a fixed chain of five handlers. run builds the handler list and
 * starts a chain step at index 0; each step gives the handler at its index a fresh step pointing
 * at the next index, so a handler continues the load by calling onLoaded on what it receives or
 * ends it by returning without doing so. The companion turns load grade codes into result codes
 * and result codes into log messages.
 */
package com.tortetia.litegames

import com.huawei.fastapp.app.bean.AppLaunchInfo

class LoadCall(private val loadRequest: RpkLoadTask) : Runnable {

    interface LoadResultCallback {
        fun onResult(result: AppLaunchInfo?)
    }

    override fun run() {
        // Android priorities run lower-is-higher, so -1 puts this thread one step above the
        // default of 0.
        android.os.Process.setThreadPriority(-1)
        // Order is the execution order: RealRpkLoadTask4 runs first and RealRpkLoadInterceptor
        // last.
        val interceptors: MutableList<RequestHandler> = java.util.ArrayList<RequestHandler>()
        interceptors.add(RealRpkLoadTask4())
        interceptors.add(RealRpkLoadTask())
        interceptors.add(RealRpkLoadTask3())
        interceptors.add(RealRpkLoadTask2())
        interceptors.add(RealRpkLoadInterceptor())
        val realChain: RequestHandler.LoadCallback =
            RealInterceptorChain(this, interceptors, 0, loadRequest)
        // Index 0 runs the first handler, handing it a step already positioned at index 1.
        realChain.onLoaded(loadRequest)
    }

    class RealInterceptorChain(
        private val call: LoadCall, private val interceptors: List<RequestHandler>,
        private val index: Int, private val request: RpkLoadTask
    ) : RequestHandler.LoadCallback {

        /**
         * Gives the handler the task this step was built with.
         */
        override fun request(): RpkLoadTask {
            return request
        }

        /**
         * Example: at index 0 this builds the step for index 1, then calls handle on
         * interceptors[0]. The task passed in becomes the next step's task, so a handler may pass
         * a changed task on. The last handler must not call onLoaded, since index 5 is past the
         * five-entry list.
         */
        override fun onLoaded(request: RpkLoadTask) {
            val next: RequestHandler.LoadCallback = copyWithIndex(index + 1, request)
            val interceptor: RequestHandler = interceptors[index]
            interceptor.handle(next)
        }

        /**
         * Keeps the same call and handler list; only the position and task change.
         */
        fun copyWithIndex(
            index: Int, request: RpkLoadTask
        ): RealInterceptorChain {
            return RealInterceptorChain(call, interceptors, index, request)
        }
    }

    companion object {

        /**
         * Code 19 (rpk reload from update) is not reported.
         */
        fun isReportableCode(errorCode: Int): Boolean {
            return errorCode != 19
        }

        /**
         * Maps a load grade code to a load result error code; unmapped codes give -1.
         */
        fun mapErrorCode(grade: Int): Int {
            // Result codes do not follow grade order: grade 8 gives 27 while grade 5 gives 28,
            // grades 9 and 13 share 8, and grade 12 gives -1.
            return when (grade) {
                0 -> 0
                1 -> 23
                2 -> 24
                3 -> 25
                4 -> 26
                5 -> 28
                6 -> 29
                7 -> 30
                8 -> 27
                9, 13 -> 8
                10 -> 12
                11 -> 36
                else -> -1
            }
        }

        /**
         * Describes a load result error code.
         */
        fun errorMessage(errorCode: Int): String {
            // Codes 32 and 33, and anything outside -1 to 36, fall to the default text; -1,
            // returned by mapErrorCode for unmapped grades, has its own.
            return when (errorCode) {
                -1 -> "unknown error."
                0 -> "load success."
                1 -> "rpk pre check failed."
                2 -> "load rpk without rpk status."
                3 -> "get app info failed."
                4 -> "local rpk status but no local data."
                5 -> "read local manifest failed."
                6 -> "no local db record."
                7 -> "cannot load for grade check failed."
                8 -> "rpk type unknown."
                9 -> "mini platform check failed."
                10 -> "H5 process mode check failed."
                11 -> "load rpk cannot find start page."
                12 -> "rpk remote status not permits to load."
                13 -> "rpk get from remote timeout."
                14 -> "read manifest from file failed."
                15 -> "rpk preload not finish"
                16 -> "rpk preload file not exist."
                17 -> "rpk preload package name is empty."
                18 -> "rpk get query result failed."
                19 -> "rpk reload from update."
                20 -> "replace update rpk failed."
                21 -> "rpk preload info not exist in db."
                22 -> "replace preload rpk failed."
                23 -> "network error."
                24 -> "io error."
                25 -> "download url verify failed."
                26 -> "rpk check size failed."
                27 -> "rpk check certificate failed."
                28 -> "rpk certificate is empty."
                29 -> "rpk check hash failed."
                30 -> "rpk out of limit size."
                31 -> "rpk load page not exist."
                34 -> "rpk anti addiction"
                35 -> "rpk anti interrupted."
                36 -> "rpk get detail failed."
                else -> "unExcepted code"
            }
        }
    }
}
