/*
 * Creates an instance through the class's accessible no-argument constructor. Instantiation and
 * access failures are passed to AppLogger2.logWarning and give null, so callers must check the
 * result. Other exceptions thrown by the constructor are not caught.
 */
package com.tortetia.litegames;

public class ReflectInstanceFactory {
    public static <T> T createInstance(Class<T> cls) {
        StringBuilder sb;
        try {
            return cls.newInstance();
        } catch (InstantiationException e) {
            sb = new StringBuilder();
            sb.append("productDiagnoseLogger InstantiationException : ");
            sb.append(e.toString());
            AppLogger2.logWarning("DiagnoseLogFactory", sb.toString());
            return null;
        } catch (IllegalAccessException e) {
            sb = new StringBuilder();
            sb.append("productDiagnoseLogger IllegalAccessException : ");
            sb.append(e.toString());
            AppLogger2.logWarning("DiagnoseLogFactory", sb.toString());
            return null;
        }
    }
}
