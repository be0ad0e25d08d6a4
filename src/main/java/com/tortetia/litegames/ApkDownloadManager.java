/*
 * Streams an HTTP response into a cache-folder file on one background thread while hashing it,
 * then hands the listener the file or an error code. download clears the shared cancelled flag and
 * queues run; run copies in 8 KB chunks, reporting progress, and checks the SHA-256 last; cancel
 * only sets the flag, which run reads between chunks.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads one APK at a time into the app's cache folder. The UpdateInfo's source id is the URL
 * and its name, when set, the file's SHA-256 to check. The listener gets the progress, then the
 * file or an error code: 1 network, 2 file, 3 checksum mismatch, 4 cancelled.
 */
public final class ApkDownloadManager {
    private static final String TAG = "ApkDownloadManager";

    public static final int ERROR_NETWORK = 1;

    public static final int ERROR_FILE = 2;

    public static final int ERROR_CHECKSUM = 3;

    public static final int ERROR_CANCELLED = 4;

    /**
     * Used for the connect and for each read, so a silent server fails after 30 seconds; a cancel
     * during a blocked read is seen only when that read ends.
     */
    private static final int TIMEOUT_MS = 30000;

    private static final ApkDownloadManager INSTANCE = new ApkDownloadManager();

    /**
     * Queued downloads run one after another, and every listener call arrives on this worker
     * thread, not on the caller's.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private volatile boolean cancelled;

    private ApkDownloadManager() {
    }

    public static ApkDownloadManager getInstance() {
        return INSTANCE;
    }

    public void download(final UpdateInfo info, final Context context, final DownloadListener2 listener) {
        // Cleared when the job is queued, so a cancel issued before the job starts still stops it
        // at its first chunk, before anything is written.
        cancelled = false;
        final File dir = new File(context.getCacheDir(), "apk");
        executor.execute(() -> run(info, dir, listener));
    }

    private void run(UpdateInfo info, File dir, DownloadListener2 listener) {
        if (!dir.exists() && !dir.mkdirs()) {
            listener.onError(ERROR_FILE);
            return;
        }
        // The name depends only on the URL's hash, so fetching the same URL again overwrites the
        // earlier file.
        File file = new File(dir, "download_" + Math.abs(info.getSourceId().hashCode()) + ".apk");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(info.getSourceId()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                AppLogger2.logError(TAG, "download http code " + connection.getResponseCode());
                listener.onError(ERROR_NETWORK);
                return;
            }
            // Is -1 when the server sends no length; onProgress then receives that -1 as its
            // total.
            int total = connection.getContentLength();
            // Made before the output file opens, so the NoSuchAlgorithmException branch has no
            // file to delete.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int current = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (cancelled) {
                        releaseDownload(file);
                        listener.onError(ERROR_CANCELLED);
                        return;
                    }
                    out.write(buffer, 0, read);
                    digest.update(buffer, 0, read);
                    // Running total: chunks of 8192 and 3000 bytes report 8192, then 11192.
                    current += read;
                    listener.onProgress(current, total);
                }
            }
            // A null or empty name skips verification; otherwise only the expected side is
            // lowercased, since toHex always yields lowercase.
            String expected = info.getName();
            if (!TextUtils.isEmpty(expected) && !expected.toLowerCase(Locale.ROOT).equals(toHex(digest.digest()))) {
                AppLogger2.logError(TAG, "download checksum mismatch");
                releaseDownload(file);
                listener.onError(ERROR_CHECKSUM);
                return;
            }
            listener.onFileReady(file);
        } catch (IOException e) {
            AppLogger2.logError(TAG, "download failed: " + e.getClass().getSimpleName());
            releaseDownload(file);
            // A read that fails after cancel was called is reported as cancelled, not as a network
            // error.
            listener.onError(cancelled ? ERROR_CANCELLED : ERROR_NETWORK);
        } catch (NoSuchAlgorithmException e) {
            listener.onError(ERROR_FILE);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Stops the running download; its listener then gets ERROR_CANCELLED.
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * Deletes a downloaded file that is no longer needed.
     */
    public void releaseDownload(File file) {
        if (file != null && file.exists() && !file.delete()) {
            AppLogger2.logWarning(TAG, "releaseDownload: delete failed");
        }
    }

    /**
     * Two lowercase hex digits per byte; a negative byte prints as its unsigned value, so {0x0a,
     * (byte) 0xff} gives "0aff".
     */
    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format(Locale.ROOT, "%02x", b));
        }
        return sb.toString();
    }
}
