/*
 * Singleton entry point that turns LaunchRequests into started activities or created fragments.
 * Activity launches build the intent with LaunchRequest.createIntent and let an optional Allocator
 * add to it. The intent is then started from a context, from an activity for a result, or from a
 * fragment for a result. The for-result variants return a PendingLaunch pairing the request with
 * its request code.
 */
package com.huawei.appgallery.foundation.ui.framework.uikit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.tortetia.litegames.Allocator;
import com.tortetia.litegames.PageReplaceStrategy;

public class Launcher2 {

    /**
     * An eagerly created instance with no fields of its own.
     */
    private static Launcher2 instance = new Launcher2();

    public static Launcher2 getInstance() {
        return instance;
    }

    public <T extends Fragment> T createFragment(LaunchRequest request) {
        // The bundle is built before the null-stub check, so protocol injection runs even when no
        // fragment is returned.
        final Bundle bundle = request.buildBundle();
        final T frag;
        FragmentStub fragStub;
        if (null == request.stub) {
            PageReplaceStrategy.PAGE_REPLACE.e("Launcher", "stub == null");
            return null;
        }
        // Requires a FragmentStub; a request that holds an ActivityStub throws ClassCastException
        // here.
        fragStub = (FragmentStub) request.stub;
        frag = (T) fragStub.newFragment();
        // The protocol bundle becomes the fragment's arguments, which ContractFragment.getProtocol
        // reads back.
        frag.setArguments(bundle);
        return frag;
    }

    public void start(Context context, LaunchRequest request) {
        startWithAllocator(context, request, null);
    }

    public void startWithAllocator(Context context, LaunchRequest request, Allocator pAllocator) {
        Intent intent = request.createIntent(context);
        if (pAllocator != null) {
            // The allocator is applied after the class and protocol extra are set, so it adds to a
            // complete intent.
            pAllocator.applyTo(intent);
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity requires the new-task
            // flag on Android.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public PendingLaunch startForResult(Activity context, LaunchRequest request, int requestCode) {
        return startForResultWithAllocator(context, request, requestCode, null);
    }

    public PendingLaunch startForResultWithAllocator(Activity context, LaunchRequest request, int requestCode, Allocator allocator) {
        PendingLaunch launch = new PendingLaunch(request, requestCode);
        Intent intent = request.createIntent(context);
        if (allocator != null) {
            allocator.applyTo(intent);
        }
        // The request code is passed to the system unchanged and comes back with the result in
        // onActivityResult.
        context.startActivityForResult(intent, requestCode);
        return launch;
    }

    public PendingLaunch startFragmentForResult(@NonNull Fragment fragment, Activity context, LaunchRequest request, int requestCode) {
        return startFragmentForResultWithAllocator(fragment, context, request, requestCode, null);
    }

    public PendingLaunch startFragmentForResultWithAllocator(@NonNull Fragment fragment, Activity context, LaunchRequest request, int requestCode, Allocator allocator) {
        PendingLaunch launch = new PendingLaunch(request, requestCode);
        Intent intent = request.createIntent(context);
        if (allocator != null) {
            allocator.applyTo(intent);
        }
        // Started through the fragment, so the result is delivered to that fragment's
        // onActivityResult.
        fragment.startActivityForResult(intent, requestCode);
        return launch;
    }
}
