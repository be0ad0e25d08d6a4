/*
 * Checks that a successful delete answer makes DeleteCommentCallBack broadcast the deleted
 * comment's id through the app's LocalBroadcastManager. A receiver registered for the deletion
 * action collects the id extra. The callback is given a response bean directly through
 * notifyResult, with no request. The main looper is then idled so the queued broadcast is
 * delivered before the list is checked.
 */
package com.huawei.appgallery.appcomment.impl.control;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.appgallery.appcomment.impl.bean.DeleteMyCommentResBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeleteCommentCallBackTest {
    /** The store's answer to a comment deleted from its reply page counts as a deletion: the comment's deletion is announced. */
    @Test
    public void aDeletionConfirmedForTheReplyPageIsAnnounced() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationWrapper.init(app);
        List<String> deleted = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                deleted.add(intent.getStringExtra("ACTION_PARAM_COMMENT_DEL_TYPE_COMMENTID"));
            }
        }, new IntentFilter("com.huawei.appmarket.service.broadcast.CommentDeleted"));
        DeleteMyCommentResBean answer = new DeleteMyCommentResBean();
        // Both the response code and the return code are zero, which together make the answer a
        // success here.
        answer.setResponseCode(0);
        answer.setRtnCode_(0);
        // The first argument, R7, is the value the receiver expects back as the deleted comment
        // id; the request passed to notifyResult is null.
        new DeleteCommentCallBack("R7", "3", "C100002", app, -1).notifyResult(null, answer);
        // LocalBroadcastManager delivers on the main looper, so without this idle the list would
        // still be empty.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("R7"), deleted);
    }
}
