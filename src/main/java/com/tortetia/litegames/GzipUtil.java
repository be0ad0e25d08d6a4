/*
 * Gzip-compresses a byte array in memory and returns the compressed bytes.
 */
package com.tortetia.litegames;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public abstract class GzipUtil {
    /**
     * A null input gives an empty array, not a gzip stream. An empty array gives a complete gzip
     * stream with header and trailer.
     */
    public static byte[] gzipCompress(byte[] data) {
        if (data == null) {
            return new byte[0];
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = null;
        try {
            // GZIPOutputStream rejects a buffer size of zero
            dataOutputStream = new DataOutputStream(new GZIPOutputStream(byteArrayOutputStream, Math.max(data.length, 1)));
            dataOutputStream.write(data, 0, data.length);
            dataOutputStream.flush();
        } catch (IOException e) {
            Logger4.error("GZIPUtil", "gzip error!", e);
        } finally {
            if (dataOutputStream != null) {
                try {
                    dataOutputStream.close();
                } catch (IOException e) {
                    Logger4.error("GZIPUtil", "", e);
                }
            }
        }
        // Read only after close, because closing the GZIPOutputStream writes the trailer that
        // flush does not. After an IOException, whatever bytes were written are still returned.
        return byteArrayOutputStream.toByteArray();
    }
}
