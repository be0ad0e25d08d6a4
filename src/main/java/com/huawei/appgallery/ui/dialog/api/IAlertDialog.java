/*
 * Declares the contract for a configurable alert dialog with a title, content, an optional custom
 * view and typed buttons. Callers chain the set methods, each returning the dialog, and then call
 * show with a Context and a tag; by the interface note, setters apply only to a dialog not yet
 * shown. The tag given to show is the handle later passed to dismissDialog and isShowing.
 * ButtonStyle is a plain holder pairing a background drawable with a text color.
 */
package com.huawei.appgallery.ui.dialog.api;

import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.lifecycle.LifecycleEventObserver;

/**
 * 可显示标题、内容和按钮的弹框。
 * setXXX的所有方法都是针对未显示的dialog来设置的。
 */
public interface IAlertDialog {

    /**
     * 设置弹框是否可取消
     * @param cancelable 是否可取消
     */
    IAlertDialog setCancelable(boolean cancelable);

    /**
     * 点击按钮是否消失弹框
     * @param buttonType 按钮类型
     * @param dismiss 点击该按钮后弹框是否消失
     */
    IAlertDialog setDismissWhenButtonClick(int buttonType, boolean dismiss);

    /** 按钮的显示文字 */
    IAlertDialog setButtonText(int buttonType, String buttonTextString);

    /** 按钮的显示文字资源id */
    IAlertDialog setButtonText(int buttonType, @StringRes int buttonTextResId);

    /** 设置按钮是否可见 */
    IAlertDialog setButtonVisibility(int buttonType, int visibility);

    /** 设置按钮样式 */
    IAlertDialog setButtonStyle(int buttonType, ButtonStyle buttonStyle);

    /** 设置按钮是否可被点击 */
    IAlertDialog setButtonEnabled(int buttonType, boolean enabled);

    /**
     * 设置按钮文本颜色接口
     * @param buttonType 按钮类型
     * @param colorRes 颜色资源ID
     * @return dialog本身
     */
    IAlertDialog setButtonTextColor(int buttonType, @ColorRes int colorRes);

    /**
     * 设置按钮自动全大写
     * @param buttonType 按钮类型
     * @param isAllCaps 是否全大写
     */
    IAlertDialog setButtonAllCaps(int buttonType, boolean isAllCaps);

    /** 设置标题和内容 */
    IAlertDialog setTitle(String title);
    IAlertDialog setTitle(@StringRes int titleRes);
    IAlertDialog setContent(String content);
    IAlertDialog setContent(@StringRes int contentRes);

    /**
     * 设置自定义栏目
     * @param customView 引用自定义栏目的View
     * @return dialog本身
     */
    IAlertDialog setCustomView(View customView);

    /**
     * 设置自定义栏目id
     * @param customViewLayoutId 自定义layout的id
     * @return dialog本身
     */
    IAlertDialog setCustomViewLayoutId(@LayoutRes int customViewLayoutId);

    /**
     * Pairs with the custom view setters: the listener's onInited receives the custom view as a
     * non-null View.
     */
    IAlertDialog setOnCustomViewInitListener(OnCustomViewInitListener listener);

    /**
     * 设置按钮点击监听器
     * @param clickListener 自定义OnClickListener对象
     * @return dialog本身
     */
    IAlertDialog setOnClickListener(OnClickListener clickListener);

    IAlertDialog setOnShowListener(DialogInterface.OnShowListener onShowListener);

    IAlertDialog setOnDismissListener(DialogInterface.OnDismissListener listener);

    IAlertDialog setOnCancelListener(DialogInterface.OnCancelListener cancelListener);

    IAlertDialog setOnKeyListener(DialogInterface.OnKeyListener keyListener);

    IAlertDialog addDialogActivityFlags(int flags);

    /**
     * Returns a PendingIntent for the given Context instead of the dialog, so it ends a setter
     * chain.
     */
    PendingIntent getPendingIntent(Context context);

    /**
     * 设置生命周期监听器
     * @param observer LifecycleEventObserver监听器
     * @return dialog本身
     */
    IAlertDialog setLifecycleObserver(LifecycleEventObserver observer);

    /**
     * 显示弹框
     * @param context Activity
     * @param tag DialogFragment的tag
     */
    void show(Context context, String tag);

    /**
     * Dismissal and the showing query each come in a tag-only form and a form that also takes a
     * Context, mirroring show(Context, tag).
     */
    void dismissDialog(String tag);
    void dismissDialog(Context context, String tag);
    boolean isShowing(String tag);
    boolean isShowing(Context context, String tag);

    /**
     * Both fields stay 0 until set; setBackgroundRes takes a drawable resource id, while
     * setTextColor takes a resolved color int, not a color resource.
     */
    class ButtonStyle {
        private int backgroundRes;
        private int textColor;

        public int getBackgroundRes() {
            return backgroundRes;
        }

        public int getTextColor() {
            return textColor;
        }

        public void setBackgroundRes(@DrawableRes int backgroundRes) {
            this.backgroundRes = backgroundRes;
        }

        public void setTextColor(@ColorInt int textColor) {
            this.textColor = textColor;
        }
    }
}
