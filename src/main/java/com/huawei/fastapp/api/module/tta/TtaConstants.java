package com.huawei.fastapp.api.module.tta;

/**
 * Constants of the text-to-audio module.
 *
 */
public class TtaConstants {
    public interface Event {
        /**
         * TTS event.
         */
        String ON_DONE = "onDone";
        String ON_ERROR = "onError";
        String ON_STOP = "onStop";
        String ON_START = "onStart";
    }

    /**
     * Locale tags put an underscore between language and country, as in en_US.
     */
    public interface Language {
        /**
         * TTS language.
         */
        final String LANG_EN_US = "en_US";
        final String LANG_ZH_CN = "zh_CN";
    }

    /**
     * 1.0 is the normal scale for both pitch and rate.
     */
    public interface Scale {
        /**
         * TTS pitch and rate.
         */
        final float PITCH = 1.0f;

        final float RATE = 1.0f;
    }

    /**
     * Interface class of error code.
     */
    public interface ErrorCode {

        int CODE_1000 = 1000;
        int CODE_1001 = 1001;
        int CODE_1002 = 1002;
        int CODE_1003 = 1003;
        int CODE_1004 = 1004;
        int CODE_1005 = 1005;
    }


}
