/*
 * Supplies configuration values as tasks: requestTask chooses between a background server fetch
 * and an immediate answer built from the static cachedConfig. The static block registers
 * GlobalConfigResponse as the response type for client.getConfigList before any request is sent.
 * fetchConfig builds the request from the spec, looks up the server agent lazily, and on a zero
 * return code and response code replaces the cache and saves it to the database. A null spec or a
 * failed response yields an empty ConfigValuesImpl instead of an exception.
 */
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

@ApiDefine(uri = TaskProvider.class)
public class GlobalConfigImpl implements TaskProvider {

    private static volatile com.huawei.appgallery.serverreqkit.api.listener.IServerAgent serverApi;

    private static volatile ConfigValuesImpl cachedConfig;

    static {
        com.huawei.appgallery.serverreqkit.api.ServerReqRegister.registerResponse("client.getConfigList", GlobalConfigResponse.class);
    }

    @Override
    public Task<ConfigValues> requestTask(@NonNull RequestOptions2 spec) {
        if (spec == null) {
            GlobalConfigLog.LOG.e("GlobalConfigImpl", "requestspec is null!");
            return Tasks.call(new EmptyConfigTask());
        }
        // A missing cache, or one for a different service, is replaced with a blank entry for this
        // spec, so the checks below compare against the right service.
        if (cachedConfig == null || !cachedConfig.isSameService(spec)) {
            updateCache(spec);
        }

        // An active spec always goes to the server, whatever the cache holds.
        if (spec.isActive()) {
            return Tasks.callInBackground(new SpecFetchTask(spec));
        }
        // An unverified spec with no labels fetches again when there is no cache or
        // isRefreshNeeded is false; every other case answers synchronously from the cache.
        if (!spec.isVerified() && ArrayUtils
                .isNullOrEmpty(spec.getLabels()) && (cachedConfig == null || !cachedConfig.isRefreshNeeded(spec))) {
            return Tasks.callInBackground(new SpecFetchTask(spec));
        } else {
            return Tasks.call(new CachedConfigTask(spec));
        }
    }

    private static ConfigValues fetchConfig(RequestOptions2 spec) {
        GlobalConfigRequest request = new GlobalConfigRequest();
        request.setServiceType_(spec.getPriority());
        if (!ArrayUtils.isNullOrEmpty(spec.getLabels())) {
            request.setConfigKeys(Arrays.toString(spec.getLabels()));
        }
        request.setServiceCountry(spec.getLabel());
        if (serverApi == null) {
            serverApi = ComponentRepository.getRepository().lookup("ServerReqKit")
                    .create(com.huawei.appgallery.serverreqkit.api.listener.IServerAgent.class);
        }
        ResponseBean responseBean = serverApi.invokeServer(request);
        if (responseBean instanceof GlobalConfigResponse && responseBean.getRtnCode_() == 0
                && responseBean.getResponseCode() == 0) {
            // The new config is built from the previous cache, the spec and the response, and
            // becomes the cache before it is persisted.
            ConfigValuesImpl config = new ConfigValuesImpl(cachedConfig, spec, (GlobalConfigResponse) responseBean);
            cachedConfig = config;
            config.saveToDb();
            return config;
        } else {
            GlobalConfigLog.LOG.e("GlobalConfigImpl", "response failed, rtnCode:" + responseBean.getRtnCode_()
                    + ", responseCode:" + responseBean.getResponseCode() + ", rtnDesc:" + responseBean.getRtnDesc_());
            return new ConfigValuesImpl();
        }
    }

    private static class SpecFetchTask implements Callable<ConfigValues> {

        private final RequestOptions2 spec;

        public SpecFetchTask(RequestOptions2 spec) {
            this.spec = spec;
        }

        @Override
        public ConfigValues call() {
            return fetchConfig(spec);
        }

    }

    private static class CachedConfigTask implements Callable<ConfigValues> {

        private final RequestOptions2 spec;

        public CachedConfigTask(RequestOptions2 spec) {
            this.spec = spec;
        }

        @Override
        public ConfigValues call() {

            // The cache is returned only when it matches this spec's service and isRefreshNeeded
            // holds; otherwise the result is an empty value.
            if (cachedConfig != null && cachedConfig.isSameService(spec) && cachedConfig.isRefreshNeeded(spec)) {
                return cachedConfig;
            }
            return new ConfigValuesImpl();
        }

    }

    private static class EmptyConfigTask implements Callable<ConfigValues> {

        @Override
        public ConfigValues call() {
            return new ConfigValuesImpl();
        }

    }


    private static void updateCache(RequestOptions2 spec) {
        if (cachedConfig == null || !cachedConfig.isSameService(spec)) {
            cachedConfig = new ConfigValuesImpl(spec);
        }
    }

}
