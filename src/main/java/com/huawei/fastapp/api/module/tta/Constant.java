package com.huawei.fastapp.api.module.tta;

/**
 * The constant class for TTS
 */
public class Constant {
    /**
     * The default voice status
     */
    public interface Util {
        /**
         * The default volume.
         */
        float defaultVolume = 1.0f;

        /**
         * The default speed.
         */
        float defaultSpeed = 1.0f;
    }

    /**
     * TTS result callback event type
     */
    public interface State {
        /**
         * Synthesis starts.
         */
        String startEvent = "onStart";

        /**
         * Synthesis stops.
         */
        String stopEvent = "onStop";

        /**
         * Synthesis exceptions.
         */
        String errorEvent = "onError";

        /**
         * Synthesis done.
         */
        String doneEvent = "onDone";
    }

    /**
     * TTS result code
     */
    public interface Result {
        /**
         * Result success.
         */
        int resultSuccess = 1000;

        /**
         * Result error.
         */
        int resultError = 1001;

        /**
         * Result start.
         */
        int resultStart = 1002;

        /**
         * Result stop.
         */
        int resultStop = 1003;

        /**
         * Result pause.
         */
        int resultPause = 1004;

        /**
         * Result resume.
         */
        int resultResume = 1005;
    }

    /**
     * TTS language
     */
    public interface Language {
        /**
         * Chinese.
         */
        String chinese = "zh_CN";

        /**
         * English.
         */
        String english = "en_US";
    }

}
