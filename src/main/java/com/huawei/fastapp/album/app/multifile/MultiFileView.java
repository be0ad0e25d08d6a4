/*
 * A file picker view that lists one directory's entries, as returned by
 * FileUtils.getNoHideFileList, in a RecyclerView. Tapping a folder opens it, a leading null row
 * climbs to the parent, and tapping a file adds or removes its canonical path in a selection list.
 * The constructor resolves the external storage root as the starting directory and wires the
 * adapter callbacks, and bindAdapterData loads the current directory. The finish menu item calls
 * the presenter's complete(), and getSelectList exposes the chosen paths. Navigation and the
 * adapter share mPath and mFileList.
 */
package com.huawei.fastapp.album.app.multifile;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.fastapp.album.R;
import com.huawei.fastapp.album.app.Contract;
import com.huawei.fastapp.album.util.SystemBar;
import com.huawei.fastapp.album.widget.ColorProgressBar;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MultiFileView extends Contract.MultiFileView {
    private static final String TAG = "MultiFileView";

    private Activity mActivity;
    private ColorProgressBar mProgressBar;
    private Toolbar mToolbar;
    private LinearLayout mLayoutLoading;
    /** Show path. */
    private TextView mPathTextView;
    /** Save locate file and folder. */
    private List<File> mFileList;
    /** Save select file path name. */
    private ArrayList<String> mSelectList = new ArrayList<>();

    private RecyclerView mRecyclerView;
    private PathAdapter mPathAdapter;
    /** Save locate path. */
    private String mPath;
    /** Save root path. */
    private String mRootPath;
    private MenuItem mCompleteMenu;

    public MultiFileView(Activity activity, Contract.MultiFilePresenter presenter) {
        super(activity, presenter);
        mActivity = activity;

        mFileList = new ArrayList<>();

        mProgressBar = activity.findViewById(R.id.multifile_progress_bar);
        mToolbar = activity.findViewById(R.id.toolbar);
        mLayoutLoading = activity.findViewById(R.id.multifile_loading);

        if (mSelectList == null) {
            mSelectList = new ArrayList<>();
        }
        // initRootPath must run before this fallback so mPath starts at the root; if the root
        // lookup failed, mPath stays empty.
        initRootPath();
        if (TextUtils.isEmpty(mPath)) {
            mPath = mRootPath;
        }

        mPathTextView = activity.findViewById(R.id.multifile_path);

        mRecyclerView = activity.findViewById(R.id.multifile_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        mPathAdapter = new PathAdapter(activity);
        mRecyclerView.setAdapter(mPathAdapter);

        initListener();
    }

    @Override
    protected void onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.album_menu_album, menu);

        // mCompleteMenu stays null until the menu is created, so setCompleteDisplay does nothing
        // before that.
        mCompleteMenu = menu.findItem(R.id.album_menu_finish);
    }

    @Override
    protected void onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.album_menu_finish) {
            getPresenter().complete();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void setupViews() {
        if (mProgressBar != null) {
            mProgressBar.setColorFilter(ContextCompat.getColor(mActivity, R.color.albumColorPrimary));
        }
        if (mToolbar != null) {
            mToolbar.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.albumColorPrimary));
        }
        SystemBar.setStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.albumColorPrimaryDark));
        setHomeAsUpIndicator(R.drawable.album_ic_back_white);
    }

    @Override
    public void setLoadingDisplay(boolean display) {
        if (mLayoutLoading != null) {
            mLayoutLoading.setVisibility(display ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setCompleteDisplay(boolean display) {
        if (mCompleteMenu != null) {
            mCompleteMenu.setVisible(display);
        }
    }

    /**
     * Bind path to recyclerView.
     */
    @Override
    public void bindAdapterData() {
        // Reloads mFileList from mPath, hands it to the adapter and resets the scroll to the top.
        initFileList(mPath);
        if (mPathAdapter != null) {
            mPathAdapter.setAdapterData(mFileList);
            mPathAdapter.notifyDataSetChanged();

            if (mRecyclerView != null) {
                mRecyclerView.scrollToPosition(0);
            }
        }
    }

    /**
     * Return to the previous level.
     */
    private void goBack() {
        // Stops at the filesystem top, where getParent returns null, and leaves the listing
        // unchanged.
        if (TextUtils.isEmpty(mPath)) {
            return;
        }
        File file = new File(mPath);
        String parentPath = file.getParent();
        if (parentPath == null) {
            return;
        }
        mPath = parentPath;
        initFileList(mPath);
        mPathAdapter.setFileList(mFileList);
    }

    /**
     * Get file list and folder list, but no hide file or folder.
     */
    private void initFileList(String path) {
        mFileList.clear();
        // With mRootPath "/a", listing "/a" adds no up row, while listing "/a/b" makes null the
        // first element.
        if (!isRootPath(path)) {
            mFileList.add(null);
        }
        List<File> childFileList = FileUtils.getNoHideFileList(path);
        mFileList.addAll(childFileList);
        setPathText(path);
    }

    /**
     * Set all listener.
     */
    private void initListener() {
        mPathAdapter.setOnItemClickListener(new PathAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                String path;
                // The null at position 0 is the up row added by initFileList for non-root
                // directories.
                if (position == 0 && mFileList.get(position) == null) {
                    goBack();
                } else if (mFileList.get(position) != null) {
                    File file = mFileList.get(position);
                    try {
                        // Resolving the canonical path keeps navigation and selection consistent.
                        // If it fails, the tap is dropped after logging.
                        path = file.getCanonicalPath();
                    } catch (IOException e) {
                        FastLogUtils.e(TAG, "get path throw");
                        return;
                    }

                    // Folders replace the listing, and files toggle selection: tapping the same
                    // file twice adds and then removes its path.
                    if (file.isDirectory()) {
                        mPath = path;
                        initFileList(mPath);
                        mPathAdapter.setFileList(mFileList);
                    } else {
                        if (mSelectList == null) {
                            return;
                        }
                        if (mSelectList.contains(path)) {
                            mSelectList.remove(path);
                        } else {
                            mSelectList.add(path);
                        }
                    }
                } else {
                    FastLogUtils.d(TAG, "Other cases.");
                }
            }
        });
        mPathAdapter.setOnItemState(new PathAdapter.OnItemState() {
            @Override
            public boolean isSelect(String path) {
                // The adapter queries this for each path, so its selected state mirrors
                // mSelectList.
                return mSelectList != null && mSelectList.contains(path);
            }
        });
    }

    /**
     * Find the root directory.
     */
    private void initRootPath() {
        if (TextUtils.isEmpty(mRootPath)) {
            try {
                // If this throws, mRootPath stays null, isRootPath is always false, and every
                // listing starts with an up row.
                mRootPath = Environment.getExternalStorageDirectory().getCanonicalPath();
            } catch (IOException e) {
                FastLogUtils.e(TAG, "get path throw");
            }
        }
    }

    private boolean isRootPath(String path) {
        // The comparison ignores case, and it is false whenever the root could not be resolved.
        return !TextUtils.isEmpty(mRootPath) && mRootPath.equalsIgnoreCase(path);
    }

    private void setPathText(String path) {
        if (mPathTextView != null) {
            mPathTextView.setText(path);
        }
    }

    /**
     * Get your selected Path.
     */
    public ArrayList<String> getSelectList() {
        // Returns the field itself, so the caller shares the same list that later taps keep
        // changing.
        return mSelectList;
    }
}
