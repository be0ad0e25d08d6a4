/*
 * Holder for log file settings: target directory and file name, a writer, and enabled and active
 * flags. It only stores the writer and never opens, flushes or closes it.
 */
package com.tortetia.litegames;

import java.io.BufferedWriter;

public class LogFileConfig {
    private String directory;
    private String fileName;
    private BufferedWriter writer;
    private boolean enabled;
    /**
     * Starts true, while enabled starts false.
     */
    private boolean active = true;

    public LogFileConfig() {
    }

    public String getDirectory() {
        return this.directory;
    }

    public String getFileName() {
        return this.fileName;
    }

    public BufferedWriter getWriter() {
        return this.writer;
    }

    public boolean isActive() {
        return this.active;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setWriter(BufferedWriter writer) {
        this.writer = writer;
    }
}
