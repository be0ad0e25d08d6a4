/*
 * Static helpers for reading and writing text and byte ranges, creating and recursively deleting
 * directories, and copying or moving files and directory trees, including copying from an Android
 * content URI. Read and write helpers log any IOException and return null or false instead of
 * throwing. The copy methods return the integer status constants. copyGeneralFile first creates
 * missing destination directories, then dispatches to copyFile or copyDirectory, and copyDirectory
 * recurses through both for each entry. moveGeneralFile runs the copy in rename mode and deletes
 * the source only when the copy reports STATUS_OK. The class holds no mutable state.
 */
package com.huawei.quickgame.quickmodule.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.IOUtils;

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
 * The FileStorageHelper.
 */
public class FileStorageHelper {
    /**
     * Size of the copy buffer: 1024 * 1024 = 1048576 bytes, allocated anew on each copyFile call.
     */
    private static final int MAX_LEN = 1024 * 1024;
    private static final String TAG = "FileStorageHelper";
    public static final int STATUS_EXIST = 1;
    /**
     * Integer results of the copy methods; callers compare against these constants rather than the
     * raw numbers.
     */
    public static final int STATUS_ERROR = 2;
    public static final int STATUS_OK = 3;
    public static final int STATUS_REPEAT = 4;

    /**
     * 用于文本读取
     *
     * @param file      File
     * @param encodeing 字符编码
     * @return 文件内容
     */
    public static String readFile(File file, String encodeing) {
        FileInputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        String result = null;
        try {
            inputStream = new FileInputStream(file);
            inputStreamReader = new InputStreamReader(inputStream, encodeing);
            bufferedReader = new BufferedReader(inputStreamReader);
            StringBuffer tmp = new StringBuffer();
            char[] temp = new char[512];
            int ret;
            // Reads 512 chars per call until read returns -1. An empty file yields "" rather than
            // null. Null comes back only when opening or reading throws, including
            // UnsupportedEncodingException for an unknown encoding name, since it is an
            // IOException.
            while ((ret = bufferedReader.read(temp)) > 0) {
                tmp.append(temp, 0, ret);
            }
            result = tmp.toString();
        } catch (IOException e) {
            FastLogUtils.eF(TAG, "read file happen exception");
        } finally {
            IOUtils.closeQuietly(inputStream);
            IOUtils.closeQuietly(inputStreamReader);
            IOUtils.closeQuietly(bufferedReader);
        }
        return result;
    }

    /**
     * 用于读取buffer
     *
     * @param file   File
     * @param offset start位置
     * @param length 长度
     * @return 读取到的内容
     */
    public static byte[] readBufferData(File file, int offset, int length) {
        RandomAccessFile randomAccessFile = null;
        int ret;
        byte[] result = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "r");
            long fileLength = randomAccessFile.length();
            // Only an offset past the end gives null. An offset equal to the file length passes
            // and gives an empty array, because a zero-length read returns 0, not -1.
            if (offset > fileLength) {
                return null;
            }
            // A length of -1, or a range running past the end, is clipped to the remaining bytes.
            // For example, a 100-byte file with offset 40 and length 100 gives 140 > 100, so
            // length becomes 60. The long cast keeps length + offset from overflowing int.
            if (length == -1 || (long) length + offset > fileLength) {
                length = (int) (fileLength - offset);
            }
            // A negative offset makes seek throw IOException, which is caught, so the method
            // returns null.
            randomAccessFile.seek(offset);
            byte[] bytes = new byte[length];
            ret = randomAccessFile.read(bytes, 0, length);
            // The array is returned unless the single read call reports end of file.
            if (ret != -1) {
                result = bytes;
            }
        } catch (IOException e) {
            FastLogUtils.eF(TAG, "read buffer happen exception");
        } finally {
            IOUtils.closeQuietly(randomAccessFile);
        }
        return result;
    }

    /**
     * 文本写入
     *
     * @param filename 文件名
     * @param content  写入的内容
     * @param encoding 字符编码
     * @param append   默认是覆盖写， true 追加，false 覆盖
     */
    public static boolean writeFile(String filename, String content, String encoding, boolean append) {
        FileOutputStream outputStream = null;
        OutputStreamWriter writer = null;
        try {
            File file = new File(filename);
            // Returns true only after the content is written and flushed. Any IOException,
            // including an unknown encoding name, yields false.
            outputStream = IOUtils.openOutputStream(file, append);
            writer = new OutputStreamWriter(outputStream, encoding);
            writer.write(content);
            writer.flush();
            return true;
        } catch (IOException e) {
            FastLogUtils.eF(TAG, "write file happen exception");
        } finally {
            IOUtils.closeQuietly(outputStream);
            IOUtils.closeQuietly(writer);
        }
        return false;
    }

    /**
     * 用于写buffer
     *
     * @param filename 文件名
     * @param data     写入的数据
     * @param offset   start位置
     * @param append   默认是覆盖写， true 追加，false 覆盖
     */
    public static boolean writeArrayData(String filename, byte[] data, int offset, boolean append) {
        RandomAccessFile randomAccessFile = null;
        try {
            File file = new File(filename);
            // 文件不存在的时候自动创建文件夹
            if (!file.exists()) {
                File parent = file.getParentFile();
                // mkdirs returns false when the parent already exists, so only a parent that is
                // still not a directory afterwards aborts with false.
                if (parent != null && !parent.mkdirs()) {
                    if (!parent.isDirectory()) {
                        return false;
                    }
                }
            }
            randomAccessFile = new RandomAccessFile(filename, "rw");
            // Append mode ignores offset and writes at the current end of the file.
            if (append) {
                randomAccessFile.seek(randomAccessFile.length());
            } else {
                // When offset is at or beyond the current length, the file is first extended to
                // offset + data.length. For example, a 10-byte file with offset 16 and 4 bytes of
                // data is set to 20 bytes, and the data lands at 16..19. The content of the gap
                // 10..15 is not defined by RandomAccessFile.setLength.
                if (offset >= randomAccessFile.length()) {
                    randomAccessFile.setLength(offset + data.length);
                }
                // An offset inside the file overwrites bytes in place without truncating, so any
                // bytes after offset + data.length stay.
                randomAccessFile.seek(offset);
            }
            randomAccessFile.write(data);
            return true;
        } catch (IOException e) {
            FastLogUtils.eF(TAG, "write buffer happen exception");
        } finally {
            IOUtils.closeQuietly(randomAccessFile);
        }
        return false;
    }

    /**
     * 创建目录
     *
     * @param absolutePath 文件路径名称
     * @param recursive    true: 递归创建目录
     * @return 创建结果
     */
    public static boolean makeDir(String absolutePath, boolean recursive) {
        File dir = new File(absolutePath);
        if (recursive) {
            // The non-recursive branch uses File.mkdir, which returns false when the parent is
            // missing or the directory already exists.
            return makeDir(dir);
        } else {
            return dir.mkdir();
        }
    }

    /**
     * Ensures each ancestor exists before creating dirFile. For a/b/c with only a present:
     * makeDir(c) finds b missing, calls makeDir(b), which creates b since a exists, and then calls
     * makeDir(c) again, which creates c. An existing path returns true even if it is a regular
     * file, since only exists() is checked.
     */
    private static boolean makeDir(File dirFile) {
        if (dirFile.exists()) {
            return true;
        }
        if (dirFile.getParent() == null) {
            return dirFile.mkdir();
        } else {
            File parentFile = new File(dirFile.getParent());
            if (parentFile.exists()) {
                return dirFile.mkdir();
            } else {
                if (makeDir(parentFile)) {
                    return makeDir(dirFile);
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * 清空和删除指定目录
     *
     * @param absolutePath 目标目录
     * @param delChild     为true会删除子目录及文件，默认false
     */
    public static boolean rmDir(String absolutePath, boolean delChild) {
        File file = new File(absolutePath);
        // A regular file or a missing path returns false.
        if (file.isDirectory()) {
            String[] children = file.list();
            // A non-empty directory is refused unless delChild is true; an empty one is removed
            // either way.
            if (!delChild && children.length > 0) {
                return false;
            }
            try {
                return deleteDirectory(file.getCanonicalPath());
            } catch (IOException e) {
                FastLogUtils.eF(TAG, "can not delete dir cause IOException");
                return false;
            }
        }
        return false;
    }

    private static boolean deleteFile(File file) {
        return file.delete();
    }

    /**
     * 删除文件夹目录
     *
     * @param dirAbsolutePath 文件夹目录
     * @return 删除成功和失败
     */
    private static boolean deleteDirectory(String dirAbsolutePath) {
        // Deletes depth-first: regular files directly, subdirectories by recursion, then the
        // directory itself last, since File.delete only removes an empty directory.
        File directory = new File(dirAbsolutePath);
        // 如果deleteDirectory对应的文件是一个普通文件，直接返回true;
        if (!directory.isDirectory()) {
            return true;
        }
        File[] files = directory.listFiles();
        // 无法列出目录内容时直接返回true
        if (null == files) {
            return true;
        }
        boolean flag = true;
        for (File file : files) {
            if (file.isFile()) {
                flag = deleteFile(file);
            } else if (file.isDirectory()) {
                try {
                    // 删除子目录
                    flag = deleteDirectory(file.getCanonicalPath());
                } catch (IOException e) {
                    FastLogUtils.eF(TAG, "[deleteDirectory] delete directory fail by invalid file path.");
                }
            } else {
                FastLogUtils.d(TAG, "Other cases.");
            }
            // Stops at the first child that could not be removed. The final delete then fails on
            // the non-empty directory, so false propagates up. If getCanonicalPath throws, flag
            // keeps its previous value and the loop continues.
            if (!flag) {
                break;
            }
        }
        return directory.delete();
    }

    /**
     * 删除一个文件或指定目录下的文件
     *
     * @param path 待删除文件路径
     * @return 删除结果
     */
    public static boolean deleteGeneralFile(String path) {
        File file = new File(path);
        // A missing path counts as success. This lets moveGeneralFile succeed after a rename has
        // already removed the source.
        if (!file.exists()) {
            return true;
        }

        if (file.isDirectory()) {
            try {
                return deleteDirectory(file.getCanonicalPath());
            } catch (IOException e) {
                FastLogUtils.eF(TAG, "[deleteGeneralFile] getCanonicalFile occurs exception.");
            }
        } else if (file.isFile()) {
            return deleteFile(file);
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }
        return false;
    }

    /**
     * 删除一个文件或指定目录下的文件
     *
     * @param file 待删除文件
     * @return 删除结果
     */
    public static boolean deleteGeneralFile(File file) {
        // Same as the String overload, except that null is also treated as nothing to delete.
        if (file == null || !file.exists()) {
            return true;
        }

        if (file.isDirectory()) {
            try {
                return deleteDirectory(file.getCanonicalPath());
            } catch (IOException e) {
                FastLogUtils.eF(TAG, "[deleteGeneralFile] delete general directory fail by invalid file path.");
            }
        } else if (file.isFile()) {
            return deleteFile(file);
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }
        return false;
    }

    /**
     * 文件拷贝
     *
     * @param srcFilePath  源文件路径
     * @param destFilePath 目标文件的路径
     * @return int 2为失败 3为成功 4为源路径与目标路径相同
     */
    public static int copyGeneralFile(String srcFilePath, String destFilePath, boolean auxiliaryFlag) {
        FastLogUtils.d(TAG, "copyGeneralFile Thread:" + Thread.currentThread().getName());

        // 若目标文件路径不存在，则创建目标文件路径
        File destFileDir = new File(destFilePath);
        if (!destFileDir.exists()) {
            // 若destFilePath未以文件分隔符结尾，则destFilePath代表文件路径
            // 否则，destFilePath代表目录路径
            if (!destFilePath.endsWith(File.separator)) {
                destFileDir = destFileDir.getParentFile();
            }
            makeDir(destFileDir);
        }
        // A source that is neither a regular file nor a directory, such as a missing path, gives
        // STATUS_ERROR.
        int result = STATUS_ERROR;
        File srcFile = new File(srcFilePath);
        if (srcFile.isFile()) {
            result = copyFile(srcFilePath, destFilePath, auxiliaryFlag);
        } else if (srcFile.isDirectory()) {
            result = copyDirectory(srcFilePath, destFilePath, auxiliaryFlag);
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }
        return result;
    }

    /**
     * 通过url获取的uri拷贝文件
     *
     * @param appContext   context
     * @param srcFileName  源文件名
     * @param sourceFileUri uri
     * @param destFilePath 目标文件的路径
     * @return int 2为失败 3为成功
     */
    public static int copySchemaFile(Context appContext, String srcFileName, Uri sourceFileUri, String destFilePath) {
        // 若目标文件路径不存在，则创建目标文件路径
        File destFileDir = new File(destFilePath);
        if (!destFileDir.exists()) {
            // 若destFilePath以文件分隔符结尾，则destFilePath代表目录路径，
            // 否则destFilePath代表文件路径
            if (!destFilePath.endsWith(File.separator)) {
                destFileDir = destFileDir.getParentFile();
            }
            makeDir(destFileDir);
        }
        String fileName = srcFileName;
        // With no name given, the last segment of the URI path is used. For example,
        // "/docs/report.pdf" has its last separator at index 5, giving "report.pdf". A path with
        // no separator gives lastIndexOf -1, so the whole path is used. A null path leaves
        // fileName as passed.
        if (TextUtils.isEmpty(srcFileName)) {
            if (sourceFileUri == null) {
                return STATUS_ERROR;
            }
            String tmp = sourceFileUri.getPath();
            int lastCharIndex = 0;
            if (tmp != null) {
                lastCharIndex = tmp.lastIndexOf(File.separator);
            } else {
                FastLogUtils.wF(TAG, "copySchemaFile tmp is null");
            }
            if (tmp != null && tmp.length() > lastCharIndex) {
                fileName = tmp.substring(lastCharIndex + 1);
            } else {
                FastLogUtils.wF(TAG, "substring tmp exception");
            }
        }
        ContentResolver contentResolver = appContext.getContentResolver();
        InputStream inputStream = null;
        try {
            // The opened stream is handed to the stream overload of copyFile, which closes it on
            // every path, including its early returns.
            inputStream = contentResolver.openInputStream(sourceFileUri);
        } catch (FileNotFoundException e) {
            FastLogUtils.eF(TAG, "copySchemaFile src not exist");
            return STATUS_ERROR;
        }
        return copyFile(fileName, inputStream, destFilePath);
    }

    /**
     * 目标文件已存在时的处理：同大小则保留，不同大小则删除
     *
     * @param destCopyFile 目标文件
     * @param sourceFile   源文件
     * @return boolean false表示删除已存在的目标文件失败
     */
    public static boolean dupliRemove(File destCopyFile, File sourceFile) {
        // Only file length is compared, not content. The method returns true when the target was
        // kept, deleted or absent, so callers cannot tell these apart. copyFile then goes on to
        // rename or overwrite in every true case.
        if (destCopyFile.exists() && destCopyFile.isFile()) {
            if (sourceFile.length() == destCopyFile.length()) {
                // 如果两个文件同大小，则保留目标文件，仅修改其修改时间
                boolean isModified = destCopyFile.setLastModified(System.currentTimeMillis());
                FastLogUtils.d(TAG, "copyFile:destFile.exists() && destFile.isFile() and two files is same size");
                if (!isModified) {
                    FastLogUtils.d(TAG, "LastModifiedTime set failed");
                }
                return true;
            } else {
                // 如果大小不同，则删除已存在的目标文件
                boolean isDeleted = destCopyFile.delete();
                FastLogUtils.d(TAG, "copyFile:destFile.exists and two files is not same size and delete dest file");
                if (!isDeleted) {
                    FastLogUtils.d(TAG, "delete dest file failed");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 通过传入的源文件路径和目标文件路径对文件复制
     *
     * @param sourceFilePath 源文件路径
     * @param destFilePath   目标文件的路径
     * @return int 返回 2为失败 3为成功 4为源路径与目标路径相同
     */
    private static int copyFile(String sourceFilePath, String destFilePath, boolean auxiliaryFlag) {
        File sourceFile = new File(sourceFilePath);
        if (!sourceFile.exists()) {
            FastLogUtils.eF(TAG, "[copyFile] The source file doesn't exist!");
            // 源文件不存在，则直接返回失败
            return STATUS_ERROR;
        }
        // Last path segment of the source; "/a/b/c.txt" gives "c.txt".
        String sourceName = sourceFilePath.substring(sourceFilePath.lastIndexOf(File.separator) + 1);
        File newFile = new File(destFilePath);
        // A destination ending in a separator, or an existing directory, receives the source name.
        // For example, an existing "/out" becomes "/out/c.txt".
        if (destFilePath.endsWith(File.separator) || newFile.isDirectory()) {
            // 若目标为目录，则使用源文件名
            if (!destFilePath.endsWith(File.separator)) {
                destFilePath = destFilePath + File.separator;
            }
            destFilePath = destFilePath + sourceName;
        }
        // 如果目标路径与源路径相同，则返回重复
        if (destFilePath.equals(sourceFilePath)) {
            FastLogUtils.eF(TAG, "[copyFile] Source file path and target file path repeat!");
            return STATUS_REPEAT;
        }
        File destCopyFile = new File(destFilePath);
        if (!dupliRemove(destCopyFile, sourceFile)) {
            return STATUS_ERROR;
        }
        // 当是移动的时候，先尝试使用renameTo的方式进行移动，如果success直接返回成功，否则进行copy操作
        if (auxiliaryFlag && sourceFile.renameTo(destCopyFile)) {
            FastLogUtils.d(TAG, "[copyFile] renameTo is success");
            return STATUS_OK;
        }
        FastLogUtils.d(TAG, "copyFile: rename fail and file copy");
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            if (!destCopyFile.exists()) {
                if (!destCopyFile.createNewFile()) {
                    FastLogUtils.d(TAG, "destCopyFile  already exists");
                }
            }
            inputStream = new FileInputStream(sourceFilePath);
            // FileOutputStream without append truncates the target, so a same-size target kept by
            // dupliRemove is overwritten here.
            outputStream = new FileOutputStream(destCopyFile);
            byte[] buffer = new byte[MAX_LEN];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            return STATUS_OK;
        } catch (IOException e) {
            FastLogUtils.eF(TAG, "[copyFile] error");
        } finally {
            // close swallows IOException, so both closes always run.
            close(outputStream);
            close(inputStream);
        }
        return STATUS_ERROR;
    }

    /**
     * 通过通过传入的目标文件路径和InputStream对文件复制
     *
     * @param srcFileName redirect文件名
     * @param inputStream redirect取到的io流
     * @param destFilePath 目标文件的路径
     * @return int 返回 2为失败 3为成功
     */
    private static int copyFile(String srcFileName, InputStream inputStream, String destFilePath) {
        File newFile = new File(destFilePath);
        if (destFilePath.endsWith(File.separator) || newFile.isDirectory()) {
            // 若目标为目录，则使用源文件名
            if (srcFileName != null && !isPlainFileName(srcFileName)) {
                FastLogUtils.eF(TAG, "[copyFile] invalid source file name");
                close(inputStream);
                return STATUS_ERROR;
            }
            if (!destFilePath.endsWith(File.separator)) {
                destFilePath = destFilePath + File.separator;
            }
            destFilePath = destFilePath + srcFileName;
        }
        File destCopyFile = new File(destFilePath);
        // Unlike the path-based copy, an existing target file is always deleted, with no size
        // comparison.
        if (destCopyFile.exists() && destCopyFile.isFile()) {
            // 删除已存在的目标文件
            boolean isDeleted = destCopyFile.delete();
            FastLogUtils.d(TAG, "copyFile:destFile.exists() && destFile.isFile() and two files is not same size and delete dest file");
            if (!isDeleted) {
                FastLogUtils.d(TAG, "delete dest file failed");
                close(inputStream);
                return STATUS_ERROR;
            }
        }
        FileOutputStream outputStream = null;
        FastLogUtils.d(TAG, "copyFile: file copy");
        try {
            if (!destCopyFile.exists()) {
                if (!destCopyFile.createNewFile()) {
                    FastLogUtils.d(TAG, "destCopyFile  already exists");
                }
            }
            outputStream = new FileOutputStream(destCopyFile);
            byte[] buffer = new byte[MAX_LEN];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            return STATUS_OK;
        } catch (IOException e) {
            FastLogUtils.eF(TAG, "[copyFile] error");
        } finally {
            // The caller's stream is closed here and on the early returns, so callers must
            // not reuse it.
            close(outputStream);
            close(inputStream);
        }
        return STATUS_ERROR;
    }

    /**
     * File.getName returns the last path segment, so equality holds only for a single segment. For
     * example, "a/b" gives "b", which is not equal, so false; "report.pdf" gives true. "." and
     * ".." are single segments, which is why they are checked explicitly.
     */
    private static boolean isPlainFileName(String name) {
        if (".".equals(name) || "..".equals(name)) {
            return false;
        }
        return new File(name).getName().equals(name);
    }

    /**
     * 通过传入的源目录路径和目标目录的路径对文件夹复制
     *
     * @param srcDirectoryPath  源目录路径
     * @param destDirectoryPath 目标目录的路径
     * @return int 2为失败 3为成功 4为源路径与目标路径相同
     */
    private static int copyDirectory(String srcDirectoryPath, String destDirectoryPath, boolean auxiliaryFlag) {
        File srcDirectoryFile = new File(srcDirectoryPath);
        if (!srcDirectoryFile.exists()) {
            FastLogUtils.eF(TAG, "[copyDirectory] The source folder doesn't exist!");
            // 源文件不存在，则直接返回失败
            return STATUS_ERROR;
        }

        // The directory name is appended with no separator, so destDirectoryPath must end in one.
        // For example, src "/a/photos/" with dest "/b/" gives "/b/photos". A source without a
        // trailing separator gives an empty name, so the target is dest itself.
        String directoryName = getDirName(srcDirectoryPath);

        String targetDirPath = destDirectoryPath + directoryName;

        // 如果目标目录与源目录相同，则返回重复
        if (targetDirPath.equals(srcDirectoryPath)) {
            FastLogUtils.eF(TAG, "[copyDirectory] Repeat target folder as the source folder!");
            return STATUS_REPEAT;
        }
        File targetDirFile = new File(targetDirPath);
        // In move mode a missing target lets the whole tree move in one rename. An existing target
        // is merged entry by entry instead.
        if (!targetDirFile.exists()) {
            // 当不能使用renameTo的方式进行移动，则创建目标目录
            if (!auxiliaryFlag || !srcDirectoryFile.renameTo(targetDirFile)) {
                if (!targetDirFile.mkdirs()) {
                    FastLogUtils.eF(TAG, "[copyDirectory] destFileDir mkdirs is failed. ");
                    return STATUS_ERROR;
                }
            } else {
                FastLogUtils.d(TAG, "[copyDirectory] renameTo is success.");
                return STATUS_OK;
            }
        }

        File[] files = srcDirectoryFile.listFiles();
        // An empty or unlistable source gives STATUS_OK once the target directory exists.
        if (null == files || 0 == files.length) {
            return STATUS_OK;
        }
        // Returns at the first STATUS_ERROR, while STATUS_REPEAT from a child does not stop the
        // loop. If getCanonicalPath throws, result keeps its previous value. On the first entry
        // that value is STATUS_ERROR, so the method returns.
        int result = STATUS_ERROR;
        for (File file : files) {
            try {
                if (file.isFile()) {
                    result = copyFile(file.getCanonicalPath(), targetDirPath, auxiliaryFlag);
                } else if (file.isDirectory()) {
                    // 递归调用
                    result = copyDirectory(file.getCanonicalPath() + File.separator,
                            targetDirPath + File.separator, auxiliaryFlag);
                } else {
                    FastLogUtils.d(TAG, "Other cases.");
                }
            } catch (IOException e) {
                FastLogUtils.eF(TAG, "[copyDirectory]: get source directory files fail.");
            }
            if (result == STATUS_ERROR) {
                return result;
            }
        }
        return result;
    }

    /**
     * 无符号比较需转为int
     *
     * @param paramByte 字节
     * @return 无符号int值
     */
    public static int toUnsignedInt(byte paramByte) {
        // Masks off sign extension; for example, (byte) 0xF0 is -16, and -16 & 0xFF gives 240.
        return paramByte & 0xFF;
    }

    /**
     * 获取源目录名称
     *
     * @param srcDirectoryPath 源目录路径
     * @return 生成的目标目录名称
     */
    public static String getDirName(String srcDirectoryPath) {
        // 获取源目录名称
        String directoryName = "";
        // 如果以分隔符结尾，则去掉分隔符
        if (srcDirectoryPath.endsWith(File.separator)) {
            // Only a path ending in a separator yields a name. "/a/photos/" is cut to "/a/photos",
            // whose last segment is "photos". Any other input leaves directoryName empty and
            // returns "".
            directoryName = srcDirectoryPath
                    .substring(0, srcDirectoryPath.lastIndexOf(File.separator));
        }
        return directoryName.substring(directoryName.lastIndexOf(File.separator) + 1);
    }

    /**
     * 不论流是否成功关闭都不会抛出异常
     *
     * @param closeable closeable
     */
    private static void close(Closeable closeable) {
        // A null argument is ignored, and an IOException from close is logged, not thrown.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            FastLogUtils.eF(TAG, "close IO exception:");
        }
    }

    /**
     * 获取指定文件路径下所有文件和文件夹的总大小
     *
     * @param file 文件或者文件夹路径
     * @return 所有文件和文件夹的总大小
     */
    public static long getFileSize(File file) {
        // Sums the lengths of regular files recursively; directories add nothing themselves. A
        // missing path is not a file and lists as null, so it gives 0.
        if (file == null) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long textFileSize = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File childFile : files) {
                textFileSize += getFileSize(childFile);
            }
        }
        return textFileSize;
    }

    /**
     * 移动一个文件或指定目录下的文件
     *
     * @param srcFilePath 源文件路径
     * @param destFilePath 目标文件路径
     * @return 移动结果
     */
    public static boolean moveGeneralFile(String srcFilePath, String destFilePath) {
        // Rename mode is on, so files or whole trees may already be gone from the source when this
        // returns. deleteGeneralFile treats the missing path as success.
        int copyResult = copyGeneralFile(srcFilePath, destFilePath, true);
        if (copyResult == STATUS_ERROR) {
            FastLogUtils.eF(TAG, "moveGeneralFile failed.");
            return false;
        } else if (copyResult == STATUS_OK) {
            if (!deleteGeneralFile(srcFilePath)) {
                FastLogUtils.eF(TAG, "deleteGeneralFile failed.");
                return false;
            }
        }
        FastLogUtils.d(TAG, "moveGeneralFile successed.");
        return true;
    }
}
