package com.huawei.hbs2.framework.downloadinservice.detect;

import android.net.Uri;
import android.text.TextUtils;

import com.huawei.fastapp.api.utils.WhitelistUtilProxy;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hbs2.framework.downloadinservice.DownloadManager;
import com.huawei.hbs2.framework.helpers.LogUtil;
import com.huawei.hbs2.framework.helpers.Trace;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * RPK包类型解析
 */
public class RpkTypeDetectTask {
    private static final String TAG = "RpkTypeDetectTask";
    /**
     * Bit mask for the stream marker: a first byte counts as a stream header when every bit set in
     * 0xBE is also set in it.
     */
    private static final int MAGIC_HEADER_STREAM = 0xBE;
    private static final String FILE_PATH = "file://";
    private static final String CDN_READ_TIMEOUT = "cdnReadTimeout";
    private static final String CDN_CONNECT_TIMEOUT = "cdnConnectTimeout";
    private static final int MAX_IDLE_CONNECTION = 5;
    /**
     * Seconds an idle pooled connection is kept; both clients use it together with up to five idle
     * connections.
     */
    private static final int KEEP_ALIVE_DURATION = 30;
    /**
     * 提取RPK包文件第一个字节的数据
     */
    private static final int DETECT_LENGTH = 1;

    /**
     * Shared client for non-CDN detection, built once when the class loads; its interceptor
     * redirects every request to the direct host.
     */
    private static final OkHttpClient CLIENT_IP = ensureIpOkHttpClient();

    /**
     * Builds a new client on each CDN detection call. A missing, empty, non-numeric or
     * non-positive config value falls back to a 10 s read timeout and a 5 s connect timeout; e.g.
     * cdnReadTimeout "20" gives 20 s, while "abc" gives 10 s.
     */
    private OkHttpClient ensureOkHttpClient() {
        long tmpRead = getDownloadConfig(CDN_READ_TIMEOUT);
        long tmpConnect = getDownloadConfig(CDN_CONNECT_TIMEOUT);
        return new OkHttpClient.Builder().readTimeout(tmpRead <= 0 ? 10 : tmpRead, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(tmpConnect <= 0 ? 5 : tmpConnect, TimeUnit.SECONDS)
            .connectionPool(new ConnectionPool(MAX_IDLE_CONNECTION, KEEP_ALIVE_DURATION, TimeUnit.SECONDS))
            .build();
    }

    /**
     * Reads a timeout in seconds from the whitelist download config map. It returns 0 when the key
     * is absent or empty or the value is not a valid long, and the caller treats 0 as "use the
     * default".
     */
    private long getDownloadConfig(String key) {
        String timeoutStr = WhitelistUtilProxy.getWhitelistUtil().getDownloadConfigMap().get(key);
        if (TextUtils.isEmpty(timeoutStr)) {
            return 0L;
        }
        long timeout;
        try {
            timeout = Long.parseLong(timeoutStr);
        } catch (NumberFormatException e) {
            LogUtil.error("parse timeoutStr error");
            timeout = 0L;
        }
        return timeout;
    }

    private static OkHttpClient ensureIpOkHttpClient() {
        // Replaces only the host of each outgoing URL with the direct host read at request time,
        // keeping scheme, port, path and query; the Range header from newDetectRequest is carried
        // over unchanged.
        Interceptor ipInterceptor = new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                String localIp = DownloadManager.getInstance().getDirectHost();
                HttpUrl newUrl = request.url().newBuilder().host(localIp).build();
                request = request.newBuilder().url(newUrl).build();
                request = request.newBuilder().build();
                return chain.proceed(request);
            }
        };

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder().readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(10, TimeUnit.SECONDS)
            .connectionPool(new ConnectionPool(MAX_IDLE_CONNECTION, KEEP_ALIVE_DURATION, TimeUnit.SECONDS));
        // Added as an application interceptor, so the host is replaced before OkHttp resolves the
        // address and connects.
        clientBuilder.interceptors().add(ipInterceptor);
        return clientBuilder.build();
    }

    /**
     * 读取路径的RPK名
     */
    public static String getLocalRpkPath(String uriStr) {
        if (TextUtils.isEmpty(uriStr) || !uriStr.startsWith(FILE_PATH)) {
            return "";
        }
        return uriStr.replaceFirst(FILE_PATH, "");
    }

    /**
     * 判断包名是否远端URI
     */
    public static boolean isRemoteRpk(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        Uri uri = Uri.parse(pkg);
        String scheme = uri.getScheme();
        return "https".equals(scheme) || "http".equals(scheme);
    }

    private Request newDetectRequest(String rpkUri, int detectRange) {
        Headers.Builder headers = new Headers.Builder();
        // HTTP range ends are inclusive, so detectRange 1 asks for bytes 0 and 1; only the first
        // byte is read in any case.
        if (detectRange > 0) {
            headers.add("Range", "bytes=0-" + detectRange);
        }
        return new Request.Builder().url(rpkUri).headers(headers.build()).build();
    }

    /**
     * 通过请求服务器返回的数据或读取本地文件检测RPK类型
     *
     * @param rpkUri 如http://192.168.0.1/local.rpk，file://storage/emulated/0/fastapp/local.rpk
     * @param detectRange 远端请求的Range结束位置，不大于0时不添加Range请求头
     * @param useCdn 使用CDN的报文进行检测
     */
    public void detect(final String rpkUri, final int detectRange, boolean useCdn, final DetectCallback callback) {
        // Without a callback there is no one to report to, so nothing is read or requested.
        if (callback == null) {
            return;
        }
        DetectedRpkType rpkType = DetectedRpkType.UNKNOWN;
        // Stays all zero when nothing is read; the callback still receives this one-byte array.
        byte[] headData = new byte[DETECT_LENGTH];
        int readLen = 0;
        // Stays null for local files and when the call throws. Otherwise it is passed to the
        // callback still open, with its body read only past the first byte.
        Response response = null;

        if (!isRemoteRpk(rpkUri)) {
            String rpkPath = getLocalRpkPath(rpkUri);
            File localRpk = new File(rpkPath);
            InputStream fileInput = null;
            try {
                fileInput = new FileInputStream(localRpk);
                // A single read may return -1 for an empty file; readLen then stays non-positive
                // and the type stays UNKNOWN.
                readLen = fileInput.read(headData, 0, DETECT_LENGTH);
            } catch (IOException e) {
                LogUtil.error("error detect local rpk type, io exception");
            } finally {
                if (null != fileInput) {
                    try {
                        fileInput.close();
                    } catch (IOException e) {
                        LogUtil.error("error detect local rpk type, close io exception");
                    }
                }
            }
        } else {
            try {
                Request req = newDetectRequest(rpkUri, detectRange);
                Trace.beginSection("rpk-type-detect-response");
                try {
                    if (useCdn) {
                        // With useCdn a freshly built client with configurable timeouts is used;
                        // otherwise the shared client with the host-rewriting interceptor handles
                        // the call.
                        response = ensureOkHttpClient().newCall(req).execute();
                    } else {
                        response = CLIENT_IP.newCall(req).execute();
                    }
                } finally {
                    Trace.endSection();
                }
                // A non-2xx status leaves readLen at 0, so the type is UNKNOWN while the response
                // is still handed to the callback.
                if (response.isSuccessful() && response.body() != null) {
                    FastLogUtils.eF(TAG,"detect response successful: " + response.code());
                    InputStream stream = response.body().byteStream();
                    readLen = stream.read(headData, 0, DETECT_LENGTH);
                } else {
                    FastLogUtils.eF(TAG,"detect response return not successful: " + response.code());
                }
            } catch (IOException e) {
                FastLogUtils.eF(TAG,"error detect remote rpk type, uri " + rpkUri + " with io exception"
                    + e.getMessage());
            }
        }

        // Example: a first byte of 0xBE masks to 0xBE and gives STREAM; 0x50 masks to 0x10 and
        // gives NORMAL; no byte read gives UNKNOWN.
        if (readLen > 0) {
            int magicHead = headData[0] & MAGIC_HEADER_STREAM;
            rpkType = magicHead == MAGIC_HEADER_STREAM ? DetectedRpkType.STREAM : DetectedRpkType.NORMAL;
        }
        callback.onDetected(rpkType, response, headData);
    }
}
