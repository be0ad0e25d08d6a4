/*
 * Copies all bytes from a readable channel into a file channel, then calls force(false) to push
 * the file's content to storage. Both channels are closed even when the copy fails. On API level
 * 23 and below it loops over 4096-byte stream reads; on later levels it uses one transferFrom at
 * file position 0.
 */
package com.tortetia.litegames;

import android.annotation.SuppressLint;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class ChannelCopyUtils {

    @SuppressLint("LambdaLast")
    public static void copyChannel(@NonNull ReadableByteChannel input, @NonNull FileChannel output)
            throws IOException {
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {

                InputStream inputStream = Channels.newInputStream(input);
                OutputStream outputStream = Channels.newOutputStream(output);
                byte[] buffer = new byte[4096];
                int read;
                while ((read = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, read);
                }
            } else {
                output.transferFrom(input, 0, Long.MAX_VALUE);
            }
            output.force(false);
        } finally {
            // Input is closed first; if that close throws, output.close is not reached.
            input.close();
            output.close();
        }
    }
}
