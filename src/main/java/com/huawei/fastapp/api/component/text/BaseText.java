package com.huawei.fastapp.api.component.text;

import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * base text class
 * @param <T> host view type
 */
abstract class BaseText<T extends View> extends WXVContainer<T> {

    /**
     * constructor
     * @param instance sdk instance
     * @param ref component string
     * @param parent parent container
     */
    public BaseText(WXSDKInstance instance, String ref, WXVContainer parent){
        // Only forwards to WXVContainer; a subclass must supply the concrete host view of type T.
        super(instance, ref, parent);
    }
}
