/*
 * Streams the body of an OkHttp response the caller already holds into a new file in the app's
 * files directory, enforcing a size limit and optionally comparing the file's SHA-256 with an
 * expected hash. The two-argument downloadSync wraps the request in a DnsBackUpRequest and hands
 * it to the three-argument downloadSync. On a 404, a hash mismatch, a connect failure, or SSL,
 * timeout and unknown-host errors, retryDownloadSync asks that backup object for another result
 * and returns it when its code flag is true. IO failures end as an error code in DownLoadResponse
 * rather than propagating.
 */
package com.huawei.hbs2.framework.fastdownload;

import android.content.Context;

import com.huawei.hbs2.framework.dnsbackup.DnsBackUpRequest;
import com.huawei.hbs2.framework.helpers.HbsFastAppProfile;
import com.huawei.hbs2.framework.helpers.LogUtil;
import com.huawei.hbs2.framework.helpers.Trace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

import javax.net.ssl.SSLException;

import okhttp3.Response;

/**
 * 下载管理
 */
public class DownloadManager {

    /**
     * Chunk size for copying the body; the read loop also subtracts it from the size limit.
     */
    private static final int BUFFER_SIZE = 2048;

    private static DownloadManager instance = new DownloadManager();

    private DownloadManager() {
    }

    /**
     * check the RPK file is valid or not
     *
     * @param destFile the .rpk temp file
     * @param otaHash  the hash is from the server response
     * @return the result of checking, true if valid, false otherwise
     */
    private boolean checkRpkValid(File destFile, String otaHash) {
        // Compares the hex encoding of the file's SHA-256 with the server hash ignoring letter
        // case, so "AB12" and "ab12" count as equal.
        byte[] hash = HashUtils.digestSha2(destFile);
        String localHash = Hex.encodeHexString(hash, true);
        if (localHash.equalsIgnoreCase(otaHash)) {
            return true;
        }
        return false;
    }

    /**
     * instance
     *
     * @return the single DownloadManager
     */
    public static DownloadManager getInstance() {
        return instance;
    }

    /**
     * delete file
     *
     * @param file
     * @return true or false
     */
    public boolean deleteFile(File file) {
        // Returns false for a null or absent file so callers can delete unconditionally, e.g. when
        // destFile is still null because the failure came before it was created.
        if (file == null || !file.exists()) {
            return false;
        }

        return file.delete();
    }

    /**
     * start download
     *
     * @param downloadRequest
     * @param ctx
     * @param dnsBackUpRequest
     * @return the download result
     */
    public DownLoadResponse downloadSync(DownloadRequest downloadRequest, Context ctx, DnsBackUpRequest<DownLoadResponse> dnsBackUpRequest) {
        Trace.beginSection("downloadSync");
        Response okHttpResponse;
        File destFile = null;
        int totalRead = 0;
        DownLoadResponse downLoadResponse = new DownLoadResponse();
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        int length = 0;
        byte[] buffer;

        try {
            HbsFastAppProfile.getInstance().selfPackageDownloadResponse = System.currentTimeMillis();
            okHttpResponse = downloadRequest.getOkHttpResponse();
            if (!okHttpResponse.isSuccessful()) {
                LogUtil.error("fast-DownloadManager server response code is not 200,code is " + okHttpResponse.code());
                // The body is closed before any retry so the failed connection is released.
                okHttpResponse.close();
                // Only 404 goes to the backup retry; any other unsuccessful code returns
                // GET_DATA_ERROR directly.
                if (okHttpResponse.code() == 404) {
                    DownLoadResponse response = retryDownloadSync(dnsBackUpRequest, dnsBackUpRequest.dnsBackupUrl, "response HTTP_NOT_FOUND.");
                    if (response != null) {
                        return response;
                    }
                }
                downLoadResponse.setErrorCode(LoadErrorCode.GET_DATA_ERROR);
                return downLoadResponse;
            }
            inputStream = okHttpResponse.body().byteStream();

            // OkHttp reports -1 when the length is unknown, so this only rejects a declared
            // oversize body; the read loop enforces the limit otherwise.
            if (okHttpResponse.body().contentLength() > downloadRequest.getLimitedSize()) {
                LogUtil.error("the connect contentLength is larger than the MAX_APP_PACKAGE_SIZE");
                downLoadResponse.setErrorCode(LoadErrorCode.INVALID_FILE);
                return downLoadResponse;
            }
            destFile = new File(ctx.getFilesDir(), System.currentTimeMillis() + "");
            fileOutputStream = new FileOutputStream(destFile);
            buffer = new byte[BUFFER_SIZE];
            // Bytes already received are written first and counted in totalRead, so a resumed
            // download yields the full file; getHasRead throws if the request's hasRead was never
            // set.
            fileOutputStream.write(downloadRequest.getHasRead());
            totalRead = totalRead + downloadRequest.getHasRead().length;

            // Before each chunk is written the running total is checked against the limit minus
            // BUFFER_SIZE; with a limit of 10000 the copy stops once more than 7952 bytes are
            // already written, then the partial file is closed and deleted and INVALID_FILE is
            // returned.
            while ((length = inputStream.read(buffer)) != -1) {
                //超过最大下载大小，停止写文件，直接进行删除，并上报异常
                if (totalRead > downloadRequest.getLimitedSize() - buffer.length) {
                    LogUtil.error("Package read data is larger than the MAX_APP_PACKAGE_SIZE "
                            + (downloadRequest.getLimitedSize() / 1024) + "KB");
                    downLoadResponse.setErrorCode(LoadErrorCode.INVALID_FILE);
                    fileOutputStream.close();

                    deleteFile(destFile);
                    return downLoadResponse;
                }
                totalRead = totalRead + length;
                fileOutputStream.write(buffer, 0, length);
            }
            HbsFastAppProfile.getInstance().selfPackageSize = totalRead;
            // Without needCheck the file is returned unverified.
            if (downloadRequest.isNeedCheck()) {
                if (checkRpkValid(destFile, downloadRequest.getHash())) {
                    downLoadResponse.setErrorCode(LoadErrorCode.SUCCESS);
                    downLoadResponse.setDownloadFile(destFile);
                    return downLoadResponse;
                } else {
                    LogUtil.error("fast-DownloadManager check file failed");
                    // The mismatched file is deleted before the backup retry; if the retry yields
                    // nothing, INVALID_FILE is returned.
                    deleteFile(destFile);
                    DownLoadResponse response = retryDownloadSync(dnsBackUpRequest, dnsBackUpRequest.dnsBackupUrl, "checked failed");
                    if (response != null) {
                        return response;
                    }
                    deleteFile(destFile);
                    downLoadResponse.setErrorCode(LoadErrorCode.INVALID_FILE);
                    return downLoadResponse;
                }

            } else {
                downLoadResponse.setErrorCode(LoadErrorCode.SUCCESS);
                downLoadResponse.setDownloadFile(destFile);
                return downLoadResponse;
            }
        } catch (SocketException e) {
            // Among socket errors only ConnectException is retried; other socket failures fall
            // through to IO_ERROR.
            if (e instanceof ConnectException) {
                LogUtil.error("fast-DownloadManager download error, error is socketException");
                deleteFile(destFile);
                DownLoadResponse response = retryDownloadSync(dnsBackUpRequest, dnsBackUpRequest.dnsBackupUrl, e.getMessage());
                if (response != null) {
                    return response;
                }
            }
            deleteFile(destFile);
            downLoadResponse.setErrorCode(LoadErrorCode.IO_ERROR);
        } catch (IOException e) {
            LogUtil.error("fast-DownloadManager download error, error is ioexception");
            // Only these failure types are retried through the backup; any other IOException,
            // including a failed write to the local file, ends as IO_ERROR.
            if ((e instanceof SSLException) || (e instanceof SocketTimeoutException) || (e instanceof UnknownHostException)) {
                deleteFile(destFile);
                DownLoadResponse response = retryDownloadSync(dnsBackUpRequest, dnsBackUpRequest.dnsBackupUrl, e.getMessage());
                if (response != null) {
                    return response;
                }
            }
            deleteFile(destFile);
            downLoadResponse.setErrorCode(LoadErrorCode.IO_ERROR);
        } finally {
            if (inputStream != null) {
                HashUtils.closeStream(inputStream);
            }

            if (fileOutputStream != null) {
                HashUtils.closeStream(fileOutputStream);
            }
            Trace.endSection();
        }
        return downLoadResponse;
    }

    /**
     * Runs the backup query with the URL stored on dnsBackUpRequest and returns the map's "result"
     * only when its "code" entry is true; null tells downloadSync to use its own error code. The
     * "code" entry must be present, since unboxing null throws.
     */
    public DownLoadResponse retryDownloadSync(DnsBackUpRequest<DownLoadResponse> dnsBackUpRequest, String dnsBackupUrl, String desc) {
        HashMap<String, Object> results = dnsBackUpRequest.goQueryDnsBackUpString(dnsBackUpRequest.dnsBackupUrl, desc);
        boolean requestState = (boolean) results.get("code");
        if (requestState) {
            //下载成功
            return (DownLoadResponse) results.get("result");
        }
        return null;
    }

    public DownLoadResponse downloadSync(DownloadRequest request, final Context ctx) {
        // newRequestT points the same request at the given URL and reruns the three-argument
        // downloadSync, passing this backup object so a further failure can use it again.
        DnsBackUpRequest<DownLoadResponse> dnsBackUpRequest = new DnsBackUpRequest<DownLoadResponse>(ctx) {
            @Override
            public DownLoadResponse newRequestT(String url) {
                request.setUrl(url);
                return DownloadManager.this.downloadSync(request, context, this);
            }

            @Override
            public void newRequest(String url) {

            }
        };
        // The original URL is stored before the first attempt; retryDownloadSync passes it to the
        // backup query.
        dnsBackUpRequest.dnsBackupUrl = request.getUrl();
        return downloadSync(request, ctx, dnsBackUpRequest);
    }

}
