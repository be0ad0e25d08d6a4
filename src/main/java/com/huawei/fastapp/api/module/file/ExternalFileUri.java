package com.huawei.fastapp.api.module.file;

import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class ExternalFileUri {
    private static final String EXTERNAL_PREFIX = "external://";
    private final String rawUri;
    private Uri contentUri;
    private String environmentDir;
    private String subDirectory;
    private String fileName;
    private File file;

    public ExternalFileUri(String uriStr) {
        rawUri = uriStr;
        parseUri();
    }

    // The uri names the Environment constant literally, e.g. external://DIRECTORY_MUSIC/...
    private void parseUri() {
        String prefix;
        // Five prefixes are recognised: DCIM shares the Images content Uri with PICTURES, and
        // DOCUMENTS uses the generic external Files table. Any other address leaves every field
        // null.
        if (rawUri.startsWith(EXTERNAL_PREFIX + "DIRECTORY_MUSIC" + File.separator)) {
            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            environmentDir = Environment.DIRECTORY_MUSIC;
            prefix = EXTERNAL_PREFIX + "DIRECTORY_MUSIC" + File.separator;
        } else if (rawUri.startsWith(
                         EXTERNAL_PREFIX + "DIRECTORY_PICTURES" + File.separator)) {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            environmentDir = Environment.DIRECTORY_PICTURES;
            prefix = EXTERNAL_PREFIX + "DIRECTORY_PICTURES" + File.separator;
        } else if (rawUri.startsWith(
                           EXTERNAL_PREFIX + "DIRECTORY_MOVIES" + File.separator)) {
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            environmentDir = Environment.DIRECTORY_MOVIES;
            prefix = EXTERNAL_PREFIX + "DIRECTORY_MOVIES" + File.separator;
        } else if (rawUri.startsWith(EXTERNAL_PREFIX + "DIRECTORY_DCIM" + File.separator)) {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            environmentDir = Environment.DIRECTORY_DCIM;
            prefix = EXTERNAL_PREFIX + "DIRECTORY_DCIM" + File.separator;
        } else if (rawUri.startsWith(EXTERNAL_PREFIX + "DIRECTORY_DOCUMENTS" + File.separator)) {
            contentUri = MediaStore.Files.getContentUri("external");
            environmentDir = Environment.DIRECTORY_DOCUMENTS;
            prefix = EXTERNAL_PREFIX + "DIRECTORY_DOCUMENTS" + File.separator;
        } else {
            contentUri = null;
            environmentDir = null;
            return;
        }
        int indexPrefix = prefix.length();

        if (rawUri.lastIndexOf(File.separator) >= indexPrefix) {
            subDirectory = rawUri.substring(indexPrefix, rawUri.lastIndexOf(File.separator));
        }

        fileName = rawUri.substring(rawUri.lastIndexOf(File.separator) + 1);
        // An address ending in a separator gives an empty name, so contentUri and environmentDir
        // stay set but file stays null.
        if (TextUtils.isEmpty(fileName)) {
            return;
        }

        File baseDir = Environment.getExternalStoragePublicDirectory(environmentDir);
        File target = new File(
                baseDir + (
                        TextUtils.isEmpty(subDirectory) ? "" : (File.separator + subDirectory))
                        + File.separator + fileName);
        // Rejects names such as ../x that leave the public directory once resolved, clearing
        // everything parsed so far.
        if (!isInsideDir(baseDir, target)) {
            contentUri = null;
            environmentDir = null;
            subDirectory = null;
            fileName = null;
            return;
        }
        file = target;
    }

    private static boolean isInsideDir(File baseDir, File target) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            // Appending the separator stops a sibling such as Music2 from matching Music, and a
            // target equal to the directory itself does not pass.
            return targetPath.startsWith(basePath.endsWith(File.separator)
                    ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public String getFileName() {
        return fileName;
    }

    public Uri getContentUri() {
        return contentUri;
    }

    public String getEnvironmentDir() {
        return environmentDir;
    }

    public String getSubDirectory() {
        return subDirectory;
    }

    public File getFile() {
        return file;
    }
}
