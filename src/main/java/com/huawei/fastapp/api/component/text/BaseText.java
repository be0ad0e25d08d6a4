package com.huawei.fastapp.api.component.text;

import android.view.View;

import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.ui.component.QAVContainer;

/**
 * base text class
 * @param <T> host view type
 */
abstract class BaseText<T extends View> extends QAVContainer<T> {

    /**
     * constructor
     * @param instance sdk instance
     * @param ref component string
     * @param parent parent container
     */
    public BaseText(QASDKInstance instance, String ref, QAVContainer parent){
        // Only forwards to QAVContainer; a subclass must supply the concrete host view of type T.
        super(instance, ref, parent);
    }
}
