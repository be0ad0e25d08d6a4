/*
 * Writes two APK files and one text file into the Download folder of shared storage, registers
 * that storage as the primary mounted volume, grants write permission, and opens the
 * installation-packages page through the launcher's "apkmgr.activity" route. After a scan it
 * expects two rows, then deletes the first row through its button and the confirmation dialog, and
 * checks the folder on disk. Scanning and deleting finish asynchronously, so waitForRows polls the
 * list until the row count matches.
 */
package com.huawei.litegames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.appgallery.apkmanagement.ui.ApkManagementActivity;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.tortetia.litegames.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.StorageVolumeBuilder;

/** The installation-packages page lists the APK files in storage, not other files, and deletes one from its row. */
@RunWith(RobolectricTestRunner.class)
public class ApkManagementJobTest {
    @Test
    public void listsApkFilesAndDeletesOneFromItsRow() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        File dir = new File(storage, "Download");
        dir.mkdirs();
        for (String name : new String[] {"snake.apk", "tiles.apk", "notes.txt"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                out.write(name.getBytes());
            }
        }
        LiteGamesMainActivity main = Robolectric.buildActivity(LiteGamesMainActivity.class).setup().get();
        // The device's shared storage, and the user's grant of the storage permission the page asks for.
        Shadows.shadowOf(main.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "primary", storage, "Internal storage", Process.myUserHandle(), "mounted").setIsPrimary(true).build());
        Shadows.shadowOf(main.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        Launcher2.getInstance().start(main, new LaunchRequest("apkmgr.activity", null));
        // Robolectric records the start but does not launch the page, so the page is built from
        // the recorded intent.
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(ApkManagementActivity.class, intent).setup().get();
        page.findViewById(R.id.scan_icon).performClick();
        ListView list = waitForRows(page, 2);
        // The first child after the header views is the first data row, and tiles.apk is expected
        // there, ahead of snake.apk.
        assertEquals("tiles.apk", ((TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.apk_title)).getText().toString());

        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.apk_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRows(page, 1);
        String[] left = dir.list();
        // File.list gives no guaranteed order, so the names are sorted before comparing; the text
        // file must survive.
        java.util.Arrays.sort(left);
        assertArrayEquals(new String[] {"notes.txt", "snake.apk"}, left);
    }

    /**
     * Counts data rows only: 4 adapter items with one header and one footer give 2. Before an
     * adapter is set it returns -1, which never equals a wanted count, so polling goes on.
     */
    private static int apkRows(ListView list) {
        return list.getAdapter() == null ? -1
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static ListView waitForRows(Activity page, int rows) throws InterruptedException {
        ListView list = page.findViewById(R.id.list_view);
        // Polls at most 50 rounds of 100 ms, about 5 seconds. The sleep lets background work run,
        // and idling the main looper applies the list updates it posts.
        for (int i = 0; i < 50 && apkRows(list) != rows; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // Fails with the last seen count if the wanted number never came.
        assertEquals(rows, apkRows(list));
        return list;
    }
}
