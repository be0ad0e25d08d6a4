/*
 * Static helpers for files: closing streams without throwing, zipping a file or directory tree
 * into one flat archive, and deleting trees. They also look up an installed package's APK path,
 * split names and extensions, hash file contents, resolve a fast app's temp directory and spot
 * image types for large-image viewing. zipResource drives the private addToZip, which walks the
 * tree recursively. Both rely on closeQuietly, and zipResource also uses deleteRecursively for
 * cleanup. Caught failures are logged through Logger4 and turned into a null or false result or a
 * skipped entry.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.secure.android.common.util.SafeString;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public abstract class FileUtils {

    private static final String TAG = "FileUtil";

    /**
     * A null argument is ignored. An IOException from close is logged, not thrown, so a finally
     * block can close several streams in a row.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger4.error(TAG, "Closeable exception", e);
            }
        }
    }

    public static File zipResource(String resDir, String outputZipPath) {
        // An empty or null path returns null before any file is touched.
        if (TextUtils.isEmpty(resDir) || TextUtils.isEmpty(outputZipPath)) {
            return null;
        }
        File zipFile = null;
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        ZipOutputStream zipOutputStream = null;
        try {
            File resFile = new File(resDir);
            // zipFile is set before any stream opens, so after a FileNotFoundException the method
            // still returns this path.
            zipFile = new File(outputZipPath);
            if (zipFile.exists()) {
                // Any existing file or directory at the output path is removed first.
                deleteRecursively(zipFile);
            }
            fileOutputStream = new FileOutputStream(zipFile);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream, 1048576);
            zipOutputStream = new ZipOutputStream(bufferedOutputStream);
            addToZip(resFile, zipOutputStream);
        } catch (FileNotFoundException e) {
            Logger4.warn(TAG, "getZipFile, FileNotFoundException");
        } finally {
            // The streams are layered as file, a 1 MiB buffer, then zip. Closing the zip stream
            // first lets its trailer pass through the buffer before the file closes.
            closeQuietly(zipOutputStream);
            closeQuietly(bufferedOutputStream);
            closeQuietly(fileOutputStream);
        }
        return zipFile;
    }

    /**
     * Null or a missing path counts as deleted. The children's results are ignored; if a child is
     * left behind, the final directory delete returns false.
     */
    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isFile()) {
            return file.delete();
        }
        File[] listFiles = file.listFiles();
        if (listFiles != null && listFiles.length > 0) {
            for (File child : listFiles) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    public static String getApkPath(String packageName, Context context) {
        PackageInfo packageInfo = PackageInfoUtil.getPackageInfo(packageName, context);
        if (packageInfo == null || packageInfo.applicationInfo == null) {
            return null;
        }
        String sourceDir = packageInfo.applicationInfo.sourceDir;
        // An empty or null sourceDir gives null, the same as a missing package.
        if (sourceDir == null || "".equals(sourceDir)) {
            return null;
        }
        return packageInfo.applicationInfo.sourceDir;
    }

    /**
     * Null gives an empty string, but a name without a dot gives null. Otherwise the text after
     * the last dot is returned: "a.tar.gz" gives "gz", and "name." gives an empty string.
     */
    public static String getFileExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int lastIndexOf = fileName.lastIndexOf(".");
        if (lastIndexOf < 0) {
            return null;
        }
        return SafeString.substring(fileName, lastIndexOf + 1, fileName.length());
    }

    /**
     * checkType names the MessageDigest algorithm. The file is read in 128 KiB chunks. An empty
     * file leaves total at 0 and returns null, and so does any caught failure.
     */
    public static String getFileHash(String dataFile, String checkType) {
        String hash = null;
        BufferedInputStream bufferedInputStream = null;
        FileInputStream fileInputStream = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(checkType);
            fileInputStream = new FileInputStream(dataFile);
            bufferedInputStream = new BufferedInputStream(fileInputStream);
            byte[] buffer = new byte[131072];
            long total = 0;
            while (true) {
                int read = bufferedInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                messageDigest.update(buffer, 0, read);
                total += read;
            }
            if (total > 0) {
                hash = HexUtils.toHex(messageDigest.digest());
            }
        } catch (NoSuchAlgorithmException e) {
            Logger4.error(TAG, "getFileHashData NoSuchAlgorithmException", e);
        } catch (FileNotFoundException e) {
            Logger4.warn(TAG, "getFileHashData FileNotFoundException");
        } catch (IOException e) {
            Logger4.error(TAG, "getFileHashData IOException", e);
        } catch (IllegalArgumentException e) {
            Logger4.error(TAG, "getFileHashData IllegalArgumentException", e);
        } catch (IndexOutOfBoundsException e) {
            Logger4.error(TAG, "getFileHashData IndexOutOfBoundsException", e);
        } finally {
            closeQuietly(bufferedInputStream);
            closeQuietly(fileInputStream);
        }
        return hash;
    }

    public static String getFileName(String absolutePath) {
        if (absolutePath == null) {
            return "";
        }
        int lastIndexOf = absolutePath.lastIndexOf(File.separator);
        // Returns the text after the last separator: "/data/a.txt" gives "a.txt". A path without a
        // separator is returned whole.
        return lastIndexOf >= 0 ? SafeString.substring(absolutePath, lastIndexOf + 1, absolutePath.length()) : absolutePath;
    }

    public static boolean fileExists(String fileName) {
        return fileName != null && new File(fileName).exists();
    }

    /**
     * A directory recurses into its children and adds no entry of its own. Children ending in
     * ".zip" are skipped, which keeps an archive written inside the source tree out of itself.
     */
    private static void addToZip(File file, ZipOutputStream zipOutputStream) {
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File child : listFiles) {
                    if (child.exists() && !child.getName().endsWith(".zip")) {
                        addToZip(child, zipOutputStream);
                    }
                }
            }
            return;
        }
        byte[] buffer = new byte[1048576];
        FileInputStream fileInputStream = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            bufferedInputStream = new BufferedInputStream(fileInputStream, 1048576);
            // Entries are named by file name only, so the archive is flat. A second file with the
            // same name makes putNextEntry throw a ZipException; it is logged, and that file is
            // left out.
            zipOutputStream.putNextEntry(new ZipEntry(file.getName()));
            while (true) {
                int read = bufferedInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                zipOutputStream.write(buffer, 0, read);
            }
            zipOutputStream.flush();
            zipOutputStream.closeEntry();
        } catch (IOException e) {
            // A failure on one file is logged at info level, and the walk goes on with the
            // remaining files.
            Logger4.info(TAG, "zipFile, Exception:" + e.toString());
        } catch (Exception e) {
            Logger4.info(TAG, "zipFile, Exception:" + e.toString());
        } finally {
            closeQuietly(bufferedInputStream);
            closeQuietly(fileInputStream);
        }
    }

    /**
     * The temp directory of the fast app that runs in the instance, as a canonical path. Null for
     * any other instance or when the path can't be resolved.
     */
    public static String getExternalPath(QASDKInstance instance) {
        if (!(instance instanceof FastSDKInstance) || ((FastSDKInstance) instance).getAppContext() == null) {
            return null;
        }
        File tempDir = ((FastSDKInstance) instance).getAppContext().getTempDir();
        return tempDir == null ? null : FileUtil.getCanonicalPath(tempDir.getAbsolutePath());
    }

    /**
     * True for a picture that can't be decoded in regions (gif, svg, bmp), so the large-image
     * renderer leaves it to the normal view. A null uri is not such a picture.
     */
    public static boolean isUnsupportedLargeImage(Uri uri) {
        if (uri == null || uri.getPath() == null) {
            return false;
        }
        // Locale.ENGLISH keeps the lowercasing independent of the device locale, so "PIC.GIF"
        // becomes "pic.gif" and matches.
        String path = uri.getPath().toLowerCase(Locale.ENGLISH);
        return path.endsWith(".gif") || path.endsWith(".svg") || path.endsWith(".bmp");
    }
}
