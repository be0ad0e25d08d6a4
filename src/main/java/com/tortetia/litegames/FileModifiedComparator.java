/*
 * Casts both arguments to File and compares their lastModified times, returning -1 when the first
 * is later and 1 when earlier, so sorting gives descending timestamps.
 */
package com.tortetia.litegames;

import java.io.File;
import java.util.Comparator;

// Orders files newest first
class FileModifiedComparator implements Comparator {
    FileModifiedComparator(TileDataGenerator generator) {
    }

    @Override
    public int compare(Object first, Object second) {
        File firstFile = (File) first;
        File secondFile = (File) second;
        long l = firstFile.lastModified() - secondFile.lastModified();
        if (l > 0L) {
            return -1;
        }
        return l == 0L ? 0 : 1;
    }
}
