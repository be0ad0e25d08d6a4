/*
 * Applies one form that the remote service acquired or updated, run on the main-looper handler
 * through AbilityFormProxy. Type 0 first passes content to parent and siblings, parks the form in
 * pendingForms when it has no layout yet unless forced, then renders its own index; any other type
 * passes content to relatives and then renders every index stored for the id.
 */
package com.huawei.ohos.localability;

import com.huawei.ohos.localability.base.form.MessageBuilder;

import java.util.List;

/**
 * Applies an acquired or updated form on the proxy.
 */
class FormUpdateTask implements Runnable {
    final AbilityFormProxy proxy;
    final Form form;
    final int type;
    final boolean forced;

    FormUpdateTask(AbilityFormProxy proxy, Form form, int type, boolean forced) {
        this.proxy = proxy;
        this.form = form;
        this.type = type;
        this.forced = forced;
    }

    @Override
    public void run() {
        MessageBuilder.of("on acquired or update form ").append(form.toString()).toString();

        long formId = form.getId();

        if (type == 0) {
            // Same slot as getFormLock, so this run is ordered with other work on the form.
            synchronized (proxy.formLocks[Math.toIntExact(formId % 256L)]) {
                proxy.notifyFormChildren(form);
            }

            // defer the update until the form has a layout
            if (!forced && proxy.cachePendingUpdate(form, type)) {
                return;
            }

            proxy.handleFormMessage(1, form, form.getIndex());
            return;
        }

        List<Long> formIndexes;
        synchronized (proxy.formLocks[Math.toIntExact(formId % 256L)]) {
            proxy.notifyFormChildren(form);

            synchronized (proxy.lock) {
                formIndexes = proxy.indexesByFormId.get(form.getId());
            }
            if (formIndexes == null || formIndexes.isEmpty()) {
                return;
            }
        }

        // Runs outside the striped lock; the same Form object is passed for each index, and
        // handleFormMessage resets its index each time.
        for (final long formIndex : formIndexes) {
            proxy.handleFormMessage(1, form, formIndex);
        }
    }
}
