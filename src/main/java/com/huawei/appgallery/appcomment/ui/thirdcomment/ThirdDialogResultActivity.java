/*
 * Hosts ThirdCommentDialog and turns its outcome into this activity's result. onCreate reads the
 * extras, creates and shows the dialog with this activity as its ProgressListener, and logs a
 * dialog event. onProgress and onActivityResult then set a result code and finish.
 */
package com.huawei.appgallery.appcomment.ui.thirdcomment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.huawei.appgallery.aguikit.device.DisplaySafeInsets;
import com.huawei.appgallery.aguikit.device.CutoutUtils;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogEx;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.AppCommentType;
import com.tortetia.litegames.CommentDiagImpl;
import com.tortetia.litegames.ProgressListener;
import com.tortetia.litegames.StatusBarStyler;

/**
 * This Activity is used to process the result from {@link ThirdCommentDialog}.
 */
public class ThirdDialogResultActivity extends Activity implements ProgressListener
{
    private ThirdCommentDialog dialog;

    @Override
    public void onProgress(int resultCode)
    {
        AppCommentType.INSTANCE.i("ThirdDialogResultActivity", "resultCode=" + resultCode);
        // The dialog's code becomes the activity result before finishing, e.g. 102 after a score
        // is published from the score page.
        setResult(resultCode);
        finish();
    }

    /**
     * A canceled result is passed on as 102, any other result code as it is.
     * {@inheritDoc}
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        AppCommentType.INSTANCE.i("ThirdDialogResultActivity", "resultCode=" + resultCode);
        if (resultCode == RESULT_CANCELED)
        {
            setResult(102);
        }
        else
        {
            // Code 103 also reports the score/4/1 event through the dialog, if one was created; it
            // is then passed on like any other code.
            if (resultCode == 103)
            {
                ThirdCommentDialog dialog = this.dialog;
                if (dialog != null)
                {
                    dialog.reportScoreEvent("score/4/1");
                }
            }
            setResult(resultCode);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Display side mode and short-edges cutout mode are applied before super.onCreate. The
        // no-title feature is requested before any content is shown, because the platform only
        // accepts window features requested before content is added.
        DisplaySafeInsets.getInstance().setDisplaySideMode(getWindow());

        CutoutUtils.setShortEdgesMode(this);
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        StatusBarStyler.setTranslucentStatusBar(getWindow());

        Intent intent = getIntent();
        // A missing intent or missing extras end the activity at once with no result set, so the
        // caller gets the default canceled result.
        if (intent == null)
        {
            AppCommentType.INSTANCE.e("ThirdDialogResultActivity", "intent is null");
            finish();
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        Bundle bundle = safeIntent.getExtras();
        if (bundle == null)
        {
            AppCommentType.INSTANCE.e("ThirdDialogResultActivity", "bundle is null");
            finish();
            return;
        }
        BaseAlertDialogEx baseDialog = BaseAlertDialogEx.createInstance(this, ThirdCommentDialog.class, null, null);
        // If createInstance returns another dialog type, that dialog is still shown but gets no
        // arguments and no result listener.
        if (baseDialog instanceof ThirdCommentDialog)
        {
            ThirdCommentDialog  thirdCommentDialog = (ThirdCommentDialog) baseDialog;
            dialog = thirdCommentDialog;
            thirdCommentDialog.readArguments(bundle);
            thirdCommentDialog.setResultListener(this);
        }
        baseDialog.showWithTag(this, "ThirdCommentDialog");

        // Logged after the dialog is shown, with the APP_ID and DIALOG_NO extras.
        new CommentDiagImpl().onEvent(bundle.getString("APP_ID"), bundle.getString("DIALOG_NO"));
    }
}
