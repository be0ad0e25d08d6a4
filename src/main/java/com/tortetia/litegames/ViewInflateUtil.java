/*
 * Inflates layouts while the private mContext field of the context's LayoutInflater is temporarily
 * replaced, through reflection, by the given context. Both inflate methods read the old value, set
 * the new one, inflate, and then restore the old value. If the field cannot be found or accessed,
 * they log the failure and return null. unwrapContext separately strips a LayerContext down to its
 * base context.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.fastapp.core.LayerContext;
import com.huawei.fastapp.utils.FastLogUtils;

import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;

public class ViewInflateUtil {
    public static View inflateWithContext(Context context, int resourceId, ViewGroup root) {
        View view = null;
        try {
            // Temporarily point the inflater's mContext at the given context while inflating.
            final Field field = LayoutInflater.class.getDeclaredField("mContext");
            // The setAccessible call runs inside doPrivileged so the private field can be written.
            AccessController.doPrivileged(new PrivilegedAction<Object>() {
                @Override
                public Object run() {
                    field.setAccessible(true);
                    return null;
                }
            });
            Object previousContext = field.get(LayoutInflater.from(context));
            field.set(LayoutInflater.from(context), context);
            // View.inflate attaches the result to root whenever root is non-null.
            view = View.inflate(context, resourceId, root);
            // Restoring happens only after a successful inflate. An exception thrown by inflation
            // itself is not caught here, so it propagates and the field keeps the new context.
            field.set(LayoutInflater.from(context), previousContext);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            FastLogUtils.d("invoke for controller view fail");
        }
        return view;
    }

    public static View inflateWithContextAttach(Context context, int resourceId, ViewGroup root, boolean attachToRoot) {
        View view = null;
        try {
            // Temporarily point the inflater's mContext at the given context while inflating.
            final Field field = LayoutInflater.class.getDeclaredField("mContext");
            AccessController.doPrivileged(new PrivilegedAction<Object>() {
                @Override
                public Object run() {
                    field.setAccessible(true);
                    return null;
                }
            });
            Object previousContext = field.get(LayoutInflater.from(context));
            field.set(LayoutInflater.from(context), context);
            // When attachToRoot is true, LayoutInflater returns root rather than the inflated
            // view.
            view = LayoutInflater.from(context).inflate(resourceId, root, attachToRoot);
            field.set(LayoutInflater.from(context), previousContext);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            FastLogUtils.d("invoke for controller view fail");
        }
        return view;
    }

    /**
     * Returns the base of a LayerContext when that base is non-null. In every other case,
     * including a null argument, it returns the argument unchanged.
     */
    public static Context unwrapContext(Context context) {
        if (context instanceof LayerContext) {
            Context baseContext = ((LayerContext) context).getBaseContext();
            return baseContext != null ? baseContext : context;
        }
        return context;
    }
}
