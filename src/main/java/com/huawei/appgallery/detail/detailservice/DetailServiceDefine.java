/*
 * Registers the detail service module with the component framework. When initialized, it looks up
 * the DetailBase and DetailCard components in the shared repository, then runs the module's own
 * setup.
 */
package com.huawei.appgallery.detail.detailservice;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ModuleProvider;

/**
 * 模块清单
 *
 */
public class DetailServiceDefine extends ModuleProvider {

    public DetailServiceDefine() {
    }

    @Override
    public void initialize() {
        // The component lookups run before ModuleInit.init().
        ComponentRepository repository = ComponentRepository.getRepository();

        // 查找已经加载的组件版本
        repository.lookup("DetailBase");
        repository.lookup("DetailCard");

        // 初始化模块
        ModuleInit.init();

    }
}
