/*
 * Process-wide singleton that launches UI modules and routes activity results back.
 * startActivityForResult stores the callback under a request code derived from the request's hash,
 * then starts the activity; dispatchActivityResult later finds the callback by that code, removes
 * it and passes it the result data. createDelegate instead instantiates the spec type reflectively
 * and wraps it with the request's arguments.
 */
package com.huawei.hmf.services.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.tortetia.litegames.ModuleResult;
import com.tortetia.litegames.ModuleResultCallback;
import com.tortetia.litegames.Preconditions;

public class UIModuleManager {
    private static UIModuleManager instance = new UIModuleManager();
    private SparseArray<ModuleResultCallback> callbacks = new SparseArray<>();

    public static UIModuleManager getInstance() {
        return instance;
    }

    void removeCallback(int requestCode) {
        this.callbacks.remove(requestCode);
    }

    public FragmentModuleDelegate createDelegate(Context context, ModuleRequest moduleRequest) {
        Preconditions.checkContext(context);
        // Any failure, including a null type or a type without an accessible no-arg constructor,
        // is caught and returns null.
        Class<?> cls = moduleRequest.getSpec().getType();
        try {
            return FragmentModuleDelegate.create(cls.newInstance(), moduleRequest.buildArguments(context));
        } catch (Exception e) {
            return null;
        }
    }

    @Deprecated
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void startActivity(Context context, ModuleRequest moduleRequest) {
        startActivityWithIntent(context, moduleRequest, null);
    }

    void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        ModuleResult result = ModuleResult.fromIntent(intent);
        // Unknown codes are ignored; the callback is removed before it runs, so each one fires at
        // most once.
        ModuleResultCallback callback = this.callbacks.get(requestCode);
        if (callback != null) {
            removeCallback(requestCode);
            callback.onResult(activity, resultCode, result.getData());
        }
    }

    public void startActivityWithIntent(Context context, ModuleRequest moduleRequest, Intent intent) {
        Preconditions.checkContext(context);
        moduleRequest.startActivity(context, intent);
    }

    public void startActivityForResult(Context context, ModuleRequest moduleRequest, Intent intent, ModuleResultCallback callback) {
        Preconditions.checkContext(context);
        // Request codes are limited to the lower 16 bits
        int hashCode = moduleRequest.hashCode() & 65535;
        // Registered before launching so the callback is already in place when the result is
        // dispatched.
        this.callbacks.append(hashCode, callback);
        moduleRequest.startActivityForResult(context, intent, hashCode);
    }

    public void startModuleForResult(Context context, ModuleRequest moduleRequest, ModuleResultCallback callback) {
        startActivityForResult(context, moduleRequest, null, callback);
    }
}
