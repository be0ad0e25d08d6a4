/*
 * Reports whether the user protocol counts as accepted by asking a static enabled-checker. When no
 * checker is set, the answer is true; each real check is logged at debug level.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.commons.EnabledChecker;
import com.huawei.fastapp.utils.FastLogUtils;

public class UserProtocolChecker {
    private static EnabledChecker checker = null;

    public static boolean isProtocolAccepted() {
        if (checker != null) {
            boolean result = checker.isEnabled();
            FastLogUtils.d("UserProtocol", "result:  " + result);
            return result;
        }
        return true;
    }
}
