/*
 * Supplies BitmapRegionDecoder instances for one image file. The canonical path is resolved once
 * in the constructor, and each request opens a decoder from it.
 */
package com.tortetia.litegames;

import android.graphics.BitmapRegionDecoder;

import com.huawei.appgallery.forum.base.ForumLog;

import java.io.File;
import java.io.IOException;

/**
 * {@link RegionDecoderProvider} 的实现类。
 *
 */
public class FileRegionDecoderFactory implements RegionDecoderProvider {

    private String path;

    public FileRegionDecoderFactory(File file) {
        try {
            this.path = file.getCanonicalPath();
        } catch (IOException e) {
            ForumLog.error("FileBitmapDecoderFactory", "can not getCanonicalPath");
        }
    }

    @Override
    public BitmapRegionDecoder createRegionDecoder() throws IOException {
        // Each call opens a separate decoder with isShareable false; a failure to open the file
        // surfaces as IOException.
        return BitmapRegionDecoder.newInstance(path, false);
    }

}
