/*
 * Maps lower-case file extensions to a shared MediaFileInfo holding a type code and a MIME type,
 * and the static block fills this map once through add. getFileInfo looks up the text after the
 * last dot of a name or path. getMediaInfo first requires an existing regular file and then does
 * the same lookup. The isXxxFileType checks compare against the three type codes, and isAudioType
 * checks the prefix of a MIME string.
 */
package com.huawei.fastapp.utils;

import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Tells image, video and audio files apart by their extension, for the media, alarm and video
 * modules.
 */
public final class MediaFileUtils {
    public static final int FILE_TYPE_AUDIO = 1;

    public static final int FILE_TYPE_VIDEO = 2;

    public static final int FILE_TYPE_IMAGE = 3;

    /**
     * Keyed by the extension without its dot, in lower case; add is its only writer and runs only
     * from the static block, so the map is only read after class initialisation.
     */
    private static final Map<String, MediaFileInfo> TYPES = new HashMap<>();

    static {
        add(FILE_TYPE_AUDIO, "audio/mpeg", "mp3");
        add(FILE_TYPE_AUDIO, "audio/x-wav", "wav");
        add(FILE_TYPE_AUDIO, "audio/ogg", "ogg", "oga");
        add(FILE_TYPE_AUDIO, "audio/aac", "aac");
        add(FILE_TYPE_AUDIO, "audio/mp4", "m4a");
        add(FILE_TYPE_AUDIO, "audio/amr", "amr");
        add(FILE_TYPE_AUDIO, "audio/amr-wb", "awb");
        add(FILE_TYPE_AUDIO, "audio/flac", "flac");
        add(FILE_TYPE_AUDIO, "audio/midi", "mid", "midi");
        add(FILE_TYPE_VIDEO, "video/mp4", "mp4", "m4v");
        add(FILE_TYPE_VIDEO, "video/3gpp", "3gp", "3gpp");
        add(FILE_TYPE_VIDEO, "video/3gpp2", "3g2", "3gpp2");
        add(FILE_TYPE_VIDEO, "video/webm", "webm");
        add(FILE_TYPE_VIDEO, "video/x-matroska", "mkv");
        add(FILE_TYPE_VIDEO, "video/avi", "avi");
        add(FILE_TYPE_VIDEO, "video/quicktime", "mov");
        add(FILE_TYPE_VIDEO, "video/mp2ts", "ts");
        add(FILE_TYPE_IMAGE, "image/jpeg", "jpg", "jpeg");
        add(FILE_TYPE_IMAGE, "image/png", "png");
        add(FILE_TYPE_IMAGE, "image/gif", "gif");
        add(FILE_TYPE_IMAGE, "image/x-ms-bmp", "bmp");
        add(FILE_TYPE_IMAGE, "image/webp", "webp");
        add(FILE_TYPE_IMAGE, "image/heif", "heif", "heic");
        add(FILE_TYPE_IMAGE, "image/vnd.wap.wbmp", "wbmp");
    }

    private MediaFileUtils() {
    }

    /**
     * All extensions of one call share a single MediaFileInfo; registering an extension twice
     * would keep the later entry, because put replaces it.
     */
    private static void add(int fileType, String mimeType, String... extensions) {
        MediaFileInfo info = new MediaFileInfo(fileType, mimeType);
        for (String extension : extensions) {
            TYPES.put(extension, info);
        }
    }

    /**
     * Type of a file by the extension of its name or path; null when the extension is no known
     * media type.
     */
    public static MediaFileInfo getFileInfo(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // A dot before the last separator belongs to a directory name. For example,
        // "/sdcard/a.b/file" has its last dot at index 9 and its last '/' at index 11, so it has
        // no extension.
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < path.lastIndexOf(File.separatorChar)) {
            return null;
        }
        // Case is folded, so "clip.MP4" finds "mp4" and gives video/mp4; a name ending in a dot
        // looks up the empty string, which is not a key, and gives null.
        return TYPES.get(path.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    /**
     * Type of an existing media file; null when the file does not exist or is no known media type.
     */
    public static MediaFileInfo getMediaInfo(String path) {
        // isFile is false for directories as well, so a folder named like "x.mp4" gives null.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        return getFileInfo(path);
    }

    public static boolean isAudioFileType(int fileType) {
        return fileType == FILE_TYPE_AUDIO;
    }

    public static boolean isVideoFileType(int fileType) {
        return fileType == FILE_TYPE_VIDEO;
    }

    public static boolean isImageFileType(int fileType) {
        return fileType == FILE_TYPE_IMAGE;
    }

    public static boolean isAudioType(String mimeType) {
        return mimeType != null && mimeType.startsWith("audio/");
    }

    /**
     * A media file's type and MIME type.
     */
    public static class MediaFileInfo {
        public final int fileType;

        public final String mimeType;

        MediaFileInfo(int fileType, String mimeType) {
            this.fileType = fileType;
            this.mimeType = mimeType;
        }
    }
}
