package com.huawei.hmf.services.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hmf.annotation.ActivityDefine;
import com.huawei.hmf.services.ui.internal.ProtocolWrapper;
import com.tortetia.litegames.IpcSerializer;

/**
 * The result an activity of a UI module gives back, of the type its ActivityDefine names.
 *
 * @param <T> the result type
 */
public final class ActivityResult<T> {
    private static final String RESULT = "__ActivityResult__";

    private final Object holder;

    private ActivityResult(Class<?> type) {
        holder = ProtocolWrapper.holderFor(type);
    }

    public static <T> ActivityResult<T> create(Activity activity) {
        ActivityDefine define = activity.getClass().getAnnotation(ActivityDefine.class);
        return new ActivityResult<>(define == null ? Void.class : define.result());
    }

    /**
     * @return the result object to fill, null when the activity declares no result
     */
    public T get() {
        return (T) ProtocolWrapper.unwrap(holder);
    }

    /**
     * @return an intent carrying the result, for Activity.setResult
     */
    public Intent toIntent() {
        Intent intent = new Intent();
        if (holder != null) {
            intent.putExtra(RESULT, new IpcSerializer().writeToBundle(holder, new Bundle()));
        }
        return intent;
    }

    /**
     * @return the result that {@link #toIntent()} put into the intent, read as the type; null when
     * there is none
     */
    public static Object fromIntent(Intent intent, Class<?> type) {
        Bundle bundle = intent == null ? null : intent.getBundleExtra(RESULT);
        if (bundle == null) {
            return null;
        }
        Object holder = ProtocolWrapper.holderFor(type);
        return ProtocolWrapper.unwrap(new IpcSerializer().readFromBundle(bundle, holder));
    }
}
