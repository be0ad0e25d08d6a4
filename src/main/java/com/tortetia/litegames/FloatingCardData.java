package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.litegames.service.store.cardv2.floatingcard.FloatingBlankCardData;

import java.util.List;

/**
 * What the floating icon of a page shows and opens: the first entry of the card's "dataDetail"
 * that has an image. Build it with {@link Builder}.
 */
public class FloatingCardData {
    private final String iconUrl;

    private final String detailId;

    private final String name;

    private final String layoutId;

    private final String layoutName;

    private FloatingCardData(String iconUrl, String detailId, String name, String layoutId, String layoutName) {
        this.iconUrl = iconUrl;
        this.detailId = detailId;
        this.name = name;
        this.layoutId = layoutId;
        this.layoutName = layoutName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDetailId() {
        return detailId;
    }

    public String getName() {
        return name;
    }

    public String getLayoutId() {
        return layoutId;
    }

    public String getLayoutName() {
        return layoutName;
    }

    /**
     * Takes the card's parsed data; build() gives null when no entry has an image to show.
     */
    public static class Builder {
        private final FloatingBlankCardData cardData;

        public Builder(FloatingBlankCardData cardData) {
            this.cardData = cardData;
        }

        public FloatingCardData build() {
            if (cardData == null || cardData.getDataDetail() == null) {
                return null;
            }
            for (FloatingBlankCardData.CardItem item : cardData.getDataDetail()) {
                List<String> imageUrls = item.getImageUrls();
                if (imageUrls == null || imageUrls.isEmpty() || TextUtils.isEmpty(imageUrls.get(0))) {
                    continue;
                }
                // The entry's own detail id wins over the one of its detail info.
                String detailId = item.getDetailId();
                if (TextUtils.isEmpty(detailId) && item.getDetailInfo() != null) {
                    detailId = item.getDetailInfo().getDetailId();
                }
                return new FloatingCardData(imageUrls.get(0), detailId, item.getName(), cardData.getLayoutId(),
                    cardData.getLayoutName());
            }
            return null;
        }
    }
}
