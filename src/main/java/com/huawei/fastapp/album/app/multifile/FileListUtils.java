/*
 * Lists the entries of one directory with folders first and then by name, ignoring case. It can
 * also drop hidden entries. A missing or unreadable directory gives an empty list rather than
 * null.
 */
package com.huawei.fastapp.album.app.multifile;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class FileListUtils {
    private static class FileNameComparator implements Comparator<File>, Serializable {
        private static final long serialVersionUID = 2068137440158313127L;

        @Override
        public int compare(File o1, File o2) {
            // The same reference compares equal. Otherwise a directory sorts before a file, and
            // two entries of the same kind fall through to name order. For example, folder "b"
            // sorts before file "A".
            if (o1 == o2) {
                return 0;
            } else if (o1.isDirectory() && o2.isFile()) {
                return -1;
            } else if (o1.isFile() && o2.isDirectory()) {
                return 1;
            }
            return o1.getName().compareToIgnoreCase(o2.getName());
        }
    }

    /**
     * List all the contents of the directory
     *
     * @param path
     * @return list
     */
    public static List<File> listFiles2(String path) {
        List<File> fileList = new ArrayList<>();
        File folder = new File(path);
        File[] files = folder.listFiles();
        // listFiles returns null when the path is not a readable directory, so the list stays
        // empty and sorting it does nothing.
        if (files != null) {
            fileList.addAll(Arrays.asList(files));
        }
        Collections.sort(fileList, new FileNameComparator());
        return fileList;
    }

    /**
     * List all the visible contents of the directory
     *
     * @param path
     * @return list
     */
    public static List<File> listVisibleFiles(String path) {
        List<File> files = listFiles2(path);
        Iterator<File> it = files.iterator();
        while (it.hasNext()) {
            File file = it.next();
            // Removing through the iterator filters the list in place without a
            // ConcurrentModificationException. Null entries are kept.
            if (file != null && file.isHidden()) {
                it.remove();
            }
        }
        return files;
    }
}
