/*
 * Stores and instantiates the PermissionDialog implementation class kept in the ServiceRegistry2
 * instance named "PermissionDialogProxy".
 */
package com.tortetia.litegames;

public class PermissionDialogFactory {
    public static PermissionDialog getPermissionDialogProxy() {
        Class implementation = ServiceRegistry2.getInstance("PermissionDialogProxy").getImplementation(PermissionDialog.class);
        try {
            // Needs a public no-argument constructor; a reflection failure or a null
            // implementation class is logged and yields null.
            return (PermissionDialog) implementation.getConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (Exception e) {
            PermissionCategory.INSTANCE.e("PermissionDialogProxy", "getPermissionDialogProxy error: " + e.getMessage());
            return null;
        }
    }

    public static void registerPermissionDialogProxy(Class<? extends PermissionDialog> cls) {
        ServiceRegistry2.getInstance("PermissionDialogProxy").register(PermissionDialog.class, cls);
    }
}
