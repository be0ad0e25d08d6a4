package com.huawei.appgallery.downloadengine.impl.apkparser.utils;

import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream, file name and descriptor helpers of the APK parser.
 */
public final class CommonUtils {
    private static final int BUFFER_SIZE = 8192;

    private CommonUtils() {
    }

    /**
     * Copies the rest of in to out and closes out; in stays open for its owner.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } finally {
            out.close();
        }
    }

    /**
     * The text after the last dot of the name, or null when there is none.
     */
    public static String getExtension(String fileName) {
        if (fileName == null) {
            return null;
        }
        int dot = fileName.lastIndexOf('.');
        if (dot < 0 || dot == fileName.length() - 1) {
            return null;
        }
        return fileName.substring(dot + 1);
    }

    /**
     * The open descriptor as a path this process can read.
     */
    public static File parcelFdToFile(ParcelFileDescriptor fd) {
        return new File("/proc/self/fd/" + fd.getFd());
    }
}
