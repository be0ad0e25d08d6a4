/*
 * Abstract data binding for the three_vertical_app_card layout, holding its title layout, content
 * LinearLayout and first group as final fields. Callers use the static bind and inflate methods.
 * The forms without a component fill in DataBindingUtil's default component and delegate to the
 * deprecated forms. Those forms run ViewDataBinding's bind or inflateInternal with this layout id
 * and cast the result to this type. A generated subclass passes the located views to the protected
 * constructor.
 */
package com.huawei.appmarket.wisedist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.appmarket.wisedist.R;

public abstract class ThreeVerticalAppCardBinding extends ViewDataBinding {
  @NonNull
  public final View appListItemTitleLayout;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final View firstGroup;

  /**
   * Invoked only by a subclass once it has found the three views; _localFieldCount goes straight
   * to ViewDataBinding.
   */
  protected ThreeVerticalAppCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View appListItemTitleLayout, LinearLayout contentView, View firstGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appListItemTitleLayout = appListItemTitleLayout;
    this.contentView = contentView;
    this.firstGroup = firstGroup;
  }

  public static ThreeVerticalAppCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ThreeVerticalAppCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ThreeVerticalAppCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding registered for this layout being a subclass of this class.
    return (ThreeVerticalAppCardBinding)bind(component, view, R.layout.three_vertical_app_card);
  }

  @Deprecated
  @NonNull
  public static ThreeVerticalAppCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ThreeVerticalAppCardBinding)inflateInternal(inflater, R.layout.three_vertical_app_card, root, attachToRoot, component);
  }

  @NonNull
  public static ThreeVerticalAppCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ThreeVerticalAppCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the inflated root detached and without parent
    // layout parameters.
    return (ThreeVerticalAppCardBinding)inflateInternal(inflater, R.layout.three_vertical_app_card, null, false, component);
  }
}
