// Stand-in for the HwID cloud SDK's CloudAccount: a signed-in account of the old cloud SDK. The
// app never gets one here (its own getCacheCloudAccount answers none); it is a type only.
package com.huawei.cloudservice;

public class CloudAccount {
}
