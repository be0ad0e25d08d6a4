/*
 * Keeps the outcome of an image-handling request in one static list shared by every instance.
 * cancel and failure reset it to null, and success stores the given list only when it has entries,
 * otherwise falling through to failure.
 */
package com.huawei.fastapp.webapp.module.image;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ImageHandleImpl
 */
public final class ImageHandleImpl {
    private static final String TAG = ImageHandleImpl.class.getSimpleName();
    /**
     * Public and static, so a single result is shared across all instances; null means there is no
     * usable result.
     */
    public static ArrayList<HashMap<String, String>> resultList;

    ImageHandleImpl() {
    }

    public static void setResultList(ArrayList<HashMap<String, String>> resultList) {
        ImageHandleImpl.resultList = resultList;
    }

    /**
     * cancel
     */
    public void cancel() {
        FastLogUtils.d(TAG, "handle cancel");
        setResultList(null);
    }

    /**
     * failure
     */
    public void failure() {
        FastLogUtils.d(TAG, "handle failure");
        setResultList(null);
    }

    /**
     * success
     */
    public void success(ArrayList<HashMap<String, String>> resultList) {
        FastLogUtils.d(TAG, "handle success");
        // A null or empty list counts as failure, so this method never stores an empty list.
        if (resultList == null || resultList.isEmpty()) {
            failure();
        } else {
            setResultList(resultList);
            FastLogUtils.d(TAG, "resultList size:" + resultList.size());
        }
    }
}
