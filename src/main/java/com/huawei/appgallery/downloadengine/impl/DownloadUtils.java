/*
 * Static helpers for the download engine: URL rewriting (adding the network-type query parameter,
 * replacing the host or the base), reading the total length from a Content-Range value, choosing a
 * thread count, classifying failures by exception text or error code, and the connect step itself.
 * The values passed to setConnectTimeout and setReadWriteTimeout are read when setDownloadClient
 * builds the shared OkHttp client, so they must be set first. tryConnect then runs a
 * ConnectCallable on its own thread, and that callable derives a per-request client from the
 * shared one. The outcome comes back in one ConnectResult object, which the callable, its event
 * listener and tryConnect all receive.
 */
package com.huawei.appgallery.downloadengine.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.appgallery.downloadengine.DownloadEngineLog;
import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.downloadengine.api.SplitTask;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.huawei.secure.android.common.ssl.SSFCompatiableSystemCA;
import com.huawei.secure.android.common.ssl.SSFSecureX509SingleInstance;
import com.huawei.secure.android.common.util.SafeString;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.X509TrustManager;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

class DownloadUtils
{
    public static int DYNAMIC_THRESHOLD = 2000;

    private static final int HTTP_CONNECT_TIMEOUT = 10 * 1000;

    private static final int HTTP_READWRITE_TIMEOUT = 10 * 1000;

    /**
     * 2 MiB (2 * 1024 * 1024 bytes). Files smaller than this get a single download thread in
     * getDownloadThreadNum.
     */
    public static final int MIN_APK_SIZE_MULTI_THREAD = 1024 * 1024 * 2;

    private static final String TAG = "HiAppDownload";

    /**
     * Value in milliseconds. setDownloadClient reads it when it builds the client, and tryConnect
     * reads it on every call, where it waits this value plus 1000 ms.
     */
    private static int connectTimeout = HTTP_CONNECT_TIMEOUT;

    /**
     * Shared base client. It stays null until setDownloadClient runs, and while it is null
     * tryConnect returns null.
     */
    private static OkHttpClient downloadClient = null;

    private static volatile DownloadUtils instance = null;

    /**
     * Value in milliseconds. It only affects clients that setDownloadClient builds after it is
     * set.
     */
    private static int readWriteTimeout = HTTP_READWRITE_TIMEOUT;

    /**
     * Sets the net query parameter to the type that NetworkUtil reports for the active network.
     * Any failure is logged and the input is returned, so the caller always gets a usable string
     * back.
     */
    public static String addNetInfoToUrl(String url)
    {
        ConnectivityManager connMgr = (ConnectivityManager) DownloadManager.getInstance()
                .getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null)
        {
            try
            {
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                // HttpUrl.parse returns null for a string it cannot parse, and the URL then goes
                // back unchanged.
                HttpUrl originalHttpUrl = HttpUrl.parse(url);
                if (null != originalHttpUrl)
                {
                    HttpUrl.Builder tempUrlBuilder = originalHttpUrl.newBuilder();
                    // setQueryParameter replaces any existing net values instead of adding a
                    // second one, so calling this twice leaves a single parameter.
                    tempUrlBuilder.setQueryParameter("net",
                            String.valueOf(NetworkUtil.getNetworkType(networkInfo)));
                    url = tempUrlBuilder.build().toString();
                }
            }
            catch (Exception e)
            {
                DownloadEngineLog.LOG.e(TAG, "addNetInfoToUrl exception:" + e.getMessage());
            }
        }
        return url;
    }

    /**
     * Removes the local-endpoint part of a connect-failure message. A null message becomes the
     * empty string.
     */
    public static String filterIOExceptionMessage(String message)
    {
        if (null == message)
        {
            return "";
        }

        if (message.contains("failed to connect to") && message.contains("from"))
        {
            // The match is greedy, so "failed to connect to X from Y after 10000ms" becomes
            // "failed to connect to X after 10000ms". It runs up to the last "after", and a
            // message with no "after" is returned unchanged.
            return message.replaceFirst("from (.*)after", "after");
        }
        else
        {
            return message;
        }
    }

    /**
     * External tasks always use one thread. Other tasks are split by size: a 1 GiB file gets 6
     * threads, a 100 MiB file gets 2, and a 1 MiB file gets 1. A file of exactly 838860800 bytes
     * (800 * 1024 * 1024) still gets 2, because the test is strictly greater than.
     */
    public static int getDownloadThreadNum(long fileLen, SessionDownloadTask sessionDownloadTask)
    {
        if (sessionDownloadTask.isExternal())
        {
            return 1;
        }

        // 大于800M的文件使用6个线程
        if (fileLen > 838860800L)
        {
            return 6;
        }
        else if (fileLen < MIN_APK_SIZE_MULTI_THREAD)
        {
            return 1;
        }
        else
        {
            return 2;
        }
    }

    /**
     * Lazily creates the single instance. The synchronized method guards the null check, so
     * concurrent first calls share one object.
     */
    public static synchronized DownloadUtils getInstance()
    {
        if (null == instance)
        {
            instance = new DownloadUtils();
        }
        return instance;
    }

    /**
     * Returns -1 unless the value starts with "bytes" and holds a number after its first slash.
     */
    public static long getServerFileLengthByRange(String rangeStr)
    {
        long fileLength = -1;
        if (!StringUtils.isBlank(rangeStr) && rangeStr.startsWith("bytes"))
        {
            int sepabyte = rangeStr.indexOf('/');
            if (-1 != sepabyte)
            {
                // Everything after the slash is parsed, so "bytes 0-99/1000" gives 1000. A total
                // of "*" fails to parse and leaves -1.
                String lengthStr = SafeString.substring(rangeStr, sepabyte + 1);
                try
                {
                    fileLength = Long.parseLong(lengthStr);
                    DownloadEngineLog.LOG.d(TAG, "get new fileLength by Content-Range:" + fileLength);
                }
                catch (NumberFormatException e)
                {
                    DownloadEngineLog.LOG.e(TAG, "getEntityLength NumberFormatException");
                }
            }
            else
            {
                DownloadEngineLog.LOG.e(TAG, "getEntityLength failed Content-Range");
            }
        }
        return fileLength;
    }

    /**
     * Sums the finished bytes of every thread of every split task. An empty split list gives 0.
     */
    public static long getSessionDownloadTaskSizeFinished(SessionDownloadTask sessionDownloadTask)
    {
        long sizeFinished = 0;
        List<SplitTask> splitDownloadTaskList = sessionDownloadTask.getSplitTasks();
        for (SplitTask splitTask : splitDownloadTaskList)
        {
            for (SplitDownloadThreadInfo downloadThreadInfo : splitTask.getThreadInfos())
            {
                sizeFinished += downloadThreadInfo.getFinished();
            }
        }
        return sizeFinished;
    }

    /**
     * Returns null for a null or malformed URL, and also for a URL with no registered stream
     * handler for its scheme.
     */
    public static String getUrlHost(String url)
    {
        if (null != url)
        {
            URL netUrl;
            try
            {
                netUrl = new URL(url);
                return netUrl.getHost();
            }
            catch (MalformedURLException e)
            {
                DownloadEngineLog.LOG.e(TAG, "getUrlHost:" + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Matches only an IOException whose message contains the certificate trust-anchor text. Other
     * exception types and null messages give false.
     */
    public static boolean isCertPathValidatorException(Exception e)
    {
        boolean ret = false;
        if (e instanceof IOException)
        {
            if (null != e.getMessage())
            {
                ret = e.getMessage().contains("Trust anchor for certification path not found");
            }
        }
        return ret;
    }

    /**
     * Membership test over a fixed set of seven error codes. Any other code gives false.
     */
    public static boolean isInterruptedException(DownloadException e)
    {
        int errorCode = e.getErrorCode();
        return errorCode == 100 || errorCode == 102 || errorCode == 117 || errorCode == 121
                || errorCode == 126 || errorCode == 128 || errorCode == 129;
    }

    /**
     * Checks the exception and one level of cause. A timeout nested deeper is not detected.
     */
    public static boolean isTimeoutException(Exception e)
    {
        return e instanceof SocketTimeoutException || e.getCause() instanceof SocketTimeoutException;
    }

    public static String replaceUrlHost(String originalUrl, String newHost)
    {
        String finalUrl = originalUrl;

        if (originalUrl != null)
        {
            try
            {
                URI originalURI = new URI(originalUrl);
                String scheme = originalURI.getScheme();
                String userInfo = null;
                int port = originalURI.getPort();
                String path = originalURI.getRawPath();
                String query = originalURI.getRawQuery();
                String fragment = originalURI.getRawFragment();
                // Only scheme, host and port go through the URI constructor. A port of -1 is left
                // out, and the original user info is dropped.
                URI finalURI = new URI(scheme, userInfo, newHost, port, null, null, null);
                // The raw path, query and fragment are appended as they are, so characters that
                // are already percent-encoded are not encoded a second time.
                StringBuilder urlBuilder = new StringBuilder(finalURI.toString());
                if (path != null)
                {
                    urlBuilder.append(path);
                }
                if (query != null)
                {
                    urlBuilder.append('?').append(query);
                }
                if (fragment != null)
                {
                    urlBuilder.append('#').append(fragment);
                }
                finalUrl = urlBuilder.toString();
                DownloadEngineLog.LOG.i(TAG, "replaceUrlHost:url updated");
            }
            catch (URISyntaxException e)
            {
                // keep the original url
            }
        }

        return finalUrl;
    }

    /**
     * Values of zero or below are ignored. Call this before setDownloadClient for the new value to
     * reach the client.
     */
    public static void setConnectTimeout(int time)
    {
        if (time > 0)
        {
            DownloadEngineLog.LOG.i(TAG, "set connect timeout:" + time);
            connectTimeout = time;
        }
    }

    /**
     * Builds the shared client from the one supplied. It uses the current timeouts, allows
     * HTTP/1.1 only, and follows redirects, including redirects between http and https. Later
     * timeout changes need another call to this method.
     */
    public static void setDownloadClient(OkHttpClient okHttp)
    {
        // 设置读超时、写超时
        OkHttpClient.Builder builder = okHttp.newBuilder()
                .readTimeout(readWriteTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(readWriteTimeout, TimeUnit.MILLISECONDS)
                .protocols(Arrays.asList(Protocol.HTTP_1_1))
                .followRedirects(true)
                .followSslRedirects(true);
        // 设置连接超时
        builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);

        downloadClient = builder.build();
    }

    /**
     * Values of zero or below are ignored. Call this before setDownloadClient for the new value to
     * reach the client.
     */
    public static void setReadWriteTimeout(int time)
    {
        if (time > 0)
        {
            DownloadEngineLog.LOG.i(TAG, "set read write timeout:" + time);
            readWriteTimeout = time;
        }
    }

    /**
     * Returns null when no client is set or the URL is blank. Otherwise it always returns a
     * ConnectResult, whose exception is set on any failure.
     */
    public static ConnectResult tryConnect(SplitTaskDownloader downloader, HttpConnectParams params)
    {
        if (downloadClient == null)
        {
            return null;
        }

        if (StringUtils.isBlank(params.url))
        {
            return null;
        }

        // A fresh single-thread executor is created for each connect. Calling shutdown right after
        // submit lets its thread end once the task finishes, without blocking here.
        ExecutorService submitService = Executors.newSingleThreadExecutor();
        ConnectResult out = new ConnectResult();
        Future<ConnectResult> future = submitService.submit(new ConnectCallable(params, out, downloader));
        submitService.shutdown();

        if (downloader != null)
        {
            // Hands the future to the downloader as soon as the task is queued, before the wait
            // below.
            downloader.setDispatchFuture(future);
        }

        try
        {
            // The wait is one second longer than the connect timeout. That leaves room for the
            // client's own connect timeout to surface as an IOException inside the callable first.
            out = future.get(connectTimeout + 1000, TimeUnit.MILLISECONDS);

            // When Utils.isMock(1121) holds, a connect that succeeded is turned into a
            // SocketTimeoutException. This happens if the configured round is zero or below, or if
            // it matches the downloader's current round.
            if (Utils.isMock(1121))
            {
                int exceptionRound = MockConfigure.getInstance().getMockRound();
                if (exceptionRound <= 0 || (downloader != null && exceptionRound == downloader.getRound()))
                {
                    out.setResultOK(false);
                    throw new SocketTimeoutException("mock SocketTimeoutException");
                }
            }

        }
        catch (TimeoutException e)
        {
            // out still refers to the object given to the callable, so only its exception is set
            // here. Fields the callable has already written stay in place.
            out.setException(new SocketTimeoutException("connect timeout"));
        }
        catch (Exception e)
        {
            // This covers an ExecutionException wrapping a runtime failure inside the callable,
            // InterruptedException, and the timeout thrown above.
            out.setException(e);
        }

        return out;
    }

    /**
     * Puts ip in front of the URL's path and query exactly as given, so ip must carry its own
     * scheme and port. A path of /a.apk?x=1 gives ip + "/a.apk?x=1". A malformed URL is returned
     * unchanged.
     */
    public static String updataIP(String url, String ip)
    {
        if (url == null)
        {
            return null;
        }

        String finalRet = url;
        try
        {
            finalRet = ip + new URL(url).getFile();
        }
        catch (MalformedURLException e)
        {
            DownloadEngineLog.LOG.e(TAG, "updataIP exception:" + e.getMessage());
        }
        return finalRet;
    }

    /**
     * True for 112, 113, and 1130 through 1139 inclusive.
     */
    public static boolean isNetworkError(int errorCode)
    {
        return (errorCode == 112
                || errorCode == 113
                || (errorCode >= 1130 && errorCode <= 1139));
    }

    /**
     * Holds the outcome of one connect attempt. resultOK is set to true only after execute
     * returns, and exception holds the failure otherwise.
     */
    public static class ConnectResult
    {
        private Call call = null;
        private Exception exception = null;
        private Response response = null;
        private boolean resultOK = false;
        private String serverHost;
        private String serverIp;

        public Call getCall()
        {
            return call;
        }

        public Exception getException()
        {
            return exception;
        }

        public Response getResponse()
        {
            return response;
        }

        public String getServerHost()
        {
            return serverHost;
        }

        public String getServerIp()
        {
            return serverIp;
        }

        public boolean isResultOK()
        {
            return resultOK;
        }

        public void setCall(Call call)
        {
            this.call = call;
        }

        public void setException(Exception exception)
        {
            this.exception = exception;
        }

        public void setResponse(Response response)
        {
            this.response = response;
        }

        public void setResultOK(boolean resultOK)
        {
            this.resultOK = resultOK;
        }

        public void setServerHost(String serverHost)
        {
            this.serverHost = serverHost;
        }

        public void setServerIp(String serverIp)
        {
            this.serverIp = serverIp;
        }

    }

    /**
     * Inputs for one connect.
     */
    public static class HttpConnectParams
    {
        protected boolean autoRedirect;

        /**
         * With the default -1 for both start and end, no Range header is sent.
         */
        protected long end = -1;

        protected String host;
        /**
         * When true, the URL is sent without the net query parameter.
         */
        boolean isExternal;

        protected List<String> dnkeeperIps = null;
        protected long start = -1;

        protected String url;
    }

    /**
     * Performs the HTTP request for tryConnect. It writes the call, response or failure into the
     * ConnectResult passed in, and returns that same object.
     */
    private static class ConnectCallable implements Callable<ConnectResult>
    {
        private HttpConnectParams params;
        private OKEventListener listener;
        private ConnectResult out;
        private SplitTaskDownloader splitTaskDownloader;
        private SSFCompatiableSystemCA sslSF = null;
        private X509TrustManager xtm = null;


        /**
         * The listener is bound to the same result object. SSL setup runs here, on the thread that
         * calls tryConnect, not on the executor thread.
         */
        public ConnectCallable(HttpConnectParams params, ConnectResult out, SplitTaskDownloader splitTaskDownloader)
        {
            super();
            this.params = params;
            this.out = out;
            this.splitTaskDownloader = splitTaskDownloader;
            listener = new OKEventListener(this.out);
            initSSFParams();
        }


        /**
         * Lists the subject, issuer, validity period and serial number of each certificate, for
         * the error message.
         */
        private String getCertificate(X509Certificate[] accpetedIssuers)
        {
            StringBuilder sb = new StringBuilder();
            if (null == accpetedIssuers)
            {
                return "getCertificate null";
            }

            for (X509Certificate cer : accpetedIssuers)
            {
                sb.append("\nsubject=").append(cer.getSubjectDN().getName());
                sb.append("\nname=").append(cer.getIssuerDN().getName());
                sb.append("\nperiod of validity=").append(cer.getNotBefore()).append("~").append(cer.getNotAfter());
                sb.append("\nserial number=").append(cer.getSerialNumber());
            }
            sb.append("\n");
            return sb.toString();
        }

        /**
         * Loads the socket factory and trust manager for the context. Any failure is logged and
         * leaves the matching field null.
         */
        private void initSSFParams()
        {
            try
            {
                sslSF = SSFCompatiableSystemCA.getInstance(DownloadManager.getInstance().getContext());
                xtm = SSFSecureX509SingleInstance.getInstance(DownloadManager.getInstance().getContext());
            }
            catch (IOException e)
            {
                DownloadEngineLog.LOG.w(TAG, "catch a IOException in initSSFParams");
            }
            catch (NoSuchAlgorithmException e)
            {
                DownloadEngineLog.LOG.w(TAG, "catch a NoSuchAlgorithmException in initSSFParams");
            }
            catch (CertificateException e)
            {
                DownloadEngineLog.LOG.w(TAG, "catch a CertificateException in initSSFParams");
            }
            catch (KeyStoreException e)
            {
                DownloadEngineLog.LOG.w(TAG, "catch a KeyStoreException in initSSFParams");
            }
            catch (KeyManagementException e)
            {
                DownloadEngineLog.LOG.w(TAG, "catch a KeyManagementException in initSSFParams");
            }
            catch (Exception e)
            {
                DownloadEngineLog.LOG.w(TAG, "catch a Exception in initSSFParams");
            }
        }

        /**
         * The raw exception is stored first, so it is the result for every failure other than a
         * certificate-path one.
         */
        private void processIOException(IOException e)
        {
            out.setException(e);

            // 证书错误
            if (isCertPathValidatorException(e))
            {
                // Details are added only when the factory still holds a socket with a peer
                // address. Otherwise the plain exception stays.
                if (sslSF.getSslSocket() != null && sslSF.getSslSocket().getInetAddress() != null)
                {
                    StringBuilder sb = new StringBuilder();
                    if (null != e.getMessage())
                    {
                        sb.append("SSLHandshakeException.getMessage()=").append(e.getMessage()).append("\n");
                    }

                    String serverIp = new StringBuilder(sslSF.getSslSocket()
                            .getInetAddress()
                            .getHostAddress()).append("/")
                            .append(sslSF.getSslSocket()
                                    .getInetAddress()
                                    .getHostName())
                            .toString();
                    sb.append("serverIp=")
                            .append(serverIp)
                            .append("\n")
                            .append("getCertificate=")
                            .append(getCertificate(sslSF.getChain()));
                    // Wraps the original exception, so callers can still reach it as the cause.
                    out.setException(new IOException(sb.toString(), e));
                }

            }

        }

        @Override
        public ConnectResult call()
        {
            try
            {
                String url;
                if (params.isExternal)
                {
                    url = params.url;
                }
                else
                {
                    url = DownloadUtils.addNetInfoToUrl(params.url);
                }

                Request.Builder builder = new Request.Builder().url(url)
                        .cacheControl(new CacheControl.Builder().noCache().build())
                        .header("Accept-Encoding", "identity")
                        .header("Cache-Control", "no-cache");

                String rangeValue = "";
                // A range is sent only for a valid span. start 0 with end 1048575 gives
                // "bytes=0-1048575", while end -1 or end below start sends none.
                if (params.start >= 0 && params.end >= params.start)
                {
                    rangeValue = "bytes=" + params.start + "-" + params.end;
                }

                if (!StringUtils.isBlank(rangeValue))
                {
                    builder.header("Range", rangeValue);
                    DownloadEngineLog.LOG.i(TAG, "rangeHeader=" + rangeValue);
                }

                // The Host header is added only when CdnUtils.isIPAddress accepts the URL's host.
                // The host is read from params.url, which has the same host as the URL actually
                // sent.
                if (!StringUtils.isEmpty(params.host))
                {
                    URL tempUrl = new URL(params.url);
                    if (CdnUtils.isIPAddress(tempUrl.getHost()))
                    {
                        builder.header("Host", params.host);
                    }
                }

                // Each request gets its own client derived from the shared one. The derived client
                // shares the shared client's pool and settings while adding this request's
                // listener and SSL setup.
                OkHttpClient tmpDownloadClient = DownloadUtils.downloadClient.newBuilder()
                        .eventListener(listener)
                        .sslSocketFactory(sslSF, xtm)
                        .build();

                // Without autoRedirect, a 3xx response comes back as is instead of being followed.
                if (!params.autoRedirect)
                {
                    tmpDownloadClient = tmpDownloadClient.newBuilder()
                            .followSslRedirects(false)
                            .followRedirects(false)
                            .retryOnConnectionFailure(true)
                            .build();
                }

                if (null != params.dnkeeperIps)
                {
                    // Copied so that later changes to params.dnkeeperIps do not reach the request.
                    // The extra addresses are tried after those the system resolves for the host,
                    // and stand alone when the system cannot resolve it.
                    final List<String> extraIps = new ArrayList<>(params.dnkeeperIps);
                    tmpDownloadClient = tmpDownloadClient.newBuilder().dns(hostname -> {
                        List<InetAddress> addresses = new ArrayList<>();
                        UnknownHostException lookupError = null;
                        try {
                            addresses.addAll(Dns.SYSTEM.lookup(hostname));
                        } catch (UnknownHostException e) {
                            lookupError = e;
                        }
                        for (String ip : extraIps) {
                            // Each entry goes to InetAddress.getByName. An entry that cannot be
                            // resolved throws and fails the whole lookup.
                            addresses.add(InetAddress.getByName(ip));
                        }
                        if (addresses.isEmpty() && lookupError != null) {
                            throw lookupError;
                        }
                        return addresses;
                    }).build();
                }

                Call call = tmpDownloadClient.newCall(builder.build());
                // The Call is stored before execute, so it can be reached through the result while
                // the request is in flight.
                out.setCall(call);

                // Returns once response headers arrive. The body is not read here, so whoever
                // takes the Response owns it and must close it.
                Response response = call.execute();// 进入事件监听在这个方法里面

                // Under mock 1191 or 11310, a completed request is reported as a certificate-path
                // failure. 1191 applies with a downloader and 11310 without one.
                if (Utils.isMock(1191) && splitTaskDownloader != null)
                {
                    throw new SSLHandshakeException(
                            "mock 1191:java.security.cert.CertPathValidatorException: "
                                    + "Trust anchor for certification path not found.");
                }

                if (Utils.isMock(11310) && splitTaskDownloader == null)
                {
                    throw new SSLHandshakeException(
                            "mock 11310:java.security.cert.CertPathValidatorException: "
                                    + "Trust anchor for certification path not found.");
                }

                out.setResultOK(true);
                out.setResponse(response);

            }
            catch (IOException e)
            {
                // Only an IOException is handled here. Any other exception escapes to the future,
                // and tryConnect stores it.
                processIOException(e);
            }

            return out;
        }

    }
}
