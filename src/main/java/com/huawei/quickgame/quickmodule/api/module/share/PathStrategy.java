package com.huawei.quickgame.quickmodule.api.module.share;

import android.net.Uri;

import java.io.File;

/**
 * Maps shared files to content URIs and back.
 */
interface PathStrategy {
    /**
     * Resolves a content URI back to its file.
     */
    File getFileForUri(Uri uri);

    /**
     * Builds the content URI for a file under a configured root.
     */
    Uri getUriForFile(File file);
}
