/*
 * Implements ITokenProvider by delegating to two singletons. TokenListenerManager holds the
 * listener list, and TokenManager2 fetches tokens.
 */
package com.huawei.appgallery.account.userauth.impl.token;

import com.huawei.appgallery.account.userauth.api.token.IToken;
import com.huawei.appgallery.account.userauth.api.token.ITokenProvider;
import com.huawei.appgallery.account.userauth.api.token.TokenListenerRegistry;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

/**
 * 获取token的接口实现
 */
@ApiDefine(uri = ITokenProvider.class)
public class TokenProviderImpl implements ITokenProvider {

    @Override
    public void addTokenListener(TokenListenerRegistry tokenListener) {
        // Null and duplicate listeners are ignored by TokenListenerManager.
        TokenListenerManager.getInstance().addListener(tokenListener);
    }

    @Override
    public Task<IToken> getToken(boolean forceRefresh) {
        final TaskCompletionSource<IToken> result = new TaskCompletionSource<>();
        // The returned task may already be complete when the cached token is fresh, the session id
        // is missing, or the refresh ran synchronously off the main thread.
        TokenManager2.getInstance().requestToken(result, forceRefresh);
        return result.getTask();
    }

    @Override
    public void removeTokenListener(TokenListenerRegistry tokenListener) {
        TokenListenerManager.getInstance().removeListener(tokenListener);
    }
}
