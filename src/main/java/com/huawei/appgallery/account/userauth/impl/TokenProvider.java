/*
 * Serves the ITokenProvider API by passing listener registration to TokenListenerManager and
 * wrapping getToken in a TaskCompletionSource that TokenUtils completes. The returned task may
 * already be complete, because requestRefreshToken can finish synchronously from the cache, on
 * early failure, or when called off the main thread.
 */
package com.huawei.appgallery.account.userauth.impl;

import com.huawei.appgallery.account.userauth.api.token.IToken;
import com.huawei.appgallery.account.userauth.api.token.ITokenProvider;
import com.huawei.appgallery.account.userauth.api.token.OnTokenListener;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

@ApiDefine(uri = ITokenProvider.class)
public class TokenProvider implements ITokenProvider {
    @Override
    public void addTokenListener(OnTokenListener listener) {
        TokenListenerManager.getInstance().addTokenListener(listener);
    }

    @Override
    public Task<IToken> getToken(boolean forceRefresh) {
        TaskCompletionSource<IToken> tcs = new TaskCompletionSource<>();
        TokenUtils.getInstance().requestRefreshToken(tcs, forceRefresh);
        return tcs.getTask();
    }

    @Override
    public void removeTokenListener(OnTokenListener listener) {
        TokenListenerManager.getInstance().removeTokenListener(listener);
    }
}
