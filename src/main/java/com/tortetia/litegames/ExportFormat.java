/*
 * Export formats, each carrying a file extension that serves as its string form and inside its
 * temp file name.
 */
package com.tortetia.litegames;

public enum ExportFormat {
    JSON(".json"),
    ZIP(".zip");

    public final String extension;

    private ExportFormat(String extension) {
        this.extension = extension;
    }

    /**
     * For ZIP this yields ".temp.zip".
     */
    public String getTempName() {
        return ".temp" + this.extension;
    }

    @Override
    public String toString() {
        return this.extension;
    }
}
