/*
 * Adapts the framework's FastSDKInstance to the IFastSDKInstance interface: it wraps host render
 * listeners, passes card messages in both directions, and starts rendering with an action code
 * added to the options. Each instance subscribes to the global AccessTypeManager on construction
 * through a weakly held observer, and a change in access type makes it post a media-query size
 * refresh to the UI thread. clearResource removes that subscription, drops both message callbacks
 * and may clear Fresco's memory caches; after it, access type changes no longer reach the
 * instance.
 */
package com.huawei.fastsdk.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.FastSDKFrescoUtils;
import com.huawei.fastsdk.IFastCardMessage;
import com.huawei.fastsdk.IFastRenderListener;
import com.huawei.fastsdk.IFastSDKInstance;
import com.huawei.quickapp.framework.IQARenderListener;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.common.QARenderStrategy;
import com.huawei.quickapp.framework.mediaquery.MediaQueryUtils;
import com.huawei.quickapp.framework.mediaquery.accesstype.AccessTypeManager;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class FastSDKInstanceWrapper extends FastSDKInstance implements IFastSDKInstance {

    /**
     * Receives messages the card sends to the host through sendMessageToHost; set by
     * registerFastCardMessageToHost and cleared by clearResource.
     */
    private IFastCardMessage hostCardMessage = null;
    /**
     * Receives messages the host sends to the card through sendMessageToCard.
     */
    private IFastCardMessage cardMessage = null;
    /**
     * True between onViewAppear and onViewDisappear.
     */
    public boolean viewAppeared = false;

    private AccessTypeObserver accessTypeObserver;
    /**
     * When set, the next access type notification is consumed without a size refresh and the flag
     * is reset.
     */
    private boolean skipViewSizeRefresh;

    public FastSDKInstanceWrapper(Context context) {
        super(context);
        // The observer is kept in a field so clearResource can remove exactly this one from the
        // shared manager.
        accessTypeObserver = new AccessTypeObserver(FastSDKInstanceWrapper.this);
        AccessTypeManager.getAccessTypeManager().addObserver(accessTypeObserver);
    }

    /**
     * 监听AccessType变化
     */
    private static class AccessTypeObserver implements Observer {
        /**
         * Held weakly so the manager's observer list does not keep a discarded wrapper alive; once
         * it is collected, updates do nothing.
         */
        private WeakReference<FastSDKInstanceWrapper> wrapperRef;

        AccessTypeObserver(FastSDKInstanceWrapper fastSDKInstance) {
            wrapperRef = new WeakReference<>(fastSDKInstance);
        }

        @Override
        public void update(Observable observable, Object accessType) {
            FastSDKInstanceWrapper fastSDKInstance = wrapperRef.get();
            if(null != fastSDKInstance) {
                fastSDKInstance.notifyViewSizeChanged();
            }
        }
    }


    private void notifyViewSizeChanged() {
        if (skipViewSizeRefresh) {
            // the change came from this instance's own setAccessType call
            skipViewSizeRefresh = false;
            return;
        }
        // The size is read on the notifying thread; only the media query update runs on the UI
        // thread, with the instance passed weakly.
        final int width = getWeexWidth();
        final int height = getWeexHeight();
        final WeakReference<QASDKInstance> weakThis = new WeakReference<>(this);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MediaQueryUtils.viewSizeChanged(width, height, false, weakThis);
            }
        });

    }

    @Override
    public synchronized void clearResource() {
        super.clearResource();
        hostCardMessage = null;
        cardMessage = null;
        AccessTypeManager.getAccessTypeManager().deleteObserver(accessTypeObserver);
        accessTypeObserver = null;
        // Fresco memory caches are cleared only when Fresco was initialized and this instance does
        // not render a quick card.
        if((getRenderType() != FastSDKInstance.RenderType.QUICK_CARD)
            && FastSDKFrescoUtils.hasBeenInitialized()) {
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            if(null != imagePipeline) {
                imagePipeline.clearMemoryCaches();
            }
        }
    }

    @Override
    public QASDKInstance cloneInstance(Context context) {
        // The clone shares no listeners or message callbacks with this instance; only the access
        // type subscription made by the constructor is set up.
        return new FastSDKInstanceWrapper(context);
    }

    public void sendMessageToHost(String content) {
        if (hostCardMessage != null) {
            // hostCardMessage is checked again inside the runnable because clearResource may null
            // it before the UI thread runs it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(hostCardMessage != null) {
                        hostCardMessage.ondCardMessage(content);
                    } else {
                        FastLogUtils.d("FastSDKInstance","Render| sendCardMessage()  iFastCardMessage is null");
                    }
                }
            });
        } else {
            FastLogUtils.d("FastSDKInstance","Render| sendCardMessage() iFastCardMessage is null");
        }
    }

    @Override
    protected View mountRootView(View view) {
        getContainerView().addView(view);
        return view;
    }

    @Override
    public void onViewAppear() {
        super.onViewAppear();
        viewAppeared = true;
    }

    @Override
    public void onViewDisappear() {
        super.onViewDisappear();
        viewAppeared = false;
    }

    @Override
    public void registerFastCardMessageToCard(IFastCardMessage iFastCardMessage) {
        cardMessage = iFastCardMessage;
    }

    @Override
    public void registerFastCardMessageToHost(IFastCardMessage iFastCardMessage) {
        hostCardMessage = iFastCardMessage;
    }

    @Override
    public void registerFastRenderListener(final IFastRenderListener listener) {
        // A null listener unregisters the framework listener as well; otherwise each framework
        // callback is forwarded without its instance argument.
        setRenderListener(listener);
        if (listener == null) {
            registerRenderListener(null);
            return;
        }
        registerRenderListener(new IQARenderListener() {

            @Override
            public void onViewCreated(QASDKInstance instance, View view) {
                listener.onViewCreated(view);
            }

            @Override
            public void onRenderSuccess(QASDKInstance instance) {
                listener.onRenderSuccess();
            }

            @Override
            public void onRefreshSuccess(QASDKInstance instance, int w, int h) {
                listener.onRefreshSuccess(w, h);
            }

            @Override
            public void onException(QASDKInstance instance, String errCode, String errMsg) {
                listener.onException(errCode, errMsg);
            }
        });
    }

    @Override
    public void render(String pageName, String actionName, Map<String, Object> options, String jsonInitData) {
        // Example: options {a: 1} with action "open" render as {a: 1, code: "open"}, appended
        // asynchronously.
        JSONObject jsonObjectByOption = new JSONObject(options);
        jsonObjectByOption.put("code", actionName);
        render(pageName, jsonObjectByOption, jsonInitData, QARenderStrategy.APPEND_ASYNC);
    }

    @Override
    public void sendMessageToCard(String content) {
        if (cardMessage != null) {
            // Delivered synchronously on the calling thread, unlike sendMessageToHost.
            cardMessage.ondCardMessage(content);
        }
    }

    @Override
    public void setAccessType(@NonNull String accessType) {
        // An empty value or the current access type changes nothing and notifies no one.
        if (TextUtils.isEmpty(accessType) || accessType.equals(AccessTypeManager.getAccessTypeManager().getAccessType())) {
            return;
        }
        skipViewSizeRefresh = false;
        AccessTypeManager.getAccessTypeManager().setAccessType(accessType);
        AccessTypeManager.getAccessTypeManager().setData();
    }

    @Override
    public void setPackageInfo(Bundle bundle) {
        // AppInfo2 is built from the bundle and handed to the framework as platform config.
        setPlatformConfig(AppInfo2.fromBundle(bundle));
    }
}
