/*
 * Describes one launch of a UI module and turns it into an Intent or fragment arguments. The
 * constructor accepts only a UIModuleSpec and starts a ModuleStack named after the module.
 * getInstance stores the created object, which buildIntent and buildArguments attach as data, so
 * without it that data is null. Both builders first push the tracker's entry for this request onto
 * the stack; the start methods then build the intent, merge the caller's intent into it and launch
 * it.
 */
package com.huawei.hmf.services.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tortetia.litegames.ApiSpec;
import com.tortetia.litegames.IntentBuilder;
import com.tortetia.litegames.InterfaceProxy;
import com.tortetia.litegames.LaunchOptions;
import com.tortetia.litegames.ModuleArguments;
import com.tortetia.litegames.ModuleDescriptor;
import com.tortetia.litegames.ModuleIdentity;
import com.tortetia.litegames.ModuleStack;
import com.tortetia.litegames.ModuleTracker;
import com.tortetia.litegames.TrackedEntry;

public class ModuleRequest {
    private Object instance;
    private String moduleName;
    private boolean pendingResult = false;
    private UIModuleSpec spec;
    private ModuleStack stack;

    @Deprecated
    public ModuleRequest(ModuleDescriptor descriptor, ApiSpec apiSpec) {
        this(descriptor.getName(), apiSpec);
    }

    protected Bundle buildArguments(Context context) {
        addStack(this.stack);
        ModuleArguments arguments = new ModuleArguments(this.stack, this.moduleName);
        arguments.setData(this.instance);
        return arguments.toBundle();
    }

    /**
     * For an interface type the field keeps the InterfaceProxy itself while the caller gets
     * proxy.get(); for a class the no-arg constructor is used, and reflection failures return
     * null.
     */
    public <T> T getInstance() {
        UIModuleSpec moduleSpec = this.spec;
        if (moduleSpec.Hwcs.isInterface()) {
            InterfaceProxy proxy = new InterfaceProxy<>(moduleSpec.Hwcs);
            this.instance = proxy;
            return (T) proxy.get();
        }
        try {
            this.instance = moduleSpec.Hwcs.newInstance();
            return (T) this.instance;
        } catch (InstantiationException | IllegalAccessException e) {
            return null;
        }
    }

    /**
     * Runs on every build, adding the current tracked entry each time; an empty entry adds
     * nothing.
     */
    protected void addStack(ModuleStack moduleStack) {
        TrackedEntry entry = (TrackedEntry) ModuleTracker.resolve(this);
        if (!entry.isEmpty()) {
            moduleStack.add(entry.getEntry());
        }
    }

    public Intent buildIntent(Context context) {
        addStack(this.stack);
        IntentBuilder intentBuilder = new IntentBuilder(this.stack, this.moduleName);
        intentBuilder.setData(this.instance);
        intentBuilder.setFlags(this.spec.Hwlo);
        ModuleIdentity identity = new ModuleIdentity();
        identity.setModule(this.moduleName);
        identity.setPackageName(context.getPackageName());
        intentBuilder.setIdentity(identity);
        Intent intent = intentBuilder.build();
        if (this.spec.getType() != null) {
            intent.setClass(context, this.spec.getType());
        }
        return intent;
    }

    public UIModuleSpec getSpec() {
        return this.spec;
    }

    /**
     * The bundle is read before clear() and becomes the options argument of the start methods.
     */
    protected Bundle extractBundle(Intent intent) {
        LaunchOptions options = LaunchOptions.from(intent);
        Bundle bundle = options.getBundle();
        options.clear();
        return bundle;
    }

    public boolean isActivity() {
        return this.spec.getType() != null && Activity.class.isAssignableFrom(this.spec.getType());
    }

    public boolean isPendingResult() {
        return this.pendingResult;
    }

    public void setPendingResult(boolean pendingResult) {
        this.pendingResult = pendingResult;
    }

    protected void startActivity(Context context, Intent intent) {
        Intent launchIntent = buildIntent(context);
        Bundle bundle = null;
        // With flags 0, fillIn copies from the caller's intent only the fields the built intent
        // leaves unset, and merges in its extras and flags, so the built target is kept.
        if (intent != null) {
            bundle = extractBundle(intent);
            launchIntent.fillIn(intent, 0);
        }
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity. It is added
        // alongside any flags already set.
        if (!(context instanceof Activity)) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(launchIntent, bundle);
    }

    protected void startActivityForResult(Context context, Intent intent, int requestCode) {
        // The context must be an Activity; any other context throws ClassCastException here.
        Activity activity = (Activity) context;
        Intent launchIntent = buildIntent(context);
        Bundle bundle = null;
        if (intent != null) {
            bundle = extractBundle(intent);
            launchIntent.fillIn(intent, 0);
        }
        // The launch is made from the fragment that ActivityResultFragment.Hwcs returns for this
        // request code; when it returns null, nothing starts.
        Fragment resultFragment = ActivityResultFragment.Hwcs(activity, requestCode);
        if (resultFragment != null) {
            activity.startActivityFromFragment(resultFragment, launchIntent, requestCode, bundle);
        }
    }

    /**
     * Only the spec is taken from the other request; the name comes from the descriptor, and no
     * instance or stack entries carry over.
     */
    public ModuleRequest(ModuleDescriptor descriptor, ModuleRequest moduleRequest) {
        this(descriptor, moduleRequest.getSpec());
    }

    /**
     * Any other ApiSpec type throws ClassCastException, so every request holds a UIModuleSpec.
     */
    public ModuleRequest(String str, ApiSpec apiSpec) {
        if (apiSpec instanceof UIModuleSpec) {
            this.spec = (UIModuleSpec) apiSpec;
            this.stack = new ModuleStack(str);
            this.moduleName = str;
            return;
        }
        throw new ClassCastException("apiSpec can not cast to UIModuleSpec");
    }
}
