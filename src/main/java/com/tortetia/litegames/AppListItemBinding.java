/*
 * Abstract data-binding holder for an app list item layout. It keeps direct references to three
 * child views: the title layout, the content container and the first group. A subclass supplies
 * these views through the constructor.
 */
package com.tortetia.litegames;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AppListItemBinding extends ViewDataBinding {
   @NonNull
   public final View appListItemTitleLayout;
   @NonNull
   public final LinearLayout contentView;
   @NonNull
   public final View firstGroup;

   /**
    * Hands the binding component, root view and local field count to ViewDataBinding, then stores
    * the three views, which the annotations mark as non-null.
    */
   protected AppListItemBinding(Object bindingComponent, View root, int localFieldCount, View appListItemTitleLayout, LinearLayout contentView, View firstGroup) {
      super(bindingComponent, root, localFieldCount);
      this.appListItemTitleLayout = appListItemTitleLayout;
      this.contentView = contentView;
      this.firstGroup = firstGroup;
   }
}
