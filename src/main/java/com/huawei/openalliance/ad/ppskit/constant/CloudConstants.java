/*
 * Declares a single package-name String constant for reuse across the program.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface CloudConstants {
    String CLOUD_PPS_PKG = "com.huawei.cloud.pps";
}
