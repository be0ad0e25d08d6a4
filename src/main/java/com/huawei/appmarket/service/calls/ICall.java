package com.huawei.appmarket.service.calls;

/**
 * public interface for call，suitable for all call classes
 **/
public interface ICall {

    /**
     * Receives the arguments of CallDispatch.execute unchanged, on a new instance for each
     * dispatch.
     */
    void execute(Object... param);
}
