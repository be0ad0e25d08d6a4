/*
 * Returns package type 54 when running as com.tortetia.litegames, otherwise 28.
 */
package com.tortetia.litegames;

import android.content.Context;

public class PackageTypeUtils {

    public static int getPackageType(Context context) {
        return "com.tortetia.litegames".equals(context.getPackageName()) ? 54 : 28;
    }

}
