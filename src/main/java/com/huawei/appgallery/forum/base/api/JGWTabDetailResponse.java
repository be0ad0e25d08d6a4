/*
 * Response bean for client.jgw.forum.tab.get, the type that ForumModuleProvider registers for that
 * method. It holds the tab list, paging data (hasNextPage_ and maxId_), the user profile, options,
 * a directory, a domain id and a controlled-points value. Only controlledPoints_ has a setter in
 * this class.
 */
package com.huawei.appgallery.forum.base.api;

import com.huawei.appgallery.forum.base.card.bean.Options;
import com.huawei.appgallery.forum.base.card.bean.UserProfile;
import com.huawei.appgallery.forum.base.https.jgw.JGWTabInfo;

import java.util.ArrayList;

public class JGWTabDetailResponse<T> extends JGWDetailResponse {
    private static final String TAG = "JGWTabDetailResponse";
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 4144783981745840530L;

    private ArrayList<JGWTabInfo> tabInfo_;

    private long controlledPoints_;

    private UserProfile userProfile_;

    private int hasNextPage_;

    private String maxId_;

    private String domainId_;

    private String directory_;

    private Options options_;

    public long getControlledPoints_() {
        return controlledPoints_;
    }

    public void setControlledPoints_(long controlledPoints_) {
        this.controlledPoints_ = controlledPoints_;
    }

    public String getDirectory_() {
        return directory_;
    }

    public String getDomainId_() {
        return domainId_;
    }

    /**
     * Overrides the parent accessor and returns the int paging flag stored here.
     */
    @Override
    public int getHasNextPage_() {
        return hasNextPage_;
    }

    public String getMaxId_() {
        return maxId_;
    }

    public Options getOptions_() {
        return options_;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it are visible
     * through this response.
     */
    @Override
    public ArrayList<JGWTabInfo> getTabInfo_() {
        return tabInfo_;
    }

    public UserProfile getUserProfile_() {
        return userProfile_;
    }
}
