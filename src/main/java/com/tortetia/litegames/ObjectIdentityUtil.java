/*
 * Writes a compact identity tag for an object, made of its class name and hex identity hash, into
 * a builder supplied by the caller.
 */
package com.tortetia.litegames;

import androidx.annotation.RestrictTo;

/**
 * Appends a short class tag with the {@link System#identityHashCode(Object)} of an object.
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class ObjectIdentityUtil {

    public static void appendObjectIdentity(Object o, StringBuilder sb) {
        String name = "null";
        if (o != null) {
            name = o.getClass().getSimpleName();
            // Anonymous classes have an empty simple name, so the part of the binary name after
            // its last dot is used; for example com.a.Foo$1 becomes Foo$1.
            if (name.length() <= 0) {
                name = o.getClass().getName();
                int end = name.lastIndexOf('.');
                if (end > 0) {
                    name = name.substring(end + 1);
                }
            }
            sb.append(name);
            sb.append('{');
            name = Integer.toHexString(System.identityHashCode(o));
        }
        sb.append(name);
    }
}
