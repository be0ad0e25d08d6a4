/*
 * Adapter that shows a list of Files as rows. A leading null appears as a ". . ." up row. Other
 * entries show their name and an icon chosen by file or folder, and files also get a checkbox. Row
 * and checkbox taps report only the position to an OnItemClickListener. The adapter keeps no
 * selection itself; it asks a SelectionChecker, keyed by canonical path, whether to tick each
 * file. The list is held by reference, so the owner must notify after changing it, through
 * updateFiles or setFiles plus notifyDataSetChanged.
 */
package com.huawei.fastapp.album.app.multifile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.fastapp.album.IconResIds;
import com.huawei.fastapp.album.LayoutRes2;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * File display item adapter
 **/
public class PathAdapter extends RecyclerView.Adapter<PathViewHolder> {
    private Context context;

    private List<File> files;

    private OnItemClickListener itemClickListener;

    private SelectionChecker selectionChecker;

    public PathAdapter(Context context) {
        this.context = context;
    }

    /**
     * Shared row setup for the up row and real entries. isFile picks the icon and decides whether
     * the checkbox shows. A null holder or context leaves the recycled row as it was.
     */
    private void bindRow(PathViewHolder holder, String filename, final boolean isFile, final int position) {
        if (holder == null || context == null) {
            return;
        }
        // Files get IconResIds.loadingIconRes. Folders and the up row get IconResIds.errorIconRes.
        Drawable drawable = context.getResources().getDrawable(isFile ? IconResIds.loadingIconRes : IconResIds.errorIconRes);
        holder.getIcon().setImageDrawable(drawable);
        holder.getNameText().setText(filename);
        holder.getCheckBox().setVisibility(isFile ? View.VISIBLE : View.GONE);

        // Listen to the card click event
        holder.getContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFile) {
                    // A file's checkbox is flipped at once, before the listener updates
                    // selectedPaths. The two stay in step because the listener toggles too.
                    holder.getCheckBox().setChecked(!holder.getCheckBox().isChecked());
                }
                onItemClicked(position);
            }
        });
    }

    private boolean isSelected(String path) {
        return selectionChecker != null && selectionChecker.isSelected(path);
    }

    private void onItemClicked(int position) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
    }

    @Override
    public int getItemCount() {
        return files == null ? 0 : files.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PathViewHolder holder, final int position) {
        if (files == null) {
            return;
        }
        File file = files.get(position);
        // A null at position 0 is bound as the up row. A null anywhere else returns early, leaving
        // old content and listeners on the recycled row.
        if (file == null && position == 0) {
            // "..." The entries bind to the return layer
            bindRow(holder, ". . .", false, position);
        } else if (file == null) {
            return;
        } else {
            // Bind other items
            bindRow(holder, file.getName(), file.isFile(), position);
            if (file.isFile()) {
                // The tick is restored from the selection after bindRow, so a recycled row does
                // not keep a previous row's state. If resolving the path fails, the box keeps
                // whatever it showed before.
                try {
                    holder.getCheckBox().setChecked(isSelected(file.getCanonicalPath()));
                } catch (IOException ex) {
                    FastLogUtils.e("PathAdapter", "get path throw");
                }
            }
        }
        // Tapping the checkbox directly toggles it natively and reports the same position as a row
        // tap. The selection toggles once either way.
        holder.getCheckBox().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicked(position);
            }
        });
    }

    @NonNull
    @Override
    public PathViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view  = LayoutInflater.from(context).inflate(LayoutRes2.pathItemLayout, parent,false);
        return new PathViewHolder(view);
    }

    /**
     * Unlike updateFiles, this does not notify, so the caller must call notifyDataSetChanged.
     */
    public void setFiles(List<File> files) {
        this.files = files;
    }

    public void updateFiles(List<File> files) {
        this.files = files;
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectionChecker(SelectionChecker selectionChecker) {
        this.selectionChecker = selectionChecker;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface SelectionChecker {
        boolean isSelected(String path);
    }
}
