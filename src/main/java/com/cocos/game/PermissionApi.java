package com.cocos.game;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Entry for permission component
 */
public interface PermissionApi {

    /**
     * Initialize the component.
     */
    void init();

    /**
     * final on an interface parameter does not bind implementations. The StringCallback receives
     * string values from this component.
     */
    void setCallback(final StringCallback callback);

    /**
     * Outcome of requestAuthorization. onSuccess takes no arguments, and onFailure carries the
     * thrown exception.
     */
    interface ActionCallback {
        /**
         * Callback when got results
         */
        void onSuccess();

        /**
         * Callback when failed
         *
         * @param t the exception throwed
         */
        void onFailure(Throwable t);
    }

    /**
     * Call this method to request a permission to user.
     *
     * @param permission the permission
     * @param callback the callback
     */
    void requestAuthorization(@NonNull String permission, @NonNull ActionCallback callback);

    /**
     * Single-value callback registered through setCallback.
     */
    interface StringCallback {
        void onValue(String value);
    }

    /**
     * PermissionManager
     */
    interface PermissionManager {

        /**
         * 单项权限申请
         *
         * @param appId    字符串
         * @param authVal  权限字符
         * @param listener 单项权限获取回调
         * @throws IllegalStateException IllegalStateException
         */
        void requestPermission(String appId, String authVal, SinglePermissionListener listener)
            throws IllegalStateException;
        /**
         * 获取权限
         *
         * @param appId 字符串
         * @return Map<String, Boolean>
         */
        Map<String, Boolean> getAllPermission(String appId);

        /**
         * JsPermissionHandler reads errorCode 1 as allowed by the host, with a runtime check
         * possibly following, and 2 as rejected. Any other value produces no notification there.
         */
        interface SinglePermissionListener {
            /**
             * 权限获取
             *
             * @param errorCode 获取状态
             */
            void onGetSinglePermissionListener(int errorCode);
        }
    }

    /**
     * Interface for the banner callback
     */
    interface BannerCallback {

        /**
         * Call when the banner get failed.
         * Caller should call this method when the banner loaded failed.
         *
         * @param throwable the exception
         */
        void onFailure(Throwable throwable);

        /**
         * Call when the banner loaded.
         * Caller should call this method when the banner loaded.
         */
        void onSuccess();

        /**
         * Call to attach the banner ad view with parent view.
         *
         * @param parent the parent
         */
        void attach(RelativeLayout parent);
    }

    /**
     * Load the banner
     *
     * @param activity the activity
     * @param id the banner id
     * @param param the extra parameter
     * @param callback the banner callback
     */
    void loadBanner(@NonNull Activity activity, @NonNull String id, @NonNull Bundle param, @NonNull BannerCallback callback);
}
