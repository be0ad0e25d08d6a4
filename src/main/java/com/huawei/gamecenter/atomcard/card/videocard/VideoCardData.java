/*
 * Card data decoded from JSON; each @JsonPacked name gives the JSON key for the field below it,
 * and some keys differ from the field names. VideoCard reads the package-private fields directly,
 * uses hasRadius to decide on rounded corners and calls applyVideoSize to set the container's
 * size.
 */
package com.huawei.gamecenter.atomcard.card.videocard;

import android.view.ViewGroup;

import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

public class VideoCardData extends CardData {
    @JsonPacked("id")
    String contentId;

    @JsonPacked("sectionName")
    String sectionName;

    @JsonPacked("detailId")
    String detailId;

    @JsonPacked("appId")
    String appId;

    @JsonPacked("packageName")
    String packageName;

    /**
     * Multiplier from width to height, so height = width * aspectRatio. When it is left at 0 and
     * no explicit size is given, the computed height is 0.
     */
    @JsonPacked("aspectRatio")
    float aspectRatio;

    @JsonPacked("videoPoster")
    String videoPoster;

    @JsonPacked("videoUrl")
    String videoUrl;

    @JsonPacked("cardName")
    String cardName;

    @JsonPacked("openType")
    int openType = 0;

    @JsonPacked("videoId")
    String videoId;

    @JsonPacked("logId")
    String logId;

    @JsonPacked("logSource")
    String logSource;

    @JsonPacked("spId")
    String spId;

    @JsonPacked("likeCount")
    long likeCount;

    @JsonPacked("topic")
    String topic;

    @JsonPacked("gcId")
    public String gcId;

    @JsonPacked("videoLength")
    int videoLength;

    /**
     * This uniform radius is used on its own whenever it is nonzero; the four corner fields below
     * only take effect when it is 0.
     */
    @JsonPacked("radius")
    int radius;

    @JsonPacked("tlRadius")
    int tlRadius;

    @JsonPacked("trRadius")
    int trRadius;

    @JsonPacked("blRadius")
    int blRadius;

    @JsonPacked("brRadius")
    int brRadius;

    // 视频宽度(像素)
    @JsonPacked("videoWidth")
    int videoWidth;

    // 视频高度(像素)
    @JsonPacked("videoHeight")
    int videoHeight;

    //横版图片
    @JsonPacked("horizontalVideoPosterUrl")
    String horizontalPosterUrl;

    //竖版图片
    @JsonPacked("verticalVideoPosterUrl")
    String verticalPosterUrl;

    public VideoCardData(String supportTypes) {
        super(supportTypes);
    }

    public String getDetailId() {
        return this.detailId;
    }

    public String getGcId() {
        return this.gcId;
    }

    /**
     * Any nonzero value counts, including negative ones; all five values at 0 means no rounding is
     * applied.
     */
    public boolean hasRadius() {
        if (radius != 0) {
            return true;
        }
        return (tlRadius != 0) || (trRadius != 0) || (brRadius != 0) || (blRadius != 0);
    }

    /**
     * By default the height follows the container's current width, e.g. width 720 with ratio 0.75
     * gives 540. Explicit videoWidth and videoHeight replace both values, but only when both are
     * nonzero. Writing the layout params back triggers a new layout pass.
     */
    public void applyVideoSize(ViewGroup container) {
        if (container == null) {
            return;
        }
        int videoWidth = container.getWidth();
        int videoHeight = (int) (videoWidth * this.aspectRatio);
        if (this.videoWidth != 0 && this.videoHeight != 0) {
            videoWidth = this.videoWidth;
            videoHeight = this.videoHeight;
        }
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.width = videoWidth;
        layoutParams.height = videoHeight;
        container.setLayoutParams(layoutParams);
    }
}
