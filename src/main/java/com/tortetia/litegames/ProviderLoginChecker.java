/*
 * setTargets has to come before execute, because execute joins the targets when it runs. The
 * static block registers the response class under the request's method name once, when the class
 * loads, before any request can be sent. The callback does all its work in prePostResult and
 * leaves notifyResult empty. A reply is used only when it has the expected type and both of its
 * codes are 0. Its cards array is then turned back into UTF-8 JSON bytes and handed to CardLoader
 * as a stream source.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appgallery.pageframe.preload.request.PreLoadFlexibleCardResponse;
import com.huawei.appgallery.pageframe.preload.request.PreLoadGSFlexibleCardRequest;
import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import org.json.JSONArray;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Second step of the page frame's background task, after the local flexCards: asks the server for
 * the flexible card templates of the target tab uris (all tabs when no targets are set) and
 * registers the cards that come back with the flexible-layout engine, as the local ones are.
 */
public class ProviderLoginChecker {
    private static final String TAG = "ProviderLoginChecker";

    static {
        // Runs once per class load, so every request made through this class finds its response
        // type already registered.
        ServerReqRegister.registerResponse(PreLoadGSFlexibleCardRequest.GS_API_METHOD,
                PreLoadFlexibleCardResponse.class);
    }

    private List<String> targets;

    public void setTargets(List<String> targets) {
        this.targets = targets;
    }

    public void execute() {
        // For example, the targets ["a", "b"] become "a,b", while null targets give an empty
        // string.
        String tabUris = targets == null ? "" : TextUtils.join(",", targets);
        ServerAgent.invokeServer(new PreLoadGSFlexibleCardRequest("", tabUris), new IServerCallBack() {
            @Override
            public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            }

            @Override
            public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
                // A reply that is missing, has another type, or has a nonzero response or return
                // code is logged and dropped, and no cards are registered.
                if (!(responseBean instanceof PreLoadFlexibleCardResponse)
                        || responseBean.getResponseCode() != 0 || responseBean.getRtnCode_() != 0) {
                    AppLogger2.logWarning(TAG, "preload card templates failed.");
                    return;
                }
                JSONArray cards = ((PreLoadFlexibleCardResponse) responseBean).getCards();
                // A successful reply without cards leaves the engine's card sources unchanged.
                if (cards == null || cards.length() == 0) {
                    return;
                }
                // The bytes are encoded once and captured by the lambda; each call to the source
                // opens a new stream over them, so every reader starts at byte 0.
                byte[] content = cards.toString().getBytes(StandardCharsets.UTF_8);
                Context context = ApplicationWrapper.getInstance().getContext();
                CardLoader.from(com.huawei.flexiblelayout.ServiceRegistry.getInstance(context))
                        .setSource(() -> new ByteArrayInputStream(content));
                AppLogger2.logInfo(TAG, "preload card templates: " + cards.length());
            }
        });
    }
}
