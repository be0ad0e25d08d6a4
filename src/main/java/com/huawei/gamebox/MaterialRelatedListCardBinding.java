package com.huawei.gamebox;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the material_related_list_card layout: the picture, title, description, content
 * type icon and divider that MaterialRelatedListCard fills. The layout declares no variables, so
 * the binding only holds the views.
 */
public class MaterialRelatedListCardBinding extends ViewDataBinding {
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView description;
    @NonNull
    public final ImageView typeIcon;
    @NonNull
    public final View divider;

    // Bit 0x1 requests a full rebind.
    private long mDirtyFlags = 0x1L;

    protected MaterialRelatedListCardBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.image = root.findViewById(R.id.image);
        this.title = root.findViewById(R.id.title);
        this.description = root.findViewById(R.id.description);
        this.typeIcon = root.findViewById(R.id.type_icon);
        this.divider = root.findViewById(R.id.divider);
        invalidateAll();
    }

    @NonNull
    public static MaterialRelatedListCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        View view = inflater.inflate(R.layout.material_related_list_card, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static MaterialRelatedListCardBinding bind(@NonNull View view) {
        return new MaterialRelatedListCardBinding(null, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, so none is taken.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The views carry no bound expressions: a rebind only clears the pending flag.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
