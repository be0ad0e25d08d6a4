/*
 * Bean for the upgrade card. It holds a title, the text the card folds, the number of lines that
 * text folds to, and a time value that the cards format as a date.
 */
package com.huawei.appgallery.detail.detailbase.card.appdetailupgradecard;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;

public class DetailUpgradeBean extends BaseDistCardBean {
    private static final long serialVersionUID = 8031287864033840493L;
    /**
     * Passed to the folding text view as its maximum line count while folded, and defaults to a
     * single line.
     */
    private int bodyMaxLine = 1;
    /**
     * Empty by default; the cards bind no content while this is empty.
     */
    private String name_ = "";
    private String newFeatures_ = "";
    /**
     * Milliseconds handed to SimpleDateFormat.format; at zero or below the cards leave the date
     * row untouched.
     */
    private long shelvesTime_ = 0;

    public int getBodyMaxLine() {
        return this.bodyMaxLine;
    }

    @Override
    public String getName_() {
        return this.name_;
    }

    public String getNewFeatures_() {
        return this.newFeatures_;
    }

    public long getShelvesTime_() {
        return this.shelvesTime_;
    }

    public void setBodyMaxLine(int bodyMaxLine) {
        this.bodyMaxLine = bodyMaxLine;
    }

    @Override
    public void setName_(String name) {
        this.name_ = name;
    }

    public void setNewFeatures_(String newFeatures) {
        this.newFeatures_ = newFeatures;
    }

    public void setShelvesTime_(long shelvesTime) {
        this.shelvesTime_ = shelvesTime;
    }
}
