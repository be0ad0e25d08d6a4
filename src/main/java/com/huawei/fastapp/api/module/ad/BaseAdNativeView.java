/*
 * Base for native ad view components in the quick app UI tree: it creates no view of its own,
 * returns empty image and video sources, ignores clicks and intercepts no attributes. It also
 * rejects padding and background attributes, and leaves subclasses to override whatever they
 * support.
 */
package com.huawei.fastapp.api.module.ad;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.QAVContainer;

public class BaseAdNativeView<T extends View> extends QAVContainer<T> {
    public BaseAdNativeView(QASDKInstance instance, String ref, QAVContainer vContainer) {
        super(instance, ref, vContainer);
    }

    @Override
    protected T createViewImpl() {
        return null;
    }

    /**
     * 兼容原生属性，图片标签src属性，暂不实现
     */
    public String getImageSrc(int position, String src) {
        return "";
    }

    /**
     * 兼容原生视频标签，视频链接，暂不实现
     */
    public String getVideoSrc(int position) {
        return "";
    }

    public void triggerClick(MotionEvent event, QAComponent component){

    }

    public boolean shouldInterceptAttr(String modifier, Object params, String ref, String qaRef){
        return false;
    }
    /**
     * A null or empty modifier counts as invalid. Otherwise any name starting with "padding", such
     * as "paddingLeft", or exactly "background" or "backgroundImage", is rejected.
     */
    public boolean isInvalidAttr(String modifier){
    if(TextUtils.isEmpty(modifier)){
        return true;
    }else{
        return modifier.startsWith("padding") || "background".equals(modifier) || "backgroundImage".equals(modifier);
    }
}

    /**
     * 判断透明度时的阈值
     */
    public static final float OPACITY_THRESHOLD = 1.0f;
}
