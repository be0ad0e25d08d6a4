package com.cocos.game;

/**
 * Tells native code how an image preview ended, through JNI.onPreviewImageComplete: true once the
 * preview was shown, false when it failed or was cancelled.
 */
public final class ImageSource implements GameHostListener.PreviewImageCallback {
    @Override
    public void success() {
        JNI.onPreviewImageComplete(true);
    }

    @Override
    public void failure() {
        JNI.onPreviewImageComplete(false);
    }

    @Override
    public void cancel() {
        JNI.onPreviewImageComplete(false);
    }
}
