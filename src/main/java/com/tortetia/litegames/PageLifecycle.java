/*
 * Page contract: attach to an Activity, reset, and report a count and a current position.
 */
package com.tortetia.litegames;

import android.app.Activity;

public interface PageLifecycle {


    public void attach(Activity mActivity);

    public void reset();

    public int getCount();

    public int getPosition();

}
