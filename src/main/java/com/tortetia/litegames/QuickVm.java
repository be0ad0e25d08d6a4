/*
 * Binds card data to components and evaluates JEXL expressions and actions against one shared
 * variable scope. jsonContext is that scope and jexlContext wraps it, so values set through either
 * are seen by every expression. The constructor seeds the scope with global values, quicksys and
 * the native APIs. Each data setter goes through applyData, which merges the data into the scope
 * and calls finishBind. finishBind reapplies every ComponentBinding that has a component, runs the
 * AttributeBinder, notifies registered dom components and fires "bind". executeAction lazily
 * creates actions, sets $idx, $item and $event, exports the actions into the scope and evaluates
 * with update set. Changed variables are then released from the registry, and list views are told
 * which index changed. Render and bind targets are held weakly, so a collected component simply
 * gets no event.
 */
package com.tortetia.litegames;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.quickcard.ability.framework.Releasable;
import com.huawei.fastapp.quickcard.ability.framework.VmAttachable;
import com.huawei.fastapp.quickcard.action.ActionException;
import com.huawei.fastapp.quickcard.action.ActionRegistry;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.PlatformVersionUtils;
import com.huawei.fastsdk.AbsQuickCardAction;
import com.huawei.fastsdk.IQuickCardListener;
import com.huawei.fastsdk.quickcard.QuickCardUtils;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.component.IListView;
import com.huawei.quickapp.framework.ui.component.QAComponent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.jexl3.JexlContext;
import org.apache.commons.jexl3.JexlScript;
import org.apache.commons.jexl3.JxltEngine;
import org.apache.commons.jexl3.MapContext;

public class QuickVm {
    /**
     * Holds the last data applied. It is null until the first applyData and never null after that.
     */
    private JSONObject currentData;
    /**
     * Fallback repeat index and list expression for $idx and $item when the acting component has
     * none of its own.
     */
    private int repeatIdx;
    private String repeatExp;
    private WeakReference<QAComponent> renderComponent;
    private WeakReference<QAComponent> bindComponent;
    private Map<String, AbsQuickCardAction> actions;
    private IQuickCardListener listener;
    private Object assets;
    private boolean platformSupported;
    /**
     * Keys the current data has put into jsonContext, kept so a full replacement can remove them
     * again.
     */
    private Set<String> dataKeys = new CompactSet<>();
    /**
     * True only while refreshBindings runs; layouting is true only around domBinder.bindAll.
     */
    private boolean binding = false;
    private boolean layouting = false;
    /**
     * Actions are created once, from the listener, on the first executeAction.
     */
    private boolean actionsReady = false;
    /**
     * Cleared by finishBind, so the next bindActions exports the actions and their native APIs
     * into the scope again.
     */
    private boolean actionsBound = false;
    private List<Releasable> lifecycleHooks = new ArrayList<>();
    private HashedListRegistry varRegistry = new HashedListRegistry();
    private List<ComponentBinding> bindings = new ArrayList<>();
    /**
     * Maps a data path to the components registered for it. refreshRepeats parses each key as a
     * variable path, and notifyListItem tells the list views among those components which index
     * changed.
     */
    private Map<String, List<QAComponent>> domDataMap = new HashMap<>();
    private AttributeBinder domBinder = new AttributeBinder(this);
    private ConfigurationHelper configHelper = new ConfigurationHelper(this);
    private JSONObject jsonContext = new JSONObject();
    /**
     * MapContext keeps the jsonContext map itself, so set() here and put() on jsonContext change
     * the same entries.
     */
    private JexlContext jexlContext = new MapContext(jsonContext);
    private ExpressionController exprController = new ExpressionController(this);
    private FastSDKInstance sdkInstance;

    /**
     * Per-component expression bindings. attrs and styles are reapplied on every refreshBindings;
     * pendingStyles are applied only by mergeAllStyles.
     */
    public static final class ComponentBinding {
        public final Map<String, ExpressionBinding> attrs = new HashMap();
        public final Map<String, Map<String, ExpressionBinding>> styles = new HashMap();
        public final Map<String, Map<String, ExpressionBinding>> pendingStyles = new HashMap();
        public QAComponent component;
        public boolean active = false;
    }

    public QuickVm(FastSDKInstance fastSDKInstance) {
        this.sdkInstance = fastSDKInstance;
        initVariables(fastSDKInstance);
    }

    /**
     * Order matters. Global values go in first, then quicksys, then the native APIs, so a native
     * API with the same key replaces an earlier entry. VmAttachable APIs are attached to this VM,
     * and Releasable ones are kept for release().
     */
    private void initVariables(FastSDKInstance fastSDKInstance) {
        this.jsonContext.putAll(GlobalContext.getAll());
        this.jsonContext.put("quicksys", SystemApiProvider.getSystemApi(fastSDKInstance));
        for (Map.Entry<String, Object> entry : SystemApiProvider.getNativeApis().entrySet()) {
            Object value = entry.getValue();
            if (value instanceof VmAttachable) {
                ((VmAttachable)value).attach(this);
            }
            if (value instanceof Releasable) {
                this.lifecycleHooks.add((Releasable)value);
            }
            this.jsonContext.put(entry.getKey(), value);
        }
    }

    /**
     * Null yields an empty object, and a JSONObject is returned as is. A String is parsed, and a
     * parse failure gives null. A Map is copied only when QuickCardUtils.isSupported holds and its
     * class name equals JSONObject's. Every other input gives null, which setDataFromMap treats as
     * a rejection.
     */
    private JSONObject toJsonObject(Object object) {
        if (object == null) {
            return new JSONObject();
        }
        if (object instanceof String) {
            try {
                return JSON.parseObject((String)object);
            }
            catch (Exception exception) {
                return null;
            }
        }
        if (object instanceof JSONObject) {
            return (JSONObject)object;
        }
        JSONObject jsonObject = null;
        if (object instanceof Map) {
            boolean supported = QuickCardUtils.isSupported(this.sdkInstance);
            if (supported) {
                if (!JSONObject.class.getName().equals(object.getClass().getName())) return jsonObject;
                try {
                    return new JSONObject((Map)object);
                }
                catch (Exception exception) {
                    return null;
                }
            }
        }
        return jsonObject;
    }

    private void finishBind() {
        QAComponent component;
        // The data must be in the scope before refreshBindings evaluates anything. putAll
        // overwrites any scope entry with the same key, including global or native API entries.
        this.jsonContext.putAll(this.currentData);
        this.jexlContext.set("configuration", this.configHelper.getConfiguration());
        Object object = this.assets;
        if (object != null) {
            this.jexlContext.set("assets", object);
        }
        this.actionsBound = false;
        this.refreshBindings();
        WeakReference<QAComponent> weakReference = this.bindComponent;
        if (weakReference != null && (component = weakReference.get()) != null) {
            component.fireEvent("bind");
        }
    }

    /**
     * A full replacement first removes the keys that earlier data added, so stale values vanish;
     * otherwise they stay. With old data {a, b} and new data {a}, b leaves the scope only when
     * isFullReplacement is true. dataKeys keeps growing across partial updates.
     */
    private void applyData(JSONObject data, boolean isFullReplacement) {
        if (isFullReplacement) {
            if (this.dataKeys.size() > 0) {
                Iterator<String> iterator = this.dataKeys.iterator();
                while (iterator.hasNext()) {
                    this.jsonContext.remove(iterator.next());
                }
            }
            this.dataKeys.clear();
        }
        this.currentData = data;
        if (data != null) {
            this.dataKeys.addAll(data.keySet());
        } else {
            this.currentData = new JSONObject();
        }
        this.finishBind();
    }

    /**
     * Each changed variable path is matched against every registered dom key. With key "list" and
     * a changed path [list, 3, name], the list views registered under "list" are told that index 3
     * changed.
     */
    private void refreshRepeats(List<String> exprVars) {
        for (Map.Entry<String, List<QAComponent>> entry : this.domDataMap.entrySet()) {
            if (entry == null) continue;
            for (List<String> listComponentExprVars : ExpressionEngine.splitVariables("${" + entry.getKey() + "}")) {
                int index = this.indexOfRepeat(exprVars, listComponentExprVars);
                if (index < 0) continue;
                this.notifyListItem(entry, index);
            }
        }
    }

    private void notifyListItem(Map.Entry<String, List<QAComponent>> entry, int index) {
        Iterator<QAComponent> iterator;
        List<QAComponent> list = entry.getValue();
        if (list == null) {
            return;
        }
        iterator = list.iterator();
        while (iterator.hasNext()) {
            QAComponent component;
            // Only IListView components can take an indexed notification; other components are
            // skipped.
            if (!((component = iterator.next()) instanceof IListView)) continue;
            ((IListView)((Object)component)).notifyDataSetChanged(index);
        }
    }

    /**
     * Every call rebinds each action to this component's host view, current data and extra info,
     * so getHostView must not return null. Exporting the actions and their native APIs into the
     * scope happens only once, until finishBind clears actionsBound. A null actions map makes this
     * a no-op.
     */
    private void bindActions(QAComponent component) {
        if (this.actions == null) {
            return;
        }
        for (Map.Entry<String, AbsQuickCardAction> entry : this.actions.entrySet()) {
            View view = component.getHostView();
            AbsQuickCardAction action = entry.getValue();
            action.bindTargetContext(view.getContext(), view, this.currentData, component);
            action.setQuickCardExtraInfo(component.getQuickCardExtraInfo());
            JexlContext context = this.jexlContext;
            if (this.actionsBound || context == null) continue;
            context.set(entry.getKey(), action);
            Map<String, Object> nativeApi = action.getNativeApi();
            if (nativeApi.size() <= 0) continue;
            for (Map.Entry<String, Object> apiEntry : nativeApi.entrySet()) {
                this.jexlContext.set(apiEntry.getKey(), apiEntry.getValue());
            }
        }
        this.actionsBound = true;
    }

    // Returns the list index that follows the repeat's own variable path in exprVars, or -1.
    private int indexOfRepeat(List<String> exprVars, List<String> listComponentExprVars) {
        // The changed path must be longer than the repeat's own path to hold an index after it.
        // For example, [list, 3, name] against [list] gives 3, while [list] or [list, name] gives
        // -1.
        if (exprVars.size() <= listComponentExprVars.size()) {
            return -1;
        }
        boolean matched = true;
        int pos = 0;
        while (pos < listComponentExprVars.size()) {
            if (!TextUtils.equals(listComponentExprVars.get(pos), exprVars.get(pos))) {
                matched = false;
                break;
            }
            ++pos;
        }
        if (!matched) return -1;
        try {
            return Integer.parseInt(exprVars.get(pos));
        }
        catch (NumberFormatException numberFormatException) {
            return -1;
        }
    }

    public boolean isItemExpr(String exp) {
        // This is a plain substring test, so any expression that contains $item or $idx anywhere
        // counts.
        return exp.indexOf("$item") != -1 || exp.indexOf("$idx") != -1;
    }

    public boolean isPlatformSupported() {
        return this.platformSupported;
    }

    public void onConfigurationChanged(Configuration configuration) {
        this.configHelper.onConfigurationChanged(configuration);
    }

    public void fireRender() {
        QAComponent component;
        WeakReference<QAComponent> weakReference = this.renderComponent;
        // Does nothing if no render component was set or it has been collected. Errors from the
        // handler are logged and swallowed.
        if (weakReference != null && (component = weakReference.get()) != null) {
            try {
                component.fireEvent("render");
            }
            catch (Exception exception) {
                FastLogUtils.e("QuickVm", "call onRender error");
            }
        }
    }

    public void refreshBindings() {
        // Attributes and styles are applied before the dom binder runs, and dom components are
        // notified last. The size is read once, so bindings added during the loop are not visited.
        int size = this.bindings.size();
        this.binding = true;
        for (int i = 0; i < size; ++i) {
            ComponentBinding componentBinding = this.bindings.get(i);
            QAComponent component = componentBinding.component;
            if (component == null) continue;
            component.bindAttrs((Map) componentBinding.attrs);
            component.mergeStyles((Map) componentBinding.styles, true);
            component.enableActivePseudo();
        }
        this.layouting = true;
        this.domBinder.bindAll();
        this.layouting = false;
        Iterator<List<QAComponent>> iterator = this.domDataMap.values().iterator();
        while (iterator.hasNext()) {
            List<QAComponent> list;
            list = iterator.next();
            Iterator<QAComponent> componentIterator = list.iterator();
            while (componentIterator.hasNext()) {
                QAComponent component = componentIterator.next();
                component.notifyDataChange();
            }
        }
        this.binding = false;
    }

    public void refreshExpressions() {
        this.exprController.refresh();
    }

    public void setListener(IQuickCardListener listener) {
        this.listener = listener;
    }

    public void release() {
        // The hooks are the Releasable APIs collected in initVariables; null entries are skipped.
        for (Releasable hook : this.lifecycleHooks) {
            if (hook == null) continue;
            hook.release();
        }
    }

    public void setBindComponent(QAComponent component) {
        this.bindComponent = new WeakReference<QAComponent>(component);
    }

    public void setConfiguration(JSONObject configuration) {
        this.jexlContext.set("configuration", configuration);
    }

    public void setMinPlatformVer(int minPlatformVer) {
        this.platformSupported = PlatformVersionUtils.isPlatformVersionSupported(minPlatformVer);
    }

    public void setRenderComponent(QAComponent component) {
        this.renderComponent = new WeakReference<QAComponent>(component);
    }

    public void setRepeatExp(String repeatExp) {
        this.repeatExp = repeatExp;
    }

    public void setRepeatIdx(int repeatIdx) {
        this.repeatIdx = repeatIdx;
    }

    public void setLocale(Locale locale) {
        // The new locale takes effect by refreshing the expressions and then rebinding them, in
        // that order.
        this.exprController.setLocale(locale);
        this.exprController.refresh();
        this.exprController.rebind();
    }

    public void mergeAllStyles() {
        // Pending styles are merged with false as the flag, unlike the true used in
        // refreshBindings. Bindings with no component or no pending styles are skipped.
        int size = this.bindings.size();
        for (int i = 0; i < size; ++i) {
            ComponentBinding componentBinding = this.bindings.get(i);
            QAComponent component = componentBinding.component;
            if (component == null || componentBinding.pendingStyles.isEmpty()) continue;
            component.mergeStyles((Map) componentBinding.pendingStyles, false);
        }
    }

    public void refreshVariables(Set<List<String>> vars) {
        HashedListRegistry hashedListRegistry;
        // Each changed variable path is released from the registry before list views are notified
        // of it. A null set is ignored.
        if (vars == null) {
            return;
        }
        Iterator<List<String>> iterator = vars.iterator();
        while (iterator.hasNext()) {
            List<String> list;
            list = iterator.next();
            hashedListRegistry = this.getVarRegistry();
            hashedListRegistry.release(list);
            this.refreshRepeats(list);
        }
    }

    public void bindAttr(QAComponent component, String key, JxltEngine.Expression expression) {
        this.exprController.bindAttr(component, key, expression);
    }

    public void bindStyle(QAComponent component, String key, JxltEngine.Expression expression) {
        this.exprController.bindStyle(component, key, expression);
    }

    public void addBinding(ComponentBinding componentBinding) {
        this.bindings.add(componentBinding);
    }

    public void registerDom(String var, QAComponent component) {
        // A component is added at most once per key, but the same component may appear under
        // several keys.
        List<QAComponent> list = this.domDataMap.get(var);
        if (list == null) {
            list = new ArrayList<>();
            list.add(component);
            this.domDataMap.put(var, list);
        } else if (!list.contains(component)) {
            list.add(component);
        }
    }

    public void executeAction(String actionStr, QAComponent component, Map<String, Object> params) {
        // Actions come from the listener set at the time of the first call and are never
        // recreated, so setListener must run before the first action for that listener to be used.
        if (!this.actionsReady) {
            this.actions = ActionRegistry.createActions(this.listener);
            this.actionsReady = true;
        }
        if (this.isItemExpr(actionStr) && this.jexlContext != null) {
            int idx = this.repeatIdx;
            String exp = this.repeatExp;
            // The component's own repeat data wins when it has an expression and an index other
            // than -1. With exp "list" and idx 2, $item becomes the value of ${list[2]}.
            if (!TextUtils.isEmpty(component.getRepeatExp()) && component.getRepeatIdx() != -1) {
                idx = component.getRepeatIdx();
                exp = component.getRepeatExp();
            }
            this.jexlContext.set("$idx", idx);
            this.jexlContext.set("$item", this.evaluate("${" + exp + "[" + idx + "]}"));
        }
        // A null params map becomes an empty $event, so expressions can still read it.
        Map<String, Object> event = params == null ? new HashMap<String, Object>() : params;
        JexlContext context = this.jexlContext;
        if (context != null) {
            context.set("$event", event);
        }
        this.bindActions(component);
        try {
            // Evaluated with update set, so the variables the action touches go through
            // refreshVariables. Failures are passed to the listener's onActionRunFailed along with
            // their message.
            this.evaluateString(actionStr, true);
        }
        catch (ActionException actionException) {
            FastLogUtils.e("QuickVm", "execute action error");
            if (this.listener != null) {
                this.listener.onActionRunFailed(actionException.getMessage());
            }
        }
    }

    /**
     * Returns null on any failure, which callers cannot tell apart from a null result. No
     * variables are refreshed.
     */
    public Object evaluate(String expression) {
        Object object;
        try {
            object = this.evaluateString(expression, false);
        }
        catch (ActionException actionException) {
            FastLogUtils.e("QuickVm", "execute expression error");
            object = null;
        }
        return object;
    }

    /**
     * A compile error becomes an ActionException whose message holds the exception's class name. A
     * compiled expression goes on to evaluateCompiled.
     */
    public Object evaluateString(String expression, boolean update) throws ActionException {
        JxltEngine.Expression compiled;
        try {
            compiled = ExpressionEngine.compile(expression);
        }
        catch (Exception exception) {
            String message = "Excute error:".concat(exception.getClass().getName());
            FastLogUtils.e("QuickVm", message);
            FastLogUtils.print2Ide(6, "Error: ".concat(String.valueOf(exception.getMessage())));
            ActionException actionException = new ActionException();
            actionException.setMessage(message);
            throw actionException;
        }

        return evaluateCompiled(compiled, update);
    }

    public Object evaluateExpression(JxltEngine.Expression expression) {
        try {
            return this.evaluateCompiled(expression, false);
        }
        catch (ActionException actionException) {
            FastLogUtils.e("QuickVm", "execute expression error");
            return null;
        }
    }

    /**
     * JxltEngine.Exception is caught before the general case so its message can carry the info
     * detail. Any other exception reports only its class name.
     */
    public Object evaluateCompiled(JxltEngine.Expression expression, boolean update) throws ActionException {
        Object object;
        try {
            object = expression.evaluate(this.jexlContext);
        }
        catch (JxltEngine.Exception jxltException) {
            StringBuilder stringBuilder = new StringBuilder("Execute expression: ${");
            stringBuilder.append(jxltException.getInfo() != null ? String.valueOf(jxltException.getInfo().getDetail()) : "");
            stringBuilder.append("}.");
            String message = stringBuilder.toString();
            FastLogUtils.e("QuickVm", message);
            FastLogUtils.print2Ide(6, "Error: ".concat(message));
            ActionException actionException = new ActionException();
            actionException.setMessage(message);
            throw actionException;
        }
        catch (Exception exception) {
            String message = "Excute error:".concat(exception.getClass().getName());
            FastLogUtils.e("QuickVm", message);
            FastLogUtils.print2Ide(6, "Error: ".concat(String.valueOf(exception.getMessage())));
            ActionException actionException = new ActionException();
            actionException.setMessage(message);
            throw actionException;
        }
        // Variables are refreshed only after a successful evaluation, and only when update is set.
        if (update) {
            this.refreshVariables(expression.getVariables());
        }
        return object;
    }

    /**
     * Unlike evaluateCompiled, this refreshes the script's variables before the script runs.
     * Compile and run errors are not caught here.
     */
    public Object runScript(String script) {
        JexlScript jexlScript = ExpressionEngine.getEngine().createScript(script);
        this.refreshVariables(jexlScript.getVariables());
        return jexlScript.execute(this.jexlContext);
    }

    public Object getById(String id) {
        return this.sdkInstance.findComponentById2(id);
    }

    public ConfigurationHelper getConfigHelper() {
        return this.configHelper;
    }

    /**
     * Returns a new empty object when no data has been applied, without storing it.
     */
    public Map getDataMap() {
        JSONObject jsonObject = this.currentData;
        if (jsonObject != null) {
            return jsonObject;
        }
        return new JSONObject();
    }

    public JexlContext getJexlContext() {
        return this.jexlContext;
    }

    public HashedListRegistry getVarRegistry() {
        return this.varRegistry;
    }

    public AttributeBinder getDomBinder() {
        return this.domBinder;
    }

    public JSONObject getCurrentData() {
        return this.currentData;
    }

    public void setAssets(JSONArray args) {
        // Only the first array element is read. Assets are kept only when present, and they reach
        // the scope at the next finishBind.
        JSONObject jsonObject = args.getJSONObject(0);
        if (jsonObject.get("assets") != null) {
            this.assets = jsonObject.get("assets");
        }
    }

    public void setData(JSONObject data) {
        // Exceptions are logged at debug level and dropped, so the caller gets no sign that
        // applying failed.
        try {
            this.applyData(data, false);
        }
        catch (Exception exception) {
            FastLogUtils.d("QuickVm", "init data error");
        }
    }

    public void setDataString(String data) {
        try {
            this.applyData(JSON.parseObject(data), false);
        }
        catch (Exception exception) {
            FastLogUtils.d("QuickVm", "init data error");
        }
    }

    public boolean setDataFromMap(Map<String, Object> data) {
        // Accepts only a map with exactly the two keys isFullReplacement and dataNeededBind. It
        // returns false otherwise, or when the data cannot be converted, and returns true even if
        // applyData then throws.
        if (data == null) return false;
        if (data.size() != 2) {
            return false;
        }
        if (!data.containsKey("isFullReplacement")) return false;
        if (!data.containsKey("dataNeededBind")) {
            return false;
        }
        JSONObject object = this.toJsonObject(data.get("dataNeededBind"));
        if (object == null) {
            FastLogUtils.e("data  neither String nor JSONObject");
            return false;
        }
        boolean isFullReplacement = Attributes.getBoolean(data.get("isFullReplacement"), Boolean.FALSE);
        try {
            this.applyData(object, isFullReplacement);
        }
        catch (Exception exception) {
            FastLogUtils.d("QuickVm", "init data error");
        }
        return true;
    }

    public void updateList(JSONArray data) {
        this.exprController.updateList(data);
    }

    /**
     * Lets callers check whether a binding pass is under way; the flag is reset at the end of
     * refreshBindings.
     */
    public boolean isBinding() {
        return this.binding;
    }

    public boolean isLayouting() {
        return this.layouting;
    }
}
