/*
 * Runs the media picker's pages end to end under Robolectric against a fake media store. A content
 * provider registered under the media authority serves an in-memory images table, which each test
 * fills with rows that point at files in the cache directory. Each page is reached by reading the
 * intent the previous page started and building that activity with open. Taps go through the
 * window's touch dispatch, and idle lets background loading catch up. Because the pages are
 * separately built activities, each result is handed back by hand, innermost page first, and lands
 * in chosen or cropped through the caller's callback.
 */
package com.huawei.appgallery.common.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.huawei.appgallery.agwebview.choosefile.FileChooserImpl;
import com.huawei.appgallery.common.media.api.ICropImageResult;
import com.huawei.appgallery.common.media.api.IVideoBrowseProtocol;
import com.huawei.appgallery.common.media.api.ImageBean;
import com.huawei.appgallery.common.media.api.OriginalMediaBean;
import com.huawei.appgallery.common.media.crop.util.PhotoAlbumJumpHelper;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;
import com.huawei.hmf.services.ui.activity.ActivityCallback;
import com.tortetia.litegames.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * A web page's file chooser opens the media picker; two of three images are picked and handed back to the page.
 * A selection that asks for a crop hands back the cropped image; a picture that does not decode closes the crop page.
 * The video browser keeps a full selection from growing, from the first video shown on.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPickJobTest {
    /** The device's media store: one images table. */
    public static class MediaStoreProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, and each test builds a new provider, so
            // every test starts with an empty table.
            db = SQLiteDatabase.create(null);
            // The columns are the ones the tests' rows fill in, plus orientation, which they leave
            // empty.
            db.execSQL("create table images (_id integer primary key, _data text, _size integer, mime_type text,"
                    + " bucket_display_name text, width integer, height integer, orientation integer, date_added integer)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // The uri is ignored: every query reads the single images table, with no grouping, in
            // whatever order the caller asks for.
            return db.query("images", columns, where, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the given uri so the caller gets a per-row uri; a
            // failed insert returns -1, which would be appended as is.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    /**
     * Set by the file chooser's callback to the uris the page receives; it stays null until then.
     */
    private Uri[] chosen;

    /**
     * Set by the crop callback in the two crop tests.
     */
    private ImageBean cropped;

    private static Activity open(Intent intent) throws Exception {
        // The intent must name a component: its class name picks the activity class, and the same
        // intent is passed in so the page can read its extras. setup runs create, start and resume
        // before the page is returned. An intent with no component fails here with a
        // NullPointerException.
        return (Activity) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static void idle() throws InterruptedException {
        // Twenty rounds of 50 ms give roughly one second for work on other threads to post back,
        // and each round runs whatever has reached the main looper.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /** A finger at the view's place in its window. */
    private static void tap(Activity page, View view) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // This is the centre of the view in window coordinates; for example, a view at (0, 100)
        // sized 200 by 80 gives (100, 140).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        View window = page.getWindow().getDecorView();
        // Sending the events to the decor view lets normal touch dispatch find the view at that
        // point, unlike performClick, which skips hit testing.
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // An up event 50 ms after the down event completes the tap at the same spot.
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void theCroppedImageReachesTheCaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Creating the provider under the media authority is what lets the content resolver reach
        // it through MediaStore uris.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        File file = new File(app.getCacheDir(), "photo.png");
        // A 160 by 120 picture filled with one opaque colour and saved as PNG, so the file on disk
        // is a real image that decodes.
        Bitmap picture = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFFFFA000);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The row points at the file and repeats its size and dimensions; the bucket name places
        // it in one album.
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("_size", file.length());
        row.put("mime_type", "image/png");
        row.put("bucket_display_name", "Camera");
        row.put("width", 160);
        row.put("height", 120);
        row.put("date_added", 1);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback keeps only the crop image; the result code is not checked.
        PhotoAlbumJumpHelper.selectCroppedImage(caller, new ActivityCallback<ICropImageResult>() {
            @Override
            public void onResult(int resultCode, ICropImageResult result) {
                cropped = result.getCropImage();
            }
        });
        // The helper starts the picker for a result, and this intent is also needed later to route
        // the picker's result back.
        Intent toPicker = shadowOf(caller).getNextStartedActivityForResult().intent;
        Activity picker = open(toPicker);
        idle();
        tap(picker, ((ListView) picker.findViewById(R.id.group_list_view)).getChildAt(0)); // all pictures
        // Tapping the first grid cell is expected to start the browser page for a result.
        tap(picker, ((GridView) picker.findViewById(R.id.thumbnail_grid_view)).getChildAt(0));
        Intent toBrowser = shadowOf(picker).getNextStartedActivityForResult().intent;
        Activity browser = open(toBrowser);
        idle();
        // The confirm icon must already show its image when the browser opens.
        assertNotNull(((ImageView) browser.findViewById(R.id.confirm_icon)).getDrawable());
        tap(browser, browser.findViewById(R.id.confirm_layout));
        Intent toCrop = shadowOf(browser).getNextStartedActivityForResult().intent;
        Activity crop = open(toCrop);
        idle();
        tap(crop, crop.findViewById(R.id.confirm_layout));
        // Confirming on the crop page finishes it with a result.
        assertTrue(crop.isFinishing());
        // Results go back innermost first: each page's code and intent are delivered to the page
        // that started it, under the intent it used, so the picker holds the browser's result
        // before it answers the caller.
        shadowOf(browser).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        shadowOf(picker).receiveResult(toBrowser, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
        shadowOf(caller).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        assertNotNull(cropped);
        // The crop image's path must point at a file that decodes as a bitmap.
        assertNotNull(BitmapFactory.decodeFile(cropped.getPath()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureThatDoesNotDecodeClosesTheCropPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        File file = new File(app.getCacheDir(), "broken.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only four bytes are written, not a whole image.
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        }
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("_size", file.length());
        row.put("mime_type", "image/png");
        row.put("bucket_display_name", "Camera");
        row.put("width", 160);
        row.put("height", 120);
        row.put("date_added", 1);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoAlbumJumpHelper.selectCroppedImage(caller, new ActivityCallback<ICropImageResult>() {
            @Override
            public void onResult(int resultCode, ICropImageResult result) {
                cropped = result.getCropImage();
            }
        });
        Activity picker = open(shadowOf(caller).getNextStartedActivityForResult().intent);
        idle();
        tap(picker, ((ListView) picker.findViewById(R.id.group_list_view)).getChildAt(0)); // all pictures
        tap(picker, ((GridView) picker.findViewById(R.id.thumbnail_grid_view)).getChildAt(0));
        Activity browser = open(shadowOf(picker).getNextStartedActivityForResult().intent);
        idle();
        tap(browser, browser.findViewById(R.id.confirm_layout));
        Activity crop = open(shadowOf(browser).getNextStartedActivityForResult().intent);
        idle();
        tap(crop, crop.findViewById(R.id.confirm_layout));
        assertTrue(crop.isFinishing());
        // The crop page ends with RESULT_CANCELED, and since no result is passed back here, the
        // caller's callback is never run.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }

    @Test
    public void twoOfThreeImagesReachThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        // Three rows, each for a four-byte file of 40 by 30, with date_added values 1 to 3.
        for (int i = 1; i <= 3; i++) {
            File file = new File(app.getCacheDir(), i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
            }
            ContentValues row = new ContentValues();
            row.put("_data", file.getPath());
            row.put("_size", file.length());
            row.put("mime_type", "image/png");
            row.put("bucket_display_name", "Camera");
            row.put("width", 40);
            row.put("height", 30);
            row.put("date_added", i);
            app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The second argument is null, and the lambda stores the uris handed back; the parameters
        // ask for several files of any image type, with no capture.
        new FileChooserImpl().onShowFileChooser(page, null, uris -> chosen = uris, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN_MULTIPLE; }
            public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        // The chooser starts its first page without asking for a result, so that page is read with
        // getNextStartedActivity; the next two pages are started for results.
        Activity transfer = open(shadowOf(page).getNextStartedActivity());
        Intent toCheck = shadowOf(transfer).getNextStartedActivityForResult().intent;
        Activity check = open(toCheck);
        Intent toPicker = shadowOf(check).getNextStartedActivityForResult().intent;
        Activity picker = open(toPicker);
        idle();

        GridView grid = picker.findViewById(R.id.thumbnail_grid_view);
        assertEquals(4, grid.getAdapter().getCount()); // the album entry and three images
        // Cells 1 and 3 are two of the three images, since cell 0 is the album entry; item_layout
        // is clicked directly rather than tapped.
        grid.getChildAt(1).findViewById(R.id.item_layout).performClick();
        grid.getChildAt(3).findViewById(R.id.item_layout).performClick();
        // The title counts the picks against a limit of 9, which this test does not set itself.
        assertEquals("2 of 9 selected", ((TextView) picker.findViewById(R.id.title_text)).getText().toString());
        picker.findViewById(R.id.confirm_button).performClick();
        // The picker answers the check page, and the check page then answers the transfer page, in
        // that order; the transfer page then passes the uris to the callback and finishes.
        shadowOf(check).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(transfer).receiveResult(toCheck, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        idle();
        assertEquals(2, chosen.length);
        assertTrue(transfer.isFinishing());
    }

    /**
     * Two beans from this helper differ only in _id_, which is written by reflection.
     */
    private static OriginalMediaBean video(int id) throws Exception {
        OriginalMediaBean bean = new OriginalMediaBean();
        Field field = OriginalMediaBean.class.getDeclaredField("_id_");
        field.setAccessible(true);
        field.setInt(bean, id);
        return bean;
    }

    /** With one video already picked out of one, the video shown first cannot be picked until the other is dropped. */
    @Test
    public void aFullSelectionBlocksTheFirstVideoShown() throws Exception {
        OriginalMediaBean picked = video(1);
        // The browser page comes from the component repository's Media module instead of an intent
        // built by the test.
        UIModule module = ComponentRepository.getRepository().lookup("Media").createUIModule("VideoBrowse");
        IVideoBrowseProtocol protocol = (IVideoBrowseProtocol) module.createProtocol();
        // A limit of one, with the first video already selected, makes the selection full; start
        // position 1 opens on the second video, the unselected one.
        protocol.setMaxSelectSize(1);
        protocol.setBrowseVideos(Arrays.asList(picked, video(2)));
        protocol.setSelectedImages(Collections.singletonList(picked));
        protocol.setBrowseStartPostion(1);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.getLauncher().startActivity(caller, module);
        // The launcher starts the page without a result request, so its intent is taken with
        // getNextStartedActivity.
        Activity browser = open(shadowOf(caller).getNextStartedActivity());
        idle();
        CheckBox box = browser.findViewById(R.id.select_checkbox);
        View select = browser.findViewById(R.id.select_container);
        ViewPager pager = browser.findViewById(R.id.video_pager);
        select.performClick();
        // Selecting the second video while the selection is full leaves the box unchecked.
        assertFalse(box.isChecked());
        // Paging back to the first video, which is selected, so that the next click removes it.
        pager.setCurrentItem(0);
        select.performClick(); // drop the picked one
        pager.setCurrentItem(1);
        select.performClick();
        // With the selection empty again, the second video can now be selected.
        assertTrue(box.isChecked());
    }
}
