package com.huawei.hmf.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declare how a module is exported.
 *
 *
 */

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ModuleExport {

    /**
     * Export type of a module.
     *
     * @return type
     */
    Type value();

    /**
     * Where a module's implementation lives.
     */
    enum Type {
        /**
         * The module runs in another process or package.
         */
        REMOTE(2);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
