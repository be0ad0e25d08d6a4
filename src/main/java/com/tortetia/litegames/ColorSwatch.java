package com.tortetia.litegames;

/**
 * One colour bucket of a bitmap: its average colour, the bucket (category) it fell in, and how many
 * pixels it holds. Buckets up to {@link ColorTone#WHITE} are achromatic and get the tone
 * {@link ColorTone#GRAY}; the others get the tone of their hue.
 */
public class ColorSwatch {
    public final int category;

    public final int color;

    public final ColorTone tone;

    public int count;

    private final HsvColor hsv;

    private PolarPoint polarPoint;

    public ColorSwatch(int category, int count, int color) {
        this.category = category;
        this.count = count;
        this.color = color;
        this.hsv = new HsvColor(color);
        this.tone = category <= ColorTone.WHITE.index
            ? ColorTone.GRAY : ColorMapper.colorForScore((short) hsv.getHue());
    }

    public ColorSwatch(ColorSwatch source) {
        this.category = source.category;
        this.count = source.count;
        this.color = source.color;
        this.hsv = source.hsv;
        this.tone = source.tone;
    }

    public HsvColor getHsv() {
        return hsv;
    }

    public float getHue() {
        return hsv.getHue();
    }

    /**
     * The hue in whole degrees.
     */
    public int getKey() {
        return (int) hsv.getHue();
    }

    public int getSaturationPercent() {
        return (int) (hsv.getSaturation() * 100);
    }

    public int getValuePercent() {
        return (int) (hsv.getValue() * 100);
    }

    public PolarPoint getPolarPoint() {
        if (polarPoint == null) {
            polarPoint = new PolarPoint(color);
        }
        return polarPoint;
    }
}
