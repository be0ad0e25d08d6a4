package com.tortetia.litegames;

import java.lang.reflect.InvocationTargetException;

import org.jetbrains.annotations.Nullable;

public class DownloadTaskAssemblerManager {
    static {
        TypeRegistry.registerType(0, DefaultDownloadTaskAssembler.class);
    }

    @Nullable
    public static ResultCallback13 getDownloadTaskAssembler(int i) {
        Class registeredType = TypeRegistry.getRegisteredType(i);
        if (registeredType != null) {
            String str = "getDownloadTaskAssembler InvocationTargetException";
            try {
                return (ResultCallback13) registeredType.getConstructor(new Class[0]).newInstance(new Object[0]);
            } catch (NoSuchMethodException e) {
                str = "getDownloadTaskAssembler NoSuchMethodException";
            } catch (SecurityException e) {
                str = "getDownloadTaskAssembler SecurityException";
            } catch (InstantiationException e) {
                str = "getDownloadTaskAssembler InstantiationException";
            } catch (IllegalAccessException e) {
                str = "getDownloadTaskAssembler IllegalAccessException";
            } catch (IllegalArgumentException e) {
                str = "getDownloadTaskAssembler IllegalArgumentException";
            } catch (InvocationTargetException e) {
            }
            AppLogger2.logWarning("DownloadTaskAssemblerManager", str);
        }
        return null;
    }
}
