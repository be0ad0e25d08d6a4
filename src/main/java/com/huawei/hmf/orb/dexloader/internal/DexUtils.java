/*
 * Makes classes from separately loaded modules visible to the Android framework when it
 * instantiates components. loadModuleClassLoader asks the ModuleLoader for a new class loader,
 * built on the app's PathClassLoader, and adds it to a process-wide DelegatingClassLoader. On
 * Android P and later, when DexComponentFactory is configured, that delegate is handed to the
 * component factory. Otherwise it replaces the class loader in the app's LoadedApk, or is
 * installed through a wrapping Instrumentation. Each path creates its delegate once, so later
 * calls only add loaders to it.
 */
package com.huawei.hmf.orb.dexloader.internal;

import android.app.Instrumentation;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.huawei.hmf.orb.dexloader.DexComponentFactory;
import com.huawei.hmf.orb.dexloader.ModuleLoader;
import com.huawei.hmf.services.HmfConfig;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DexUtils {
    private static final String TAG = "DexUtils";

    private static PathClassLoader getPathClassLoader() {
        // The cast throws ClassCastException if this class was loaded by anything other than a
        // PathClassLoader. The result is passed as the third argument to every
        // ModuleLoader.createClassLoader call.
        return (PathClassLoader) DexUtils.class.getClassLoader();
    }

    private static final class AppClassLoaderHook {
        /**
         * Created once and never replaced, so every module loader created through this path ends
         * up in the same delegate.
         */
        private static volatile DelegatingClassLoader instance;

        // Replaces the class loader held by the app's LoadedApk with the given loader.
        private static boolean hookPackageClassLoader(Context context, ClassLoader loader) {
            boolean ret = false;
            try {
                Context contextImpl = context;
                // An Application or Activity is a ContextWrapper whose base context is the
                // ContextImpl, and the mPackageInfo field is read from that ContextImpl.
                if (context instanceof ContextWrapper) {
                    contextImpl = ((ContextWrapper) context).getBaseContext();
                }
                Field field = Class.forName("android.app.ContextImpl").getDeclaredField("mPackageInfo");
                field.setAccessible(true);
                Object loadedApk = field.get(contextImpl);
                Class loadedApkClass = Class.forName("android.app.LoadedApk");
                Field classLoaderField = loadedApkClass.getDeclaredField("mClassLoader");
                classLoaderField.setAccessible(true);
                classLoaderField.set(loadedApk, loader);
                // Reached only when every reflective step succeeded. Any Throwable, such as a
                // hidden field missing on this platform, leaves ret false so the caller can fall
                // back.
                ret = true;
            } catch (Throwable t) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Hook App's ClassLoader failed:");
                stringBuilder.append(t.getMessage());
                Log.w(TAG, stringBuilder.toString());
            }
            return ret;
        }

        // Swaps the ActivityThread's Instrumentation for one that creates activities with the given loader.
        private static void hookInstrumentation(ClassLoader loader) {
            try {
                Class clazz = Class.forName("android.app.ActivityThread");
                Method declaredMethod = clazz.getDeclaredMethod("currentActivityThread", new Class[0]);
                declaredMethod.setAccessible(true);
                Object activityThread = declaredMethod.invoke(null, new Object[0]);
                Field declaredField = clazz.getDeclaredField("mInstrumentation");
                declaredField.setAccessible(true);
                Instrumentation original = (Instrumentation) declaredField.get(activityThread);
                // The current Instrumentation is passed into the wrapper rather than discarded.
                ClassLoaderInstrumentation instrumentation = new ClassLoaderInstrumentation(original);
                instrumentation.setOverrideLoader(loader);
                declaredField.set(activityThread, instrumentation);
            } catch (Throwable t) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Hook App's Instrumentation failed:");
                stringBuilder.append(t.getMessage());
            }
        }

        static ClassLoader createModuleLoader(Context hostContext, ModuleLoader loader, String dependentModule) throws PackageManager.NameNotFoundException {
            // Double-checked locking on the volatile field installs the hook at most once per
            // process, even when several threads load modules at the same time.
            if (instance == null) {
                synchronized (AppClassLoaderHook.class) {
                    if (instance == null) {
                        instance = new DelegatingClassLoader();
                        // With the config flag set, the LoadedApk hook is tried first and the
                        // Instrumentation hook is used only if it fails. Without the flag, only
                        // the Instrumentation hook is used.
                        if (HmfConfig.isHookSystemClassloaderForDexLoader()) {
                            if (!hookPackageClassLoader(hostContext, instance)) {
                                hookInstrumentation(instance);
                            }
                        } else {
                            hookInstrumentation(instance);
                        }
                    }
                }
            }
            // A new module loader is created on every call, including the first. It is added after
            // the hook is in place, so the delegate can find its classes.
            ClassLoader classLoader = loader.createClassLoader(hostContext, dependentModule, DexUtils.getPathClassLoader());
            instance.addLoader(classLoader);
            return classLoader;
        }
    }

    private static final class ComponentFactoryHook {
        private static volatile DelegatingClassLoader instance;

        static ClassLoader createComponentLoader(Context hostContext, ModuleLoader loader, String dependentModule) throws PackageManager.NameNotFoundException {
            // Returning null makes loadModuleClassLoader fall back to AppClassLoaderHook. No
            // delegate is created in that case, and the check repeats on each call.
            if (DexComponentFactory.getInstance() == null) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Not configured 'appComponentFactory' to ");
                stringBuilder.append(DexComponentFactory.class.getSimpleName());
                stringBuilder.append(" in AndroidManifest.xml, fallback to use compatible mode when");
                return null;
            }
            if (instance == null) {
                synchronized (ComponentFactoryHook.class) {
                    if (instance == null) {
                        instance = new DelegatingClassLoader();
                        // The factory receives the delegate only once. Modules added later become
                        // visible through addLoader without setting it again.
                        DexComponentFactory.getInstance().setClassLoader(instance);
                    }
                }
            }
            ClassLoader classLoader = loader.createClassLoader(hostContext, dependentModule, DexUtils.getPathClassLoader());
            instance.addLoader(classLoader);
            return classLoader;
        }
    }

    public static ClassLoader loadModuleClassLoader(Context hostContext, ModuleLoader loader, String dependentModule) throws NoSuchFieldException, IllegalAccessException, ClassNotFoundException, PackageManager.NameNotFoundException {
        // For example, on API 30 with DexComponentFactory configured, the component path is used.
        // On API 30 without it, and on API 19 to 27, the AppClassLoaderHook path is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ClassLoader classLoader = ComponentFactoryHook.createComponentLoader(hostContext, loader, dependentModule);
            if (classLoader != null) {
                return classLoader;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return AppClassLoaderHook.createModuleLoader(hostContext, loader, dependentModule);
        }
        // Below KITKAT (API 19) neither path is available.
        throw new UnsupportedOperationException("DexLoader only support Android 4.4+");
    }

    /**
     * Replaces the array field with a new array of the same component type, holding insertElements
     * first and the original elements after them, so inserted entries are searched first. For
     * example, 2 inserted and 3 original give [i0, i1, o0, o1, o2]. Keeping the original component
     * type keeps the new array assignable to the field.
     */
    private static void prependToField(Object target, String field, Object[] insertElements) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        Field f = ReflectUtils.findField(target, field);
        Object[] org = (Object[]) f.get(target);
        Object[] newElements = (Object[]) Array.newInstance(org.getClass().getComponentType(), insertElements.length + org.length);
        System.arraycopy(insertElements, 0, newElements, 0, insertElements.length);
        System.arraycopy(org, 0, newElements, insertElements.length, org.length);
        f.set(target, newElements);
    }

    private static final class PathListPatcher {
        private PathListPatcher() {
        }

        /**
         * Reads the loader's pathList object, turns the extra files into elements via
         * makeDexElements, and prepends them to dexElements. If dexElements is absent, they go to
         * pathElements, so the added files take priority over existing entries.
         */
        static void inject(ClassLoader loader, List<? extends File> additionalClassPathEntries, String optimizedDirectory) throws SecurityException, IllegalArgumentException, NoSuchMethodException, IllegalAccessException, InvocationTargetException, NoSuchFieldException {
            Object pathList = ReflectUtils.findField(loader, "pathList").get(loader);
            Object[] extraElements = new PathListPatcher().makeElements(pathList, additionalClassPathEntries, optimizedDirectory);
            try {
                DexUtils.prependToField(pathList, "dexElements", extraElements);
            } catch (NoSuchFieldException e) {
                DexUtils.prependToField(pathList, "pathElements", extraElements);
            }
        }

        private Object[] makeElements(Object pathList, List<? extends File> files, String optimizedDirectory) throws SecurityException, IllegalArgumentException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
            // Only a makeDexElements taking exactly (ArrayList, File) matches, searched from
            // pathList's class up through its superclasses. optimizedDirectory must not be null,
            // since new File(null) throws NullPointerException.
            Method makeDexElements = ReflectUtils.findMethod(pathList, "makeDexElements", ArrayList.class, File.class);
            return (Object[]) makeDexElements.invoke(pathList, files, new File(optimizedDirectory));
        }
    }
}
