package com.tortetia.litegames;

/**
 * A card's background image style: its size (backgroundSize: "auto", "cover", "contain" or a
 * width and height, a null length being auto), its position (backgroundPosition: a length from the
 * left and from the top, a PERCENT length being a part of the space the image leaves free) and its
 * repeat (backgroundRepeat: "repeat", "repeat-x", "repeat-y" or "no-repeat"). A new style draws
 * the image at its own size, at the top left, repeated on both axes.
 */
public class BackgroundStyle {
    public static final String SIZE_AUTO = "auto";

    public static final String SIZE_COVER = "cover";

    public static final String SIZE_CONTAIN = "contain";

    public static final String REPEAT = "repeat";

    public static final String REPEAT_X = "repeat-x";

    public static final String REPEAT_Y = "repeat-y";

    public static final String NO_REPEAT = "no-repeat";

    private String sizeMode = SIZE_AUTO;

    private LengthValue width;

    private LengthValue height;

    private LengthValue positionX;

    private LengthValue positionY;

    private String repeat = REPEAT;

    public String getSizeMode() {
        return sizeMode;
    }

    public void setSizeMode(String sizeMode) {
        this.sizeMode = sizeMode;
    }

    public LengthValue getWidth() {
        return width;
    }

    public void setWidth(LengthValue width) {
        this.width = width;
    }

    public LengthValue getHeight() {
        return height;
    }

    public void setHeight(LengthValue height) {
        this.height = height;
    }

    public LengthValue getPositionX() {
        return positionX;
    }

    public void setPositionX(LengthValue positionX) {
        this.positionX = positionX;
    }

    public LengthValue getPositionY() {
        return positionY;
    }

    public void setPositionY(LengthValue positionY) {
        this.positionY = positionY;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }
}
