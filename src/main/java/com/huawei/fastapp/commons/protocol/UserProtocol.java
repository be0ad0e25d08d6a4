package com.huawei.fastapp.commons.protocol;

import com.huawei.fastapp.commons.IUserProtocol;
import com.huawei.fastapp.utils.FastLogUtils;

/**
 * UserProtocol
 *
 */
public class UserProtocol {
    private static final String TAG = "UserProtocol";

    private static IUserProtocol impl;

    /**
     * is need show protocol
     *
     * @return true when no implementation is set or the implementation requires it
     */
    public static boolean isNeedShowProtocol() {
        // Defaults to showing the protocol when no implementation has been set.
        boolean result = true;
        if (impl != null) {
            result = !impl.isUserAgreed();
            FastLogUtils.d(TAG, "result:  " + result);
        }
        return result;
    }

    /**
     * set impl
     *
     * @param impls user protocol implementation
     */
    public static void setImpl(IUserProtocol impls) {
        // Replaces any earlier implementation; passing null restores the default answer of true.
        impl = impls;
        FastLogUtils.iF(TAG, "UserProtocol setImpl end");
    }
}
