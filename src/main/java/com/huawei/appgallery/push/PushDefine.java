/*
 * Module provider for the push package; its initialize hook does nothing.
 */
package com.huawei.appgallery.push;

import com.huawei.hmf.services.ModuleProvider;

public class PushDefine extends ModuleProvider
{
    public void initialize()
    {
    }
}
