/*
 * Base for a producer of one event type: the manager calls onInitialize and onRelease, onFilter
 * decides per subscription what data to deliver, and fire hands data to the installed Firer, doing
 * nothing until one is set.
 */
package com.huawei.jmessage.api;

import android.content.Context;

public abstract class EventSource<T extends EventSource.Data> {
    public interface Firer {
        void fire(Data data);
    }

    public interface Data {
    }

    private Firer mFirer;

    public abstract String getType();

    protected void fire(T data) {
        if (mFirer != null) {
            mFirer.fire(data);
        }
    }

    public abstract T onFilter(Event event, T data);

    public abstract void onInitialize(Context context);

    public abstract void onRelease();

    public void setFirer(Firer firer) {
        mFirer = firer;
    }
}
