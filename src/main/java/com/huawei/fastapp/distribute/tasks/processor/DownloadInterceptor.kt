package com.huawei.fastapp.distribute.tasks.processor

import android.net.Uri
import android.text.TextUtils
import com.huawei.fastapp.app.utils.FileUtils
import com.huawei.fastapp.distribute.DistributeProfileRecord
import com.huawei.fastapp.distribute.bean.RpkDownloadRequest
import com.huawei.fastapp.distribute.bean.RpkGameProgressData
import com.huawei.fastapp.distribute.security.StreamRpkHeadSignedBlockVerifier
import com.huawei.fastapp.distribute.service.ITaskResult
import com.huawei.fastapp.distribute.tasks.DownloadUtils
import com.huawei.fastapp.distribute.tasks.subpackage.game.GameSubPackageTask
import com.huawei.fastapp.utils.FastLogUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.Collections
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Only the progress listener uses both constructor values. When progress is reported,
 * downloadRequest and its packageName must be non-null, or the !! operators throw.
 */
class DownloadInterceptor(
    private var taskResult: ITaskResult? = null,
    private var downloadRequest: RpkDownloadRequest? = null
) : Interceptor {

    /**
     * Records the download end for profiling and then builds a response that carries just the
     * result code.
     */
    private fun buildResponseChain(packageName: String?, subpackageName: String?, result: Int = 0): ResponseChain {
        DistributeProfileRecord.getInstance().onDownloadEnd(packageName, subpackageName)
        return ResponseChain().apply {
            resultCode = result
        }
    }

    // Reads a big-endian 4-byte int from the start of the buffer.
    private fun readInt32(buf: ByteArray): Int {
        val value = ((buf[0].toInt() and 0xff) shl 24) or
            ((buf[1].toInt() and 0xff) shl 16) or
            ((buf[2].toInt() and 0xff) shl 8)
        return (buf[3].toInt() and 0xff) or value
    }

    private fun decodeUtf8(buf: ByteArray, len: Int): String? {
        return try {
            String(buf, 0, len, Charset.forName("utf-8"))
        } catch (e: UnsupportedEncodingException) {
            FastLogUtils.e(TAG, "fail to encode string: " + e.message)
            null
        }
    }

    private fun isResponseValid(response: Response?): Boolean {
        if (response == null) {
            return false
        }
        if (response.body == null) {
            return false
        }
        if (!response.isSuccessful) {
            return false
        }
        return true
    }

    /**
     * Returns the byte count that copyTo reports. Any exception becomes -1, which downloadRemote
     * maps to code 2.
     */
    private fun copyStreamToFile(file: File, inputStream: InputStream): Long {
        return try {
            FileOutputStream(file).use { inputStream.copyTo(it) }
        } catch (e: Exception) {
            FastLogUtils.d(TAG, "copyInputStreamToFile exception:" + e.message)
            -1L
        }
    }

    // Writes the header byte that was already consumed from the stream, then the rest; the header byte is counted.
    private fun copyWithHeader(file: File, inputStream: InputStream, bytes: ByteArray): Long {
        // The whole bytes array is written first; because it comes from a one-byte buffer, adding
        // 1 to copyTo's count gives the file length.
        val outputStream = FileOutputStream(file)
        outputStream.write(bytes)
        val copied: Long
        outputStream.use {
            copied = inputStream.copyTo(it) + 1L
        }
        return copied
    }

    /**
     * The limit is 500 MiB (524,288,000 bytes) for the one requester package named here, and 100
     * MiB for all others.
     */
    private fun getSizeLimit(rpkRequest: RequestChain): Int {
        return if ("com.huawei.fastapp.dev" == rpkRequest.requestPackageName)
            1024 * 1024 * 500
        else 1024 * 1024 * 100
    }

    /**
     * strip file scheme
     *
     * @param rpkUrl rpk file uri
     * @return file path
     */
    private fun stripFilePrefix(rpkUrl: String): String {
        return if (!TextUtils.isEmpty(rpkUrl) && rpkUrl.startsWith(FILE_PREFIX)) {
            rpkUrl.replace(FILE_PREFIX.toRegex(), "")
        } else ""
    }

    /**
     * This is the plain client used by executeDownload. It reports progress but does not rewrite
     * the host.
     */
    private fun buildClient(request: RequestChain): OkHttpClient {
        return OkHttpClient.Builder()
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(5, TimeUnit.SECONDS)
            .connectionPool(ConnectionPool(5, KEEP_ALIVE_SECONDS.toLong(), TimeUnit.SECONDS))
            .addInterceptor(getProgressUpdateInterceptor(request))
            .build()
    }

    private fun getProgressUpdateInterceptor(request: RequestChain): okhttp3.Interceptor {
        // This flag is captured by the listener below. It becomes true at the first nonzero
        // progress and stays true for every later report from the same interceptor.
        var isFinishedProgress = false
        val okhttpInterceptor: okhttp3.Interceptor = okhttp3.Interceptor { chain ->
            val originalResponse = chain.proceed(chain.request())
            val originalResponseBody = originalResponse.body

            val body = if (originalResponseBody != null)
                ResponseWrapper(originalResponseBody, object : ResponseWrapper.ProgressListener {
                    override fun onProgress(currentBytes: Long, contentLength: Long, done: Boolean) {
                        // Progress goes to taskResult unless the request is a preload. A preload
                        // reports only when the download request is marked as a foreground
                        // download.
                        val shouldReport = !request.isPreload ||
                            (downloadRequest?.isForegroundDownload == true)
                        if (shouldReport) {
                            // Progress is a whole percentage: done forces 100, and an unknown or
                            // zero content length gives 0. For example, 30,000 of 120,000 bytes
                            // gives 25.
                            val progress = (if (done) 100L else if (contentLength > 0) 100 * currentBytes / contentLength else 0L).toInt()
                            if (progress != 0) {
                                isFinishedProgress = true
                                // download progress is scaled to 95%, the rest is left for later steps
                                val percentage = if (progress == 100) 95 else (progress.toDouble() * 0.95 * 100 / 100).toInt()
                                taskResult?.reportGameProgress(
                                    downloadRequest!!.packageName!!,
                                    RpkGameProgressData(isFinishedProgress, percentage)
                                )
                            }
                        }

                        // Subpackage progress is sent whether or not the request is a preload, and
                        // 0 is included.
                        if (request.subPackage) {
                            val progress = (if (done) 100L else if (contentLength > 0) 100 * currentBytes / contentLength else 0L).toInt()
                            FastLogUtils.d(TAG, "GameSubPackageTask progress:$progress")
                            GameSubPackageTask.gameSubpackageTask.onDownloadProgress(
                                request.packageName,
                                request.subpackageName,
                                progress,
                                currentBytes,
                                contentLength
                            )
                        }
                    }
                })
            else null
            originalResponse.newBuilder()
                .body(body)
                .build()
        }
        return okhttpInterceptor
    }

    /**
     * The progress interceptor is added first and the host-rewriting one second. Application
     * interceptors run in the order they are added, so progress wraps the response that comes from
     * the rewritten host. Only the host changes; the path and query stay the same.
     */
    private fun buildProgressClient(request: RequestChain): OkHttpClient {
        val redirectInterceptor: okhttp3.Interceptor = okhttp3.Interceptor { chain ->
            var ori = chain.request()
            val directHost = DownloadUtils.getDirectHost()
            val oldUrl = ori.url
            val newBuilder = oldUrl.newBuilder().host(directHost)
            val newUrl = newBuilder.build()
            ori = ori.newBuilder().url(newUrl).build()
            val builder = ori.newBuilder()
            chain.proceed(builder.build())
        }
        val builder = OkHttpClient.Builder()
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(10, TimeUnit.SECONDS)
            .connectionPool(ConnectionPool(5, KEEP_ALIVE_SECONDS.toLong(), TimeUnit.SECONDS))
        builder.addInterceptor(getProgressUpdateInterceptor(request))
        FastLogUtils.d(TAG, "getProgressUpdateInterceptor")
        builder.interceptors().add(redirectInterceptor)
        return builder.build()
    }

    /**
     * The elapsed time is logged only when the call returns. An IOException gives null, which
     * downloadRemote treats as an invalid response (code 1).
     */
    private fun executeDownload(request: RequestChain): Response? {
        val startTime = System.currentTimeMillis()
        val client = buildClient(request)
        val downloadRequest = Request.Builder().url(request.url!!).build()
        return try {
            client.newCall(downloadRequest).execute().apply {
                FastLogUtils.iF(TAG, "Download rpk cost:" + (System.currentTimeMillis() - startTime))
            }
        } catch (e: IOException) {
            FastLogUtils.eF(TAG, "start download failed. exception:" + e.message)
            null
        }
    }

    /**
     * Runs only for redispatched requests. It uses the progress client, which sends the request to
     * DownloadUtils.getDirectHost().
     */
    private fun probeRemoteType(request: RequestChain): Response? {
        val uri = request.url!!
        val probeRequest = Request.Builder().url(uri).build()
        return try {
            buildProgressClient(request).newCall(probeRequest).execute()
        } catch (e: IOException) {
            FastLogUtils.eF(
                TAG,
                "error detect remote rpk type, uri ${request.url} exception:" + e.message
            )
            null
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun fillSubpackageOnly(inputStream: InputStream): List<Pair<Int, String>> {
        val buffer = ByteArray(1024)
        val flag = inputStream.read(buffer, 0, 1)
        // This test passes only when every bit of SUB_HEADER_FLAG is set in the first byte.
        if (flag != 1 || (buffer[0].toInt() and 0xBB) != SUB_HEADER_FLAG) {
            return Collections.emptyList()
        }
        try {
            val length = readFully(buffer, HEADER_LENGTH_BYTES, inputStream)
            if (length != HEADER_LENGTH_BYTES) {
                return Collections.emptyList()
            }
            // For example, the bytes 00 00 01 00 give a 256-byte signed block. A negative value,
            // which happens when the top bit is set, is rejected.
            val signedBlockSize = readInt32(buffer)
            if (signedBlockSize < 0) {
                return Collections.emptyList()
            }
            val signedBlockStream = ByteArrayOutputStream()
            var remaining = signedBlockSize
            while (remaining > 0) {
                val count = inputStream.read(buffer, 0, minOf(buffer.size, remaining))
                if (count < 0) {
                    return Collections.emptyList()
                }
                signedBlockStream.write(buffer, 0, count)
                remaining -= count
            }
            val signedBlock = signedBlockStream.toByteArray()
            // The signed block is only verified here; nothing is taken from it.
            if (StreamRpkHeadSignedBlockVerifier.verifySignedBlock(signedBlock) == null) {
                FastLogUtils.e(TAG, "verify subpackage head signature failed.")
                return Collections.emptyList()
            }
            val subpackageList = mutableListOf<Pair<Int, String?>>()
            for (i in 0 until SUBPACKAGE_COUNT) {
                val lenBytes = readFully(buffer, HEADER_LENGTH_BYTES, inputStream)
                if (lenBytes != HEADER_LENGTH_BYTES) {
                    return Collections.emptyList()
                }
                val nameLength = readInt32(buffer)
                // A name longer than the 1024-byte buffer is rejected instead of read in pieces.
                if (nameLength < 0 || nameLength > buffer.size) {
                    return Collections.emptyList()
                }
                val nameBytesRead = readFully(buffer, nameLength, inputStream)
                if (nameBytesRead != nameLength) {
                    return Collections.emptyList()
                }
                val subpackageName = decodeUtf8(buffer, nameLength)
                subpackageList.add(Pair(nameLength, subpackageName))
            }
            if (subpackageList.size != SUBPACKAGE_COUNT) {
                return Collections.emptyList()
            }
            return subpackageList as List<Pair<Int, String>>
        } catch (e: Exception) {
            FastLogUtils.e(TAG, "parse subpackage exception:" + e.message)
            return Collections.emptyList()
        }
    }

    private fun isHttpUrl(url: String?): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }
        val scheme = Uri.parse(url).scheme
        return "https" == scheme || "http" == scheme
    }

    /**
     * Loops because read may return fewer bytes than asked. A return value smaller than count
     * means the stream ended early.
     */
    private fun readFully(bytes: ByteArray, count: Int, input: InputStream): Int {
        var offset = 0
        while (offset < count) {
            val read = input.read(bytes, offset, count - offset)
            if (read < 0) {
                break
            }
            offset += read
        }
        return offset
    }

    /**
     * Consumes the start of the body stream. For subpackages, the rest is copied after the parsed
     * header. For a normal RPK, the single byte read here is kept in a CacheBuffer so that
     * copyWithHeader can write it back first.
     */
    private fun parseRpkHeader(request: RequestChain, response: Response): ResponseChain {
        val inputStream = response.body?.byteStream()
        if (inputStream == null) {
            return ResponseChain().apply {
                resultCode = 9
                this.packageName = request.packageName
            }
        }

        if (request.subpackageName != null) {
            // The header is parsed only when the certificate will be checked. Otherwise the stream
            // is copied with its header still in it, and the subpackage list stays empty.
            val subPackages: List<Pair<Int, String>> = if (!request.checkCertificate) {
                Collections.emptyList()
            } else {
                fillSubpackageOnly(inputStream)
            }
            if (request.checkCertificate && (subPackages.isEmpty() || subPackages.size != SUBPACKAGE_COUNT)) {
                return ResponseChain().apply {
                    resultCode = 9
                    this.packageName = request.packageName
                }
            }
            return ResponseChain().apply {
                rpkType = RemoteRpkType.RPK_NEW_SUB
                this.subpackages = subPackages
                this.packageName = request.packageName
                hash = request.subpackageName
            }
        }

        // Responses built from here on go through buildResponseChain, so profiling records the
        // download end before the body is copied.
        val buffer = ByteArray(1)
        val flag = inputStream.read(buffer, 0, 1)
        val cacheBuffer = ResponseChain.CacheBuffer().apply {
            this.response = response
            this.status = flag
            this.data = buffer
        }
        // A first byte with every bit of OLD_SUB_FLAG set marks an old-style subpackage. That is
        // refused with code 13 and nothing is written.
        if ((buffer[0].toInt() and 0xBE) == OLD_SUB_FLAG) {
            return buildResponseChain(request.packageName, null, 13)
        }
        return buildResponseChain(request.packageName, null, 0).apply {
            this.buffer = cacheBuffer
            rpkType = RemoteRpkType.RPK_NORMAL
        }
    }

    private fun handleLocalFile(request: RequestChain): ResponseChain {
        val rpkFileUri = request.url!!
        val filePath = stripFilePrefix(rpkFileUri)
        val rpkFile = File(filePath)
        var detectType = RemoteRpkType.RPK_TYPE_UNKNOWN
        val inputStream = FileInputStream(rpkFile)
        val buffer = ByteArray(1)
        val flag = inputStream.read(buffer, 0, 1)
        inputStream.close()
        // An empty file reads no byte and stays RPK_TYPE_UNKNOWN. It is still returned with code 0
        // and marked done.
        if (flag > 0) {
            detectType = if ((buffer[0].toInt() and 0xBE) == OLD_SUB_FLAG) {
                RemoteRpkType.RPK_OLD_SUB
            } else {
                RemoteRpkType.RPK_NORMAL
            }
        }

        if (detectType == RemoteRpkType.RPK_OLD_SUB) {
            return buildResponseChain(null, null, 13).apply {
                rpkType = detectType
            }
        }

        return buildResponseChain(null, null, 0).apply {
            this.rpkFile = rpkFile
            done = true
            rpkType = detectType
        }
    }

    private fun downloadRemote(chain: Interceptor.Chain, request: RequestChain): ResponseChain {
        // Redispatched requests go through the host-rewriting probe client; every other request
        // uses the plain client.
        val downloadResponse = if (chain.request().isRedispatch) {
            probeRemoteType(chain.request())
        } else {
            executeDownload(chain.request())
        }

        if (!isResponseValid(downloadResponse)) {
            downloadResponse?.close()
            return buildResponseChain(request.packageName, request.subpackageName, 1)
        }

        val rpkSizeLimit = getSizeLimit(request).toLong()
        // An unknown length is reported as -1 and passes this pre-check. The size is checked again
        // after the copy.
        val contentLength = downloadResponse!!.body!!.contentLength()
        if (contentLength > rpkSizeLimit) {
            FastLogUtils.eF(
                TAG,
                "the connect content length is larger than the limited size:" + downloadResponse.body!!.contentLength()
            )
            downloadResponse.close()
            return buildResponseChain(request.packageName, request.subpackageName, 7)
        }

        try {
            val start = System.currentTimeMillis()
            val inputStream = downloadResponse.body!!.byteStream()
            val response = parseRpkHeader(request, downloadResponse)
            // Code 9 (no stream or a bad subpackage header) and code 13 (old subpackage) end the
            // download here, and the body is closed.
            if (response.resultCode == 9 || response.resultCode == 13) {
                inputStream.close()
                downloadResponse.close()
                return response
            }
            // The temp file is created in the app's files directory, with the package name as its
            // prefix, or "rpk" when there is none.
            val rpkFile = File.createTempFile(request.packageName ?: "rpk", ".rpk", chain.request().context.filesDir)
            // Only a normal RPK has a cached first byte to restore. A subpackage body is copied
            // from where header parsing stopped.
            val size = if (response.rpkType == RemoteRpkType.RPK_NORMAL) {
                copyWithHeader(rpkFile!!, inputStream, response.buffer?.data!!)
            } else {
                copyStreamToFile(rpkFile!!, inputStream)
            }

            if (size < 0) {
                DownloadUtils.deleteFile(rpkFile)
                inputStream.close()
                downloadResponse.close()
                return buildResponseChain(request.packageName, request.subpackageName, 2)
            }

            if (size > rpkSizeLimit) {
                DownloadUtils.deleteFile(rpkFile)
                inputStream.close()
                downloadResponse.close()
                return buildResponseChain(request.packageName, request.subpackageName, 7)
            }

            response.rpkFile = rpkFile
            // Clears the reference to the OkHttp response now that the body has been consumed.
            response.buffer?.response = null
            response.resultCode = 0
            FastLogUtils.d(TAG, "write to file cost:" + (System.currentTimeMillis() - start))
            return response
        } catch (e: Exception) {
            FastLogUtils.eF(TAG, "download write file failed for " + e.message)
            downloadResponse.close()
            return buildResponseChain(request.packageName, request.subpackageName, 2)
        }
    }

    override fun intercept(chain: Interceptor.Chain): ResponseChain {
        val request = chain.request()
        DistributeProfileRecord.getInstance().onDownloadStart(
            request.packageName,
            request.subpackageName
        )

        if (isHttpUrl(request.url)) {
            return downloadRemote(chain, request)
        }

        return handleLocalFile(request)
    }
}
