// Stand-in for the HMS agent's SignInHandler: told the outcome of a sign-in (0 success) and the
// account.
package com.huawei.android.hms.agent.hwid.handler;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public interface SignInHandler {
    void onResult(int resultCode, AuthHuaweiId authHuaweiId);
}
