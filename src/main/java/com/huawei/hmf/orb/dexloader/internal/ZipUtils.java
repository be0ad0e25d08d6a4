/*
 * Extracts the files under a path prefix of a zip archive into one flat destination folder, and
 * deletes that folder again when nothing was extracted. extractZipEntries reads the archive once
 * as a stream and copies each matching non-directory entry under its last name segment. It uses
 * closeQuietly to release streams and deleteRecursively for cleanup.
 */
package com.huawei.hmf.orb.dexloader.internal;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class ZipUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Deletes children depth-first and stops at the first failure, returning false and leaving the
     * rest, including the folder itself.
     */
    private static boolean deleteRecursively(File f) {
        if (f.isDirectory()) {
            String[] files = f.list();
            if (files != null) {
                for (String file : files) {
                    if (!deleteRecursively(new File(f, file))) {
                        return false;
                    }
                }
            }
        }
        return f.delete();
    }

    public static boolean extractZipEntries(String zipPath, String filterPath, String destinationPath) {
        FileInputStream fileInputStream = null;
        boolean extracted = false;
        File destFolder = new File(destinationPath);
        ZipInputStream zipInputStream = null;
        try {
            fileInputStream = new FileInputStream(zipPath);
            zipInputStream = new ZipInputStream(new BufferedInputStream(fileInputStream));
            byte[] buf = new byte[1024];
            boolean copied = false;
            while (true) {
                ZipEntry zipEntry = zipInputStream.getNextEntry();
                if (zipEntry == null) {
                    break;
                }
                String entryName = zipEntry.getName();
                if (entryName.startsWith(filterPath)) {
                    if (zipEntry.isDirectory()) {
                        continue;
                    }
                    if (!destFolder.exists()) {
                        destFolder.mkdirs();
                    }
                    // Only the part after the last separator is kept, so for example lib/a/b.so is
                    // written to destinationPath + b.so. Entries with equal names overwrite
                    // earlier ones.
                    String destFileName = entryName.substring(entryName.lastIndexOf(File.separator) + 1);
                    FileOutputStream fileOutputStream = new FileOutputStream(destinationPath + destFileName);
                    try {
                        while (true) {
                            // ZipInputStream.read returns only the current entry's bytes, and -1
                            // at that entry's end.
                            int byteCount = zipInputStream.read(buf);
                            if (byteCount == -1) {
                                break;
                            }
                            fileOutputStream.write(buf, 0, byteCount);
                        }
                    } catch (IOException e) {
                        // A failed copy stops extraction; entries copied so far still count.
                        break;
                    } finally {
                        closeQuietly(fileOutputStream);
                    }
                    copied = true;
                }
                zipInputStream.closeEntry();
            }
            zipInputStream.close();
            // extracted stays false when no entry matched or opening or reading the archive threw,
            // even if files were already written.
            extracted = copied;
        } catch (IOException e) {
        } finally {
            closeQuietly(fileInputStream);
            closeQuietly(zipInputStream);
        }
        // A failed or empty extraction removes the whole destination folder, including files that
        // were there before the call.
        if (!extracted && destFolder.exists()) {
            deleteRecursively(destFolder);
        }
        return extracted;
    }
}
