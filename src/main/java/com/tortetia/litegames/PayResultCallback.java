package com.tortetia.litegames;

import com.huawei.hms.support.api.pay.PayResultInfo;

/**
 * 支付结果回调callback
 *
 */
public interface PayResultCallback extends ResultCallback2<PayResultInfo> {
}
