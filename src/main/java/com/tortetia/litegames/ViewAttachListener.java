/*
 * Receives views to attach, either as a list or one at a time.
 */
package com.tortetia.litegames;

import android.view.View;

import java.util.List;

public interface ViewAttachListener
{
    void attachViews(List<View> views);
    void attachView(View view);
}
