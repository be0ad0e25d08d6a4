/*
 * Wraps an okio Source so that each read adds its byte count to a running total and reports that
 * total, with the body's content length, to the wrapper's listener.
 */
package com.huawei.qgbase.download.service

import okio.Buffer
import okio.ForwardingSource
import okio.Source

/**
 * use to decorate source
 */
class ProgressForwardingSource(org:Source, val wrapper: ResponseWrapper) : ForwardingSource(org) {
    var readTotalBytes:Long = 0
    override fun read(sink: Buffer, byteCount: Long): Long {
        val bytes = super.read(sink, byteCount)

        // End of stream (-1) adds nothing but is passed on as done.
        readTotalBytes += if (bytes == -1L) 0 else bytes
        if (wrapper.progressListener != null) {
            wrapper.progressListener!!.onProgress(readTotalBytes, wrapper.resBody.contentLength(), bytes==-1L)
        }
        return bytes
    }
}
