package com.huawei.fastapp.api.module.canvas.canvasaction;

/**
 * prototype具体实现基类
 * 传递必要的参数给drawHolder，drawHolder为统一配置的初始化创建的canvas，paint对象等对象
 */
public abstract class BaseCanvasAction implements IBaseCanvasAction {
    /**
     *CanvasAction是否有效
     */
    @Override
    public boolean isSupported() {
        // Every action runs on a hardware canvas by default; subclasses override this when they
        // need a software layer.
        return true;
    }
}
