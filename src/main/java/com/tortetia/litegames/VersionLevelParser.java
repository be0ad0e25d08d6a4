/*
 * Maps a version string to an integer by taking the text after its first underscore and matching
 * its prefix against the table filled in the static block. The table is scanned in insertion order
 * and the first prefix match wins; no underscore or no match returns 0, and a null version throws.
 */
package com.tortetia.litegames;

import com.huawei.secure.android.common.util.SafeString;

import java.util.ArrayList;
import java.util.List;

public final class VersionLevelParser {
    private static final List<Pair2<String, Integer>> versionTable = new ArrayList<>();
    public static int parseApiLevel(String version) {
        int result = 0;

        // Example: "x_5.1.2" yields "5.1.2", which starts with "5.1", giving 13.
        int index = version.indexOf('_');

        if (index != -1) {
            index ++;
            String androidVersion = SafeString.substring(version, index);

            for (Pair2<String, Integer> p : versionTable) {
                if (androidVersion.startsWith(p.first)) {
                    result = p.second;
                    break;
                }
            }
        }

        return result;
    }

    private static class Pair2<F, S> {
        private final F first;
        private final S second;

        private Pair2(F first, S second) {
            this.first = first;
            this.second = second;
        }
    }

    static {
        versionTable.add(new Pair2<>("5.1", 13));
        versionTable.add(new Pair2<>("5.0", 11));
        versionTable.add(new Pair2<>("4.1", 10));
        versionTable.add(new Pair2<>("4.0", 9));
        versionTable.add(new Pair2<>("3.1", 8));
        // "3.0.5" precedes "3.0" so the longer prefix is tried first; "3.0.9" still matches "3.0"
        // and gives 7.
        versionTable.add(new Pair2<>("3.0.5", 8));
        versionTable.add(new Pair2<>("3.0", 7));
        versionTable.add(new Pair2<>("2.3", 6));
        versionTable.add(new Pair2<>("2.0", 5));
        versionTable.add(new Pair2<>("1.6", 3));
        versionTable.add(new Pair2<>("1.5", 2));
        versionTable.add(new Pair2<>("1.0", 1));
    }
}
