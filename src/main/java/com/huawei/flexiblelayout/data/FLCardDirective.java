package com.huawei.flexiblelayout.data;

/**
 * FLCardDirective
 */
public interface FLCardDirective extends Directive {
}
