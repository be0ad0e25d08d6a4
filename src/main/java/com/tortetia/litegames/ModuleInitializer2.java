/*
 * Module provider whose initialize step clears the media crop cache and then the cover select
 * cache, using the provider's own context.
 */
package com.tortetia.litegames;

import com.huawei.hmf.services.ModuleProvider;

public class ModuleInitializer2 extends ModuleProvider {
    @Override
    public void initialize() {
        FileUtils4.clearMediaCropCache(getContext());
        FileUtils4.clearCoverSelectCache(getContext());
    }
}
