package com.tortetia.litegames;

public final class ResourceIds23 {
    public static final int modifyPrivacyMobileNetResultDes;

    static {
        // Assigned in a static block, so callers do not inline it as a compile-time constant.
        modifyPrivacyMobileNetResultDes = 2131492941;
    }
}
