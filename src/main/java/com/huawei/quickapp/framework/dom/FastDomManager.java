/*
 * Keeps one render context per instance id and carries batches of DOM and component actions from
 * the caller's thread to the main thread. enqueueRenderAction parses each DOM action's JSON
 * payload, buffers the package in a concurrent queue and posts a message at the front of the main
 * looper's queue. The RenderHandler callback then drains the whole buffer through applyAction.
 * applyAction resolves the package's instance id to a RenderContext and either changes its
 * VDocument through the shared VDomActionApplier or invokes a method on one element's component.
 * An instance must be registered before its packages are drained, or those packages are logged and
 * dropped.
 */
package com.huawei.quickapp.framework.dom;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.common.QAThread;
import com.huawei.quickapp.framework.dom.action.Action;
import com.huawei.quickapp.framework.dom.action.ActionPackage;
import com.huawei.quickapp.framework.dom.action.Actions;
import com.huawei.quickapp.framework.dom.action.FastComponentAction;
import com.huawei.quickapp.framework.dom.action.FastDomAction;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.RootComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class FastDomManager {

    private static final String TAG = "FastDomManager";
    /**
     * Static, so the handler made by the most recently constructed manager replaces any earlier
     * one; it runs on the main looper, so every drained action is applied on the main thread.
     */
    private static Handler mRenderHandler;

    private final VDomActionApplier mDomChangeApplier = new VDomActionApplier();
    /**
     * Instance id to render context; registering an id that is already present replaces its
     * context, including its document.
     */
    private final Map<String, RenderContext> mRegisters = new ConcurrentHashMap<>();
    /**
     * Filled by enqueueRenderAction on the calling thread and drained on the main thread by
     * dequeueRenderAction.
     */
    private final ConcurrentLinkedQueue<ActionPackage> mRenderActionPackagesBuffer = new
            ConcurrentLinkedQueue<>();

    private String mAppInstanceId;

    private HandlerThread mHandlerThread;

    public FastDomManager() {
        createUIHandler(new RenderHandler());
        HandlerThread handlerThread = new HandlerThread("FastDomThread");
        handlerThread.start();
        mHandlerThread = handlerThread;
    }

    private static void createUIHandler(Handler.Callback callBack) {
        mRenderHandler = new Handler(Looper.getMainLooper(), callBack);
    }

    /**
     * Polls until the queue is empty, so one message applies every package buffered so far, and
     * later messages for packages already drained find nothing to do.
     */
    private void dequeueRenderAction() {
        ActionPackage actionPackage;
        if (mRenderActionPackagesBuffer.size() > 0) {
            do {
                actionPackage = mRenderActionPackagesBuffer.poll();
                if (actionPackage == null) {
                    break;
                }
                applyAction(actionPackage);
            } while (actionPackage != null);
        }
    }

    /**
     * Actions in a package are tried in order, but the loop stops after the first DOM or component
     * action, so at most one of them is applied; unsupported actions before it are only logged.
     * Exceptions from the applier are logged as warnings and swallowed.
     */
    public void applyAction(ActionPackage actionPackage) {
        if (actionPackage == null) {
            return;
        }

        RenderContext renderContext = getRenderContext(actionPackage.instanceId);
        if (renderContext == null) {
            FastLogUtils.e(TAG, "invalid instance id:" + actionPackage.instanceId);
            return;
        }

        QASDKInstance instance = renderContext.instance;
        for (Action action : actionPackage.actions) {
            if (action instanceof FastDomAction) {
                FastDomAction domAction = (FastDomAction) action;
                try {
                    mDomChangeApplier.applyChangeAction(instance, renderContext.document, domAction);
                } catch (Exception e) {
                    FastLogUtils.w(TAG, "apply action " + domAction.action + " exception:" + e.getMessage());
                }
                break;
            } else if (action instanceof FastComponentAction) {
                FastComponentAction componentAction = (FastComponentAction) action;
                // An unknown ref is ignored without a log; a known element whose component is null
                // only logs a warning.
                VElement element = renderContext.document.getElementByRef(componentAction.ref);
                if (element != null) {
                    QAComponent target = element.getComponent();
                    if (target != null) {
                        target.invoke(componentAction.method, componentAction.args);
                    } else {
                        FastLogUtils.w(TAG, "component may be recycled.");
                    }
                }
                break;
            } else {
                FastLogUtils.e(TAG, "unsupported action:" + action);
            }
        }
    }

    public void destroy() {
        mRegisters.clear();
        mHandlerThread.quit();
    }

    /**
     * For example, a package holding one DOM action with a JSON dom string has that string parsed
     * into the action's fields before buffering; malformed JSON is logged and the action is
     * buffered unparsed. A package with no actions is neither buffered nor signalled.
     */
    public void enqueueRenderAction(ActionPackage pack) {
        for (Action action : pack.actions) {
            if (action instanceof FastDomAction) {
                FastDomAction domAction = (FastDomAction) action;
                try {
                    if (!TextUtils.isEmpty(domAction.dom)) {
                        Actions.parseFromJson(JSON.parseObject(domAction.dom), domAction);
                    }
                } catch (JSONException e) {
                    FastLogUtils.e(TAG, "ignore");
                }
            }
        }
        if (!pack.actions.isEmpty()) {
            mRenderActionPackagesBuffer.offer(pack);
            // What 1 matches RenderHandler.MSG_QUEUE, and obj is this manager so the handler
            // drains this manager's buffer; posting at the front lets rendering run ahead of other
            // pending main-thread messages.
            Message message = Message.obtain(mRenderHandler, 1, this);
            mRenderHandler.sendMessageAtFrontOfQueue(message);
        }
    }

    /**
     * Returns null, not an empty list, when no instance is registered.
     */
    public List<QASDKInstance> getAllInstances() {
        List<QASDKInstance> instances = null;
        if (!mRegisters.isEmpty()) {
            instances = new ArrayList<>();
            for (RenderContext renderContext : mRegisters.values()) {
                instances.add(renderContext.instance);
            }
        }
        return instances;
    }

    public String getAppInstanceId() {
        return mAppInstanceId;
    }

    public QASDKInstance getInstance(String instanceId) {
        RenderContext renderContext = mRegisters.get(instanceId);
        if (renderContext != null) {
            return renderContext.instance;
        }
        return null;
    }

    public RenderContext getRenderContext(String instanceId) {
        return mRegisters.get(instanceId);
    }

    public void postAction(ActionPackage pack) {
        enqueueRenderAction(pack);
    }

    /**
     * Runs the runnable inline only when no host app type is set, the delay is zero and the caller
     * is already on the main thread; otherwise it is wrapped by QAThread.secure and posted to the
     * main-thread handler after delayMillis.
     */
    public void postOnUiThread(Runnable runnable, long delayMillis) {
        if (!HostUtil.isHostAppTypeSet() && delayMillis == 0
                && Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mRenderHandler.postDelayed(QAThread.secure(runnable), delayMillis);
        }
    }

    /**
     * Remembers the id so removeAppInstance can later remove the same context.
     */
    public void registerAppInstance(QASDKInstance instance) {
        mAppInstanceId = instance.getInstanceId();
        registerInstance(instance);
    }

    public void registerInstance(QASDKInstance instance) {
        mRegisters.put(instance.getInstanceId(), new RenderContext(instance));
    }

    public void removeAppInstance() {
        if (!TextUtils.isEmpty(mAppInstanceId)) {
            removeInstance(mAppInstanceId);
            mAppInstanceId = null;
        }
    }

    /**
     * Clears both fields after destroying the document's root component, so a RenderContext still
     * held elsewhere no longer reaches the instance or document.
     */
    public void removeInstance(String instanceId) {
        RenderContext renderContext = mRegisters.remove(instanceId);
        if (renderContext != null) {
            renderContext.instance = null;
            renderContext.document.destroy();
            renderContext.document = null;
        }
    }

    /**
     * Queues action code 13, which VDomActionApplier handles by creating the root view and the
     * body element ahead of the create-body action (code 8).
     */
    public void sendPreCreateBodyAction(String instanceId) {
        FastDomAction domAction = new FastDomAction();
        domAction.action = 13;

        ActionPackage actionPackage = new ActionPackage(instanceId);
        actionPackage.actions.add(domAction);
        enqueueRenderAction(actionPackage);
    }

    /**
     * Pairs an instance with its virtual document, whose root is a RootComponent with ref "-1",
     * the same value as VElement.REF_DOC under which VDocument registers itself.
     */
    public static class RenderContext {

        QASDKInstance instance;
        VDocument document;

        RenderContext(QASDKInstance instance) {
            this.instance = instance;
            this.document = new VDocument(new RootComponent(instance, "-1", null));
        }

        public VDocument getDocument() {
            return document;
        }
    }

    private class RenderHandler implements Handler.Callback {

        private static final int MSG_QUEUE = 1;

        @Override
        public boolean handleMessage(Message message) {
            if (message.what == MSG_QUEUE) {
                // A message without a manager object drains the enclosing manager's buffer
                // instead.
                if (message.obj instanceof FastDomManager) {
                    ((FastDomManager) message.obj).dequeueRenderAction();
                } else {
                    dequeueRenderAction();
                }
            }
            return true;
        }
    }
}
