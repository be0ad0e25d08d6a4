/*
 * Abstracts creation of a RecyclerView adapter for a given context and data source.
 */
package com.huawei.flexiblelayout.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.flexiblelayout.data.DataSource2;

public interface AdapterFactory {
    RecyclerView.Adapter create(@NonNull Context context, @NonNull DataSource2 data);
}
