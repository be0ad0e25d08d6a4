/*
 * Lets the user pick one audio file from a list. After storage permission is granted under request
 * code 1, an AudioLoadTask runs an AlbumLoader built from the static size and path filters off the
 * main thread and reports back through onLoadFinished. Loaded files fill the adapter, which keeps
 * only enabled ones; tapping a row delivers that single file through the static result callback
 * and finishes. If nothing loads, a placeholder page is opened for a result, and a file path it
 * returns is passed to the media scanner. Every exit goes through finish, which clears all five
 * static callbacks so none outlives the launch.
 */
package com.huawei.fastapp.album.api.audio;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.fastapp.album.AlbumConsumer;
import com.huawei.fastapp.album.AlbumFilter;
import com.huawei.fastapp.album.AudioFile;
import com.huawei.fastapp.album.ColorRes;
import com.huawei.fastapp.album.IconResIds;
import com.huawei.fastapp.album.IdRes;
import com.huawei.fastapp.album.LayoutRes2;
import com.huawei.fastapp.album.api.widget.Widget;
import com.huawei.fastapp.album.app.album.NullActivity;
import com.huawei.fastapp.album.app.album.data.AlbumLoader;
import com.huawei.fastapp.album.mediascanner.MediaScanner;
import com.huawei.fastapp.album.mvp.BaseActivity;
import com.huawei.fastapp.album.util.AlbumUtils;
import com.huawei.fastapp.album.widget.ColorProgressBar;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.tortetia.litegames.AlbumActivityRegistry;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.app.ui.menuview.OnItemClickListener;
import com.tortetia.litegames.StatusBarUtils;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class AudioAlbumActivity extends BaseActivity implements AudioLoadTask.AudioLoadListener {
    /**
     * The three filters are read only in onPermissionGranted, where they are handed to the
     * AlbumLoader; they must be set before the activity starts and are nulled in finish.
     */
    private static AlbumFilter<Long> minSizeCallback;

    private static AlbumFilter<String> pathCallback;

    private static AlbumFilter<Long> maxSizeCallback;

    /**
     * Receives a one-element list holding the tapped file.
     */
    private static AlbumConsumer<ArrayList<AudioFile>> resultListCallback;

    private static AlbumConsumer<String> cancelCallback;

    private Widget widget;

    private AudioLoadTask loadTask;

    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    private AlbumAdapter adapter;

    private LinearLayout progressLayout;

    /**
     * Holds the adapter's filtered list, not the loader's, so a row position indexes the same file
     * shown in that row; it is null until the first non-empty load.
     */
    private ArrayList<AudioFile> mediaItems;

    private MediaScanner mediaScanner;

    /**
     * Creates the MediaScanner on first use and reuses it for later paths.
     */
    private AlbumConsumer<String> scanCallback = new AlbumConsumer<String>() {
        @Override
        public void accept(@NonNull String value) {
            if (mediaScanner == null) {
                mediaScanner = new MediaScanner(AudioAlbumActivity.this);
            }
            mediaScanner.scan(value);
        }
    };

    public static void setMinSizeCallback(AlbumFilter<Long> minSizeCallback) {
        AudioAlbumActivity.minSizeCallback = minSizeCallback;
    }

    public static void setPathCallback(AlbumFilter<String> pathCallback) {
        AudioAlbumActivity.pathCallback = pathCallback;
    }

    public static void setCancelCallback(AlbumConsumer<String> cancelCallback) {
        AudioAlbumActivity.cancelCallback = cancelCallback;
    }

    public static void setMaxSizeCallback(AlbumFilter<Long> maxSizeCallback) {
        AudioAlbumActivity.maxSizeCallback = maxSizeCallback;
    }

    public static void setResultListCallback(AlbumConsumer<ArrayList<AudioFile>> resultListCallback) {
        AudioAlbumActivity.resultListCallback = resultListCallback;
    }

    /**
     * Cancel selection and finish album activity.
     */
    private void cancelSelection() {
        if (null != cancelCallback) {
            cancelCallback.accept("User canceled.");
        }
        finish();
    }

    /**
     * Finish album activity and clear all callbacks.
     */
    @Override
    public void finish() {
        // Overriding finish makes every exit, whether cancel, back, delivery or a finish call from
        // elsewhere, clear the statics before the activity closes.
        setMinSizeCallback(null);
        setPathCallback(null);
        setMaxSizeCallback(null);
        setResultListCallback(null);
        setCancelCallback(null);
        super.finish();
    }

    /**
     * Set callbacks and status bar color etc.
     *
     * @param savedInstanceState The Bundle contains previous activity content.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView because getLayoutResId reads the widget's UI style.
        readInputWidget();
        setContentView(getLayoutResId());
        recyclerView = findViewById(IdRes.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new AlbumAdapter(this);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                // Rejects a position past the end of the list; for example, with 2 items index 2
                // fails because 1 >= 2 is false.
                if (mediaItems.size() - 1 >= index) {
                    ArrayList<AudioFile> selectResult = new ArrayList<>();
                    selectResult.add(mediaItems.get(index));
                    deliverResult(selectResult);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        progressLayout = findViewById(IdRes.loadingLayout);
        ColorProgressBar colorProgressBar = findViewById(IdRes.progressBar);
        Toolbar toolbar = findViewById(IdRes.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelSelection();
            }
        });
        // Without a widget the toolbar keeps its layout defaults and no bar colors are applied
        // here.
        if (widget != null) {
            int statusBarColor;
            StatusBarUtils.setNavigationBarColor(AudioAlbumActivity.this, widget.getNavigationBarColor());
            statusBarColor = widget.getStatusBarColor();
            if (widget.getUiStyle() == 1) {
                // In style 1 the status bar is switched to dark mode; if that call returns false,
                // the default status bar color resource is used instead of the widget's color.
                StatusBarUtils.setStatusBarColor(this, !StatusBarUtils.setStatusBarDarkMode(this, true)
                        ? ContextCompat.getColor(this, ColorRes.statusBarDefault) : statusBarColor);
                colorProgressBar.setColorFilter(getColorCompat(ColorRes.progressBarDefault));

                Drawable navDrawable = ContextCompat.getDrawable(this, IconResIds.emptyIconRes);
                if (navDrawable != null) {
                    AlbumUtils.tintDrawable(navDrawable, getColorCompat(ColorRes.navigationIconTint));
                }

                toolbar.setNavigationIcon(navDrawable);
            } else {
                // Other styles tint the progress bar with the toolbar color rather than the
                // default progress color.
                colorProgressBar.setColorFilter(widget.getToolBarColor());
                StatusBarUtils.setStatusBarColor(this, statusBarColor);
                toolbar.setNavigationIcon(IconResIds.emptyIconRes);
            }
            toolbar.setTitle(widget.getTitle());
            toolbar.setBackgroundColor(widget.getToolBarColor());
        }
        // The spinner stays visible until onLoadFinished hides it, so it remains up if starting
        // the load throws.
        progressLayout.setVisibility(View.VISIBLE);

        // The list is loaded only once onPermissionGranted runs; onCancelRequested instead cancels
        // the selection.
        requestPermission(BaseActivity.getStoragePermissions(), 1);
    }

    /**
     * Show the loaded audio files, or open the empty album page when there are none.
     *
     * @param mediaItems the audio files loaded by the AsyncTask.
     */
    @Override
    public void onLoadFinished(ArrayList<AudioFile> mediaItems) {
        // Clearing the task tells onBackPressed there is nothing left to cancel.
        loadTask = null;
        progressLayout.setVisibility(View.GONE);
        // Emptiness is checked on the unfiltered list, so a load where every file is disabled
        // shows an empty list rather than the placeholder page.
        if (mediaItems.isEmpty()) {
            // The placeholder page is started with request code 1, so its result lands in the
            // requestCode 1 branch of onActivityResult.
            Intent intent = new Intent(this, AlbumActivityRegistry.getNullActivity());
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_INPUT_FUNCTION", 3);
            bundle.putBoolean("KEY_INPUT_ALLOW_CAMERA", false);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
        } else {
            adapter.setItems(mediaItems);
            // For example, if the loader returns [A disabled, B, C], the adapter shows B and C,
            // and tapping row 0 delivers B.
            this.mediaItems = adapter.items;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCancelRequested(int requestCode) {
        cancelSelection();
    }

    @Override
    protected void onPermissionGranted(int requestCode) {
        try {
            // Any exception from building or starting the task is only logged, and the activity
            // then stays on its loading spinner with no list.
            AlbumLoader albumLoader = new AlbumLoader(
                    this, minSizeCallback, pathCallback, maxSizeCallback, true);
            loadTask = new AudioLoadTask(albumLoader, this);
            loadTask.execute();
        } catch (Exception e) {
            FastLogUtils.e("", "get value from intent exception");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (Activity.RESULT_OK == resultCode) {
                // On success the returned path is scanned only when it resolves to a non-empty
                // canonical path; the activity is neither finished nor reloaded here, so the user
                // stays on this page.
                if (data != null && !SystemUtils.hasParseException(data)) {
                    String outPutPath = NullActivity.getFilePathFromIntent(data);
                    String realPath = FileUtil.getCanonicalPath(outPutPath);
                    if (!TextUtils.isEmpty(realPath)) {
                        scanCallback.accept(outPutPath);
                    }
                }
            } else {
                // Any result other than OK from the placeholder page cancels the whole selection.
                cancelSelection();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Cancelling the running task stops onPostExecute, and with it onLoadFinished, from
        // reaching an activity that is finishing.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        cancelSelection();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Captured before the layout changes so the same item can be scrolled back into view at
        // the end.
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        layoutManager.setOrientation(getLayoutOrientation(newConfig));
        // All decorations are removed first so that only one divider, matching the new
        // orientation, remains: landscape gets horizontal, portrait vertical.
        while (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        DividerItemDecoration controller = new DividerItemDecoration(this, newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? DividerItemDecoration.VERTICAL : DividerItemDecoration.HORIZONTAL);
        recyclerView.addItemDecoration(controller);
        // Setting the same adapter again makes the RecyclerView drop and rebind its views under
        // the new layout.
        recyclerView.setAdapter(adapter);
        layoutManager.scrollToPosition(firstItem);
    }

    /**
     * Only style 2 selects the custom layout; style 1, any unknown style and a missing widget all
     * fall back to the standard layout.
     */
    private int getLayoutResId() {
        if (widget != null) {
            int style = widget.getUiStyle();
            switch (style) {
                case 1:
                    return LayoutRes2.activityAudioAlbum;
                case 2:
                    return LayoutRes2.activityAudioAlbumCustom;
                default:
                    FastLogUtils.d("AudioAlbumActivity", "This should not be the case.");
            }
        }

        return LayoutRes2.activityAudioAlbum;
    }

    private int getColorCompat(int resColor) {
        return ContextCompat.getColor(this, resColor);
    }

    /**
     * Any orientation other than portrait, including landscape and undefined, gives a horizontal
     * list.
     */
    private int getLayoutOrientation(Configuration newConfig) {
        int layoutOrientation = RecyclerView.HORIZONTAL;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                layoutOrientation = RecyclerView.VERTICAL;
                break;
            default:
                FastLogUtils.d("AudioAlbumActivity", "This should not be the case.");
        }

        return layoutOrientation;
    }

    /**
     * The callback, if set, runs before finish, which then clears it.
     */
    private void deliverResult(ArrayList<AudioFile> selectResult) {
        if (null != resultListCallback) {
            resultListCallback.accept(selectResult);
        }
        finish();
    }

    /**
     * Leaves widget null when the intent has no extras or the parcel cannot be read, which selects
     * the default layout and skips toolbar styling.
     */
    private void readInputWidget() {
        if (getIntent() == null) {
            return;
        }
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        try {
            widget = extras.getParcelable("KEY_INPUT_WIDGET");
        } catch (Exception e) {
            FastLogUtils.e("AudioAlbumActivity", "get value from intent exception");
        }
    }

    private static class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumItemViewHolder> {
        /**
         * Weak so the adapter does not keep the activity alive; it is read only in the constructor
         * to take the inflater.
         */
        private WeakReference<AudioAlbumActivity> activityRef;
        private ArrayList<AudioFile> items;
        private LayoutInflater inflater;
        private OnItemClickListener clickListener;

        private AlbumAdapter(AudioAlbumActivity albumActivity) {
            this.activityRef = new WeakReference<>(albumActivity);
            AudioAlbumActivity activity = activityRef.get();
            if (activity != null) {
                this.inflater = activity.getLayoutInflater();
            }
        }

        /**
         * Builds a new list of only the items whose isDisable() returns false; the caller's list
         * is left untouched.
         */
        private void setItems(ArrayList<AudioFile> items) {
            ArrayList<AudioFile> enableItems = new ArrayList<>();
            for (AudioFile item : items) {
                if (!item.isDisable()) {
                    enableItems.add(item);
                }
            }
            this.items = enableItems;
        }

        private void setOnItemClickListener(OnItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public int getItemCount() {
            // Zero until setItems is first called, so the list is empty while loading.
            return this.items != null ? this.items.size() : 0;
        }

        @Override
        public void onBindViewHolder(AlbumItemViewHolder holder, int position) {
            if (this.items != null) {
                holder.bindItem(this.items.get(position));
            }
        }

        @Override
        public AlbumItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each holder takes the click listener set at that moment, so setOnItemClickListener
            // must run before the adapter is attached, as onCreate does.
            return new AlbumItemViewHolder(inflater.inflate(LayoutRes2.itemAudioAlbum, parent, false), clickListener);
        }

        public static class AlbumItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private final OnItemClickListener clickListener;
            private TextView titleView;
            private TextView infoView;

            AlbumItemViewHolder(View itemView, OnItemClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                titleView = itemView.findViewById(IdRes.titleText);
                infoView = itemView.findViewById(IdRes.infoText);
                itemView.setOnClickListener(this);
            }

            /**
             * A new formatter is built per call; the long is formatted as epoch milliseconds in
             * the default locale and time zone.
             */
            private String formatDate(long date) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());
                return simpleDateFormat.format(date);
            }

            private void bindItem(AudioFile item) {
                titleView.setText(item.getPath());
                String title;
                // The info line is getDataModified() as a date, a space, then getSize() passed
                // through formatSize.
                title = formatDate(item.getDataModified()) + " " + formatSize(item.getSize());
                infoView.setText(title);
            }

            /**
             * Sizes under 1024 are shown in bytes; otherwise megabytes are tried first, rounded up
             * to two decimals, and kilobytes are used unless that value exceeds 1. For example,
             * 1536 gives 0.01 MB, so 1536/1024 yields "1.5KB"; 3145728 gives "3.0MB"; exactly
             * 1048576 gives 1.00 MB, which is not above 1, so the result is "1024.0KB".
             */
            private String formatSize(long fileSize) {
                if (fileSize < 1024) {
                    return fileSize + "Byte";
                } else {
                    BigDecimal larger = new BigDecimal(fileSize);
                    BigDecimal divided = new BigDecimal(1024);
                    BigDecimal byteSize = new BigDecimal(1024 * 1024);
                    BigDecimal res = larger.divide(byteSize, 2, BigDecimal.ROUND_UP);
                    if (res.floatValue() > 1) {
                        return res.floatValue() + "MB";
                    } else {
                        res = larger.divide(divided, 2, BigDecimal.ROUND_UP);
                        return res.floatValue() + "KB";
                    }
                }
            }

            @Override
            public void onClick(View v) {
                // The holder's adapter position is reported, which the activity uses to index its
                // filtered list.
                if (v == itemView && this.clickListener != null) {
                    this.clickListener.onItemClick(v, getAdapterPosition());
                }
            }
        }
    }
}
