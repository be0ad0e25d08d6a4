/*
 * Holds the card's settings; each annotated field maps to the JSON key named in its JsonPacked
 * annotation. Initialized fields start at the values shown: column adaptation on, column types -1
 * and safe padding off. titleInfo carries no annotation; SubHeaderTitleCard fills it from the
 * group's titleInfo object.
 */
package com.huawei.gamecenter.atomcard.card.subheadertitlecard;

import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

public class SubHeaderTitleCardData extends CardData {
    /**
     * Picks the layout variant in SubHeaderTitleCard.initViews; read only on the first bind of a
     * card.
     */
    @JsonPacked("titleType")
    int titleType;

    @JsonPacked("listSize")
    int listSize;

    /**
     * Pipe-separated thresholds for 4, 8 and 12 columns, for example "4|6|8".
     */
    @JsonPacked("columnShowMoreOverNum")
    String columnShowMoreOverNum;

    @JsonPacked("titleText")
    String titleText;

    @JsonPacked("titleTextSizeSp")
    int titleTextSizeSp;

    @JsonPacked("titleTextSizeDp")
    int titleTextSizeDp;

    @JsonPacked("titleTextFontFamily")
    String titleTextFontFamily;

    @JsonPacked("titleTextLightColor")
    String titleTextLightColor;

    @JsonPacked("titleTextDarkColor")
    String titleTextDarkColor;

    @JsonPacked("rightTextSizeSp")
    int rightTextSizeSp;

    @JsonPacked("rightTextSizeDd")
    int rightTextSizeDp;

    @JsonPacked("rightText")
    String rightText;

    @JsonPacked("rightTextFontFamily")
    String rightTextFontFamily;

    @JsonPacked("rightTextLightColor")
    String rightTextLightColor;

    @JsonPacked("rightTextDarkColor")
    String rightTextDarkColor;

    @JsonPacked("detailId")
    String detailId;

    @JsonPacked("biValue")
    String biValue;

    @JsonPacked("biKey")
    String biKey;

    @JsonPacked("layoutName")
    String layoutName;

    @JsonPacked("paddingStart")
    int paddingStart;

    @JsonPacked("paddingEnd")
    int paddingEnd;

    @JsonPacked("enableColumnNumAdapt")
    boolean enableColumnNumAdapt = true;

    /**
     * Only the value 0 turns on column padding for 8 or 12 columns; the -1 default leaves it off.
     */
    @JsonPacked("column8Type")
    int column8Type = -1;

    @JsonPacked("column12Type")
    int column12Type = -1;

    @JsonPacked("isAdapterSafePadding")
    boolean isAdapterSafePadding = false;

    /**
     * Replaced with a new instance on each bind that has group data.
     */
    public TitleInfo titleInfo;

    public static final class TitleInfo {
        public String name;
        public String subName;
        public String detailId;
    }
    public SubHeaderTitleCardData(String layoutName) {
        super(layoutName);
    }
}
