/*
 * Keeps a single process-wide hub that acquires, tracks, renders, updates and deletes forms shown
 * in app views, by sending binder transactions to a remote form manager service and taking its
 * callbacks through a FormClientStub. Per-form state lives in nested maps keyed by form id and
 * then form index, guarded by the shared `lock`, while work on one form is ordered by one of 256
 * striped locks chosen by formId % 256. acquireForm sends the request and records the result, then
 * posts addFormInternal to the main-looper FormHandler, which builds a FormHostView and calls
 * handleFormMessage to apply the view and notify the FormEventListener. Service updates arrive as
 * FormUpdateTask runs, which park updates for forms that have no layout yet in pendingForms. A
 * DeathRecipient on the service binder rejects new requests while it waits for a reconnect, then
 * re-acquires forms and provider states or reports failure to every listener.
 */
package com.huawei.ohos.localability;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetHostView;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.ohos.localability.FormException.ErrorCode;
import ability.local.internal.bridge.service.helper.AbilityBridge;
import com.huawei.ohos.localability.base.form.BundleManagerUtils;
import com.huawei.ohos.localability.base.form.CustomizeParcel;
import com.huawei.ohos.localability.base.form.FormIndexGenerator;
import com.huawei.ohos.localability.base.form.FormManagerProxy;
import com.huawei.ohos.localability.base.form.IntentParcel;
import com.huawei.ohos.localability.base.form.MessageBuilder;
import com.huawei.ohos.localability.base.form.PackageContexts;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class AbilityFormProxy {
    /**
     * Size of the striped lock array: a form id picks its lock by id modulo 256, so different ids
     * can share a lock (ids 3 and 259 both use formLocks[3]).
     */
    private static final int MAX_FORM_COUNT = 256;

    /**
     * Recovery state when no recovery runs, or after a recovery that reconnected and re-acquired
     * forms.
     */
    private static final int STATE_DONE = 0;

    /**
     * Recovery state after the service did not come back within the wait; listeners were already
     * told, and requests are no longer rejected with FORM_IN_RECOVER.
     */
    private static final int STATE_ROLLBACK = 1;

    /**
     * Recovery state while binderDied is working; acquireForm, requestForm and deleteFormRemote
     * throw FORM_IN_RECOVER, and a second binderDied waits on lock until the state changes.
     */
    private static final int STATE_RECOVER = 2;

    /**
     * Singleton instance
     */
    private static final AbilityFormProxy instance = new AbilityFormProxy();

    /**
     * provides notification for rpc calling method of fms async
     */
    private volatile FormClientStub formClient;

    /**
     * map of layout view, key: form id, value: layout view
     */
    private final Map<Long, Map<Long, Pair<Integer, FrameLayout>>> layouts = new HashMap<>();

    /**
     * forms whose update arrived before their layout existed, key: form id
     */
    private final Map<Long, Map<Long, Form>> pendingForms = new HashMap<>();

    /**
     * map of form preview view, key: form id, value: preview view
     */
    private final Map<Long, Map<Long, View>> views = new HashMap<>();

    /**
     * map of js widget form instant view holder, key: form id, value: instant view holder
     */
    private final Map<Long, InstantProvider> instantProviders = new HashMap<>();

    /**
     * map of form owner, key: form id, value: form owner
     */
    private final Map<Long, Map<Long, FormInfo2>> formOwners = new HashMap<>();

    /**
     * map for callback, first dimension's key: form id, value: callback interface
     */
    private final Map<Long, Map<Long, FormEventListener>> callbacks = new HashMap<>();

    /**
     * save agent associate with container
     */
    private final Map<Long, Map<Long, Context>> contexts = new HashMap<>();

    /**
     * Form ids hosted by each context; when both this set and the context's provider names are
     * gone, its activity lifecycle listener is unregistered.
     */
    private final Map<Context, Set<Long>> formIdsByContext = new HashMap<>();

    /**
     * Provider names per context; processFormState posts a state dispatch only to contexts whose
     * set holds the provider name, and dispatchFormState removes the name once it has been
     * handled.
     */
    private final Map<Context, Set<String>> providerNamesByContext = new HashMap<>();

    /**
     * Listeners per context and provider name, called once by dispatchFormState and then dropped
     * together with their entry.
     */
    private final Map<Context, Map<String, ArrayList<FormEventListener>>> callbacksByContext = new HashMap<>();

    /**
     * Ids of temporary forms seen during recovery; requestForm returns false for them, and
     * deleteFormRemote frees them locally without a transaction.
     */
    private final Set<Long> temporaryForms = new HashSet<>();

    /**
     * map of id and index, key: form id, value: list of form index
     */
    final Map<Long, List<Long>> indexesByFormId = new HashMap<>();

    /**
     * global data map lock
     */
    final Object lock = new Object();

    /**
     * each form has an identity lock
     */
    final Object[] formLocks = new Object[MAX_FORM_COUNT];

    /**
     * Child form id to parent form id, written by recordParentForm only for positive parent ids
     * that differ from the child id.
     */
    private final Map<Long, Long> parentByChild = new HashMap<>();

    /**
     * Parent form id to its child ids; notifyFormChildren uses these sets to pass one form's
     * content to its parent and siblings.
     */
    private final Map<Long, Set<Long>> childrenByParent = new HashMap<>();

    /**
     * At most one lifecycle listener per Activity, so the forms of a destroyed activity are
     * released from onActivityPostDestroyed.
     */
    private Map<Context, AbilityFormProxy.ActivityLifecycleListener> lifecycleListeners = new HashMap<>();

    private Map<Long, Boolean> screenLockStates = new HashMap<>();

    /**
     * Intent saved per form id and index; the LinkedHashMap keeps insertion order, so recoverForms
     * re-acquires forms in the order they were first saved, and releaseFormResources searches its
     * keys to find a form's stored id.
     */
    private Map<Long, Map<Long, Intent>> formIntents = new LinkedHashMap<>();

    /**
     * Provider intents per context, merged by collectProviderIntents when the service dies so each
     * provider can be reported or queried again.
     */
    private Map<Context, Map<String, Intent>> providerIntents = new HashMap<>();

    /**
     * Screen density per form id taken from the acquire intent (-1.0F when the extra is missing),
     * read by addJsPreviewView.
     */
    private Map<Long, Float> formDensities = new HashMap<>();

    /**
     * binder of the form manager service
     */
    private volatile IBinder fmsBinder = null;

    /**
     * Volatile so the recovery checks made outside lock see a state written by the death handler.
     */
    private volatile int recoverState = STATE_DONE;

    /**
     * Runs on a binder thread when the service process dies: marks recovery, drops the dead
     * binder, waits for a new one, then either re-acquires everything or fails every listener.
     */
    private final IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            synchronized (lock) {
                // Only one recovery runs at a time; a later death notice blocks here until the
                // running one calls notifyAll.
                while (recoverState == STATE_RECOVER) {
                    try {
                        lock.wait();
                    } catch (InterruptedException exception) {
                        // An interrupt is swallowed and the loop checks the state again, so
                        // waiting continues.
                        String message = "wait lock occurs interrupted exception " + exception;
                    }
                }

                // From here on, new acquire, request and delete calls are rejected until the state
                // leaves STATE_RECOVER.
                recoverState = STATE_RECOVER;

                // The dead binder is unlinked and cleared so the next getFmsBinder fetches a new
                // one and links this recipient to it.
                if (fmsBinder != null) {
                    fmsBinder.unlinkToDeath(deathRecipient, 0);
                    fmsBinder = null;
                }
            }

            // wait for fms process starting
            if (!waitForReconnect()) {
                // No reconnect after about 30 seconds: every known provider is reported as
                // UNKNOWN, so its listeners, intents and names are cleared by dispatchFormState.
                Map<String, Intent> provider2Intents = collectProviderIntents();
                for (String providerName : provider2Intents.keySet()) {
                    processFormState(provider2Intents.get(providerName), FormState.UNKNOWN.getValue(), providerName);
                }

                synchronized (lock) {
                    // invoke all callback, next time user requests form will failed due to fms is dead
                    if (callbacks != null && callbacks.size() != 0) {
                        for (Map.Entry<Long, Map<Long, FormEventListener>> entry : callbacks.entrySet()) {
                            if (entry == null || entry.getValue() == null) {
                                continue;
                            }

                            for (Map.Entry<Long, FormEventListener> eventEntry : entry.getValue().entrySet()) {
                                if (eventEntry == null) {
                                    continue;
                                }
                                FormEventListener eventListener = eventEntry.getValue();
                                if (eventListener == null) {
                                    continue;
                                }
                                // Each listener gets result code 4 with a Form that carries only
                                // the form id.
                                eventListener.updateForm(4, new Form(entry.getKey()));
                            }
                        }
                    }

                    // Ends the blocking state and wakes any binderDied call waiting in the loop
                    // above.
                    recoverState = STATE_ROLLBACK;
                    lock.notifyAll();
                }
                return;
            }

            // reacquire all forms
            try {
                // Forms are re-acquired before provider states; the finally block resets the state
                // and wakes waiters even if recovery throws an unchecked exception.
                recoverForms();
                recoverFormStates();
            } finally {
                synchronized (lock) {
                    recoverState = STATE_DONE;
                    lock.notifyAll();
                }
            }
        }
    };

    /**
     * Fills every lock slot so getFormLock never hands out a null monitor.
     */
    private AbilityFormProxy() {
        for (int i = 0; i < MAX_FORM_COUNT; i++) {
            formLocks[i] = new Object();
        }
    }

    public static AbilityFormProxy getInstance() {
        return instance;
    }

    /**
     * Copies the child set under lock, because deleteForm does a binder transaction and
     * releaseFormResources changes the maps; each child is force-deleted remotely and its local
     * records freed, then the parent's child set is dropped. A FormException from one child stops
     * the loop and leaves the remaining children and the parent entry in place; otherwise the
     * method returns true.
     */
    private boolean releaseChildForms(final long formId) throws FormException {
        Set<Long> children;
        synchronized (lock) {
            children = childrenByParent.get(formId);
            children = children == null ? null : new HashSet<>(children);
        }
        if (children != null && !children.isEmpty()) {
            for (long childId : children) {
                deleteForm(childId, true);

                // release child form resources
                synchronized (lock) {
                    parentByChild.remove(childId);
                    releaseFormResources(childId);
                }
            }
        }
        synchronized (lock) {
            childrenByParent.remove(formId);
        }

        return true;
    }

    /**
     * For a positive id the remainder is 0..255; id 1000 gives 1000 % 256 = 232, so formLocks[232]
     * is used.
     */
    private Object getFormLock(final long formId) {
        return formLocks[Math.toIntExact(formId % MAX_FORM_COUNT)];
    }

    /**
     * After a reconnect, sends acquireFormState again for each provider intent in a merged
     * snapshot. FMS_RPC_ERROR or SEND_FMS_MSG_ERROR stops the loop because later calls would hit
     * the same transport failure; any other error reports UNKNOWN for that one provider so its
     * stored data is cleared.
     */
    private void recoverFormStates() {
        Map<String, Intent> intentMap = collectProviderIntents();
        List<String> providerNames;
        synchronized (lock) {
            providerNames = new ArrayList<>(intentMap.keySet());
        }

        for (String providerName : providerNames) {
            Intent intent = null;
            try {
                synchronized (lock) {
                    intent = intentMap.get(providerName);
                    if (intent == null) {
                        String message = "provider " + providerName + " is already deleted when recover";
                        continue;
                    }
                }

                acquireFormState(intent);
            } catch (final FormException exception) {
                String message = "reacquire form state " + providerName + " exception: " + exception.getMessage();
                ErrorCode errorCode = exception.getErrorCode();
                if (errorCode == ErrorCode.FMS_RPC_ERROR || errorCode == ErrorCode.SEND_FMS_MSG_ERROR) {
                    break;
                }

                // fms restart, return unknown provider status to clear store
                processFormState(intent, FormState.UNKNOWN.getValue(), providerName);
            }
        }
    }

    /**
     * For each form id, under its striped lock, re-acquires every index that still has both a
     * context and a saved intent. Temporary forms are only marked in temporaryForms and are not
     * re-acquired. A failure goes to notifyRestoreFailed and the loop moves on to the next index.
     */
    private void recoverForms() {
        List<Long> formIds;
        synchronized (lock) {
            formIds = new ArrayList<>(formIntents.keySet());
        }

        for (long formId : formIds) {
            synchronized (getFormLock(formId)) {
                Map<Long, Intent> localFormIntents;
                synchronized (lock) {
                    localFormIntents = formIntents.get(formId);
                    if (localFormIntents == null) {
                        continue;
                    }
                }

                for (long formIndex : localFormIntents.keySet()) {
                    try {
                        Map<Long, Context> localContext;
                        synchronized (lock) {
                            localContext = contexts.get(formId);
                        }
                        Intent intent = localFormIntents.get(formIndex);
                        if (localContext == null) {
                            continue;
                        }

                        Context formContext = localContext.get(formIndex);
                        if (formContext == null || intent == null) {
                            continue;
                        }

                        if (intent.getBooleanExtra("ohos.extra.param.key.form_temporary", false)) {
                            synchronized (lock) {
                                temporaryForms.add(formId);
                            }
                        } else {
                            reacquireForm(formId, formContext, intent, formIndex);
                        }
                    } catch (final FormException exception) {
                        String message = "reacquire form " + formId + " exception: " + exception.getMessage();
                        notifyRestoreFailed(formId, formIndex, exception);
                    }
                }
            }
        }
    }

    /**
     * Returns true only when formId is recorded as the child of a positive parent id whose child
     * set is not empty; a form that is only a parent returns false.
     */
    private boolean hasChildForms(final long formId) {
        Long parentId = parentByChild.get(formId);
        if (parentId != null && parentId > 0) {
            Set<Long> forms = childrenByParent.get(parentId);
            return forms != null && !forms.isEmpty();
        }

        return false;
    }

    /**
     * Sleeps one second up to 30 times and stops early once the ability manager is back and
     * getFmsBinder returns a binder, which also links deathRecipient to it; an interrupt does not
     * end the wait.
     */
    private boolean waitForReconnect() {
        boolean state = false;
        final long second = 1000L;
        final int recoverWaitCount = 30;
        for (int i = 0; i < recoverWaitCount; i++) {
            try {
                Thread.sleep(second);
            } catch (InterruptedException exception) {
                MessageBuilder.of("reconnect, InterruptedException exception ")
                        .append(exception.getMessage()).toString();
            }

            if (FormManagerProxy.getAbilityManager() != null && getFmsBinder() != null) {
                state = true;
                break;
            }
        }

        return state;
    }

    /**
     * For a temporary form, frees its local records and returns true so the caller can skip the
     * remote delete.
     */
    private boolean isTemporaryFormAdded(final long formId) {
        synchronized (lock) {
            if (temporaryForms.contains(formId)) {
                releaseFormResources(formId);
                return true;
            }

            return false;
        }
    }

    /**
     * Moves a service callback onto the main looper; type 0 comes from onFormAcquired, type 1 from
     * onFormUpdated, and forced false lets FormUpdateTask park updates for forms without a layout.
     */
    private void postFormUpdate(Form form, int type, boolean forced) {
        if (form == null) {
            return;
        }

        FormHandler.getInstance().post(new FormUpdateTask(this, form, type, forced));
    }

    /**
     * Caching density for updating form
     *
     * @param form Form instance generated from remote update interface
     * @param intent Intent to fms
     */
    private void saveDensity(final Form form, final Intent intent) {
        if (form == null || intent == null) {
            return;
        }

        synchronized (lock) {
            // A missing density extra is stored as -1.0F, the same value addJsPreviewView uses
            // when no entry exists.
            formDensities.put(form.getId(), intent.getFloatExtra("ohos.extra.param.key.form_density", -1.0F));
        }

    }

    /**
     * for non-dynamic, non-JS form, we should notify host
     *
     * @param form user object, content to refresh
     */
    private void bindClickListeners(Form form, FrameLayout layout, Context agent) {
        InstantProvider instantProvider = form.getInstantProvider();
        //JS card not support click events
        if (layout != null && instantProvider == null) {
            // One fixed package and ability pair gets no listeners; every other form without an
            // instant provider gets click and key handlers that open its full page.
            if (!"com.huawei.ohos.suggestion".equals(form.getPackageName())
                    || !"com.huawei.ohos.suggestion.xiaoyirecommender.DirectServiceAbility"
                    .equals(form.getAbilityName())) {
                layout.setOnClickListener(new LayoutClickListener(form, agent));
                layout.setOnKeyListener(new LayoutKeyListener(form, agent));
            }
        }
    }

    /**
     * Copies the form once per index registered for the target id, rewriting id and index, and
     * applies each copy with action 1 so the listener of that index gets bindForm.
     */
    private void notifyFormIndexes(Form form, Long formId) {
        List<Long> formIndexes;
        synchronized (lock) {
            formIndexes = indexesByFormId.get(formId);
        }
        if (formIndexes == null || formIndexes.isEmpty()) {
            return;
        }

        for (final long formIndex : formIndexes) {
            Form childForm = new Form(form);
            childForm.setId(formId);
            childForm.setIndex(formIndex);

            handleFormMessage(1, childForm, formIndex);
        }
    }

    /**
     * Records an owner entry per id and index only when a provider name was given;
     * handleFormMessage later turns it into the intents it dispatches or sends. The name comes
     * from extractStatisticSession, so only forms acquired with a statistic session get an entry.
     */
    private void saveFormCallbackInfo(final Form form, final String providerName) {
        if (providerName == null || providerName.isEmpty()) {
            return;
        }

        synchronized (lock) {
            Map<Long, FormInfo2> builders = formOwners.get(form.getId());
            if (builders == null) {
                builders = new HashMap<>();
                formOwners.put(form.getId(), builders);
            }

            FormInfo2 builder = new FormInfo2(form, providerName);
            builders.put(form.getIndex(), builder);
        }
    }

    /**
     * Sends a delete transaction of the given kind under the form's striped lock and frees the
     * local records on success. FORM_NOT_SELF_OWNED is also treated as success locally; other
     * nonzero results become a FormException with the mapped code, and a RemoteException becomes
     * SEND_FMS_MSG_ERROR. Both parcels are recycled in every case.
     */
    private boolean deleteFormRemote(long formIdentityId, int type) throws FormException {
        String message = "begin to delete form " + formIdentityId;
        // Checked before the striped lock is taken, so a delete during recovery fails at once.
        if (recoverState == STATE_RECOVER) {
            throw new FormException(ErrorCode.FORM_IN_RECOVER);
        }

        synchronized (getFormLock(formIdentityId)) {
            if (isTemporaryFormAdded(formIdentityId)) {
                return true;
            }

            IBinder proxy = getFmsBinder();
            if (proxy == null) {
                throw new FormException(ErrorCode.FMS_RPC_ERROR);
            }

            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
                data.writeInterfaceToken("OHOS.AppExecFwk.IFormMgr");
                data.writeLong(formIdentityId);
                // The shared callback binder goes with the request so the service can call back
                // into this proxy.
                data.writeStrongBinder(getFmsCallback().asBinder());
                proxy.transact(type, data, reply, 0);

                int ret = reply.readInt();
                if (ret != 0) {
                    ErrorCode errorCode = toFormErrorCode(ret);
                    // The service refuses because this host does not own the form; the local
                    // records are dropped anyway and the call still reports success.
                    if (errorCode == ErrorCode.FORM_NOT_SELF_OWNED) {
                        synchronized (lock) {
                            releaseFormResources(formIdentityId);
                        }
                        return true;
                    }

                    String errorMessage = "delete form error, error code " + errorCode;
                    throw new FormException(errorCode);
                }

                synchronized (lock) {
                    releaseFormResources(formIdentityId);
                }
            } catch (final RemoteException exception) {
                String errorMessage = "delete form transact occurs exception:" + exception.getMessage();
                throw new FormException(ErrorCode.SEND_FMS_MSG_ERROR,
                        "delete form occurs error " + exception.getMessage());
            } finally {
                data.recycle();
                reply.recycle();
            }

            return true;
        }
    }

    /**
     * Wraps the task so that, when it runs, it first removes its own entry from the handler's
     * table; the entry lets releaseFormResources cancel an acquisition that has not run yet for
     * this id and index. Returns whether the message was queued on the main looper.
     */
    private boolean postAcquireResult(final long formId, final long index, final Runnable task) {
        String message = "postAcquireResult formId " + formId + ",formIndex " + index;

        final FormHandler handler = FormHandler.getInstance();
        final Message msg = Message.obtain();
        msg.what = 16;
        Runnable newTask = new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    handler.removeRunnable(formId, index, false);
                }

                if (task != null) {
                    task.run();
                }
            }
        };

        msg.obj = newTask;
        synchronized (lock) {
            handler.putRunnable(formId, index, newTask);
        }

        return handler.sendMessage(msg);
    }

    /**
     * Returns false for a missing component, package, class or module name, a negative identity, a
     * dimension below 1, a width or height below WRAP_CONTENT, a temporary form with a nonzero
     * identity, or a parent that is itself a child; acquireForm turns false into
     * INPUT_PARAM_INVALID. A form id that already has two indexes throws FORM_DUPLICATE_ADDED here
     * instead.
     */
    private boolean checkAcquireIntent(Intent intent) throws FormException {
        ComponentName component = intent.getComponent();
        if (component == null) {
            return false;
        }

        String bundleName = component.getPackageName();
        String abilityName = component.getClassName();
        String moduleName = intent.getStringExtra("ohos.extra.param.key.module_name");
        if (isNullOrEmpty(bundleName) || isNullOrEmpty(abilityName) || isNullOrEmpty(moduleName)) {
            return false;
        }

        long formIdentityId = intent.getLongExtra("ohos.extra.param.key.form_identity", -1L);
        if (formIdentityId < 0) {
            return false;
        }

        synchronized (lock) {
            List<Long> indexes = indexesByFormId.get(formIdentityId);
            // One form id can be hosted at most twice: with indexes [a, b] already stored, a third
            // acquisition is refused.
            if (indexes != null && indexes.size() >= 2) {
                throw new FormException(ErrorCode.FORM_DUPLICATE_ADDED);
            }
        }

        int formDimension = intent.getIntExtra("ohos.extra.param.key.form_dimension", 1);
        if (formDimension < 1) {
            return false;
        }

        int width = intent.getIntExtra("ohos.extra.param.key.form_width", ViewGroup.LayoutParams.WRAP_CONTENT);
        int height = intent.getIntExtra("ohos.extra.param.key.form_height", ViewGroup.LayoutParams.WRAP_CONTENT);
        // WRAP_CONTENT is -2 and MATCH_PARENT is -1, so -2, -1 and non-negative pixel sizes pass,
        // while -3 fails.
        if (width < ViewGroup.LayoutParams.WRAP_CONTENT || height < ViewGroup.LayoutParams.WRAP_CONTENT) {
            return false;
        }

        boolean temporary = intent.getBooleanExtra("ohos.extra.param.key.form_temporary", false);
        // A temporary form must ask for a new id, so its identity has to be 0.
        if (temporary && formIdentityId != 0) {
            return false;
        }

        // The parent id defaults to 0; a parent that is already recorded as a child is refused, so
        // chains stay one level deep.
        long parentId = intent.getLongExtra("ohos.extra.param.key.form_parent_identity", 0L);

        // avoid recursive form forever
        if (parentByChild.containsKey(parentId)) {
            return false;
        }

        return true;
    }

    /**
     * Handles only type 0. If a layout already exists for this id and index it returns false so
     * the caller applies the form now; otherwise it keeps the form in pendingForms, replacing any
     * earlier pending form for that index so only the latest survives, and returns true.
     * removePendingUpdate replays it after addFormInternal.
     */
    final boolean cachePendingUpdate(Form form, int type) {
        if (type != 0) {
            return false;
        }

        synchronized (lock) {
            Map<Long, Pair<Integer, FrameLayout>> layoutList = layouts.get(form.getId());
            if (layoutList != null && layoutList.get(form.getIndex()) != null) {
                return false;
            }
        }

        MessageBuilder.of("form has no layout, update later: ").append(form.getId())
                .append(",formIndex ").append(form.getIndex()).toString();
        synchronized (lock) {
            Map<Long, Form> forms = pendingForms.get(form.getId());
            if (forms == null) {
                forms = new HashMap<>();
                pendingForms.put(form.getId(), forms);
            }
            forms.put(form.getIndex(), form);
        }
        return true;
    }

    /**
     * Inflates the provider's preview layout, sizes the host from it and records it in views;
     * returns 1 when inflation gives no view and 0 on success.
     */
    private int addPreviewView(Context agent, Form form, FrameLayout newLayout) {
        MessageBuilder.of("addPreviewView, generate view of form ").append(form.getId()).toString();

        String defaultBundleName = form.getPackageName();
        if (!TextUtils.isEmpty(form.getBundleName()) && form.getBundleName().equals(form.getPackageName())) {
            defaultBundleName = form.getBundleName();
        }
        View preview = inflatePreviewView(agent, defaultBundleName, form.previewLayoutId, newLayout);
        if (preview == null) {
            return 1;
        }

        addViewToLayout(preview, newLayout);
        synchronized (lock) {
            Map<Long, View> id2Views = views.get(form.getId());
            if (id2Views == null) {
                id2Views = new HashMap<>();
                views.put(form.getId(), id2Views);
            }

            id2Views.put(form.getIndex(), preview);
        }

        return 0;
    }

    /**
     * Builds the instant view, refreshes the provider and replaces every child of the host with
     * it; returns 1 when no view is produced and 0 after the view is recorded.
     */
    private int addInstantView(Context agent, Form form, FrameLayout newLayout, InstantProvider instantProvider) {
        View preview = instantProvider.createInstantView(agent, getFormName(form));
        if (form == null || preview == null) {
            return 1;
        }
        instantProvider.refresh();
        newLayout.removeAllViews();
        newLayout.addView(preview);
        synchronized (lock) {
            Map<Long, View> id2Views = views.get(form.getId());
            if (id2Views == null) {
                id2Views = new HashMap<>();
                views.put(form.getId(), id2Views);
            }
            id2Views.put(form.getIndex(), preview);
        }

        return 0;
    }

    /**
     * Builds the view through the reflection helper when the form asks for it and the helper
     * initialised, otherwise through RemoteViews.apply; any exception or null view gives result 2.
     */
    private int addCachedFormView(Context agent, Form form, FrameLayout newLayout) {
        View cacheView = null;
        try {
            if (form.isReflectionApply() && FormReflectionHelper.initSucceeded) {
                cacheView = FormReflectionHelper.generateView(agent, form, newLayout,"apply");
            }
            else {
                RemoteViews remoteViews = form.getRemoteViews();
                cacheView = remoteViews.apply(agent, newLayout);
            }
        } catch (Exception exception) {
            MessageBuilder.of("addCachedFormView, remote view apply failed: ")
                    .append(exception.getMessage()).toString();
            cacheView = null;
        }

        if (cacheView == null) {
            return 2;
        }

        addViewToLayout(cacheView, newLayout);
        synchronized (lock) {
            Map<Long, View> id2Views = views.get(form.getId());
            if (id2Views == null) {
                id2Views = new HashMap<>();
                views.put(form.getId(), id2Views);
            }

            id2Views.put(form.getIndex(), cacheView);
        }

        return 0;
    }

    /**
     * Joins package, class, module name, form name and dimension with "::", for example
     * "p::a::m::f::2"; missing strings appear as "null", a missing dimension as 0, and no
     * component gives "". onFormStateAcquired uses this key as the provider name.
     */
    private String buildFormKey(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            return "";
        }

        StringBuffer buffer = new StringBuffer();
        return buffer.append(component.getPackageName()).append("::").append(component.getClassName())
                .append("::").append(intent.getStringExtra("ohos.extra.param.key.module_name"))
                .append("::").append(intent.getStringExtra("ohos.extra.param.key.form_name"))
                .append("::").append(intent.getIntExtra("ohos.extra.param.key.form_dimension", 0)).toString();
    }

    /**
     * Picks the rendering path and returns a result code: 0 on success, 1 when a preview or
     * instant view cannot be made, 2 when a view cannot be built and 3 when an in-place reapply
     * fails. The order is: instant provider, then preview when there are no remote views, then a
     * first build when no old view exists, then a rebuild when the layout id changed or a relayout
     * is required, else a reapply onto the old view.
     */
    private int applyFormView(Context agent, Form form, FrameLayout newLayout, int layoutId, FormEventListener listener) {
        Map<Long, View> id2Views;
        synchronized (lock) {
            id2Views = views.get(form.getId());
        }

        View oldView = null;
        if (id2Views != null) {
            oldView = id2Views.get(form.getIndex());
        }

        int viewResult = 0;
        InstantProvider instantProvider = form.getInstantProvider();
        if (instantProvider != null) {
            // Instant mode takes over the saved state of the provider already held for this id and
            // destroys it; when none exists the listener gets addForm, since the form was not an
            // instant one before.
            if (instantProvider.isInstantMode()) {
                viewResult = addInstantView(agent, form, newLayout, instantProvider);
                synchronized (lock) {
                    InstantProvider javaProvider = instantProviders.get(form.getId());
                    if (javaProvider != null) {
                        instantProvider.setInstanceState(javaProvider.getInstanceState());
                        javaProvider.destroy();
                    }
                    else {
                        String message = "Java form upgrade to JS form, formId: " + form.getId();
                        if (listener != null) {
                            listener.addForm(form);
                        }
                    }
                    instantProvider.attach(agent, form);
                    instantProviders.put(form.getId(), instantProvider);
                }
            } else {
                // js preview view has been generated, refresh data only
                if (oldView == null) {
                    viewResult = addJsPreviewView(agent, form, newLayout, instantProvider);
                } else if (instantProvider.canReuse(oldView)) {
                    instantProvider.updateView(oldView);
                    instantProvider.refresh();
                } else {
                    viewResult = 1;
                }
            }
        } else if (form.remoteViews == null) {
            // java preview view has not been generated
            viewResult = addPreviewView(agent, form, newLayout);
        } else if (oldView == null) {
            // java cache view has not been generated
            viewResult = addCachedFormView(agent, form, newLayout);
        } else if (layoutId != form.remoteViews.getLayoutId() || form.isRelayoutRequired()) {
            // java cache view layout has been changed
            viewResult = updateLayoutView(agent, form, newLayout, oldView, listener);
        } else {
            // java cache view has been generated, the layout is the same, refresh data only
            MessageBuilder.of("reapplyView, view existed, reapply remote view for ").append(form.toString())
                    .toString();
            try {
                if (form.isReflectionApply() && FormReflectionHelper.initSucceeded) {
                    FormReflectionHelper.generateView(agent, form, oldView,"reapply");
                }else {
                    form.getRemoteViews().reapply(agent, oldView);
                }
            } catch (Exception exception) {
                MessageBuilder.of("reapplyView, reapply failed ").append(exception.getMessage()).toString();
                viewResult = 3;
            }
        }

        return viewResult;
    }

    /**
     * Same name choice as in addPreviewView; null for a null form.
     */
    private String getFormName(Form form) {
        if (null == form) {
            return null;
        }
        String formName = form.getPackageName();
        if (!TextUtils.isEmpty(form.getBundleName()) && form.getBundleName().equals(form.getPackageName())) {
            formName = form.getBundleName();
        }
        return formName;
    }

    /**
     * Builds a new view; on failure it returns 2 and the old view stays. Otherwise it swaps out
     * the old view, and if this id had an instant provider it clears the host, tells the listener
     * through addForm, binds click handlers and destroys that provider. The host takes the new
     * view's size, and the new layout id is stored so a later update with the same id reapplies
     * instead of rebuilding.
     */
    private int updateLayoutView(Context agent, Form form, FrameLayout layout, View oldView, FormEventListener listener) {
        MessageBuilder.of("layout id changed, generate new view of form ").append(form.getId()).toString();
        View newView;
        try {
            if (form.isReflectionApply() && FormReflectionHelper.initSucceeded) {
                newView = FormReflectionHelper.generateView(agent, form, layout,"apply");
            }
            else {
                newView = form.getRemoteViews().apply(agent, layout);
            }
        } catch (FormException | InflateException | Resources.NotFoundException exception) {
            MessageBuilder.of("addNewLayoutView, remote view apply failed: ")
                    .append(exception.getMessage()).toString();
            newView = null;
        }

        if (newView == null) {
            return 2;
        }

        layout.removeView(oldView);
        InstantProvider instantProvider = instantProviders.get(form.getId());
        if (instantProvider != null) {
            MessageBuilder.of("JS form upgrade to Java form, formId: ").append(form.getId()).toString();
            layout.removeAllViews();
            if (listener != null) {
                listener.addForm(form);
            }
            bindClickListeners(form, layout, agent);
            instantProvider.destroy();
            instantProviders.remove(form.getId());
        }

        // The host adopts the width and height of the new view's root, then the view is added to
        // fill it.
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.width = newView.getLayoutParams().width;
        layoutParams.height = newView.getLayoutParams().height;
        layout.setLayoutParams(layoutParams);
        layout.addView(newView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Pair<Integer, FrameLayout> viewRecord = new Pair<>(form.remoteViews.getLayoutId(), layout);
        synchronized (lock) {
            Map<Long, Pair<Integer, FrameLayout>> id2Layout = layouts.get(form.getId());
            if (id2Layout == null) {
                id2Layout = new HashMap<>();
                layouts.put(form.getId(), id2Layout);
            }

            id2Layout.put(form.getIndex(), viewRecord);
            Map<Long, View> id2Views = views.get(form.getId());
            if (id2Views == null) {
                id2Views = new HashMap<>();
                views.put(form.getId(), id2Views);
            }

            id2Views.put(form.getIndex(), newView);
        }

        return 0;
    }

    /**
     * Sizes the provider from the host's layout params, uses the cached density or -1.0F, and
     * creates the preview view; returns 1 for a null form or view. Any provider already held for
     * this id is destroyed and replaced before the view is recorded.
     */
    private int addJsPreviewView(Context agent, Form form, FrameLayout newLayout, InstantProvider instantProvider) {
        View instantView;
        ViewGroup.LayoutParams params = newLayout.getLayoutParams();
        instantProvider.setSize(params.width, params.height);
        float density;
        synchronized (lock) {
            if (form != null && formDensities.get(form.getId()) != null) {
                density = formDensities.get(form.getId());
            } else {
                density = -1.0F;
            }
        }

        if (form == null) {
            return 1;
        }

        instantView = instantProvider.createPreviewView(agent, getFormName(form), density, form.getId());
        if (instantView == null) {
            return 1;
        }

        MessageBuilder.of("addJsPreviewView, generate view of form ").append(form.getId()).toString();
        synchronized (lock) {
            if (instantProviders.get(form.getId()) != null) {
                instantProviders.get(form.getId()).destroy();
            }
            instantProviders.put(form.getId(), instantProvider);
            newLayout.addView(instantView);
            Map<Long, View> idViews = views.get(form.getId());
            if (idViews == null) {
                idViews = new HashMap<>();
                views.put(form.getId(), idViews);
            }

            idViews.put(form.getIndex(), instantView);
        }

        return 0;
    }

    /**
     * Only Activity contexts on API 29 (Q) or later get a listener, since
     * Activity.registerActivityLifecycleCallbacks exists from that level on; an activity that
     * already has one is left alone.
     */
    private void registerActivityCallbacks(Context agent) {
        if (!(agent instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) agent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }

        synchronized (lock) {
            ActivityLifecycleListener listener = lifecycleListeners.get(activity);
            if (listener == null) {
                listener = new ActivityLifecycleListener(activity);
                activity.registerActivityLifecycleCallbacks(listener);
                lifecycleListeners.put(activity, listener);
            }
        }
    }

    /**
     * A second intent for the same id and index replaces the first.
     */
    private void saveFormIntent(Form form, Intent intent) {
        synchronized (lock) {
            Map<Long, Intent> index2Intents = formIntents.get(form.getId());
            if (index2Intents == null) {
                index2Intents = new HashMap<>();
                formIntents.put(form.getId(), index2Intents);
            }

            index2Intents.put(form.getIndex(), intent);
        }
    }

    /**
     * Creates the provider's package context with CONTEXT_IGNORE_SECURITY, wraps it through
     * PackageContexts.create and inflates without attaching to the host, so the caller adds the
     * view later. Returns null for an empty bundle name, an unknown package, a missing resource or
     * an inflate error.
     */
    private View inflatePreviewView(Context agent, String bundleName, int layoutId, FrameLayout layout) {
        if (isNullOrEmpty(bundleName)) {
            return null;
        }

        Context jarAgent = null;
        try {
            jarAgent = agent.createPackageContext(bundleName, Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException exception) {
            MessageBuilder.of("create package context occurs exception: ")
                    .append(exception.getMessage()).toString();
            return null;
        }

        View previewView;
        try {
            previewView = LayoutInflater.from(PackageContexts.create(jarAgent, bundleName))
                    .inflate(layoutId, layout, false);
        } catch (Resources.NotFoundException | InflateException exception) {
            MessageBuilder.of("inflate preview view occurs exception: ")
                    .append(exception.getMessage()).toString();
            previewView = null;
        }

        return previewView;
    }

    /**
     * Maps a result code returned by the form manager service to an error code.
     *
     * @param ret result code returned by the service
     * @return the matching error code, or INTERNAL_ERROR if none matches
     */
    private FormException.ErrorCode toFormErrorCode(int ret) {
        FormException.ErrorCode[] errorCodes = FormException.ErrorCode.values();
        FormException.ErrorCode errorCode = null;
        for (FormException.ErrorCode code : errorCodes) {
            if (code.getValue() == ret) {
                errorCode = code;
                break;
            }
        }

        if (errorCode == null) {
            errorCode = FormException.ErrorCode.INTERNAL_ERROR;
            String message = "cannot get specific error, use default " + errorCode;
        }

        return errorCode;
    }

    /**
     * Returns true when the id has left indexesByFormId, meaning it was deleted between the
     * acquire call and this main-looper task, or when a layout already exists for this index;
     * either way the acquire result is dropped.
     */
    private boolean isIgnoreAcquireResult(final long formId, final long formIndex) {
        synchronized (lock) {
            if (!indexesByFormId.containsKey(formId)) {
                String errorLog = "isIgnoreAcquireResult, formId:" + formId + " formIndex: " + formIndex
                        + " has been deleted";
                return true;
            }

            Map<Long, Pair<Integer, FrameLayout>> formView = layouts.get(formId);
            if (formView != null && formView.containsKey(formIndex)) {
                String errorLog = "isIgnoreAcquireResult, formId:" + formId + " formIndex: " + formIndex
                        + " already exists";
                return true;
            }
        }

        return false;
    }

    /**
     * Moves a non-empty statistic session into the customize bundle, creating that bundle when
     * absent, and always removes the top-level extra. The returned value, which may be null,
     * becomes the provider name used by saveAcquiredForm.
     */
    private String extractStatisticSession(Intent intent) {
        String number = intent.getStringExtra("ohos.extra.param.key.form_statistic_session");
        if (number != null && !number.isEmpty()) {
            Bundle bundle = intent.getBundleExtra("ohos.extra.param.key.form_customize");
            if (bundle == null) {
                bundle = new Bundle();
                intent.putExtra("ohos.extra.param.key.form_customize", bundle);
            }
            bundle.putString("ohos.extra.param.key.form_statistic_session", number);
        }
        intent.removeExtra("ohos.extra.param.key.form_statistic_session");
        return number;
    }

    /**
     * Merges the intents of every context into one new map the caller can walk without lock; if
     * two contexts share a provider name, the intent merged last wins, in HashMap order.
     */
    private Map<String, Intent> collectProviderIntents() {
        synchronized (lock) {
            Map<String, Intent> newProviderIntents = new HashMap<>();
            for (Context agent : providerIntents.keySet()) {
                newProviderIntents.putAll(providerIntents.get(agent));
            }

            return newProviderIntents;
        }
    }

    // runs on the main looper while fms thread invokes fms client to acquire or update form
    final void handleFormMessage(int action, Form form, long formIndex) {
        // Renders one form index and reports it; action 0 comes from addFormInternal, 1 from
        // service updates and relatives, 2 from reacquireForm. Under the striped lock it fetches
        // layout, context, listener and owner entry, returning silently when a layout or context
        // is missing, then applies the view and attaches the host. Outside the lock, action 0
        // binds click handlers, calls updateForm and dispatchIntent and attaches the instant
        // provider; other actions report a failed result through updateForm or send the owner's
        // update intent.
        if (form == null) {
            return;
        }

        long formId = form.getId();
        FrameLayout layout;
        Context agent;
        FormEventListener eventListener = null;
        FormInfo2 intentBuilder = null;
        int viewResult;
        synchronized (getFormLock(formId)) {
            // form might be already deleted when rollback logic is executed

            // query layout
            Map<Long, Pair<Integer, FrameLayout>> formLayouts;
            synchronized (lock) {
                formLayouts = layouts.get(formId);
            }
            if (formLayouts == null) {
                String message = "handleMessage, form has no layout, form id: " + form.toString();
                return;
            }
            Pair<Integer, FrameLayout> formLayout = formLayouts.get(formIndex);
            if (formLayout == null) {
                String message = "handleMessage, form has no layout, form id: " + form.toString();
                return;
            }
            // query form view holder
            int layoutId = formLayout.first;
            layout = formLayout.second;
            synchronized (lock) {
                // query agent
                Map<Long, Context> localContext = contexts.get(formId);
                if (localContext != null) {
                    agent = localContext.get(formIndex);
                } else {
                    return;
                }
                if (agent == null) {
                    return;
                }
            }
            // query callback
            synchronized (lock) {
                Map<Long, FormEventListener> localFormCallback = callbacks.get(formId);
                if (localFormCallback != null) {
                    eventListener = localFormCallback.get(formIndex);
                }
            }
            // query form owner
            synchronized (lock) {
                Map<Long, FormInfo2> intentBuilders = formOwners.get(formId);
                if (intentBuilders != null) {
                    intentBuilder = intentBuilders.get(formIndex);
                }
            }
            // apply the content of preview view or remote Views
            form.setIndex(formIndex);
            Map<Long, Intent> localFormIntents = formIntents.get(formId);
            if (localFormIntents != null) {
                Intent intent = localFormIntents.get(formIndex);
                // The screen-lock flag is taken from the intent saved when the form was added.
                if (intent != null && intent.getBooleanExtra("ohos.extra.param.key.form_on_screen_lock", false)) {
                    form.setOnScreenLock(true);
                }
            }
            viewResult = applyFormView(agent, form, layout, layoutId, eventListener);

            // notify lifecycle
            form.attachLayout(layout);
            // Without a listener the view is still applied, but nothing is reported.
            if (eventListener == null) {
                return;
            }
        }

        if (action == 0) {
            MessageBuilder.of("handleMessage, call user implement of form ").append(form.toString()).toString();
            // bind onClick listeners to preview or form view
            bindClickListeners(form, layout, agent);

            eventListener.updateForm(viewResult, form);
            if (intentBuilder != null) {
                eventListener.dispatchIntent(intentBuilder.toIntent());
            }

            InstantProvider instantProvider = form.getInstantProvider();
            if (instantProvider != null) {
                instantProvider.attach(agent, form);
            }
            return;
        }

        if (action == 1) {
            MessageBuilder.of("handleMessage, update form:").append(form.toString()).toString();
            eventListener.bindForm(viewResult, form);
        }

        if (viewResult != 0) {
            String message = "form update failed, call user implement of form " + formId;
            eventListener.updateForm(viewResult, form);
        } else if (intentBuilder != null) {
            eventListener.sendIntent(intentBuilder.toUpdateIntent());
        }
    }

    /**
     * Removes the pending form for this id and index and puts back any other pending indexes, so
     * no empty map is left. The form is posted with forced true, so FormUpdateTask applies it
     * instead of parking it again.
     */
    private void removePendingUpdate(long formId, long formIndex) {
        Form cacheForm;
        synchronized (lock) {
            Map<Long, Form> forms = pendingForms.remove(formId);
            if (forms == null || forms.isEmpty()) {
                return;
            }

            cacheForm = forms.remove(formIndex);
            if (cacheForm == null) {
                pendingForms.put(formId, forms);
                return;
            }

            if (!forms.isEmpty()) {
                pendingForms.put(formId, forms);
            }
        }

        MessageBuilder.of("handlePendingUpdateForms, update pending form: ").append(cacheForm.toString()).toString();
        FormHandler.getInstance().post(new FormUpdateTask(this, cacheForm, 0, true));
    }

    /**
     * Mirrors registerActivityCallbacks: only Activity contexts on API 29 or later, and only when
     * a listener was stored.
     */
    private void unregisterActivityCallbacks(Context agent) {
        if (!(agent instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) agent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }

        synchronized (lock) {
            ActivityLifecycleListener listener = lifecycleListeners.get(activity);
            if (listener != null) {
                activity.unregisterActivityLifecycleCallbacks(listener);
                lifecycleListeners.remove(activity);
            }
        }
    }

    /**
     * Transport errors end here without telling the user; any other error sends result code 4 with
     * a Form carrying only the id to the listener of that index.
     */
    private void notifyRestoreFailed(final long formId, final long formIndex, FormException exception) {
        ErrorCode errorCode = exception.getErrorCode();
        if (errorCode == ErrorCode.FMS_RPC_ERROR || errorCode == ErrorCode.SEND_FMS_MSG_ERROR) {
            return;
        }

        Map<Long, FormEventListener> localFormCallbacks;
        synchronized (lock) {
            localFormCallbacks = callbacks.get(formId);
        }

        if (localFormCallbacks != null) {
            FormEventListener eventListener = localFormCallbacks.get(formIndex);
            if (eventListener != null) {
                String message = "notify restore failed event to user for " + formId;
                eventListener.updateForm(4, new Form(formId));
                return;
            }
        }

        String message = "notify failed, lack of callback for form " + formId;
    }

    /**
     * On the main looper, under the form's striped lock, every listener of the form id gets
     * updateForm with result code 2 and the received form.
     */
    private void processCallbackError(final Form form) {
        if (form == null) {
            return;
        }

        FormHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                long formId = form.getId();
                synchronized (formLocks[Math.toIntExact(formId % MAX_FORM_COUNT)]) {
                    Map<Long, FormEventListener> localCallbacks;
                    synchronized (lock) {
                        localCallbacks = callbacks.get(form.getId());
                    }
                    if (localCallbacks == null || localCallbacks.size() == 0) {
                        return;
                    }

                    String message = "processCallbackError form id: " + form.getId();
                    for (FormEventListener listener : localCallbacks.values()) {
                        if ( listener == null ) {
                            continue;
                        }
                        listener.updateForm(2, form);
                    }
                }
            }
        });
    }

    /**
     * Needs the host layout kept from the first acquisition, else INTERNAL_ERROR. Sends the saved
     * intent again with the current orientation and fails when the service returns another id.
     * Stores the layout id (-1 for an instant form) and posts action 2 to render on the main
     * looper; a form with neither an instant provider nor remote views returns without rendering.
     */
    private void reacquireForm(long formId, final Context agent, final Intent intent,
                               final long formIndex) throws FormException {
        String message = "reacquire form start for " + formId;

        FrameLayout frameLayout;
        synchronized (formLocks[Math.toIntExact(formId % MAX_FORM_COUNT)]) {
            Map<Long, Pair<Integer, FrameLayout>> localFormLayouts;
            synchronized (lock) {
                localFormLayouts = layouts.get(formId);
            }
            Pair<Integer, FrameLayout> pair = null;
            if (localFormLayouts != null) {
                pair = localFormLayouts.get(formIndex);
            }
            if (pair != null) {
                frameLayout = pair.second;
            } else {
                frameLayout = null;
            }
            if (frameLayout == null) {
                String errMsg = "layout is null when reacquire form";
                throw new FormException(ErrorCode.INTERNAL_ERROR, errMsg);
            }
        }

        intent.putExtra("ohos.extra.param.key.form_orientation", agent.getResources().getConfiguration().orientation);
        Form form = acquireFormFromFms(intent);
        if (form == null || form.getId() <= 0 || form.getId() != formId) {
            String errMsg = "fms reacquire form failed";
            throw new FormException(ErrorCode.INTERNAL_ERROR, errMsg);
        }

        long resultFormId = form.getId();
        Pair<Integer, FrameLayout> pair = null;
        synchronized (getFormLock(resultFormId)) {
            if (form.getInstantProvider() != null) {
                pair = new Pair<>(-1, frameLayout);
            } else if (form.getRemoteViews() == null) {
                return;
            } else {
                pair = new Pair<>(form.getRemoteViews().getLayoutId(), frameLayout);
            }

            synchronized (lock) {
                Map<Long, Pair<Integer, FrameLayout>> id2Layout = layouts.get(resultFormId);
                if (id2Layout == null) {
                    id2Layout = new HashMap<>();
                    layouts.put(resultFormId, id2Layout);
                }
                id2Layout.put(formIndex, pair);
            }
        }

        FormHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                handleFormMessage(2, form, formIndex);
            }
        });
    }

    private boolean isNullOrEmpty(String param) {
        return param == null || param.isEmpty();
    }

    /**
     * Drops the context's provider names, listeners and intents, and unregisters its lifecycle
     * listener only when no form ids are recorded for it.
     */
    private void releaseContextForms(Context agent) {
        if (agent == null) {
            return;
        }

        providerNamesByContext.remove(agent);
        if (!formIdsByContext.containsKey(agent) && !providerNamesByContext.containsKey(agent)) {
            unregisterActivityCallbacks(agent);
        }

        callbacksByContext.remove(agent);
        providerIntents.remove(agent);
    }

    /**
     * Created lazily with double-checked locking on the volatile field, so every transaction sends
     * the same callback binder.
     */
    private FormClientStub getFmsCallback() {
        if (formClient == null) {
            synchronized (lock) {
                if (formClient == null) {
                    formClient = new FormClientStub(this);
                }
            }
        }

        return formClient;
    }

    /**
     * Adds the id to the context's set, creating the set on first use.
     */
    private void recordContextForm(Context agent, final long formId) {
        synchronized (lock) {
            Set<Long> idCollections = formIdsByContext.get(agent);
            if (idCollections == null) {
                idCollections = new HashSet<>();
                formIdsByContext.put(agent, idCollections);
            }
            idCollections.add(formId);
        }
    }

    /**
     * Writes the interface token, the intent, the callback binder and the customize data, each
     * parcel preceded by 1, and sends transaction 1. The customize bundle is removed from the
     * intent first so it travels only in its own parcel; this changes the caller's intent, which
     * is the one saved later. A nonzero status throws the mapped error; a reply flag other than 1
     * returns null.
     */
    private Form acquireFormFromFms(final Intent intent) throws FormException {

        IBinder proxy = getFmsBinder();
        if (proxy == null) {
            throw new FormException(ErrorCode.FMS_RPC_ERROR);
        }

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        Form form = null;
        try {
            data.writeInterfaceToken("OHOS.AppExecFwk.IFormMgr");

            Bundle customBundle = intent.getBundleExtra("ohos.extra.param.key.form_customize");
            intent.removeExtra("ohos.extra.param.key.form_customize");
            IntentParcel formParcel = new IntentParcel(intent);
            data.writeInt(1);
            formParcel.writeToParcel(data, 0);
            data.writeStrongBinder(getFmsCallback().asBinder());

            CustomizeParcel customIntent = IntentParcel.toCustomizeParcel(customBundle);
            if (customIntent == null) {
                // An empty customize parcel is written when the intent had no bundle.
                customIntent = new CustomizeParcel(null);
            }
            data.writeInt(1);
            customIntent.writeToParcel(data, 0);

            proxy.transact(1, data, reply, 0);
            int ret = reply.readInt();
            if (ret != 0) {
                FormException.ErrorCode errorCode = toFormErrorCode(ret);
                String message = "acquire form error, error code " + errorCode;
                throw new FormException(errorCode);
            }

            int flag = reply.readInt();
            if (flag == 1) {
                form = Form.CREATOR.createFromParcel(reply);
            } else {
                String message = "sendAcquireFormReq, " + "acquire form by intent error, reply int code is  " + flag;
                return null;
            }
        } catch (RemoteException remoteException) {
            String message = "sendAcquireFormReq, acquire form transact occurs "
                    + "exception:" + remoteException.getMessage();
            throw new FormException(ErrorCode.SEND_FMS_MSG_ERROR,
                    "send request to fms failed " + remoteException.getMessage());
        } finally {
            data.recycle();
            reply.recycle();
        }
        return form;
    }

    /**
     * Adds the current orientation. When the int form id extra is at least 0 it becomes the long
     * identity (5 gives 5L) and the method returns without adding a customize bundle or
     * FORM_INDEX. Otherwise identity 0 is set if absent, an empty customize bundle is added if
     * absent, and a new index from FormIndexGenerator is stored under FORM_INDEX.
     */
    private void prepareIntent(Context agent, Intent intent) {
        intent.putExtra("ohos.extra.param.key.form_orientation", agent.getResources().getConfiguration().orientation);

        // add form_identity for update form if needed
        int oldFormId = intent.getIntExtra(FormHelper.formIdKey, -1);
        if (oldFormId >= 0) {
            intent.putExtra("ohos.extra.param.key.form_identity", (long) oldFormId);
            return;
        } else if (!intent.hasExtra("ohos.extra.param.key.form_identity")) {
            intent.putExtra("ohos.extra.param.key.form_identity", 0L);
        }
        if (!intent.hasExtra("ohos.extra.param.key.form_customize")) {
            intent.putExtra("ohos.extra.param.key.form_customize", new Bundle());
        }

        // add a unique index for each form
        intent.putExtra("FORM_INDEX", FormIndexGenerator.next());
    }

    /**
     * Runs on the main looper: every listener registered for the provider in this context gets the
     * state, then the provider's listeners, intent and name are removed, and per-context maps that
     * become empty are dropped, so each list of listeners is called at most once.
     */
    private void dispatchFormState(Context agent, Intent intent, int state, String providerName) {
        synchronized (lock) {
            Map<String, ArrayList<FormEventListener>> name2Callbacks = callbacksByContext.get(agent);
            if (name2Callbacks != null) {
                ArrayList<FormEventListener> listeners = name2Callbacks.get(providerName);
                if (listeners != null) {
                    for (FormEventListener listener : listeners) {
                        if (listener != null) {
                            listener.startAbilityWithStatus(intent, FormState.fromValue(state));
                        }
                    }
                }
                name2Callbacks.remove(providerName);
                if (name2Callbacks.isEmpty()) {
                    callbacksByContext.remove(agent);
                }
            }

            Map<String, Intent> provider2Intents = providerIntents.get(agent);
            if (provider2Intents != null) {
                provider2Intents.remove(providerName);
                if (provider2Intents.isEmpty()) {
                    providerIntents.remove(agent);
                }
            }

            Set<String> providers = providerNamesByContext.get(agent);
            if (providers != null) {
                providers.remove(providerName);
                if (providers.isEmpty()) {
                    providerNamesByContext.remove(agent);
                }
            }
        }
    }

    /**
     * Every caller holds lock. Finds the stored form id whose low 32 bits equal those of formId,
     * so 0x100000005 and 5 match, and does nothing when no intent was saved for it. Cancels queued
     * acquisitions for its indexes, removes the id from each hosting context and unregisters
     * contexts left with nothing, then deletes every per-id entry and destroys any instant
     * provider.
     */
    private void releaseFormResources(final long formId) {
        long matchedFormId = -1L;
        for (long id : formIntents.keySet()) {
            if ((id & 0x00000000ffffffffL) == (formId & 0x00000000ffffffffL)) {
                matchedFormId = id;
                break;
            }
        }

        if (matchedFormId == -1) {
            return;
        }

        for (long formIndex : indexesByFormId.remove(matchedFormId)) {
            FormHandler.getInstance().removeRunnable(formId, formIndex, true);
        }

        Map<Long, Context> id2Contexts = contexts.get(matchedFormId);
        if (id2Contexts != null && id2Contexts.size() > 0) {
            for (Context agent : id2Contexts.values()) {
                Set<Long> idCollections = formIdsByContext.get(agent);
                if (idCollections != null) {
                    idCollections.remove(matchedFormId);
                    if (idCollections.isEmpty()) {
                        formIdsByContext.remove(agent);
                    }
                }

                // unregister lifecycle listener for destroyed agent
                if (!formIdsByContext.containsKey(agent) && !providerNamesByContext.containsKey(agent)) {
                    unregisterActivityCallbacks(agent);
                }
            }

            id2Contexts.remove(matchedFormId);
        }

        layouts.remove(matchedFormId);
        views.remove(matchedFormId);
        callbacks.remove(matchedFormId);
        contexts.remove(matchedFormId);
        screenLockStates.remove(matchedFormId);
        formIntents.remove(matchedFormId);
        temporaryForms.remove(matchedFormId);
        formOwners.remove(matchedFormId);
        formDensities.remove(matchedFormId);
        pendingForms.remove(matchedFormId);

        InstantProvider instantProvider = instantProviders.get(matchedFormId);
        if (instantProvider != null) {
            instantProvider.destroy();
            instantProviders.remove(matchedFormId);
        }
    }

    /**
     * Caller holds the form's striped lock. A child form passes content through its parent's child
     * set and a parent through its own; each other member of the set gets it through
     * notifyFormIndexes, and a child also sends it to its parent. For parent P with children {A,
     * B}, an update of A reaches B and then P, and an update of P reaches A and B.
     */
    final void notifyFormChildren(Form form) {
        if (form == null) {
            return;
        }

        long parentId;
        if (hasChildForms(form.getId())) {
            parentId = parentByChild.get(form.getId());
        } else {
            parentId = form.getId();
        }

        // the form which is recursive form of each other is temporary not supported
        Set<Long> childrenIds = childrenByParent.get(parentId);
        if (childrenIds != null && !childrenIds.isEmpty()) {
            for (long id : childrenIds) {
                if (form.getId() == id) {
                    continue;
                }

                notifyFormIndexes(form, id);
            }
        }

        if (hasChildForms(form.getId())) {
            notifyFormIndexes(form, parentId);
        }
    }

    /**
     * Walks a snapshot of contexts and posts a dispatchFormState for each context whose provider
     * names include this one; no context matching means nothing is reported.
     */
    private void processFormState(final Intent intent, final int state, final String providerName) {
        String message = "processFormState provider: " + providerName + ", providerState: " + state;
        synchronized (lock) {
            List<Context> agents = new ArrayList<>(providerNamesByContext.keySet());
            for (final Context agent : agents) {
                Set<String> names = providerNamesByContext.get(agent);
                if (names == null || !names.contains(providerName)) {
                    continue;
                }

                FormHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        dispatchFormState(agent, intent, state, providerName);
                    }
                });
            }
        }
    }

    /**
     * Runs on the main looper from the acquire task and drops results that isIgnoreAcquireResult
     * rejects. Under the striped lock it writes the real id into the intent, saves intent,
     * listener and context, registers lifecycle tracking and creates a FormHostView sized from the
     * intent. The layout id stored is -1 for an instant form, the remote layout id, or the preview
     * layout id, and applyFormView later compares updates against it. Rendering and the updateForm
     * call follow outside the lock.
     */
    private void addFormInternal(Intent intent, Context agent, final Form form, FormEventListener eventListener) {
        if (intent == null || agent == null || form == null || eventListener == null) {
            return;
        }

        long formId = form.getId();
        synchronized (getFormLock(formId)) {
            if (isIgnoreAcquireResult(formId, form.getIndex())) {
                return;
            }

            // form id might be 0L while acquiring, bind intent with true id
            intent.putExtra("ohos.extra.param.key.form_identity", formId);

            // save callback info of current form
            saveFormIntent(form, intent);
            synchronized (lock) {
                Map<Long, FormEventListener> localCallbacks = callbacks.get(form.getId());
                if (localCallbacks == null) {
                    localCallbacks = new HashMap<>();
                    callbacks.put(form.getId(), localCallbacks);
                }
                localCallbacks.put(form.getIndex(), eventListener);
                Map<Long, Context> localContext = contexts.get(formId);
                if (localContext == null) {
                    localContext = new HashMap<>();
                    contexts.put(formId, localContext);
                }
                localContext.put(form.getIndex(), agent);
            }

            // save current form to specific lifecycle agent
            registerActivityCallbacks(agent);
            recordContextForm(agent, formId);

            // create layout
            int width = intent.getIntExtra("ohos.extra.param.key.form_width", ViewGroup.LayoutParams.WRAP_CONTENT);
            int height = intent.getIntExtra("ohos.extra.param.key.form_height", ViewGroup.LayoutParams.WRAP_CONTENT);
            final FrameLayout layout = new FormHostView(agent, form);
            layout.setLayoutParams(new FrameLayout.LayoutParams(width, height));

            Pair<Integer, FrameLayout> pair;
            if (form.getInstantProvider() != null) {
                pair = new Pair<>(-1, layout);
            } else if (form.getRemoteViews() != null) {
                pair = new Pair<>(form.getRemoteViews().getLayoutId(), layout);
            } else {
                pair = new Pair<>(form.previewLayoutId, layout);
            }

            synchronized (lock) {
                Map<Long, Pair<Integer, FrameLayout>> id2Layout = layouts.get(formId);
                if (id2Layout == null) {
                    id2Layout = new HashMap<>();
                    layouts.put(formId, id2Layout);
                }

                id2Layout.put(form.getIndex(), pair);
            }

        }

        handleFormMessage(0, form, form.getIndex());
    }

    /**
     * Returns the cached binder or fetches one and links deathRecipient to it; if linking fails
     * the binder is dropped and null is returned, which callers turn into FMS_RPC_ERROR.
     */
    private IBinder getFmsBinder() {
        if (fmsBinder != null) {
            return fmsBinder;
        }

        IBinder remote = FormManagerProxy.getRemote();
        if (remote == null) {
            return remote;
        }

        fmsBinder = remote;
        try {
            fmsBinder.linkToDeath(deathRecipient, 0);
        } catch (RemoteException exception) {
            MessageBuilder.of("fms proxy link to death error ").append(exception.getMessage()).toString();
            fmsBinder = null;
        }

        return fmsBinder;
    }

    /**
     * Only a positive parent id different from the form's own id is recorded, in both directions.
     */
    private void recordParentForm(Intent intent, Form form) {
        // set parent form map
        long parentId = intent.getLongExtra("ohos.extra.param.key.form_parent_identity", 0L);
        if (parentId <= 0) {
            return;
        }

        // avoid parent form id equals to child form id
        if (parentId == form.getId()) {
            return;
        }

        synchronized (lock) {
            parentByChild.put(form.getId(), parentId);
            Set<Long> children = childrenByParent.get(parentId);
            if (children == null) {
                children = new HashSet<>();
                childrenByParent.put(parentId, children);
            }
            children.add(form.getId());
        }
    }

    /**
     * For each id, under its striped lock, takes the listeners before releaseFormResources removes
     * them, then calls removeFormById on each listener.
     */
    private void onFormsUninstalled(List<Long> formIdSet) {
        for (long formId : formIdSet) {
            String message = "onFormUninstalled form " + formId;

            synchronized (getFormLock(formId)) {
                Map<Long, FormEventListener> localCallbacks;
                synchronized (lock) {
                    localCallbacks = callbacks.get(formId);
                    releaseFormResources(formId);
                }

                if (localCallbacks == null || localCallbacks.isEmpty()) {
                    continue;
                }

                for (FormEventListener eventListener : localCallbacks.values()) {
                    eventListener.removeFormById(formId);
                }
            }
        }
    }

    /**
     * Index 0 is refused when the id already has any index, and any index is refused when two
     * exist: with [7] a new index 0 throws, and with [7, 9] any new index throws. The index list
     * is then extended and the intent and owner entry saved.
     */
    private void saveAcquiredForm(Intent intent, String providerName, Form form) throws FormException {
        List<Long> indexes;
        synchronized (lock) {
            indexes = indexesByFormId.get(form.getId());
            if (form.getIndex() == 0L && indexes != null && indexes.size() > 0) {
                throw new FormException(ErrorCode.FORM_DUPLICATE_ADDED);
            }
            if (indexes == null) {
                indexes = new ArrayList<>();
                indexesByFormId.put(form.getId(), indexes);
            }
        }

        if (indexes.size() >= 2) {
            throw new FormException(ErrorCode.FORM_DUPLICATE_ADDED);
        }
        indexes.add(form.getIndex());
        saveFormIntent(form, intent);
        saveFormCallbackInfo(form, providerName);
    }

    /**
     * Nested class: FormHandler for multiple method invoke
     */
    static class FormHandler extends Handler {
        /**
         * Lazily created once with double-checked locking; its constructor binds it to the main
         * looper.
         */
        private static volatile FormHandler instance;

        /**
         * Pending acquire tasks keyed "formId$formIndex", for example "42$3"; a second put for the
         * same pair replaces the first.
         */
        private final Map<String, Runnable> runnables = new HashMap<>();

        /**
         * The main looper runs every posted update task and acquire message one after another on
         * the UI thread.
         */
        private FormHandler() {
            super(Looper.getMainLooper());
        }

        private static FormHandler getInstance() {
            if (instance == null) {
                synchronized (FormHandler.class) {
                    if (instance == null) {
                        instance = new FormHandler();
                    }
                }
            }
            return instance;
        }

        void putRunnable(final long formId, final long formIndex, Runnable runnable) {
            runnables.put(formId + "$" + formIndex, runnable);
        }

        /**
         * With removeMessage true, a queued message whose payload is this task is also removed, so
         * the acquisition never runs.
         */
        void removeRunnable(final long formId, final long formIndex, boolean removeMessage) {
            Runnable runnable = runnables.remove(formId + "$" + formIndex);
            if (runnable != null && removeMessage) {
                removeMessages(16, runnable);
            }
        }

        @Override
        public void handleMessage(@NonNull Message message) {
            if (message == null) {
                return;
            }

            // Messages with what 16 carry the acquire task in obj and run it here.
            if (message.what == 16) {
                if (message.obj instanceof Runnable) {
                    ((Runnable) message.obj).run();
                }
            } else {
                super.handleMessage(message);
            }
        }
    }

    /**
     * Nested class: receive onFormAcquired callback
     */
    private static class FormClientStub extends IFormClient.Stub {
        /**
         * Weak reference, so the remote side holding this stub does not keep the proxy alive;
         * every callback returns quietly once it is cleared.
         */
        WeakReference<AbilityFormProxy> proxyRef;

        public FormClientStub(AbilityFormProxy formutil) {
            proxyRef = new WeakReference<>(formutil);
        }

        @Override
        public void onFormStateAcquired(Intent remoteIntent, int providerState) {
            if (proxyRef == null || remoteIntent == null) {
                return;
            }

            final AbilityFormProxy proxy = proxyRef.get();
            if (proxy == null) {
                return;
            }

            // The provider name is rebuilt from the returned intent with buildFormKey to match
            // stored names.
            proxy.processFormState(remoteIntent, providerState, proxy.buildFormKey(remoteIntent));
        }

        @Override
        public void onFormUpdated(Form form) {
            if (proxyRef == null || form == null) {
                return;
            }

            final AbilityFormProxy proxy = proxyRef.get();
            if (proxy == null) {
                return;
            }

            // Operation type 1 goes to processCallbackError, which reports result code 2 to every
            // listener of the form.
            if (form.getOperationType() == 1) {
                proxy.processCallbackError(form);
                return;
            }

            proxy.postFormUpdate(form, 1, false);
        }

        @Override
        public void onFormAcquired(Form form) {
            if (proxyRef == null || form == null) {
                return;
            }

            final AbilityFormProxy proxy = proxyRef.get();
            if (proxy == null) {
                return;
            }

            proxy.postFormUpdate(form, 0, false);
        }

        @Override
        public void onFormsUninstalled(List<Long> formIdList) {
            if (proxyRef == null || formIdList == null || formIdList.isEmpty()) {
                return;
            }

            final AbilityFormProxy proxy = proxyRef.get();
            if (proxy == null) {
                return;
            }

            proxy.onFormsUninstalled(formIdList);
        }
    }

    /**
     * Nested class: a callback object registered to ActivityLifecycleCallbacks
     */
    private class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
        /**
         * The activity this listener was registered on; its forms are released when that activity
         * is destroyed.
         */
        Context context;

        ActivityLifecycleListener(Context newContext) {
            this.context = newContext;
        }

        /**
         * Copies the id set first, because releaseFormResources removes ids from it while the loop
         * runs; then the context's provider data is released.
         */
        private void clearContextForms() {
            synchronized (lock) {
                Set<Long> idCollections = formIdsByContext.get(context);
                if (idCollections != null && !idCollections.isEmpty()) {
                    ArrayList<Long> ids = new ArrayList<>(idCollections);
                    for (final long formId : ids) {
                        releaseFormResources(formId);
                    }
                }
                releaseContextForms(context);
            }
        }

        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {

        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {

        }

        @Override
        public void onActivityPostResumed(@NonNull Activity activity) {

        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {

        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {

        }

        @Override
        public void onActivityPostStopped(@NonNull Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {

        }

        @Override
        public void onActivityPostDestroyed(@NonNull Activity activity) {
            // Only the post-destroy event frees anything; every other lifecycle callback is empty.
            clearContextForms();
        }
    }

    private class LayoutKeyListener implements View.OnKeyListener {
        Form form;
        Context context;

        LayoutKeyListener(final Form newForm, Context newContext) {
            this.form = newForm;
            this.context = newContext;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only Enter and Space open the full page; any other key returns false so default
            // handling continues.
            if (event == null || (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_SPACE)) {
                return false;
            }

            try {
                String message = "LayoutKeyListener onKey:" + keyCode;
                startFullPage(context, form);
            } catch (FormException exception) {
                MessageBuilder.of("start local ability failed: ").append(exception.getMessage()).toString();
                // A launch failure also returns false, leaving the key unconsumed.
                return false;
            }

            return true;
        }
    }

    private class LayoutClickListener implements View.OnClickListener {
        Form form;
        Context context;

        LayoutClickListener(final Form newForm, Context newContext) {
            this.form = newForm;
            this.context = newContext;
        }

        @Override
        public void onClick(View view) {
            // When the screen is unlocked the full page opens at once; otherwise the helper asks
            // the keyguard to dismiss, passing the form.
            if (FormReflectionHelper.isScreenUnlocked(context)) {
                try {
                    startFullPage(context, form);
                } catch (FormException exception) {
                    MessageBuilder.of("start local ability failed").append(exception.getMessage()).toString();
                }
            }
            else {
                FormReflectionHelper.requestKeyguardDismiss(context,form,null,null,false,0);
            }
        }
    }

    private static class FormHostView extends AppWidgetHostView {

        Form form = null;

        FormHostView(Context context, Form form) {
            super(context);
            this.form = form;
        }

        @Override
        public Object getTag() {
            // The tag is replaced by the form's default activity options, or null when the form
            // has no options provider.
            if (form != null) {
                ActivityOptionsProvider ap = form.getActivityOptionsProvider();
                if (ap != null) {
                    return ap.getDefaultActivityOptions();
                }
            }

            return null;
        }

    }

    /**
     * Rejects a non-positive id or null intent, returns false for a temporary form without
     * contacting the service, and rejects calls during recovery. Sends the id, the intent and the
     * callback binder as transaction 7; a nonzero status throws the mapped error and a
     * RemoteException becomes SEND_FMS_MSG_ERROR.
     */
    public boolean requestForm(long formId, Intent intent) throws FormException {
        if (formId <= 0 || intent == null) {
            throw new FormException(ErrorCode.INPUT_PARAM_INVALID, "request form or intent is invalid");
        }

        synchronized (lock) {
            if (temporaryForms.contains(formId)) {
                return false;
            }
        }
        if (recoverState == STATE_RECOVER) {
            throw new FormException(ErrorCode.FORM_IN_RECOVER);
        }

        IBinder proxy = getFmsBinder();
        if (proxy == null) {
            throw new FormException(ErrorCode.FMS_RPC_ERROR);
        }

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("OHOS.AppExecFwk.IFormMgr");
            data.writeLong(formId);

            IntentParcel formParcel = new IntentParcel(intent);
            data.writeInt(1);
            formParcel.writeToParcel(data, 0);
            data.writeStrongBinder(getFmsCallback().asBinder());
            proxy.transact(7, data, reply, 0);

            int ret = reply.readInt();
            if (ret != 0) {
                ErrorCode errorCode = toFormErrorCode(ret);
                String message = "request form error, error code " + errorCode;
                throw new FormException(errorCode);
            }
        } catch (final RemoteException exception) {
            String message = "requestForm, form request transact occurs exception:" + exception.getMessage();
            throw new FormException(ErrorCode.SEND_FMS_MSG_ERROR,
                    "form request transact occurs exception:" + exception.getMessage());
        } finally {
            data.recycle();
            reply.recycle();
        }

        return true;
    }

    public boolean deleteForm(long formId, boolean forceDelete) throws FormException {
        if (formId <= 0) {
            throw new FormException(ErrorCode.INPUT_PARAM_INVALID, "passing in form id can't be negative");
        }

        // forceDelete chooses transaction 9, otherwise 8.
        int deleteKind = forceDelete ? 9 : 8;
        return deleteFormRemote(formId, deleteKind);
    }

    /**
     * Works on a copy of the caller's intent. It prepares and validates the copy, moves the
     * statistic session out, sends the request and records the result under the striped lock, then
     * queues addFormInternal. The return value only says whether that task was queued; rendering
     * and listener calls happen later on the main looper.
     */
    public boolean acquireForm(Context agent, Intent intent, FormEventListener eventListener) throws FormException {
        if (agent == null || intent == null || eventListener == null) {
            throw new FormException(ErrorCode.INPUT_PARAM_INVALID,
                    "passing in intent and callback must not be null");
        }
        if (recoverState == STATE_RECOVER) {
            throw new FormException(ErrorCode.FORM_IN_RECOVER);
        }

        final Intent localIntent = new Intent(intent);
        prepareIntent(agent, localIntent);

        if (!(checkAcquireIntent(localIntent))) {
            throw new FormException(ErrorCode.INPUT_PARAM_INVALID, "intent param is not correct");
        }

        MessageBuilder.of("begin to acquire form bundleName is ")
                .append(localIntent.getComponent().getPackageName()).append(", className is ")
                .append(localIntent.getComponent().getClassName()).append(", formId is ")
                .append(localIntent.getLongExtra("ohos.extra.param.key.form_identity", 0L))
                .append(", parentFormId is ")
                .append(localIntent.getLongExtra("ohos.extra.param.key.form_parent_identity", 0L))
                .append(", formIndex is ")
                .append(localIntent.getLongExtra("FORM_INDEX", 0L)).toString();

        String providerName = extractStatisticSession(localIntent);
        final Form form = acquireFormFromFms(localIntent);
        if (form == null) {
            String errMsg = "fms acquire form failed";
            throw new FormException(ErrorCode.INTERNAL_ERROR, errMsg);
        }

        final long formId = form.getId();
        synchronized (getFormLock(formId)) {
            // May throw FORM_DUPLICATE_ADDED after the service already created the form; nothing
            // is queued in that case.
            saveAcquiredForm(localIntent, providerName, form);

            recordParentForm(localIntent, form);

            saveDensity(form, localIntent);
        }

        return postAcquireResult(formId, form.getIndex(), new Runnable() {
            @Override
            public void run() {
                addFormInternal(localIntent, agent, form, eventListener);

                // last event about this form is processed, it's safe to handle pending updates
                removePendingUpdate(formId, form.getIndex());
            }
        });
    }

    /**
     * When formId is recorded as a child, deleteParentForm handles it; otherwise its children are
     * force-deleted first and the form itself is deleted with transaction 3.
     */
    public boolean deleteFormAndChildren(long formId) throws FormException {
        if (formId <= 0) {
            throw new FormException(ErrorCode.INPUT_PARAM_INVALID, "passing in form id can't be " + "negative");
        }

        if (hasChildForms(formId)) {
            return deleteParentForm(formId);
        }

        // release child entry first
        releaseChildForms(formId);

        return deleteFormRemote(formId, 3);
    }

    /**
     * Sends bundle and module name to the bundle manager as transaction 53 and fills the list from
     * the reply; a nonzero status other than the permission case leaves the list empty.
     */
    public List<FormInfo> getFormsByModule(String bundleName, String moduleName) throws FormException {
        List<FormInfo> moduleFormInfo = new ArrayList<>(0);
        IBinder remote = BundleManagerUtils.getBundleManager();
        if (remote == null) {
            throw new FormException(ErrorCode.BMS_RPC_ERROR);
        }

        Parcel reply = Parcel.obtain();
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("OHOS.AppExecFwk.IBundleMgr");
            data.writeString(bundleName);
            data.writeString(moduleName);
            remote.transact(53, data, reply, 0);
            readFormInfos(reply, moduleFormInfo);
        } catch (RemoteException exception) {
            String message = "get forms by module occurs exception:" + exception.getMessage();
            throw new FormException(ErrorCode.SEND_BMS_MSG_ERROR,
                    "get forms transact occurs exception:" + exception.getMessage());
        } finally {
            data.recycle();
            reply.recycle();
        }

        return moduleFormInfo;
    }

    /**
     * Force-deletes this id remotely, then drops the child set of its recorded parent, its own
     * parent link and its local records.
     */
    private boolean deleteParentForm(long parentFormId) throws FormException {
        // delete child entry
        deleteForm(parentFormId, true);

        // release parent entry
        Long parentId = parentByChild.get(parentFormId);
        synchronized (lock) {
            childrenByParent.remove(parentId);
            parentByChild.remove(parentFormId);
            releaseFormResources(parentFormId);
        }

        return true;
    }

    /**
     * One specific status throws PERMISSION_DENY; any other nonzero status or a negative count
     * returns with nothing added. Each entry is read only when its leading flag is nonzero, and
     * null results are skipped.
     */
    private void readFormInfos(Parcel reply, List<FormInfo> moduleFormInfo) throws FormException {
        int ret = reply.readInt();
        if (ret == 8519811) {
            throw new FormException(ErrorCode.PERMISSION_DENY, "check permission deny, need to request "
                    + "ohos.permission.GET_BUNDLE_INFO_PRIVILEGED");
        }

        if (ret != 0) {
            String message = "get forms error, code " + ret;
            return;
        }

        int size = reply.readInt();
        if (size < 0) {
            String message = "wrong form size: " + size;
            return;
        }

        for (int i = 0; i < size; i++) {
            int nonNullFormFlag = reply.readInt();
            if (nonNullFormFlag != 0) {
                FormInfo formInfo = FormInfo.CREATOR.createFromParcel(reply);
                if (formInfo != null) {
                    moduleFormInfo.add(formInfo);
                }
            }
        }
    }

    /**
     * Sends the intent, a true flag and the callback binder as transaction 14; a false return from
     * transact becomes SEND_FMS_MSG_ERROR and a nonzero status throws the mapped error.
     */
    private boolean acquireFormState(Intent intent) throws FormException {
        IBinder proxy = getFmsBinder();
        if (proxy == null) {
            throw new FormException(ErrorCode.FMS_RPC_ERROR);
        }

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("OHOS.AppExecFwk.IFormMgr");
            IntentParcel formParcel = new IntentParcel(intent);
            data.writeInt(1);
            formParcel.writeToParcel(data, 0);

            // in Q version, the value of writeBoolean method is the same as writeInt.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                data.writeBoolean(true);
            } else {
                data.writeInt(1);
            }
            data.writeStrongBinder(getFmsCallback().asBinder());

            boolean result = proxy.transact(14, data, reply, 0);
            if (!result) {
                throw new FormException(ErrorCode.SEND_FMS_MSG_ERROR);
            }

            int ret = reply.readInt();
            if (ret != 0) {
                FormException.ErrorCode errorCode = toFormErrorCode(ret);
                String message = "sendAcquireFormStateReq error, error code " + errorCode;
                throw new FormException(errorCode);
            }
        } catch (RemoteException remoteException) {
            String message = "sendAcquireFormStateReq, transact occurs exception:"
                    + remoteException.getMessage();
            throw new FormException(ErrorCode.SEND_FMS_MSG_ERROR,
                    "send request to fms failed " + remoteException.getMessage());
        } finally {
            data.recycle();
            reply.recycle();
        }

        return true;
    }

    /**
     * The host takes the child's size only when both host dimensions are WRAP_CONTENT: a -2 by -2
     * host with a 300 by 200 child becomes 300 by 200, while a 400 by -2 host keeps its size. The
     * child is then added to fill the host.
     */
    private void addViewToLayout(View preview, FrameLayout newLayout) {
        ViewGroup.LayoutParams layoutParams = newLayout.getLayoutParams();
        if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT && layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            layoutParams.width = preview.getLayoutParams().width;
            layoutParams.height = preview.getLayoutParams().height;
            newLayout.setLayoutParams(layoutParams);
        }
        newLayout.addView(preview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Reports a use of the form as transaction 30 with IBinder.FLAG_ONEWAY, so no reply parcel is
     * used; a missing binder or a RemoteException ends the call silently.
     */
    public void notifyFormUsage(Form form) {
        if (form == null) {
            return;
        }
        IBinder binder = getFmsBinder();
        if (binder == null) {
            return;
        }
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("OHOS.AppExecFwk.IFormMgr");
            FormUsage formUsage = new FormUsage(form);
            data.writeInt(1);
            formUsage.writeToParcel(data, 0);
            binder.transact(30, data, null, 1);
        } catch (RemoteException remoteException) {
        } finally {
            data.recycle();
        }
    }

    /**
     * Builds an explicit intent for the form's bundle and ability carrying the id twice: as an int
     * under the FormHelper key, which keeps only the low 32 bits, and as the long identity. It
     * launches with the form's activity options when a provider exists, then reports usage
     * remotely and records it locally.
     */
    void startFullPage(Context agent, Form form) throws FormException {
        if (agent == null || form == null) {
            return;
        }
        MessageBuilder.of("startFullPage formId: ").append(form.getId()).toString();
        final Intent jumpIntent = new Intent();
        jumpIntent.setComponent(new ComponentName(form.getBundleName(), form.getAbilityName()));
        jumpIntent.putExtra(FormHelper.formIdKey, (int) form.getId());
        jumpIntent.putExtra("ohos.extra.param.key.form_identity", form.getId());

        if (form.getActivityOptionsProvider() != null) {
            AbilityBridge.startAbility(agent, jumpIntent,
                    form.getActivityOptionsProvider().getDefaultActivityOptions());
        }
        else {
            AbilityBridge.startAbility(agent,jumpIntent,null);
        }

        notifyFormUsage(form);
        UsageRecordHelper.addUsageRecord(form);
    }
}
