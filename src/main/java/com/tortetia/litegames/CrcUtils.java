/*
 * Computes the CRC32 of a file by streaming it in 16 KB chunks. Each chunk's byte count goes to an
 * optional progress listener, which can stop the work early by requesting cancellation.
 */
package com.tortetia.litegames;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

import net.lingala.zip4j.exception.ZipException;

public class CrcUtils {
    public static long calculateCrc(File file, ZipProgressListener zipProgressListener) throws IOException {
        // Rejects a null, missing or unreadable file before any stream is opened; ZipException is
        // thrown through the IOException signature.
        if (file == null || !file.exists() || !file.canRead()) {
            throw new ZipException("input file is null or does not exist or cannot read. Cannot calculate CRC for the file");
        }
        InputStream fileInputStream = new FileInputStream(file);
        try {
            byte[] buff = new byte[16384];
            CRC32 crc = new CRC32();
            int readLen;
            while ((readLen = fileInputStream.read(buff)) != -1) {
                crc.update(buff, 0, readLen);
                if (zipProgressListener != null) {
                    zipProgressListener.updateWorkCompleted(readLen);
                    // Cancellation is checked only after a chunk has been counted. The listener is
                    // then set to CANCELLED and READY, and 0 is returned, the same value an empty
                    // file yields.
                    if (zipProgressListener.isCancelRequested()) {
                        zipProgressListener.setProgressState(ZipProgressListener.ProgressState.CANCELLED);
                        zipProgressListener.setTaskState(ZipProgressListener.TaskState.READY);
                        return 0L;
                    }
                }
            }
            long crcValue = crc.getValue();
            return crcValue;
        } finally {
            // Runs on every exit, including the cancelled return and read errors, so the stream is
            // always closed.
            fileInputStream.close();
        }
    }
}
