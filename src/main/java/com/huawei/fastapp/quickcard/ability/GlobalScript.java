/*
 * Builds, once at class load, a JEXL script that defines global helper functions as variables,
 * each forwarding to an object exposed under a DataContextExport name. init compiles and runs the
 * script against a MapContext wrapping the static context map, so the assignments land in that
 * map. getContext then returns that same shared map. The forwarding targets are looked up only
 * when a function is called.
 */
package com.huawei.fastapp.quickcard.ability;

import com.huawei.fastapp.quickcard.DataContextExport;
import com.huawei.fastapp.quickcard.expr.ExprEngine;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.jexl3.MapContext;

/**
 * QuickApp QuickCard global Script initializer
 *
 */
public final class GlobalScript {

    private static final String TAG = "GlobalScript";

    private static final StringBuilder script;
    private static Map<String, Object> context;

    static {
        script = new StringBuilder();
        // countDownTimer is defined without the $ prefix and passes its four arguments to
        // $countDownTimer.start unchanged.
        script.append("countDownTimer=function(totalTime, interval, timerExpr, endExpr){")
                .append("$countDownTimer.start(totalTime, interval, timerExpr, endExpr);")
                .append("};");
        script.append(DataContextExport.Name.ELEMENT)
                .append("=function(id) {return ")
                .append(DataContextExport.Name.ELEMENT_UTILS)
                .append(".getElementById(id);};");
        script.append(DataContextExport.Name.IS_NOT_NULL)
                .append("=function(key) {return ")
                .append(DataContextExport.Name.CARD_METHODS)
                .append(".isNotNull(key);};");
        // $tcDef and $tcFun have identical bodies, both calling defaultTcFun.
        script.append(DataContextExport.Name.TC_DEF)
                .append("=function(choice, choicesLength) { return ")
                .append(DataContextExport.Name.CARD_METHODS)
                .append(".defaultTcFun(choice, choicesLength);};");
        script.append(DataContextExport.Name.TC_FUN)
                .append("=function(choice, choicesLength) { return ")
                .append(DataContextExport.Name.CARD_METHODS)
                .append(".defaultTcFun(choice, choicesLength);};");
        script.append(DataContextExport.Name.T)
                .append("=function(op1, op2) { return empty2(op2) ? $cardMethods.t(op1) : $cardMethods.t(op1, op2); };");
        // Chooses the overload by which trailing arguments are null: tc(op1) if op2 and op3 are
        // null, tc(op1, op2) if only op3 is, otherwise all three. A null op2 with a non-null op3
        // therefore still reaches the three-argument form.
        script.append(DataContextExport.Name.TC)
                .append("=function(op1, op2, op3) { return empty2(op3) && empty2(op2) ? "
                        + "$cardMethods.tc(op1) : (empty2(op3) ? $cardMethods.tc(op1, op2): $cardMethods.tc(op1, op2, op3));};");

        script.append(DataContextExport.Name.REFRESH_CARD_DATA).append("=")
                .append("function() {")
                .append(DataContextExport.Name.REFRESH_DATA_UTILS)
                .append(".refreshCardData();};");
        context = new HashMap<>();
    }

    private GlobalScript() {
    }

    /**
     * init jexl with global script
     */
    public static void init() {
        try {
            // A failure is only logged, which can leave the context without some or all of the
            // functions.
            ExprEngine.getEngine().createScript(script.toString()).execute(new MapContext(context));
        } catch (Exception e) {
            FastLogUtils.e(TAG, "initGlobalScript fail");
        }
    }

    public static Map<String, Object> getContext() {
        return context;
    }
}
