/*
 * Implements IServerAddrManager, registered under that interface through @ApiDefine. It answers
 * each address lookup by passing the key straight to ServerAddrConfig.getAddr.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.serverreqkit.api.IServerAddrManager;
import com.huawei.appgallery.serverreqkit.api.bean.ServerAddrConfig;
import com.huawei.hmf.annotation.ApiDefine;

@ApiDefine(uri = IServerAddrManager.class)
public class ServerAddrProvider implements IServerAddrManager {

    @Override
    public String getAddr(String key) {
        return ServerAddrConfig.getAddr(key);
    }
}
