/*
 * Carries the about-card data: a list of AppInfo records with version, size, tariff, developer,
 * provider, minimum age and release date values that GameDetailAboutCard turns into grid rows. The
 * card reads only the first AppInfo and skips rows whose string value is empty. The name and
 * detail id the card uses are read from this same bean through its card-bean supertype.
 */
package com.huawei.appgallery.detail.detailbase.card.gamedetailaboutcard;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.jsonkit.api.JsonBean;

import java.util.List;

public class GameDetailAboutBean extends BaseDistCardBean {
    /**
     * May be null or empty; in either case the card shows no rows. Entries after index 0 are never
     * read by the card.
     */
    private List<AppInfo> list_;

    public List<AppInfo> getList_() {
        return list_;
    }

    public void setList_(List<AppInfo> list_) {
        this.list_ = list_;
    }

    public static class AppInfo extends JsonBean {
        private String provider_;
        private String developer_;
        private String version_;
        /**
         * Stays 0, the Java default, unless set; the card formats it into the age row either way,
         * and that row is the only highlighted one.
         */
        private int minAge_;
        private long releaseDate_;
        private String sizeDesc_;
        private String tariffDesc_;

        public String getDeveloper_() {
            return developer_;
        }

        public int getMinAge_() {
            return minAge_;
        }

        public String getProvider_() {
            return provider_;
        }

        public long getReleaseDate_() {
            return releaseDate_;
        }

        public String getSizeDesc_() {
            return sizeDesc_;
        }

        public String getTariffDesc_() {
            return tariffDesc_;
        }

        public String getVersion_() {
            return version_;
        }

        public void setDeveloper_(String developer_) {
            this.developer_ = developer_;
        }

        public void setMinAge_(int minAge_) {
            this.minAge_ = minAge_;
        }

        public void setProvider_(String provider_) {
            this.provider_ = provider_;
        }

        public void setReleaseDate_(long releaseDate_) {
            this.releaseDate_ = releaseDate_;
        }

        public void setSizeDesc_(String sizeDesc_) {
            this.sizeDesc_ = sizeDesc_;
        }

        public void setTariffDesc_(String tariffDesc_) {
            this.tariffDesc_ = tariffDesc_;
        }

        public void setVersion_(String version_) {
            this.version_ = version_;
        }
    }
}
