package com.huawei.hmf.services.ui.activity;

import android.app.Activity;

/**
 * The ActivityResult will dispatched to this callback.
 *
 * @param <T> The type of the activity result.
 */
public abstract class ActivityCallback<T> {
    private Activity mActivity;

    /**
     * Get the source activity. It only has a value after {@link #onResult(Activity, int, Object)}.
     */
    public <R extends Activity> R getActivity() {
        // Unchecked cast; asking for the wrong Activity subclass fails with ClassCastException at
        // the caller.
        return (R) mActivity;
    }

    /**
     * Called when the activity returns result.
     */
    public abstract void onResult(int resultCode, T result);

    /**
     * Stores the activity before dispatching, so getActivity() already returns it inside
     * onResult(int, T).
     */
    public void onResult(Activity activity, int resultCode, T result) {
        this.mActivity = activity;
        this.onResult(resultCode, result);
    }
}
