/*
 * Class loader that asks each added loader in the order added and returns the first class found.
 * When none has it, it falls back to the usual lookup through the loader that loaded this class.
 */
package com.huawei.hmf.orb.dexloader.internal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DelegatingClassLoader extends ClassLoader {
    /**
     * Copy-on-write, so addLoader on one thread can run while loadClass iterates on another, and a
     * running lookup sees a fixed snapshot.
     */
    private List<ClassLoader> loaders = new CopyOnWriteArrayList<>();

    DelegatingClassLoader() {
        super(DelegatingClassLoader.class.getClassLoader());
    }

    public void addLoader(ClassLoader classLoader) {
        this.loaders.add(classLoader);
    }

    @Override
    public Class<?> loadClass(String className) throws ClassNotFoundException {
        for (ClassLoader classLoader : this.loaders) {
            try {
                return classLoader.loadClass(className);
            } catch (ClassNotFoundException e) {
            }
        }
        return super.loadClass(className);
    }
}
