package com.huawei.litegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.forum.messagelite.activity.MessageLiteHomeActivity;
import com.huawei.appmarket.service.externalapi.view.ThirdApiActivity;
import com.huawei.appmarket.service.settings.view.activity.SettingStopServiceActivity;
import com.tortetia.litegames.R;
import com.tortetia.litegames.UserProtocolLauncher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import store.StoreServer;

/** The Me tab, its settings page, the prize address form and the welfare centre, answered by the store server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreJobTest {
    private StoreServer server;

    @Before
    public void startStoreAndAgree() throws IOException {
        server = StoreServer.startHere();
        ThirdApiActivity call = Robolectric.buildActivity(ThirdApiActivity.class,
            new Intent(Intent.ACTION_VIEW, Uri.parse("hap://app/com.example.game"))).setup().get();
        ShadowLooper.idleMainLooper();
        AgreementJobTest.termsPage(call).findViewById(R.id.privacy_positive_button).performClick();
        ShadowLooper.idleMainLooper();
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
    }

    @After
    public void stopStore() throws ReflectiveOperationException {
        server.stop();
        SignInJobTest.dropLoginObservers();
    }

    @Test
    public void meTabShowsItsRowsAndOpensSettings() throws Exception {
        Activity settings = openSettings();
        ViewGroup content = settings.findViewById(android.R.id.content);
        RecyclerView rows = (RecyclerView) content.getChildAt(0);
        // The page ends with the about rows that the program's own nodes make: none for the agreement or privacy.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        settle();
        assertNotNull(find(content, "Developer centre"));
        assertNull(find(content, "User agreement"));
        assertNull(find(content, "Privacy statement"));
        // The stop-service row is below the first screen.
        rows.scrollToPosition(8);
        settle();
        tap(find(content, "Stop the service"));
        assertEquals(SettingStopServiceActivity.class.getName(),
            Shadows.shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** Each about row opens its page, which stays and loads below its title bar with back; an outside address is refused. */
    @Test
    public void aboutRowsOpenTheirPagesAndAnOutsideAddressIsRefused() throws Exception {
        Activity settings = openSettings();
        ViewGroup content = settings.findViewById(android.R.id.content);
        RecyclerView rows = (RecyclerView) content.getChildAt(0);
        for (String row : new String[] {"Personal information collected", "Information shared with third parties", "Third-party SDKs"}) {
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            settle();
            tap(find(content, row));
            Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Activity page = open(intent);
            assertFalse(page.isFinishing());
            assertEquals(intent.getStringExtra("key_param_url"),
                Shadows.shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
            assertTrue(page.getActionBar().getCustomView().findViewById(R.id.back_icon).isShown());
        }
        UserProtocolLauncher.openUserProtocol(settings, "https://example.com/agreement/privacy?country=CN");
        assertTrue(open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).isFinishing());
    }

    /** The recommendations switch flipped is reported and kept: the reopened page shows it flipped. */
    @Test
    public void settingsSwitchIsStoredAndReadBack() throws Exception {
        Activity settings = openSettings();
        Switch recommend = switchOf(settings, "Personalised recommendations");
        boolean before = recommend.isChecked();
        recommend.performClick();
        settle();
        Activity again = open(settings.getIntent());
        assertEquals(!before, switchOf(again, "Personalised recommendations").isChecked());
    }

    /** A new address is refused without a valid phone number, then saved with one and kept by the store. */
    @Test
    public void prizeAddressFromSettingsIsSaved() throws Exception {
        Activity settings = openSettings();
        tap(find(settings.findViewById(android.R.id.content), "Prize address"));
        Activity form = open(Shadows.shadowOf(settings).getNextStartedActivity());
        assertEquals("Select the province, city and district.", ((TextView) form.findViewById(R.id.user_info_area)).getHint().toString());
        assertEquals("Enter the receiver's phone number.", ((TextView) form.findViewById(R.id.user_info_receiver_telephone)).getHint().toString());
        assertEquals("Enter the receiver's name.", ((TextView) form.findViewById(R.id.user_info_name)).getHint().toString());
        assertEquals("Enter the street address.", ((TextView) form.findViewById(R.id.user_info_addr)).getHint().toString());
        ((TextView) form.findViewById(R.id.user_info_name)).setText("Ann Lee");
        ((TextView) form.findViewById(R.id.user_info_addr)).setText("5 Quay Street");
        ((CheckBox) form.findViewById(R.id.check_box_prize_collect_tips)).setChecked(true);
        form.findViewById(R.id.user_info_area).performClick();
        Intent pick = Shadows.shadowOf(form).getNextStartedActivityForResult().intent;
        // Each level of the area picker opens the next; the last returns the pick through them all.
        List<Activity> levels = new ArrayList<>();
        List<Intent> requests = new ArrayList<>(List.of(pick));
        for (String area : new String[] {"Northland", "Harbourton", "Riverside"}) {
            Activity level = open(requests.get(requests.size() - 1));
            levels.add(level);
            ListView list = level.findViewById(R.id.address_list);
            View item = find(list, area);
            while (item.getParent() != list) {
                item = (View) item.getParent();
            }
            list.performItemClick(item, list.indexOfChild(item), 0);
            ShadowActivity.IntentForResult next = Shadows.shadowOf(level).getNextStartedActivityForResult();
            if (next != null) {
                requests.add(next.intent);
            }
        }
        for (int i = levels.size() - 1; i >= 0; i--) {
            Activity parent = i > 0 ? levels.get(i - 1) : form;
            ShadowActivity child = Shadows.shadowOf(levels.get(i));
            Shadows.shadowOf(parent).receiveResult(requests.get(i), child.getResultCode(), child.getResultIntent());
        }
        assertEquals("Northland Harbourton Riverside",
            ((TextView) form.findViewById(R.id.user_info_area)).getText().toString());
        View submit = form.findViewById(R.id.change_submit_btn);
        assertFalse(submit.isEnabled());
        ((TextView) form.findViewById(R.id.user_info_receiver_telephone)).setText("1381234");
        submit.performClick();
        settle();
        assertEquals("Enter the receiver's phone number.", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.user_info_receiver_telephone)).setText("13812345678");
        submit.performClick();
        settle();
        assertTrue(form.isFinishing());
        assertEquals("Ann Lee", server.awardAddresses().get(0).get("name").getAsString());
    }

    /** The welfare centre from the Me tab: a check-in toasts its points and shows the days in a row; a second, an error. */
    @Test
    public void welfareCentreCheckInShowsItsPointsAndDaysInARowAndASecondOneAnError() throws Exception {
        LiteGamesMainActivity page = Robolectric.buildActivity(LiteGamesMainActivity.class).setup().get();
        SignInJobTest.signIn(page);
        Activity welfare = openFromMe(page, "Welfare centre");
        View checkIn = welfare.findViewById(R.id.sign_in_button);
        checkIn.performClick();
        settle();
        assertEquals("You got 5 points", ShadowToast.getTextOfLatestToast());
        assertEquals("Checked in 1 day in a row",
            ((TextView) welfare.findViewById(R.id.sign_in_days)).getText().toString());
        checkIn.performClick();
        settle();
        assertEquals("Something went wrong. Try again later.", ShadowToast.getTextOfLatestToast());
    }

    /** Signed out, the Me tab header's arrow shows within the window, and a finger on it signs the user in. */
    @Test
    public void meHeaderArrowShowsAndAFingerOnItSignsIn() throws Exception {
        LiteGamesMainActivity page = Robolectric.buildActivity(LiteGamesMainActivity.class).setup().get();
        settle();
        tap(find(page.findViewById(R.id.hiappgame_mainscreen_bottomtab), "Me"));
        settle();
        ImageView arrow = page.findViewById(R.id.arrow_icon);
        View window = page.getWindow().getDecorView();
        int[] at = new int[2];
        arrow.getLocationInWindow(at);
        assertNotNull(arrow.getDrawable());
        assertTrue(arrow.isShown() && at[0] + arrow.getWidth() <= window.getWidth());
        float x = at[0] + arrow.getWidth() / 2f;
        float y = at[1] + arrow.getHeight() / 2f;
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        SignInJobTest.openStartedPages();
        assertTrue(UserSession.getInstance().isLoginSuccessful());
    }

    /** Signed in, a finger on the Me tab's bell starts the messages page. */
    @Test
    public void meBellOpensMessages() throws Exception {
        LiteGamesMainActivity page = Robolectric.buildActivity(LiteGamesMainActivity.class).setup().get();
        SignInJobTest.signIn(page);
        tap(find(page.findViewById(R.id.hiappgame_mainscreen_bottomtab), "Me"));
        settle();
        View bell = page.findViewById(R.id.personal_msg_bell_layout);
        int[] at = new int[2];
        bell.getLocationInWindow(at);
        float x = at[0] + bell.getWidth() / 2f;
        float y = at[1] + bell.getHeight() / 2f;
        page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        assertEquals(MessageLiteHomeActivity.class.getName(),
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** A game's grade card opens the grade list, its launch intent parcelled, with a row for each level. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void gradeCardOpensTheGradeList() throws Exception {
        LiteGamesMainActivity page = Robolectric.buildActivity(LiteGamesMainActivity.class).setup().get();
        settle();
        tap(find(page.findViewById(R.id.list_view), "Tile Match"));
        Activity detail = open(Shadows.shadowOf(page).getNextStartedActivity());
        tap(find(detail.findViewById(android.R.id.content), "Age rating"));
        settle();
        Parcel parcel = Parcel.obtain();
        Shadows.shadowOf(detail).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Activity grades = open(Intent.CREATOR.createFromParcel(parcel));
        assertNotNull(find(grades.findViewById(android.R.id.content), "18+  18"));
    }

    /** Opens the Me tab, taps its Settings row and opens the page that starts. */
    private Activity openSettings() throws Exception {
        return openFromMe(Robolectric.buildActivity(LiteGamesMainActivity.class).setup().get(), "Settings");
    }

    /** Opens the Me tab of the main page, taps the row of this name and opens the page that starts. */
    private static Activity openFromMe(LiteGamesMainActivity page, String row) throws Exception {
        settle();
        tap(find(page.findViewById(R.id.hiappgame_mainscreen_bottomtab), "Me"));
        settle();
        tap(find(page.findViewById(android.R.id.content), row));
        return open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static Activity open(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(
            Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        settle();
        return activity;
    }

    private static Switch switchOf(Activity page, String title) {
        ViewGroup row = (ViewGroup) find(page.findViewById(android.R.id.content), title).getParent();
        return (Switch) row.getChildAt(row.getChildCount() - 1);
    }

    /** Taps the view that handles taps on this text. */
    private static void tap(View text) {
        View view = text;
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Lets the requests to the stand-in come back and their pages show. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
