/*
 * Holds one tab's name and id, an Options object and a list of key/value ExtParam entries. The
 * class has getters only and no setters, so its package-private fields are filled from outside the
 * class.
 */
package com.huawei.appgallery.forum.base.card.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

import java.io.Serializable;
import java.util.List;

public class TabInfo extends JsonBean implements Serializable {

    private static final long serialVersionUID = 576984035125871183L;

    String tabName_;

    String tabId_;

    Options options_;

    /**
     * May be null when no entries were set; getExtParams() hands back this same reference rather
     * than an empty list.
     */
    List<ExtParam> extParams_;

    public List<ExtParam> getExtParams() {
        return extParams_;
    }

    public Options getOptions_() {
        return options_;
    }

    public String getTabId_() {
        return tabId_;
    }

    public String getTabName_() {
        return tabName_;
    }

    /**
     * Key/value entry of a tab; only val_ is marked PRIVACY, so the key is handled as ordinary
     * data.
     */
    public static final class ExtParam extends JsonBean implements Serializable{
        private static final long serialVersionUID = -6738452134466950791L;
        String key_;
        @FieldSecurity(security = SecurityLevel.PRIVACY)
        String val_;
        public String getKey_() {
            return key_;
        }

        public String getVal_() {
            return val_;
        }
    }
}
