package com.huawei.flexiblelayout.parser.directive;

/**
 * Binding of a value to the context it is worked out in, such as an expression bound to the
 * data of a card.
 */
public final class BindDirective {

    private BindDirective() {
    }

    /**
     * A bound value; get works it out in the context it was bound to.
     */
    public interface Binding {
        Object get();
    }
}
