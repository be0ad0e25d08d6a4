/*
 * Pairs a DataProxy node with the path string, such as "a.b[2]", that locates it from the root.
 */
package com.huawei.flexiblelayout.json.proxy;

import androidx.annotation.NonNull;

public class DataPath {

    @NonNull
    public final DataProxy mCurrent;

    @NonNull
    public final String mPath;

    public DataPath(@NonNull DataProxy root, @NonNull String path) {
        mCurrent = root;
        mPath = path;
    }
}
