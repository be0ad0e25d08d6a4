/*
 * Static lookup from a package name to its alias, holding one entry; resolveAlias gives null for
 * any other name.
 */
package com.tortetia.litegames;

import java.util.HashMap;
import java.util.Map;

public class PackageRenameMap {
    private static final Map<String,String> packageAliases = new HashMap<>();

    static {
        packageAliases.put("com.huawei.parentcontrol","com.hihonor.parentcontrol");
    }

    public static String resolveAlias(String packageName) {
        return packageAliases.get(packageName);
    }

}
