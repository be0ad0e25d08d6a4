/*
 * Contract for a factory that turns a context and a data source into the RecyclerView adapter that
 * displays it.
 */
package com.huawei.flexiblelayout.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.huawei.flexiblelayout.data.DataSource2;


public interface AdapterBuilder {
    RecyclerView.Adapter newAdapter(@NonNull Context context, @NonNull DataSource2 dataSource);
}
