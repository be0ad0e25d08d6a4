/*
 * Abstract base for share listeners that receive key-loaded callbacks; it adds nothing to the
 * interface it implements.
 */
package com.huawei.appgallery.share.items;

import com.huawei.appgallery.share.ThirdKeyService;

public abstract class BaseShareListener implements ThirdKeyService.KeyLoadedListener{

}
