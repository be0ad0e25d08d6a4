/*
 * Collects the variable names under which objects and functions are exposed to card expressions,
 * so the global script and QuickAbilityManager use the same keys.
 */
package com.huawei.fastapp.quickcard;

/**
 * is responsible for all name which will provide to template
 */
public class DataContextExport {
    public static class Name {
        /**
         * Watcher checks these two values through its own literal copies in LOOP_KEYS, so the two
         * must stay equal.
         */
        public  static final String ITEM = "$item";
        public  static final String INDEX = "$idx";
        public  static final String EVENT = "$event";
        public  static final String ACTION = "$action";
        public  static final String JSON = "JSON";
        public  static final String QUICK_SYS = "quicksys";
        /**
         * These two values equal the entries of Watcher's GLOBAL_KEYS, which decide whether an
         * expression counts as dynamic.
         */
        public  static final String CONFIGURATION = "configuration";
        public  static final String MESSAGE = "message";
        public  static final String ASSETS = "assets";
        public  static final String COUNT_DOWN_TIMER = "$countDownTimer";
        public  static final String ELEMENT_UTILS = "$elementUtils";
        public  static final String ELEMENT = "$element";
        public  static final String IS_NOT_NULL = "isNotNull";
        public  static final String CARD_METHODS = "$cardMethods";
        public  static final String TC_DEF = "$tcDef";
        public  static final String TC_FUN = "$tcFun";
        public  static final String T = "$t";
        public  static final String TC = "$tc";
        public  static final String REFRESH_DATA_UTILS = "refreshDataUtils";
        public  static final String REFRESH_CARD_DATA = "refreshCardData";
    }
}
