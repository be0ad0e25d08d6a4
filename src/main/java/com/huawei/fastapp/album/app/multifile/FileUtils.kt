/*
 * Lists a directory's entries for a file browser, sorted with directories before files and then by
 * case-insensitive name, and can drop hidden entries.
 */
package com.huawei.fastapp.album.app.multifile

import java.io.File
import java.io.Serializable
import java.util.Collections

object FileUtils {
    /**
     * Filters the sorted list in place through its iterator, so order is kept and only hidden
     * entries are removed.
     */
    fun listVisibleFiles(path: String?): List<File?> {
        val files = listFiles(path)
        val it = files.iterator()
        while (it.hasNext()) {
            val file = it.next()
            if (file != null && file.isHidden) {
                it.remove()
            }
        }
        return files
    }

    /**
     * list all files
     *
     * @param source files path
     * @return list of files
     */
    fun listFiles(source: String?): MutableList<File?> {
        val result: MutableList<File?> = ArrayList()
        val files = File(source).listFiles()
        // listFiles returns null when the path is not a readable directory, which yields an empty
        // list here.
        if (files != null) {
            result.addAll(files)
        }
        Collections.sort(result, FileCOmparator())
        return result
    }

    fun isExistingFile(file: File?): Boolean {
        return file != null && file.exists() && file.isFile
    }

    private class FileCOmparator : Comparator<File>, Serializable {
        companion object {
            private const val serialVersionUID = 2068137440158313127L
        }

        override
        fun compare(f1: File, f2: File): Int {
            if (f1 === f2) {
                return 0
            }
            // For example, a directory named zeta sorts before a file named Alpha, while files
            // Beta and alpha order as alpha, then Beta.
            if (f1.isDirectory && f2.isFile) {
                return -1
            }
            return if (f1.isFile && f2.isDirectory) {
                1
            } else f1.name.compareTo(f2.name, ignoreCase = true)
        }
    }
}
