/*
 * Holds one entry of the card as public fields. InlineTitleThreeLineCardData.parseItem fills it,
 * and the item view reads the fields directly. The nested static classes hold grouped sub-objects
 * (ad tag, adaptation, game service, test and comment info), and the parser always creates them.
 * Several fields carry defaults that parsing replaces, while visible and detailIdUnused are never
 * set by the parser.
 */
package com.huawei.litegames.service.store.cardv2.inlinetitlethreelinecard;

import com.huawei.flexiblelayout.data.CardData;

import java.util.List;

/**
 * The parser constructs each instance with a null card type.
 */
public class InlineTitleThreeLineItemData extends CardData {
    public int state;
    public CommentVo commentInfo;
    public String layoutId;
    public String detailId;
    public String name;
    public String appName;
    public String deeplink;
    public String icon;
    public List<String> screenShots;
    public String description;
    public String imgTag;
    public String kindName;
    public String kindId;
    public String tagName;
    public String tagId;
    public String version;
    /**
     * versionCode and targetSdk hold the text form of JSON ints.
     */
    public String versionCode;
    public String briefDes;
    public String memo;
    public String appId;
    public String packageName;
    public String downUrl;
    public String sha256;
    public long size;
    public String sizeDesc;
    public String price;
    public String localPrice;
    public String gcType;
    public String targetSdk;
    public int maple;
    /**
     * The -1 default survives only if an instance is built outside parseItem, since the parser
     * always assigns the optInt result.
     */
    public int ctype = -1;
    public List<String> countryCodes;
    public int minAge;
    public int profileOptions;
    public int packingType;
    public int detailType;
    public int forceUpdate;
    public List<String> impressTags;
    public String productId;

    public String orderCountDesc;
    public String orderCountBriefDesc;
    /**
     * The item view uses this to choose the text line: 4 shows the score, 0 shows tagName, and any
     * other value shows impressTags.
     */
    public int customDisplayField = -1;
    public GameServiceTypeInfo gameServiceTypeInfo;
    public AdaptVo adaptInfo;
    public TestVo testInfo;
    public String layoutName;
    public int followState = -1;
    public int actionType;
    public int sevenDaysOpenCount;
    public String recommImgUrl;
    public String fastAppIcon;
    public String intro;
    public String downCountDesc;
    public int detailStyle;
    /**
     * Not set by the parser. The view shows the bottom divider when this is true and makes it
     * INVISIBLE, keeping its space, when it is false.
     */
    public boolean visible = true;
    public AdTagVo adTagInfo;
    public String detailIdUnused;

    /**
     * Filled from the owning card's name in setItems, not from the item JSON.
     */
    public String cardName;

    public InlineTitleThreeLineItemData(String cardType) {
        super(cardType);
    }

    /**
     * The view uses adTagText as the promotion sign text only when showAdTag equals 1; otherwise
     * the text is empty.
     */
    static class AdTagVo extends CardData {
        public int showAdTag;
        public List<String> adTagImgUrls;
        public String adTagText;
        public int highlighting;

        public AdTagVo(String cardType) {
            super(cardType);
        }
    }

    /**
     * A non-zero nonAdaptType makes the view show nonAdaptDesc and nonAdaptIcon in place of the
     * plain memo.
     */
    static class AdaptVo extends CardData {
        public int btnDisable;
        public String nonAdaptIcon;
        public String nonAdaptDesc;
        public int nonAdaptType;
        public AdaptVo(String cardType) {
            super(cardType);
        }
    }

    static class GameServiceTypeInfo extends CardData {
        public String gameServiceType;
        public String releaseDate;
        public String alphaTestStartDate;
        public String alphaTestEndDate;
        public String vanTestStartDate;
        public String vanTestEndDate;
        public String vanTestRecruitStartDate;
        public String vanTestRecruitEndDate;
        public String vanTestRecruitDesc;
        public String orderDate;
        public String orderDateDesc;
        public GameServiceTypeInfo(String cardType) {
            super(cardType);
        }
    }

    static class TestVo extends CardData {
        public int status;
        public int type;
        public String statusText;
        public String typeText;
        public String testModeDesc;

        public TestVo(String cardType) {
            super(cardType);
        }
    }

    /**
     * score and stars are kept as strings exactly as parsed; only the counts are ints.
     */
    static class CommentVo extends CardData {
        public String score;
        public String scoreDesc;
        public String stars;
        public int rateCount;
        public int commentCount;

        public CommentVo(String cardType) {
            super(cardType);
        }
    }
}
