/*
 * JSON bean holding a post's publish time and the current time as strings, with getTimeDiff giving
 * current minus publish.
 */
package com.huawei.appgallery.forum.base.card.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;

import java.io.Serializable;

public class PostTime extends JsonBean implements Serializable {
    private static final long serialVersionUID = 6262843008951844901L;

    String currentTime_;

    String publishTime_;

    public String getCurrentTime_() {
        return currentTime_;
    }

    public String getPublishTime_() {
        return publishTime_;
    }

    public void setCurrentTime_(String currentTime_) {
        this.currentTime_ = currentTime_;
    }

    public void setPublishTime_(String publishTime_) {
        this.publishTime_ = publishTime_;
    }

    /**
     * Both strings are parsed as long, e.g. "5000" and "2000" give 3000. A publish time after the
     * current one yields a negative result.
     */
    public long getTimeDiff() {
        long timeDiff = 0;
        try {
            long currentTime = Long.parseLong(currentTime_);
            long publishTime = Long.parseLong(publishTime_);
            timeDiff = currentTime - publishTime;
        } catch (NumberFormatException e) {
            // unparsable times give no difference
        }
        return timeDiff;
    }

}
