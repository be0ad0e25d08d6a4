/*
 * Walks the object's class and each superclass up to, but not including, Object. For every field
 * with Inject, it maps the annotation's value through the InjectBindingRegistry and looks the
 * module up in the ComponentRepository. It then sets the field to what that module creates for the
 * field's type. A field whose module is not found, or whose set throws IllegalAccessException, is
 * logged and left as it was, and injection goes on with the next field.
 */
package com.huawei.hmf.services.inject;

import android.util.Log;

import com.huawei.hmf.annotation.Inject;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;

import java.lang.reflect.Field;

/**
 * Fills the {@link Inject} fields of an object with an implementation from the module they name.
 */
public class ModuleInjection {
    private static final String TAG = "ModuleInjection";

    private final InjectBindingRegistry registry;

    public ModuleInjection(InjectBindingRegistry registry) {
        // A null registry becomes an empty one, so every name resolves to itself.
        this.registry = registry == null ? new InjectBindingRegistry() : registry;
    }

    /**
     * @return the same object, its Inject fields set
     */
    public Object inject(Object object) {
        if (object == null) {
            return null;
        }
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Inject inject = field.getAnnotation(Inject.class);
                if (inject == null) {
                    continue;
                }
                Module module = ComponentRepository.getRepository().lookup(registry.resolve(inject.value()));
                if (module == null) {
                    Log.w(TAG, "no module " + inject.value() + " for " + field.getName());
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(object, module.create(field.getType()));
                } catch (IllegalAccessException e) {
                    Log.w(TAG, "inject " + field.getName() + " failed: " + e.getMessage());
                }
            }
        }
        return object;
    }
}
