/*
 * Hands out download task assemblers by integer type: it looks the class up in TypeRegistry and
 * builds a fresh instance on every call through its public no-argument constructor. Type 0 maps to
 * DefaultDownloadTaskAssembler, which is registered when this class is first initialized.
 */
package com.tortetia.litegames;

import java.lang.reflect.InvocationTargetException;

import org.jetbrains.annotations.Nullable;

public class DownloadTaskAssemblerManager {
    static {
        TypeRegistry.registerType(0, DefaultDownloadTaskAssembler.class);
    }

    @Nullable
    public static ResultCallback13 getDownloadTaskAssembler(int type) {
        Class registeredType = TypeRegistry.getRegisteredType(type);
        if (registeredType != null) {
            // Preset to the InvocationTargetException text because that catch leaves the message
            // as it is.
            String message = "getDownloadTaskAssembler InvocationTargetException";
            try {
                return (ResultCallback13) registeredType.getConstructor(new Class[0]).newInstance(new Object[0]);
            } catch (NoSuchMethodException e) {
                message = "getDownloadTaskAssembler NoSuchMethodException";
            } catch (SecurityException e) {
                message = "getDownloadTaskAssembler SecurityException";
            } catch (InstantiationException e) {
                message = "getDownloadTaskAssembler InstantiationException";
            } catch (IllegalAccessException e) {
                message = "getDownloadTaskAssembler IllegalAccessException";
            } catch (IllegalArgumentException e) {
                message = "getDownloadTaskAssembler IllegalArgumentException";
            } catch (InvocationTargetException e) {
            }
            // Each reflective failure ends here with a warning, and the method then returns null,
            // as it also does for an unregistered type.
            AppLogger2.logWarning("DownloadTaskAssemblerManager", message);
        }
        return null;
    }
}
