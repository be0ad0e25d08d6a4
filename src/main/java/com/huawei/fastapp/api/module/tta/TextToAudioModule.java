/*
 * Bridges Android TextToSpeech to JS callers: speaking text, writing it to WAV files under the
 * app's files directory, checking languages, and querying or stopping speech. Each public entry
 * point checks isTtsInitialized; if it is false, it builds an engine through initializeTts with a
 * PendingAction, and the real work runs inside onInit once the engine reports success. All calls
 * share the engine held in mTextToSpeech and the isTtsInitialized flag. A later initialization
 * replaces mTextToSpeech, and shutdownIfReplaced shuts the superseded engine down after its own
 * onInit has answered. Progress events go to onTtsStateChange through the listener registered in
 * onTtsInitialized, and utterance IDs come from mResultHandler, which advances only after a
 * successful speak or synthesis.
 */
package com.huawei.fastapp.api.module.tta;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.common.Result;
import com.huawei.fastapp.utils.AppFileUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.annotation.JSField;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Destroyable;
import com.huawei.quickapp.framework.common.QAModule;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Provides APIs to use phones as smart speaker and save the voice broadcast text into a local file. 
 */
public class TextToAudioModule extends QAModule implements Destroyable {
    private static final String TAG = "TextToAudioModule";

    /**
     * Queue mode. 0 = "Clear",  1 = "Add".
     */
    private final int mQueueMode = TextToSpeech.QUEUE_FLUSH;
    /**
     * Speech and file synthesis draw from this one sequence, so a successful speak that returned
     * utterance_1 makes the next file synthesis use utterance_2.
     */
    private final UtteranceIdGenerator mResultHandler = new UtteranceIdGenerator();

    /**
     * May point to an engine that is still initializing; checkTts needs both this field to be
     * non-null and isTtsInitialized to be true.
     */
    private TextToSpeech mTextToSpeech;
    /**
     * Set to true by the first successful onInit of any engine, and nothing in this class sets it
     * back to false.
     */
    private boolean isTtsInitialized;

    /**
     * The path reported to the app is INTERNAL_FILE_URL + TTS_PATH + name, while the real file
     * lives under the engine files directory + TTS_PATH.
     */
    private static final String INTERNAL_FILE_URL = "internal://files/";
    private static final String TTS_PATH = "Music/TTS";
    private static final String FILE_EXTENSION_WAV = ".wav";
    private static final String AUDIO_FILE_PREFIX = "tts_";

    /**
     * Keys read from the JS options object by extractSynthesisData and extractLang.
     */
    private static final String PARAM_CONTENT = "content";
    private static final String PARAM_LANG = "lang";
    private static final String PARAM_RATE = "rate";
    private static final String PARAM_PITCH = "pitch";

    /**
     * Keys of the result objects sent back to JS.
     */
    private static final String PARAM_FILE_PATH = "filePath";
    private static final String PARAM_IS_AVAILABLE = "isAvailable";
    private static final String PARAM_UTTERANCE_ID = "utteranceId";
    private static final String PARAM_STATE = "state";

    /**
     * JS callback for TTS state changes, exposed as onttsstatechange.
     */
    @JSField(alias = "onttsstatechange", uiThread = false)
    public JSCallback onTtsStateChange;

    /**
     * An {@link UtteranceProgressListener} used to listen for synthesis progress.
     */
    private final UtteranceProgressListener mUtteranceProgressListener = new UtteranceProgressListener() {
        @Override
        public void onStart(String utteranceId) {
            // The state string sent to JS matches the callback name, here "onStart".
            FastLogUtils.d(TAG, "UtteranceProgressListener.onStart. UtteranceId: " + utteranceId);
            if (null != onTtsStateChange) {
                Result.Payload payload = buildUtteranceProgressResult(utteranceId, "onStart");
                // invokeAndKeepAlive keeps the JS callback registered, so one onttsstatechange
                // handler receives every event for every utterance.
                onTtsStateChange.invokeAndKeepAlive(payload);
            }
        }

        @Override
        public void onDone(String utteranceId) {
            FastLogUtils.d(TAG, "UtteranceProgressListener.onDone. UtteranceId: " + utteranceId);
            if (null != onTtsStateChange) {
                Result.Payload payload = buildUtteranceProgressResult(utteranceId, "onDone");
                onTtsStateChange.invokeAndKeepAlive(payload);
            }
        }

        @Override
        public void onError(String utteranceId) {
            FastLogUtils.d(TAG, "UtteranceProgressListener.onError. UtteranceId: " + utteranceId);
            if (null != onTtsStateChange) {
                Result.Payload payload = buildUtteranceProgressResult(utteranceId, "onError");
                onTtsStateChange.invokeAndKeepAlive(payload);
            }
        }

        @Override
        public void onStop(String utteranceId, boolean interrupted) {
            super.onStop(utteranceId, interrupted);
            // The interrupted flag is only logged; JS receives just the utterance ID and the state
            // "onStop".
            FastLogUtils.d(TAG, "UtteranceProgressListener.onStop. UtteranceId: " + utteranceId + ", "
                + "interrupted: " + interrupted);
            if (null != onTtsStateChange) {
                Result.Payload payload = buildUtteranceProgressResult(utteranceId, "onStop");
                onTtsStateChange.invokeAndKeepAlive(payload);
            }
        }
    };

    /**
     * Checks whether the parameters for audio synthesis are valid.
     *
     * @param lang Language.
     * @param content Content.
     * @param pitch Pitch
     * @param rate Voice speed
     * @return Return <code>true</code> if the parameters are set successfully;
     *         return <code>false</code> otherwise.
     */
    private boolean checkSynthesisAvailability(JSCallback callback, String lang, String content, float pitch,
        float rate) {
        // When the engine is not ready, a fresh one is started without a pending action, so this
        // request fails with 1002 at once and only later requests find the engine ready; if that
        // start also fails, the same callback receives a second 1002 from onInit.
        if (!checkTts()) {
            initializeTts(callback);
            errorCallback(callback, "Initialization failed", 1002);
            return false;
        }
        // The language must both be reported as available and be applied successfully to the
        // shared engine before synthesis continues.
        if (!checkLanguageAvailability(lang) || !setLanguage(lang)) {
            errorCallback(callback, "Language is not supported", 1004);
            return false;
        }
        // Rejects null text and text longer than the engine's maximum input length.
        if (!checkContentLength(content)) {
            errorCallback(callback, "Text length exceeds limit", 1003);
            return false;
        }
        // Pitch and rate are set on the shared engine, so they stay in force for later requests
        // until another request overwrites them; extractSynthesisData supplies 1.0 for both when
        // they are absent.
        if (mTextToSpeech.setPitch(pitch) == TextToSpeech.ERROR) {
            // Failed to set the fundamental frequency of the synthesis.
            errorCallback(callback, "Parameter error: pitch", 202);
            return false;
        }
        if (mTextToSpeech.setSpeechRate(rate) == TextToSpeech.ERROR) {
            // Failed to set the speech rate of synthesized text.
            errorCallback(callback, "Parameter error: rate", 202);
            return false;
        }
        return true;
    }

    /**
     * Calls the callback of JS.
     *
     * @param callback JS callback for {@code JSCallback.invoke}.
     * @param result Result returned to the application.
     */
    private void successCallback(JSCallback callback, JSONObject result) {
        // With a null callback the result is dropped without notice, which is the case for the
        // initialization that stop starts.
        if (callback != null) {
            callback.invoke(Result.builder().success(result));
        }
    }

    /**
     * Calls the callback of JS.
     *
     * @param callback JS callback for {@code JSCallback.invoke}, which returns the error information to the 
     *                 application for processing.
     * @param errorMsg Error message.
     * @param errorCode Error code.
     */
    private void errorCallback(JSCallback callback, String errorMsg, int errorCode) {
        if (callback != null) {
            callback.invoke(Result.builder().fail(errorMsg, errorCode));
        }
    }

    /**
     * "en_US" maps to Locale.ENGLISH and "zh_CN" to Locale.SIMPLIFIED_CHINESE; any other value
     * goes through Locale.forLanguageTag, which parses hyphenated BCP 47 tags such as "fr-FR".
     */
    private boolean checkLanguageAvailability(String lang) {
        if (TextUtils.isEmpty(lang)) {
            return false;
        }
        int result;
        if (lang.equals("en_US")) {
            result = mTextToSpeech.isLanguageAvailable(Locale.ENGLISH);
        } else {
            if (!lang.equals("zh_CN")) {
                Locale locale = Locale.forLanguageTag(lang);
                result = mTextToSpeech.isLanguageAvailable(locale);
            } else {
                result = mTextToSpeech.isLanguageAvailable(Locale.SIMPLIFIED_CHINESE);
            }
        }
        // Language is missing data or not supported.
        return result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED;
    }

    /**
     * Uses the same mapping as checkLanguageAvailability, except that "zh_CN" is applied as
     * Locale.CHINESE rather than Locale.SIMPLIFIED_CHINESE.
     */
    private boolean setLanguage(String lang) {
        if (TextUtils.isEmpty(lang)) {
            return false;
        }
        int result;
        if (lang.equals("en_US")) {
            result = mTextToSpeech.setLanguage(Locale.ENGLISH);
        } else {
            if (!lang.equals("zh_CN")) {
                Locale locale = Locale.forLanguageTag(lang);
                result = mTextToSpeech.setLanguage(locale);
            } else {
                result = mTextToSpeech.setLanguage(Locale.CHINESE);
            }
        }
        return result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED;
    }

    private boolean checkContentLength(String content) {
        // Compares the length in chars against the engine's static input limit.
        return content != null && content.length() <= TextToSpeech.getMaxSpeechInputLength();
    }

    /**
     * Initializes the TextToSpeech object.
     * <br/>
     * {@code textToSpeech} is initialized asynchronously. The callback event is 
     * {@link TextToSpeech.OnInitListener#onInit(int status)}, which indicates whether the initialization is 
     * successful or not.
     *
     * @param callback JS callback for {@code JSCallback.invoke}.
     */
    private void initializeTts(final JSCallback callback) {
        Context context = mQASDKInstance.getContext();
        // Returns without answering the callback, so the caller hears nothing when there is no
        // context.
        if (context == null) {
            FastLogUtils.i(TAG, "context is null.");
            return;
        }
        // A one-element array lets the anonymous listener refer to the engine it belongs to,
        // because the reference exists only after the constructor returns and onInit may fire
        // after mTextToSpeech has moved on to a newer engine.
        final TextToSpeech[] engine = new TextToSpeech[1];
        engine[0] = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (TextToSpeech.SUCCESS == status) {
                    onTtsInitialized();
                } else {
                    errorCallback(callback, "Initialization failed", 1002);
                }
                // Runs after the answer has been sent, so a replaced engine still reports its
                // result before it is shut down.
                shutdownIfReplaced(engine[0]);
            }
        });
        // Stored at once so that later calls see it; until onInit succeeds, isTtsInitialized keeps
        // checkTts false.
        mTextToSpeech = engine[0];
    }

    /**
     * Work deferred until an engine reports successful initialization; it receives the callback
     * and options of the call that started it.
     */
    public interface PendingAction {
        /**
         * The pending action.
         *
         * @param callback JS callback for {@code JSCallback.invoke}.
         * @param data Data passed to JS.
         */
        void execute(JSCallback callback, JSONObject data);
    }

    /**
     * Same as the one-argument initializeTts, except that on success the action runs right after
     * onTtsInitialized has set the flag, so the action's own checkTts passes.
     */
    private void initializeTts(final JSCallback callback, final JSONObject data, final PendingAction action) {
        Context context = mQASDKInstance.getContext();
        if (context == null) {
            FastLogUtils.i(TAG, "context is null.");
            return;
        }
        final TextToSpeech[] engine = new TextToSpeech[1];
        engine[0] = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (TextToSpeech.SUCCESS == status) {
                    onTtsInitialized();
                    action.execute(callback, data);
                } else {
                    errorCallback(callback, "Initialization failed", 1002);
                }
                // The action has already answered by this point, so shutting down a superseded
                // engine cannot cut off that answer.
                shutdownIfReplaced(engine[0]);
            }
        });
        mTextToSpeech = engine[0];
    }

    /**
     * An engine replaced by a later request before it finished initializing is shut down once its
     * request has been answered. Shutting it down earlier would drop that answer.
     */
    private void shutdownIfReplaced(TextToSpeech engine) {
        // An engine is shut down only when a newer one has since been stored in mTextToSpeech; the
        // current engine is kept.
        if (engine != null && engine != mTextToSpeech) {
            engine.shutdown();
        }
    }

    private void onTtsInitialized() {
        FastLogUtils.i(TAG, "TextToSpeech is initialized.");
        isTtsInitialized = true;
        // The listener is attached to whichever engine mTextToSpeech holds now, which may be newer
        // than the one whose onInit is running.
        if (null != mTextToSpeech) {
            mTextToSpeech.setOnUtteranceProgressListener(mUtteranceProgressListener);
        }
    }

    /**
     * Converts text to speech and voice broadcast the text.
     *
     * @param data Option for voice broadcast, including lang, content, pitch and rate.
     * @param callback JS callback for {@code JSCallback.invoke}.
     */
    @JSMethod(uiThread = false)
    public void speak(JSONObject data, JSCallback callback) {
        // Each call made before the first successful initialization starts its own engine; the
        // last one stored is kept, and the earlier ones are shut down after their onInit.
        if (isTtsInitialized) {
            performSpeak(callback, data);
        } else {
            initializeTts(callback, data, new PendingAction() {
                @Override
                public void execute(JSCallback callback, JSONObject data) {
                    performSpeak(callback, data);
                }
            });
        }
    }

    @JSMethod(uiThread = false)
    public boolean isSpeaking() {
        // Reports false, not an error, while no engine is ready.
        return checkTts() && mTextToSpeech.isSpeaking();
    }

    @JSMethod(uiThread = false)
    public int stop() {
        if (checkTts()) {
            return mTextToSpeech.stop();
        }
        // Starts initialization with no callback and returns ERROR (-1), so a later stop call can
        // reach a ready engine.
        initializeTts(null);
        return TextToSpeech.ERROR;
    }

    private void performSpeak(JSCallback callback, JSONObject data) {
        // Rejects the request while the engine is speaking, so the flush queue mode never cuts off
        // speech that isSpeaking reports.
        if (isSpeaking()) {
            errorCallback(callback, "Failed to broadcast", 1000);
            return;
        }
        // A missing lang or content is reported here, yet a request with empty strings is still
        // returned; an empty lang then also fails the language check, so the same callback can
        // receive more than one error.
        SynthesisRequest request = extractSynthesisData(callback, data);

        if (!checkSynthesisAvailability(callback, request.getLang(), request.getContent(), request.getPitch(),
            request.getRate())) {
            return;
        }
        // The ID is taken before speaking, but the sequence advances only on success, so a failed
        // speak leaves its ID to be reused by the next request.
        String utteranceId = mResultHandler.createUtteranceId();
        Bundle params = new Bundle();
        params.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);

        // The utterance ID is passed both in the Bundle and as an argument; progress events for
        // this speech carry the same ID to onTtsStateChange.
        int speakFlag = mTextToSpeech.speak(request.getContent(), mQueueMode, params, utteranceId);

        if (speakFlag == TextToSpeech.ERROR) {
            FastLogUtils.i(TAG, "Voice-broadcasting of text is failed.");
            errorCallback(callback, "Failed to broadcast", 1000);
        } else {
            JSONObject result = new JSONObject();
            result.put(PARAM_UTTERANCE_ID, utteranceId);
            // A success here means the text was queued; when speech actually starts and ends is
            // reported through onTtsStateChange.
            successCallback(callback, result);
            FastLogUtils.i(TAG, "Text is voice-broadcast.");
            // Increase the utteranceId value (for uniqueness) only when the broadcast is successful.
            mResultHandler.recordResult("success");
        }
    }

    /**
     * Converts text to speech and synthesizes text into an audio file.
     *
     * @param data Option for converting text to speech.
     * @param callback JS callback for {@code JSCallback.invoke}.
     */
    @JSMethod(uiThread = false)
    public void textToAudioFile(JSONObject data, JSCallback callback) {
        if (isTtsInitialized) {
            convertTextToAudioFile(callback, data);
        } else {
            initializeTts(callback, data, new PendingAction() {
                @Override
                public void execute(JSCallback callback, JSONObject data) {
                    convertTextToAudioFile(callback, data);
                }
            });
        }
    }

    /**
     * Converts text to speech and saves it as the audio file. 
     * <br/>
     * A success feedback or an error message will be sent to the app after the conversion.
     */
    private void convertTextToAudioFile(JSCallback callback, JSONObject data) {
        // Synthesis to a file is also refused while the engine is speaking.
        if (isSpeaking()) {
            errorCallback(callback, "Synthesis failure", 1000);
            return;
        }
        SynthesisRequest request = extractSynthesisData(callback, data);
        if (!checkSynthesisAvailability(callback, request.getLang(), request.getContent(), request.getPitch(),
            request.getRate())) {
            return;
        }
        // The sequence advances inside saveAudioFile, and only when synthesis is queued
        // successfully.
        saveAudioFile(callback, request.getContent(), mResultHandler.createUtteranceId());
    }

    /**
     * Only the language check uses this; it answers with error 200 when the SDK instance or its
     * context is missing.
     */
    private boolean checkSdkInstance(JSCallback callback) {
        if (mQASDKInstance == null || mQASDKInstance.getContext() == null) {
            errorCallback(callback, "error", 200);
            return false;
        }
        return true;
    }

    private boolean checkTts() {
        return (mTextToSpeech != null && isTtsInitialized);
    }

    @JSMethod(uiThread = false)
    public void isLanguageAvailable(JSONObject data, JSCallback callback) {
        if (isTtsInitialized) {
            performLangAvailabilityCheck(callback, data);
        } else {
            initializeTts(callback, data, new PendingAction() {
                @Override
                public void execute(JSCallback callback, JSONObject data) {
                    performLangAvailabilityCheck(callback, data);
                }
            });
        }
    }

    /**
     * The checks run again here because this path is also reached directly when isTtsInitialized
     * is already true.
     */
    private void performLangAvailabilityCheck(JSCallback callback, JSONObject data) {
        if (!checkSdkInstance(callback)) {
            return;
        }
        if (!checkTts()) {
            errorCallback(callback, "Internal error", 200);
            return;
        }
        String lang = extractLang(callback, data);
        // extractLang has already reported a missing key; a key that is present but empty returns
        // here without any callback.
        if (TextUtils.isEmpty(lang)) {
            return;
        }
        boolean result = checkLanguageAvailability(lang);
        JSONObject resultBean = new JSONObject();
        // Availability is sent as the string "true" or "false", not as a JSON boolean.
        resultBean.put(PARAM_IS_AVAILABLE, result ? "true" : "false");
        successCallback(callback, resultBean);
    }

    private void saveAudioFile(JSCallback callback, String text, String utteranceId) {
        // The synthesizeToFile overload that takes a File and an utterance ID requires API level
        // 21.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            errorCallback(callback, "System SDK version is not supported", 1001);
            return;
        }
        Bundle params = new Bundle();
        params.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
        // getAudioFile has already sent error 1005 when it returns null.
        File audioFile = getAudioFile(callback);
        if (audioFile == null) {
            return;
        }
        // SUCCESS means only that the request was queued, so the file may still be in the middle
        // of being written when the app receives its path.
        int synthesizeFlag = mTextToSpeech.synthesizeToFile(text, params, audioFile, utteranceId);
        if (synthesizeFlag == TextToSpeech.SUCCESS && audioFile != null) {
            FastLogUtils.i(TAG, "Text is synthesized to audio file.");
            String filePath = INTERNAL_FILE_URL + TTS_PATH + File.separator + audioFile.getName();
            JSONObject result = new JSONObject();
            result.put(PARAM_FILE_PATH, filePath);
            result.put(PARAM_UTTERANCE_ID, utteranceId);
            // Increase the utteranceId value (for uniqueness) only when the synthesis is successful.
            mResultHandler.recordResult("success");
            successCallback(callback, result);
        } else {
            FastLogUtils.i(TAG, "Synthesizing text to audio file failed.");
            errorCallback(callback, "Synthesis failure", 1000);
        }
    }

    /**
     * Returns the audio file for storing TTS.
     *
     * @return Returns the audio file; returns {@code null} otherwise.
     */
    private File getAudioFile(JSCallback callback) {
        File file = null;
        String fileName = getAudioFileName();
        int count = 1;
        try {
            // The directory is the canonical path of the app's engine files directory with
            // Music/TTS appended, and it is created if it is missing.
            String storagePath = AppFileUtils.getFilesEngineDir(mQASDKInstance.getContext(),
                    mQASDKInstance.getPackageName(), true).getCanonicalPath();
            String directory = storagePath + File.separator + TTS_PATH;
            File audioDir = new File(directory);
            if (!audioDir.exists()) {
                boolean isMkdir = audioDir.mkdirs();
                FastLogUtils.d(TAG, "make directory result: " + isMkdir);
            }

            file = new File(audioDir, fileName + FILE_EXTENSION_WAV);
            // On a name clash the suffix counts up from 1: tts_X.wav, then tts_X (1).wav, tts_X
            // (2).wav and so on, until a free name is found.
            while (file.exists()) {
                file = new File(audioDir, fileName + " (" + count++ + ")" + FILE_EXTENSION_WAV);
                if (!file.exists()) {
                    break;
                }
            }
            // createNewFile reserves the chosen name; a false result is only logged, and the file
            // is still returned.
            boolean isCreateNewFile = file.createNewFile();
            FastLogUtils.d(TAG, "create new file result: " + isCreateNewFile);
        } catch (IOException | SecurityException e) {
            FastLogUtils.i(TAG, "Synthesizing text to audio file failed: IO Exception.");
            file = null;
            errorCallback(callback, "IO Exception", 1005);
        }
        return file;
    }

    private String getAudioFileName() {
        StringBuilder builder = new StringBuilder();
        builder.append(AUDIO_FILE_PREFIX).append(getDate());
        return builder.toString();
    }

    private String getDate() {
        long curTime = System.currentTimeMillis();
        // "hh" is the 12-hour hour, so 14:05:09.123 formats as ...020509123, the same digits as
        // 02:05:09.123; the name-clash suffix in getAudioFile keeps such files apart.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmssSSS", Locale.ENGLISH);
        return sdf.format(new Date(curTime));
    }

    /**
     * Built with callback() rather than success(), the payload kind used for the repeated
     * state-change events.
     */
    private Result.Payload buildUtteranceProgressResult(String utteranceId, String state) {
        JSONObject resultBean = new JSONObject();
        resultBean.put(PARAM_UTTERANCE_ID, utteranceId);
        resultBean.put(PARAM_STATE, state);
        return Result.builder().callback(resultBean);
    }

    /**
     * A missing key sends 202 and returns "", which the caller treats as a reason to stop.
     */
    private String extractLang(JSCallback callback, JSONObject data) {
        String lang = "";
        if (data.containsKey(PARAM_LANG)) {
            lang = data.getString(PARAM_LANG);
        } else {
            errorCallback(callback, "Parameter error: lang", 202);
        }
        return lang;
    }

    /**
     * Pitch and rate default to 1.0, the engine's normal values, when the keys are absent;
     * getFloatValue converts the JSON value to a float.
     */
    private SynthesisRequest extractSynthesisData(JSCallback callback, JSONObject data) {
        // Read the parameters for text-to-speech input.

        // language.
        String lang = "";
        if (data.containsKey(PARAM_LANG)) {
            lang = data.getString(PARAM_LANG);
        } else {
            errorCallback(callback, "Missing parameter: lang", 202);
        }

        // Content.
        String content = "";
        if (data.containsKey(PARAM_CONTENT)) {
            content = data.getString(PARAM_CONTENT);
        } else {
            errorCallback(callback, "Missing parameter: content", 202);
        }

        // Pitch.
        float pitch = 1.0f;
        if (data.containsKey(PARAM_PITCH)) {
            pitch = data.getFloatValue(PARAM_PITCH);
        }

        // Speaking rate.
        float rate = 1.0f;
        if (data.containsKey(PARAM_RATE)) {
            rate = data.getFloatValue(PARAM_RATE);
        }

        return new SynthesisRequest(lang, content, pitch, rate);
    }

    /**
     * Stops current speech and then shuts down the engine held in mTextToSpeech; engines already
     * replaced are handled by shutdownIfReplaced.
     */
    @Override
    public void destroy() {
        if (null != mTextToSpeech) {
            if (mTextToSpeech.isSpeaking()) {
                mTextToSpeech.stop();
            }
            FastLogUtils.i(TAG, "TextToSpeech engine is shutting down.");
            mTextToSpeech.shutdown();
        }
    }
}
