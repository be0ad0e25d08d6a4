// Stand-in for HMS Core's GetDeviceIdRequ: a request for the device id of the trusted security
// service.
package com.huawei.hms.support.api.entity.tss;

public class GetDeviceIdRequ {
}
