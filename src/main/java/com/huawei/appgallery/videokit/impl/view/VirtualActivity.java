package com.huawei.appgallery.videokit.impl.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.huawei.gamebox.AppLogger;
import com.huawei.gamebox.R;

import java.util.HashMap;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\b\b\u0016\u0018\0 \u00162\u00020\u0001:\u0002\u0016\u0017B\u0005\u00a2\u0006\u0002\u0010\u0002J\"\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\n2\b\u0010\f\u001a\u0004\u0018\u00010\rH\u0014J\u0012\u0010\u000e\u001a\u00020\b2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010H\u0014J\b\u0010\u0011\u001a\u00020\bH\u0014J\b\u0010\u0012\u001a\u00020\bH\u0014J\b\u0010\u0013\u001a\u00020\bH\u0014J\b\u0010\u0014\u001a\u00020\bH\u0014J\b\u0010\u0015\u001a\u00020\bH\u0014R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0018", d2 = {"Lcom/huawei/appgallery/videokit/impl/view/VirtualActivity;", "Landroidx/fragment/app/FragmentActivity;", "()V", "key", "", "lifeCycle", "Lcom/huawei/appgallery/videokit/impl/view/VirtualActivity$LifeCycle;", "onActivityResult", "", "requestCode", "", "resultCode", "data", "Landroid/content/Intent;", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "onPause", "onResume", "onStart", "onStop", "Companion", "LifeCycle", "VideoKit_release"}, k = 1, mv = {1, 1, 15})
public class VirtualActivity extends FragmentActivity {
    public static final Companion Companion = new Companion(null);
    @NotNull
    private static String TAG = "VirtualActivity";
    @NotNull
    private static String LIFECYCLE_KEY = "lifecycle.key";
    private static HashMap<String, LifeCycle> lifeCycles = new HashMap<>();
    private LifeCycle lifeCycle;
    private String key;
    private HashMap viewCache;

    public static class LifeCycle {
        private VirtualActivity activity;

        @Nullable
        public VirtualActivity getActivity() {
            return this.activity;
        }

        public void onActivityResult2(int requestCode, int resultCode, @Nullable Intent data) {
        }

        public void onCreate2(@Nullable Bundle bundle) {
        }

        public void onDestroy2() {
        }

        public void onPause2() {
        }

        public void onResume2() {
        }

        public void onStart2() {
        }

        public void onStop2() {
        }

        public void attach(@NotNull VirtualActivity virtualActivity) {
            Intrinsics.checkParameterIsNotNull(virtualActivity, "currentActivity");
            this.activity = virtualActivity;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final String getTAG$VideoKit_release() {
            return VirtualActivity.TAG;
        }

        @NotNull
        public final String getLifecycleKey() {
            return VirtualActivity.LIFECYCLE_KEY;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void register(@NotNull String key, @NotNull LifeCycle lifeCycle) {
            Intrinsics.checkParameterIsNotNull(key, "key");
            Intrinsics.checkParameterIsNotNull(lifeCycle, "lifeCycle");
            VirtualActivity.access$getLifeCycles$cp().put(key, lifeCycle);
        }
    }

    public static final HashMap access$getLifeCycles$cp() {
        return lifeCycles;
    }

    public static final void access$setLifeCycles$cp(HashMap hashMap) {
        lifeCycles = hashMap;
    }

    public static final String access$getLifecycleKey$cp() {
        return LIFECYCLE_KEY;
    }

    public static final String access$getTAG$cp() {
        return TAG;
    }

    public void clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    // Looks up a view by id and caches it.
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LifeCycle lifeCycle = this.lifeCycle;
        if (lifeCycle != null) {
            lifeCycle.onActivityResult2(requestCode, resultCode, data);
        }
    }

    @Override // android.app.Activity
    protected void onCreate(@Nullable Bundle bundle) {
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        Window window = getWindow();
        Intrinsics.checkExpressionValueIsNotNull(window, "window");
        View decorView = window.getDecorView();
        Intrinsics.checkExpressionValueIsNotNull(decorView, "window.decorView");
        decorView.setSystemUiVisibility(1280);
        getWindow().setBackgroundDrawableResource(R.color.window_background);
        try {
            this.key = getIntent().getStringExtra(LIFECYCLE_KEY);
            String currentKey = this.key;
            if (currentKey != null) {
                this.lifeCycle = lifeCycles.get(currentKey);
                lifeCycles.remove(currentKey);
            }
            LifeCycle lifeCycle = this.lifeCycle;
            if (lifeCycle != null) {
                lifeCycle.attach(this);
            }
        } catch (Exception e) {
            AppLogger.INSTANCE.error(TAG, "invalid intent params!");
        }
        LifeCycle lifeCycle2 = this.lifeCycle;
        if (lifeCycle2 != null) {
            lifeCycle2.onCreate2(bundle);
        }
        super.onCreate(bundle);
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        LifeCycle lifeCycle = this.lifeCycle;
        if (lifeCycle != null) {
            lifeCycle.onDestroy2();
        }
        this.lifeCycle = null;
        super.onDestroy();
    }

    @Override // android.app.Activity
    protected void onPause() {
        LifeCycle lifeCycle = this.lifeCycle;
        if (lifeCycle != null) {
            lifeCycle.onPause2();
        }
        super.onPause();
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
        LifeCycle lifeCycle = this.lifeCycle;
        if (lifeCycle != null) {
            lifeCycle.onResume2();
        }
    }

    @Override // android.app.Activity
    protected void onStart() {
        super.onStart();
        LifeCycle lifeCycle = this.lifeCycle;
        if (lifeCycle != null) {
            lifeCycle.onStart2();
        }
    }

    @Override // android.app.Activity
    protected void onStop() {
        LifeCycle lifeCycle = this.lifeCycle;
        if (lifeCycle != null) {
            lifeCycle.onStop2();
        }
        super.onStop();
    }
}
