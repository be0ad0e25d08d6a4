package com.huawei.flexiblelayout.script.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.log.Log;
import com.huawei.flexiblelayout.script.IScriptContext;
import com.huawei.flexiblelayout.script.IScriptService;
import com.huawei.flexiblelayout.script.impl.interactive.RequireModule;
import com.huawei.jslite.JSContext;
import com.huawei.jslite.JSRuntime;

/**
 * Script contexts on one script runtime. The runtime is started with the first context, so an
 * engine that never runs scripts never loads it. Each context gets the console and requireModule
 * globals.
 */
public class ScriptServiceImpl implements IScriptService {
    private static final String TAG = "ScriptServiceImpl";

    private final ScriptContextPool pool = new ScriptContextPool();

    private JSRuntime runtime;

    private ScriptServiceImpl() {
    }

    public static ScriptServiceImpl create() {
        return new ScriptServiceImpl();
    }

    /**
     * A new context that no name refers to, or null when the runtime cannot be started.
     */
    @Nullable
    @Override
    public IScriptContext acquireContext() {
        JSContext context = createJSContext();
        return context != null ? new ScriptContextImpl(context) : null;
    }

    /**
     * The context under the name, made on the first call for it.
     */
    @Nullable
    @Override
    public IScriptContext acquireContext(String name) {
        synchronized (pool) {
            ScriptContextImpl context = pool.find(name);
            if (context == null) {
                JSContext jsContext = createJSContext();
                if (jsContext == null) {
                    return null;
                }
                context = new ScriptContextImpl(jsContext);
                pool.put(name, context);
            }
            return context;
        }
    }

    /**
     * Releases the named contexts and stops the runtime; a later acquire starts a new one.
     */
    @Override
    public void close() {
        pool.releaseAll();
        synchronized (this) {
            if (runtime != null) {
                runtime.destroy();
                runtime = null;
            }
        }
    }

    @Nullable
    @Override
    public IScriptContext findContext(String name) {
        return pool.find(name);
    }

    @Nullable
    private synchronized JSContext createJSContext() {
        try {
            if (runtime == null) {
                runtime = new JSRuntime();
            }
            JSContext context = runtime.createContext();
            Console.getInstance().export(context);
            RequireModule.create().export(context);
            return context;
        } catch (LinkageError e) {
            Log.e(TAG, "Script runtime is not available: " + e.getMessage());
            return null;
        }
    }

    static final class ScriptContextImpl implements IScriptContext {
        private final JSContext context;

        ScriptContextImpl(JSContext context) {
            this.context = context;
        }

        @Nullable
        @Override
        public Object evaluate(@NonNull String script) {
            return context.isClosed() ? null : context.evaluate(script);
        }

        @Nullable
        @Override
        public Object get(@NonNull String name) {
            return context.isClosed() ? null : context.getGlobal(name);
        }

        @Override
        public boolean isClosed() {
            return context.isClosed();
        }

        @Override
        public void release() {
            if (!context.isClosed()) {
                context.destroy();
            }
        }

        @Override
        public void set(@NonNull String name, @Nullable Object value) {
            if (!context.isClosed()) {
                context.setGlobal(name, value);
            }
        }
    }
}
