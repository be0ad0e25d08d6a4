/*
 * Describes one whitelist entry as a JSON bean with a name, a URL and a use type. Ordering and
 * equality depend only on domainUrl_. compareTo ranks by trimmed URL length, longest first. equals
 * and hashCode compare the exact URL string. toString yields the entry's JSON, which lets a list
 * of entries print as a JSON array.
 */
package com.huawei.appgallery.agwebview.whitelist;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;
import com.tortetia.litegames.AgWebViewSingleton;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

public class WapDomainInfo extends JsonBean implements Comparable<WapDomainInfo> {
    private static final String TAG = "WapDomainInfo";
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String domainName_;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String domainUrl_;
    private String domainUseType_;

    /**
     * A null URL counts as length 0, and surrounding spaces are not counted, so " a.com " has
     * length 5.
     */
    private int getDomainUrlLen() {
        if (domainUrl_ == null) {
            return 0;
        }
        String trim = domainUrl_.trim();
        return trim.length();
    }

    // Longer domain URLs sort first so the most specific entry matches first.
    @Override
    public int compareTo(WapDomainInfo another) {
        // A null argument is treated as length 0, so any entry with a URL sorts before it.
        int anotherLen = 0;
        int domainUrlLen = getDomainUrlLen();
        if (another != null) {
            anotherLen = another.getDomainUrlLen();
        }
        // Different URLs of equal length compare as 0, and the stable Collections.sort then keeps
        // their input order.
        if (domainUrlLen == anotherLen) {
            return 0;
        }
        // Example: lengths 15 and 11 give -1, so the 15-character URL comes first.
        return domainUrlLen > anotherLen ? -1 : 1;
    }

    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof WapDomainInfo)) {
            return false;
        }
        WapDomainInfo domainInfo = (WapDomainInfo) object;
        // Two entries with the same URL are equal even when their names or use types differ.
        return StringUtils.equals(domainUrl_, domainInfo.domainUrl_);
    }

    public String getDomainName_() {
        return  domainName_;
    }

    public String getDomainUrl_() {
        return  domainUrl_;
    }

    public String getDomainUseType_() {
        return  domainUseType_;
    }

    public int hashCode() {
        // Hashes the same field equals compares, so equal entries share a hash.
        return domainUrl_ == null ? 0 : domainUrl_.hashCode();
    }

    public void setDomainName_(String domainName) {
        this.domainName_ = domainName;
    }

    public void setDomainUrl_(String domainUrl) {
        this.domainUrl_ = domainUrl;
    }

    public void setDomainUseType_(String domainUseType) {
        this.domainUseType_ = domainUseType;
    }

    public String toString() {
        // Returns "" instead of throwing when reflection in toJson fails. WapDomainInfoSp relies
        // on this JSON output when it stores a list of entries.
        String result = "";
        try {
            result = toJson();
        } catch (IllegalAccessException ex) {
            AgWebViewSingleton.INSTANCE.e(TAG, "toString, IllegalAccessException.");
        } catch (IllegalArgumentException ex) {
            AgWebViewSingleton.INSTANCE.e(TAG, "toString, IllegalArgumentException.");
        }
        return  result;
    }
}
