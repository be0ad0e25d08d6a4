/*
 * Locates and copies app icon image files under a package's engine directories. findAppIcon lists
 * the image files in the package's logos directory, sorts them newest first and picks one by file
 * stem in a fixed fallback order. findAppIconFromRes joins a page-relative path onto the resource
 * directory and rejects results that resolve outside it through isInsideDir. copyImage copies a
 * source image into a directory under a new name through FileUtil.copyFile, and each lookup
 * returns an empty string instead of null when inputs are null or nothing suitable is found.
 */
package com.huawei.fastapp.api.utils;

import android.content.Context;

import com.huawei.fastapp.utils.AppFileUtils;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

public class ImageUtil {
    /**
     * Tag
     */
    private static final String TAG = "ImageUtil";

    /**
     * 支持的内置图标后缀
     */
    private static final String[] IMAGE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    /**
     * logos
     */
    public static final String LOGO_DIR_NAME = "logos";

    /**
     * 去除文件扩展名
     *
     * @param filename 文件名
     * @return 去除扩展名后的文件名
     */
    private static String stripExtension(String filename) {
        // Only a dot after the first character counts: a.b.png gives a.b, while .png and README
        // stay as they are.
        int lastDotIndex = filename.lastIndexOf('.');
        if (lastDotIndex > 0) {
            return filename.substring(0, lastDotIndex);
        }
        return filename;
    }

    /**
     * 在应用目录中找出对应的本地化内置app图标
     * 兼容多种图片格式：jpg、jpeg、png、gif、bmp、webp
     *
     * @param context     上下文
     * @param packageName 应用包名
     * @param languageTag 图标名
     * @return 匹配的logo路径
     */
    public static String findAppIcon(Context context, String packageName, String languageTag) {
        if (context == null || packageName == null || languageTag == null) {
            FastLogUtils.iF(TAG, "findAppIcon param error.");
            return "";
        }
        // logos所在的目录名
        String logoDirPath = AppFileUtils.getFilesEngineDir(
                context, packageName, false) + File.separator + LOGO_DIR_NAME + File.separator;
        File logoDir = new File(logoDirPath);
        if (!logoDir.exists() || !logoDir.isDirectory()) {
            FastLogUtils.iF(TAG, "directory is not exists:" + packageName);
            return "";
        }
        File[] imageFiles = logoDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // The extension check is case-insensitive, so LOGO.PNG passes.
                String lowerName = name.toLowerCase(Locale.ROOT);
                for (String ext : IMAGE_EXTENSIONS) {
                    if (lowerName.endsWith(ext)) {
                        return true;
                    }
                }
                return false;
            }
        });
        if (imageFiles == null || imageFiles.length == 0) {
            FastLogUtils.iF(TAG, "images is not exists:" + packageName);
            return "";
        }
        // 优先选择修改时间最新的文件
        Arrays.sort(imageFiles, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                // Sorts by descending modification time, so when two files share a stem, such as
                // en_US.png and en_US.webp, the more recently modified one is returned.
                return Long.compare(f2.lastModified(), f1.lastModified());
            }
        });
        try {
            // The fallback order is the exact languageTag, then en_US, then zh_CN, then default;
            // an IOException from getCanonicalPath ends the search with an empty result.
            for (File file : imageFiles) {
                if (languageTag.equals(stripExtension(file.getName()))) {
                    FastLogUtils.d(TAG, "images:" + file.getCanonicalPath());
                    return file.getCanonicalPath();
                }
            }
            for (File file : imageFiles) {
                if ("en_US".equals(stripExtension(file.getName()))) {
                    FastLogUtils.d(TAG, "images:" + file.getCanonicalPath());
                    return file.getCanonicalPath();
                }
            }
            for (File file : imageFiles) {
                if ("zh_CN".equals(stripExtension(file.getName()))) {
                    FastLogUtils.d(TAG, "images:" + file.getCanonicalPath());
                    return file.getCanonicalPath();
                }
            }
            for (File file : imageFiles) {
                if ("default".equals(stripExtension(file.getName()))) {
                    FastLogUtils.d(TAG, "images:" + file.getCanonicalPath());
                    return file.getCanonicalPath();
                }
            }
        } catch (IOException e) {
            FastLogUtils.d(TAG, "IOException:" + e.getMessage());
        }
        FastLogUtils.d(TAG, "get image fail.");
        return "";
    }

    /**
     * 拷贝图片文件
     *
     * @param sourcePath   源文件路径
     * @param destDir      目标文件夹路径
     * @param newFileName  新文件名（不带后缀）
     * @param fileExtName  新文件扩展名（带点，如".jpg"），如果为null则保持原扩展名
     */
    public static void copyImage(String sourcePath, String destDir, String newFileName, String fileExtName) {
        if (sourcePath == null || destDir == null || newFileName == null) {
            FastLogUtils.iF(TAG, "param err.");
            return;
        }
        File sourceImage = new File(sourcePath);
        if (!sourceImage.exists() || !sourceImage.isFile()) {
            FastLogUtils.iF(TAG, "sourceImage err:" + sourceImage.getName());
            return;
        }
        if (fileExtName == null) {
            String sourceName = sourceImage.getName();
            int lastDotIndex = sourceName.lastIndexOf('.');
            // Keeps the dot: photo.jpg gives .jpg, and a name with no dot after its first
            // character gives an empty extension, so newFileName icon becomes icon.jpg or plain
            // icon.
            fileExtName = lastDotIndex > 0 ? sourceName.substring(lastDotIndex) : "";
        }
        String fileName = newFileName + fileExtName;
        File destFile = new File(destDir);
        // A missing target directory is created together with its parents; if creation fails,
        // nothing is copied.
        if (!destFile.exists() && !destFile.mkdirs()) {
            FastLogUtils.iF(TAG, "destDir err.");
            return;
        }
        try {
            String pathName;
            // Adds a separator only when the canonical directory path lacks a trailing one, so the
            // file lands inside destDir.
            if (!destFile.getCanonicalPath().endsWith(File.separator)) {
                pathName = destFile.getCanonicalPath() + File.separator + fileName;
            } else {
                pathName = destFile.getCanonicalPath() + fileName;
            }
            FileUtil.copyFile(sourceImage.getCanonicalPath(), pathName);
            FastLogUtils.d(TAG, "imageCopy success src:"
                + sourceImage.getCanonicalPath() + ", des:" + pathName);
        } catch (IOException e) {
            // Copy and path failures are logged, not thrown, so callers get no failure result.
            FastLogUtils.e(TAG, "lower level imageCopy failed:" + e.getMessage());
        }
    }

    /**
     * 根据资源访问路径及本地资源根目录，得到图标路径
     *
     * @param context     上下文
     * @param packageName 快应用包名
     * @param srcPath     页面定义的图片路径
     * @return 拼接后的图片路径
     */
    public static String findAppIconFromRes(Context context, String packageName, String srcPath) {
        if (context == null || srcPath == null || packageName == null) {
            FastLogUtils.e(TAG, "findAppIconFromRes param err.");
            return "";
        }
        File resourceEngineDir = AppFileUtils.getResourceEngineDir(context, packageName, false);
        String pathName = "";
        try {
            // A leading slash already acts as the separator, so both /img/a.png and img/a.png
            // resolve under the resource directory.
            if (srcPath.startsWith("/")) {
                pathName = new File(resourceEngineDir + srcPath).getCanonicalPath();
            } else {
                pathName = new File(resourceEngineDir + File.separator
                    + srcPath).getCanonicalPath();
            }
            String basePath = new File(String.valueOf(resourceEngineDir)).getCanonicalPath();
            // Canonical paths have .. segments resolved, so a srcPath of ../other/a.png resolves
            // outside the base and returns empty.
            if (!isInsideDir(pathName, basePath)) {
                FastLogUtils.e(TAG, "path is outside of resource dir");
                return "";
            }
        } catch (IOException e) {
            // On IOException, pathName keeps its empty initial value, which is what gets returned.
            FastLogUtils.e(TAG, "path is invalid IOException");
        }
        if (pathName == null) {
            return "";
        }
        FastLogUtils.d(TAG, "path:" + pathName);
        return pathName;
    }

    private static boolean isInsideDir(String path, String basePath) {
        if (path.equals(basePath)) {
            return true;
        }
        // Appending the separator keeps a sibling such as /res2/a.png from passing as inside /res;
        // the base directory itself counts as inside.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return path.startsWith(prefix);
    }
}
