package com.tortetia.litegames;

import com.huawei.hms.support.api.pay.PayResultInfo;

/**
 * A ResultCallback7 whose result type is PayResultInfo.
 */
public interface PayResultListener extends ResultCallback7<PayResultInfo> {}
