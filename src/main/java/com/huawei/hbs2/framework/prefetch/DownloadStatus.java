/*
 * Receives prefetch and package-download callbacks and forwards each one through the service
 * binder returned by HbsWebAppService.getBinderInstance(). Every callback first checks that binder
 * for null and, if it is null, logs and returns without forwarding. The fetch callbacks pass the
 * stored URL and id, so updateId must be called before onFetchStart and onFetchFinished. The
 * package callbacks instead use the id they receive as a parameter. onFetchFinished reads the
 * body, headers and status code for its URL from the shared PrefetchCache.
 */
package com.huawei.hbs2.framework.prefetch;

import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hbs2.framework.HbsWebAppService;
import com.huawei.hbs2.framework.downloadinservice.DownloadStatusCallback;
import com.huawei.hbs2.framework.helpers.HbsFastAppProfile;
import com.huawei.hbs2.framework.helpers.LogUtil;
import com.huawei.hbs2.framework.helpers.Trace;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;

public class DownloadStatus implements DownloadStatusCallback {

    /**
     * Looked up as written first and then in lower case; any other spelling, for example
     * "CONTENT-TYPE", is not found and the charset falls back to utf-8.
     */
    private static final String KEY_CONTENT_TYPE = "Content-Type";

    private String id;

    private String fetchUrl;

    private PrefetchCache prefetchCache;

    /**
     * Only stored and returned here; no callback reads it.
     */
    private Request request = null;

    public DownloadStatus(PrefetchCache prefetchCache, String fetchUrl) {
        this.prefetchCache = prefetchCache;
        this.fetchUrl = fetchUrl;
    }

    /**
     * Decodes the cached body with the charset from the Content-Type header. For example,
     * "application/json; charset=ISO-8859-1" decodes as ISO-8859-1, while "application/json" or a
     * missing header decodes as utf-8. Null headers give null, not an empty string.
     */
    private static String readAsString(byte[] in, Map<String, String> rspHeaders) {
        if (rspHeaders == null) {
            return null;
        }
        String contentType = null;
        if (rspHeaders.containsKey(KEY_CONTENT_TYPE)) {
            contentType = rspHeaders.get(KEY_CONTENT_TYPE);
        } else {
            String lowKey = KEY_CONTENT_TYPE.toLowerCase(Locale.US);
            contentType = rspHeaders.get(lowKey);
        }
        String charset = null;
        if (TextUtils.isEmpty(contentType)) {
            charset = "utf-8";
        } else {
            // MediaType.parse returns null for a malformed value, which then takes the utf-8
            // fallback.
            MediaType mediaType = MediaType.parse(contentType);
            Charset mediaCharset;
            if (mediaType != null && (mediaCharset = mediaType.charset()) != null) {
                charset = mediaCharset.displayName();
            } else {
                charset = "utf-8";
            }
        }
        try {
            return new String(in, charset);
        } catch (UnsupportedEncodingException e) {
            LogUtil.error("Prefetch: read fetch response error.");
            return null;
        }
    }

    public Request getRequest() {
        return request;
    }

    @Override
    public void onFetchFinished() {
        // This early return comes before beginSection, so the trace sections stay balanced.
        if (HbsWebAppService.getBinderInstance() == null || prefetchCache == null
                || fetchUrl == null) {
            LogUtil.error("onFetchFinished: instance or url is null.");
            return;
        }
        Trace.beginSection("Prefetch StartTransfer");
        HbsFastAppProfile.getInstance().log("onFetchFinished id:" + id);
        try {
            // If the cache has no entry, the body is an empty array and the headers an empty map,
            // so an empty utf-8 string is sent. The data goes before the status and headers.
            HbsWebAppService.getBinderInstance().transferDataAsString(fetchUrl, id,
                    readAsString(prefetchCache.getStreamBuf(fetchUrl),
                            prefetchCache.getHeaders(fetchUrl)));
            HbsWebAppService.getBinderInstance().transferOther(fetchUrl, id, "json",
                    prefetchCache.getStatusCode(fetchUrl),
                    prefetchCache.getHeaders(fetchUrl), true);
        } catch (Exception ex) {
            LogUtil.error("Transfer Fetch Data Error: " + ex.getMessage());
        }
        Trace.endSection();
    }

    @Override
    public void onFetchStart() {
        if (HbsWebAppService.getBinderInstance() == null) {
            LogUtil.error("onFetchStart: instance is null");
            return;
        }
        // Not wrapped in try, so an exception from the binder reaches the caller.
        HbsWebAppService.getBinderInstance().transferStart(fetchUrl, id);
    }

    @Override
    public void onGetFastAppResponse(String id, int type, String packageName) {
        if (HbsWebAppService.getBinderInstance() == null) {
            LogUtil.error("onGetFastAppResponse: instance is null");
            return;
        }
        Trace.beginSection("1stPackage Start Send Message");
        HbsFastAppProfile.getInstance().log("onReceive1stPackageDone id:" + id);
        // Uses the id parameter, which shadows the id field.
        HbsWebAppService.getBinderInstance().transferPackage(id, type, packageName);
        Trace.endSection();
    }

    @Override
    public void onGetStreamFastAppResponse(String id, int type, String packageName, int keyIndex,
            String appName, String certificateName) {
        if (HbsWebAppService.getBinderInstance() == null) {
            LogUtil.error("onGetStreamFastAppResponse: instance is null");
            return;
        }
        Trace.beginSection("Send subPackage Message: " + keyIndex);
        try {
            HbsWebAppService.getBinderInstance().transferStreamPackage(id, type, packageName,
                    keyIndex, appName, certificateName);
        } catch (RemoteException e) {
            // RemoteException is logged to the profile log, not through LogUtil, and endSection
            // still runs.
            HbsFastAppProfile.getInstance().log("transferStreamPackage exception:" + e.getMessage());
        }
        Trace.endSection();
    }

    @Override
    public void onGetStreamFastAppResponseWithCertificates(String id, int type, String packageName,
            int keyIndex, List<String> signInfoList, String certificateName) {
        if (HbsWebAppService.getBinderInstance() == null) {
            LogUtil.error("onGetStreamFastAppResponseWithCertificates: instance is null");
            return;
        }
        Trace.beginSection(
                "onGetStreamFastAppResponseWithCertificates Send subPackage Message: " + keyIndex);
        try {
            HbsWebAppService.getBinderInstance().transferStreamPackageWithCertificates(id, type,
                    packageName, keyIndex, signInfoList, certificateName);
        } catch (RemoteException e) {
            HbsFastAppProfile.getInstance().log(
                    "transferStreamPackageWithCertificates exception:" + e.getMessage());
        }
        Trace.endSection();
    }

    public void setRequest(Request newRequest) {
        request = newRequest;
    }

    /**
     * Sets the id used by onFetchStart and onFetchFinished.
     */
    public void updateId(String updateId) {
        this.id = updateId;
    }
}
