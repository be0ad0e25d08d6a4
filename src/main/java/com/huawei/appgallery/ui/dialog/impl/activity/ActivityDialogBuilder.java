/*
 * Collects the settings for a dialog and shows that dialog by registering this builder in
 * ObjectCache2. It then starts DialogActivity with the returned task id, and DialogActivity uses
 * that id to fetch this same instance. The settings are the title, the content, three standard
 * buttons keyed by the DialogInterface button constants, listeners, a custom view or layout, and
 * intent flags. Each setter returns this for chaining, and the IAlertDialog methods mostly forward
 * to the DialogBuilder ones, so both interfaces share one set of fields. Tag lookups search either
 * the activity found from a caller's context or the activity hosting this builder's current dialog
 * fragment.
 */
package com.huawei.appgallery.ui.dialog.impl.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.LifecycleEventObserver;

import com.huawei.appgallery.ui.dialog.AGDialogDefine;
import com.huawei.appgallery.ui.dialog.api.IAlertDialog;
import com.huawei.appgallery.ui.dialog.api.OnClickListener;
import com.huawei.appgallery.ui.dialog.api.OnCustomViewInitListener;
import com.huawei.appgallery.ui.dialog.impl.AGFragmentDialog;
import com.huawei.hmf.annotation.ApiDefine;
import com.tortetia.litegames.AgDialogType;
import com.tortetia.litegames.AppContextHolder2;
import com.tortetia.litegames.DialogActionListener;
import com.tortetia.litegames.DialogBuilder;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.ObjectCache2;
import com.tortetia.litegames.ViewCallback2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows its dialog inside DialogActivity, not in the caller's activity. The setters always store
 * their values. They also update the visible AlertDialog, but only while referenceDialog still holds a
 * dialog.
 */
@ApiDefine(uri = DialogBuilder.class, alias = "Activity")
public class ActivityDialogBuilder implements DialogBuilder, IAlertDialog {

    /**
     * Holds exactly the three standard button keys, which the constructor fills in. Every
     * per-button setter checks the key with isButtonType first, so get never returns null there.
     */
    public final HashMap<Integer, ButtonParams> btnParamsMap = new HashMap<>();
    public String mTitle;
    public String mContent;

    public boolean mCancelable = true;

    public LifecycleEventObserver lifecycleEventObserver;

    public DialogInterface.OnKeyListener onKeyListener;
    /**
     * A weak reference does not keep the fragment reachable, so get can return null; each use
     * checks both the reference and its result. DialogActivity.onDestroy clears it.
     */
    public WeakReference<AGFragmentDialog> referenceDialog;

    public DialogInterface.OnCancelListener onCancelListener;

    public DialogInterface.OnShowListener onShowListener;

    public DialogInterface.OnDismissListener onDismissListener;

    public View mCustomView;
    /**
     * Unlike btnParamsMap, any int key is accepted here.
     */
    public Map<Integer, DialogOption> listeners = new HashMap<>();

    /**
     * Stays 0 until setContentLayout or setCustomViewLayoutId stores a layout id;
     * CheckBoxDialogBuilder overwrites it in show.
     */
    public int mCustomViewLayoutId;

    public OnCustomViewInitListener onCustomViewInitListener;

    public OnClickListener onClickListener;

    public final Map<Integer, IAlertDialog.ButtonStyle> mButtonStyles = new HashMap<>();

    /**
     * Pre-filling all three keys keeps the invariant that btnParamsMap.get(type) is non-null for
     * every accepted type.
     */
    public ActivityDialogBuilder() {
        btnParamsMap.put(DialogInterface.BUTTON_NEGATIVE, new ButtonParams());
        btnParamsMap.put(DialogInterface.BUTTON_POSITIVE, new ButtonParams());
        btnParamsMap.put(DialogInterface.BUTTON_NEUTRAL, new ButtonParams());
    }

    /**
     * Accepts only the three DialogInterface button constants: POSITIVE -1, NEGATIVE -2 and
     * NEUTRAL -3. Any other value, for example 0, makes the calling setter throw
     * IllegalArgumentException.
     */
    private boolean isButtonType(int buttonType) {
        return buttonType == DialogInterface.BUTTON_NEGATIVE
                || buttonType == DialogInterface.BUTTON_POSITIVE
                || buttonType == DialogInterface.BUTTON_NEUTRAL;
    }

    public DialogActionListener clickListener;

    public ViewCallback2 viewCallback;
    /**
     * Written by show. DialogActivity uses it as the fragment tag and falls back to
     * "DialogActivity" when it is null or empty.
     */
    public String mDialogTag = null;

    public boolean cancelOnTouchOutside = true;

    /**
     * Accumulated by addDialogActivityFlags and added to the DialogActivity intent in
     * createIntent, so it must be set before show or getPendingIntent.
     */
    public int windowFlags;

    @Override
    public ActivityDialogBuilder setTitle(String title) {
        this.mTitle = title;
        // With no live AlertDialog the title is only stored in mTitle; setTitle(int) also ends up
        // here.
        if (referenceDialog != null) {
            AGFragmentDialog dialog = referenceDialog.get();
            if (dialog != null && dialog.getDialog() instanceof AlertDialog) {
                ((AlertDialog) dialog.getDialog()).setTitle(title);
            }
        }
        return this;
    }

    @Override
    public DialogBuilder setMessage2(String message) {
        this.mContent = message;
        if (referenceDialog != null) {
            AGFragmentDialog dialog = referenceDialog.get();
            if (dialog != null && dialog.getDialog() instanceof AlertDialog) {
                ((AlertDialog) dialog.getDialog()).setMessage(message);
            }
        }
        return this;
    }

    @Override
    public ActivityDialogBuilder setButtonText(int whichButton, String text) {
        if (!isButtonType(whichButton)) {
            throw new IllegalArgumentException("dialog button type is invaild");
        }
        // The lookup cannot return null here because the type was just checked against the three
        // pre-filled keys.
        btnParamsMap.get(whichButton).text = text;
        return this;
    }

    @Override
    public DialogBuilder setTextRes(int whichButton, int resId) {
        if (!isButtonType(whichButton)) {
            throw new IllegalArgumentException("dialog button type is invaild");
        }
        // The string is resolved now, not at show time, using AppContextHolder2's context, whereas
        // setTitle(int) and setContent(int) use AGDialogDefine's dialog context.
        String text = AppContextHolder2.getContext().getResources().getString(resId);
        btnParamsMap.get(whichButton).text = text;
        return this;
    }

    @Override
    public DialogBuilder setTitleRes(int resId) {
        String text = AppContextHolder2.getContext().getResources().getString(resId);
        // The resolved string goes through setMessage2, so it lands in mContent and in a live
        // dialog's message.
        setMessage2(text);
        return this;
    }

    @Override
    public DialogBuilder setContentLayout(int viewId) {
        mCustomViewLayoutId = viewId;
        return this;
    }

    @Override
    public DialogBuilder setLifecycleOwner(LifecycleEventObserver lifecycleOwner) {
        lifecycleEventObserver = lifecycleOwner;
        return this;
    }

    @Override
    public DialogBuilder setStyle(DialogActionListener clickListener) {
        this.clickListener = clickListener;
        // Adapts the listener to OnClickListener through a method reference, and null clears both
        // fields. setOnClickListener writes the same field, so whichever of the two runs last
        // wins.
        this.onClickListener = clickListener == null ? null : clickListener::onDialogAction;
        return this;
    }

    @Override
    public ActivityDialogBuilder setButtonEnabled(int whichButton, boolean isEnable) {
        if (!isButtonType(whichButton)) {
            throw new IllegalArgumentException("dialog button type is invaild");
        }
        // The state is stored first, so a dialog built later still gets it even when no live
        // dialog exists now.
        btnParamsMap.get(whichButton).enabled = isEnable;
        if (referenceDialog != null) {
            AGFragmentDialog dialog = referenceDialog.get();
            if (dialog != null && dialog.getDialog() instanceof AlertDialog) {
                // AlertDialog.getButton returns null for a button the dialog does not have, hence
                // the null check.
                Button button = ((AlertDialog) dialog.getDialog()).getButton(whichButton);
                if (button != null) {
                    button.setEnabled(isEnable);
                }
            }
        }
        return this;
    }

    @Override
    public DialogBuilder setButtonListener(int whichButton, DialogOption listener) {
        // A null listener is ignored rather than removing an earlier one. No button-type check is
        // done, so any int key is stored.
        if (listener == null) {
            return this;
        }
        listeners.put(whichButton, listener);
        return this;
    }

    @Override
    public DialogBuilder setCallback(ViewCallback2 viewCallback) {
        this.viewCallback = viewCallback;
        // Like setStyle, this replaces onCustomViewInitListener, and a later
        // setOnCustomViewInitListener call replaces it again.
        this.onCustomViewInitListener = viewCallback == null ? null : viewCallback::onViewClick;
        return this;
    }

    @Override
    public void show(Context context, String tag) {
        // The tag must be stored before the activity starts, because DialogActivity reads
        // mDialogTag when it shows the dialog.
        this.mDialogTag = tag;
        // DialogActivity looks this builder up again by the registered task id.
        // The entry stays registered until DialogActivity's onDestroy removes it.
        context.startActivity(createIntent(context));
    }

    private Intent createIntent(Context context) {
        ObjectCache2 objectCache2 = ObjectCache2.getInstance();
        // Each call registers this builder, and the returned id is the only link DialogActivity
        // has to it.
        long taskId = objectCache2.register(this);
        Intent intent = new Intent(context, DialogActivity.class);
        intent.putExtra("dialog_activity_task_id", taskId);
        intent.addFlags(windowFlags);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Returns null when no dialog reference exists, the reference was cleared or collected, or the
     * fragment is not attached to an activity.
     */
    private Activity getDialogActivity() {
        if (referenceDialog == null) {
            return null;
        }
        AGFragmentDialog dialog = referenceDialog.get();
        if (dialog == null) {
            return null;
        }
        return dialog.getActivity();
    }

    @Override
    public void showWithTag(Context context, String tag) {
        // Dismisses the DialogFragment found under tag in the activity resolved from context, and
        // dismissDialog(Context, String) routes here. It does nothing when no activity or no
        // DialogFragment is found.
        try {
            Activity activity = ActivityUtil.findActivity(context);
            if (activity == null) {
                return;
            }

            Fragment fragment = activity.getFragmentManager().findFragmentByTag(tag);
            if (!(fragment instanceof DialogFragment)) {
                return;
            }
            ((DialogFragment) fragment).dismissAllowingStateLoss();

        } catch (Exception e) {
            // Any failure during lookup or dismissal is logged and swallowed, so callers never see
            // an exception.
            AgDialogType.INSTANCE.e("ActivityDialogBuilder", "dismiss dialog Exception:", e);
        }

    }

    @Override
    public void dismiss(String tag) {
        try {
            // Searches the activity hosting this builder's own dialog rather than a caller's, so
            // no context is needed. It does nothing until referenceDialog holds an attached
            // fragment.
            Activity activity = getDialogActivity();
            if (activity == null) {
                return;
            }

            Fragment fragment = activity.getFragmentManager().findFragmentByTag(tag);
            if (!(fragment instanceof DialogFragment)) {
                return;
            }
            ((DialogFragment) fragment).dismissAllowingStateLoss();

        } catch (Exception e) {
            AgDialogType.INSTANCE.e("ActivityDialogBuilder", "dismiss dialog Exception:", e);
        }
    }

    @Override
    public boolean isShown(Context context, String tag) {
        // Returns true for a fragment of any type under tag in the context's activity; unlike
        // hasTag, it does not depend on referenceDialog.
        Activity activity = ActivityUtil.findActivity(context);
        if (activity == null || activity.getFragmentManager().findFragmentByTag(tag) == null) {
            return false;
        }
        return true;
    }

    @Override
    public boolean hasTag(String tag) {
        // Returns false before the dialog fragment is attached and after DialogActivity.onDestroy
        // clears the reference.
        Activity activity = getDialogActivity();
        if (activity == null) {
            return false;
        }
        Fragment fragmentByTag = activity.getFragmentManager().findFragmentByTag(tag);
        if (fragmentByTag == null) {
            return false;
        }
        return true;
    }

    @Override
    public ActivityDialogBuilder setCancelable(boolean cancelable) {
        this.mCancelable = cancelable;
        return this;
    }

    @Override
    public DialogBuilder setWindowSize(int whichButton, int windowSize) {
        if (!isButtonType(whichButton)) {
            throw new IllegalArgumentException("dialog button type is invaild");
        }
        // The windowSize value is kept as the button's style and is not applied to a live dialog.
        btnParamsMap.get(whichButton).style = windowSize;
        return this;
    }

    @Override
    public DialogBuilder setButtonColor(int which, int color) {
        if (!isButtonType(which)) {
            throw new IllegalArgumentException("dialog button type is invaild");
        }
        // Stores the color resource id, while a live button receives the resolved color from
        // getColor.
        btnParamsMap.get(which).buttonColorResId = color;
        if (referenceDialog != null) {
            AGFragmentDialog dialog = referenceDialog.get();
            if (dialog != null && dialog.getDialog() instanceof AlertDialog) {
                Button button = ((AlertDialog) dialog.getDialog()).getButton(which);
                if (button != null) {
                    button.setTextColor(AppContextHolder2.getContext().getResources().getColor(color));
                }
            }
        }
        return this;
    }

    @Override
    public ActivityDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    @Override
    public ActivityDialogBuilder setOnShowListener(DialogInterface.OnShowListener listener) {
        onShowListener = listener;
        return this;
    }

    @Override
    public ActivityDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener listener) {
        onKeyListener = listener;
        return this;
    }

    @Override
    public DialogBuilder setButtonVisible(int whichButton, boolean isVisible) {
        if (!isButtonType(whichButton)) {
            throw new IllegalArgumentException("dialog button type is invaild");
        }
        // setDismissWhenButtonClick writes the same clickDismis field, so these two calls
        // overwrite each other.
        btnParamsMap.get(whichButton).clickDismis = isVisible;
        return this;
    }

    @Override
    public ActivityDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    @Override
    public IAlertDialog setDismissWhenButtonClick(int buttonType, boolean dismiss) {
        setButtonVisible(buttonType, dismiss);
        return this;
    }

    @Override
    public IAlertDialog setButtonText(int buttonType, int buttonTextResId) {
        setTextRes(buttonType, buttonTextResId);
        return this;
    }

    @Override
    public IAlertDialog setButtonVisibility(int buttonType, int visibility) {
        if (!isButtonType(buttonType)) {
            throw new IllegalArgumentException("dialog button type is invaild");
        }
        // Stored only and not applied to a live dialog.
        btnParamsMap.get(buttonType).visibility = visibility;
        return this;
    }

    @Override
    public IAlertDialog setButtonStyle(int buttonType, IAlertDialog.ButtonStyle buttonStyle) {
        // No button-type check is done here, and no live button is restyled.
        mButtonStyles.put(buttonType, buttonStyle);
        return this;
    }

    @Override
    public IAlertDialog setButtonTextColor(int buttonType, int colorRes) {
        setButtonColor(buttonType, colorRes);
        return this;
    }

    @Override
    public IAlertDialog setButtonAllCaps(int buttonType, boolean isAllCaps) {
        if (!isButtonType(buttonType)) {
            throw new IllegalArgumentException("dialog button type is invaild");
        }
        btnParamsMap.get(buttonType).allCaps = isAllCaps;
        return this;
    }

    @Override
    public IAlertDialog setTitle(int titleRes) {
        // Goes through setTitle(String), so a live dialog's title is updated as well.
        return setTitle(AGDialogDefine.getDialogContext().getResources().getString(titleRes));
    }

    @Override
    public IAlertDialog setContent(String content) {
        setMessage2(content);
        return this;
    }

    @Override
    public IAlertDialog setContent(int contentRes) {
        // Resolved with AGDialogDefine's dialog context and then routed through setMessage2 like
        // the String overload.
        return setContent(AGDialogDefine.getDialogContext().getResources().getString(contentRes));
    }

    @Override
    public IAlertDialog setCustomView(View customView) {
        mCustomView = customView;
        return this;
    }

    @Override
    public IAlertDialog setCustomViewLayoutId(int customViewLayoutId) {
        setContentLayout(customViewLayoutId);
        return this;
    }

    @Override
    public IAlertDialog setOnCustomViewInitListener(OnCustomViewInitListener listener) {
        // Replaces any adapter that setCallback installed, and the reverse also holds, so the last
        // call wins.
        onCustomViewInitListener = listener;
        return this;
    }

    @Override
    public IAlertDialog setOnClickListener(OnClickListener clickListener) {
        onClickListener = clickListener;
        return this;
    }

    @Override
    public IAlertDialog addDialogActivityFlags(int flags) {
        // Flags are ORed in and never cleared; adding A and then B leaves A|B for createIntent.
        windowFlags |= flags;
        return this;
    }

    /**
     * Registers this builder like show does and wraps the DialogActivity intent, so the dialog
     * appears when the returned intent is sent.
     */
    @Override
    public PendingIntent getPendingIntent(Context context) {
        Intent intent = createIntent(context);
        // The request code is the task id narrowed to int. A PendingIntent with an equal request
        // code and matching intent is reused, and FLAG_UPDATE_CURRENT then replaces its extras
        // with this task id.
        int requestCode = (int) intent.getLongExtra("dialog_activity_task_id", 0L);
        return PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public IAlertDialog setLifecycleObserver(LifecycleEventObserver observer) {
        setLifecycleOwner(observer);
        return this;
    }

    @Override
    public void dismissDialog(String tag) {
        // Looks the tag up in the activity hosting this builder's dialog.
        dismiss(tag);
    }

    @Override
    public void dismissDialog(Context context, String tag) {
        // Dismisses through showWithTag, which looks the tag up in the activity found from
        // context.
        showWithTag(context, tag);
    }

    @Override
    public boolean isShowing(String tag) {
        // Depends on referenceDialog, so it returns false before the dialog fragment is attached.
        return hasTag(tag);
    }

    @Override
    public boolean isShowing(Context context, String tag) {
        // Searches the context's activity and finds any fragment under tag.
        return isShown(context, tag);
    }
}
