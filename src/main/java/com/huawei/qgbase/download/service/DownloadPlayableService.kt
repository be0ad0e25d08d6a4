/*
 * Downloads an rpk package over HTTP, checks and strips its signed header, then writes the
 * remaining bytes to a file. downloadRpk drives the flow. downloadFromRemote builds a fresh
 * OkHttpClient whose interceptor wraps the body, so reading the body reports progress to the
 * handler. checkResponse rejects failed calls, and a size limit chosen from the caller process is
 * checked both before and after writing. getSubCert consumes the header from the same stream
 * before writeByteArrayToFile copies the rest, so the header must be parsed first and the saved
 * file holds only what follows it.
 */
package com.huawei.qgbase.download.service

import com.huawei.qgbase.download.bean.DownloadException
import com.huawei.qgbase.download.bean.PlayableSubpackageInfo
import com.huawei.qgbase.log.QGLog
import com.huawei.qgbase.util.FileUtils
import com.huawei.qgbase.util.StreamRpkHeadSignedBlockVerifier
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class DownloadPlayableService {

    companion object {
        private const val TAG = "DownloadPlayableService"
        /**
         * 100 MiB (104857600 bytes), the default cap on both the declared content length and the
         * bytes written.
         */
        private const val RPK_SIZE_LIMIT = 100 * 1024 * 1024
        /**
         * 500 MiB, used for the dev caller process and also as the upper bound on the signed
         * header block length.
         */
        private const val RPK_SIZE_LIMIT_BETA = 500 * 1024 * 1024
    }

    /**
     * Returns the written file or throws DownloadException: code 2 for a null, bodiless or non-2xx
     * response, 15 when the size limit is exceeded and 14 when the header is invalid. IOException
     * from the stream or the file passes through. With a null handler no progress is reported.
     */
    @Throws(IOException::class)
    fun downloadRpk(url: String, subpackageInfo: PlayableSubpackageInfo,
                    destDir: String, handler: DownloadResultHandler?): File? {
        val response = downloadFromRemote(url, handler)
        if (!checkResponse(response)) {
            // throw download exception
            response?.close()
            throw  DownloadException(2, "Network Error")
        }

        val callerProcess = subpackageInfo.callerProcess
        val limitSize = getLimitSize(callerProcess)

        // contentLength() is -1 when the server sends no length, which passes this check; the
        // check after writing still enforces the limit in that case.
        if (response?.body?.contentLength()!! > limitSize) {
            QGLog.e(TAG, "the connect content length is larger than the limited"
                    + " size: " + response.body!!.contentLength())
            response.close()
            throw DownloadException(15,
                    "rpk size exceed limit size $limitSize")
        }

        var inputStream: InputStream? = null
        var outFile: File? = null

        try {
            val startTime = System.currentTimeMillis()
            // Reads from this stream go through ProgressForwardingSource, so each read here
            // triggers a progress callback.
            inputStream = response.body!!.byteStream()
            // get subpackage
            val subCert = getSubCert(inputStream)
            // The header bytes have already been consumed from the stream here; only the size of
            // the result is checked, and it is either empty or exactly two entries.
            if (subCert.isEmpty() || subCert.size != 2) {
                throw DownloadException(14, "subCert is invalid")
            }

            val dir = File(destDir)
            FileUtils.createFileIfNeed(dir, true)

            // Without an rpkName, a randomly named file with the rpk suffix is created in destDir;
            // with one, an existing file of that name is truncated by outputStream().
            if (subpackageInfo.rpkName != null) {
                outFile = File(destDir, subpackageInfo.rpkName)
            } else {
                outFile = FileUtils.createRandomFileInDir(destDir, "rpk")
            }

            // The count excludes the header, because getSubCert already read it from the stream.
            val writeTotalBytes = writeByteArrayToFile(outFile!!, inputStream)

            // The file is deleted before throwing, so an oversized package is not left in destDir.
            if (writeTotalBytes > limitSize) {
                FileUtils.deleteFile(outFile)
                QGLog.e(TAG, "after write to file, the connect content length is larger "
                        + "than the limited size:" + response.body!!.contentLength())
                throw DownloadException(15,
                        "rpk size exceed limit size $limitSize")
            }

            QGLog.i(TAG, "write to file " + outFile.canonicalPath + ", cost: "
                    + (System.currentTimeMillis() - startTime))
        } finally {
            inputStream?.close()
            response.close()
        }
        return outFile
    }

    /**
     * Executes the request synchronously on the calling thread and returns null instead of
     * throwing on IOException; downloadRpk turns that null into code 2.
     */
    private fun downloadFromRemote(url: String, handler: DownloadResultHandler?): Response? {
        val startTime = System.currentTimeMillis()

        val okHttpClient = getOKHttpClient(handler)
        val request = Request.Builder().url(url).build()
        try {
            val response = okHttpClient.newCall(request).execute()
            QGLog.i(TAG, "Download rpk cost: " + (System.currentTimeMillis() - startTime))
            return response
        } catch (e: IOException) {
            QGLog.e(TAG, "start download failed. exception: " + e.message)
            return null
        }

    }

    /**
     * A response passes only if it exists, has a body and has a 2xx status.
     */
    private fun checkResponse(response: Response?): Boolean {
        if (response == null) {
            return false
        }
        if (response.body == null) {
            return false
        }
        if (!response.isSuccessful) {
            return false;
        }

        return true
    }


    /**
     * Only the exact dev caller process name gets the 500 MiB limit; null or any other name gets
     * 100 MiB.
     */
    private fun getLimitSize(callerProcess:String?):Int{
        return if ("com.huawei.fastapp.dev" == callerProcess) {
            RPK_SIZE_LIMIT_BETA
        } else {
            RPK_SIZE_LIMIT
        }
    }

    /**
     * A new client is built for each download. The 10 second read timeout bounds each wait for
     * data, not the whole transfer.
     */
    private fun getOKHttpClient(handler: DownloadResultHandler?): OkHttpClient {
        return OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(5, TimeUnit.SECONDS)
                .connectionPool(ConnectionPool(5, 30, TimeUnit.SECONDS))
                .addInterceptor(getProgressUpdateInterceptor(handler))
                .build()
    }

    /**
     * Replaces the response body with a ResponseWrapper, so progress is reported while the caller
     * reads the body rather than when the headers arrive; a null body stays null.
     */
    private fun getProgressUpdateInterceptor(handler: DownloadResultHandler?): Interceptor {
        return Interceptor {
            val request = it.request()
            val response = it.proceed(request)
            val body = response.body
            val wrapBody = if (body != null) {
                ResponseWrapper(body, DownloadProgressListener(handler))
            } else null
            response.newBuilder().body(wrapBody).build()
        }
    }

    @Throws(IOException::class)
    private fun writeByteArrayToFile(file: File, inputStream: InputStream): Long {
        // use closes the file stream even if copyTo throws; the input stream is closed by the
        // caller.
        file.outputStream().use {
            val r = inputStream.copyTo(it)
            return r
        }
    }

    /**
     * Parses the stream's header in this order: a one-byte marker whose bits must include all
     * those of 0xBB, a 4-byte big-endian length, the signed block of that length, then two fields,
     * each a 4-byte length followed by up to 1024 UTF-8 bytes. Returns two (length, text) pairs,
     * or an empty list on any mismatch, short read, failed signature check or exception.
     */
    private fun getSubCert(input: InputStream): List<Pair<Int, String?>> {
        var byteArray = ByteArray(1024)
        var count: Int
        val ret = mutableListOf<Pair<Int, String?>>()
        count = input.read(byteArray, 0, 1)
        if (count == 1 && byteArray[0].toInt().and(0xBB) == 0xBB) {
            try {
                count = readCountBytes(byteArray, 4, input)
                if (count != 4) {
                    return emptyList()
                }
                val signedBlockLen = byte4ToInt(byteArray)
                // byte4ToInt gives a negative value when the top bit is set, so the < 0 test
                // rejects those lengths along with anything over 500 MiB.
                if (signedBlockLen < 0 || signedBlockLen > RPK_SIZE_LIMIT_BETA) {
                    return emptyList()
                }
                val signedBlock = ByteArray(signedBlockLen)
                var readAllTotal = 0
                // read may return fewer bytes than asked, so the loop keeps filling from
                // readAllTotal until the block is complete or the stream ends.
                while(readAllTotal < signedBlockLen) {
                    var r = input.read(signedBlock, readAllTotal, signedBlockLen-readAllTotal)
                    if (r < 0) {
                        return emptyList()
                    }
                    readAllTotal += r
                }

                // Yields null when the signed block fails verification; the decoded contents are
                // not used further here.
                val signBlockTuple = StreamRpkHeadSignedBlockVerifier.verifyAndDecodeSignedBlock(signedBlock)

                if (signBlockTuple == null) {
                    QGLog.e(TAG, "verify subpackage head signature failed.")
                    return emptyList()
                }
                for (i in 0..1) {
                    count = readCountBytes(byteArray, 4, input)
                    if (count != 4) {
                        return emptyList()
                    }
                    val fieldLen = byte4ToInt(byteArray)
                    // Each field is read into the shared 1024-byte buffer, which caps the field
                    // length; for example, a length of 1025 is rejected.
                    if (fieldLen < 0 || fieldLen > byteArray.size) {
                        return emptyList()
                    }
                    count = readCountBytes(byteArray, fieldLen, input)
                    if (count != fieldLen) {
                        return emptyList()
                    }
                    // The text is decoded now because byteArray is overwritten when the next field
                    // is read.
                    val field: String? = byteToString(byteArray, fieldLen)
                    ret.add(Pair(fieldLen, field))
                }
                if (ret.size != 2) {
                    return emptyList()
                }
            } catch (e: Exception) {
                QGLog.e(TAG, "parse subpackage exception: " + e.message)
                return emptyList()
            }

            return ret
        }
        return emptyList()
    }

    private fun byteToString(buf: ByteArray, len: Int): String? {
        try {
            return String(buf, 0, len, Charset.forName("utf-8"))
        } catch (e: UnsupportedEncodingException) {
            QGLog.e(TAG, "fail to encode string: " + e.message)
            return null
        }

    }

    /**
     * Big-endian decode: bytes 0x00 0x00 0x01 0x02 give 258. Masking with 0xFF stops negative
     * bytes from sign-extending.
     */
    private fun byte4ToInt(buf: ByteArray): Int {
        return buf[0].toInt().and(0xFF).shl(24) or buf[1].toInt().and(0xFF).shl(16) or
                buf[2].toInt().and(0xFF).shl(8) or buf[3].toInt().and(0xFF)
    }

    /**
     * Fills bytes from index 0 until count bytes are read or the stream ends, and returns the
     * number actually read, which is below count only at end of stream.
     */
    private fun readCountBytes(bytes: ByteArray, count: Int, input: InputStream): Int {
        var readCount = 0;
        while (readCount < count) {
            val len = input.read(bytes, readCount, count - readCount)
            if (len < 0) {
                break
            }
            readCount += len
        }
        return readCount
    }
}
