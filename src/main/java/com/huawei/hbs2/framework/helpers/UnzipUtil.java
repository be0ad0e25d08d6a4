/*
 * Extracts one named entry from a zip archive held in a byte array and returns its contents
 * decoded as UTF-8. Entries are scanned in order and directories are skipped; data of each entry
 * whose name equals scanFile is copied in 512-byte reads into one memory buffer capped at
 * MAX_FILE_SIZE. A null input, a null or unmatched scanFile, or an empty entry gives an empty
 * string. An I/O error is logged, and whatever was read before it is still decoded and returned.
 */
package com.huawei.hbs2.framework.helpers;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipUtil {
    private static final int MAX_FILE_SIZE = 200 * 1024 * 1024;
    private static final int BUFFER = 512;

    public static String unzipFileInMemory(byte[] compressData, String scanFile) {
        String content = "";
        if (compressData == null) {
            LogUtil.warn("unzip source is null");
            return content;
        }
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(compressData);
        ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(byteArrayInputStream));
        ByteArrayOutputStream byteArrayOutputStream =
                new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER];

        try {
            // Declared outside the entry loop, so if several entries share the wanted name their
            // data is appended and the cap applies to the combined size.
            int totalSize = 0;
            ZipEntry zipEntry;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                if (!zipEntry.isDirectory()) {
                    String name = zipEntry.getName();
                    if (name.equals(scanFile)) {
                        // stop reading once the extracted size would exceed MAX_FILE_SIZE
                        while (totalSize + BUFFER <= MAX_FILE_SIZE) {
                            int count;
                            try {
                                count = zipInputStream.read(buffer, 0, BUFFER);
                                if (count != -1) {
                                    totalSize += count;
                                    byteArrayOutputStream.write(buffer, 0, count);
                                } else {
                                    break;
                                }
                            } finally {
                                // Closing a ByteArrayOutputStream has no effect, so later writes
                                // and the final toString still work.
                                byteArrayOutputStream.close();
                            }
                        }
                    }
                }
                // Moves past any unread remainder, including data left by the size cap, so
                // getNextEntry starts at the next entry header.
                zipInputStream.closeEntry();
            }
        } catch (IOException e) {
            LogUtil.error("unzip io exception.");
        }

        try {
            byteArrayInputStream.close();
        } catch (IOException e) {
            LogUtil.error("unzip close byteArrayInputStream io exception.");
        }
        try {
            zipInputStream.close();
        } catch (IOException e) {
            LogUtil.error("unzip close ZipInputStream io exception.");
        }
        try {
            // The buffer holds only matched entry data, and a cut at the cap can split a
            // multi-byte character, which decoding replaces rather than rejects.
            content = byteArrayOutputStream.toString("UTF-8");
        } catch (UnsupportedEncodingException e) {

            LogUtil.error("fail to encode byteStream to string: " + e.getMessage());

        }
        return content;
    }


}
