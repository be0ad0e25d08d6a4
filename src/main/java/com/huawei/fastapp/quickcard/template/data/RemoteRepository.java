package com.huawei.fastapp.quickcard.template.data;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.IOUtils;
import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Request;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.secure.android.common.encrypt.hash.SHA;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

public class RemoteRepository extends AbstractRepo {

    private static final String TAG = "RemoteRepository";

    private static class FileService {
        public String read(String url) {
            if (TextUtils.isEmpty(url)) {
                return "";
            }
            File file = new File(url.substring(7));
            try (InputStream in = new FileInputStream(file)) {
                return IOUtils.readString(in, "utf-8");
            } catch (IOException e) {
                return "";
            }
        }
    }

    private static class NetworkService {
        private static final int READ_TIMEOUT = 6000;
        private static final int CONNECT_TIMEOUT = 6000;
        private static final byte[] EMPTY_BYTES = new byte[0];

        public String download(String url) {
            HttpClient client = new HttpClient.Builder()
                    .connectTimeout(CONNECT_TIMEOUT)
                    .readTimeout(READ_TIMEOUT)
                    .writeTimeout(READ_TIMEOUT)
                    .build();
            Request request = client.newRequest()
                    .method("GET")
                    .url(url)
                    .build();
            byte[] responseBytes;
            try {
                Response<ResponseBody> response = client.newSubmit(request).execute();
                // An unsuccessful response or an IOException falls through to "", which callers
                // treat as failure. A successful response with no body also yields "".
                if (response.isSuccessful()) {
                    ResponseBody body = response.getBody();
                    responseBytes = body != null ? body.bytes() : EMPTY_BYTES;
                    return new String(responseBytes, StandardCharsets.UTF_8);
                }
            } catch (IOException ignore) {
            }
            return "";
        }
    }

    @Override
    public void remove(@NonNull TemplateEntity entity) {
        // do nothing
    }

    @Override
    public void save(@NonNull TemplateEntity entity) {
        // do nothing
    }

    @NonNull
    @Override
    TemplateEntity queryEntity(@NonNull QuickCardParams params) {
        String content = loadContent(params);
        TemplateEntity entity = TemplateEntity.empty();
        // Empty content returns the empty entity unchanged, which fails isValid. Otherwise card id
        // and min version are copied from params, so those checks pass and validity rests on the
        // sign equalling the content hash.
        if (!TextUtils.isEmpty(content)) {
            entity.cardId = params.getCardId();
            entity.content = content;
            entity.hash = SHA.sha256Encrypt(content);
            entity.minPlatformVersion = params.getMinPlatformVersion();
        }
        return entity;
    }

    private String loadContent(@NonNull QuickCardParams params) {
        String url = params.getUrl();
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.startsWith("file://")) {
            return new FileService().read(url);
        }
        long start = SystemClock.elapsedRealtime();
        String content = "";
        // download already turns IOExceptions into "". This catch covers any other exception, so
        // it is reported as "fail" instead of propagating.
        try {
            content = new NetworkService().download(url);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "get remote data failed.");
        }
        // The time is measured with elapsedRealtime, so changes to the wall clock don't affect it.
        // The status is "fail" exactly when no content came back.
        long cost = SystemClock.elapsedRealtime() - start;
        String status = TextUtils.isEmpty(content) ? "fail" : "success";
        IBiNormAdapter biAdapter = QASDKManager.getInstance().getmBiNormAdapter();
        if (biAdapter != null) {
            biAdapter.reportTiming(params.getDeeplink(), status, cost);
        }
        return content;
    }

    @NonNull
    @Override
    public List<TemplateEntity> getAll() {
        return Collections.emptyList();
    }
}
