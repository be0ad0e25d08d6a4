/*
 * Extends the startup tab info with a list of key/value ExtParam entries and an Options object. It
 * reads two values out of that list by key: the domain ("did") and the tab number ("tabNumber").
 * Each lookup returns a fallback when the list is null or has no matching key. A separate
 * tmpTabNumber is kept apart from the list and is only set and read through its own accessors.
 */
package com.huawei.appgallery.forum.base.https.jgw;

import com.huawei.appgallery.forum.base.DomainType;
import com.huawei.appgallery.forum.base.card.bean.Options;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;
import com.tortetia.litegames.ForumUtils;

import java.util.List;

public class JGWTabInfo extends StartupResponse.TabInfo {
    private static final String KEY_TABNUMBER = "tabNumber";
    private static final String KEY_DOMAINID = "did";

    private static final long serialVersionUID = 5802718454792386972L;

    List<ExtParam> extParams_;
    Options options_;

    private int tmpTabNumber;

    /**
     * Starts from DomainType.ZERO and keeps it when the list is null or no entry has the key
     * "did". Otherwise it returns whatever ForumUtils.fromValue gives for the first matching
     * value.
     */
    public DomainType getDomain() {
        DomainType domainType = DomainType.ZERO;
        if(this.extParams_ == null) {
            return domainType;
        }

        for(ExtParam p : this.extParams_) {
            // The constant is the receiver of equals, so entries with a null key are simply
            // skipped. The break means that if the key appears twice, the first entry wins.
            if(KEY_DOMAINID.equals(p.getKey_())) {
                domainType = ForumUtils.fromValue(p.getVal_());
                break;
            }
        }
        return domainType;
    }

    public List<ExtParam> getExtParams() {
        return extParams_;
    }

    public Options getOptions_() {
        return options_;
    }

    /**
     * Returns 0 when the list is null or has no "tabNumber" entry. Otherwise it returns
     * ForumUtils.parseIntOrDefault on the first matching value, with 0 passed as the default.
     */
    public int getTabNumber() {
        int tabNumber = 0;
        if(this.extParams_ == null) {
            return tabNumber;
        }

        for(ExtParam p : this.extParams_) {
            if(KEY_TABNUMBER.equals(p.getKey_())) {
                tabNumber = ForumUtils.parseIntOrDefault(p.getVal_(), 0);
                break;
            }
        }

        return tabNumber;
    }

    /**
     * Not linked to getTabNumber(): this value is stored only through this setter and never read
     * from extParams_.
     */
    public void setTmpTabNumber(int tmpNumber) {
        this.tmpTabNumber = tmpNumber;
    }
    public int getTmpTabNumber() {
        return this.tmpTabNumber;
    }
}
