// Stand-in for the AGD ads kit's media parameters reply: whether ad apps download on click and,
// per slot, where its ads come from (AG, PPS or both). No ad server is reachable here, so none
// arrives and NativeAdCreator builds PPS-only info itself.
package com.huawei.appgallery.agd.core.impl.store.mediaparams;

import java.util.List;

public class MediaParamsResponse {
    private int autoDownload;
    private List<SlotDiversionInfo> slotDivInfos;

    public int getAutoDownload() {
        return autoDownload;
    }

    public List<SlotDiversionInfo> getSlotDivInfos() {
        return slotDivInfos;
    }

    public static class SlotDiversionInfo {
        private String slotId;
        private String ppsSlotId;
        private int adSwitch;
        private boolean onlyPps;
        private boolean prefAG;

        public String getSlotId() {
            return slotId;
        }

        public void setSlotId(String slotId) {
            this.slotId = slotId;
        }

        public String getPpsSlotId() {
            return ppsSlotId;
        }

        public void setPpsSlotId(String ppsSlotId) {
            this.ppsSlotId = ppsSlotId;
        }

        public void setAdSwitch(int adSwitch) {
            this.adSwitch = adSwitch;
        }

        public boolean isOnlyPps() {
            return onlyPps;
        }

        public void setOnlyPps(boolean onlyPps) {
            this.onlyPps = onlyPps;
        }

        /**
         * Whether AG ads are asked for first; never for a PPS-only slot.
         */
        public boolean isPrefAG() {
            return prefAG && !onlyPps;
        }

        @Override
        public String toString() {
            return "SlotDiversionInfo{slotId=" + slotId + ", ppsSlotId=" + ppsSlotId + ", adSwitch=" + adSwitch
                    + ", onlyPps=" + onlyPps + ", prefAG=" + prefAG + '}';
        }
    }
}
