/*
 * Offers script-facing keyboard helpers that act on the view holding focus in the instance's
 * Activity. hideKeyboard and getSelectedTextRange each answer once through the callback.
 * onKeyboardHeightChange registers a listener with the instance's keyboard height provider, and
 * that listener reports each height change through the same kept-alive callback.
 */
package com.huawei.fastapp.webapp.module;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.AppInstance;
import com.huawei.fastapp.webapp.utils.KeyboardHeightObserver;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.common.QAModule;

/**
 * provides interfaces to interact with the keyboard
 *
 */
public class KeyboardModule extends QAModule {
    private static final String TAG = "KeyboardModule";

    /**
     * Hide the keyboard if it is displayed.
     *
     * @param callback JsCallback
     */
    @JSMethod
    public void hideKeyboard(JSCallback callback) {
        FastLogUtils.d(TAG, "Receive hide key board event.");
        // The context is cast to Activity and used directly, so this call requires the instance to
        // run inside an Activity.
        Activity activityContext = CommonUtils.checkedCast(mWXSDKInstance.getContext(),
                Activity.class, false);
        View currentFocusView = activityContext.getCurrentFocus();
        // Success is reported whenever a view has focus, even if no input method manager was
        // obtained. Failure is reported only when no view has focus.
        if (currentFocusView != null) {
            FastLogUtils.d(TAG, "Receive hide key board event."
                    + currentFocusView.toString());
            InputMethodManager inputMethodManager = CommonUtils.checkedCast(mWXSDKInstance.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE), InputMethodManager.class, true);
            if (inputMethodManager != null) {
                // The focused view's window token picks the window whose keyboard is hidden. The 0
                // means no flags are passed.
                inputMethodManager.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
            }
            callback.invoke(Result.builder().success());
        } else {
            FastLogUtils.d(TAG, "Not need hide keyboard.");
            callback.invoke(Result.builder().fail());
        }
    }

    /**
     * Return the range of the input in the current input box.
     *
     * @param callback JsCallback
     */
    @JSMethod
    public void getSelectedTextRange(JSCallback callback) {
        Activity activityContext = CommonUtils.checkedCast(mWXSDKInstance.getContext(),
                Activity.class, false);
        View currentFocusView = activityContext.getCurrentFocus();
        if (currentFocusView != null) {
            try {
                // If the cast throws ClassCastException, the handler below reports the same
                // message as when no view has focus.
                TextView textView = CommonUtils.checkedCast(currentFocusView, TextView.class, true);
                // Both values are offsets into the text. With characters 2 to 6 selected, the
                // result is {"start":2,"end":6}. With only a cursor at 4, both values are 4.
                int selectionStart = textView.getSelectionStart();
                int selectionEnd = textView.getSelectionEnd();
                // return selected text range
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("start", selectionStart);
                jsonObject.put("end", selectionEnd);
                callback.invoke(Result.builder().success(jsonObject));
            } catch (ClassCastException e) {
                // the current focus view is not TextView, return failed
                callback.invoke(Result.builder().fail("No focus view"));
            }
        } else {
            // if the current focus view is not exist, return failed
            callback.invoke(Result.builder().fail("No focus view"));
        }
    }

    /**
     * Observes keyboard height changes.
     *
     * @param callback JsCallback
     */
    @JSMethod
    public void onKeyboardHeightChange(final JSCallback callback) {
        // Each call adds a new listener. After two calls, every height change is reported to both
        // callbacks.
        if (mWXSDKInstance instanceof AppInstance) {
            ((AppInstance)mWXSDKInstance).getKeyboardHeightProvider().addKeyboardHeightObserverListener(
                    new KeyboardHeightObserver() {
                        @Override
                        public void onKeyboardHeightChanged(int height, int orientation) {
                            JSONObject data = new JSONObject();
                            data.put("height", height);
                            // Only the height is sent, and the orientation is dropped.
                            // invokeAndKeepAlive lets the same callback fire again on each later
                            // change.
                            callback.invokeAndKeepAlive(Result.builder().callback(data));
                        }

                        @Override
                        public void onKeyboardShow(int height) {
                            // do nothing
                        }

                        @Override
                        public void onKeyboardHide(int height) {
                            // do nothing
                        }
                    });
        } else {
            FastLogUtils.e(TAG, "Current instance is not webapp.");
            // On a non-webapp instance the message is delivered through fail().
            callback.invoke(Result.builder().fail("get keyboard height change failed."));
        }
    }
}
