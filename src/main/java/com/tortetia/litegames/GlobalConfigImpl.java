package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.appgallery.globalconfig.impl.req.GlobalConfigRequest;
import com.huawei.appgallery.globalconfig.impl.req.GlobalConfigResponse;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;

import java.util.Arrays;
import java.util.concurrent.Callable;

@ApiDefine(uri = GlobalConfigApi.class)
public class GlobalConfigImpl implements GlobalConfigApi {

    private static volatile com.huawei.appgallery.serverreqkit.api.listener.IServerAgent serverApi;

    private static volatile GlobalConfig cachedConfig;

    static {
        // Registers the response type for this request method when the class loads, before any
        // request is sent.
        com.huawei.appgallery.serverreqkit.api.ServerReqRegister.registerResponse("client.getConfigList", GlobalConfigResponse.class);
    }

    @Override
    public Task<ConfigResult> getConfig(@NonNull LoadOptions spec) {
        if (spec == null) {
            GlobalConfigLog.LOG.e("GlobalConfigImpl", "requestspec is null!");
            return Tasks.call(new EmptyConfigTask());
        }
        // Replaces the cache with an empty config built from spec whenever the cached one was
        // built for a different spec.
        if (cachedConfig == null || !cachedConfig.matches(spec)) {
            updateCache(spec);
        }

        // Forced requests always go to the server on a background thread.
        if (spec.isForced()) {
            return Tasks.callInBackground(new SpecFetchTask(spec));
        }
        // A non-silent request with no packages goes to the server when the cache holds no data
        // for it. All other cases read the cache, which may give an empty config.
        if (!spec.isSilent() && ArrayUtils
                .isNullOrEmpty(spec.getPackages()) && (cachedConfig == null || !cachedConfig.containsData(spec))) {
            return Tasks.callInBackground(new SpecFetchTask(spec));
        } else {
            return Tasks.call(new CachedConfigTask(spec));
        }
    }

    private static ConfigResult fetchConfig(LoadOptions spec) {
        GlobalConfigRequest request = new GlobalConfigRequest();
        request.setServiceType_(spec.getRequestCode());
        if (!ArrayUtils.isNullOrEmpty(spec.getPackages())) {
            request.setConfigKeys(Arrays.toString(spec.getPackages()));
        }
        request.setServiceCountry(spec.getSource());
        // Lazy lookup. Two threads may both look it up, and the later assignment wins.
        if (serverApi == null) {
            serverApi = ComponentRepository.getRepository().lookup("ServerReqKit")
                    .create(com.huawei.appgallery.serverreqkit.api.listener.IServerAgent.class);
        }
        ResponseBean responseBean = serverApi.invokeServer(request);
        if (responseBean instanceof GlobalConfigResponse && responseBean.getRtnCode_() == 0
                && responseBean.getResponseCode() == 0) {
            // Only a response with rtnCode and responseCode both 0 replaces the cache. The new
            // config is built from the previous cached one plus this response.
            cachedConfig = new GlobalConfig(cachedConfig, spec, (GlobalConfigResponse) responseBean);
            cachedConfig.onUpdated();
            return cachedConfig;
        } else {
            GlobalConfigLog.LOG.e("GlobalConfigImpl", "response failed, rtnCode:" + responseBean.getRtnCode_()
                    + ", responseCode:" + responseBean.getResponseCode() + ", rtnDesc:" + responseBean.getRtnDesc_());
            // On failure the cache is left unchanged and an empty config is returned.
            return new GlobalConfig();
        }
    }

    private static class SpecFetchTask implements Callable<ConfigResult> {

        private final LoadOptions spec;

        public SpecFetchTask(LoadOptions spec) {
            this.spec = spec;
        }

        @Override
        public ConfigResult call() {
            return fetchConfig(spec);
        }

    }

    private static class CachedConfigTask implements Callable<ConfigResult> {

        private final LoadOptions spec;

        public CachedConfigTask(LoadOptions spec) {
            this.spec = spec;
        }

        @Override
        public ConfigResult call() {

            // Returns the cache only when it matches the spec and holds data for it. Otherwise it
            // returns an empty config.
            if (cachedConfig != null && cachedConfig.matches(spec) && cachedConfig.containsData(spec)) {
                return cachedConfig;
            }
            return new GlobalConfig();
        }

    }

    private static class EmptyConfigTask implements Callable<ConfigResult> {

        @Override
        public ConfigResult call() {
            return new GlobalConfig();
        }

    }


    private static void updateCache(LoadOptions spec) {
        if (cachedConfig == null || !cachedConfig.matches(spec)) {
            cachedConfig = new GlobalConfig(spec);
        }
    }

}
