/*
 * Writes text logs to files and manages their paths and size. appendFile adds UTF-8 text to the
 * end of a file. getFile and getFilePath create missing directories before a path is used, and
 * getFile also creates an empty file. shrink trims a file that has passed a threshold down to its
 * newest bytes by way of a temporary copy. I/O errors are caught inside each method and surface
 * only as a false or null result, or not at all in shrink.
 */
package com.huawei.hms.petalspeed.speedtest.common.log.utils;

import android.text.TextUtils;

import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * for log file
 */
public class LogFileUtils {
    public static final String TAG = "FileUtils";

    /**
     * append log
     *
     * @param log      The content that needs to be written to the log file
     * @param filePath The file path that the log needs to be written to
     */
    public static boolean appendFile(String log, String filePath) {
        // A null or empty log and a null or empty path both return false before any file is
        // opened.
        if (TextUtils.isEmpty(log)) {
            return false;
        }

        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        boolean result = false;
        BufferedWriter writer = null;
        try {
            // The true flag opens the stream in append mode, so earlier content stays and a
            // missing file is created.
            writer = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(filePath, true), StandardCharsets.UTF_8));
            writer.write(log);
            writer.flush();
            // Set only after write and flush both succeed; any failure leaves it false and the
            // exception is swallowed.
            result = true;
        } catch (IOException e) {
            String message = e.getLocalizedMessage();
        } finally {
            // Closing in finally releases the file handle on both the success path and the failure
            // path.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    String message = e.getMessage();
                }
            }
        }
        return result;
    }

    public static String getAppZipLog() {
        return ContextHolder.getContext().getFilesDir() + "/found";
    }

    public static String getAppLog() {
        return ContextHolder.getContext().getFilesDir() + "/found/log";
    }


    public static File getFile(String path) {
        File file = null;
        try {
            file = new File(path);
            File dir = file.getParentFile();
            // A path with no parent, such as a bare file name, yields null.
            if (dir == null) {
                return null;
            }

            if (!dir.exists()) {
                // mkdir makes only the last level when its parent exists; otherwise mkdirs builds
                // the whole chain.
                if (dir.getParentFile().exists()) {
                    dir.mkdir();
                } else {
                    dir.mkdirs();
                }
            }

            if (!file.exists()) {
                // Returns null if the file cannot be created; an existing file is returned as it
                // is, without truncation.
                if (!file.createNewFile()) {
                    return null;
                }
            }
        } catch (IOException e) {
            return null;
        }
        return file;
    }

    public static String getFilePath(String logDir, String fileName) {
        File dir = new File(logDir);
        if (!dir.exists()) {
            if (dir.getParentFile().exists()) {
                dir.mkdir();
            } else {
                dir.mkdirs();
            }
        }
        // Only the directory is created here; the file itself is not.
        return logDir + File.separator + fileName;
    }

    /**
     * Keeps only the last retain bytes of the file once it has reached waterMark bytes.
     */
    public static synchronized void shrink(String filePath, int waterMark, int retain) {
        File logfile = new File(filePath);
        // Example: with waterMark 1000, a 1200-byte file is trimmed and a 999-byte file is left
        // alone.
        if (logfile.length() < waterMark) {
            return;
        }
        // Files whose size exceeds the int range are deleted outright instead of trimmed.
        if (logfile.length() > Integer.MAX_VALUE) {
            logfile.delete();
            return;
        }
        File tmpFile = new File(filePath + "_tmp");
        FileInputStream fis = null;
        FileOutputStream fos = null;
        boolean copied = false;
        try {
            fis = new FileInputStream(logfile);
            fos = new FileOutputStream(tmpFile);
            // Starting at length minus retain copies the last retain bytes: for a 1200-byte file
            // and retain 400, bytes 800 to 1199 go to filePath_tmp.
            fis.getChannel().position(logfile.length() - retain);
            copied = fos.getChannel().transferFrom(fis.getChannel(), 0, retain) == retain;
        } catch (IOException e) {
            String message = "appendFile: " + e.getLocalizedMessage();
        } finally {
            // Each stream is closed separately, and the output stream is closed even when closing
            // the input stream throws.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    String message = "error : " + e.getMessage();
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            String message = "error : " + e.getMessage();
                        }
                    }
                }
            } else {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        String message = "error : " + e.getMessage();
                    }
                }
            }
        }
        // An incomplete copy is discarded and the original is kept.
        if (!copied) {
            tmpFile.delete();
            return;
        }
        if (tmpFile.exists()) {
            // The original is deleted first so the copy can be renamed into its place; if that
            // delete fails, no rename is attempted.
            if (logfile.delete()) {
                tmpFile.renameTo(logfile);
            }
        }
    }
}
