/*
 * Relays messages between a card's JavaScript and its host, only when the SDK instance is a
 * FastSDKInstanceWrapper. sendMessage pushes a string to the host and confirms through the
 * callback. setOnmessage registers a host-to-card listener whose callback is kept alive for
 * repeated delivery, and onActivityDestroy unregisters it.
 */
package com.huawei.fastapp.api.module;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.IFastCardMessage;
import com.huawei.fastsdk.impl.FastSDKInstanceWrapper;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.annotation.JSField;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;

/**
 * Card Message Module
 *
 */
public class CardMessageModule extends QAModule {
    private static final String TAG = "CardMessageModule";
    /**
     * Stored only when the instance is a wrapper; messages are delivered through the listener
     * registered with the instance, not through this field.
     */
    @JSField(uiThread = true)
    private JSCallback onmessage;

    @JSMethod(uiThread = false)
    public void sendMessage(String msg, JSCallback callback) {
        FastLogUtils.d(TAG, "Render| onMessage()," + msg);
        if (mQASDKInstance == null) {
            FastLogUtils.e(TAG, "mQASDKInstance is null!");
            if (null != callback) {
                callback.invoke(Result.builder().fail("sdk instance is null!", 200));
            }
            return;
        }

        if (mQASDKInstance instanceof FastSDKInstanceWrapper) {
            FastLogUtils.d(TAG, "Render| onMessage()");
            ((FastSDKInstanceWrapper) mQASDKInstance).sendMessageToHost(msg);
            if (null != callback) {
                callback.invoke(Result.builder().success());
            }
        } else {
            if (null != callback) {
                // Any other instance type fails with code 200, the same code used for a missing
                // instance.
                callback.invoke(Result.builder().fail("sdk instance is not FastSDKInstanceWrapper  type!", 200));
            }
        }

    }

    /**
     * Passing null unregisters the host listener. With a null or non-wrapper instance the call
     * does nothing and the field keeps its old value.
     */
    public void setOnmessage(final JSCallback onMessageCallback) {
        QASDKInstance instance = this.mQASDKInstance;
        if (instance == null) {
            return;
        }

        if (instance instanceof FastSDKInstanceWrapper) {
            this.onmessage = onMessageCallback;
            FastSDKInstanceWrapper instanceWrapper = (FastSDKInstanceWrapper) instance;
            if (onMessageCallback == null) {
                instanceWrapper.registerFastCardMessageToCard(null);
            } else {
                instanceWrapper.registerFastCardMessageToCard(new IFastCardMessage() {
                    @Override
                    public void ondCardMessage(String message) {
                        if (onMessageCallback != null) {
                            // invokeAndKeepAlive keeps the callback usable after the first
                            // message, so each host message reaches the same JavaScript handler.
                            onMessageCallback.invokeAndKeepAlive(Result.builder().callback(message));
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Unregistering here stops the host from delivering messages to a card whose activity is
        // gone.
        if (mQASDKInstance instanceof FastSDKInstanceWrapper) {
            ((FastSDKInstanceWrapper) mQASDKInstance).registerFastCardMessageToCard(null);
        }
    }
}
