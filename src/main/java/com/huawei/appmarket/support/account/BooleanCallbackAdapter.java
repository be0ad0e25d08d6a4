package com.huawei.appmarket.support.account;

import com.huawei.gamebox.BooleanCallback;
import com.huawei.gamebox.UnaryFunction;

/**
 * Bridges a UnaryFunction to BooleanCallback, passing the result through unchanged. A null
 * listener fails only when onResult runs.
 */
public final class BooleanCallbackAdapter implements BooleanCallback {
    private final UnaryFunction listener;

    public BooleanCallbackAdapter(UnaryFunction listener) {
        this.listener = listener;
    }

    // implement BooleanCallback
    @Override
    public final void onResult(boolean result) {
        listener.invoke(result);
    }
}
