package com.tortetia.litegames;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

@Deprecated
public abstract class RequestTarget<Z> implements GlideResource<Z> {
   private com.bumptech.glide.request.d request;

   @Nullable
   @Override
   public com.bumptech.glide.request.d getRequest() {
      // Null until setRequest is called, and again after setRequest(null).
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
   public void setRequest(@Nullable com.bumptech.glide.request.d request) {
      this.request = request;
   }
}
