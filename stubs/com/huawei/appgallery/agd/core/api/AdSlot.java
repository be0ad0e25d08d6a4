// Stand-in for the AGD ads kit's AdSlot: which slot an ad request is for, how many ads it asks
// for and the media's extra data.
package com.huawei.appgallery.agd.core.api;

import org.json.JSONObject;

public class AdSlot {
    private final String slotId;
    private final JSONObject mediaExtra;
    private final int adCount;

    private AdSlot(Builder builder) {
        slotId = builder.slotId;
        mediaExtra = builder.mediaExtra;
        adCount = builder.adCount;
    }

    public String getSlotId() {
        return slotId;
    }

    public JSONObject getMediaExtra() {
        return mediaExtra;
    }

    public int getAdCount() {
        return adCount;
    }

    @Override
    public String toString() {
        return "AdSlot{slotId=" + slotId + ", adCount=" + adCount + '}';
    }

    public static class Builder {
        private String slotId;
        private JSONObject mediaExtra;
        private int adCount = 1;

        public Builder slotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder mediaExtra(JSONObject mediaExtra) {
            this.mediaExtra = mediaExtra;
            return this;
        }

        public Builder adCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
