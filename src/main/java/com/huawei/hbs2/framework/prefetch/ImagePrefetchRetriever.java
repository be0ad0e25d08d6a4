package com.huawei.hbs2.framework.prefetch;

import com.huawei.quickapp.framework.QASDKInstance;

/**
 * The image prefetching retriever
 */
public interface ImagePrefetchRetriever {
    /**
     * interface when adding a new image element
     *
     * @param weexInstance weex sdk instance
     * @param elementJson the json which identifies the image element
     */
    void onCallAddElement(QASDKInstance weexInstance, String elementJson);
}
