package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.downloadengine.api.SplitTask;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appgallery.foundation.store.bean.spilt.GetApksInfoRequest;
import com.huawei.appgallery.foundation.store.bean.spilt.GetApksInfoResponse;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.flexiblelayout.parser.CardLayoutParser;
import com.huawei.flexiblelayout.parser.FLDataEngine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Loads the download task of the app a card bean names. A whole package (packing type 0) gets a
 * task without splits, to which the caller adds the package; any other packing type gets one split
 * per APK that the server's split info lists for the app's base. A loader made with
 * {@link #from} also loads card layouts into a flexible-layout engine: a card layout file (one
 * layout object, or an array of them) is read and its layouts are registered with the engine, so
 * that data naming them can be parsed.
 */
public class CardLoader {
    private static final String TAG = "CardLoader";

    private final ServiceRegistry registry;

    public CardLoader() {
        this(null);
    }

    private CardLoader(ServiceRegistry registry) {
        this.registry = registry;
    }

    /**
     * A loader of card layouts into the given engine.
     */
    public static CardLoader from(@NonNull ServiceRegistry registry) {
        return new CardLoader(registry);
    }

    /**
     * Reads the layouts from the source and registers them with the engine. A source that can't
     * be read, or a loader made without an engine, registers nothing.
     */
    public void setSource(@NonNull InputStreamSource source) {
        if (registry == null) {
            AppLogger2.logWarning(TAG, "no engine to load card layouts into.");
            return;
        }
        String content;
        try (InputStream in = source.open()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            content = new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            AppLogger2.logWarning(TAG, "read card layout failed: " + e.getMessage());
            return;
        }
        CardLayoutParser parser = FLDataEngine.getInstance(registry.getContext()).newLayoutParser(registry);
        if (content.startsWith("[")) {
            parser.parse(content);
        } else {
            parser.parseObject(content);
        }
        parser.registerAll();
    }

    /**
     * Receives the loaded task, or the failure.
     */
    public interface CardLoadCallback {
        void onLoadFailed();

        void onTaskLoaded(SessionDownloadTask downloadTask);
    }

    /**
     * A card bean holding only the package, the packing type and the version code.
     */
    public static BaseDistCardBean createCardBean(String packageName, int packingType, String versionCode) {
        BaseDistCardBean cardBean = new BaseDistCardBean();
        cardBean.setPackage_(packageName);
        cardBean.setPackingType_(packingType);
        cardBean.setVersionCode_(versionCode);
        return cardBean;
    }

    public void loadTask(BaseDistCardBean cardBean, CardLoadCallback callback) {
        int versionCode;
        try {
            versionCode = Integer.parseInt(cardBean.getVersionCode_());
        } catch (NumberFormatException e) {
            AppLogger2.logError(TAG, "invalid version code: " + cardBean.getVersionCode_());
            callback.onLoadFailed();
            return;
        }
        SessionDownloadTask downloadTask = new SessionDownloadTask();
        downloadTask.setPackageName(cardBean.getPackage_());
        downloadTask.setPackingType(cardBean.getPackingType_());
        downloadTask.setVersionCode(versionCode);
        if (cardBean.getPackingType_() == 0) {
            callback.onTaskLoaded(downloadTask);
            return;
        }
        GetApksInfoRequest request = new GetApksInfoRequest.Builder(ApplicationWrapper.getInstance().getContext())
                .setPkgName(cardBean.getPackage_())
                .setVersionCode(versionCode)
                .enableBase()
                .build();
        if (request.isInvalidRequest()) {
            AppLogger2.logError(TAG, "invalid apks info request: " + cardBean.getPackage_());
            callback.onLoadFailed();
            return;
        }
        ServerAgent.invokeServer(request, new IServerCallBack() {
            @Override
            public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
                if (!(responseBean instanceof GetApksInfoResponse) || !((GetApksInfoResponse) responseBean).isOK()) {
                    AppLogger2.logError(TAG, "get apks info failed: " + cardBean.getPackage_());
                    callback.onLoadFailed();
                    return;
                }
                List<GetApksInfoResponse.ModuleInfo> modules = ((GetApksInfoResponse) responseBean).getModuleInfos();
                if (modules != null) {
                    for (GetApksInfoResponse.ModuleInfo module : modules) {
                        addSplits(downloadTask, module.getApkInfos());
                    }
                }
                if (downloadTask.getSplitTasks() == null || downloadTask.getSplitTasks().isEmpty()) {
                    AppLogger2.logError(TAG, "no apk in apks info: " + cardBean.getPackage_());
                    callback.onLoadFailed();
                    return;
                }
                callback.onTaskLoaded(downloadTask);
            }

            @Override
            public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
            }
        });
    }

    private static void addSplits(SessionDownloadTask downloadTask, List<GetApksInfoResponse.SplitApkInfo> apks) {
        if (apks == null) {
            return;
        }
        for (GetApksInfoResponse.SplitApkInfo apk : apks) {
            SplitTask split = new SplitTask();
            split.setUrl(apk.getUrl());
            split.setSha256(apk.getSha256());
            split.setSize(apk.getFileSize());
            split.setFileType(apk.getFileType());
            split.setPackageName(downloadTask.getPackageName());
            downloadTask.addSplitTask(split);
        }
    }
}
