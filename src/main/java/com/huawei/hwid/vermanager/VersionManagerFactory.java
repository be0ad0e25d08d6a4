/*
 * A static factory accessor taking a Context; the shown body returns null.
 */
package com.huawei.hwid.vermanager;

import android.content.Context;

/**
 * VersionManagerFactory
 *
 */
public class VersionManagerFactory {

    public static VersionManagerFactory getInstance(Context context) {
        return null;
    }
}
