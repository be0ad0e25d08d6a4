package com.huawei.litegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.huawei.fastapp.album.AudioFile;
import com.huawei.fastapp.album.api.audio.AudioActivity;
import com.huawei.fastapp.album.api.audio.AudioAlbumActivity;
import com.huawei.fastapp.api.component.select.SelectOptionItem;
import com.huawei.fastapp.api.component.text.Text;
import com.huawei.fastapp.api.module.image.CropImageActivity;
import com.huawei.fastapp.api.view.text.TextLayoutView;
import com.huawei.fastapp.distribute.service.DistributeService;
import com.huawei.fastapp.utils.AppFileUtils;
import com.huawei.litegames.service.floatwindow.internalicp.InternalProcessService;
import com.huawei.loader.ui.LoaderGameActivity;
import com.tortetia.litegames.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

/**
 * A quick app from a local file, opened through the loader's debug route (src/test/resources/rpk: the
 * sample's sources, the package signed with the sample's own key, an unsigned one, one without manifest;
 * a package that shows ads, one that pays, one that crops its picture, one that asks for the device's location,
 * one whose select hides and shows its options, one that copies a file into a directory and one that picks a photo,
 * with their sources; QuickAppPayJobTest opens the one that pays).
 */
@RunWith(RobolectricTestRunner.class)
public class QuickAppPackageTest {
    private Application app;

    /** The device: the app's services bound as the OS binds them, online, a region outside China. */
    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        bindable(DistributeService.class);
        bindable(InternalProcessService.class);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        ShadowSystemProperties.override("ro.product.locale.region", "DE");
    }

    @Test
    public void firstPageShowsItsText() throws Exception {
        Activity loader = open("sample.rpk");
        assertNotNull(find(loader.getWindow().getDecorView(), "Hello from page one"));
        // The black root background stays above the page, whose own background shows behind its texts.
        assertTrue(loader.findViewById(R.id.root_background).getBottom() <= loader.findViewById(R.id.render_container).getTop());
    }

    @Test
    public void buttonHandlerCallsTheModules() throws Exception {
        Activity loader = open("sample.rpk");
        View root = loader.getWindow().getDecorView();
        assertNotNull(find(root, "Model: " + android.os.Build.MODEL));
        tap(find(root, "Save and go on"));
        assertEquals("Saving", ShadowToast.getTextOfLatestToast());
        assertNotNull(find(root, "Stored: hello"));
        Intent pageTwo = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("/Second", pageTwo.getStringExtra("uri"));
        Activity second = Robolectric.buildActivity(Class.forName(pageTwo.getComponent().getClassName())
            .asSubclass(Activity.class), pageTwo).setup().get();
        idle();
        assertNotNull(find(second.getWindow().getDecorView(), "This is page two"));
    }

    /** Each ad kind the page makes loads or shows through the ads stand-in: its onError gets no-ad (1004). */
    @Test
    public void adsReportNoAdToThePage() throws Exception {
        View root = open("ad.rpk").getWindow().getDecorView();
        tap(find(root, "Show ads"));
        for (String kind : new String[] {"banner", "interstitial", "rewarded", "nativeAd"}) {
            assertNotNull(kind, find(root, kind + ": 1004"));
        }
        assertNotNull(find(root, "unitless: refused"));
    }

    /**
     * The page's image.editImage opens the crop page on a picture of the app's files, which fills the page above its
     * row; a finger on Save hands the page the uri of the crop frame's square of it, a file that decodes as an image.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cropPageSavesTheFramedSquare() throws Exception {
        Activity loader = open("crop.rpk");
        try (InputStream in = QuickAppPackageTest.class.getResourceAsStream("/rpk/picture.png")) {
            Files.copy(in, new File(AppFileUtils.getFilesEngineDir(app, "org.sample.crop", true), "picture.png").toPath());
        }
        View root = loader.getWindow().getDecorView();
        tap(find(root, "Edit picture"));
        Intent toCrop;
        do {
            toCrop = Shadows.shadowOf(loader).getNextStartedActivityForResult().intent;
        } while (!CropImageActivity.class.getName().equals(toCrop.getComponent().getClassName()));
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop).setup().get();
        idle();
        View save = crop.findViewById(R.id.cropOk);
        int[] at = new int[2];
        save.getLocationInWindow(at);
        float x = at[0] + save.getWidth() / 2f;
        float y = at[1] + save.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        crop.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        crop.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        assertTrue(crop.isFinishing());
        Intent saved = Shadows.shadowOf(crop).getResultIntent();
        Shadows.shadowOf(loader).receiveResult(toCrop, Shadows.shadowOf(crop).getResultCode(), saved);
        idle();
        assertNotNull(find(root, "saved"));
        Bitmap square;
        try (InputStream in = new FileInputStream(Uri.parse(saved.getStringExtra("uri")).getPath())) {
            square = BitmapFactory.decodeStream(in);
        }
        // The host's MediaStore hands the crop page a 100x100 picture: shown 320 px wide, the frame's 240 px square is 75 px.
        assertEquals(75, square.getWidth());
        assertEquals(75, square.getHeight());
    }

    /** The system's audio picker answers OK without a file: the pick ends as cancelled and its page closes. */
    @Test
    public void audioPickAnsweredWithoutAFileEndsCancelled() {
        List<String> cancelled = new ArrayList<>();
        AudioActivity.setCancelCallback(cancelled::add);
        AudioActivity pick = Robolectric.buildActivity(AudioActivity.class).setup().get();
        pick.onActivityResult(3, Activity.RESULT_OK, null);
        assertEquals(1, cancelled.size());
        assertTrue(pick.isFinishing());
    }

    /** The audio list leaves out disabled files: a tap on its first row hands over the file that row shows. */
    @Test
    public void audioListTapHandsOverTheTappedFile() throws Exception {
        List<String> picked = new ArrayList<>();
        AudioAlbumActivity.setResultListCallback(files -> picked.add(files.get(0).getPath()));
        AudioAlbumActivity list = Robolectric.buildActivity(AudioAlbumActivity.class).setup().get();
        AudioFile disabled = new AudioFile();
        disabled.setPath("/music/disabled.mp3");
        disabled.setDisable(true);
        AudioFile shown = new AudioFile();
        shown.setPath("/music/shown.mp3");
        list.onLoadFinished(new ArrayList<>(Arrays.asList(disabled, shown)));
        idle();
        ((ViewGroup) list.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        assertEquals(Collections.singletonList("/music/shown.mp3"), picked);
    }

    /**
     * Allow in the program's dialog, then the device's part: the system grants location, hands its result to the
     * loader page as Android does and has a fix, which the page's success callback shows.
     */
    @Test
    public void grantedLocationReachesThePage() throws Exception {
        Activity loader = open("location.rpk");
        View root = loader.getWindow().getDecorView();
        tap(find(root, "Locate"));
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Allow"));
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        Shadows.shadowOf(app).grantPermissions(location);
        loader.onRequestPermissionsResult(22, location, new int[] {0, 0});
        idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.137);
        fix.setLongitude(11.575);
        Shadows.shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        idle();
        assertNotNull(find(root, "located: 48.137,11.575"));
    }

    /** Allow in the program's dialog, the picker closed without a photo, Pick photo again: the picker opens unasked. */
    @Test
    public void photosAllowedOnceAreNotAskedForAgain() throws Exception {
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity loader = open("photo.rpk");
        View root = loader.getWindow().getDecorView();
        tap(find(root, "Pick photo"));
        Dialog asked = ShadowDialog.getLatestDialog();
        tap(find(asked.getWindow().getDecorView(), "Allow"));
        Intent picker = Shadows.shadowOf(loader).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(loader).receiveResult(picker, Activity.RESULT_CANCELED, null);
        idle();
        assertNotNull(find(root, "cancelled"));
        tap(find(root, "Pick photo"));
        assertSame(asked, ShadowDialog.getLatestDialog());
        assertEquals(Intent.ACTION_PICK, Shadows.shadowOf(loader).getNextStartedActivityForResult().intent.getAction());
    }

    /** Options hidden together come back one at a time: Date, shown again after Apple alone, is offered below Apple. */
    @Test
    public void optionShownAgainIsOfferedInItsPlace() throws Exception {
        View root = open("select.rpk").getWindow().getDecorView();
        tap(find(root, "Apple only"));
        tap(find(root, "Add Date"));
        SpinnerAdapter options = spinner(root).getAdapter();
        assertEquals(2, options.getCount());
        assertEquals("Apple", ((SelectOptionItem) options.getItem(0)).getContent());
        assertEquals("Date", ((SelectOptionItem) options.getItem(1)).getContent());
    }

    /** A tap on Copy: the page copies its file to a directory's uri without a trailing slash and reads it inside. */
    @Test
    public void fileCopiedToADirectoryLandsInsideIt() throws Exception {
        View root = open("copy.rpk").getWindow().getDecorView();
        tap(find(root, "Copy"));
        assertNotNull(find(root, "copy: note"));
    }

    /** The unsigned package fails the signature check, the one without manifest its parsing: both end in the error page. */
    @Test
    public void unsignedOrManifestlessPackageEndsInTheErrorPage() throws Exception {
        for (String name : new String[] {"unsigned.rpk", "nomanifest.rpk"}) {
            Activity loader = open(name);
            assertNull(find(loader.getWindow().getDecorView(), "Hello from page one"));
            assertEquals(View.VISIBLE, loader.findViewById(R.id.error_page).getVisibility());
        }
    }

    static void tap(View button) throws InterruptedException {
        long time = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 10f, 10f, 0));
        idle();
    }

    private void bindable(Class<? extends Service> type) {
        Intent service = new Intent(app, type);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, service.getComponent(),
            Robolectric.buildService(type, service).create().get().onBind(service));
    }

    Activity open(String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        try (InputStream in = QuickAppPackageTest.class.getResourceAsStream("/rpk/" + name)) {
            Files.copy(in, file.toPath());
        }
        Intent intent = new Intent(app, LoaderGameActivity.class);
        intent.putExtra("debugmode", 1);
        intent.putExtra("rpkpath", "file://" + file.getAbsolutePath());
        Activity loader = Robolectric.buildActivity(LoaderGameActivity.class, intent).setup().get();
        idle();
        return loader;
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
    }

    private static Spinner spinner(View view) {
        if (view instanceof Spinner) {
            return (Spinner) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Spinner found = spinner(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
            || view instanceof TextLayoutView && text.equals(((Text) ((TextLayoutView) view).getComponent()).getText())) {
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
