package com.huawei.fastapp.api.module.network;

import com.huawei.quickapp.framework.bridge.JSCallback;

/**
 * Interface for the quick app network API
 */
public interface INetwork {
    /**
     * Request network state alteration subscription
     *
     * @param jsCallback Network state alteration callback
     */
    void subscribe(JSCallback jsCallback);

    /**
     * Cancel network subscription
     */
    void unsubscribe();

    /**
     * Obtain the information about network type and whether the network is available
     *
     * @param jsCallback Callback receiving the network type
     */
    void getType(JSCallback jsCallback);
}
