/*
 * A single shared page index, starting at 0; getInstance returns the same object, so the index
 * lasts until reset.
 */
package com.huawei.appgallery.agreementimpl.impl.protocol.dialog;

public class DialogState {
    private static final DialogState resetPage = new DialogState();
    public int currentPage;

    {
        currentPage = 0; // 重置页码
    }

    public static DialogState getInstance() {
        return resetPage;
    }

    public void reset() {
        this.currentPage = 0;
    }
}
