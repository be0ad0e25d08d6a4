// Stand-in for the HMS wireless-acceleration kit's UserInfo: the user of the deprecated init, which
// no longer reads it.
package com.huawei.hms.framework.wlac.wrap;

public class UserInfo {
}
