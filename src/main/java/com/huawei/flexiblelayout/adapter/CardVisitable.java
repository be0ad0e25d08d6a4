/*
 * Implemented by objects that let a CardVisitor walk their content.
 */
package com.huawei.flexiblelayout.adapter;

import androidx.annotation.NonNull;

public interface CardVisitable {
    void accept(@NonNull CardVisitor visitor);
}
