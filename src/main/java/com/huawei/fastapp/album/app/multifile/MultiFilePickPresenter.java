/*
 * Drives the file browser view, starting at the canonical external storage root. It lists a
 * directory into currentFiles and feeds that same list to PathAdapter. Clicking a folder descends
 * into it, and clicking the leading null entry moves to the parent. Clicking a file toggles its
 * canonical path in selectedPaths, which the adapter reads back through a SelectionChecker to tick
 * rows. The select menu item asks the view to deliver the result. The constructor does not load a
 * listing; refresh() shows the first one.
 */
package com.huawei.fastapp.album.app.multifile;

import android.app.Activity;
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

import com.huawei.fastapp.album.ColorRes;
import com.huawei.fastapp.album.IconResIds;
import com.huawei.fastapp.album.IdRes;
import com.huawei.fastapp.album.LabelResIds;
import com.huawei.fastapp.album.widget.ColorProgressBar;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.AlbumMvpView;
import com.tortetia.litegames.BaseProtocolView;
import com.tortetia.litegames.StatusBarUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MultiFilePickPresenter extends BaseProtocolView {
    private Activity activity;

    private ColorProgressBar progressBar;

    private Toolbar toolbar;

    private LinearLayout bottomBar;

    private TextView pathTextView;

    private RecyclerView recyclerView;

    private PathAdapter adapter;

    private String currentPath;

    private String rootPath;

    private MenuItem selectMenuItem;

    /**
     * Canonical paths of the selected files, in click order. It never holds duplicates, because a
     * second click on a file removes its path.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();

    /**
     * The adapter holds this same instance. When index 0 is null, it stands for the
     * parent-directory row.
     */
    private List<File> currentFiles = new ArrayList<>();

    public MultiFilePickPresenter(Activity activity, AlbumMvpView view) {
        super(activity, view);
        this.activity = activity;

        progressBar = activity.findViewById(IdRes.progressBar);
        toolbar = activity.findViewById(IdRes.toolbar);
        bottomBar = activity.findViewById(IdRes.bottomBar);
        if (selectedPaths == null) {
            selectedPaths = new ArrayList<String>();
        }
        initRootPath();
        if (TextUtils.isEmpty(currentPath)) {
            currentPath = rootPath;
        }

        // View display components
        pathTextView = activity.findViewById(IdRes.pathText);
        recyclerView = activity.findViewById(IdRes.fileList);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        adapter = new PathAdapter(activity);
        recyclerView.setAdapter(adapter);
        setupListeners();
    }

    /**
     * Climbing is limited by the filesystem root, not by rootPath. From "/storage/emulated/0" it
     * moves to "/storage/emulated", which then shows its own up row.
     */
    private void navigateUp() {
        if (TextUtils.isEmpty(currentPath)) {
            return;
        }
        File parent = new File(currentPath);
        String parentPath = parent.getParent();
        // getParent returns null at the filesystem root, so the click does nothing there.
        if (parentPath == null) {
            return;
        }
        currentPath = parentPath;
        loadDirectory(currentPath);
        adapter.updateFiles(currentFiles);
    }

    private void loadDirectory(String path) {
        // The list is cleared and refilled in place because the adapter reads this same instance.
        currentFiles.clear();
        // Only the storage root leaves out the up entry. The match ignores case, so
        // "/Storage/emulated/0" also counts as the root when rootPath is "/storage/emulated/0".
        if (!isRootPath(path)) {
            currentFiles.add(null); // "..." Entry (return layer)
        }
        currentFiles.addAll(FileListUtils.listVisibleFiles(path));
        updateTitle(path);
    }

    private void setupListeners() {
        adapter.setItemClickListener(new PathAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // A null can only sit at index 0, where loadDirectory puts the up row. So a null
                // at position 0 means go up.
                if (position == 0 && currentFiles.get(position) == null) {
                    // Go up to the parent directory
                    navigateUp();
                } else if (currentFiles.get(position) != null) {
                    // Entry that clicked on the file or directory
                    File file = currentFiles.get(position);
                    String filePath = null;
                    try {
                        // Canonical paths give the selection list and the adapter's checkbox
                        // lookup the same key. If resolving fails, the click is dropped.
                        filePath = file.getCanonicalPath();
                    } catch (IOException ex) {
                        FastLogUtils.e("MultiFileView", "get path throw");
                        return;
                    }
                    // isDirectory is checked on the File from the listing. Only the path string
                    // used for navigation and selection is canonical.
                    if (file.isDirectory()) {
                        // When you click the directory, browse that directory
                        currentPath = filePath;
                        loadDirectory(currentPath);
                        adapter.updateFiles(currentFiles);
                    } else {
                        // Toggle the selection of the clicked file
                        if (selectedPaths == null) {
                            return;
                        }
                        // Toggling means a second tap on the same file deselects it.
                        if (selectedPaths.contains(filePath)) {
                            selectedPaths.remove(filePath);
                        } else {
                            selectedPaths.add(filePath);
                        }
                    }
                } else {
                    // Other cases
                    FastLogUtils.d("MultiFileView", "Other cases.");
                }
            }
        });
        // Provides logic back to the adapter to determine if the item is checked
        adapter.setSelectionChecker(new PathAdapter.SelectionChecker() {
            @Override
            public boolean isSelected(final String path) {
                // The adapter calls this while binding each file row to decide whether its
                // checkbox starts ticked.
                return selectedPaths != null && selectedPaths.contains(path);
            }
        });
    }

    private void initRootPath() {
        if (TextUtils.isEmpty(rootPath)) {
            try {
                // If this fails, rootPath stays null, currentPath stays null too, and isRootPath
                // is false for every path.
                rootPath = Environment.getExternalStorageDirectory().getCanonicalPath();
            } catch (IOException e) {
                FastLogUtils.e("MultiFileView", "get path throw");
            }
        }
    }

    private boolean isRootPath(String path) {
        // A null path never matches, because equalsIgnoreCase returns false for null.
        return !TextUtils.isEmpty(rootPath) && rootPath.equalsIgnoreCase(path);
    }

    private void updateTitle(String title) {
        if (pathTextView != null) {
            pathTextView.setText(title);
        }
    }

    /**
     * Refresh listings
     */
    public void refresh() {
        // Unlike folder navigation, refresh assigns the list and notifies separately, then scrolls
        // back to the top.
        loadDirectory(currentPath);
        if (adapter != null) {
            adapter.setFiles(currentFiles);
            adapter.notifyDataSetChanged();
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
        }
    }

    /**
     * @return result list
     */
    public ArrayList<String> getSelectedPaths() {
        return selectedPaths;
    }

    /**
     * Does nothing until onCreateMenu has stored the item.
     */
    public void setSelectMenuVisible(boolean showSelectItem) {
        if (selectMenuItem != null) {
            selectMenuItem.setVisible(showSelectItem);
        }

    }

    public void setBottomBarVisible(boolean showBar) {
        if (bottomBar != null) {
            bottomBar.setVisibility(showBar ? View.VISIBLE : View.GONE);
        }
    }

    public void applyTheme() {
        if (progressBar != null) {
            progressBar.setColorFilter(ContextCompat.getColor(activity, ColorRes.primaryColor));
        }
        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, ColorRes.primaryColor));
        }
        StatusBarUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, ColorRes.statusBarColor));
        setNavigationIcon(IconResIds.emptyIconRes);
    }

    @Override
    protected void onCreateMenu(Menu menu) {
        super.onCreateMenu(menu);
        getMenuInflater().inflate(LabelResIds.multiFileMenu, menu);
        // The item is kept so setSelectMenuVisible can switch it later.
        selectMenuItem = menu.findItem(IdRes.selectMenu);
    }

    @Override
    protected void onMenuItemSelected(MenuItem item) {
        super.onMenuItemSelected(item);
        int id = item.getItemId();
        if (id == IdRes.selectMenu) {
            // Confirming goes through getPresenter() to onAlbumRefresh. In MultiFilePickActivity
            // that delivers selectedPaths and finishes.
            getPresenter().onAlbumRefresh();
        }
    }
}
