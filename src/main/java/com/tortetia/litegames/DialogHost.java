/*
 * Abstracts a dialog that can show a view, dismiss, and expose its window.
 */
package com.tortetia.litegames;

import android.view.View;
import android.view.Window;

public interface DialogHost {
    void show(View view);
    void dismiss();
    Window getWindow();
}
