/*
 * Inflates a layout with the shared LayoutInflater after pointing its private mContext field at
 * the given context through reflection, then restores the saved value. The two inflate methods
 * differ only in how they call the inflater. unwrapBaseContext peels a LayerContext down to its
 * base context.
 */
package com.huawei.fastapp.api.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.fastapp.core.LayerContext;
import com.huawei.fastapp.utils.FastLogUtils;

import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;

public class LiteModeInvokeUtils {

    /**
     * Returns null if mContext cannot be found or accessed. The swap and the restore both rely on
     * LayoutInflater.from(context) handing back the same inflater on each call.
     */
    public static View inflateLiteViewAttached(Context context, int resource, ViewGroup parentView, boolean attachToRoot) {
        View view = null;
        try {
            final Field field = LayoutInflater.class.getDeclaredField("mContext");

            // The field is made accessible inside a privileged action before it is read or
            // written.
            AccessController.doPrivileged(new PrivilegedAction<Object>() {
                public Object run() {
                    field.setAccessible(true);
                    return null;
                }
            });
            // The current value is saved first so the line after inflate can put it back. Later
            // users of the inflater then see their original context.
            Object mContext = field.get(LayoutInflater.from(context));
            field.set(LayoutInflater.from(context), context);
            view = LayoutInflater.from(context).inflate(resource, parentView, attachToRoot);
            field.set(LayoutInflater.from(context), mContext);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            FastLogUtils.d("invoke for controller view fail");
        }
        return view;
    }

    public static View inflateLiteView(Context context, int resource, ViewGroup parentView) {
        View view = null;
        try {
            final Field field = LayoutInflater.class.getDeclaredField("mContext");

            //set permission as accessible
            AccessController.doPrivileged(new PrivilegedAction<Object>() {
                public Object run() {
                    field.setAccessible(true);
                    return null;
                }
            });
            Object mContext = field.get(LayoutInflater.from(context));
            field.set(LayoutInflater.from(context), context);
            // View.inflate attaches the new view to parentView whenever parentView is non-null.
            view = View.inflate(context, resource, parentView);
            field.set(LayoutInflater.from(context), mContext);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            FastLogUtils.d("invoke for controller view fail");
        }
        return view;
    }

    /**
     * Returns the input unchanged when it is not a LayerContext or its base context is null. A
     * null input returns null.
     */
    public static Context unwrapBaseContext(Context context) {
        Context res = context;
        if (context instanceof LayerContext) {
            Context baseContext = ((LayerContext) context).getBaseContext();
            if (baseContext != null) {
                res = baseContext;
            }
        }
        return res;
    }
}
