/*
 * Identifies JPEG or PNG files by their leading bytes rather than by their names. readFileHeader
 * reads up to four bytes and hex-encodes them. getImageType matches that hex string by prefix
 * against the known signatures and returns null for unreadable files or unknown headers.
 */
package com.huawei.appgallery.agwebview.choosefile;

import com.tortetia.litegames.AgWebViewSingleton;
import com.tortetia.litegames.HexUtils;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

public class ImageFileType {
    // Hex file signatures mapped to the image extension they identify.
    private static final HashMap<String, String> MAGIC_HEADERS = new HashMap<>();

    static {
        MAGIC_HEADERS.put("FFD8FF", "jpg");
        MAGIC_HEADERS.put("89504E47", "png");
    }

    private static String readFileHeader(String filePath) {
        FileInputStream fis = null;
        String hex = null;
        try {
            fis = new FileInputStream(filePath);
            // Four bytes cover the longest key in the map; when a file is shorter, the unread tail
            // of the array stays zero.
            byte[] bytes = new byte[4];
            // A read result of -1 means the stream was empty, which leaves hex null.
            if (-1 != fis.read(bytes, 0, 4)) {
                hex = HexUtils.toHex(bytes);
            }
        } catch (Exception e) {
            AgWebViewSingleton.INSTANCE.w("ImageFileType", "getFileHeader error");
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    AgWebViewSingleton.INSTANCE.w("ImageFileType", "Finally close FileInputStream exception");
                }
            }
        }
        return hex;
    }

    public static String getImageType(String filePath) {
        String fileHeaderInfo = readFileHeader(filePath);
        if (StringUtils.isEmpty(fileHeaderInfo)) {
            return null;
        }
        // Prefix matching lets the three-byte JPEG key match a four-byte header whose first three
        // bytes are FFD8FF, whatever the fourth byte is.
        for (Map.Entry<String, String> entry : MAGIC_HEADERS.entrySet()) {
            if (fileHeaderInfo.startsWith(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }
}
