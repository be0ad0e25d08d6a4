/*
 * Binds image load events to card actions. For 'complete' or 'error' it installs, on the view's
 * IImageHost, a listener holding the callback reference. When the host later reports a load
 * result, the listener runs that reference through ActionsHelper.doAction with the view and any
 * extras. Views that are not an IImageHost, null names or references, and other event names are
 * ignored.
 */
package com.huawei.quickcard.views.image.processor;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.quickcard.action.ActionsHelper;
import com.huawei.quickcard.framework.processor.EventProcessor;
import com.huawei.quickcard.views.image.listener.ILoadFailed;
import com.huawei.quickcard.views.image.listener.ILoadSuccess;
import com.huawei.quickcard.views.image.view.IImageHost;

import java.util.Map;

/**
 * 图片事件处理接口类
 *
 */
public class ImageEventProcessor<T extends ImageView> implements EventProcessor<T> {

    /**
     * ImageView转ImageHost接口
     *
     * @param imageView 参数
     * @return 接口
     */
    protected IImageHost castViewToImageHost(ImageView imageView) {
        // Overridable; a null result makes applyEvent return without installing anything.
        return imageView instanceof IImageHost ? (IImageHost) imageView : null;
    }

    /**
     * 根据事件名称更新事件
     *
     * @param nodeView      节点
     * @param eventName     事件名称
     * @param callbackRefId 回调
     */
    @Override
    public void applyEvent(@NonNull T nodeView, String eventName,
                           String callbackRefId) {
        IImageHost host = castViewToImageHost(nodeView);
        if (host == null) {
            return;
        }
        applyEvent(host, eventName, callbackRefId);
    }

    private void applyEvent(@NonNull IImageHost host, String eventName,
                            String callbackRefId) {
        // Both must be present; when either is null, no listener is installed and the host's
        // listeners are left untouched.
        if (eventName == null || callbackRefId == null) {
            return;
        }

        switch (eventName) {
            case "complete":
                host.setImageLoadSuccessListener(new LoadSuccessListener(callbackRefId));
                break;
            case "error":
                host.setImageLoadErrorListener(new LoadErrorListener(callbackRefId));
                break;
            default:
                break;
        }
    }

    /**
     * Holds the callback reference and passes the host-supplied extras, which may be null,
     * straight to doAction; LoadErrorListener below does the same with its own reference.
     */
    static class LoadSuccessListener implements ILoadSuccess {
        private final String actionContent;

        LoadSuccessListener(String actionContent) {
            this.actionContent = actionContent;
        }

        @Override
        public void onLoad(ImageView imageView, @Nullable Map<String, Object> extras) {
            ActionsHelper.doAction(imageView, actionContent, extras);
        }
    }

    static class LoadErrorListener implements ILoadFailed {
        private final String actionContent;

        LoadErrorListener(String actionContent) {
            this.actionContent = actionContent;
        }

        @Override
        public void onError(ImageView imageView, @Nullable Map<String, Object> extras) {
            ActionsHelper.doAction(imageView, actionContent, extras);
        }
    }
}
