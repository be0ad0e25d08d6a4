// Stand-in for the Petal Pay SDK's PayApi: the payment calls a caller makes on what Pay.initPay
// gives; each blocks until the wallet answers.
package com.huawei.petalpaysdk.api;

import com.huawei.petalpaysdk.entity.pay.PayResult;

public interface PayApi {
    /**
     * Pays an order for a third-party service provider.
     *
     * @param order the merchant order apply as JSON
     * @return the result; its return code is "-1" when no result came
     */
    PayResult isvPay(String order);

    /**
     * Pays an order for the merchant.
     *
     * @param order the merchant order apply as JSON
     * @return the result; its return code is "-1" when no result came
     */
    PayResult pay(String order);
}
