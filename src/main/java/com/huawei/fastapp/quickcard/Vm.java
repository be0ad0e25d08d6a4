/*
 * Holds the data-binding state for a quick card: a JEXL MapContext backed by innerData, which is
 * seeded with the global script context, the "quicksys" abilities and global objects, then
 * overlaid with card data from initData or initFullData. Expressions and scripts are evaluated
 * against that context, and when asked, the variable paths they touch go to the Observer and to
 * repeat list components so dependent views refresh. refreshCardData rebinds the registered
 * ReactiveDomData, expands repeats and notifies repeat components. Actions are created on the
 * first doActions call and published into the context, and release marks the Vm destroyed and
 * releases the Releasable globals.
 */
package com.huawei.fastapp.quickcard;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.collection.ArraySet;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.quickcard.ability.GlobalScript;
import com.huawei.fastapp.quickcard.ability.QuickAbilityManager;
import com.huawei.fastapp.quickcard.ability.framework.MustInit;
import com.huawei.fastapp.quickcard.ability.framework.Releasable;
import com.huawei.fastapp.quickcard.action.ActionException;
import com.huawei.fastapp.quickcard.action.ActionsManager;
import com.huawei.fastapp.quickcard.configuration.ConfigurationManager;
import com.huawei.fastapp.quickcard.expr.ExprEngine;
import com.huawei.fastapp.quickcard.i18n.I18nManager;
import com.huawei.fastapp.quickcard.repeat.RepeatManager;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.VersionUtils;
import com.huawei.fastsdk.AbsQuickCardAction;
import com.huawei.fastsdk.IQuickCardListener;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.component.IListView;
import com.huawei.quickapp.framework.ui.component.QAComponent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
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

/**
 * Data Proxy
 *
 */
public class Vm {
    private static final String TAG = "QuickVm";

    /**
     * Key for the full-replacement flag; initFullData accepts a map only if it has exactly this
     * key and DATA_NEEDED_BIND.
     */
    private static final String IS_FULL_REPLACEMENT = "isFullReplacement";

    private static final String DATA_NEEDED_BIND = "dataNeededBind";

    /**
     * Binding record for one component: attribute watchers keyed by name and nested style watcher
     * maps; refreshCardData applies attributes and styles, while repeatStyles are applied only by
     * updateRepeatExpr.
     */
    public static final class ReactiveDomData {
        public boolean mounted = false;

        public final Map<String, Watcher> attributes = new HashMap<>();

        public final Map<String, Map<String, Watcher>> styles = new HashMap<>();

        public final Map<String, Map<String, Watcher>> repeatStyles = new HashMap<>();

        public QAComponent refComponent;
    }

    private FastSDKInstance mFastSDKInstance;

    /**
     * Built over innerData in the constructor, so values set through the context and values put
     * into innerData share one map.
     */
    private JexlContext dataContext;

    private JSONObject innerData;

    /**
     * Last card data payload, never null after a refresh; it is what bindActions hands to each
     * action and what getData returns.
     */
    private JSONObject srcData;

    private boolean versionAbove1078;

    private I18nManager i18n;

    /**
     * Top-level keys taken from data payloads; on a full replacement these keys are removed from
     * innerData before the new data is merged.
     */
    private Set<String> mPreData = new ArraySet<>();

    /**
     * Stays null until the first doActions, so bindActions does nothing before then.
     */
    private Map<String, AbsQuickCardAction> actionMap;

    /**
     * True for the whole refreshCardData pass, so code reading isBindingData can tell that a data
     * rebind is in progress.
     */
    private boolean bindingData = false;

    private boolean bindingNormalRepeat = false;

    /**
     * Current repeat expression and index; doActions falls back to them when the component carries
     * no repeat information of its own.
     */
    private String repeatExp;

    private int repeatIdx;

    private Object assets;

    private boolean hasInitAction = false;

    private IQuickCardListener quickCardListener;

    /**
     * Once true, bindActions only rebinds action targets and no longer republishes actions into
     * the context; refreshData clears it after merging new data.
     */
    private boolean hasBindAction = false;

    /**
     * Held weakly, so a collected component is simply skipped when the bind or render event would
     * fire.
     */
    private WeakReference<QAComponent> bindEventComponent;

    private WeakReference<QAComponent> rendEventComponent;

    private List<Releasable> releasableFuncs = new ArrayList<>();

    private Observer observer = new Observer();

    private List<ReactiveDomData> reactiveDomDataList = new ArrayList<>();

    /**
     * Components rendered by each repeat expression, keyed by the expression text; each list holds
     * a component at most once.
     */
    private Map<String, List<QAComponent>> repeatDomList = new HashMap<>();

    private RepeatManager repeatManager;

    private ConfigurationManager configurationManager;

    /**
     * Set by release; a released Vm no longer evaluates for its card.
     */
    private boolean destroyed = false;

    /**
     * The managers get this Vm before the data exists; innerData must exist before the MapContext
     * wraps it, and onInit then fills that same map.
     */
    public Vm(FastSDKInstance mFastSDKInstance) {
        this.repeatManager = new RepeatManager(this);
        this.configurationManager = new ConfigurationManager(this);
        this.innerData = new JSONObject();
        this.dataContext = new MapContext(innerData);
        this.i18n = new I18nManager(this);
        this.mFastSDKInstance = mFastSDKInstance;
        onInit(mFastSDKInstance);
    }

    public void addI18nComplexData(QAComponent component, String name, JxltEngine.Expression expression) {
        i18n.addAttrExpression(component, name, expression);
    }

    public void addI18nSimpleData(QAComponent component, String name, JxltEngine.Expression expression) {
        i18n.addTextExpression(component, name, expression);
    }

    /**
     * No duplicate check here, so a record added twice is bound twice on each refresh.
     */
    public void addReactiveDomData(ReactiveDomData data) {
        this.reactiveDomDataList.add(data);
    }

    /**
     * Creates the list on first use of an expression and ignores a component already registered
     * under it.
     */
    public void addRepeatDomData(String repeatExpr, QAComponent component) {
        List<QAComponent> list = repeatDomList.get(repeatExpr);
        if (list == null) {
            list = new ArrayList<>();
            list.add(component);
            repeatDomList.put(repeatExpr, list);
        } else if (!list.contains(component)) {
            list.add(component);
        }
    }

    /**
     * Each call points every action at the given component's host view, context, srcData and extra
     * info. Only the first call after a reset publishes each action under its key, plus its native
     * API entries, into the data context.
     */
    private void bindActions(QAComponent component) {
        if (actionMap == null) {
            return;
        }

        for (Map.Entry<String, AbsQuickCardAction> action : actionMap.entrySet()) {
            View hostView = component.getHostView();
            AbsQuickCardAction absQuickCardAction = action.getValue();
            absQuickCardAction
                .bindTargetContext(hostView.getContext(), hostView, srcData, component);
            absQuickCardAction.setQuickCardExtraInfo(component.getQuickCardExtraInfo());

            if (hasBindAction) { // 只执行一次，已经执行，保持原来的绑定状态
                continue;
            }
            if (dataContext == null) {
                continue;
            }
            dataContext.set(action.getKey(), absQuickCardAction);
            Map<String, Object> nativeApi = absQuickCardAction.getNativeApi();
            if (nativeApi.size() <= 0) {
                continue;
            }

            for (Map.Entry<String, Object> cardApi : nativeApi.entrySet()) {
                dataContext.set(cardApi.getKey(), cardApi.getValue());
            }
        }


        hasBindAction = true;
    }

    /**
     * Returns the element of the changed path right after the repeat variable's path, parsed as an
     * index. For example, the changed path [list, 2, name] and repeat path [list] give 2. The path
     * [list] alone, a prefix mismatch, or [list, name, x] (not a number) give -1.
     */
    private int findListDataIdxByVars(List<String> listDataPath, List<String> varsList) {
        if (listDataPath.size() <= varsList.size()) {
            return -1;
        }

        boolean correctPath = true;
        int i = 0;
        for (i = 0; i < varsList.size(); i++) {
            if (!TextUtils.equals(varsList.get(i), listDataPath.get(i))) {
                correctPath = false;
                break;
            }
        }
        if (correctPath) {
            String idxStr = listDataPath.get(i);
            try {
                return Integer.parseInt(idxStr);
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        return -1;

    }

    /**
     * Order matters for clashing keys: global script values come first, then "quicksys", then
     * global objects, which overwrite earlier entries. A MustInit object is initialised with this
     * Vm before it is stored, and Releasable objects are kept for release().
     */
    private void onInit(FastSDKInstance instance) {
        innerData.putAll(GlobalScript.getContext());
        innerData.put("quicksys", QuickAbilityManager.createAbilities(instance));
        // 添加全局注册的表达式函数
        Map<String, Object> abilities = QuickAbilityManager.createGlobalObjects();
        for (Map.Entry<String, Object> entry : abilities.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof MustInit) {
                ((MustInit) value).init(this);
            }
            if (value instanceof Releasable) {
                this.releasableFuncs.add((Releasable) value);
            }
            innerData.put(entry.getKey(), value);
        }
    }

    /**
     * Merges srcData over innerData without removing older keys, sets the configuration and, if
     * present, the assets. It then rebinds all components and fires "bind" on the bind component
     * if it still exists.
     */
    private void refreshData() {
        // 更新数据引用
        innerData.putAll(srcData);

        dataContext.set("configuration", configurationManager.getConfiguration());
        if (assets != null) {
            dataContext.set("assets", assets);
        }
        //更新全局actions引用指向
        hasBindAction = false;

        refreshCardData();

        if (bindEventComponent != null) {
            final QAComponent bindComp = bindEventComponent.get();
            if (bindComp != null) {
                bindComp.fireEvent("bind");
            }
        }
    }

    /**
     * With needReplace, keys from earlier payloads are removed first; otherwise keys accumulate in
     * mPreData and old values stay unless overwritten. A null payload becomes an empty object, so
     * with needReplace it clears the earlier data and without it changes nothing.
     */
    private void refreshDataWithParam(JSONObject data, boolean needReplace) {
        if (needReplace) {
            if (mPreData.size() > 0) {
                Iterator<String> iterator = mPreData.iterator();
                while (iterator.hasNext()) {
                    innerData.remove(iterator.next());
                }
            }
            mPreData.clear();
        }
        this.srcData = data;

        if (this.srcData != null) {
            mPreData.addAll(this.srcData.keySet());
        } else {
            this.srcData = new JSONObject();
        }

        refreshData();
    }

    /**
     * Compares a changed variable path with each repeat expression's variables. For example,
     * repeat expression "items" and changed path [items, 3, title] give index 3, so item 3 of that
     * expression's list components is refreshed.
     */
    private void updateListComponent(List<String> varPathList) {
        for (Map.Entry<String, List<QAComponent>> entry : repeatDomList.entrySet()) {
            if (entry == null) {
                continue;
            }
            for (List<String> varPaths : ExprEngine.getExpressionVariables("${" + entry.getKey() + "}")) {
                int index = findListDataIdxByVars(varPathList, varPaths);
                if (index >= 0) {
                    updateListItem(entry, index);
                }
            }
        }
    }


    /**
     * Only components that are IListView are told about the item; others registered under the
     * expression are ignored here.
     */
    private void updateListItem(Map.Entry<String, List<QAComponent>> entry, int index) {
        List<QAComponent> list = entry.getValue();
        if (list == null) {
            return;
        }
        for (QAComponent comp : list) {
            if (comp instanceof IListView) {
                ((IListView)comp).notifyDataSetChanged(index);
            }
        }
    }

    /**
     * Execute commands
     *
     * @param actionExpr
     * @param componentNode
     */
    public void doActions(String actionExpr, final QAComponent componentNode,
        Map<String, Object> params) {
        // Actions are created with whatever listener is registered at this first call; a listener
        // registered later is not passed to them.
        if (!hasInitAction) {
            actionMap = ActionsManager.createActions(quickCardListener);
            hasInitAction = true;
        }

        // For expressions mentioning $item or $idx, the component's own repeat data wins when its
        // expression is non-empty and its index is not -1. For example, expression "list" and
        // index 2 set $idx to 2 and $item to the value of ${list[2]}.
        if (isInRepeat(actionExpr) && dataContext != null) {
            int idxTmp = repeatIdx;
            String repeatExpTmp = repeatExp;
            if (!TextUtils.isEmpty(componentNode.getRepeatExp()) && componentNode.getRepeatIdx() != -1) {
                idxTmp = componentNode.getRepeatIdx();
                repeatExpTmp = componentNode.getRepeatExp();
            }
            dataContext.set("$idx", idxTmp);
            dataContext.set("$item", executeExpr("${" + repeatExpTmp + "[" + idxTmp + "]}"));
        }
        // $event is always set, to an empty map when no params are given, so actions can read it
        // without a null check.
        if (params == null) {
            params = new HashMap<>();
        }
        if (dataContext != null) {
            dataContext.set("$event", params);
        }
        bindActions(componentNode);
        try {
            // Evaluated with updateVars true, so data the action changes refreshes dependent
            // views; evaluation failures go to onActionRunFailed instead of the caller.
            executeExpr(actionExpr, true);
        } catch (ActionException e) {
            FastLogUtils.e(TAG, "execute action error");
            if (quickCardListener != null) {
                quickCardListener.onActionRunFailed(e.getMessage());
            }
        }
    }

    /**
     * Parse and excute expression
     *
     * @param expression
     * @return Expression Execution results
     */
    public Object executeExpr(JxltEngine.Expression expression) {
        // Errors are logged and become null; variable changes are not propagated from this
        // overload.
        try {
            return executeExpr(expression, false);
        } catch (ActionException e) {
            FastLogUtils.e(TAG, "execute expression error");
        }
        return null;
    }

    /**
     * create script, Parse and excute script
     *
     * @param expression
     * @return Script Execution results
     */
    public Object executeScript(String expression) {
        // Unlike executeExpr, exceptions from creating or running the script reach the caller. The
        // script's variables are always sent to updateVars after a successful run.
        JexlScript script = ExprEngine.getEngine().createScript(expression);
        Object ret = script.execute(dataContext);
        updateVars(script.getVariables());
        return ret;
    }

    /**
     * Get ID node based on the document
     *
     * @param domId
     * @return Return to component objects
     */
    public Object getComponentById(String domId) {
        return mFastSDKInstance.findComponent(domId);
    }

    public ConfigurationManager getConfigurationManager() {
        return configurationManager;
    }

    /**
     * Returns the live srcData, or a fresh empty object that is not stored when no data has been
     * set.
     */
    public Map getData() {
        if (srcData != null) {
            return srcData;
        }
        return new JSONObject();
    }

    public JexlContext getDataContext() {
        return dataContext;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public Observer getObserver() {
        return observer;
    }

    public String getRepeatExp() {
        return repeatExp;
    }

    /**
     * get repeat Index
     *
     * @return repeat Index
     */
    public int getRepeatIdx() {
        return repeatIdx;
    }

    public RepeatManager getRepeatManager() {
        return repeatManager;
    }

    public JSONObject getSrcData() {
        return srcData;
    }

    /**
     * Only the first array element is read; its "assets" value is kept only when non-null and
     * reaches the context at the next refreshData.
     */
    public void initAssets(JSONArray assetsData) {
        JSONObject object = assetsData.getJSONObject(0);

        if (object.get("assets") != null) {
            this.assets = object.get("assets");
        }
    }

    /**
     * Merges rather than replaces; parse and refresh errors are logged at debug level and
     * swallowed.
     */
    public void initData(String data) {
        try {
            JSONObject dataJson = JSON.parseObject(data);
            refreshDataWithParam(dataJson, false);
        } catch (Exception e) {
            FastLogUtils.d(TAG, "init data error");
        }
    }

    public void initData(JSONObject data) {
        try {
            refreshDataWithParam(data, false);
        } catch (Exception e) {
            FastLogUtils.d(TAG, "init data error");
        }
    }

    /**
     * Returns false unless the map has exactly the two expected keys and a usable payload. A
     * JSONObject is used as is and a String is parsed; an empty string or null merges nothing, and
     * any other type is rejected. It returns true even if the refresh itself fails.
     */
    public boolean initFullData(Map<String, Object> data) {
        if ((data == null) || (data.size() != 2) || !data.containsKey(IS_FULL_REPLACEMENT) || !data
            .containsKey(DATA_NEEDED_BIND)) {
            return false;
        }
        Object dataNeededBind = data.get(DATA_NEEDED_BIND);
        JSONObject jo = null;
        if (dataNeededBind instanceof JSONObject) {
            jo = (JSONObject) (dataNeededBind);
        } else if (dataNeededBind instanceof String) {
            String dataNeedBindStr = (String) dataNeededBind;
            if (!TextUtils.isEmpty(dataNeedBindStr)) {
                try {
                    jo = JSON.parseObject(dataNeedBindStr);
                } catch (Exception e) {
                    return false;
                }
            }
        } else if (dataNeededBind != null) {
            return false;
        }

        // A missing or unparsable flag counts as false, so the payload is merged instead of
        // replacing earlier keys.
        boolean isFullReplace = Attributes.getBoolean(data.get(IS_FULL_REPLACEMENT), false);
        try {
            refreshDataWithParam(jo, isFullReplace);
        } catch (Exception e) {
            FastLogUtils.d(TAG, "init data error");
        }

        return true;
    }

    public void initI18n(JSONArray i18nData) {
        i18n.initConfig(i18nData);
    }

    public boolean isBindingData() {
        return bindingData;
    }

    public boolean isBindingNormalRepeat() {
        return bindingNormalRepeat;
    }

    /**
     * A plain substring test: any occurrence of "$item" or "$idx" in the text counts, including
     * inside a longer name or a string literal.
     */
    public boolean isInRepeat(String actionExpr) {
        return actionExpr.indexOf("$item") != -1 || actionExpr.indexOf("$idx") != -1;
    }

    /**
     * False until setMinPlatformVer is called.
     */
    public boolean isVersionAbove1078() {
        return versionAbove1078;
    }

    public void onConfigurationChange(Configuration newConfig) {
        configurationManager.onConfigurationChanged(newConfig);
    }

    /**
     * Trigger onRender actions
     */
    public void onRender() {
        if (rendEventComponent != null) {
            QAComponent rendComp = rendEventComponent.get();
            if (rendComp != null) {
                try {
                    rendComp.fireEvent("render");
                } catch (Exception e) {
                    FastLogUtils.e(TAG, "call onRender error");
                }
            }
        }
    }

    /**
     * Refresh data
     */
    public void refreshCardData() {
        ReactiveDomData reactiveDomData = null;
        int listSize = reactiveDomDataList.size();
        bindingData = true;
        for (int i = 0; i < listSize; i++) {
            reactiveDomData = reactiveDomDataList.get(i);
            QAComponent refComponent = reactiveDomData.refComponent;
            if (refComponent != null) {
                refComponent.bindAttrs((Map) reactiveDomData.attributes);
                refComponent.mergeStyles((Map) reactiveDomData.styles, true);
                refComponent.enableActivePseudo();
            }
        }
        bindingNormalRepeat = true;
        repeatManager.expandAll();
        bindingNormalRepeat = false;

        Collection<List<QAComponent>> components = repeatDomList.values();
        for (List<QAComponent> list : components) {
            for (QAComponent component : list) {
                component.notifyDataChange();
            }
        }
        bindingData = false;
    }

    /**
     * refreshI18n
     */
    public void refreshI18n() {
        // Reapplies text expressions only; updateLocale also reapplies attribute expressions.
        i18n.applyTextExpressions();
    }

    /**
     * set QuickCard listener
     *
     * @param quickCardListener
     */
    public void registerQuickCardListener(IQuickCardListener quickCardListener) {
        this.quickCardListener = quickCardListener;
    }

    /**
     * Release resources
     */
    public void release() {
        // Sets the flag first and calls release on each collected Releasable; the context, data
        // and component lists are left as they are.
        destroyed = true;
        for (Releasable releasable : releasableFuncs) {
            if (releasable != null) {
                releasable.release();
            }
        }
    }

    /**
     * When script compiles, bind an action component binding to an event.
     *
     * @param component
     */
    public void setBindActionComponents(QAComponent component) {
        this.bindEventComponent = new WeakReference<>(component);
    }

    public void setConfiguration(JSONObject data) {
        // Replaced by the configuration manager's value at the next refreshData.
        dataContext.set("configuration", data);
    }

    public void setMinPlatformVer(int minPlatformVer) {
        this.versionAbove1078 = VersionUtils.isVersionAboveLimit(minPlatformVer);
    }

    /**
     * When script compiles, bind an render component binding to an event.
     *
     * @param component
     */
    public void setRendEventComponent(QAComponent component) {
        this.rendEventComponent = new WeakReference<>(component);
    }

    /**
     * set Repeat Expression
     *
     * @param repeatExpression
     */
    public void setRepeatExp(String repeatExpression) {
        this.repeatExp = repeatExpression;
    }

    /**
     * set Repeat Index
     *
     * @param repeatIdx
     */
    public void setRepeatIdx(int repeatIdx) {
        this.repeatIdx = repeatIdx;
    }

    public void updateLocale(Locale locale) {
        // The locale must be updated before the text and attribute expressions are reapplied, or
        // they would resolve with the old locale.
        i18n.updateLocale(locale);
        i18n.applyTextExpressions();
        i18n.applyAttrExpressions();
    }

    /**
     * Applies only repeatStyles, with mergeStyles' flag false, unlike the true used in
     * refreshCardData; records without a component or repeat styles are skipped.
     */
    public void updateRepeatExpr() {
        ReactiveDomData reactiveDomData = null;
        int listSize = this.reactiveDomDataList.size();
        for (int i = 0; i < listSize; i++) {
            reactiveDomData = this.reactiveDomDataList.get(i);
            QAComponent refComponent = reactiveDomData.refComponent;
            if (refComponent == null) {
                continue;
            }
            if (reactiveDomData.repeatStyles.isEmpty()) {
                continue;
            }
            refComponent.mergeStyles((Map) reactiveDomData.repeatStyles, false);
        }
    }

    /**
     * Based on the expression, record all variables in the expression
     * Places involving the variable are automatically refresh dom
     *
     * @param variblesSet
     */
    public void updateVars(Set<List<String>> variblesSet) {
        // Each variable path, such as [items, 3, title], goes first to the Observer and then to
        // the repeat lists; a null set does nothing.
        if (variblesSet != null) {
            for (List<String> variblesList : variblesSet) {
                getObserver().notify(variblesList);
                updateListComponent(variblesList);
            }
        }
    }

    /**
     * JEXL errors and any other exception are wrapped in an ActionException whose message holds
     * either the expression detail or the exception class name. Variables are sent to updateVars
     * only after a successful evaluation and only when updateVars is true.
     */
    public Object executeExpr(JxltEngine.Expression expression, boolean updateVars)
        throws ActionException {
        Object ret;
        try {
            // 执行表达式
            ret = expression.evaluate(dataContext);
        } catch (JxltEngine.Exception e) {
            String logMessage =
                "Execute expression: ${" + (e.getInfo() != null ? String.valueOf(e.getInfo().getDetail()) : "") + "}.";
            FastLogUtils.e(TAG, logMessage);
            FastLogUtils.print2Ide(Log.ERROR, "Error: " + logMessage);
            ActionException ae = new ActionException();
            ae.setMessage(logMessage);
            throw ae;
        } catch (Exception e) {
            String logMessage = "Excute error:" + e.getClass().getName();
            FastLogUtils.e(TAG, logMessage);
            FastLogUtils.print2Ide(Log.ERROR, "Error: " + e.getMessage());
            ActionException ae = new ActionException();
            ae.setMessage(logMessage);
            throw ae;
        }
        if (updateVars) {
            updateVars(expression.getVariables());
        }
        return ret;
    }

    /**
     * Parse and evaluation errors are logged and become null, with no variable updates.
     */
    public Object executeExpr(String expression) {
        try {
            return executeExpr(expression, false);
        } catch (ActionException e) {
            FastLogUtils.e(TAG, "execute expression error");
        }
        return null;
    }

    /**
     * Parse errors are also turned into ActionException, so callers handle one exception type for
     * both parsing and evaluation.
     */
    public Object executeExpr(String expressionStr, boolean updateVars) throws ActionException {
        JxltEngine.Expression expression;
        try {
            expression = ExprEngine.createExpression(expressionStr);
        } catch (Exception e) {
            String logMessage = "Excute error:" + e.getClass().getName();
            FastLogUtils.e(TAG, logMessage);
            FastLogUtils.print2Ide(Log.ERROR, "Error: " + e.getMessage());
            ActionException ae = new ActionException();
            ae.setMessage(logMessage);
            throw ae;
        }
        return executeExpr(expression, updateVars);
    }
}
