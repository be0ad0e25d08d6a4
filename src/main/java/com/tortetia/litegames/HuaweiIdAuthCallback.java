/*
 * Callback type whose results carry an authenticated Huawei ID account.
 */
package com.tortetia.litegames;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public interface HuaweiIdAuthCallback extends ResultCallback<AuthHuaweiId> {
}
