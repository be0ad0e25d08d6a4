/*
 * Single-method contract that receives an Android Context to initialize against.
 */
package com.tortetia.litegames;

import android.content.Context;

public interface ContextInitializer2 {
    public void initialize(Context context);
}
