/*
 * Single-method callback that runs some action on a given View.
 */
package com.tortetia.litegames;

import android.view.View;

public interface ViewAction {
  void perform(View view);
}
