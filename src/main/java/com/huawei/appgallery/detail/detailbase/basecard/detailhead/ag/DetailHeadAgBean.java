/*
 * Holds the data the detail page's head card shows: name, icon URI, developer, tariff and time
 * texts, labels, pinned flag, ctype and app type, plus extra icons. It is a plain holder of
 * getters and setters with no logic of its own. Each label is an AppInfoLabel, a name paired with
 * an int type. The card treats label type 1 as highlighted and compares appType_ with
 * APP_TYPE_GAME to choose its game or app text.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailhead.ag;

import com.huawei.appgallery.foundation.card.base.bean.WatchVRInfoBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.jsonkit.api.JsonBean;

import java.util.List;

public class DetailHeadAgBean extends BaseCardBean {
    public static final int APP_NOT_SAFE = 1;
    public static final int APP_TYPE_DEFAULT = 0;
    /**
     * The card shows its game string only when appType_ equals this value; every other value,
     * APP_TYPE_DEFAULT included, gets the app string.
     */
    public static final int APP_TYPE_GAME = 1;
    private int appType_ = 0;
    /**
     * Defaults to 0. The card raises its own flags for ctype 15 and 4, and for ctype 3 it shows
     * the app-type text beside the tariff text.
     */
    private int ctype_ = 0;
    private String developer_;
    private WatchVRInfoBean exIcons_;
    private String icoUri_;
    /**
     * Rendered by the card in list order, one inflated view per entry, with only the last entry
     * lacking a divider.
     */
    private List<AppInfoLabel> labelNames_;
    private List<String> labels;
    private String name_;
    /**
     * In the card, 1 also loads the icon into the pinned icon view. 0 shows the icon frame,
     * background and info rows, and any other value hides them.
     */
    private int pinned_;
    private int supportWatch_;
    private String tariffDesc_;
    /**
     * The card hides its time view (INVISIBLE, keeping its space) only for the exact string "0".
     * An empty or null value leaves that view untouched.
     */
    private String timeDesc_;

    /**
     * One label entry. A type of 1 makes the card draw the name in its highlight colour; other
     * types keep the layout's default colour.
     */
    public static class AppInfoLabel extends JsonBean  {
        private String name_;
        private int type_;

        public String getName() {
            return this.name_;
        }

        public int getType() {
            return this.type_;
        }

        public void setName(String name) {
            this.name_ = name;
        }

        public void setType(int type) {
            this.type_ = type;
        }
    }

    public int getAppType_() {
        return this.appType_;
    }

    public int getCtype_() {
        return this.ctype_;
    }

    public String getDeveloper_() {
        return this.developer_;
    }

    public WatchVRInfoBean getExIcons_() {
        return this.exIcons_;
    }

    public String getIcoUri_() {
        return this.icoUri_;
    }

    public List<AppInfoLabel> getLabelNames_() {
        return this.labelNames_;
    }

    public List<String> getLabels() {
        return this.labels;
    }

    /**
     * Overrides the base bean's accessor, so callers that hold this object as a BaseCardBean read
     * this class's name_ field.
     */
    @Override
    public String getName_() {
        return this.name_;
    }

    /**
     * Overrides the base accessor in the same way, so the pinned value read through BaseCardBean
     * is this class's field.
     */
    @Override
    public int getPinned_() {
        return this.pinned_;
    }

    public int getSupportWatch_() {
        return this.supportWatch_;
    }

    public String getTariffDesc_() {
        return this.tariffDesc_;
    }

    public String getTimeDesc_() {
        return this.timeDesc_;
    }

    public void setAppType_(int appType) {
        this.appType_ = appType;
    }

    public void setCtype_(int ctype) {
        this.ctype_ = ctype;
    }

    public void setDeveloper_(String developer) {
        this.developer_ = developer;
    }

    public void setExIcons_(WatchVRInfoBean watchVRInfoBean) {
        this.exIcons_ = watchVRInfoBean;
    }

    public void setIcoUri_(String icoUri) {
        this.icoUri_ = icoUri;
    }

    public void setLabelNames_(List<AppInfoLabel> labelNames) {
        this.labelNames_ = labelNames;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    @Override
    public void setName_(String name) {
        this.name_ = name;
    }

    @Override
    public void setPinned_(int pinned) {
        this.pinned_ = pinned;
    }

    public void setSupportWatch_(int supportWatch) {
        this.supportWatch_ = supportWatch;
    }

    public void setTariffDesc_(String tariffDesc) {
        this.tariffDesc_ = tariffDesc;
    }

    public void setTimeDesc_(String timeDesc) {
        this.timeDesc_ = timeDesc;
    }
}
