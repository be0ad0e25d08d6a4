/*
 * Sends two runtime permission requests through the module loaded by name, with request codes 11
 * and 12, and answers them the way the platform's permission activity returns results. The answer
 * helper takes the next activity started for a result, checks its code and permission names, and
 * feeds a granted result back. The test expects the dialogs in request order, 11 then 12. Each
 * returned task must complete with its own code and permission, and no further dialog may remain
 * queued.
 */
package com.huawei.appgallery.permission.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.huawei.hmf.tasks.Task;
import com.tortetia.litegames.AppItem;
import com.tortetia.litegames.ModuleLoader3;
import com.tortetia.litegames.PermissionRequester2;
import com.tortetia.litegames.PermissionResult2;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** Runtime permission requests through the program's Permission module, answered as the system answers them. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {
    /**
     * Two different permissions let each result be matched to the request that asked for it.
     */
    private static final String CAMERA = "android.permission.CAMERA";
    private static final String PHONE = "android.permission.READ_PHONE_STATE";

    @Test
    public void aSecondRequestIsAskedOnceTheFirstIsAnsweredAndBothCallersGetTheirResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionRequester2 requester = ModuleLoader3.loadModule("Permission", PermissionRequester2.class);
        // Each request maps a permission name to the item that describes it; the integer is the
        // request code that must come back in the result.
        Task<PermissionResult2> camera = requester.requestPermissions(activity, Map.of(CAMERA, item(CAMERA)), 11);
        Task<PermissionResult2> phone = requester.requestPermissions(activity, Map.of(PHONE, item(PHONE)), 12);
        // Idling the main looper lets the module run the work it posted, so the first dialog has
        // been started before it is answered.
        ShadowLooper.idleMainLooper();

        answer(activity, 11, CAMERA);
        assertTrue(camera.isComplete());
        assertEquals(11, camera.getResult().getRequestCode());
        assertArrayEquals(new String[] {CAMERA}, camera.getResult().getPermissions());

        answer(activity, 12, PHONE);
        assertTrue(phone.isComplete());
        assertEquals(12, phone.getResult().getRequestCode());
        assertArrayEquals(new String[] {PHONE}, phone.getResult().getPermissions());
        // Null here means the queue of started activities is empty, so answering both requests
        // opened no extra dialog.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivityForResult());
    }

    /**
     * Pairs a permission with the title shown to the user; every request in this test uses the
     * same title.
     */
    private static AppItem item(String permission) {
        AppItem item = new AppItem();
        item.setPermission(permission);
        item.setTitle("Needed to play");
        return item;
    }

    /** The system's permission dialog: checks what it was asked, and the user allows it. */
    private static void answer(Activity activity, int requestCode, String permission) {
        // Each call pops the next activity started for a result, so consecutive calls see the
        // requests in the order they were started.
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, asked.requestCode);
        // The extra key is the platform's request-permissions names key, so the test checks
        // exactly what the system dialog would be asked.
        assertArrayEquals(new String[] {permission},
            asked.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        // The reply carries two parallel arrays, where index 0 of the names matches index 0 of the
        // grant results, as the platform returns them.
        Shadows.shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {permission})
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {PackageManager.PERMISSION_GRANTED}));
        // Idling again delivers the result through the main looper, so the task is complete before
        // the caller's assertions run.
        ShadowLooper.idleMainLooper();
    }
}
