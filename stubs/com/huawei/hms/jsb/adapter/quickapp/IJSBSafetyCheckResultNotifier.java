// Stand-in for the HMS JS-bridge adapter's IJSBSafetyCheckResultNotifier: told the outcome of a
// safety check (0 passed).
package com.huawei.hms.jsb.adapter.quickapp;

public interface IJSBSafetyCheckResultNotifier {
    void notifyCheckResult(int statusCode, String message);
}
