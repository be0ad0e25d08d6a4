/*
 * Exposes a JsonObj or JsonArr to the quack script bridge as a JavaObjectProxy, reading and
 * writing properties and reporting each write to listeners. A root proxy owns the listener set.
 * Proxies built from a root keep a reference to it, so listeners added or removed through any of
 * them act on the root's set, and every change is reported with the root as its source. Each proxy
 * carries a DataPath that pairs the current value with its path string.
 */
package com.huawei.flexiblelayout.json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.json.proxy.DataPath;
import com.huawei.flexiblelayout.json.proxy.DataProxy;
import com.huawei.flexiblelayout.json.proxy.JsonArrProxy;
import com.huawei.flexiblelayout.json.proxy.JsonObjProxy;
import com.koushikdutta.quack.JavaObjectProxy;

import java.util.HashSet;
import java.util.Set;

/**
 * data
 */
public class JavaDataProxy implements JavaObjectProxy {
    private static final String ROOT_PATH = "";
    /**
     * Only the root's set is used, so on derived proxies it stays empty. A HashSet ignores repeat
     * registrations and gives no notification order.
     */
    private final Set<DataChangedListener> mListeners = new HashSet<>();
    @NonNull
    private final JavaDataProxy mRoot;
    @NonNull
    private final DataPath mPath;

    public JavaDataProxy(@NonNull DataProxy data) {
        mRoot = this;
        mPath = new DataPath(data, ROOT_PATH);
    }

    public JavaDataProxy(@NonNull JavaDataProxy root, @Nullable DataPath subPath) {
        mRoot = root;
        if (subPath != null) {
            mPath = subPath;
        } else {
            // Without a subpath, the proxy views the root's current value at the empty root path.
            mPath = new DataPath(root.mPath.mCurrent, ROOT_PATH);
        }
    }

    private void notifyDataChanged(@NonNull String path, @Nullable Object oldValue, @Nullable Object newValue) {
        for (DataChangedListener listener : mRoot.mListeners) {
            listener.onDataChanged(mRoot, path, oldValue, newValue);
        }
    }

    public void addDataChangedListener(@NonNull DataChangedListener listener) {
        mRoot.mListeners.add(listener);
    }

    @Override
    public Object getFieldValue(String property) throws NoSuchFieldException {
        // Dispatches on the current value's type; any other type throws NoSuchFieldException.
        if (mPath.mCurrent instanceof JsonObj) {
            return JsonObjProxy.get((JsonObj) mPath.mCurrent, mRoot, mPath.mPath, property);
        } else if (mPath.mCurrent instanceof JsonArr) {
            return JsonArrProxy.get((JsonArr) mPath.mCurrent, mRoot, mPath.mPath, property);
        }
        throw new NoSuchFieldException("unsupported type: " + mPath.mCurrent.getClass());
    }

    public void removeDataChangedListener(@NonNull DataChangedListener listener) {
        mRoot.mListeners.remove(listener);
    }

    @Override
    public void setFieldValue(String property, Object value) throws NoSuchFieldException {
        Object oldValue = null;
        try {
            // The old value is read before writing so listeners can see both values; a missing
            // field leaves it null.
            oldValue = getFieldValue(property);
        } catch (NoSuchFieldException ignore) {
            // no old value
        }
        String path;
        if (mPath.mCurrent instanceof JsonObj) {
            // The helpers return the path string of the written field, which is what listeners
            // receive.
            path = JsonObjProxy.set((JsonObj) mPath.mCurrent, mPath.mPath, property, value);
        } else if (mPath.mCurrent instanceof JsonArr) {
            path = JsonArrProxy.set((JsonArr) mPath.mCurrent, mPath.mPath, property, value);
        } else {
            throw new NoSuchFieldException("unsupported type: " + mPath.mCurrent.getClass());
        }
        // Listeners are notified only after a successful write; an unsupported type throws first,
        // so nothing is reported.
        notifyDataChanged(path, oldValue, value);
    }

    /**
     * listener
     */
    public interface DataChangedListener {
        void onDataChanged(@NonNull JavaDataProxy root, @NonNull String path,
                           @Nullable Object oldValue, @Nullable Object newValue);
    }
}
