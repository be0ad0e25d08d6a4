package com.huawei.appmarket.support.account;

import com.huawei.gamebox.BinaryFunction;
import com.huawei.gamebox.TokenCallback;

/**
 * Bridges a BinaryFunction to TokenCallback, passing the token and the success flag through
 * unchanged. The listener is not null-checked, so a null one fails only when onResult runs.
 */
public final class TokenCallbackAdapter implements TokenCallback {
    private final BinaryFunction listener;

    public TokenCallbackAdapter(BinaryFunction listener) {
        this.listener = listener;
    }

    // implement TokenCallback
    @Override
    public final void onResult(String result, boolean success) {
        listener.invoke(result, success);
    }
}
