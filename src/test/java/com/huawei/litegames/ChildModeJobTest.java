/*
 * Drives the child-mode and youth-mode screens page by page. After each click that starts an
 * activity, open idles the main looper, takes the next started intent and builds that activity,
 * because Robolectric does not launch started pages. find locates the first Switch or EditText in
 * a view tree, and enterPassword, askPassword and press drive the password pages and dialog.
 * Child-mode state is checked through ChildModeSwitchManager.isChildModeOn, and youth mode through
 * which page a fresh main activity starts.
 */
package com.huawei.litegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.huawei.gamebox.SettingsNavigator;
import com.huawei.litegames.service.childmode.ChildModeSwitchManager;
import com.huawei.litegames.service.youthmode.LiteGamesYouthModeSwitchActivity;
import com.huawei.litegames.service.youthmode.YouthModeRemindActivity;
import com.tortetia.litegames.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Child mode from the settings page: on with a password and a security question, a wrong password
 * refused, a new password through the forgotten-password path, off with it. Youth mode from its own switch page.
 */
@RunWith(RobolectricTestRunner.class)
public class ChildModeJobTest {
    @Test
    public void childModeOnForgottenPasswordAndOff() {
        AndroidKeyStoreStandIn.install();
        Activity page = Robolectric.buildActivity(LiteGamesMainActivity.class).setup().get();
        SettingsNavigator.openSettings(page);
        Activity settings = open(page);
        // The first Switch found depth-first in the settings content is the child-mode switch;
        // turning it on starts the password page.
        find(settings.findViewById(android.R.id.content), Switch.class).performClick();
        // Sets password 1234 on the page that settings started, then opens the security-question
        // page that its Next button starts.
        Activity question = open(enterPassword(open(settings), "1234"));
        ((EditText) question.findViewById(R.id.answer)).setText("Rex");
        question.findViewById(R.id.minigame_question_finish).performClick();
        assertTrue(ChildModeSwitchManager.isChildModeOn());

        // A freshly built settings page binds the switch to the stored on state, so a tap asks for
        // the password instead of starting setup.
        settings = Robolectric.buildActivity(settings.getClass()).setup().get();
        Switch childMode = find(settings.findViewById(android.R.id.content), Switch.class);
        // 0000 differs from 1234, so the positive button is refused with a toast and child mode
        // stays on.
        press(askPassword(childMode, "0000"), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertTrue(ChildModeSwitchManager.isChildModeOn());

        // The neutral button, with nothing typed, takes the forgotten-password path, whose first
        // page is started from settings.
        press(askPassword(childMode, ""), DialogInterface.BUTTON_NEUTRAL);
        Activity select = open(settings);
        select.findViewById(R.id.verify_security_question).performClick();
        Activity verify = open(select);
        assertEquals(verify.getString(R.string.minigame_input_question_1),
            ((TextView) verify.findViewById(R.id.minigame_question)).getText().toString());
        ((EditText) verify.findViewById(R.id.verify_answer)).setText("Rex");
        verify.findViewById(R.id.minigame_verify_question_next).performClick();
        // After the right answer, 5678 replaces 1234; the last step proves this by switching off
        // with 5678.
        enterPassword(open(verify), "5678");

        press(askPassword(childMode, "5678"), DialogInterface.BUTTON_POSITIVE);
        assertFalse(ChildModeSwitchManager.isChildModeOn());
        assertFalse(childMode.isChecked());
    }

    /**
     * The device's parental controls open the youth-mode switch page by its name: switched on, the
     * program's open pages close and its start shows its youth-mode remind page instead of the main page;
     * switched off, the main page.
     */
    @Test
    public void youthModeOnAndOffFromItsSwitchPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device's part: parental controls that support youth mode, with youth mode allowed.
        PackageInfo parentControl = new PackageInfo();
        parentControl.packageName = "com.huawei.parentcontrol";
        parentControl.applicationInfo = new ApplicationInfo();
        parentControl.applicationInfo.metaData = new Bundle();
        parentControl.applicationInfo.metaData.putInt("parentcontrol_issupport_youth_mode", 1);
        Shadows.shadowOf(app.getPackageManager()).installPackage(parentControl);
        Settings.Secure.putInt(app.getContentResolver(), "is_youth_can_open", 1);
        Intent byName = new Intent().setClassName(app.getPackageName(),
            "com.huawei.litegames.service.youthmode.LiteGamesYouthModeSwitchActivity");
        // The page must resolve by class name alone and be exported, because the intent names it
        // only as a string.
        assertTrue(app.getPackageManager().resolveActivity(byName, 0).activityInfo.exported);
        Activity main = Robolectric.buildActivity(LiteGamesMainActivity.class).setup().get();
        Activity page = Robolectric.buildActivity(LiteGamesYouthModeSwitchActivity.class, byName).setup().get();

        // Switching on finishes both the earlier main page and the switch page once the main
        // looper runs.
        find(page.findViewById(android.R.id.content), Switch.class).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing() && page.isFinishing());
        // With youth mode on, a new main page starts the remind page and finishes itself.
        main = Robolectric.buildActivity(LiteGamesMainActivity.class).setup().get();
        StoreBrowseTest.settle();
        assertEquals(YouthModeRemindActivity.class.getName(),
            Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        page = Robolectric.buildActivity(LiteGamesYouthModeSwitchActivity.class, byName).setup().get();
        // A tap on a new switch page turns youth mode off, so the next main page starts nothing
        // and stays open.
        find(page.findViewById(android.R.id.content), Switch.class).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
        main = Robolectric.buildActivity(LiteGamesMainActivity.class).setup().get();
        StoreBrowseTest.settle();
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    /**
     * Types the same value into the password and confirmation fields and taps Next. It returns the
     * same page so the caller can pass it to open and get the page that Next started.
     */
    private static Activity enterPassword(Activity page, String password) {
        ((EditText) page.findViewById(R.id.psd)).setText(password);
        ((EditText) page.findViewById(R.id.confirm_password)).setText(password);
        page.findViewById(R.id.minigame_input_password_next).performClick();
        return page;
    }

    /** Taps the child mode switch while it is on and types into the password dialog. */
    private static AlertDialog askPassword(Switch childMode, String password) {
        childMode.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(password);
        return dialog;
    }

    /**
     * Idles the main looper after the click so that a toast or state change posted by the dialog's
     * handler is in place before the caller's checks.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Idles first so that a start posted by the previous click is recorded. If nothing was
     * started, next is null and the call fails with NullPointerException, and a class name that
     * can't be loaded fails as an AssertionError.
     */
    private static Activity open(Activity from) {
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Pre-order depth-first search that checks the view itself, then each child subtree in order,
     * and returns the first match or null. The loop ends at once for a view that is not a
     * ViewGroup.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
