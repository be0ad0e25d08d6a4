/*
 * Implements SessionProvider by handing a new TaskCompletionSource to
 * SessionManager2.requestSession, with realTimeFetch fixed at 0, and returning its Task.
 */
package com.huawei.appgallery.account.userauth.impl.session;

import com.huawei.appgallery.account.userauth.api.session.ISession;
import com.huawei.appgallery.account.userauth.api.session.SessionProvider;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

import org.jetbrains.annotations.NotNull;

/**
 * 获取session的接口实现
 */
@ApiDefine(uri = SessionProvider.class)
public class SessionServiceImpl2 implements SessionProvider {

    @Override
    @NotNull
    public Task<ISession> getSession(boolean forceRefresh) {
        final TaskCompletionSource<ISession> result = new TaskCompletionSource<>();
        // The returned task may already be complete, for example when the cache is fresh, a cached
        // id is missing, or the request ran synchronously off the main thread.
        SessionManager2.getInstance().requestSession(result, forceRefresh, 0);
        return result.getTask();
    }

}
