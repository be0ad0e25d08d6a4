/*
 * Fans lifecycle events out to every added checker that also implements CheckLifecycleListener,
 * while still passing each checker to ReleasableCheck. addChecker records such checkers in
 * insertion order. Destroy, permission results, state saving and state restoring are then
 * forwarded to them in that order.
 */
package com.tortetia.litegames;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.appmarket.service.export.check.CheckLifecycleListener;

import java.util.LinkedList;
import java.util.List;

public class LifecycleDispatcher2 extends ReleasableCheck implements CheckLifecycleListener
{
    /**
     * Filled only by addChecker and not emptied by onDestroy. A checker added twice is notified
     * twice, because the list keeps duplicates.
     */
    private List<CheckLifecycleListener> listeners = new LinkedList<>();

    public LifecycleDispatcher2(Lifecycle lifecycle)
    {
        super(lifecycle);
    }

    @Override
    public boolean addChecker(@NonNull NamedTask namedTask)
    {
        // Recorded before the parent call and whatever it returns, so a checker the parent rejects
        // still receives events.
        if (namedTask instanceof CheckLifecycleListener)
        {
            listeners.add((CheckLifecycleListener) namedTask);
        }

        return super.addChecker(namedTask);
    }

    @Override
    public void onDestroy()
    {
        for(CheckLifecycleListener listener : listeners)
        {
            listener.onDestroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strings, int[] ints)
    {
        for(CheckLifecycleListener listener : listeners)
        {
            listener.onRequestPermissionsResult(i, strings, ints);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        for(CheckLifecycleListener listener : listeners)
        {
            listener.onSaveInstanceState(bundle);
        }
    }

    @Override
    public void restoreSavedInstanceState(Bundle bundle)
    {
        for(CheckLifecycleListener listener : listeners)
        {
            listener.restoreSavedInstanceState(bundle);
        }
    }
}
