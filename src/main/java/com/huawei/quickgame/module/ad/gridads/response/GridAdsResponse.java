package com.huawei.quickgame.module.ad.gridads.response;

import com.huawei.quickgame.module.ad.gridads.bean.Advertisement;

import java.util.List;

/**
 * Reply of the grid ads request. rtnCode starts at -1, so only a reply that sets 0 is OK.
 */
public class GridAdsResponse {
    private int rtnCode = -1;

    private List<Advertisement> advertisements;

    public int getRtnCode() {
        return rtnCode;
    }

    public void setRtnCode(int rtnCode) {
        this.rtnCode = rtnCode;
    }

    public List<Advertisement> getAdvertisements() {
        return advertisements;
    }

    public void setAdvertisements(List<Advertisement> advertisements) {
        this.advertisements = advertisements;
    }

    public boolean isOK() {
        return rtnCode == 0;
    }
}
