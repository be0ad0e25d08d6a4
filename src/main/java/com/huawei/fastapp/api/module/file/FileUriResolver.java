package com.huawei.fastapp.api.module.file;

import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class FileUriResolver {
    private final String uri;

    private String directory;

    private File file;

    private String fileName;

    private Uri contentUri;

    private String subDirectory;

    public FileUriResolver(String uri) {
        this.uri = uri;
        parseUri();
    }

    private void parseUri() {
        String prefix;
        // Each prefix needs a separator after the directory name.
        if (uri.startsWith("external://" + "DIRECTORY_MUSIC" + File.separator)) {
            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            directory = Environment.DIRECTORY_MUSIC;
            prefix = "external://" + "DIRECTORY_MUSIC";
        } else if (uri.startsWith("external://" + "DIRECTORY_PICTURES" + File.separator)) {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            directory = Environment.DIRECTORY_PICTURES;
            prefix = "external://" + "DIRECTORY_PICTURES";
        } else if (uri.startsWith("external://" + "DIRECTORY_MOVIES" + File.separator)) {
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            directory = Environment.DIRECTORY_MOVIES;
            prefix = "external://" + "DIRECTORY_MOVIES";
        } else if (uri.startsWith("external://" + "DIRECTORY_DCIM" + File.separator)) {
            // DCIM shares the images content uri with pictures.
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            directory = Environment.DIRECTORY_DCIM;
            prefix = "external://" + "DIRECTORY_DCIM";
        } else if (uri.startsWith("external://" + "DIRECTORY_DOCUMENTS" + File.separator)) {
            // Documents use the general external files uri.
            contentUri = MediaStore.Files.getContentUri("external");
            directory = Environment.DIRECTORY_DOCUMENTS;
            prefix = "external://" + "DIRECTORY_DOCUMENTS";
        } else {
            // Any other uri leaves every field null.
            contentUri = null;
            directory = null;
            return;
        }
        int offset = (prefix + File.separator).length();
        // First parse sub directory if has.
        if (uri.lastIndexOf(File.separator) >= offset) {
            subDirectory = uri.substring(offset, uri.lastIndexOf(File.separator));
        }
        // Then parse file name.
        fileName = uri.substring(uri.lastIndexOf(File.separator) + 1);
        // Create File object.
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        File baseDir = Environment.getExternalStoragePublicDirectory(directory);
        String filePath = baseDir.toString();
        if (!TextUtils.isEmpty(subDirectory)) {
            filePath = filePath + File.separator + subDirectory;
        }
        filePath = filePath + File.separator + fileName;
        File candidate = new File(filePath);
        // The built path is kept only if its canonical form stays inside the base directory, so ..
        // segments that climb out of it leave file null.
        if (!isInsideDirectory(baseDir, candidate)) {
            return;
        }
        file = candidate;
    }

    /**
     * A trailing separator is added to the base path before the prefix test, so a sibling such as
     * Pictures2 does not count as inside Pictures. An IOException while resolving canonical paths
     * counts as outside.
     */
    private static boolean isInsideDirectory(File baseDir, File target) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public String getDirectory() {
        return directory;
    }

    public Uri getContentUri() {
        return contentUri;
    }

    public File getFile() {
        return file;
    }

    public String getFileName() {
        return fileName;
    }
}
