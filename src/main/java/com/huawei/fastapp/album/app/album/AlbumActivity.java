/*
 * Lets the user pick images or videos from the device's media store in a grid, or hands the pick
 * to the system's content picker instead. start stores the caller's callbacks and filter in static
 * fields and launches the page. onCreate reads the extras, builds the grid and asks for storage
 * permission, after which loadMedia runs on a background thread and onMediaLoaded fills the list.
 * Taps, captures and picks all end in deliverResult or onCancelRequested, which fire one callback,
 * clear every static field and finish the page. checkedFiles holds the files whose selected flag
 * is set, in the order they were checked, and never grows past limitCount.
 */
package com.huawei.fastapp.album.app.album;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.fastapp.album.Album;
import com.huawei.fastapp.album.AlbumConsumer;
import com.huawei.fastapp.album.AlbumFile;
import com.huawei.fastapp.album.AlbumFilter;
import com.huawei.fastapp.album.api.BasicCameraWrapper;
import com.huawei.fastapp.album.api.widget.Widget;
import com.huawei.fastapp.album.mediascanner.MediaScanner;
import com.huawei.fastapp.album.mvp.BaseActivity;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.AlbumActivityRegistry;
import com.tortetia.litegames.FileUtil;
import com.tortetia.litegames.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the album's images or videos, newest first. In multiple mode the user checks up to the
 * limit and confirms; in single mode a tap picks. The camera tile, when allowed, adds a new
 * capture. Results and cancels go to the static callbacks set before launch.
 */
public class AlbumActivity extends BaseActivity {
    public static final int FUNCTION_CHOICE_IMAGE = 0;

    public static final int FUNCTION_CHOICE_VIDEO = 1;

    public static final int MODE_MULTIPLE = 1;

    public static final int MODE_SINGLE = 2;

    public static final String KEY_INPUT_FUNCTION = "KEY_INPUT_FUNCTION";

    public static final String KEY_INPUT_CHOICE_MODE = "KEY_INPUT_CHOICE_MODE";

    public static final String KEY_INPUT_COLUMN_COUNT = "KEY_INPUT_COLUMN_COUNT";

    public static final String KEY_INPUT_LIMIT_COUNT = "KEY_INPUT_LIMIT_COUNT";

    public static final String KEY_INPUT_ALLOW_CAMERA = "KEY_INPUT_ALLOW_CAMERA";

    public static final String KEY_INPUT_WIDGET = "KEY_INPUT_WIDGET";

    public static final String KEY_INPUT_SYSTEM_PICKER = "KEY_INPUT_SYSTEM_PICKER";

    private static final String TAG = AlbumActivity.class.getSimpleName();

    private static final int CODE_PERMISSION_STORAGE = 1;

    private static final int CODE_ACTIVITY_NULL = 2;

    private static final int CODE_SYSTEM_PICKER = 3;

    /**
     * Static so that the callbacks set in start reach the instance the intent creates; they are
     * shared by every instance and cleared after one result or cancel.
     */
    private static AlbumConsumer<ArrayList<AlbumFile>> resultCallback;

    private static AlbumConsumer<String> cancelCallback;

    /**
     * Used in loadMedia: a file whose mime type this filter tests true is left out of the grid.
     */
    private static AlbumFilter<String> mimeTypeFilter;

    /**
     * Set from the intent extras in onCreate; columnCount and limitCount are clamped there to at
     * least 1.
     */
    private int function;

    private int choiceMode;

    private int columnCount;

    private int limitCount;

    private boolean allowCamera;

    /**
     * Files shown in the grid, in the order their tiles follow the camera tile.
     */
    private final ArrayList<AlbumFile> albumFiles = new ArrayList<>();

    /**
     * Every entry has its selected flag set, and both places that add to it check the size against
     * limitCount first.
     */
    private final ArrayList<AlbumFile> checkedFiles = new ArrayList<>();

    /**
     * Only created in multiple mode, so it stays null in single mode; updateConfirmButton checks
     * for that.
     */
    private Button confirmButton;

    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    /**
     * Open the album.
     *
     * @param context context
     * @param function FUNCTION_CHOICE_IMAGE or FUNCTION_CHOICE_VIDEO
     * @param choiceMode MODE_MULTIPLE or MODE_SINGLE
     * @param columnCount columns of the grid
     * @param limitCount most items that can be checked
     * @param allowCamera whether the camera tile is shown
     * @param systemPicker true to pick one file with the system's picker instead of the grid
     * @param mimeFilter hides the files whose mime type it tests true; null shows all
     * @param widget style of the page, or null
     * @param result result callback
     * @param cancel cancel callback
     */
    public static void start(Context context, int function, int choiceMode, int columnCount, int limitCount,
        boolean allowCamera, boolean systemPicker, AlbumFilter<String> mimeFilter, Widget widget, AlbumConsumer<ArrayList<AlbumFile>> result,
        AlbumConsumer<String> cancel) {
        // A null context launches nothing and leaves the earlier callbacks in place.
        if (context == null) {
            return;
        }
        // The statics are set before startActivity so the new page finds them when it delivers or
        // cancels.
        try {
            resultCallback = result;
            cancelCallback = cancel;
            mimeTypeFilter = mimeFilter;
            Intent intent = new Intent(context, AlbumActivityRegistry.getAlbumActivity());
            intent.putExtra(KEY_INPUT_FUNCTION, function);
            intent.putExtra(KEY_INPUT_CHOICE_MODE, choiceMode);
            intent.putExtra(KEY_INPUT_COLUMN_COUNT, columnCount);
            intent.putExtra(KEY_INPUT_LIMIT_COUNT, limitCount);
            intent.putExtra(KEY_INPUT_ALLOW_CAMERA, allowCamera);
            intent.putExtra(KEY_INPUT_WIDGET, widget);
            intent.putExtra(KEY_INPUT_SYSTEM_PICKER, systemPicker);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            FastLogUtils.e(TAG, "ActivityNotFoundException");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing intent or missing extras fall back to an empty bundle, so every setting takes
        // its default below.
        Bundle bundle = getIntent() == null ? null : getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        function = bundle.getInt(KEY_INPUT_FUNCTION, FUNCTION_CHOICE_IMAGE);
        choiceMode = bundle.getInt(KEY_INPUT_CHOICE_MODE, MODE_MULTIPLE);
        // Clamped to at least 1 because GridAdapter divides the screen width by it to size the
        // tiles.
        columnCount = Math.max(1, bundle.getInt(KEY_INPUT_COLUMN_COUNT, 3));
        // The default Integer.MAX_VALUE means no limit; updateConfirmButton then shows only the
        // count.
        limitCount = Math.max(1, bundle.getInt(KEY_INPUT_LIMIT_COUNT, Integer.MAX_VALUE));
        allowCamera = bundle.getBoolean(KEY_INPUT_ALLOW_CAMERA, true);
        Widget widget = bundle.getParcelable(KEY_INPUT_WIDGET);
        if (widget != null && !TextUtils.isEmpty(widget.getTitle())) {
            setTitle(widget.getTitle());
        }
        setContentView(createContentView());
        // In system picker mode the grid stays empty and no storage permission is asked. The
        // picker is launched only on a first create, so a recreated page waits for the result
        // already pending rather than opening a second picker.
        if (bundle.getBoolean(KEY_INPUT_SYSTEM_PICKER, false)) {
            if (savedInstanceState == null) {
                startSystemPicker();
            }
            return;
        }
        // The grid is only filled once onPermissionGranted is called for this request.
        requestPermission(getStoragePermissions(), CODE_PERMISSION_STORAGE);
    }

    private void startSystemPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Only the top-level type is given, so the picker offers any image or any video subtype.
        intent.setType(function == FUNCTION_CHOICE_VIDEO ? "video/*" : "image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(intent, CODE_SYSTEM_PICKER);
        } catch (ActivityNotFoundException e) {
            FastLogUtils.e(TAG, "no system picker");
            // With no app to answer, the pick counts as a cancel and the page closes.
            onCancelRequested(CODE_SYSTEM_PICKER);
        }
    }

    private View createContentView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, columnCount));
        adapter = new GridAdapter();
        recyclerView.setAdapter(adapter);
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        // Only multiple mode gets a confirm button; single mode delivers on the first tap.
        if (choiceMode == MODE_MULTIPLE) {
            confirmButton = new Button(this);
            // The list is copied so the delivered result does not share checkedFiles.
            confirmButton.setOnClickListener(v -> deliverResult(new ArrayList<>(checkedFiles)));
            root.addView(confirmButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
            // Sets the label and the disabled state before anything is checked.
            updateConfirmButton();
        }
        return root;
    }

    private void updateConfirmButton() {
        if (confirmButton == null) {
            return;
        }
        String label = getString(R.string.album_confirm);
        // For example, limitCount 9 with 2 files checked gives "label (2/9)"; with no limit it
        // gives "label (2)".
        confirmButton.setText(limitCount == Integer.MAX_VALUE
            ? label + " (" + checkedFiles.size() + ")"
            : label + " (" + checkedFiles.size() + "/" + limitCount + ")");
        // Confirming an empty selection is not possible.
        confirmButton.setEnabled(!checkedFiles.isEmpty());
    }

    @Override
    protected void onPermissionGranted(int requestCode) {
        // The media-store query runs off the main thread. The list is handed back to the main
        // thread because albumFiles and the adapter are only touched there.
        new Thread(() -> {
            ArrayList<AlbumFile> loaded = loadMedia();
            runOnUiThread(() -> onMediaLoaded(loaded));
        }).start();
    }

    private void onMediaLoaded(ArrayList<AlbumFile> loaded) {
        // The load may end after the page was closed; the result is then dropped.
        if (isFinishing()) {
            return;
        }
        albumFiles.clear();
        albumFiles.addAll(loaded);
        // With the camera allowed, an empty list still shows the camera tile, so the empty page is
        // only used when the grid would have no tile at all.
        if (albumFiles.isEmpty() && !allowCamera) {
            // Nothing to pick: the empty page says so and its answer comes back here.
            Intent intent = new Intent(this, AlbumActivityRegistry.getNullActivity());
            intent.putExtra(NullActivity.KEY_INPUT_FUNCTION, function);
            // Always false here, since this branch is only reached with the camera off.
            intent.putExtra(NullActivity.KEY_INPUT_ALLOW_CAMERA, false);
            startActivityForResult(intent, CODE_ACTIVITY_NULL);
            return;
        }
        // A full redraw, since the whole list was replaced.
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the images or videos of the media store, newest first. Files that are gone are left
     * out.
     */
    private ArrayList<AlbumFile> loadMedia() {
        ArrayList<AlbumFile> result = new ArrayList<>();
        // Only the video projection adds the duration column, at index 5.
        boolean video = function == FUNCTION_CHOICE_VIDEO;
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = video
            ? new String[] {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.Video.VideoColumns.DURATION}
            : new String[] {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME};
        // Sorted by DATE_ADDED descending, so the newest file comes first; the column indexes
        // below follow the projection order.
        try (Cursor cursor = getContentResolver().query(uri, projection, null, null,
            MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            // A null cursor yields an empty list.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with an empty path or a missing file are skipped, as are rows the mime
                // filter tests true.
                if (TextUtils.isEmpty(path) || !new File(path).exists()
                    || (mimeTypeFilter != null && mimeTypeFilter.test(cursor.getString(1)))) {
                    continue;
                }
                AlbumFile albumFile = new AlbumFile();
                albumFile.setPath(path);
                albumFile.setMimeType(cursor.getString(1));
                albumFile.setDateAdded(cursor.getLong(2));
                albumFile.setSize(cursor.getLong(3));
                albumFile.setBucketName(cursor.getString(4));
                albumFile.setMediaType(video ? AlbumFile.TYPE_VIDEO : AlbumFile.TYPE_IMAGE);
                if (video) {
                    albumFile.setDuration(cursor.getLong(5));
                }
                result.add(albumFile);
            }
        } catch (RuntimeException e) {
            FastLogUtils.e(TAG, "query media failed");
        }
        return result;
    }

    private void takeCapture() {
        // The camera kind follows the album's function: a video album records and an image album
        // photographs.
        BasicCameraWrapper<?> camera = function == FUNCTION_CHOICE_VIDEO
            ? Album.createCamera(this).video()
            : Album.createCamera(this).image();
        camera.setResultAction(this::onCaptured);
        // A canceled capture leaves the grid as it was.
        camera.setCancelAction(reason -> FastLogUtils.d(TAG, "capture canceled"));
        camera.start();
    }

    private void onCaptured(@NonNull String path) {
        onPicked(path, true);
    }

    /**
     * A file picked outside the grid: a new capture (added to the media store) or a system pick.
     */
    private void onPicked(@NonNull String path, boolean captured) {
        // Only captures are scanned into the media store; system picks are not.
        if (captured) {
            new MediaScanner(this).scan(path);
        }
        File file = new File(path);
        AlbumFile albumFile = new AlbumFile();
        albumFile.setPath(file.getPath());
        albumFile.setSize(file.length());
        // lastModified is in milliseconds, so dividing by 1000 gives seconds; for example, 5,000
        // ms becomes 5.
        albumFile.setDateAdded(file.lastModified() / 1000);
        albumFile.setMediaType(function == FUNCTION_CHOICE_VIDEO ? AlbumFile.TYPE_VIDEO : AlbumFile.TYPE_IMAGE);
        // Single mode and system picks end the page at once with a one-file result; only a
        // multiple-mode capture stays in the grid.
        if (choiceMode == MODE_SINGLE || !captured) {
            ArrayList<AlbumFile> single = new ArrayList<>();
            single.add(albumFile);
            deliverResult(single);
            return;
        }
        // Index 0 keeps the newest file first, so the new tile sits right after the camera tile.
        albumFiles.add(0, albumFile);
        // The capture is checked only while there is room, so at the limit it appears unchecked.
        if (checkedFiles.size() < limitCount) {
            albumFile.setSelected(true);
            checkedFiles.add(albumFile);
        }
        updateConfirmButton();
        adapter.notifyDataSetChanged();
    }

    private void onFileClicked(AlbumFile albumFile) {
        // In single mode the tapped file is the whole result.
        if (choiceMode == MODE_SINGLE) {
            ArrayList<AlbumFile> single = new ArrayList<>();
            single.add(albumFile);
            deliverResult(single);
            return;
        }
        // Tapping a checked file unchecks it. Tapping an unchecked one checks it only below the
        // limit, so at the limit the tap only redraws.
        if (albumFile.isSelected()) {
            albumFile.setSelected(false);
            checkedFiles.remove(albumFile);
        } else if (checkedFiles.size() < limitCount) {
            albumFile.setSelected(true);
            checkedFiles.add(albumFile);
        }
        updateConfirmButton();
        // Redraws all tiles so every checkbox matches its file's flag.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path;
        // Only the empty page and the system picker are answered here; any other request code
        // stops after the base class.
        if (requestCode == CODE_ACTIVITY_NULL) {
            path = resultCode == RESULT_OK ? NullActivity.getFilePathFromIntent(data) : null;
        } else if (requestCode == CODE_SYSTEM_PICKER) {
            // FileUtil turns the returned content URI into a file path. A refused pick, missing
            // data or a path it cannot resolve all lead to the cancel branch below.
            path = resultCode == RESULT_OK && data != null && data.getData() != null
                ? FileUtil.getFilePath(this, data.getData()) : null;
        } else {
            return;
        }
        if (TextUtils.isEmpty(path)) {
            onCancelRequested(requestCode);
        } else {
            // A result from the empty page is a capture, so it is scanned and, in multiple mode,
            // added to the grid; a system pick is delivered alone.
            onPicked(path, requestCode == CODE_ACTIVITY_NULL);
        }
    }

    @Override
    public void onBackPressed() {
        // onCancelRequested ignores the request code, so back always cancels the whole pick.
        onCancelRequested(0);
    }

    @Override
    protected void onCancelRequested(int requestCode) {
        if (cancelCallback != null) {
            // The callback runs at most once per launch because the fields are cleared right
            // after.
            cancelCallback.accept("User canceled.");
        } else {
            FastLogUtils.e(TAG, "sCancel is null");
        }
        // Clearing before finish keeps a later launch from seeing this launch's callbacks or
        // filter.
        clearCallbacks();
        finish();
    }

    private static void clearCallbacks() {
        resultCallback = null;
        cancelCallback = null;
        mimeTypeFilter = null;
    }

    private void deliverResult(ArrayList<AlbumFile> files) {
        // A missing result callback is only logged; the page still closes.
        if (resultCallback != null) {
            resultCallback.accept(files);
        } else {
            FastLogUtils.e(TAG, "sResult is null");
        }
        clearCallbacks();
        finish();
    }

    /**
     * The camera tile (when allowed) comes first, then one square tile per file.
     */
    private class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int cameraCount() {
            // Positions of file tiles are shifted by this amount.
            return allowCamera ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            return cameraCount() + albumFiles.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the camera tile and type 1 a file tile.
            return position < cameraCount() ? 0 : 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Square tiles one column wide; for example, a 1080 px screen with 3 columns gives 360
            // px tiles.
            int size = getResources().getDisplayMetrics().widthPixels / columnCount;
            FrameLayout tile = new FrameLayout(AlbumActivity.this);
            tile.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            if (viewType == 0) {
                TextView label = new TextView(AlbumActivity.this);
                label.setText(R.string.camera_label);
                label.setTextColor(Color.WHITE);
                label.setGravity(Gravity.CENTER);
                label.setBackgroundColor(Color.DKGRAY);
                tile.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                ImageView image = new ImageView(AlbumActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setBackgroundColor(Color.LTGRAY);
                tile.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
                // The checkbox is added second, so onBindViewHolder finds the image at child 0 and
                // the checkbox at child 1.
                if (choiceMode == MODE_MULTIPLE) {
                    CheckBox checkBox = new CheckBox(AlbumActivity.this);
                    // Not clickable, so taps reach the tile's click listener, which does the
                    // toggling.
                    checkBox.setClickable(false);
                    tile.addView(checkBox, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                }
            }
            return new RecyclerView.ViewHolder(tile) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FrameLayout tile = (FrameLayout) holder.itemView;
            if (getItemViewType(position) == 0) {
                tile.setOnClickListener(v -> takeCapture());
                return;
            }
            // With the camera tile, position 3 shows albumFiles[2]; without it, position 3 shows
            // albumFiles[3].
            AlbumFile albumFile = albumFiles.get(position - cameraCount());
            Album.getConfiguration().getImageLoader().loadAlbumFile((ImageView) tile.getChildAt(0), albumFile);
            // Only multiple-mode file tiles have a second child, the checkbox.
            if (tile.getChildCount() > 1) {
                ((CheckBox) tile.getChildAt(1)).setChecked(albumFile.isSelected());
            }
            // Set on each bind because a recycled tile shows a different file each time.
            tile.setOnClickListener(v -> onFileClicked(albumFile));
        }
    }
}
