package com.huawei.appgallery.account.userauth.api.session;

import com.huawei.hmf.tasks.Task;

import org.jetbrains.annotations.NotNull;

/**
 * Provide User Session info
 */

public interface SessionProvider {
    /**
     * 获取Session 信息
     */
    @NotNull Task<ISession> getSession(boolean isNetDiagnosis);
}
