// Stand-in for the in-app purchases kit's IsSandboxActivatedReq: a question whether purchases are
// in the test sandbox.
package com.huawei.hms.iap.entity;

public class IsSandboxActivatedReq {
}
