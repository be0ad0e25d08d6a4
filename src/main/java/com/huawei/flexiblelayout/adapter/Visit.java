/*
 * Something that accepts a Visitor and passes it to its contents.
 */
package com.huawei.flexiblelayout.adapter;

import androidx.annotation.NonNull;

public interface Visit {

    void visit(@NonNull Visitor visitor);
}
