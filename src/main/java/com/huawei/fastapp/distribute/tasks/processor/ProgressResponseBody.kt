/*
 * Wraps an OkHttp response body so each read from its source reports the running byte total to an
 * optional listener. Length and content type pass straight through to the wrapped body. The
 * counting source is built only once and cached, so all callers of source() share one counter.
 */
package com.huawei.fastapp.distribute.tasks.processor

import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer
import okio.Source

class ProgressResponseBody(private val resBody: ResponseBody, private val listener: ProgressListener?) : ResponseBody() {
    private var bufferedSource: BufferedSource? = null

    override fun contentLength() = resBody.contentLength()

    override fun contentType() = resBody.contentType()

    override fun source(): BufferedSource {
        // Built on the first call only; later calls return the cached buffer, so the count is not
        // restarted or doubled.
        bufferedSource ?: wrapSource(resBody.source()).buffer().also { buffered ->
            bufferedSource = buffered
        }
        return bufferedSource!!
    }

    interface ProgressListener {
        /**
         * 下载进度
         * @param  bytesRead 下载总进度
         * @param  contentLength 总大小
         * @param  done 是否下载完成
         */
        fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean)
    }

    private fun wrapSource(source: Source): Source {
        return object : ForwardingSource(source) {
            var bytesRead = 0L
            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytes = super.read(sink, byteCount)
                // 读取文件下载总进度
                bytesRead += if (bytes != -1L) bytes else 0
                // A read of -1 means end of stream, so done is true and the total stays as it was;
                // contentLength can itself be -1 when the length is unknown.
                listener?.onProgress(bytesRead, resBody.contentLength(), bytes == -1L)
                return bytes
            }
        }
    }
}
