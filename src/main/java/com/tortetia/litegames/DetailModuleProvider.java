/*
 * On module initialization, looks up the "DetailBase" and then the "DetailCard" component in the
 * shared component repository, and only then runs ModuleInit.init().
 */
package com.tortetia.litegames;

import com.huawei.appgallery.detail.detailservice.ModuleInit;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ModuleProvider;

public class DetailModuleProvider extends ModuleProvider {
    @Override
    public void initialize() {
        ComponentRepository.getRepository().lookup("DetailBase");
        ComponentRepository.getRepository().lookup("DetailCard");
        ModuleInit.init();
    }
}
