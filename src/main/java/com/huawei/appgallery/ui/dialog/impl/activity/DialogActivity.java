/*
 * Hosts an activity-based dialog. It reads the task id from its launch intent, fetches the builder
 * stored under that id in ObjectCache2, and shows it as an AGFragmentDialog. If the intent or the
 * builder is missing, it finishes at once. On destroy it clears the builder's dialog reference, so
 * later setter calls no longer touch the old dialog, and removes the cache entry.
 */
package com.huawei.appgallery.ui.dialog.impl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.huawei.appgallery.aguikit.device.DisplaySafeInsets;
import com.tortetia.litegames.FullScreenUtils;
import com.huawei.appgallery.ui.dialog.impl.AGFragmentDialog;
import com.tortetia.litegames.AgDialogType;
import com.tortetia.litegames.DialogUtils;
import com.tortetia.litegames.ObjectCache2;

public class DialogActivity extends FragmentActivity {

    private long taskId;
    private ActivityDialogBuilder builder;

    private void showDialog() {
        if (builder == null) {
            return;
        }
        AGFragmentDialog dialog = new AGFragmentDialog();
        dialog.setBuilder(builder);
        // Using the builder's tag lets the builder's tag lookups find this fragment by the same
        // tag.
        DialogUtils.showDialog(dialog, this, TextUtils.isEmpty(builder.mDialogTag)
                ? "DialogActivity" : builder.mDialogTag);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // These window calls run before super.onCreate so they take effect before any content is
        // set up; requestWindowFeature fails once content exists.
        DisplaySafeInsets.getInstance().setDisplaySideMode(getWindow());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FullScreenUtils.setFullScreen(this);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            AgDialogType.INSTANCE.e("DialogActivity", "intent is null");
            finish();
            return;
        }
        // The builder is handed over through the object cache under this task id
        taskId = intent.getLongExtra("dialog_activity_task_id", 0);
        ObjectCache2 objectCache2 = ObjectCache2.getInstance();
        Object cached = objectCache2.getObject(taskId);
        // A cache entry of any other type is handled like a missing one, and the activity
        // finishes.
        builder = cached instanceof ActivityDialogBuilder ? (ActivityDialogBuilder) cached : null;

        if (builder == null) {
            AgDialogType.INSTANCE.e("DialogActivity", "can not find builder:" + taskId);
            finish();
            return;
        }
        showDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (builder != null) {
            if (builder.referenceDialog != null) {
                builder.referenceDialog.clear();
            }
        }
        // Also runs when onCreate finished early, removing whatever entry taskId names, which is 0
        // if it was never read.
        ObjectCache2.getInstance().remove(taskId);
    }
}
