package com.huawei.flexiblelayout.data;

/**
 * Directive
 */
public interface Directive {
    /**
     * execute.
     *
     * @param spec
     * @param data
     * @param dataHolder
     */
    void execute(FLayoutSpec.Spec spec, CardData data, DataHolder dataHolder);
}
