/*
 * Acts as a Glide decoder that wraps any File, unchanged, in a resource holding that same File.
 * Width, height and options are ignored, and every file is accepted.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;

public class FileModelLoader implements ResourceDecoder<File, File> {

    @Override
    public Resource<File> decode(@NonNull File file, int width,
                                         int height, @NonNull Options options) {
        return new FileHolder(file);
    }

    @Override
    public boolean handles(@NonNull File file, @NonNull Options options) {
        return true;
    }
}
