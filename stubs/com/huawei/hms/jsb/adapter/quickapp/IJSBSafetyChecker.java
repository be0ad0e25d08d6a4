// Stand-in for the HMS JS-bridge adapter's IJSBSafetyChecker: the check, done by the host app,
// that a quick app may use the JS-bridge permissions it asks for.
package com.huawei.hms.jsb.adapter.quickapp;

public interface IJSBSafetyChecker {
    void checkSubAppSafety(String appId, String[] permissions, IJSBSafetyCheckResultNotifier notifier, String moduleId);
}
