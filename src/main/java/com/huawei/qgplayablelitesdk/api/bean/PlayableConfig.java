package com.huawei.qgplayablelitesdk.api.bean;

import com.huawei.qgplayablebusiness.api.bean.BasePlayableConfig;

/**
 * Display settings of a playable started through the lite SDK (page type, ad tip, end page
 * buttons, reward and maximum time, mute).
 */
public class PlayableConfig extends BasePlayableConfig {
}
