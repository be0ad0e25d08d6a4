package com.huawei.fastapp.api.module.video;

/**
 * Video Constants facade
 */
public class VideoConstants {
    /**
     * Id that marks no task
     */
    public static final int INVALID_ID = -1;

    /**
     * Key for VideoInfo
     */
    public interface VideoInfo {
        /**
         * uri
         */
        String uriKey = "uri";
        /**
         * height
         */
        String heightKey = "height";
        /**
         * width
         */
        String widthKey = "width";
        /**
         * bitrate
         */
        String bitrateKey = "bitrate";
        /**
         * frame rate
         */
        String framerateKey = "framerate";
    }

    /**
     * Error code
     */
    public interface ErrorCode {
        /**
         * Task interrupted
         */
        int taskInterrupted = 100;
        /**
         * Task cancelled
         */
        int taskCancelled = 200;
        /**
         * Invalid input
         */
        int invalidInput = 202;
        /**
         * Compress error
         */
        int compressError = 203;
        /**
         * Encode error
         */
        int encodeError = 205;
        /**
         * Create Failed
         */
        int createFailed = 300;
        /**
         * Unknown error
         */
        int unknownError = 1001;
    }
}
