package com.huawei.fastapp.api.view.canvas;

/**
 * Canvas Pattern. save the pattern
 *
 */
public class CanvasPattern {
    /**
     * Pattern image
     */
    public String image; // Pattern image

    /**
     * Repetition
     */
    public String repetition;

    /**
     * constructor method
     *
     * @param image      image
     * @param repetition repetition
     */
    public CanvasPattern(String image, String repetition) {
        // Both strings are kept as passed and neither is checked, so null is accepted.
        this.image = image;
        this.repetition = repetition;
    }
}
