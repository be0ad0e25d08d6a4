/*
 * Shows a dialog through DialogActivity's builder and touches outside it: by default the dialog
 * closes, and when the builder turns that off it stays open. Each dialog is started as an activity
 * from a host and launched by hand before the touch.
 */
package com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The dialog page's touch-outside option, as the download dialog on a hotspot sets it. */
@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {
    @Test
    public void aTouchOutsideClosesTheDialogOnlyWhereTheBuilderAllowsIt() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog plain = show(host, new DialogActivity.Builder(host, "PlainDialog").setMessage("Download now?"));
        touchOutside(plain);
        assertFalse(plain.isShowing());

        Dialog hotspot = show(host, new DialogActivity.Builder(host, "WiFiHotspotDownloadDialog")
                .setMessage("Download on the hotspot?").setCanceledOnTouchOutside(false));
        touchOutside(hotspot);
        assertTrue(hotspot.isShowing());
    }

    /**
     * Robolectric records a started activity without launching it, so the recorded intent is used
     * to build and set up DialogActivity. Idling the main looper then runs posted work before the
     * newest dialog is read and required to be showing.
     */
    private static Dialog show(Activity host, DialogActivity.Builder builder) {
        builder.show();
        Robolectric.buildActivity(DialogActivity.class, Shadows.shadowOf(host).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void touchOutside(Dialog dialog) {
        // An ACTION_OUTSIDE event at negative coordinates falls outside the dialog window; idling
        // the looper lets any resulting dismissal finish before the check.
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -10, -10, 0));
        ShadowLooper.idleMainLooper();
    }
}
