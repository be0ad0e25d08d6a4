package com.huawei.appgallery.foundation.ui.framework.cardkit.listener;

import com.huawei.appgallery.jsonkit.api.JsonBean;

/**
 * Display settings of a card, read from the "displayConfig" object of the card's JSON into the
 * class that the card bean names.
 */
public abstract class IDisplayConfig extends JsonBean {
}
