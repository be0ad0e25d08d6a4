/*
 * JSON bean for a set of selectable options, with a type and a list of items from which
 * getDefaultOptionValue picks the preselected value.
 */
package com.huawei.appgallery.forum.base.card.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;

import java.io.Serializable;
import java.util.List;

public class Options extends JsonBean implements Serializable {
    private static final long serialVersionUID = -3521473388465257900L;

    String optionType_;

    List<OptionItem> optionItems_;

    /**
     * Scans the items in list order and returns the value of the first one flagged default, so
     * with several defaults the earliest wins. Returns null when the list is null or no item is
     * flagged.
     */
    public String getDefaultOptionValue() {
        if (optionItems_ == null) {
            return null;
        }
        for (OptionItem optionItem : optionItems_) {
            if (optionItem.getIsDefault_()) {
                return optionItem.getItemVal_();
            }
        }
        return null;
    }

    public List<OptionItem> getOptionItems_() {
        return optionItems_;
    }

    public String getOptionType_() {
        return optionType_;
    }

    public static class OptionItem extends JsonBean implements Serializable {
        /**
         * An item counts as default only when isDefault_ is exactly 1; 0, 2 or any other value
         * reads as not default.
         */
        static final int DEFAULT = 1;
        private static final long serialVersionUID = -3802849374444148595L;

        int isDefault_;

        String itemId_;

        String itemName_;

        String itemVal_;

        public boolean getIsDefault_() {
            return isDefault_ == DEFAULT;
        }

        public String getItemId_() {
            return itemId_;
        }

        public String getItemName_() {
            return itemName_;
        }

        public String getItemVal_() {
            return itemVal_;
        }
    }

}
