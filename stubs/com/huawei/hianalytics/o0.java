// Stand-in for the analytics kit's HMS client (obfuscated name o0), on which its API calls run.
// HMS Core's analytics service is not on the device, so the client only names the kit.
package com.huawei.hianalytics;

public class o0 {
    public static final String KIT_NAME = "HiAnalytics";
}
