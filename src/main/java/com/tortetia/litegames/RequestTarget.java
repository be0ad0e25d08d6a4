/*
 * Glide target base that only stores the request set on it. Every lifecycle and load callback here
 * is empty, so subclasses override only the ones they need and must supply the Target methods not
 * implemented here.
 */
package com.tortetia.litegames;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

@Deprecated
public abstract class RequestTarget<Z> implements com.bumptech.glide.request.target.Target<Z> {
   private com.bumptech.glide.request.Request request;

   @Nullable
   @Override
   public com.bumptech.glide.request.Request getRequest() {
      return this.request;
   }

   @Override
   public void onDestroy() {
   }

   @Override
   public void onLoadCleared(@Nullable Drawable drawable) {
   }

   @Override
   public void onLoadFailed(@Nullable Drawable drawable) {
   }

   @Override
   public void onLoadStarted(@Nullable Drawable drawable) {
   }

   @Override
   public void onStart() {
   }

   @Override
   public void onStop() {
   }

   @Override
   public void setRequest(@Nullable com.bumptech.glide.request.Request request) {
      // Stores whatever is passed, including null, and getRequest returns it unchanged.
      this.request = request;
   }
}
