package com.huawei.flexiblelayout;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.parser.expr.invoker.InvokerRegistry;
import com.tortetia.litegames.KeyValueCallback;

/**
 * Makes the functions of an object callable from layout expressions under the given name: each
 * public method marked with MethodDefine is called as "name.alias(...)".
 */
public class KeyValueCallbackImpl implements KeyValueCallback {

    @Override
    public void onKeyValueSet(@NonNull String key, @NonNull Object value) {
        InvokerRegistry.register(key, value);
    }
}
