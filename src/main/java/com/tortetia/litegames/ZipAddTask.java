/*
 * Adds a file, or a folder's contents, to a zip archive as a progress-tracked operation. The
 * work-size pass and the add pass both build their file list through collectFiles, which also adds
 * the given file itself when the root folder is included. addFilesToZip then sets the root folder
 * path on the shared params before handing the list to addFiles.
 */
package com.tortetia.litegames;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.lingala.zip4j.exception.ZipException;

public class ZipAddTask extends ZipOperation<ZipAddTask.ZipTaskParams> {

    /**
     * Per-call arguments: the file or folder to add and the zip settings, plus the monitor handed
     * to the base class.
     */
    public static class ZipTaskParams extends ZipTaskBase {
        private final File file;
        private final ZipParams params;

        public ZipTaskParams(File file2, ZipParams zipParams, ProgressMonitor progressMonitor) {
            super(progressMonitor);
            this.file = file2;
            this.params = zipParams;
        }
    }

    public ZipAddTask(ZipArchive zipArchive, char[] password, HeaderWriter headerWriter, AsyncZipTask.TaskParams taskParams) {
        super(zipArchive, password, headerWriter, taskParams);
    }

    @Override
    protected long calculateWorkSize(ZipTaskParams zipTaskParams) throws ZipException {
        List<File> files = collectFiles(zipTaskParams);
        // The given file joins the work total only when the root folder is included.
        if (zipTaskParams.params.isIncludeRootFolder() && !files.contains(zipTaskParams.file)) {
            files.add(zipTaskParams.file);
        }
        return calculateTotalWork(files, zipTaskParams.params);
    }

    @Override
    protected void addFilesToZip(ZipTaskParams zipTaskParams, TaskProgress taskProgress) throws IOException {
        List<File> files = collectFiles(zipTaskParams);
        // Runs before addFiles, which receives the same params object, so the root path is already
        // set when files are added.
        resolveOutputDir(zipTaskParams);
        addFiles(files, taskProgress, zipTaskParams.params, zipTaskParams.progressMonitor);
    }

    /**
     * With the root folder included and a parent present, the root path becomes the canonical
     * parent, so /x/photos gives /x; otherwise, or for a filesystem root, it is the file's own
     * canonical path.
     */
    private void resolveOutputDir(ZipTaskParams zipTaskParams) throws IOException {
        File file = zipTaskParams.file;
        if (zipTaskParams.params.isIncludeRootFolder() && file.getCanonicalFile().getParentFile() != null) {
            file = file.getCanonicalFile().getParentFile();
        }
        zipTaskParams.params.setRootFolderPath(file.getCanonicalPath());
    }

    /**
     * Lists the folder's files using the same params, then appends the given file itself when the
     * root folder is included.
     */
    private List<File> collectFiles(ZipTaskParams zipTaskParams) throws ZipException {
        List<File> files = ZipFileUtils.collectFilesInDirectory(zipTaskParams.file, zipTaskParams.params);
        if (zipTaskParams.params.isIncludeRootFolder()) {
            files.add(zipTaskParams.file);
        }
        return files;
    }
}
