/*
 * Factory for three builder flavours (card, simple and full), each given a context and parent for
 * inflation.
 */
package com.huawei.fastapp.car;

import android.content.Context;
import android.view.ViewGroup;

public interface IViewBuilder {
  AbsBaseView.Builder createCardBuilder(Context context, ViewGroup parent);

  AbsBaseView.Builder createSimpleBuilder(Context context, ViewGroup parent);

  AbsBaseView.Builder createFullBuilder(Context context, ViewGroup parent);
}
