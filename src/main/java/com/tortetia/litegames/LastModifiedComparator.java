/*
 * Comparator that sorts File objects by lastModified in descending order by swapping the arguments
 * passed to Long.compare.
 */
package com.tortetia.litegames;

import java.io.File;
import java.util.Comparator;

final class LastModifiedComparator implements Comparator<File> {
    LastModifiedComparator() {
    }

    // Newest file first
    @Override
    public int compare(File f1, File f2) {
        return Long.compare(f2.lastModified(), f1.lastModified());
    }
}
