// Stand-in for the Petal Pay SDK's MercAppendRule: the rule for amounts appended to the order, as the merchant fills it.
// Kept as a map so every field the merchant sets goes through JSON unchanged.
package com.huawei.petalpaysdk.entity.pay;

import java.util.LinkedHashMap;

public class MercAppendRule extends LinkedHashMap<String, Object> {
    private static final long serialVersionUID = 1L;
}
