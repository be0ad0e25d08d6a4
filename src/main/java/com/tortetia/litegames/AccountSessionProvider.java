package com.tortetia.litegames;

import com.huawei.appgallery.account.userauth.api.session.ISession;
import com.huawei.appgallery.account.userauth.api.session.SessionProvider;
import com.huawei.hmf.tasks.Task;

import org.jetbrains.annotations.NotNull;

/**
 * Implementations must return a non-null Task; the meaning of both parameters is theirs to decide.
 */
public interface AccountSessionProvider extends SessionProvider {
    /**
     * Get the session asynchronously
     *
     * @return {@link Task} of {@link ISession}
     */
    @NotNull
    Task<ISession> getSessionTask(boolean forceRefresh, int sessionType);
}
