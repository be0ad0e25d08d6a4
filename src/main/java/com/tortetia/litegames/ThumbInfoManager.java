/*
 * Caches thumb-up records per content ID in a shared singleton and refreshes them from the server.
 * Callers hand in IDs as a list, set, array or a detail response whose layout JSON lists video
 * IDs; these are split into batches of at most 25, and each batch goes out as its own request.
 * Each successful response writes its records into thumbMap, and getThumb reads them back. The
 * callback is invoked once per batch, with 0 for stored results and 1 for an empty or failed
 * response, so one call may report several results.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appgallery.foundation.store.bean.detail.DetailResponse;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.gamebox.service.store.bean.thumb.ContentThumb;
import com.huawei.gamebox.service.store.bean.thumb.QueryThumbListReq;
import com.huawei.gamebox.service.store.bean.thumb.QueryThumbListResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;

public class ThumbInfoManager {
    private static ThumbInfoManager instance = new ThumbInfoManager();
    private final Object lock = new Object();
    /**
     * A concurrent map, so getThumb and the queries read it without taking lock; lock only
     * serialises the writes made for each response.
     */
    private Map<String, ContentThumb> thumbMap = new ConcurrentHashMap();

    private ThumbInfoManager() {
    }

    public static ThumbInfoManager getInstance() {
        return instance;
    }

    /**
     * Sends one request for up to 25 IDs, and the result arrives later through notifyResult; an
     * empty list reports 1 right away without a request.
     */
    private void queryThumbs(@NotNull List<String> contentIds, ResultCallback12 callback) {
        if (!contentIds.isEmpty()) {
            QueryThumbListReq queryThumbListReq = QueryThumbListReq.createReq(contentIds, 1);
            ServerAgent.invokeServer(queryThumbListReq, new IServerCallBack() {
                @Override // com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack
                public void prePostResult(@NonNull RequestBean requestBean, @NonNull ResponseBean responseBean) {
                }

                @Override // com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack
                public void notifyResult(@NonNull RequestBean requestBean, @NonNull ResponseBean responseBean) {
                    if (responseBean instanceof QueryThumbListResponse && responseBean.isResponseSucc()) {
                        List<ContentThumb> thumbList = ((QueryThumbListResponse) responseBean).getContentThumbs();
                        if (ListUtils.isEmpty(thumbList)) {
                            AppLogger2.logInfo("ThumbInfoManager", "thumbListResponse contentThumbs is empty");
                            if (callback != null) {
                                callback.onResult(1);
                            }
                        } else {
                            // Holding lock keeps one response's records from interleaving with
                            // another's; a later response for the same content ID replaces the
                            // earlier record.
                            synchronized (ThumbInfoManager.this.lock) {
                                for (ContentThumb contentThumb : thumbList) {
                                    ThumbInfoManager.this.thumbMap.put(contentThumb.getContentId(), contentThumb);
                                }
                            }
                            if (callback != null) {
                                callback.onResult(0);
                            }
                        }
                    } else {
                        AppLogger2.logInfo("ThumbInfoManager", "response fail");
                        if (callback != null) {
                            callback.onResult(1);
                        }
                    }
                }
            });
        } else {
            AppLogger2.logInfo("ThumbInfoManager", "contentIds is empty,return");
            if (callback != null) {
                callback.onResult(1);
            }
        }
    }

    @NonNull
    private List<List<String>> splitIntoBatches(@NonNull List<String> contentIds) {
        List<List<String>> subContentIdLists = new ArrayList<>();
        if (ListUtils.isEmpty(contentIds)) {
            return subContentIdLists;
        }
        int count = contentIds.size();
        int start = 0;
        int restSize = count;
        // The loop stops once 25 or fewer remain, so for non-empty input the final add holds
        // between 1 and 25 IDs.
        while (restSize > 25 && start < count) {
            int end = start + 25;
            subContentIdLists.add(contentIds.subList(start, end));
            start = end;
            restSize -= 25;
        }
        subContentIdLists.add(contentIds.subList(start, contentIds.size()));
        return subContentIdLists;
    }

    /**
     * Returns null both when nothing is cached yet and when this content ID has not been loaded.
     */
    public ContentThumb getThumb(String contentId) {
        if (this.thumbMap.isEmpty()) {
            AppLogger2.logInfo("ThumbInfoManager", "thumbContentMap is empty.");
            return null;
        }
        if (this.thumbMap.containsKey(contentId)) {
            return this.thumbMap.get(contentId);
        }
        AppLogger2.logInfo("ThumbInfoManager", "cannot find contentId: " + contentId);
        return null;
    }

    /**
     * Reads videoInfo.videoId from each dataList entry in the first layout block of the response's
     * original JSON. A parse failure keeps the IDs gathered before it; with no IDs at all this
     * returns without invoking the callback, unlike batchQueryThumbs.
     */
    public void syncVideoThumbUpList(@NonNull DetailResponse<?> response, ResultCallback12 callback) {
        List<String> videoIdList = new ArrayList<>();
        try {
            String originalData = response.getOriginalData();
            JSONArray dataList = new JSONArray();
            JSONArray layoutData = null;
            if (originalData != null) {
                layoutData = new com.huawei.appgallery.foundation.ui.framework.fragment.v2.bean.LayoutDataBean(originalData).getLayoutData();
            }
            if (layoutData != null) {
                dataList = layoutData.getJSONObject(0).getJSONArray("dataList");
            }
            for (int j = 0; j < dataList.length(); j++) {
                videoIdList.add(dataList.getJSONObject(j).getJSONObject("videoInfo").getString("videoId"));
            }
        } catch (JSONException exception) {
            AppLogger2.logInfo("ThumbInfoManager", "syncBatchQueryVideoThumbUpList parse originalData fail!");
        }
        List<List<String>> subContentIdLists = splitIntoBatches(videoIdList);
        if (ListUtils.isEmpty(subContentIdLists)) {
            AppLogger2.logInfo("ThumbInfoManager", "subContentIdLists is empty,return");
            return;
        }
        for (List<String> subContentIds : subContentIdLists) {
            queryThumbs(subContentIds, callback);
        }
    }

    public void batchQueryThumbs(@NonNull List<String> contentIds, ResultCallback12 callback) {
        List<List<String>> subContentIdLists = splitIntoBatches(contentIds);
        if (ListUtils.isEmpty(subContentIdLists)) {
            AppLogger2.logInfo("ThumbInfoManager", "subContentIdLists is empty,return");
            // An empty list yields a single failure result and sends no request.
            callback.onResult(1);
            return;
        }
        for (List<String> subContentIds : subContentIdLists) {
            queryThumbs(subContentIds, callback);
        }
    }

    public void queryThumbSet(@NonNull Set<String> contentIds, ResultCallback12 callback) {
        String[] contentIdsArray = contentIds.toArray(new String[0]);
        // toArray copies the set, so a live view such as thumbMap's key set is fixed before
        // batching.
        queryThumbArray(contentIdsArray, callback);
    }

    public void queryThumbArray(@NonNull String[] contentIds, ResultCallback12 callback) {
        List<String> contentIdLists = Arrays.asList(contentIds);
        batchQueryThumbs(contentIdLists, callback);
    }

    /**
     * Clears the finished flag on every cached record without removing any, so a later
     * queryAllThumbs still has their IDs to refresh.
     */
    public void resetThumbUpState() {
        for (Map.Entry<String, ContentThumb> entry : this.thumbMap.entrySet()) {
            ContentThumb contentThumb = entry.getValue();
            if (contentThumb != null) {
                contentThumb.setHasThumbUpFinish(false);
            }
        }
    }

    /**
     * Refreshes every cached content ID; the keys come from thumbMap itself, so nothing is queried
     * before some earlier batch has stored records.
     */
    public void queryAllThumbs(ResultCallback12 callback) {
        Set<String> contentIds = this.thumbMap.keySet();
        if (contentIds.isEmpty()) {
            AppLogger2.logInfo("ThumbInfoManager", "contentIds is empty,return");
            callback.onResult(1);
            return;
        }
        queryThumbSet(contentIds, callback);
    }
}
