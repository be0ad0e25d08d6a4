package com.huawei.quickapp.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime and applies to types. Only name is required, and the priority default of 5
 * matches Component.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Module {
    // This has no default, so every module must declare one.
    String name();

    /**
     * Generate the creator and binding java file while compile time.
     */
    boolean enableAutoGen() default true;

    // This defaults to false, while enableAutoGen defaults to true. The two are independent
    // members.
    boolean genInvoker() default false;

    /**
     * deside module is the global module or not.
     * global module will automatically register to the invoker
     */
    boolean globalRegistration() default false;

    /**
     * deside module is registry or not.
     */
    String[] registry() default {};

    /**
     * The generated class's priority.
     */
    int priority() default 5;

    /**
     * Lazy modules
     */
    boolean lazyLoad() default false;

    /**
     * support to registry the component inside the framework.
     *     When canOverrideExistingComponent sets true.
     *     Every single binding class's priority will decided to press down the exsiting component or not.
     */
    String[] modulesExtend() default {"qamodule"};

    /**
     * action of override the existing same name component, like: div
     * TIPS: you could add a new component name to override the exsting component.
     */
    boolean canOverrideExistingModule() default true;

    /**
     * The type which decide the module can be register or not.
     * DEFAULT: using the global default policay
     * BATCH: register same module and overrides the expired module.
     */
    RegisterType registerType() default RegisterType.DEFAULT;
}
