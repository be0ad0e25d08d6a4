/*
 * Builds the list 0..count-1 and orders it with SplashCacheComparator; a count of zero or less
 * yields an empty list.
 */
package com.tortetia.litegames;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IndexSorter {

    public static List<Integer> createSortedIndices(int count) {
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            indices.add(i);
        }
        Collections.sort(indices, new SplashCacheComparator());
        return indices;
    }
}
