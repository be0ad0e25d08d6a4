/*
 * Checks a command and its JSON payload, gets a handler from PushMessageCenter and lets the
 * handler parse the payload. If parsing succeeds, fillPushMsgBean runs on a background thread and
 * handleNotification runs afterwards on the main thread. A failed check logs and returns without
 * showing anything.
 */
package com.huawei.appgallery.push;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.huawei.appgallery.push.api.handler.BasePushMsgHandler;

public class PushMessageDispatcher
{
    private static final String TAG = "PushMessageDispatcher";
    /**
     * Passed to both handler steps and held by the background task until it completes.
     */
    private final Context mContext;

    public PushMessageDispatcher(Context context)
    {
        this.mContext = context;
    }

    public void dispatch(String cmd, String pushMsgJson)
    {
        PushLog.LOG.i(TAG, "PushMessageDispatcher dispatch");
        if (TextUtils.isEmpty(cmd))
        {
            PushLog.LOG.e(TAG, "push dispatch error: msgBean.cmd is empty");
            return;
        }
        if (TextUtils.isEmpty(pushMsgJson))
        {
            PushLog.LOG.e(TAG, "push dispatch error: pushMsgJson is empty");
            return;
        }
        PushLog.LOG.i(TAG, "dispatch msgBean cmd:" + cmd);
        // A new handler object is built for each dispatch, so the state that parsing and filling
        // set up belongs to this message alone.
        final BasePushMsgHandler pushMsgHandler = PushMessageCenter.getInstance().getPushMsgHandler(cmd);
        if (pushMsgHandler == null)
        {
            PushLog.LOG.i(TAG, "push dispatch error: push message handler is null!");
            return;
        }
        // If the handler rejects the payload, dispatch stops before any background work is
        // started.
        if (!pushMsgHandler.parsePushMsg(pushMsgJson))
        {
            PushLog.LOG.i(TAG, "dispatch push message error: can't parse push bean");
            return;
        }
        // fill the message bean off the main thread, then show the notification on it
        new AsyncTask<Void, Void, Void>()
        {
            protected Void doInBackground(Void... params)
            {
                // Runs off the main thread, so this step may block without stalling the UI.
                pushMsgHandler.fillPushMsgBean(mContext);
                return null;
            }

            // AsyncTask calls this on the main thread only after doInBackground returns, so the
            // handler's bean is already filled when the notification is built.
            protected void onPostExecute(Void result)
            {
                pushMsgHandler.handleNotification(PushMessageDispatcher.this.mContext);
            }
        }
        .execute(new Void[0]);
    }
}
