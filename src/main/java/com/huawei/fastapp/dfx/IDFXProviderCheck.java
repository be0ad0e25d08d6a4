/*
 * Callback contract for reporting coded events at info or warn level.
 */
package com.huawei.fastapp.dfx;

public interface IDFXProviderCheck {
    int LEVEL_INFO = 1;
    int LEVEL_WARN = 2;

    void report(String ecode, String sourceType, String sourceUrl, int level, String extraInfo);
}
