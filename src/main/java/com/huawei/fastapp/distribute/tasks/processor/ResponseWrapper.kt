/*
 * Wraps an OkHttp response body so that reading it reports progress. Length and media type pass
 * straight through. source() wraps the body's stream in a counting forwarding source, and every
 * read on that source calls the listener.
 */
package com.huawei.fastapp.distribute.tasks.processor

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

class ResponseWrapper(
    private val responseBody: ResponseBody,
    private val progressListener: ProgressListener?
) : ResponseBody() {
    private var bufferedSource: BufferedSource? = null

    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    override fun source(): BufferedSource {
        if (bufferedSource == null) {
            // Built once and reused, so the running count covers the whole stream instead of
            // restarting on each call.
            bufferedSource = source(responseBody.source()).buffer()
        }
        return bufferedSource!!
    }

    private fun source(source: Source): Source {
        return object : ForwardingSource(source) {
            var readTotalBytes = 0L
            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                // A result of -1 marks end of stream and adds nothing. Example: reads of 4096,
                // 1024 and then -1 report totals of 4096, 5120 and 5120, and done is true only on
                // the last report.
                readTotalBytes += if (bytesRead != -1L) bytesRead else 0L
                progressListener?.onProgress(readTotalBytes, responseBody.contentLength(), bytesRead == -1L)
                return bytesRead
            }
        }
    }

    interface ProgressListener {
        fun onProgress(currentBytes: Long, contentLength: Long, done: Boolean)
    }
}
