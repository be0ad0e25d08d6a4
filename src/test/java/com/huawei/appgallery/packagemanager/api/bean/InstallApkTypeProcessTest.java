/*
 * Stores ManagerTask list fields in a single database column and reads them back. ApkInfo lists
 * are written as comma-separated entries of pipe-separated fields and rebuilt through
 * ApkInfo.parse. String lists are joined with pipes, and an empty column reads back as null.
 */
package com.huawei.appgallery.packagemanager.api.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.database.MatrixCursor;

import java.util.Arrays;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InstallApkTypeProcessTest {
    /**
     * A one-column, one-row cursor already moved to its row, so readValue can read column 0
     * directly.
     */
    private static MatrixCursor cursorOf(Object value) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"v"});
        cursor.addRow(new Object[] {value});
        cursor.moveToFirst();
        return cursor;
    }

    @Test
    public void apkInfosRoundTripThroughOneColumn() throws Exception {
        InstallRequest.ApkInfo base = InstallRequest.ApkInfo.parse("/data/a.apk|base|0|a.apk");
        InstallRequest.ApkInfo split = InstallRequest.ApkInfo.parse("/data/b.apk|feature|3");
        ContentValues values = new ContentValues();
        new InstallApkTypeProcess().putValue(values, "apkInfos", Arrays.asList(base, split));
        // The split had no fourth field, so its name is written as the text null.
        assertEquals("/data/a.apk|base|0|a.apk,/data/b.apk|feature|3|null", values.getAsString("apkInfos"));

        ManagerTask task = new ManagerTask();
        new InstallApkTypeProcess().readValue(task, ManagerTask.class.getField("apkInfos"),
                cursorOf(values.getAsString("apkInfos")), 0);
        assertEquals(2, task.apkInfos.size());
        assertEquals("feature", task.apkInfos.get(1).moduleName);
        assertEquals(3, task.apkInfos.get(1).fileType);
        // That text comes back as the string "null", not a null reference.
        assertEquals("null", task.apkInfos.get(1).fileName);
        // With only two fields no file path is set, and a non-numeric type field gives 0.
        assertNull(InstallRequest.ApkInfo.parse("a|b").filePath);
        assertEquals(0, InstallRequest.ApkInfo.parse("a|b|x").fileType);
    }

    @Test
    public void stringListsAreJoinedWithPipesAndEmptyReadsBackAsNull() throws Exception {
        ContentValues values = new ContentValues();
        new ListStringTypeProcess().putValue(values, "splitNames", Arrays.asList("config.arm", "feature"));
        assertEquals("config.arm|feature", values.getAsString("splitNames"));

        ManagerTask task = new ManagerTask();
        new ListStringTypeProcess().readValue(task, ManagerTask.class.getField("splitNames"),
                cursorOf("config.arm|feature"), 0);
        assertEquals(Arrays.asList("config.arm", "feature"), task.splitNames);
        new ListStringTypeProcess().readValue(task, ManagerTask.class.getField("splitNames"), cursorOf(""), 0);
        // An empty column yields null, not an empty list, replacing the list read just before.
        assertNull(task.splitNames);
    }
}
