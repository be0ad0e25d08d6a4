/*
 * Static helpers for files and directories on the local file system: they create and remove
 * directory trees, delete, copy and move files or whole folders, read and write byte ranges and
 * text with a charset, and copy a content Uri's stream into a file. Copy work goes from
 * copyGeneralFile, which prepares the target directory and dispatches to the path-based copyFile
 * or to copyDirectory, which calls itself for subfolders and copyFile for files. Copies report
 * STATUS_ERROR, STATUS_OK or STATUS_REPEAT. moveGeneralFile is a copy in move mode followed by
 * deletion of the source. No instance state is kept, so every call is independent.
 */
package com.huawei.fastapp.api.module.file;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.android.hms.agent.common.IOUtils;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;

/**
 * file operate
 */
public class FileStorageHelper {
    private static final String TAG = "FileStorageHelper";

    /**
     * Size of the chunk buffer for both copyFile variants: 1 * 1024 * 1024 = 1,048,576 bytes,
     * allocated anew on each copy call.
     */
    private static final int MAX_LEN = 1 * 1024 * 1024;

    /**
     * Status codes returned by the copy methods; STATUS_ERROR is the starting value that a copy
     * overwrites only on success or repeat.
     */
    public static final int STATUS_EXIST = 1;

    public static final int STATUS_ERROR = 2;

    public static final int STATUS_OK = 3;

    /**
     * Returned when the resolved target path string equals the source path string, so nothing is
     * copied or deleted.
     */
    public static final int STATUS_REPEAT = 4;

    /**
     * make directory to the target file path
     *
     * @param dirPath the file path that is need to create
     * @param isRecursion boolean is make directory
     * @return boolean is make directory success
     */
    public static boolean makeDir(String dirPath, boolean isRecursion) {
        // With recursion the private makeDir creates any missing parents and returns true for an
        // existing directory; without it, File.mkdir fails when the parent is missing or when the
        // directory already exists.
        File tempDir = new File(dirPath);
        if (isRecursion) {
            return makeDir(tempDir);
        } else {
            return tempDir.mkdir();
        }
    }

    /**
     * remove directory
     *
     * @param dirPath file path that user want to delete
     * @param isRecursion boolean remove recursive
     * @return boolean is remove directory success
     */
    public static boolean rmDir(String dirPath, boolean isRecursion) {
        File tempDir = new File(dirPath);
        // A path that is not an existing directory, or a non-empty directory without recursion,
        // yields false and nothing is deleted.
        if (tempDir.isDirectory()) {
            String[] files = tempDir.list();
            if (isRecursion || (!isRecursion && files.length <= 0)) {
                String canonicalPath;
                try {
                    // The canonical path resolves relative parts before the recursive delete; if
                    // it can't be resolved, nothing is removed.
                    canonicalPath = tempDir.getCanonicalPath();
                } catch (IOException e) {
                    FastLogUtils.eF(TAG, "can not delete dir cause IOException");
                    return false;
                }
                return deleteDirectory(canonicalPath);
            }
        }
        return false;
    }

    /**
     * delete general file or directory
     *
     * @param filePath file path that user want to delete
     * @return boolean is delete general file or directory success
     */
    public static boolean deleteGeneralFile(String filePath) {
        File newFile = new File(filePath);
        // A path that does not exist counts as already deleted and returns true.
        if (!newFile.exists()) {
            return true;
        }
        // Directories are emptied depth-first and then removed; a canonical-path failure falls
        // through to the final false, as does a path that is neither a regular file nor a
        // directory.
        if (newFile.isDirectory()) {
            try {
                return deleteDirectory(newFile.getCanonicalPath());
            } catch (IOException e) {
                FastLogUtils.eF(TAG, "[deleteGeneralFile] getCanonicalFile occurs exception.");
            }
        } else if (newFile.isFile()) {
            return deleteFile(newFile);
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }
        return false;
    }

    /**
     * move general file or directory
     *
     * @param sourceFilePath source file path
     * @param targetFilePath target file path
     * @return boolean is move general file or directory success
     */
    public static boolean moveGeneralFile(String sourceFilePath, String targetFilePath) {
        // Copies in move mode, so a rename is tried first. After a successful rename the source
        // path no longer exists, and deleteGeneralFile then returns true for it; after a byte copy
        // the source is deleted here. STATUS_REPEAT skips deletion and still reports success.
        int copyFlag = copyGeneralFile(sourceFilePath, targetFilePath, true);
        if (copyFlag == STATUS_ERROR) {
            FastLogUtils.eF(TAG, "moveGeneralFile failed.");
            return false;
        } else if (copyFlag == STATUS_OK) {
            if (!deleteGeneralFile(sourceFilePath)) {
                FastLogUtils.eF(TAG, "deleteGeneralFile failed.");
                return false;
            }
        }
        FastLogUtils.d(TAG, "moveGeneralFile successed.");
        return true;
    }

    /**
     * copy scheme uri files to internal storage
     *
     * @param context current context
     * @param curFilePath current file path for source
     * @param curUri the scheme uri for local file
     * @param targetFilePath target file path for target
     * @return the status for copy file
     */
    public static int copySchemaFile(Context context, String curFilePath, Uri curUri, String targetFilePath) {
        String tempDestFilePath;
        String destFilePath;
        String fileName;
        File destFileDir = new File(targetFilePath);
        if (!destFileDir.exists()) {
            // A target ending with the separator names a directory and is created whole; otherwise
            // only its parent is created, and the last segment becomes the file name.
            if (targetFilePath.endsWith(File.separator)) {
                makeDir(destFileDir);
            } else {
                makeDir(destFileDir.getParentFile());
            }
        }
        if (TextUtils.isEmpty(curFilePath)) {
            // With no name given, the last segment of the Uri path is used, e.g. "/x/y/photo.jpg"
            // gives "photo.jpg".
            String tempFName = curUri.getPath();
            fileName = tempFName.substring(tempFName.lastIndexOf(File.separator) + 1);
        } else {
            fileName = curFilePath;
        }

        ContentResolver cr = context.getContentResolver();
        try {
            // The stream is closed by the stream-based copyFile.
            InputStream srcInputStream = cr.openInputStream(curUri);
            destFilePath = targetFilePath;
            tempDestFilePath = fileName;
            // The stream-based copyFile resolves the final path from this name and the target, and
            // owns the stream from here on.
            return copyFile(tempDestFilePath, srcInputStream, destFilePath);
        } catch (FileNotFoundException e) {
            FastLogUtils.eF(TAG, "copySchemaFile src not exist");
            return STATUS_ERROR;
        }
    }

    /**
     * copy general file or directory
     *
     * @param sourceFilePath source file path for source
     * @param targetFilePath target file path for target
     * @param isMove boolean is move
     * @return the status for copy general file
     */
    public static int copyGeneralFile(String sourceFilePath, String targetFilePath, boolean isMove) {
        FastLogUtils.d(TAG, "copyGeneralFile Thread:" + Thread.currentThread().getName());
        // Stays STATUS_ERROR when the source is neither a regular file nor a directory, for
        // example when it does not exist.
        int nStatus = STATUS_ERROR;
        File targetFileDir = new File(targetFilePath);
        if (!targetFileDir.exists()) {
            // Prepares the target the same way as copySchemaFile: a trailing separator means the
            // path itself is a directory to create, otherwise its parent is created.
            if (targetFilePath.endsWith(File.separator)) {
                makeDir(targetFileDir);
            } else {
                makeDir(targetFileDir.getParentFile());
            }
        }
        File sourceFile = new File(sourceFilePath);
        if (sourceFile.isFile()) {
            nStatus = copyFile(sourceFilePath, targetFilePath, isMove);
        } else if (sourceFile.isDirectory()) {
            nStatus = copyDirectory(sourceFilePath, targetFilePath, isMove);
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }
        return nStatus;
    }

    /**
     * read datas style is buffer from file
     *
     * @param file the file pointer
     * @param srcPos the start position
     * @param srcLen the read length
     * @return byte[] return buffer for the read files
     */
    public static byte[] readBufferData(File file, int srcPos, int srcLen) {
        byte[] ret = null;
        RandomAccessFile rf = null;
        try {
            rf = new RandomAccessFile(file, "r");
            // A start beyond the end returns null; a start equal to the length gives a zero-length
            // read, so an empty array is returned.
            if (srcPos > rf.length()) {
                return null;
            }
            long targetLen;
            // A length of -1 or one that runs past the end is clamped to the bytes left; the sum
            // is widened to long so a large srcLen can't overflow int. Example: length 100, srcPos
            // 90, srcLen 20 gives targetLen 10.
            if (srcLen == -1 || (((long) srcPos + srcLen) > rf.length())) {
                targetLen = rf.length() - srcPos;
            } else {
                targetLen = srcLen;
            }

            rf.seek(srcPos);
            ret = new byte[(int) targetLen];
            // Only one read call is made; a -1 result returns null.
            if (rf.read(ret, 0, (int) targetLen) == -1) {
                return null;
            }
        } catch (IOException e) {
            FastLogUtils.eF(TAG, "read buffer happen exception");
            ret = null;
        } finally {
            IOUtils.close(rf);
        }
        return ret;
    }

    /**
     * write datas style is buffer to file
     *
     * @param path the file path
     * @param buffer the write buffer
     * @param position the start position
     * @param append whether to write at the end of the file
     * @return the write is success
     */
    public static boolean writeArrayData(String path, byte[] buffer, int position, boolean append) {
        File destFile = new File(path);
        if (!destFile.exists()) {
            File destDir = destFile.getParentFile();
            if (destDir != null) {
                // mkdirs returns false when the directory already exists, so the isDirectory check
                // keeps that case from failing.
                if (!destDir.mkdirs() && !destDir.isDirectory()) {
                    return false;
                }
            }
        }

        boolean flag = false;
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(path, "rw");
            if (append) {
                // Append mode ignores position and writes at the current end of the file.
                raf.seek(raf.length());
                raf.write(buffer);
            } else {
                // A position at or past the end first grows the file to position + buffer.length;
                // RandomAccessFile leaves the contents of the gap undefined. Example: length 10,
                // position 20, 5 bytes gives length 25 with data at bytes 20 to 24.
                if (position >= raf.length()) {
                    raf.setLength(position + buffer.length);
                }
                raf.seek(position);
                // Bytes in the range are overwritten in place; a write that runs past the old end
                // grows the file.
                raf.write(buffer);
            }
            flag = true;
        } catch (IOException e) {
            FastLogUtils.eF(TAG, "write buffer happen exception");
        } finally {
            IOUtils.close(raf);
        }
        return flag;
    }

    /**
     * read datas style is string from file
     *
     * @param filePath the file pointer
     * @param charset the charset used to read
     * @return String return string for the read files
     */
    public static String readFile(File filePath, String charset) {
        FileInputStream input = null;
        BufferedReader reader = null;
        InputStreamReader inputReader = null;
        String content = null;

        try {
            input = new FileInputStream(filePath);
            inputReader = new InputStreamReader(input, charset);
            reader = new BufferedReader(inputReader);

            final StringBuffer buffer = new StringBuffer();
            final char[] chunk = new char[512];
            int read;
            // Reads up to 512 chars per call until read returns -1, so an empty file yields ""
            // rather than null.
            while ((read = reader.read(chunk)) > 0) {
                buffer.append(chunk, 0, read);
            }
            content = buffer.toString();
        } catch (IOException e) {
            // Any IOException, including an unsupported charset name, leaves content null.
            FastLogUtils.eF(TAG, "read file happen exception");
        } finally {
            IOUtils.close(input);
            IOUtils.close(inputReader);
            IOUtils.close(reader);
        }
        return content;
    }

    /**
     * write datas style is string to file
     *
     * @param filePath the file pointer
     * @param content the write string
     * @param charset the charset used to write
     * @param append the append for operation
     * @return boolean is write success
     */
    public static boolean writeFile(String filePath, String content, String charset, boolean append) {
        File targetFile = new File(filePath);
        boolean flag = false;
        FileOutputStream out = null;
        OutputStreamWriter outputWriter = null;
        try {
            // The stream is opened through the utils IOUtils helper with the append flag, so the
            // same call either truncates or extends the file.
            out = com.huawei.fastapp.utils.IOUtils.openOutputStream(targetFile, append);
            outputWriter = new OutputStreamWriter(out, charset);
            outputWriter.write(content);
            // The writer is flushed before success is recorded, so encoded chars still buffered
            // reach the stream inside the try.
            outputWriter.flush();
            flag = true;
        } catch (IOException e) {
            FastLogUtils.eF(TAG, "write file happen exception");
        } finally {
            IOUtils.close(out);
            IOUtils.close(outputWriter);
        }
        return flag;
    }

    /**
     * Masks out the sign extension, e.g. the byte -1 gives 255 and 0x7F stays 127.
     */
    public static int toUnsignedInt(byte value) {
        return value & 0xFF;
    }

    /**
     * get file size by the final file path
     *
     * @param file:final file path
     * @return the file length
     */
    public static long getFileSize(File file) {
        long size = 0;
        // Null gives 0, a regular file gives its length, and anything else is summed recursively
        // over its children.
        if (file == null) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        File list[] = file.listFiles();
        // listFiles returns null for a missing path or an unreadable directory, which therefore
        // counts as 0 bytes.
        if (list == null) {
            return size;
        }
        for (File temp : list) {
            size = size + getFileSize(temp);
        }
        return size;
    }

    /**
     * checkout whether this file exist and then delete it.
     *
     * @param destFile:target file
     * @param destCopyFile:source file
     * @return flag whether should replace this file
     */
    public static boolean dupliRemove(File destFile, File destCopyFile) {
        boolean flag = true;
        // A destination that is absent or not a regular file leaves the flag true, so the copy
        // goes ahead.
        if (destFile.exists() && destFile.isFile()) {
            // Equal lengths keep the destination and only touch its modification time; the
            // caller's byte copy then overwrites it through FileOutputStream.
            if (destCopyFile.length() == destFile.length()) {
                // make sure whether it is replace or exists condition
                boolean LastModifiedTime =
                        destFile.setLastModified(System.currentTimeMillis());
                FastLogUtils.d(TAG, "copyFile:destFile.exists() && destFile.isFile() and two " +
                        "files is same size");
                if (!LastModifiedTime) {
                    FastLogUtils.d(TAG, "LastModifiedTime set failed");
                }
                // 覆盖
            } else {
                // delete
                flag = destFile.delete();
                FastLogUtils.d(TAG, "copyFile:destFile.exists and two files is"
                        + " not same size and delete dest file");
                if (!flag) {
                    FastLogUtils.d(TAG, "delete dest file failed");
                    flag = false;
                }
            }

        }
        return flag;
    }

    /**
     * Closes quietly: a close failure is only logged so it never replaces the status of the copy.
     */
    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                FastLogUtils.eF(TAG, "close IO exception:");
            }
        }
    }

    private static int copyFile(String sourceFilePath, String targetFilePath, boolean isMove) {
        int nStatus = STATUS_ERROR;
        File sourceFile = new File(sourceFilePath);
        if (!sourceFile.exists()) {
            FastLogUtils.eF(TAG, "[copyFile] The source file doesn't exist!");
            return nStatus;
        }
        // Resolves the real target. A trailing separator or an existing directory gets the
        // source's last segment appended; otherwise the target is taken as the file path. Example:
        // "/a/b.txt" into "/c/" gives "/c/b.txt".
        String destCopyFileName = sourceFilePath.substring(sourceFilePath.lastIndexOf(File.separator) + 1);
        File destFileDir = new File(targetFilePath);
        if (targetFilePath.endsWith(File.separator)) {
            targetFilePath = targetFilePath + destCopyFileName;
        } else if (destFileDir.isDirectory()) {
            targetFilePath = targetFilePath + File.separator + destCopyFileName;
        }
        // Plain string comparison, so equal paths written in different forms are not detected
        // here.
        if (targetFilePath.equals(sourceFilePath)) {
            FastLogUtils.eF(TAG, "[copyFile] Source file path and target file path repeat!");
            return STATUS_REPEAT;
        }

        File destFile = new File(targetFilePath);
        // Lets dupliRemove clear a differing destination; a failed delete aborts with
        // STATUS_ERROR.
        if (!dupliRemove(destFile, sourceFile)) {
            return nStatus;
        }
        // Copy-method: Try rename, if fail, then copy.
        boolean ret;
        if (isMove) {
            // In move mode a rename moves the file without copying bytes; when it fails, the code
            // falls back to a byte copy and leaves the source for the caller to delete.
            ret = sourceFile.renameTo(destFile);
            if (ret) {
                FastLogUtils.d(TAG, "[copyFile] renameTo is success");
                return STATUS_OK;
            }
        }
        FastLogUtils.d(TAG, "copyFile: rename fail and file copy");
        // Start copy, and generate file.
        InputStream is = null;
        FileOutputStream destFileOut = null;
        try {
            // The result of createNewFile is only logged; FileOutputStream below creates or
            // truncates the file in any case.
            if (!destFile.exists() && !destFile.createNewFile()) {
                FastLogUtils.d(TAG, "destCopyFile  already exists");
            }
            is = new FileInputStream(sourceFilePath);
            destFileOut = new FileOutputStream(destFile);
            byte buffer[] = new byte[MAX_LEN];
            int byteRead = -1;
            // Copies in chunks of up to MAX_LEN bytes until end of stream, writing only the bytes
            // actually read.
            while ((byteRead = is.read(buffer)) != -1) {
                destFileOut.write(buffer, 0, byteRead);
            }
            nStatus = STATUS_OK;
        } catch (IOException ioEx) {
            FastLogUtils.eF(TAG, "[copyFile] error");
        } finally {
            close(destFileOut);
            close(is);
        }
        return nStatus;
    }

    private static int copyDirectory(String sourceFilePath, String targetFilePath, boolean isMove) {
        int nStatus = STATUS_ERROR;
        File sourceFileDir = new File(sourceFilePath);
        if (!sourceFileDir.exists()) {
            FastLogUtils.eF(TAG, "[copyDirectory] The source folder doesn't exist!");
            return nStatus;
        }
        // The destination is the target plus the source folder's name, and getDirName returns a
        // name only when the source ends with the separator. Example: "/a/pics/" into "/b/" gives
        // "/b/pics"; a target without a trailing separator would give "/bpics".
        String destCopyFileDir = targetFilePath + getDirName(sourceFilePath);
        if (destCopyFileDir.equals(sourceFilePath)) {
            FastLogUtils.eF(TAG, "[copyDirectory] Repeat target folder as the source folder!");
            return STATUS_REPEAT;
        }
        File destFileDir = new File(destCopyFileDir);

        if (!destFileDir.exists()) {
            boolean ret = false;
            // A missing destination in move mode is first tried as a single rename of the whole
            // tree.
            if (isMove) {
                // 通过renameTo实现copy
                ret = sourceFileDir.renameTo(destFileDir);
                if (ret) {
                    FastLogUtils.d(TAG, "[copyDirectory] renameTo is success.");
                    return STATUS_OK;
                }
            }
            // Otherwise the destination is created; an existing destination is merged into without
            // being cleared.
            if (!destFileDir.mkdirs()) {
                FastLogUtils.eF(TAG, "[copyDirectory] destFileDir mkdirs is failed. ");
                return nStatus;
            }
        }

        File[] files = sourceFileDir.listFiles();
        // An unlistable or empty source counts as copied once the destination folder exists.
        if (files == null) {
            return STATUS_OK;
        }
        if (files.length != 0) {
            nStatus = STATUS_ERROR;
        } else {
            return STATUS_OK;
        }

        for (File file : files) {
            try {
                if (file.isFile()) {
                    // Files go into destCopyFileDir, which exists by now, so copyFile treats it as
                    // a directory and appends the file name.
                    nStatus = copyFile(file.getCanonicalPath(), destCopyFileDir, isMove);
                } else if (file.isDirectory()) {
                    // Both paths get a trailing separator so the recursive call can derive the
                    // subfolder name and build its path correctly.
                    nStatus = copyDirectory(file.getCanonicalPath() + File.separator,
                            destCopyFileDir + File.separator, isMove);
                } else {
                    FastLogUtils.d(TAG, "Other cases.");
                }
            } catch (IOException e) {
                FastLogUtils.eF(TAG, "[copyDirectory]: get source directory files fail.");
            }
            // Stops at the first child error; STATUS_REPEAT does not stop the loop, and the last
            // child's status is returned.
            if (nStatus == STATUS_ERROR) {
                return nStatus;
            }
        }
        return nStatus;
    }

    /**
     * delete general file or directory
     *
     * @param sourceFile the File type obj
     * @return boolean is delete general file or directory success
     */
    public static boolean deleteGeneralFile(File sourceFile) {
        boolean result = false;
        // Null and missing files count as deleted and return true, as in the String overload.
        if (sourceFile != null && sourceFile.exists()) {
            if (sourceFile.isDirectory()) {
                try {
                    result = deleteDirectory(sourceFile.getCanonicalPath());
                } catch (IOException e) {
                    FastLogUtils.eF(TAG, "[deleteGeneralFile] delete general directory fail by invalid file path.");
                    return result;
                }
                return result;
            } else if (sourceFile.isFile()) {
                return deleteFile(sourceFile);
            } else {
                FastLogUtils.d(TAG, "Other cases.");
                return result;
            }
        }
        return true;
    }

    private static boolean makeDir(File directory) {
        if (directory.exists()) {
            return true;
        }
        // A path without a parent, such as a bare relative name, is created directly.
        if (directory.getParent() == null) {
            return directory.mkdir();
        }
        File parentDir = new File(directory.getParent());
        if (parentDir.exists()) {
            return directory.mkdir();
        }
        // Creates missing ancestors first, then retries itself. Example: with only "/a" present,
        // "/a/b/c" creates "/a/b" and then "/a/b/c".
        if (makeDir(parentDir)) {
            return makeDir(directory);
        }
        return false;
    }

    private static boolean deleteDirectory(String sourceFilePath) {
        boolean result = true;
        File sourceFile = new File(sourceFilePath);

        // A path that is not a directory has nothing to remove and reports success.
        if (!sourceFile.isDirectory()) {
            return true;
        }

        File[] files = sourceFile.listFiles();
        if (files == null) {
            // An unlistable directory returns true without deleting the directory itself.
            return true;
        }

        for (File file : files) {
            if (file.isFile()) {
                result = deleteFile(file);
            } else if (file.isDirectory()) {
                try {
                    // A canonical-path failure keeps the previous result, so the loop goes on with
                    // the next child.
                    result = deleteDirectory(file.getCanonicalPath());
                } catch (IOException e) {
                    FastLogUtils.eF(TAG, "[deleteDirectory] delete directory fail by invalid file path.");
                }
            } else {
                FastLogUtils.d(TAG, "Other cases.");
            }

            // Stops at the first failed child; the final delete of a directory that is not yet
            // empty then returns false.
            if (!result) {
                break;
            }
        }

        return sourceFile.delete();
    }

    private static boolean deleteFile(File sourceFile) {
        return sourceFile.delete();
    }

    public static String getDirName(String filePath) {
        String dirName = "";
        // Only a path ending with the separator yields a name: "/a/pics/" gives "pics", while
        // "/a/pics" gives "" and copyDirectory then uses the target unchanged.
        if (filePath.endsWith(File.separator)) {
            dirName = filePath.substring(0, filePath.lastIndexOf(File.separator));
        }
        dirName = dirName.substring(dirName.lastIndexOf(File.separator) + 1);
        return dirName;
    }

    private static int copyFile(String destCopyFileName, InputStream is, String destCopyFileDir) {
        int nStatus = STATUS_ERROR;
        File destFileDir = new File(destCopyFileDir);
        String targetFilePath = destCopyFileDir;
        if (destCopyFileDir.endsWith(File.separator)) {
            targetFilePath = destCopyFileDir + destCopyFileName;
        } else if (destFileDir.isDirectory()) {
            targetFilePath = destCopyFileDir + File.separator + destCopyFileName;
        }
        File destFile = new File(targetFilePath);
        // Any existing regular file at the target is deleted whatever its size, unlike the
        // path-based copyFile.
        if (destFile.exists() && destFile.isFile()) {
            // delete
            boolean flag = destFile.delete();
            FastLogUtils.d(TAG, "copyFile:destFile.exists() && destFile.isFile() "
                    + "and two files is not same size and delete dest file");
            if (!flag) {
                FastLogUtils.d(TAG, "delete dest file failed");
                // The stream is closed here as well because this early return skips the finally
                // block that closes it on all other paths.
                close(is);
                return nStatus;
            }
        }
        FastLogUtils.d(TAG, "copyFile: file copy");
        FileOutputStream destFileOut = null;
        try {
            if (!destFile.exists() && !destFile.createNewFile()) {
                FastLogUtils.d(TAG, "destCopyFile  already exists");
            }
            destFileOut = new FileOutputStream(destFile);
            byte buffer[] = new byte[MAX_LEN];
            int byteRead = -1;
            // Reads from the caller's stream in chunks of up to MAX_LEN bytes until end of stream;
            // a read or write error yields STATUS_ERROR.
            while ((byteRead = is.read(buffer)) != -1) {
                destFileOut.write(buffer, 0, byteRead);
            }
            nStatus = STATUS_OK;
        } catch (IOException ioEx) {
            FastLogUtils.eF(TAG, "[copyFile] error");
        } finally {
            close(destFileOut);
            close(is);
        }
        return nStatus;
    }
}
