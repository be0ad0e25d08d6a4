/*
 * Builds, once at class load, a JavaScript text of global helper functions that forward to
 * host-side objects such as $countDownTimer, $elementUtils and $cardMethods. Separately, it
 * exposes one static map of values shared across the process.
 */
package com.tortetia.litegames;

import java.util.HashMap;
import java.util.Map;

public final class CardScriptBuilder {


    /**
     * Appended to only in the static block, so its text is fixed once the class is initialised.
     */
    private static final StringBuilder script = new StringBuilder();

    private static Map<String, Object> values = new HashMap<String, Object>();

    static {

        // 倒计时 回调方法 for js
        script.append("countDownTimer=function(totalTime, interval, timerExpr, endExpr){");
        script.append("$countDownTimer.start(totalTime, interval, timerExpr, endExpr);");
        script.append("};");

        script.append("$element");
        script.append("=function(id) {return ");
        script.append("$elementUtils");
        script.append(".getElementById(id);};");

        script.append("isNotNull");
        script.append("=function(key) {return ");
        script.append("$cardMethods");
        script.append(".isNotNull(key);};");

        script.append("$tcDef");
        script.append("=function(choice, choicesLength) { return ");
        script.append("$cardMethods");
        script.append(".defaultTcFun(choice, choicesLength);};");

        // Same body as $tcDef: both forward to defaultTcFun with the same two arguments.
        script.append("$tcFun");
        script.append("=function(choice, choicesLength) { return ");
        script.append("$cardMethods");
        script.append(".defaultTcFun(choice, choicesLength);};");

        // t 方法
        script.append("$t");
        // The overload is chosen by whether op2 is empty: $t(a) calls t(a), and $t(a, b) calls
        // t(a, b).
        script.append("=function(op1, op2) { return empty2(op2) ? $cardMethods.t(op1) : $cardMethods.t(op1, op2); };");

        // tc 方法
        script.append("$tc");
        // Trailing empty arguments pick the overload: op2 and op3 both empty call tc(op1), only
        // op3 empty calls tc(op1, op2), and anything else passes all three, even when op2 is
        // empty.
        script.append("=function(op1, op2, op3) { return empty2(op3) && empty2(op2) ? $cardMethods.tc(op1) : ");
        script.append("(empty2(op3) ? $cardMethods.tc(op1, op2): $cardMethods.tc(op1, op2, op3));};");

        script.append("refreshCardData");
        script.append("=function() {");
        script.append("refreshDataUtils");
        script.append(".refreshCardData();};");
    }

    /**
     * Getter
     *
     * @return return values
     */
    public static Map<String, Object> getValues() {
        // Hands out the static map itself, so any caller's changes are seen by every other caller.
        return values;
    }

}
