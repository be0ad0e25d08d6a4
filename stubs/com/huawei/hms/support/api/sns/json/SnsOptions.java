// Stand-in for HMS Core's SnsOptions: the options of a social client (none are needed here).
package com.huawei.hms.support.api.sns.json;

public class SnsOptions {
}
