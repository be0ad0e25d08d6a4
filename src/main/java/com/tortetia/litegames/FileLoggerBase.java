package com.tortetia.litegames;

import android.util.Log;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.log.LogLevel;

/**
 * Base class for file logging with rotation support
 */
public abstract class FileLoggerBase {

    /**
     * Static lock, so rotation and writes are serialized across all logger instances.
     */
    private static final Object lock = new Object();
    /**
     * Shared by all instances. A rotation note written before any earlier write leaves out thread
     * info.
     */
    private static int writeCount = 0;
    private final Map<String, LogLevel> tagLevels = new HashMap<String, LogLevel>();
    /**
     * Rotation prunes old archives so about this many zip files stay in the log directory.
     */
    private int maxBackupFiles = 15;
    private static LogLevel globalLevel = LogLevel.INFO;
    private long maxFileSize;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.ENGLISH);
    private boolean enabled = false;

    private String filePath;
    private static String lineSeparator = System.getProperty("line.separator");

    /**
     * Gets the max size of a single file.
     *
     * @return max file size
     */
    public long getMaxFileSize() {
        return this.maxFileSize;
    }

    public FileLoggerBase(String filePath, long maxFileSize) {
        this.filePath = filePath;
        this.maxFileSize = maxFileSize;
    }

    /**
     * Check if the level is allowed on the specified tag.
     *
     * @param tag   tag
     * @param level LogLevel
     * @return true, if should
     */
    public abstract boolean isLevelAllowed(String tag, LogLevel level);

    /**
     * Gets the level by the specified tag.
     *
     * @param tag tag.
     * @return the level
     */
    public synchronized LogLevel getLevel(String tag) {
        LogLevel level = this.tagLevels.get(tag);
        if (level == null) {
            level = getGlobalLevel();
        }
        return level;
    }

    /**
     * Sets the global level.
     *
     * @param level the new global level
     */
    public void setLevel(LogLevel level) {
        // Overrides every per-tag level as well as the global one. The tag map keeps its keys.
        synchronized (this) {
            setGlobalLevel(level);
            for (Map.Entry<String, LogLevel> lv : tagLevels.entrySet()) {
                lv.setValue(level);
            }
        }
        LogRecord.create().append("all = ").append(level).print();
    }

    /**
     * Format the log content, then println.
     *
     * @param builder the log builder
     */
    public abstract void println(LogRecord builder);

    protected void writeIfLoggable(String tag, LogLevel level, String content) {
        if (isLoggable(tag, level)) {
            rotateAndWrite(content);
        }
    }

    /**
     * Sets the enable state.
     *
     * @param enabled true if enable this logging
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Check the logging level.
     *
     * @return true, if loggable
     */

    public boolean isLoggable(String tag, LogLevel level) {
        // Tags with no level of their own fall back to the global level. A message passes when its
        // value is at least the threshold.
        return (level.value() >= getLevel(tag).value());
    }

    /**
     * Gets the max files to retain.
     *
     * @return max files to save
     */
    public int getMaxBackupFiles() {
        return this.maxBackupFiles;
    }

    /**
     * Sets the file path.
     *
     * @param filePath file path to save the log file
     */
    public synchronized void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Save newly written to file.
     */
    protected void rotateAndWrite(String content) {
        // When the file plus new content would pass maxFileSize, any leftover .bak is archived
        // first. The live file is then renamed, zipped, and writing continues in a fresh file at
        // filePath. A maxFileSize of zero or less turns rotation off.
        synchronized (lock) {
            if (filePath == null) {
                return;
            }
            String zipFileName = null;
            boolean hasZip = false;
            boolean zipSuccess = false;
            long maxSize = getMaxFileSize();
            File file = new File(filePath);
            if (!file.exists()) {
                file.setReadable(true);
                file.setWritable(true);
                file.setExecutable(false, false);
            }
            if (maxSize > 0) {
                File parent = file.getParentFile();
                boolean exists = parent == null || parent.exists() || parent.mkdirs();
                if (!exists) {
                    return;
                }
                if (file.length() + content.length() > maxSize) {
                    final String bakFileName = filePath + ".bak";
                    File bakFile = new File(bakFileName);
                    if (bakFile.exists()) {
                        // The .bak archive is stamped 3 seconds earlier so its name differs from
                        // the live file's archive made in the same second. For example, a rotation
                        // at 12:00:03 stamps the .bak archive 12:00:00.
                        final long modifyTime = System.currentTimeMillis() - 3000;
                        String zipName = filePath + "." + dateFormat.format(modifyTime);
                        zipAndRotate(bakFile, zipName);
                    }
                    zipFileName = filePath + "." + dateFormat.format(System.currentTimeMillis());
                    zipSuccess = zipAndRotate(file, zipFileName);
                    hasZip = true;

                }
            }
            // With no rotation, hasZip is false and the null-based zip name is never written.
            writeToFile(file, content, hasZip, zipSuccess, zipFileName + ".zip");
            writeCount++;
        }
    }

    /**
     * Appends content as UTF-8, with a one-line zip note first when rotation was tried. I/O errors
     * drop the entry instead of propagating.
     */
    private void writeToFile(File file, String content, boolean hasZip, boolean zipOk, String zipFileName) {
        FileOutputStream output = null;
        OutputStreamWriter writer = null;
        synchronized (lock) {
            try {
                output = new FileOutputStream(file, true);
                writer = new OutputStreamWriter(output, "UTF-8");
                if (hasZip) {
                    String zipStatus = zipOk ? "success" : "failure";
                    ChainedStringBuilder builder = ChainedStringBuilder.newInstance();
                    builder.append("zip to ").append(zipFileName).append(" ").append(zipStatus);
                    if (writeCount > 0) {
                        builder.appendNewline().append(LogRecord.getThreadInfo(false));
                    }
                    String logStr = LogRecord.create().append(builder).toString();
                    writer.write(logStr);
                    writer.write(lineSeparator);
                }

                writer.write(content);
                writer.write(lineSeparator);
                writer.flush();
            } catch (FileNotFoundException e) {
                // Swallow, if it occurs, prefer to lose the log
            } catch (IOException e) {
                // Swallow, if it occurs, prefer to lose the log
            } finally {
                FileZipUtil.closeQuietly(writer);
                FileZipUtil.closeQuietly(output);
            }
        }
    }

    /**
     * Deletes the oldest .zip once the limit is reached, then renames the source to zipFileName,
     * zips it to zipFileName + ".zip" and deletes the unzipped copy. Returns only whether the
     * rename worked.
     */
    private boolean zipAndRotate(File bakFile, String zipFileName) {
        File rootDir = bakFile.getParentFile();
        File[] zipFiles = rootDir.listFiles();
        // All directory entries count toward this trigger; the zip-only count is checked again
        // below.
        if (zipFiles != null && zipFiles.length >= getMaxBackupFiles() + 1) {
            List<Long> lastModified = new ArrayList<Long>();
            // Keyed by modification time, so zips with equal timestamps collapse into one entry.
            HashMap<Long, File> files = new HashMap<Long, File>();
            for (File zipFile : zipFiles) {
                if (zipFile != null && zipFile.exists() && zipFile.getName().endsWith("zip")) {
                    long cmp = zipFile.lastModified();
                    lastModified.add(cmp);
                    files.put(cmp, zipFile);
                }
            }
            if (lastModified.size() >= getMaxBackupFiles()) {
                Collections.sort(lastModified);
                File deleteFile = files.get(lastModified.get(0));
                boolean deleteResult = deleteFile.delete();
                if (!deleteResult) {
                    Log.d("LoggerBase", "zip delete failed!:" + deleteFile.getName());
                }
            }
        }
        File logFile = new File(zipFileName);
        boolean moved = bakFile.renameTo(logFile);
        String zipTo = zipFileName + ".zip";
        FileZipUtil.zipFile(zipFileName, zipTo);
        FileZipUtil.deleteRecursively(logFile);
        return moved;
    }

    /**
     * Sets the global level.
     *
     * @param level the new global level
     */
    private static void setGlobalLevel(LogLevel level) {
        globalLevel = level;
    }

    /**
     * Gets the global level.
     *
     * @return the global level
     */
    private static LogLevel getGlobalLevel() {
        return globalLevel;
    }

    /**
     * Check the logger enable state
     *
     * @return true if enable this logging
     */
    public boolean isEnabled() {
        return enabled;
    }
}
