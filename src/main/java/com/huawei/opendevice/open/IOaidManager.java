/*
 * Declares the operations on the open anonymous device ID: reading or resetting it, checking limit
 * tracking for a package, and switching collection off or on.
 */
package com.huawei.opendevice.open;

import com.huawei.openalliance.ad.ppskit.annotations.OuterVisible;

@OuterVisible
public interface IOaidManager {

    void setResetOaid(boolean isResetOaid);

    void disableOaidCollection(boolean isDisable);

    boolean isLimitTracking(String packageName);

    String getOpenAnonymousID(String packageName);
    
    /**
      * reset anonymous id
      */
    String resetAnonymousId(Boolean isResetOaid);

    /**
      * get oaid collection status
      */
    boolean isDisableOaidCollection();
}
