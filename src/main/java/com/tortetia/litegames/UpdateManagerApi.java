/*
 * Registers this class as the IUpdateManager implementation through ApiDefine. It declares no
 * members of its own.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.updatemanager.api.IUpdateManager;
import com.huawei.hmf.annotation.ApiDefine;

@ApiDefine(
   uri = IUpdateManager.class
)
public class UpdateManagerApi implements IUpdateManager {
}
