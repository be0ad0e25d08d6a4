/*
 * Lets quick app scripts read and set the media stream volume as a fraction from 0 to 1,
 * converting to and from the device's integer volume steps through AudioManager. Setting first
 * validates the parameter, which is read from the key "value" or else "volume". It then stores the
 * requested fraction and the step it rounds to. Reading returns that stored fraction while the
 * device step still equals the stored step; otherwise it computes step divided by maximum. The
 * Value-named methods simply forward to their Volume-named counterparts.
 */
package com.huawei.fastapp.api.module;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.QASDKInstance;

import java.util.HashMap;
import java.util.Map;

/**
 * volume function module
 *
 */
public class VolumeModule extends QAModule {

    private static final String KEY_VALUE = "value";
    private static final String KEY_VOLUME = "volume";
    private static final String MEDIA_CURRENT_VOLUME = "value";
    private static final float MEDIA_STREAM_MAX_VOLUME = 1.0f;
    private static final String TAG = VolumeModule.class.getSimpleName();

    /**
     * NaN until the first set call that gets past validation, so getMediaVolume computes from the
     * device until then.
     */
    private float mVolumeCache = Float.NaN;
    /**
     * Step last passed to setStreamVolume; it starts at 0, so before any set a device step of 0
     * would match it, which is why getMediaVolume also checks the fraction for NaN.
     */
    private int mVolumeSetCache = 0;

    private boolean checkInput(Object param, JSCallback callback) {
        boolean isValid = false;
        if (param != null && param instanceof JSONObject) {
            JSONObject paramJson = (JSONObject) param;
            // When "value" is present it wins even if "volume" is also given; setMediaVolume reads
            // the keys in the same order, so validation and use see the same number.
            String volumeStr = paramJson.containsKey(KEY_VALUE) ? paramJson.getString(KEY_VALUE)
                    : paramJson.getString(KEY_VOLUME);
            if (!TextUtils.isEmpty(volumeStr)) {
                try {
                    float volume = Float.valueOf(volumeStr);
                    // The range is inclusive at both ends, and a parsed NaN fails both
                    // comparisons, so it is rejected.
                    isValid = (volume >= 0.0f && volume <= MEDIA_STREAM_MAX_VOLUME);
                } catch (NumberFormatException e) {
                    FastLogUtils.e(TAG, "checkInput: NumberFormatException");
                }
            }
        }

        // The failure is reported to the callback here with code 202, so callers only log and
        // return.
        if (!isValid && callback != null) {
            callback.invoke(Result.builder().fail("invalid param", 202));
        }

        return isValid;
    }

    @JSMethod(uiThread = false)
    public void getMediaValue(JSCallback callback) {
        getMediaVolume(callback);
    }

    @JSMethod(uiThread = false)
    public void getMediaVolume(JSCallback callback) {
        if (mQASDKInstance == null) {
            FastLogUtils.e(TAG, "getMediaVolume: mQASDKInstance is null!");
            return;
        }

        Context context = mQASDKInstance.getUIContext();
        if (context == null) {
            FastLogUtils.e(TAG, "getMediaVolume: context is null ");
            return;
        }

        AudioManager audioManager = CommonUtils.checkedCast(context.getSystemService(Context.AUDIO_SERVICE),
                AudioManager.class, true);
        if (audioManager == null) {
            FastLogUtils.e(TAG, "getMediaVolume: audio manager is null ");
            return;
        }

        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float media_volume_stream = mVolumeCache;
        // The stored fraction is reused only while the device step is unchanged since the last
        // set, for example not moved by hardware keys, so a set of 0.33 reads back as 0.33 rather
        // than as the rounded step's fraction.
        if (volume != mVolumeSetCache || Float.isNaN(media_volume_stream)) {
            // Example: step 5 with a maximum of 15 gives 5 * (1 / 15), about 0.333.
            media_volume_stream = volume * (MEDIA_STREAM_MAX_VOLUME
                    / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            FastLogUtils.d(TAG, "getMediaVolume: media volume = " + media_volume_stream);
        }

        if (callback != null) {
            Map<String, Float> value = new HashMap<>(1);
            value.put(MEDIA_CURRENT_VOLUME, media_volume_stream);
            callback.invoke(Result.builder().success(value));
        }
    }

    @JSMethod(uiThread = false)
    public void setMediaValue(Object param, JSCallback callback) {
        setMediaVolume(param, callback);
    }

    @JSMethod(uiThread = false)
    public void setMediaVolume(Object param, JSCallback callback) {
        if (!checkInput(param, callback)) {
            FastLogUtils.e(TAG, "setMediaVolume: input err.");
            return;
        }

        if (mQASDKInstance == null) {
            FastLogUtils.e(TAG, "setMediaVolume: mQASDKInstance is null!");
            return;
        }

        Context context = mQASDKInstance.getUIContext();
        if (context == null) {
            FastLogUtils.e(TAG, "setMediaVolume: context is null ");
            return;
        }

        JSONObject paramJson = (JSONObject) param;
        float volume = paramJson.containsKey(KEY_VALUE) ? paramJson.getFloatValue(KEY_VALUE)
                : paramJson.getFloatValue(KEY_VOLUME);
        mVolumeCache = volume;
        AudioManager audioManager = CommonUtils.checkedCast(context.getSystemService(Context.AUDIO_SERVICE),
                AudioManager.class, true);
        if (audioManager == null) {
            FastLogUtils.e(TAG, "setMediaVolume: audio manager is null ");
            if (callback != null) {
                callback.invoke(Result.builder().fail("audio manager is null", 200));
            }
            return;
        }

        int volumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Example: 0.5 with a maximum of 15 gives round(7.5) = 8, and a later get returns 0.5 from
        // the cache while the device stays at step 8.
        int volumeSet = Math.round(volume / MEDIA_STREAM_MAX_VOLUME * volumeMax);
        mVolumeSetCache = volumeSet;
        FastLogUtils.d(TAG, "setMediaVolume: volume=" + volume + ", volumeMax="
                + volumeMax + ", volumeSet=" + volumeSet);
        // The flags make the system play a sound and show its volume panel as the volume changes.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeSet, AudioManager.FLAG_PLAY_SOUND
                | AudioManager.FLAG_SHOW_UI);
        if (callback != null) {
            callback.invoke(Result.builder().success("setMediaVolume success"));
        }
    }
}
