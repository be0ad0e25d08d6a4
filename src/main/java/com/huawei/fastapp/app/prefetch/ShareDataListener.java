/*
 * Receives callbacks through a Binder stub and feeds them into local state. Prefetched responses
 * are keyed by URL in the shared PrefetchManager cache: a start mark, then body bytes or a string,
 * then status code and headers, and finally a finished mark. Package download results first copy
 * timing values into the HbsFastAppProfile singleton. Each result then goes to PreloadManagement
 * when the preload flag is set, or otherwise to the Loader. Each constructor fills only one of
 * loader and context, so the other stays null and its paths either log or skip reporting.
 */
package com.huawei.fastapp.app.prefetch;

import android.content.Context;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.huawei.fastapp.app.Loader;
import com.huawei.fastapp.app.bean.RpkDownloadResult;
import com.huawei.fastapp.app.bi.MaintainDataHianalytics;
import com.huawei.fastapp.app.bi.OperationDataHianalytics;
import com.huawei.fastapp.app.preload.PreloadManagement;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hbs2.framework.IShareDataListener;
import com.huawei.hbs2.framework.helpers.HbsFastAppProfile;
import com.huawei.hbs2.framework.prefetch.PrefetchCache;
import com.huawei.hbs2.framework.prefetch.PrefetchManager;
import com.huawei.quickapp.framework.utils.Trace;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class ShareDataListener extends IShareDataListener.Stub {
    private static final String TAG = "ShareDataListener";
    /**
     * Null when built from a Context, so non-preload package results are only logged as errors.
     */
    private final Loader loader;
    /**
     * Set only by the Context constructor; used for exception reporting in onTransact and passed
     * to PreloadManagement.
     */
    private Context context;

    /**
     * 构造函数
     *
     * @param loader the loader
     */
    public ShareDataListener(@NonNull Loader loader) {
        // Context stays null here, so onTransact rethrows runtime exceptions without reporting
        // them.
        this.loader = loader;
    }

    /**
     * The profile map must be non-null because map.get is called on it directly; each timing value
     * is looked up by a fixed key and cast to Long.
     */
    private void processProfileData(Map map) {
        // Stamps the moment this side received the data, in epoch milliseconds, before the
        // sender's timings are copied in.
        HbsFastAppProfile.getInstance().activitySideRecevieData = System.currentTimeMillis();
        HbsFastAppProfile.getInstance().startHbsService = CommonUtils.checkedCast(map.get("startHbsService"), Long.class, true);
        HbsFastAppProfile.getInstance().onStartCommand = CommonUtils.checkedCast(map.get("onStartCommand"), Long.class, true);
        HbsFastAppProfile.getInstance().selfPackageStartDownload = CommonUtils.checkedCast(map.get("selfPackageStartDownload"), Long.class, true);
        HbsFastAppProfile.getInstance().selfPackageDownloadResponse = CommonUtils.checkedCast(map.get("selfPackageDownloadResponse"), Long.class, true);
        HbsFastAppProfile.getInstance().selfPackageEndDownload = CommonUtils.checkedCast(map.get("selfPackageEndDownload"), Long.class, true);
        HbsFastAppProfile.getInstance().selfPackageSize = CommonUtils.checkedCast(map.get("selfPackageSize"), Long.class, true);
        HbsFastAppProfile.getInstance().prefetchStart = CommonUtils.checkedCast(map.get("prefetchStart"), Long.class, true);
        HbsFastAppProfile.getInstance().prefetchResponse = CommonUtils.checkedCast(map.get("prefetchResponse"), Long.class, true);
        HbsFastAppProfile.getInstance().prefetchEnd = CommonUtils.checkedCast(map.get("prefetchEnd"), Long.class, true);

    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        try {
            return super.onTransact(code, data, reply, flags);
        } catch (RuntimeException e) {
            // Reporting needs a Context, so without one the exception is only rethrown; either way
            // the remote caller still sees the failure.
            if (context == null) {
                throw e;
            }
            MaintainDataHianalytics.getInstance().reportAIDLException(context, e);
            throw e;
        }
    }

    @Override
    public void onTransferData(String url, ParcelFileDescriptor pfd, int len) {
        FastLogUtils.d(TAG, "onTransferData size:" + len);
        // A zero or negative len would give an empty buffer or make the array allocation throw, so
        // such calls return before any read.
        if (len <= 0 || pfd == null) {
            FastLogUtils.w(TAG, "onTransferData: illegal argument");
            return;
        }

        // Sized to the declared length; the cache is told the real count, so unfilled tail bytes
        // are ignored.
        byte[] buffer = new byte[len];
        FileDescriptor fileDescriptor = pfd.getFileDescriptor();
        FileInputStream inputStream = new FileInputStream(fileDescriptor);
        try {
            // A single read may return fewer bytes than len, or -1 at end of stream, so reads repeat
            // until len bytes arrive or the stream ends, and the real count is cached. For example,
            // len 4096 with a stream ending after 1000 bytes caches 1000 bytes.
            int length = 0;
            int count;
            while (length < len && (count = inputStream.read(buffer, length, len - length)) != -1) {
                length += count;
            }
            // Runs only when no IOException occurred; after a failed read nothing is cached for
            // this URL.
            PrefetchManager.getInstance().getPrefetchCache().setStreamBuf(url, buffer, length, true);
        } catch (IOException e) {
            FastLogUtils.e(TAG, "read transferData stream error");
        } finally {
            // Closing in finally releases the stream even when reading or caching fails.
            try {
                inputStream.close();
            } catch (IOException e) {
                FastLogUtils.e(TAG, "close transferData stream error");
            }

        }
    }

    @Override
    public void onTransferDataAsString(String url, String body) {
        FastLogUtils.i(TAG, "onTransferDataAsString");
        try {
            // Any exception while caching is logged here and not passed back across the Binder
            // call.
            PrefetchManager.getInstance().getPrefetchCache().setStreamAsString(url, body);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "close transferData stream error");
        }
    }

    @Override
    public void onTransferOther(String url, String ownCache, String statusCode, Map headers, boolean second) {
        Trace.beginSection("onTransferOther");
        FastLogUtils.i(TAG, "onTransferOther url, statusCode:" + statusCode);
        PrefetchCache prefetchCache = PrefetchManager.getInstance().getPrefetchCache();
        prefetchCache.setStatusCode(url, statusCode);
        // headers must be non-null since its entry set is iterated directly.
        for (Object entry : headers.entrySet()) {
            Object key = ((Map.Entry<?, ?>) entry).getKey();
            Object value = ((Map.Entry<?, ?>) entry).getValue();
            // Only String or null keys and values are stored; an entry whose value is an Integer,
            // for example, is skipped without logging.
            if ((key instanceof String || key == null) && (value instanceof String || value == null)) {
                prefetchCache.setHeader(url, (String) key, (String) value);
            }
        }
        // Marked finished last, after status and headers are stored, so the entry is complete once
        // it reports finished.
        prefetchCache.setDownloadFinished(url);
        Trace.endSection();
    }

    @Override
    public void onTransferPackage(int code, String path, Map profile, boolean initCache, boolean preload) {
        Trace.beginSection("onTransferPackage receive");
        FastLogUtils.iF(TAG, "onTransferPackage, code:" + code);
        processProfileData(profile);
        // The preload flag picks the receiver: preloaded packages never reach the loader.
        if (preload) {
            FastLogUtils.i("ShareDataListener", "onTransferPackage, isPreloadPackage:true");
            new PreloadManagement().afterDownloadEnd(context, RpkDownloadResult.normalResult(code, path, initCache));
        } else {
            if (this.loader != null) {
                this.loader.inform(RpkDownloadResult.normalResult(code, path, initCache));
            } else {
                FastLogUtils.eF(TAG, "loader info is null.");
            }
        }
        FastLogUtils.i("ShareDataListener", "onTransferPackage setDownloadFinishTime");
        // Only this non-stream path records a download finish time, as the current milliseconds
        // turned into a string.
        OperationDataHianalytics.getInstance().setDownloadFinishTime(System.currentTimeMillis() + "");
        Trace.endSection();
    }

    @Override
    public void onTransferStart(String url) {
        PrefetchManager.getInstance().getPrefetchCache().setStart(url);
    }

    @Override
    public void onTransferStreamPackage(int code, String path, int length, String type, String packageSign, Map profile, boolean initCache, boolean preload) {
        Trace.beginSection("onTransferStreamPackage receive");
        FastLogUtils.iF(TAG, "onTransferStreamPackage, code:" + code);
        processProfileData(profile);
        if (preload) {
            FastLogUtils.i("ShareDataListener", "onTransferStreamPackage, isPreloadPackage:true");
            // Argument order here is code, packageSign, length, path, type, initCache; the
            // certificate variant passes type second instead.
            new PreloadManagement().afterDownloadEnd(context, RpkDownloadResult.streamResult(code, packageSign,
                    length, path, type, initCache));
        } else {
            if (this.loader != null) {
                this.loader.inform(RpkDownloadResult.streamResult(code, packageSign, length, path, type, initCache));
            } else {
                FastLogUtils.eF(TAG, "loader info is null.");
            }
        }
        Trace.endSection();
    }

    @Override
    public void onTransferStreamPackageWithCertificates(int code, String path, int length, List<String> certificates,
        String type, Map profile, boolean initCache, boolean preload) {
        Trace.beginSection("onTransferStreamPackageWithCertificates receive");
        FastLogUtils.iF(TAG, "onTransferStreamPackageWithCertificates , code:" + code);
        processProfileData(profile);
        // At least two certificates are needed; only the first two are used and any extras are
        // ignored. With a list of one, the error is logged and no result goes to the loader or to
        // preload.
        if (certificates != null && certificates.size() >= 2) {
            if (preload) {
                FastLogUtils.i("ShareDataListener", "onTransferStreamPackageWithCertificates, isPreloadPackage:true");
                new PreloadManagement().afterDownloadEnd(context, RpkDownloadResult.streamResult(code, type,
                        length, path, certificates.get(0), certificates.get(1), initCache));
            } else {
                if (this.loader != null) {
                    this.loader.inform(RpkDownloadResult.streamResult(code, type, length, path, certificates.get(0),
                        certificates.get(1), initCache));
                } else {
                    FastLogUtils.eF(TAG, "loader info is null.");
                }
            }
        } else {
            FastLogUtils.e(TAG, "certificates is null or size less than two");
        }
        Trace.endSection();
    }

    @Override
    public void onTransferImageSrc(List<String> data) {

    }

    /**
     * Used where preload handling and exception reporting need a Context; loader is null, so
     * non-preload results are only logged.
     */
    public ShareDataListener(Context context) {
        this.loader = null;
        this.context = context;
    }
}
