package com.tortetia.litegames;

import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.pay.PayResultInfo;

/**
 * A ResultCallback whose result type is PayResultInfo.
 */
public interface PayResultListener extends ResultCallback<PayResultInfo> {}
