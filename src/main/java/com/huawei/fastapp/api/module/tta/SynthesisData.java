package com.huawei.fastapp.api.module.tta;

/**
 * The structure of the TTS interface request parameters.
 */
public class SynthesisData {
    /**
     * The text content to be converted.
     */
    private final String text;

    /**
     * The language
     */
    private final String voice;

    /**
     * The speed.
     */
    private final float speed;

    /**
     * The volume.
     */
    private final float volume;

    /**
     * Create a construct method.
     * receive the constructed parameters.
     *
     * @param text   The speech text.
     * @param voice  The speech language.
     * @param speed  The speed.
     * @param volume The volume.
     */
    public SynthesisData(String text, String voice, float speed, float volume) {
        // All fields are final and set only here. No range check is made, so text and voice may be
        // null and speed and volume are kept exactly as passed, zero and negative values included.
        this.text = text;
        this.voice = voice;
        this.speed = speed;
        this.volume = volume;
    }

    /**
     * Get the volume.
     *
     * @return The volume.
     */
    public float getVolume() {
        return volume;
    }

    /**
     * The text content to be converted.
     *
     * @return The text content to be converted.
     */
    public String getText() {
        return text;
    }

    /**
     * Get the language
     *
     * @return The language
     */
    public String getVoice() {
        return voice;
    }

    /**
     * Get the speed.
     *
     * @return The speed.
     */
    public float getSpeed() {
        return speed;
    }

}
