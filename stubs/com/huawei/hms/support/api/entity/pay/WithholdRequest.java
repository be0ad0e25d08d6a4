// Stand-in for HMS Core's WithholdRequest (old payment API): a recurring payment plan, the fields
// of a payment (read from the caller's JSON).
package com.huawei.hms.support.api.entity.pay;

public class WithholdRequest extends PayReq {
}
