/*
 * Preloads server responses from an on-disk cache on background threads and hands them out later
 * by id. preLoad registers a FutureTask under the cache id and runs it on a one-off executor;
 * getPreloadResult looks the task up and blocks on it. updatePreloadTask swaps in a task that
 * returns a given response, so later lookups for that id get it.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.storage.SerializedObject;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.serverreqkit.api.ServerResponseRegistry;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PreLoadManager {
    /**
     * Holds the latest task per cache id; a later put for the same id replaces the earlier one,
     * and entries are never removed here.
     */
    private static Map<String, FutureTask<ResponseBean>> sPendingTasks = new HashMap<String, FutureTask<ResponseBean>>();

    /**
     * 获取数据请求的预加载结果，调用此方法会阻塞当前线程，直到后台线程执行完毕返回
     * @param cacheId 预加载任务id
     * @return 预加载任务结果
     */
    @Nullable
    public static ResponseBean getPreloadResult(@NonNull String cacheId) throws InterruptedException, ExecutionException {
        // Returns null when no task was registered for the id; otherwise get blocks until the task
        // ends and rethrows its failure wrapped in ExecutionException.
        FutureTask<ResponseBean> result = sPendingTasks.get(cacheId);
        return result != null ? result.get() : null;
    }

    private static ResponseBean readFromCache(@Nullable RequestBean request, String url, String requestMethod) {
        ServerRequestKit.INSTANCE.i("PreLoadManager", " PreLoadManager  getResponseFromCache ");

        ResponseBean responseBean = null;
        // No cache file path means nothing to read, so the result is null.
        String cacheFilePath = ServerRequestTask2.getCacheFilePath(url);
        if (cacheFilePath == null) {
            return responseBean;
        }
        try {
            SerializedObject<String> cachedStringCacheValue = new SerializedObject<>(cacheFilePath);
            ResponseBean emptyResponse = ServerResponseRegistry.createResponseBean(requestMethod);
            String cachedString = cachedStringCacheValue.read();
            // An empty cached string leaves the result null; otherwise the bean is tagged as
            // coming from cache before it is parsed.
            if (!TextUtils.isEmpty(cachedString)) {
                ServerRequestKit.INSTANCE.i("PreLoadManager", "readFromCache, method:" + requestMethod);
                ResponseBean.setResponseType(emptyResponse, ResponseBean.ResponseSource.FROM_CACHE);
                responseBean = parseCachedResponse(request, cachedString, emptyResponse);
            }
        } catch (IllegalAccessException | InstantiationException e) {
            ServerRequestKit.INSTANCE.e("PreLoadManager", "readFromCache error, request.method:" + requestMethod, e);
        }

        return responseBean;
    }

    private static ResponseBean parseCachedResponse(RequestBean request, String cachedString, ResponseBean responseBean) {
        try {
            JSONObject jsonObject = new JSONObject(cachedString);
            if (request != null && request.getResIgnoreFileds() != null) {
                // Copies the ignore list, so later changes to the request's list do not affect the
                // filter.
                final List<String> fields = new ArrayList<String>(request.getResIgnoreFileds());
                responseBean.setIgnore(fieldName -> fields.contains(fieldName));
            }
            responseBean.fromJson(jsonObject);
            responseBean.setOriginalData(cachedString);
            if (request != null && request.getResponseProcessor() != null) {
                request.getResponseProcessor().process(request, responseBean);
            }
            // The code is set to 0 only after every step succeeds; on a parse error, the partly
            // filled bean is returned without it.
            ResponseBean.setResponseCode(responseBean, 0);
        } catch (JSONException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            ServerRequestKit.INSTANCE.e("PreLoadManager", "parse json error", e);
        }
        return responseBean;
    }

    /**
     * 在后台读取缓存结果作为预加载任务
     * @param request 请求
     * @param cacheId 缓存结果和获取真正请求预加载结果的id
     *                {@link #getPreloadResult(String)}
     * @param method 请求method
     */
    public static Future preLoad(@Nullable RequestBean request, @NonNull final String cacheId, @NonNull final String method) {
        ServerRequestKit.INSTANCE.i("PreLoadManager", " PreLoadManager  preLoad  cacheId: " + cacheId + " ; method :" + method);
        ExecutorService executor = Executors.newCachedThreadPool();
        FutureTask<ResponseBean> task = new FutureTask<>(new Callable<ResponseBean>() {
            @Override
            public ResponseBean call() throws Exception {
                // The cache id is passed as the url, so it is what locates the cache file.
                return readFromCache(request, cacheId, method);
            }
        });
        // Registering before submitting means a getPreloadResult call made right after preLoad
        // already finds the task and waits for it.
        sPendingTasks.put(cacheId, task);
        // submit wraps the FutureTask as a Runnable, so the returned Future yields null; the
        // response itself comes from getPreloadResult.
        Future result = executor.submit(task);
        executor.shutdown();

        return result;
    }
    public static Future updatePreloadTask(@NonNull final String cacheId, final ResponseBean response) {
        ServerRequestKit.INSTANCE.i("PreLoadManager", " updatePreloadTask cacheId: " + cacheId);
        ExecutorService executor = Executors.newCachedThreadPool();
        FutureTask<ResponseBean> task = new FutureTask<>(new Callable<ResponseBean>() {
            @Override
            public ResponseBean call() {
                return response;
            }
        });
        // Replaces any task already stored for this id without cancelling it; the response is
        // returned as given, even if null.
        sPendingTasks.put(cacheId, task);
        Future result = executor.submit(task);
        executor.shutdown();
        return result;
    }
}
