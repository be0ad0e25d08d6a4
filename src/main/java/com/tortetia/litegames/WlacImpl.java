package com.tortetia.litegames;

import com.huawei.hmf.annotation.ApiDefine;

/**
 * Registered as the WlacKit service through ApiDefine. The status comes from WlacUtil.
 */
@ApiDefine(uri = WlacKitService.class)
public class WlacImpl implements WlacKitService {
    @Override
    public String getStatus() {
        return WlacUtil.getWlacStatus();
    }
}
