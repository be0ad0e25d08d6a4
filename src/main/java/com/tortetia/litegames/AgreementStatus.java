package com.tortetia.litegames;

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;

/**
 * Whether the user has agreed to the service protocol. Without a registration, lookups get
 * MultiProcessProtocolSupport, which answers in the main process and in child processes alike.
 */
@DefaultImpl(MultiProcessProtocolSupport.class)
public interface AgreementStatus {
    /**
     * True once the user has agreed to the current service protocol.
     */
    boolean isAgreeProtocol();

    /**
     * True once the user has agreed to the locally stored protocol version.
     */
    boolean isAgreeLocalProtocol();
}
