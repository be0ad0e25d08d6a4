package com.huawei.fastapp.album;

import android.app.Activity;
import android.content.Context;

import com.huawei.fastapp.album.api.AudioSingleWrapper;
import com.huawei.fastapp.album.api.BasicGalleryWrapper;
import com.huawei.fastapp.album.api.GalleryWrapper;
import com.huawei.fastapp.album.api.ImageCameraWrapper;
import com.huawei.fastapp.album.api.ImageMultipleWrapper;
import com.huawei.fastapp.album.api.ImageSingleWrapper;
import com.huawei.fastapp.album.api.VideoCameraWrapper;
import com.huawei.fastapp.album.api.VideoMultipleWrapper;
import com.huawei.fastapp.album.api.VideoSingleWrapper;
import com.huawei.fastapp.album.api.audio.AudioRecordImp;
import com.huawei.fastapp.album.api.camera.AlbumCamera;
import com.huawei.fastapp.album.api.camera.Camera;
import com.huawei.fastapp.album.api.choice.Choice;
import com.huawei.fastapp.album.api.choice.ImageChoice;
import com.huawei.fastapp.album.api.choice.VideoChoice;
import com.huawei.fastapp.album.app.multifile.FileChoice;
import com.huawei.fastapp.utils.FastLogUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Implementation wrapper api of Album.
 */
public final class Album {
    /**
     * SOURCE retention drops these annotations at compile time, so they exist only for static
     * checks and are never visible at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CameraFunction {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ChoiceFunction {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ChoiceMode {
    }

    /**
     * volatile lets the double-checked locking in getConfiguration publish a fully built
     * configuration to other threads.
     */
    private static volatile AlbumConfig configuration;

    private static final Object lock = new Object();

    /**
     * Create a selectable file manager.
     *
     * @param context { Context}.
     * @return file selection implement pojo.
     */
    public static FileChoice createFileChoice(Context context) {
        return new FileChoice(context);
    }

    /**
     * Create an image multiple selector or single selector.
     *
     * @param activity {Activity}.
     * @return image selection implement pojo.
     */
    public static Choice<ImageMultipleWrapper, ImageSingleWrapper> createImageChoice(final Activity activity) {
        return new ImageChoice(activity);
    }

    /**
     * Create an image multiple selector or single selector.
     *
     * @param context {Context}.
     * @return image selection implement pojo.
     */
    public static Choice<ImageMultipleWrapper, ImageSingleWrapper> createImageChoice(final Context context) {
        return new ImageChoice(context);
    }

    /**
     * Create video multiple selector or single selector.
     *
     * @param activity {Activity}.
     * @return video selection implement pojo.
     */
    public static Choice<VideoMultipleWrapper, VideoSingleWrapper> createVideoChoice(final Activity activity) {
        return new VideoChoice(activity);
    }

    /**
     * Create video multiple selector or single selector.
     *
     * @param context {Context}.
     * @return video selection implement pojo.
     */
    public static Choice<VideoMultipleWrapper, VideoSingleWrapper> createVideoChoice(final Context context) {
        return new VideoChoice(context);
    }

    /**
     * Single audio picker.
     *
     * @param context {Context}.
     * @return audio selection.
     */
    public static AudioSingleWrapper createAudioSingle(Context context) {
        return new AudioSingleWrapper(context);
    }

    /**
     * Create a audio recorder.
     *
     * @param context {Context}.
     * @return audio recorder implement pojo.
     */
    public static AudioRecordImp createAudioRecorder(Context context) {
        return new AudioRecordImp(context);
    }

    /**
     * Create a camera.
     *
     * @param context {Context}.
     * @return camera implement pojo.
     */
    public static Camera<ImageCameraWrapper, VideoCameraWrapper> createCamera(Context context) {
        return new AlbumCamera(context);
    }

    /**
     * Create a camera.
     *
     * @param activity {Activity}.
     * @return camera implement pojo.
     */
    public static Camera<ImageCameraWrapper, VideoCameraWrapper> createCamera(Activity activity) {
        return new AlbumCamera(activity);
    }

    /**
     * Create a query tool.
     *
     * @param activity {Activity}.
     * @return query implement pojo.
     */
    public static BasicGalleryWrapper<GalleryWrapper, String, String, String> createGallery(Activity activity) {
        return new GalleryWrapper(activity);

    }

    /**
     * Get Album params configuration.
     *
     * @return {AlbumConfig}.
     * @see #setConfiguration(AlbumConfig)
     */
    public static AlbumConfig getConfiguration() {
        // The first read skips locking once a configuration exists. The second read inside the
        // lock stops two threads from each building a default.
        if (configuration == null) {
            synchronized (lock) {
                if (configuration == null) {
                    // The default configuration uses a null context, which the builder ignores.
                    // build() fills in ImageLoader.EMPTY and Locale.getDefault().
                    configuration = AlbumConfig.builder(null).build();
                }
            }
        }
        return configuration;
    }

    /**
     * Set Album params configuration, it can be set only once and not after {@link #getConfiguration()} created one.
     *
     * @param config {@link AlbumConfig}.
     */
    public static void setConfiguration(AlbumConfig config) {
        // Passing null leaves configuration unset, so a later call can still set it. Once
        // getConfiguration has built a default, every later call only logs.
        if (configuration == null) {
            configuration = config;
        } else {
            // Only a warning is logged and nothing is thrown, so the earlier configuration stays
            // in effect.
            FastLogUtils.w("Album", new IllegalStateException("Illegal operation, only allowed to configure once."));
        }
    }
}
