package com.tortetia.litegames;

import android.content.Context;
import android.os.Build;

import androidx.annotation.Nullable;

import com.huawei.fastapp.utils.FastLogUtils;

import java.io.File;
import java.io.IOException;

public class FileUtils3 {

    /**
    * Create a file after deleting an old file, that is, the file then exists (the content is empty), and then the file can be read and written.
    */
    public static boolean createFileByDeleteOldFile(File file) {
        if (file == null) {
            return false;
        }

        if (file.exists()) {
            // Delete the file in the specified path.
            if (!file.delete()) {
                return false;
            }
        }

        // A path with no parent, such as a bare file name, makes this return false.
        File dir = file.getParentFile();
        if (!FileUtils3.ensureDirectory(dir)) {
            return false;
        }

        try {
            // Returns false if the file exists again by now.
            return file.createNewFile();
        } catch (final IOException e) {
            FastLogUtils.w("FileUtils", "createFileByDeleteOldFile Exception");
            return false;
        }
    }

    /**
     * Ensure that the directory exists.
     * <p>
     * If the path already exists, check whether it is a directory.
     *
     * @param dir directory
     * @return The directory exists or can be created
     */
    public static boolean ensureDirectory(final File dir) {
        if (dir == null) {
            return false;
        }
        // An existing non-directory gives false; mkdirs also creates missing ancestors.
        if (dir.exists()) {
            return dir.isDirectory();
        } else {
            return dir.mkdirs();
        }
    }

    /**
     * Delete files and folders recursively.
     *
     * @param path File or folder object
     * @return whether the deletion succeeded
     */
    public static boolean deleteRecursively(final File path) {
        if (path == null) {
            return false;
        }
        if (path.isDirectory()) {
            return deleteDirectory(path);
        } else {
            return deleteRegularFile(path);
        }
    }

    /**
     * Stops at the first failed delete, and whatever was removed before it stays removed. A
     * missing directory counts as success.
     */
    private static boolean deleteDirectory(final File dir) {
        if (dir == null) {
            return false;
        }
        if (!dir.exists()) {
            return true;
        }
        if (!dir.isDirectory()) {
            return false;
        }

        final File[] children = dir.listFiles();
        if (children != null && children.length > 0) {
            for (final File f : children) {
                if (f.isFile()) {
                    if (!f.delete()) {
                        return false;
                    }
                } else if (f.isDirectory()) {
                    if (!deleteDirectory(f)) {
                        return false;
                    }
                }
            }
        }
        return dir.delete();
    }

    private static boolean deleteRegularFile(final File file) {
        // A missing path counts as deleted; an existing non-file gives false.
        return file != null && (!file.exists() || file.isFile() && file.delete());
    }

    public static File getBakDbDir(Context context) {
        File bakDbDir;
        // getDataDir exists from API 24; earlier versions use the parent of the files directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            bakDbDir = new File(context.getDataDir(), "gamesBak");
        } else {
            bakDbDir = new File(context.getFilesDir().getParentFile(), "gamesBak");
        }
        if (!bakDbDir.exists()) {
            boolean result = bakDbDir.mkdirs();
            // Failure is only logged; the File is returned either way, so callers cannot rely on
            // it existing.
            if (!result) {
                FastLogUtils.eF("FileUtils", "create BakDb dir failure");
            }
        }

        return bakDbDir;
    }

    @Nullable
    public static File getBakUserDataDir(Context context) {
        if (context == null) {
            return null;
        }

        File bakDir = new File(context.getExternalFilesDir(null),
                "fastappEngine" + File.separator + "gamesBak");
        if (!bakDir.exists()) {
            boolean result = bakDir.mkdirs();
            if (!result) {
                FastLogUtils.eF("FileUtils", "create BakUserData dir failure");
            }
        }

        return bakDir;
    }

    @Nullable
    public static File getGamesDir(Context context) {
        if (context == null) {
            return null;
        }

        File gamesDir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            gamesDir = new File(context.getDataDir(), "games");
        } else {
            gamesDir = new File(context.getFilesDir().getParentFile(), "games");
        }
        // Unlike getBakDbDir, this does not create the directory.
        return gamesDir;
    }

    @Nullable
    public static File getExternalGamesDir(Context context) {
        if (context == null) {
            return null;
        }

        // Not created here; check it with isExistingDirectory or ensureDirectory.
        return new File(context.getExternalFilesDir(null),
                "fastappEngine" + File.separator + "games");
    }

    @Nullable
    public static File getExternalEngineDir(Context context) {
        if (context == null) {
            return null;
        }

        return new File(context.getExternalFilesDir(null), "fastappEngine" + File.separator);
    }

    /**
     * Detect whether the directory exists.
     * <p>
     * Will not create a directory.
     *
     * @param dir directory
     * @return whether the directory exists.
     */
    public static boolean isExistingDirectory(final File dir) {
        return dir != null && dir.exists() && dir.isDirectory();
    }

    /**
     * Move SourceFile to DestFile.
     *
     * @param sourceFile source file
     * @param destFile destination file, must not exist yet
     * @return true for success false for fail.
     */
    public static boolean moveFile(final File sourceFile, final File destFile) {
        if (sourceFile == null) {
            return false;
        }

        if (!sourceFile.exists()) {
            return false; /* Source file not exists. */
        }

        if ((destFile == null) || destFile.exists()) {
            return false; /* No destination or destination file exists. */
        }

        if (!FileUtils3.ensureDirectory(destFile.getParentFile())) {
            return false; /* Ensure directory failed. */
        }
        /* Rename file. */
        return sourceFile.renameTo(destFile);
    }
}
