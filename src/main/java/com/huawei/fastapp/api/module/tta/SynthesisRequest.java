package com.huawei.fastapp.api.module.tta;

/**
 * Represents information of an object to be spoken/synthesized.
 */
public class SynthesisRequest {
    // Language.
    private final String lang;
    // Utterance which the app wants to convert to speech.
    private final String content;
    // Pitch
    private final float pitch;
    // Speech rate
    private final float rate;

    /**
     * Creates a synthesis request.
     *
     * @param pitch Pitch.
     * @param rate Voice speed
     */
    public SynthesisRequest(String lang, String content, float pitch, float rate) {
        // Holds the values as given, with no validation. Empty lang or content are rejected later
        // by checkSynthesisAvailability, and pitch and rate arrive already defaulted to 1.0.
        this.lang = lang;
        this.content = content;
        this.pitch = pitch;
        this.rate = rate;
    }

    public String getContent() {
        return content;
    }

    public String getLang() {
        return lang;
    }

    public float getPitch() {
        return pitch;
    }

    public float getRate() {
        return rate;
    }
}
