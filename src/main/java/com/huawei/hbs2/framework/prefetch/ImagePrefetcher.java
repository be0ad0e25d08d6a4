/*
 * Collects http and https image sources from an element's JSON tree and hands the ones not seen
 * before to a prefetcher. In service mode each activity id has its own set of seen URLs, and new
 * URLs go to the service binder. Otherwise the shared set from ImagePrefetchManager is used and
 * the images are prefetched locally through Fresco. A set that already holds six URLs stops
 * further work for that set.
 */
package com.huawei.hbs2.framework.prefetch;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hbs2.framework.HbsWebAppService;
import com.huawei.hbs2.framework.helpers.LogUtil;
import com.huawei.quickapp.framework.QASDKInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Retrieved image prefetching in hbs environment.
 *
 */
public class ImagePrefetcher implements ImagePrefetchRetriever {

    private static final String ATTR = "attr";

    private static final String CHILDREN = "children";

    private static final String HTTPS_SCHEME = "https://";

    private static final String HTTP_SCHEME = "http://";

    private static final String IMAGE = "image";

    private static final int IMAGE_PREFETCH_THRESHOLD = 6;

    private static final String SRC = "src";

    private static final String TYPE = "type";

    /**
     * Keyed by activity id. Entries are added here but never removed.
     */
    private Map<String, Set<String>> prefetchMap;

    public ImagePrefetcher() {
        prefetchMap = new HashMap<>();
    }

    /**
     * 解析事件数据中的图片地址
     */
    private void retrieveImageSrc(QASDKInstance weexInstance, JSONObject attributes,
            List<String> urlList) {
        if (attributes == null) {
            LogUtil.warn("retrieveImageSrc object is null");
            return;
        }
        if (IMAGE.equals(attributes.getString(TYPE))) {
            JSONObject attr = attributes.getJSONObject(ATTR);
            if (attr != null) {
                String src = attr.getString(SRC);
                if (src != null && (src.startsWith(HTTP_SCHEME)
                        || src.startsWith(HTTPS_SCHEME))) {
                    LogUtil.debug("ImagePrefetch: retrieve image src: " + src.hashCode());
                    urlList.add(src);
                }
            }
        }
        // Recursion depth equals the nesting depth of the element tree.
        JSONArray children = attributes.getJSONArray(CHILDREN);
        if (children != null) {
            for (Object child : children) {
                if (child instanceof JSONObject) {
                    retrieveImageSrc(weexInstance, (JSONObject) child, urlList);
                }
            }
        }
    }

    @Override
    public void onCallAddElement(QASDKInstance weexInstance, String elementJson) {
        boolean isFastApp = PrefetchManager.getInstance().inService();
        String instanceId = PrefetchManager.getInstance().getActivityId();
        Set<String> prefetchSet;
        if (isFastApp) {
            prefetchSet = prefetchMap.get(instanceId);
            if (prefetchSet == null) {
                prefetchSet = new HashSet<>();
                prefetchMap.put(instanceId, prefetchSet);
            }
        } else {
            prefetchSet = ImagePrefetchManager.getInstance().getFetchSet();
        }
        // The cap is checked only before an element is handled, so one element can exceed it. A
        // set of 5 plus an element with 4 new images grows to 9, and only the next call returns
        // here.
        if (prefetchSet.size() >= IMAGE_PREFETCH_THRESHOLD) {
            LogUtil.warn("pre-fetch image size is full");
            return;
        }
        // A null parse result is handled by the null check at the top of retrieveImageSrc.
        JSONObject elementObject = JSON.parseObject(elementJson);
        List<String> imageSrcList = new ArrayList<>();
        retrieveImageSrc(weexInstance, elementObject, imageSrcList);
        List<String> prefetchList = new ArrayList<>();
        if (!imageSrcList.isEmpty()) {
            for (String imageSrc : imageSrcList) {
                // Also removes repeats within a single element, since each source is added to the
                // set as soon as it is seen.
                if (!prefetchSet.contains(imageSrc)) {
                    prefetchSet.add(imageSrc);
                    prefetchList.add(imageSrc);
                }
            }
            // The list can be empty when every source was already seen, and it is still forwarded.
            if (isFastApp) {
                HbsWebAppService.getBinderInstance().transferImageSrc(prefetchList, instanceId);
            } else {
                ImagePrefetchManager.getInstance().prefetchImage(prefetchList, false);
            }
        }
    }

}
