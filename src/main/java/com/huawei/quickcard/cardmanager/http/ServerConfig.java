package com.huawei.quickcard.cardmanager.http;

import java.util.Map;

/**
 * Server settings of the card manager, handed in by the host through ServerConfigUtil.setServerConfig.
 */
public interface ServerConfig {
    /**
     * @return headers sent with every post
     */
    Map<String, String> getPostHeaders();

    /**
     * @return post parameters of a request for a new card
     */
    Map<String, String> getPostParamsForNewCard();
}
