/*
 * Bridges image requests from a Cocos game handle to the QuickGame SDK's PermissionRequester. Each
 * entry point checks the handle first, since a null handle leaves nothing to report to, and then
 * the activity, reporting failure when the activity is missing. The two pick methods pass a
 * callback that turns each returned ImageItem into a two-key map and reports success, or reports
 * cancel on onFailed. previewImages reports success itself right after handing the request on.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 图片选择的工具类
 */
public class GameImagePicker {
    private static final String LOG_TAG = GameImagePicker.class.getSimpleName();

    public static void pickImages(Activity activity, com.cocos.game.CocosGameHandle.GameChooseImageHandle handle, int maxPictureNum) {
        if (null == handle) {
            FastLogUtils.e(LOG_TAG, "null == handle");
            return;
        }
        if (null == activity) {
            FastLogUtils.e(LOG_TAG, "failure:activity == null");
            handle.failure();
            return;
        }
        final com.huawei.quickgame.api.PermissionRequester permissionRequester = com.huawei.quickgame.api.QuickGameSdk.getInstance().getPermissionRequester();
        if (permissionRequester != null) {
            permissionRequester.checkPermissions(activity, maxPictureNum, new com.huawei.quickgame.api.PermissionRequester.PermissionCallback() {
                @Override
                public void onPermissionResult(@NonNull List<ImageItem> imageInfoList) {
                    // Each image becomes a map with path and size as decimal text; for example,
                    // getSize() of 2048 gives size "2048". List order follows imageInfoList.
                    ArrayList<HashMap<String, String>> result = new ArrayList<>();
                    for (ImageItem imageInfo : imageInfoList) {
                        HashMap<String, String> item = new HashMap<>(2);
                        item.put("path", imageInfo.getPath());
                        item.put("size", Long.toString(imageInfo.getSize()));
                        result.add(item);
                    }
                    handle.success(result);
                }
                @Override
                public void onFailed() {
                    handle.cancel();
                }
            });
        }
    }

    public static void pickImagesFromBundle(Activity activity, com.cocos.game.CocosGameHandle.GameChooseImageHandle handle, @NonNull Bundle info) {
        if (null == handle) {
            FastLogUtils.e(LOG_TAG, "handle is null");
            return;
        }
        // The @NonNull annotation is not enforced at run time, so a null info can still arrive
        // here and report failure.
        if (null == activity || null == info) {
            handle.failure();
            FastLogUtils.e(LOG_TAG, "activity or info is null");
            return;
        }
        // Bundle.getInt returns 0 when "count" is absent, and that 0 is passed on as
        // maxPictureNum.
        int maxPictureNum = info.getInt("count");
        ArrayList<String> sourceTypeList = info.getStringArrayList("sourceType");
        // A missing or empty sourceType list falls back to both sources, camera then album.
        if (sourceTypeList == null || sourceTypeList.isEmpty()) {
            sourceTypeList = new ArrayList<>();
            sourceTypeList.add("camera");
            sourceTypeList.add("album");
        }
        final com.huawei.quickgame.api.PermissionRequester permissionRequester = com.huawei.quickgame.api.QuickGameSdk.getInstance().getPermissionRequester();
        if (permissionRequester != null) {
            // Unlike pickImages, this path uses requestPermissionsWithCallback and also passes the
            // source types.
            permissionRequester.requestPermissionsWithCallback(activity, maxPictureNum, sourceTypeList, new com.huawei.quickgame.api.PermissionRequester.PermissionCallback() {
                @Override
                public void onPermissionResult(@NonNull List<ImageItem> imageInfoList) {
                    ArrayList<HashMap<String, String>> result = new ArrayList<>();
                    for (ImageItem imageInfo : imageInfoList) {
                        HashMap<String, String> item = new HashMap<>(2);
                        item.put("path", imageInfo.getPath());
                        item.put("size", Long.toString(imageInfo.getSize()));
                        result.add(item);
                    }
                    handle.success(result);
                }
                @Override
                public void onFailed() {
                    handle.cancel();
                }
            });
        }
    }

    public static void previewImages(Activity activity, com.cocos.game.CocosGameHandle.GamePreviewImageHandle handle, int current, ArrayList<String> urls) {
        if (null == handle) {
            FastLogUtils.e(LOG_TAG, "null == handle");
            return;
        }
        if (null == activity) {
            FastLogUtils.e(LOG_TAG, "failure:activity == null");
            handle.failure();
            return;
        }
        final com.huawei.quickgame.api.PermissionRequester permissionRequester = com.huawei.quickgame.api.QuickGameSdk.getInstance().getPermissionRequester();
        if (permissionRequester != null) {
            // current and urls are handed to requestPermissions unchanged, and no result comes
            // back from this call.
            permissionRequester.requestPermissions(activity, current, urls);
        }
        // Success is reported whether or not a requester was available, synchronously after the
        // request call returns.
        handle.success();
    }
}
