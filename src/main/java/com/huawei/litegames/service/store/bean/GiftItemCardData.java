/*
 * Card data for one gift item, created with an event type string and then filled from JSON through
 * the JsonPacked keys. The m-prefixed fields map to unprefixed keys such as awardId, and the
 * nested gameGiftAppData object decodes into GameGiftAppData. Values are read through getters;
 * there are no setters.
 */
package com.huawei.litegames.service.store.bean;

import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

public class GiftItemCardData extends CardData {
    @JsonPacked("awardId")
    private long mAwardId;

    @JsonPacked("awardName")
    private String mAwardName;

    @JsonPacked("description")
    private String mDescription;

    /**
     * Start and end are kept as raw long values; nothing in this class converts or compares them.
     */
    @JsonPacked("awardStartTime")
    private long mAwardStartTime;

    @JsonPacked("awardEndTime")
    private long mAwardEndTime;

    @JsonPacked("clickUrl")
    private String mClickUrl;

    @JsonPacked("detailId")
    private String mDetailId;

    @JsonPacked("gameGiftAppData")
    private GameGiftAppData mGameGiftAppData;

    @JsonPacked("coverImage")
    private String mCoverImage;

    /**
     * eventTp is handed unchanged to the CardData constructor.
     */
    public GiftItemCardData(String eventTp) {
        super(eventTp);
    }

    public long getAwardEndTime() {
        return mAwardEndTime;
    }

    public long getAwardId() {
        return mAwardId;
    }

    public long getAwardStartTime() {
        return mAwardStartTime;
    }

    public String getClickUrl() {
        return mClickUrl;
    }

    public String getCoverImage() {
        return mCoverImage;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getDetailId() {
        return mDetailId;
    }

    public GameGiftAppData getGameGiftAppData() {
        return mGameGiftAppData;
    }
}
