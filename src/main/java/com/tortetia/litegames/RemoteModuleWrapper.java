package com.tortetia.litegames;

import com.huawei.hmf.annotation.ModuleExport;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.Module;
import com.huawei.hmf.services.ModuleProvider;
import com.huawei.hmf.services.ModuleProviderWrapper;

/**
 * 远程模块包装器类，用于将远程API工厂包装为模块提供者
 */
class RemoteModuleWrapper extends ModuleProviderWrapper {

    /**
     * One factory is shared by every module this wrapper creates.
     */
    private ApiProtocol moduleFactory; // 远程模块工厂实例

    /**
     * 构造函数
     * @param factory 远程模块工厂实例
     */
    RemoteModuleWrapper(ApiProtocol factory) {
        // The placeholder provider has no behavior of its own; modules come from createModule
        // using moduleFactory.
        super(
                new PlaceholderModuleProvider(), // 使用占位符模块提供者
                ModuleExport.Type.REMOTE.getValue() // 设置模块类型为远程类型
        );

        // Assigned after super() returns, so a createModule call made during the super constructor
        // would pass a null factory.
        this.moduleFactory = factory; // 保存远程模块工厂实例
    }

    /**
     * 创建模块实例
     * @param moduleName 模块名称
     * @param apiSet 模块API集合
     * @return 创建的模块实例
     */
    @Override
    protected Module createModule(String moduleName, ApiSet apiSet) {
        // 创建并返回API模块实例
        return new ApiModule(moduleName, apiSet, moduleFactory);
    }

    /**
     * 占位符模块提供者类
     */
    private static class PlaceholderModuleProvider extends ModuleProvider {
        // 空实现，仅作为占位符使用
    }
}
