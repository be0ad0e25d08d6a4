/*
 * Inflates layouts while the inflater's private mContext field temporarily points at the given
 * context, so the inflated views resolve resources from it. Both inflate methods share the same
 * save, swap, inflate and restore order and return null if the field cannot be reached.
 * unwrapBaseContext strips one LayerContext layer.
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

public class LayoutInflaterUtils {

    /**
     * 通过欺骗Context的方式来实现在widget中使用自己的资源
     *
     * @param context   声明为controller的context
     * @param resource  资源文件的id
     * @param controler 要绑定的view
     * @return 如果成功，则返回绑定的view，失败则返回null
     */
    public static View inflateSpoofingContext(final Context context, int resource, ViewGroup controler) {
        View view = null;
        try {
            // The field is private, so reflection plus setAccessible is needed before it can be
            // read or written.
            Field mContextfield = LayoutInflater.class.getDeclaredField("mContext");
            AccessController.doPrivileged(new PrivilegedAction<Object>() {
                @Override
                public Object run() {
                    mContextfield.setAccessible(true);
                    return null;
                }
            });
            // The old value is saved first so the inflater obtained from this context can be put
            // back after inflation.
            Object savedMContext = mContextfield.get(LayoutInflater.from(context));
            mContextfield.set(LayoutInflater.from(context), context);
            // View.inflate attaches the result to controler whenever controler is non-null.
            view = View.inflate(context, resource, controler);
            mContextfield.set(LayoutInflater.from(context), savedMContext);

        } catch (IllegalAccessException | NoSuchFieldException e) {
            FastLogUtils.d("invoke for controller view fail");
        }
        return view;
    }

    /**
     * 通过欺骗Context的方式来实现在widget中使用自己的资源
     *
     * @param context   声明为controller的context
     * @param resource  资源文件的id
     * @param controler 要绑定的view
     * @param attach 是否require attach
     * @return 如果成功，则返回绑定的view，失败则返回null
     */
    public static View inflateSpoofingContextAttach(final Context context, int resource, ViewGroup controler, boolean attach) {
        View view = null;
        try {
            Field mContextField = LayoutInflater.class.getDeclaredField("mContext");
            AccessController.doPrivileged(new PrivilegedAction<Object>() {
                @Override
                public Object run() {
                    mContextField.setAccessible(true);
                    return null;
                }
            });
            Object savedMContext = mContextField.get(LayoutInflater.from(context));
            mContextField.set(LayoutInflater.from(context), context);
            // Unlike inflateSpoofingContext, attachment here follows the attach flag instead of
            // whether controler is null.
            view = LayoutInflater.from(context).inflate(resource, controler, attach);
            mContextField.set(LayoutInflater.from(context), savedMContext);

        } catch (IllegalAccessException | NoSuchFieldException e) {
            FastLogUtils.d("invoke for controller view fail");
        }
        return view;
    }

    /**
     * Only one level is unwrapped, and only when the base context is non-null. Any other input,
     * including null, is returned as is.
     */
    public static Context unwrapBaseContext(Context context) {
        if (context instanceof LayerContext) {
            Context layerBaseContext = ((LayerContext) context).getBaseContext();
            if (layerBaseContext != null) {
                context = layerBaseContext;
            }
        }
        return context;
    }
}
