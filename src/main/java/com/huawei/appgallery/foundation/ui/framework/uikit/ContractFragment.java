/*
 * Base Fragment whose protocol of type T is rebuilt from its arguments bundle. The protocol class
 * comes from this fragment class's superclass type parameter and is filled by IpcSerializer.
 * Launcher2.createFragment sets those arguments from a LaunchRequest.
 */
package com.huawei.appgallery.foundation.ui.framework.uikit;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tortetia.litegames.PageReplaceStrategy;
import com.tortetia.litegames.IpcSerializer;
import com.tortetia.litegames.TypeUtils;

public class ContractFragment<T extends Protocol> extends Fragment {

    private FragmentActivity activity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Assumes the host is a FragmentActivity; any other context throws ClassCastException
        // here.
        activity = (FragmentActivity) context;
    }

    private T createProtocol() {
        Class<?> pType = TypeUtils.getSuperclassTypeParameter(this.getClass());
        T p = null;
        try {
            // Needs an accessible no-arg constructor; instantiation or access failures are logged
            // and yield null.
            p = (T) pType.newInstance();
        } catch (java.lang.InstantiationException e) {
            PageReplaceStrategy.PAGE_REPLACE.e("ContractFragment",
                    "makeParam error: " + e.toString());
        } catch (IllegalAccessException e) {
            PageReplaceStrategy.PAGE_REPLACE.e("ContractFragment",
                    "makeParam error: " + e.toString());
        }
        return p;
    }

    public T getProtocol() {
        Bundle arguments = getArguments();
        // A fragment created without arguments gets no protocol at all, not an empty one.
        if (arguments == null) {
            return null;
        }
        final T p = createProtocol();
        IpcSerializer serializer = new IpcSerializer();
        serializer.readFromBundle(arguments, p);
        return p;
    }


    /**
     * Returns this fragment as the caller's type when it is an instance of cls, and null
     * otherwise; for example, castTo with an interface this fragment does not implement returns
     * null.
     */
    public <U, R extends Class> U castTo(R cls) {
        U castTarget = null;
        if (cls.isInstance(this)) {
            castTarget = (U) this;
        }
        return castTarget;
    }

}
