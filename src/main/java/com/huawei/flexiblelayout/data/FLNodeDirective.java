package com.huawei.flexiblelayout.data;

/**
 * FLNodeDirective
 */
public interface FLNodeDirective extends Directive {
}
