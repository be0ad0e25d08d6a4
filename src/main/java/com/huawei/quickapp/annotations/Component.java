package com.huawei.quickapp.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention keeps this readable through reflection while the app runs, and it applies to
 * types only. Only name has no default, so it is the one member every use must set. The creator
 * default is the four-letter string "NULL", not a null reference, because an annotation member
 * cannot default to null. Compare against that literal to detect an unset creator. Priority
 * defaults to 5, the same as Module. The DEFAULT register type is the second constant of
 * RegisterType.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Component {
    /**
     * the component name.
     * The name will be the default convert rule to the tag name.
     */
    String name();

    /**
     * Whether the component is lazy loaded. The default component is lazy load type.
     */
    boolean isLazy() default true;

    /**
     * {@link ComponentHolder} interface
     * @return true the creator is a ComponentHolder.
     */
    boolean usingHolder() default false;

    /**
     * when two module's name is the same, you can append the current module to the tree of the target module.
     *     appendTree=true
     * ┌──────────┐           ┌──────────┐
     * │  target  │           │  target  │
     * └──────────┘           └──────────┘
     *     │                      │
     *     │                      │
     *     ▼                      │
     * ┌──────────┐               │
     * │ current  │               │
     * └──────────┘               │
     *     │                      │
     *     ▼                      ▼
     * ┌──────────┐           ┌──────────┐
     * │ original │           │ original │
     * └──────────┘           └──────────┘
     */
    boolean appendTree() default false;

    /**
     * the add and remove could be default don't have permission.
     * Unless the developer used the AppSwitch to change the ability.
     * The canOverrideExistingComponent setting can overwrite added component without permission also.
     * <p>
     * The global component has the more priority than the exsiting component.
     */
    boolean isGlobal() default false;

    /**
     * Generate the creator and binding java file while compile time.
     */
    boolean enableAutoGen() default true;

    /**
     * deside module is registry or not.
     */
    String[] registry() default {};

    /**
     * The generated class's priority.
     */
    int priority() default 5;

    /**
     * The define of the creator of the component.
     * If the enableAutoGen is set false. You need to provide the component creator yourself.
     * Like: qa_component
     *
     * or use ComponentCreator interface.
     * You could set the parameter when setting up the fast app environment.
     */
    String creator() default "NULL";

    /**
     * support to registry the component inside the framework.
     *     When canOverrideExistingComponent sets true.
     *     Every single binding class's priority will decided to press down the exsiting component or not.
     */
    String[] cmpntsExtend() default {"qacomponent"};

    /**
     * The type which decide the component can be register or not.
     * DEFAULT(1): using the global default policay
     * BATCH: register same module and overrides the expired component.
     */
    RegisterType registerType() default RegisterType.DEFAULT;

    /**
     * action of override the existing same name component, like: div
     * TIPS: you could add a new component name to override the exsting component.
     */
    boolean canOverrideExistingComponent() default true;
}
