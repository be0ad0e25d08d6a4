package com.huawei.appmarket.service.store.awk.widget.horizon;

import com.huawei.appgallery.foundation.ui.framework.cardkit.listener.IDisplayConfig;

/**
 * Display settings of a horizontal card: the "displayConfig" object of the card's JSON is read
 * into it when the card bean names this class.
 */
public class HorizontalCardConfig extends IDisplayConfig {
}
