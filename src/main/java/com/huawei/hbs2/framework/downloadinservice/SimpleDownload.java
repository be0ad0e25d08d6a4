/*
 * Streams a download chunk by chunk, from an HTTP request or from a local file, and hands each
 * chunk to hooks that subclasses override. prepare() lazily builds one of two shared static
 * OkHttpClients under a lock. Which one is chosen depends on the instance's normalDirect flag, and
 * the second client rewrites every request's host. startDownloadInternal then runs the call and
 * loops reading into buf. processReceivedData returns how many bytes to keep at the front of buf
 * for the next read, or -2 to stop. Both the network and local paths end by calling
 * afterDownloadFinished, except when no client is available.
 */
package com.huawei.hbs2.framework.downloadinservice;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hbs2.framework.downloadinservice.detect.RpkTypeDetectTask;
import com.huawei.hbs2.framework.downloadinservice.streamdownload.RpkIllegalException;
import com.huawei.hbs2.framework.helpers.LogUtil;
import com.huawei.hbs2.framework.helpers.Trace;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Simple streaming download
 */

public class SimpleDownload {
    private static final String TAG = "SimpleDownload";

    /**
     * Size of buf, so a single read fills at most 1024 bytes minus the bytes carried over at its
     * front.
     */
    private static final int BUFFER_SIZE = 1024;

    /**
     * Guards both the lazy creation of the static clients and the choice between them when a call
     * is made.
     */
    private static final Object SIMPLE_DOWNLOAD_LOCKER = new Object();
    /**
     * The connection pool keeps up to 5 idle connections, each kept alive for 30 seconds.
     */
    private static final int MAX_IDLE_CONNECTION = 5;
    private static final int KEEP_ALIVE_DURATION = 30;

    /**
     * Shared by every instance: client serves normalDirect downloads and clientIp serves
     * host-rewritten ones, each built once on first need.
     */
    private static OkHttpClient client;
    private static OkHttpClient clientIp;

    /**
     * download entry interface
     *
     * @param url download url
     */
    public void startDownload(final String url) {
        // prepare must run before startDownloadInternal; otherwise the matching client is still
        // null and the download ends with a "not ready" message.
        prepare();
        final Request request = new Request.Builder().url(url).get().build();
        startDownloadInternal(request);
    }

    /**
     * Checked before every network read, so clearing it stops the loop after the current chunk;
     * the local-file loop does not check it.
     */
    public boolean isLegalFile = true;  // the flag to indicate whether file stream is legal

    protected void processTerminatedInfo(String info) {
        FastLogUtils.eF(TAG, "processDownLoadException: " + info);
    }

    protected void startDownload(Request request) {
        prepare();
        startDownloadInternal(request);
    }

    /**
     * headers must be non-null. For a remote URL each entry becomes a request header; otherwise
     * the file is read locally and only "Range" is used.
     */
    protected void startDownload(String originUrl, Map<String, String> headers) {
        if (RpkTypeDetectTask.isRemoteRpk(originUrl)) {
            prepare();
            Headers.Builder builder = new Headers.Builder();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
            Headers headersMap = builder.build();
            final Request request = new Request.Builder().url(originUrl).get().headers(headersMap).build();
            startDownloadInternal(request);
        } else {
            startProcessLocalRpk(originUrl, headers);
        }
    }

    /**
     * Per-instance read buffer used by both paths; its first res bytes hold data kept from the
     * previous processReceivedData call.
     */
    private byte[] buf = new byte[BUFFER_SIZE];

    protected void afterDownloadFinished() {
    }

    /**
     * Hook receiving the first length bytes of data; the return value is the count of bytes to
     * keep at the front of buf, and -2 stops reading.
     */
    protected int processReceivedData(byte[] data, int length) {
        return 0;
    }

    protected int processReceivedDataAsString(String data) {
        return 0;
    }

    /**
     * Builds the client used when normalDirect is false, with 10-second read and connect timeouts
     * instead of 100 and 60.
     */
    private static OkHttpClient ensureIpOkHttpClient() {
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                // redirect the request to the direct host
                String host = DownloadManager.getInstance().getDirectHost();
                // Only the host changes; scheme, port, path and query of the original URL are
                // kept.
                HttpUrl httpUrl = request.url().newBuilder().host(host).build();
                request = request.newBuilder().url(httpUrl).build();

                return chain.proceed(request.newBuilder().build());
            }
        };

        OkHttpClient.Builder clientBuilder =
                new OkHttpClient.Builder()
                        .readTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .connectionPool(new ConnectionPool(MAX_IDLE_CONNECTION, KEEP_ALIVE_DURATION, TimeUnit.SECONDS));

        // add the interceptor to client
        clientBuilder.interceptors().add(interceptor);
        return clientBuilder.build();
    }

    /**
     * Chooses, per instance, which static client prepare creates and startDownloadInternal uses.
     */
    public boolean normalDirect = true;

    private void prepare() {
        synchronized (SIMPLE_DOWNLOAD_LOCKER) {
            if (normalDirect) {
                if (client == null) {
                    client =
                            new OkHttpClient.Builder()
                                    .readTimeout(100, TimeUnit.SECONDS)
                                    .writeTimeout(60, TimeUnit.SECONDS)
                                    .connectTimeout(60, TimeUnit.SECONDS)
                                    .connectionPool(
                                            new ConnectionPool(MAX_IDLE_CONNECTION, KEEP_ALIVE_DURATION,
                                                    TimeUnit.SECONDS))
                                    .build();
                }
            } else {
                if (clientIp == null) {
                    clientIp = ensureIpOkHttpClient();
                }
            }
        }
    }

    /**
     * When set by the two-argument constructor, this response is read directly and no request is
     * sent.
     */
    private Response extResponse;
    private byte[] hasRead;

    /**
     * 100 * 1024 * 1024 = 104857600 bytes. This is the limit on both the declared content length
     * and the running byte count in each loop, shared by all instances.
     */
    private static int MAX_BUFFER_SIZE = 100 * 1024 * 1024;

    protected static void setMaxBufferSize(int maxBufferSize) {
        SimpleDownload.MAX_BUFFER_SIZE = maxBufferSize;
    }

    protected void processResponse(Response response) {
    }

    protected void resetCacheData() {
    }

    public SimpleDownload() {
    }

    /**
     * buffer holds bytes already read from response; they are passed to processReceivedData before
     * anything else is read from the stream.
     */
    public SimpleDownload(Response response, byte[] buffer) {
        this.extResponse = response;
        this.hasRead = buffer;
    }

    private void startDownloadInternal(Request request) {
        Trace.beginSection("SimpleDownload startDownloadInternal");
        FastLogUtils.iF(TAG, "SimpleDownload startDownloadInternal");
        InputStream inputStream = null;
        Response response = null;
        if (extResponse != null) {
            response = extResponse;
        } else {
            Call call = null;
            synchronized (SIMPLE_DOWNLOAD_LOCKER) {
                if (normalDirect) {
                    if (client != null) {
                        call = client.newCall(request);
                    }
                } else {
                    if (clientIp != null) {
                        call = clientIp.newCall(request);
                    }
                }
            }

            // With no call there is no response to close, so this path skips
            // afterDownloadFinished; the Trace section is still ended first to keep sections
            // balanced.
            if (call == null) {
                resetCacheData();
                Trace.endSection();
                processTerminatedInfo("startDownloadInternal client is not ready!");
                return;
            }

            try {
                Trace.beginSection("simple-download-response");
                response = call.execute();
                Trace.endSection();
            } catch (IOException e) {
                Trace.endSection();
                LogUtil.error("call.execute() fail");
                resetCacheData();
            }
        }

        try {
            // A null response, a non-2xx status or a missing body all end here without reading;
            // processResponse is not called.
            if (response == null || !response.isSuccessful() || response.body() == null) {
                if (response != null) {
                    processTerminatedInfo("get the response error code:" + response.code());
                } else {
                    processTerminatedInfo("get the response error code:");
                }
            } else if (response.body().contentLength() > MAX_BUFFER_SIZE) {
                // An unknown length is -1 in OkHttp and passes this check; such bodies are bounded
                // only by the offset check in the loop.
                processTerminatedInfo("response contentLength is lager than the max size");
            } else {
                processResponse(response);
                inputStream = response.body().byteStream();
                int len = 0;
                int offset = 0;
                int res = 0;
                // offset starts at hasRead.length so these bytes count toward the size limit; if
                // the hook keeps res bytes, the first res bytes of hasRead are copied to the front
                // of buf.
                if (hasRead != null) {
                    res = processReceivedData(hasRead, hasRead.length);
                    offset += hasRead.length;
                    if (res > 0) {
                        System.arraycopy(hasRead, 0, buf, 0, res);
                    }
                }
                while (isLegalFile && res != -2) {
                    // Reads after the kept bytes. For example, with res = 24 it reads at most 1000
                    // bytes into buf[24..1023], then passes 24 + len bytes to the hook.
                    len = inputStream.read(buf, res, BUFFER_SIZE - res);
                    if (len == -1) {
                        break;
                    }
                    res = processReceivedData(buf, res + len);
                    // -2 stops reading
                    if (res == -2) {
                        break;
                    }
                    offset += len;
                    // offset counts only bytes read, not bytes re-passed from the front of buf, so
                    // data kept across chunks is not counted twice.
                    if (offset > MAX_BUFFER_SIZE) {
                        LogUtil.error("the written buffer is lager than max size");
                        resetCacheData();
                        break;
                    }
                }
            }
        } catch (IOException e) {
            resetCacheData();
            processTerminatedInfo("read response io exception");
        } catch (RpkIllegalException e) {
            resetCacheData();
            processTerminatedInfo("read response error:" + e.getMessage());
        } finally {
            // The stream is closed first and then the response; a failure while closing is only
            // logged and does not skip afterDownloadFinished.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (response != null && response.body() != null) {
                    response.close();
                }
            } catch (IOException e) {
                LogUtil.error("close response io exception");
            }
        }

        // Runs after success, an error status, an oversized body and a caught exception alike.
        afterDownloadFinished();
        Trace.endSection();
    }

    /**
     * Reads a local package file with the same chunk protocol as the network path, optionally
     * limited to the byte range in the "Range" header.
     */
    private void startProcessLocalRpk(String originUrl, Map<String, String> headers) {
        String path = RpkTypeDetectTask.getLocalRpkPath(originUrl);
        File file = new File(path);
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            int len = 0;
            int res = 0;
            int offset = 0;
            int endOffset = 0;
            long skipOffset = 0;

            if (!headers.isEmpty() && headers.get("Range") != null) {
                // The header has the form "bytes=start-end", the end inclusive. For example,
                // "bytes=100-199" splits into "bytes", "100" and "199", which skips 100 bytes and
                // sets endOffset to 200, past the last byte read.
                String[] ranges = headers.get("Range").split("-|=", 3);
                skipOffset = Integer.parseInt(ranges[1]);
                // An open-ended header such as "bytes=100-" leaves ranges[2] empty, so endOffset
                // is 0 and reading continues to the end of the file.
                endOffset = ranges[2].isEmpty() ? 0 : Integer.parseInt(ranges[2]) + 1;
                try {
                    long realSkip = inputStream.skip(skipOffset);
                    // A short skip is only logged; reading goes on from wherever the stream
                    // stopped, so the data may start earlier than requested.
                    if (realSkip != skipOffset) {
                        FastLogUtils.eF(TAG, "input stream skip offset is Inconsistent,offset is" + skipOffset
                                + " skipOffset is " + realSkip);
                    }
                } catch (IOException e) {
                    LogUtil.error("input stream skip io exception");
                }
            }
            while ((len = inputStream.read(buf, res, BUFFER_SIZE - res)) != -1) {
                offset += len;
                // stop at the end of the requested range
                if (endOffset > 0 && offset + skipOffset > endOffset) {
                    // offset + skipOffset is the file position after this read. For
                    // "bytes=100-199" and a first read of 1024 bytes, 1124 > 200, so 1024 - 924 +
                    // 0 = 100 bytes are passed, which are bytes 100 to 199.
                    processReceivedData(buf, (int) (len - (offset + skipOffset - endOffset) + res));
                    break;
                }
                res = processReceivedData(buf, res + len);
                // -2 stops reading
                if (res == -2) {
                    break;
                }
                // Same limit as the network path; offset counts bytes read after the skip, not the
                // skipped ones.
                if (offset > MAX_BUFFER_SIZE) {
                    FastLogUtils.eF("load local stream rpk, the written buffer is lager than max size");
                    resetCacheData();
                    break;
                }
            }
        } catch (IOException e) {
            resetCacheData();
            LogUtil.error("input stream io exception");
        } catch (RpkIllegalException e) {
            resetCacheData();
            LogUtil.error("read local rpk error:" + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogUtil.error("io exception when close input stream");
                }
            }
        }
        // Called whether the file was read fully, cut off by the range, stopped by -2, or ended by
        // a caught exception.
        afterDownloadFinished();
    }
}
