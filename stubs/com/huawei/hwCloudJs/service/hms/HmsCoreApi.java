// Stand-in for the JS bridge SDK's HmsCoreApi: the HMS Core functions that web pages may call.
// HMS Core is not on this device, so it offers none (every call through the bridge fails).
package com.huawei.hwCloudJs.service.hms;

public class HmsCoreApi {
}
