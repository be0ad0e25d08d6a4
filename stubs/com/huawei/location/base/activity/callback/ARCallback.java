// Stand-in for the HMS location kit's ARCallback: a client's activity recognition callback as the location service keeps
// it. Activity updates are not delivered in this build (no activity service).
package com.huawei.location.base.activity.callback;

public interface ARCallback {
}
