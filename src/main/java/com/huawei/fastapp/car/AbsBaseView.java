/*
 * Base for views built from a layout and set up by a Builder. The constructor inflates the
 * builder's layout, passes it to onInflated, then calls bindData to fill it from the builder. Each
 * subclass pairs with a Builder subclass whose create returns the view. setBuilder swaps in a new
 * builder and binds again onto the same inflated view, so one view can be reused with new content.
 */
package com.huawei.fastapp.car;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import androidx.annotation.StringRes;

public abstract class AbsBaseView<B extends AbsBaseView.Builder> {

  protected B builder;
  protected View view;

  /**
   * Inflation runs inside this constructor, so subclass overrides of onInflated and bindData
   * execute before the subclass constructor body and its field initializers; subclass fields read
   * there still hold default values.
   */
  protected AbsBaseView(B builder) {
    this.builder = builder;
    inflateView();
  }

  private void inflateView() {
    // With attachToRoot false the parent only supplies layout parameters, and the inflated view is
    // not added to it.
    view = LayoutInflater.from(builder.getContext())
        .inflate(builder.getLayoutId(), builder.getParent(), false);
    onInflated(view, builder.getParent());
    bindData();
  }

  protected abstract void onInflated(View view, ViewGroup parent);

  protected abstract void bindData();

  /**
   * The return type is inferred from the caller's target, so a mismatched assignment fails with
   * ClassCastException at the call site; the lookup covers only the inflated view tree.
   */
  public <T extends View> T findView(int resId) {
    return view.findViewById(resId);
  }

  public B getBuilder() {
    return builder;
  }

  /**
   * Binds again at once; onInflated is not called again.
   */
  public AbsBaseView<B> setBuilder(B builder) {
    this.builder = builder;
    bindData();
    return this;
  }

  /**
   * Holds everything a view binds: text, title, message, icon, listeners, gravity, width and
   * cancelable. Setters return Builder<B>, not B, so subclass-specific setters must come before
   * these in a chain.
   */
  public static abstract class Builder<B extends AbsBaseView.Builder> {

    private Context context;
    private ViewGroup parent;
    private CharSequence text;
    private String title;
    private OnClickListener positiveListener;
    private OnClickListener negativeListener;
    private OnClickListener cancelListener;
    /**
     * Until set, gravity is none, width is 0 and cancelable is true.
     */
    private int gravity = Gravity.NO_GRAVITY;
    private int layoutId;
    private int width = 0;
    private OnClickListener contentListener;
    private String message;
    private boolean cancelable = true;
    private Bitmap icon;

    public Builder(Context context, int layoutId, ViewGroup parent) {
      this.context = context;
      this.layoutId = layoutId;
      this.parent = parent;
    }

    public Context getContext() {
      return context;
    }

    public ViewGroup getParent() {
      return parent;
    }

    public OnClickListener getPositiveListener() {
      return positiveListener;
    }

    public OnClickListener getNegativeListener() {
      return negativeListener;
    }

    public int getGravity() {
      return gravity;
    }

    public int getLayoutId() {
      return layoutId;
    }

    public int getWidth() {
      return width;
    }

    public OnClickListener getContentListener() {
      return contentListener;
    }

    public OnClickListener getCancelListener() {
      return cancelListener;
    }

    public String getMessage() {
      return message;
    }

    public boolean isCancelable() {
      return cancelable;
    }

    public Bitmap getIcon() {
      return icon;
    }

    public Builder<B> setPositiveListener(OnClickListener positiveListener) {
      this.positiveListener = positiveListener;
      return this;
    }

    public Builder<B> setNegativeListener(OnClickListener negativeListener) {
      this.negativeListener = negativeListener;
      return this;
    }

    public Builder<B> setContentListener(OnClickListener contentListener) {
      this.contentListener = contentListener;
      return this;
    }

    public Builder<B> setCancelListener(OnClickListener cancelListener) {
      this.cancelListener = cancelListener;
      return this;
    }

    public Builder<B> setGravity(int gravity) {
      this.gravity = gravity;
      return this;
    }

    public Builder<B> setWidth(int width) {
      this.width = width;
      return this;
    }

    public Builder<B> setMessage(String message) {
      this.message = message;
      return this;
    }

    public Builder<B> setCancelable(boolean cancelable) {
      this.cancelable = cancelable;
      return this;
    }

    public Builder<B> setIcon(Bitmap icon) {
      this.icon = icon;
      return this;
    }

    public String getTitle() {
      return title;
    }

    public CharSequence getText() {
      return text;
    }

    public Builder<B> setTitle(String title) {
      this.title = title;
      return this;
    }

    public Builder<B> setText(CharSequence text) {
      this.text = text;
      return this;
    }

    public Builder<B> setText(@StringRes int textId) {
      // Resolves the string resource at once through the builder's context, so the context must be
      // non-null and the stored text is fixed from then on.
      this.text = this.context.getText(textId);
      return this;
    }

    public abstract AbsBaseView<B> create();
  }
}
