// Stand-in for HMS Core's HuaweiIdAuthService: the older ID sign-in service, with the device-local
// account of AccountAuthService.
package com.huawei.hms.support.hwid.service;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.feature.service.AuthService;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public interface HuaweiIdAuthService extends AuthService {
    Task<AuthHuaweiId> silentSignIn();

    Task<Void> signOut();

    void setSubAppId(String subAppId) throws ApiException;
}
