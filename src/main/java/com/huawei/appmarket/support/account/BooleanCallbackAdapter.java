package com.huawei.appmarket.support.account;

import com.tortetia.litegames.BooleanCallback;
import kotlin.jvm.functions.Function1;

/**
 * Bridges a Function1 to BooleanCallback, passing the result through unchanged. A null
 * listener fails only when onResult runs.
 */
public final class BooleanCallbackAdapter implements BooleanCallback {
    private final Function1 listener;

    public BooleanCallbackAdapter(Function1 listener) {
        this.listener = listener;
    }

    // implement BooleanCallback
    @Override
    public final void onResult(boolean result) {
        listener.invoke(result);
    }
}
