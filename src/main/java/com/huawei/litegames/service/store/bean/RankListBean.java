/*
 * Ranked entry bean that adds a sort index, a seven-day open count, a rank change and a list of
 * TagInfo to the distribution card bean, all marked for network transmission. Accessor names do
 * not always match field names. tagList is reached through getTagInfo and setTagInfo, and
 * TagInfo's tag field through getTagName and setTagName. Unlike PlatformItemBeanV2, sortIndex has
 * no initialiser and starts at 0.
 */
package com.huawei.litegames.service.store.bean;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import java.io.Serializable;
import java.util.List;

public class RankListBean extends BaseDistCardBean {

    private static final long serialVersionUID = 2320989953078041929L;

    @NetworkTransmission
    private int sortIndex;

    @NetworkTransmission
    private int sevenDaysOpenCount;

    @NetworkTransmission
    private int rankChange;

    @NetworkTransmission
    private List<TagInfo> tagList;

    public int getRankChange() {
        return rankChange;
    }

    public int getSevenDaysOpenCount() {
        return sevenDaysOpenCount;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    /**
     * Returns the stored list itself, which is null until a list is set.
     */
    public List<TagInfo> getTagInfo() {
        return tagList;
    }

    public void setRankChange(int rankChange) {
        this.rankChange = rankChange;
    }

    public void setSevenDaysOpenCount(int sevenDaysOpenCount) {
        this.sevenDaysOpenCount = sevenDaysOpenCount;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setTagInfo(List<TagInfo> tagList) {
        this.tagList = tagList;
    }

    /**
     * Tag entry pairing a detail ID with tag text. It is static, so it needs no RankListBean
     * instance.
     */
    public static class TagInfo extends JsonBean implements Serializable {

        private static final long serialVersionUID = 1576003101218524029L;

        @NetworkTransmission
        private String detailId;

        @NetworkTransmission
        private String tag;

        public String getDetailId() {
            return detailId;
        }

        public String getTagName() {
            return tag;
        }

        public void setDetailId(String detailId) {
            this.detailId = detailId;
        }

        public void setTagName(String tagName) {
            this.tag = tagName;
        }
    }
}
