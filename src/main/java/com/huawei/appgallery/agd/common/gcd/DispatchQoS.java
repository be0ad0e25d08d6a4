package com.huawei.appgallery.agd.common.gcd;

/**
 * How a block queued on {@link DispatchQueue#GLOBAL} runs: one at a time in queue order, or
 * alongside others.
 */
public enum DispatchQoS {
    SERIAL,

    CONCURRENT
}
