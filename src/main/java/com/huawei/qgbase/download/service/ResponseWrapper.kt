/*
 * Response body that takes its length and type from the wrapped body but serves its bytes through
 * a ProgressForwardingSource, so reading the body reports progress.
 */
package com.huawei.qgbase.download.service

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.BufferedSource
import okio.buffer
import okio.Source

class ResponseWrapper(internal val resBody: ResponseBody, internal val progressListener: ProgressListener?) : ResponseBody() {
    private var bufSource: BufferedSource? = null
// 使用okhttp拦截器监听http的返回过程
    override fun contentLength(): Long {
        return resBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return resBody.contentType()
    }

    /**
     * Created once and cached, so every reader shares one buffered source and one running byte
     * total; wrapping again would restart the count and drop bytes already buffered.
     */
    override fun source(): BufferedSource {
        if (bufSource == null) {
            bufSource = source(resBody.source()).buffer()
        }
        return bufSource!!
    }

    private fun source(sourceInput: Source) : Source {
        return ProgressForwardingSource(sourceInput, this)
    }

    interface ProgressListener {
        fun onProgress(currentBytes: Long, contentLength: Long, done: Boolean)
    }

}
