/*
 * Holds the data for one image card. Fields tagged @JsonPacked name the JSON key that supplies
 * their value. The untagged layout fields (vertical margins, paddings, parent spaces, spacing,
 * numPerLine) are filled only by ImageCardLayoutUtils.applyLayoutStyle. That method also rewrites
 * width, height, aspectRatio, widthToGrid, innerItemSize and adapterSafePadding from the card's
 * flex and CSS data. Read these values only after it has run, because width and height change from
 * dp to pixels there. Screenshots come in two forms: the raw gScreenShots array, and a typed list
 * that is filled through setScreenShots.
 */
package com.huawei.gamecenter.atomcard.card.imagecard;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ImageCardData extends CardData {
    @JsonPacked("cardName")
    String cardName;
    @JsonPacked("contentDescription")
    String contentDescription;
    @JsonPacked("verticalPicOneUrl")
    String verticalPicOneUrl;
    @JsonPacked("verticalPicTwoUrl")
    String verticalPicTwoUrl;
    @JsonPacked("verticalPicThreeUrl")
    String verticalPicThreeUrl;
    /**
     * Starts as the JSON value in dp, but applyLayoutStyle replaces it with a pixel width when a
     * cssRule is present.
     */
    @JsonPacked("width")
    int width;
    @JsonPacked("height")
    int height;
    @JsonPacked("detailId")
    String detailId;
    /**
     * Number of grid columns the card spans; a positive CSS widthToGrid overrides the JSON value
     * before the width is computed from it.
     */
    @JsonPacked("widthToGrid")
    int widthToGrid;
    /**
     * A CSS height in (0, 1] overwrites this JSON value with that fraction.
     */
    @JsonPacked("aspectRatio")
    float aspectRatio;
    @JsonPacked("gcId")
    public String gcId;
    @JsonPacked("marginLeft")
    int marginLeft;
    @JsonPacked("marginRight")
    int marginRight;

    /**
     * Pixel values converted from the cssRule's dp margins; they stay 0 when no cssRule parses.
     */
    int marginTop;

    int marginBottom;

    int parentLeftSpace;

    int parentRightSpace;

    int paddingLeft;

    int paddingRight;

    /**
     * Taken from the group's flex "spacing" whenever a flex object exists.
     */
    int spacing;

    @JsonPacked("appId")
    String appId;
    @JsonPacked("backgroundUrl")
    String backgroundUrl;
    @JsonPacked("clickAnimationType")
    int clickAnimationType;
    @JsonPacked("clickAnimationScale")
    float clickAnimationScale;
    @JsonPacked("tlRadius")
    int tlRadius;
    @JsonPacked("trRadius")
    int trRadius;
    @JsonPacked("blRadius")
    int blRadius;
    @JsonPacked("brRadius")
    int brRadius;
    @JsonPacked("radius")
    int radius;
    @JsonPacked("btStartColor")
    String btStartColor;
    @JsonPacked("btEndColor")
    String btEndColor;
    @JsonPacked("likeCount")
    long likeCount;
    @JsonPacked("remainNumber")
    int remainNumber;

    @JsonPacked("touchDrawable")
    boolean touchDrawable = false;
    @JsonPacked("border")
    boolean border = false;
    @JsonPacked("btColorResident")
    boolean btColorResident = false;
    @JsonPacked("clickAnimation")
    boolean clickAnimation = false;
    @JsonPacked("gScreenShots")
    private JSONArray screenShotsJson;
    /**
     * Set from the flex "align" through parseAlignment; it falls back to 1 when align is absent or
     * unrecognised.
     */
    int numPerLine = 1;
    /**
     * Default of 1 is kept when the CSS innerItemSize is missing, empty or not an integer, since
     * those parse to 0.
     */
    @JsonPacked("innerItemSize")
    int innerItemSize = 1;
    @JsonPacked("imageSpace")
    int imageSpace;
    @JsonPacked("heightRatio")
    float heightRatio;
    @JsonPacked("packageName")
    String packageName;
    /**
     * Default true; replaced only when the cssRule contains the isAdapterSafePadding key.
     */
    @JsonPacked("isAdapterSafePadding")
    boolean adapterSafePadding = true;
    /**
     * Final-in-practice list that setScreenShots refills in place, so references obtained from
     * getScreenShots see later updates.
     */
    private List<GScreenShot> screenShots = new ArrayList<>();

    public ImageCardData(String type) {
        super(type);
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public int getImageSpace() {
        return imageSpace;
    }

    public int getRadius() {
        return radius;
    }

    public int getRemainNumber() {
        return remainNumber;
    }

    public int getTlRadius() {
        return tlRadius;
    }

    public int getTrRadius() {
        return trRadius;
    }

    public String getVerticalPicOneUrl() {
        return verticalPicOneUrl;
    }

    public String getVerticalPicThreeUrl() {
        return verticalPicThreeUrl;
    }

    public String getVerticalPicTwoUrl() {
        return verticalPicTwoUrl;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Returns the internal list itself, so changes a caller makes to it alter this card's
     * screenshots.
     */
    public List<GScreenShot> getScreenShots() {
        return screenShots;
    }

    public JSONArray getScreenShotsJson() {
        return screenShotsJson;
    }

    public boolean isBorder() {
        return border;
    }

    public boolean isBtColorResident() {
        return btColorResident;
    }

    public boolean isClickAnimation() {
        return clickAnimation;
    }

    public boolean isTouchDrawable() {
        return touchDrawable;
    }

    /**
     * Copies the given elements into the existing list instead of keeping the caller's list, so
     * later changes to the argument do not affect this card.
     */
    public void setScreenShots(List<GScreenShot> screenShots) {
        this.screenShots.clear();
        this.screenShots.addAll(screenShots);
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public int getBlRadius() {
        return blRadius;
    }

    public int getBrRadius() {
        return brRadius;
    }

    public String getBtEndColor() {
        return btEndColor;
    }

    public String getBtStartColor() {
        return btStartColor;
    }

    public float getClickAnimationScale() {
        return clickAnimationScale;
    }

    public int getClickAnimationType() {
        return clickAnimationType;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public String getDetailId() {
        return detailId;
    }

    public String getGcId() {
        return gcId;
    }

    public int getHeight() {
        return height;
    }

    public float getHeightRatio() {
        return heightRatio;
    }

    /**
     * One screenshot entry. resolution is expected as "width*height" for ImageCardUtils, and
     * rotated equal to 1 makes getScaledHeight swap the two dimensions.
     */
    public static final class GScreenShot extends JsonBean {
        @NetworkTransmission
        public String resolution;
        @NetworkTransmission
        public int rotated;
        @NetworkTransmission
        public String url;
    }

}
