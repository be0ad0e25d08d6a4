package com.huawei.appmarket.support.account;

import kotlin.jvm.functions.Function2;
import com.huawei.gamebox.TokenCallback;

/**
 * Bridges a Function2 to TokenCallback, passing the token and the success flag through
 * unchanged. The listener is not null-checked, so a null one fails only when onResult runs.
 */
public final class TokenCallbackAdapter implements TokenCallback {
    private final Function2 listener;

    public TokenCallbackAdapter(Function2 listener) {
        this.listener = listener;
    }

    // implement TokenCallback
    @Override
    public final void onResult(String result, boolean success) {
        listener.invoke(result, success);
    }
}
