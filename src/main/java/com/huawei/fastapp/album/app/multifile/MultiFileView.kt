/*
 * Drives a file-picker screen that browses external storage and lets the user mark files for
 * selection. Navigation state lives in currentPath and the shared files list: loadDirectory
 * refills that list, and each caller then hands it to the PathAdapter and notifies it. A null
 * first entry stands for the row that goes up one level, and it is added everywhere except the
 * storage root. Tapping a file toggles its canonical path in selectedPaths, which the adapter's
 * SelectionChecker reads back, and the complete menu item forwards to the presenter.
 */
package com.huawei.fastapp.album.app.multifile

import android.app.Activity
import android.content.res.Configuration
import android.os.Environment
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.huawei.fastapp.album.R
import com.huawei.fastapp.album.app.Contract
import com.huawei.fastapp.album.util.SystemBar
import com.huawei.fastapp.album.widget.ColorProgressBar
import com.huawei.fastapp.utils.FastLogUtils
import java.io.File
import java.io.IOException

class MultiFileView(
    mActivity: Activity,
    presenter: Contract.MultiFilePresenter?,
) : Contract.MultiFileView(mActivity, presenter) {
    private val activity: Activity
    private val progressBar: ColorProgressBar?
    private val toolbar: Toolbar?
    private val bottomLayout: LinearLayout?

    private var currentPath: String? = null

    private val pathText: TextView?
    private val recyclerView: RecyclerView?

    private val pathAdapter: PathAdapter?

    private val files: MutableList<File?>

    private var completeMenu: MenuItem? = null

    var selectedPaths: ArrayList<String>? = ArrayList<String>()

    private var rootPath: String? = null

    init {
        activity = mActivity
        files = java.util.ArrayList<File?>()
        // These views may be absent from the layout, and the methods that use them check for null.
        // The recycler view is the exception and must exist.
        progressBar = mActivity.findViewById(R.id.w4)
        toolbar = mActivity.findViewById(R.id.s7)
        bottomLayout = mActivity.findViewById(R.id.t4)
        if (selectedPaths == null) {
            selectedPaths = ArrayList<String>()
        }
        // Must run before currentPath is set, since browsing starts at the storage root. If the
        // root cannot be resolved, both stay null.
        initRootPath()
        if (TextUtils.isEmpty(currentPath)) {
            currentPath = rootPath
        }
        pathText = mActivity.findViewById(R.id.v4)
        recyclerView = mActivity.findViewById(R.id.x4)
        recyclerView!!.layoutManager =
            LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        pathAdapter = PathAdapter(mActivity)
        recyclerView.adapter = pathAdapter

        setupListeners()
    }

    private fun navigateToParent() {
        if (TextUtils.isEmpty(currentPath)) {
            return
        }
        // At a path with no parent, such as the filesystem root, nothing changes.
        val parentPath: String = File(currentPath).parent ?: return
        currentPath = parentPath
        loadDirectory(currentPath)
        pathAdapter!!.setFiles(files)
        pathAdapter.notifyDataSetChanged()
    }

    private fun loadDirectory(path: String?) {
        files.clear()
        // For example, with root /a, loading /a/b gives [null, entries of /a/b], while loading /a
        // gives just its entries, so the root has no up row.
        if (!isRootPath(path)) {
            files.add(null)
        }
        files.addAll(FileUtils.listVisibleFiles(path))
        updatePathText(path)
    }

    private fun isRootPath(path: String?): Boolean {
        // With no known root, no path counts as root, so every listing starts with the up row. The
        // comparison ignores case.
        if (TextUtils.isEmpty(rootPath)) {
            return false
        }
        return rootPath!!.equals(path, ignoreCase = true)
    }

    private fun updatePathText(path: String?) {
        pathText?.text = path
    }

    private fun setupListeners() {
        pathAdapter!!.setItemClickListener(object : PathAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Row 0 is the up row only when its entry is null. A null entry anywhere else is
                // just logged.
                if (position == 0 && files[position] == null) {
                    navigateToParent()
                } else if (files[position] != null) {
                    val file = files[position]
                    var path: String?
                    try {
                        // Canonical form resolves links and relative parts, so the same file is
                        // stored under one string however it was reached.
                        path = file!!.getCanonicalPath()
                    } catch (e: IOException) {
                        FastLogUtils.e(TAG, "get path throw")
                        return
                    }
                    if (file.isDirectory()) {
                        currentPath = path
                        loadDirectory(currentPath)
                        pathAdapter.setFiles(files)
                        pathAdapter.notifyDataSetChanged()
                    } else {
                        // A second tap on the same file removes it again, so duplicates are never
                        // added.
                        val selectedPath = selectedPaths ?: return
                        if (selectedPath.contains(path)) {
                            selectedPath.remove(path)
                        } else {
                            selectedPath.add(path)
                        }
                    }
                } else {
                    FastLogUtils.d(TAG, "Other cases.")
                }
            }
        })

        pathAdapter.setSelectionChecker(object : PathAdapter.SelectionChecker {
            override fun isSelected(file: String): Boolean {
                val selectedPath = selectedPaths
                // Selected entries are stored as canonical paths, so a string in another form does
                // not match.
                return selectedPaths != null && selectedPath!!.contains(file)
            }
        })
    }

    /**
     * Get the sd card root path.
     */
    private fun initRootPath() {
        if (TextUtils.isEmpty(rootPath)) {
            try {
                // Resolving the path can throw IOException. In that case the root stays null and
                // isRootPath treats nothing as root.
                rootPath = Environment.getExternalStorageDirectory().canonicalPath
            } catch (e: IOException) {
                FastLogUtils.e(TAG, "get path throw")
            }
        }
    }

    override fun refresh() {
        loadDirectory(currentPath)
        if (pathAdapter != null) {
            pathAdapter.setFiles(files)
            pathAdapter.notifyDataSetChanged()
            if (recyclerView != null) {
                // Returns to the top of the list after reloading the current directory.
                recyclerView.scrollToPosition(0)
            }
        }
    }

    override fun handleConfigChange(newConfig: Configuration?) {
        // Nothing.
    }

    override fun setCompleteMenuVisible(display: Boolean) {
        // Has effect only after inflateMenu has stored the complete item.
        if (completeMenu != null) {
            completeMenu!!.setVisible(display)
        }
    }

    override fun setBottomLayoutVisible(display: Boolean) {
        if (bottomLayout != null) {
            bottomLayout.visibility = if (display) View.VISIBLE else View.GONE
        }
    }

    override fun applyTheme() {
        if (progressBar != null) {
            progressBar.setColorFilter(ContextCompat.getColor(activity, R.color.w))
        }
        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.w))
        }
        val systemBar =
            SystemBar
        systemBar.setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.y))
        setHomeAsUpIndicator(R.drawable.x0)
    }

    override fun inflateMenu(menu: Menu) {
        // The base menu is inflated first, and this screen's items are added to it.
        super.inflateMenu(menu)
        getMenuInflater()!!.inflate(R.menu.Hwed, menu)
        completeMenu = menu.findItem(R.id.g0)
    }

    override fun handleMenuItemClick(item: MenuItem) {
        super.handleMenuItemClick(item)
        when (item.getItemId()) {
            R.id.g0 -> (getPresenter()!! as Contract.MultiFilePresenter).complete()
            else -> {}
        }
    }

    companion object {
        private const val TAG = "MultiFileView"
    }
}
