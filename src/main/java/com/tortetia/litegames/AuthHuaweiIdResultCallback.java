/*
 * Narrows ResultCallback2 to AuthHuaweiId results and adds no members.
 */
package com.tortetia.litegames;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public interface AuthHuaweiIdResultCallback extends ResultCallback2<AuthHuaweiId> {
}
