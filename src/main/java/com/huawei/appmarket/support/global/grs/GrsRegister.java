package com.huawei.appmarket.support.global.grs;

/**
 * Holds the default GRS processor, the one used for every service type that has none of its own
 * (see GrsRegisterEx). It stays null until one is set.
 */
public final class GrsRegister
{
    private static volatile IGrsProcesser processer;

    private GrsRegister()
    {
    }

    public static IGrsProcesser getProcesser()
    {
        return processer;
    }

    public static void setProcesser(IGrsProcesser grsProcesser)
    {
        processer = grsProcesser;
    }
}
