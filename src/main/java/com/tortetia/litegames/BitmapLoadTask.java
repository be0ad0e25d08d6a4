/*
 * The work is split across threads by AsyncTask. doInBackground runs on a worker thread and
 * returns a BitmapResult that holds either a bitmap with its orientation or an exception.
 * onPostExecute then runs on the main thread and sends that result to exactly one of the
 * callback's two methods. inputUri is state shared by both steps: copyToOutput points it at the
 * copy, so the decode, the EXIF read and the reported input path all use the copied file.
 */
package com.tortetia.litegames;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.common.media.crop.util.BitmapLoadUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Loads an image for cropping. A content uri is first copied to the target uri's file; the image
 * is then decoded no larger than {@link BitmapSizeUtils#getMaxBitmapSize()} and handed to the
 * callback with its EXIF orientation, the input path and the target path.
 */
public class BitmapLoadTask extends AsyncTask<Void, Void, BitmapResult> {
    private static final String TAG = "BitmapLoadTask";

    private final Context context;

    /**
     * Not final, because copyToOutput replaces it with outputUri after a successful copy.
     */
    private Uri inputUri;

    private final Uri outputUri;

    private final BitmapLoadCallback callback;

    public BitmapLoadTask(@NonNull Context context, @NonNull Uri inputUri, @Nullable Uri outputUri,
        @NonNull BitmapLoadCallback callback) {
        // Keeps the application context rather than the caller's, since only its content resolver
        // is needed while the task runs.
        this.context = context.getApplicationContext();
        this.inputUri = inputUri;
        this.outputUri = outputUri;
        this.callback = callback;
    }

    @Override
    protected BitmapResult doInBackground(Void... params) {
        // A null input becomes an error result instead of a thrown exception, so onPostExecute
        // reports it through onLoadError.
        if (inputUri == null) {
            return new BitmapResult(new NullPointerException("input uri is null"));
        }
        try {
            // A content uri has no file path that decodeFile can open, so it is copied to the
            // output file first; a file uri is decoded where it is, and any other scheme fails.
            if (ContentResolver.SCHEME_CONTENT.equals(inputUri.getScheme())) {
                copyToOutput();
            } else if (!ContentResolver.SCHEME_FILE.equals(inputUri.getScheme())) {
                return new BitmapResult(new IllegalArgumentException("invalid uri scheme: " + inputUri.getScheme()));
            }
        } catch (IOException | NullPointerException e) {
            return new BitmapResult(e);
        }

        String path = inputUri.getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the width and height and allocates no pixels; a file that
        // can't be read as an image leaves them non-positive, which the next check turns into an
        // error.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return new BitmapResult(new IllegalArgumentException("bounds are not valid: " + path));
        }
        // The sample size shrinks each side by that factor; for example, 4 decodes a 4000x3000
        // image as 1000x750.
        options.inSampleSize = BitmapLoadUtils.calculateInSampleSize(options);
        options.inJustDecodeBounds = false;

        Bitmap bitmap = null;
        // The loop ends either with a bitmap or with an error return when decodeFile gives null;
        // each OutOfMemoryError doubles the sample size, for example 2, then 4, then 8.
        while (bitmap == null) {
            try {
                bitmap = BitmapFactory.decodeFile(path, options);
                if (bitmap == null) {
                    return new BitmapResult(new IllegalArgumentException("cannot decode image: " + path));
                }
            } catch (OutOfMemoryError error) {
                // Halve the size again until the bitmap fits in memory.
                MediaType2.MEDIA.w(TAG, "decode out of memory, sample size " + options.inSampleSize);
                options.inSampleSize *= 2;
            }
        }
        // The orientation is read from the file that was decoded, which is the copy when the input
        // was a content uri.
        ImageOrientation orientation = new ImageOrientation(BitmapLoadUtils.getExifOrientation(path));
        return new BitmapResult(bitmap, orientation);
    }

    private void copyToOutput() throws IOException {
        // This exception is caught in doInBackground and returned as an error result.
        if (outputUri == null) {
            throw new NullPointerException("output uri is null");
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(inputUri);
            // openInputStream can give null when the provider has no stream to return.
            if (in == null) {
                throw new FileNotFoundException("cannot open input: " + inputUri);
            }
            out = new FileOutputStream(new File(outputUri.getPath()));
            byte[] buffer = new byte[4096];
            int len;
            // Copies in 4096-byte chunks until read reports the end of the stream.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } finally {
            // Runs whether or not the copy failed, so neither stream is left open.
            BitmapLoadUtils.closeQuietly(out);
            BitmapLoadUtils.closeQuietly(in);
        }
        // The copy is decoded from now on.
        inputUri = outputUri;
    }

    @Override
    protected void onPostExecute(@NonNull BitmapResult result) {
        // When an exception is set, only the error callback runs and no paths are reported.
        if (result.exception != null) {
            callback.onLoadError(result.exception);
            return;
        }
        // After a copy this is the output path; for a file input with no output uri, outputPath is
        // null.
        String inputPath = inputUri.getPath();
        String outputPath = outputUri == null ? null : outputUri.getPath();
        callback.onBitmapLoaded(result.bitmap, result.resultInfo, inputPath, outputPath);
    }
}
