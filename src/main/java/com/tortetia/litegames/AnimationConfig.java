/*
 * Collects transition settings for a QAComponent (property names, durations, timing functions and
 * delays kept as parallel string lists, plus a pseudo state and a map of progress fractions) and
 * hands them to a TransitionHelper. The Builder fills missing timing functions and delays whenever
 * properties are set. build() expands an "all" property into concrete style keys, then copies
 * every list into a new helper. The resulting AnimationConfig only forwards start, stop and value
 * reads to that helper.
 */
package com.tortetia.litegames;

import com.huawei.quickapp.framework.ui.component.QAComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AnimationConfig {

    /**
     * Pseudo states a transition can be tied to; each value string is the key read from a
     * component's per-state style map and is also passed to the helper as its fill mode.
     */
    public enum PseudoState {
        NONE("none"),
        NORMAL("normal"),
        ACTIVE("active"),
        FOCUS("focus"),
        CHECKED("checked");

        String value;

        PseudoState(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private final QAComponent component;
    private final List<String> properties;
    private final List<String> durations;
    private final List<String> timingFunctions;
    private final List<String> delays;
    private final PseudoState state;
    private final Map<String, Float> values;
    private final TransitionHelper animation;

    /**
     * Keeps the builder's list and map objects themselves rather than copies, so later changes
     * made to those same objects are seen here too.
     */
    public AnimationConfig(Builder builder) {
        this.component = builder.component;
        this.properties = builder.properties;
        this.durations = builder.durations;
        this.timingFunctions = builder.timingFunctions;
        this.delays = builder.delays;
        this.state = builder.state;
        this.animation = builder.animation;
        this.values = builder.values;
    }

    public void stop() {
        animation.cancel();
    }

    /**
     * Reads the helper's fractions before cancelling it, so the returned map is taken from the
     * running transition and the transition is stopped afterwards.
     */
    public Map<String, Float> getCurrentValues() {
        Map<String, Float> currentValues = animation.getAnimationFractions();
        this.animation.cancel();
        return currentValues;
    }

    public void start() {
        animation.start();
    }

    public static class Builder {

        private QAComponent component;

        private List<String> properties = new ArrayList<>();
        private List<String> durations = new ArrayList<>();
        private List<String> timingFunctions = new ArrayList<>();
        private List<String> delays = new ArrayList<>();
        private PseudoState state = PseudoState.NONE;
        private TransitionHelper animation;

        private Map<String, Float> values = new HashMap<>();

        public Builder(QAComponent component) {
            this.component = component;
        }

        private static boolean containsAll(List<String> properties) {
            return properties.contains("all");
        }

        /**
         * Replaces the delays with one "0s" per property when they are missing, empty, or nothing
         * but "0s". For properties [opacity, width] and delays ["0s"] the result is ["0s", "0s"];
         * delays ["0s", "1s"] are left as they are.
         */
        private void fillDefaultDelays() {
            if (this.properties == null || this.properties.isEmpty()) {
                return;
            }
            if (this.delays == null || this.delays.isEmpty() || !this.containsOtherThan(this.delays, "0s")) {
                List<String> defaultDelays = new ArrayList<>();
                for (int j = 0; j < this.properties.size(); j++) {
                    defaultDelays.add("0s");
                }
                this.setDelays(defaultDelays);
            }
        }

        /**
         * Same rule as fillDefaultDelays with "ease": an empty list for three properties becomes
         * ["ease", "ease", "ease"], while any list holding another function is kept unchanged,
         * even if its length differs from the property count.
         */
        private void fillDefaultTimingFunctions() {
            if (this.properties == null || this.properties.isEmpty()) {
                return;
            }
            if (this.timingFunctions == null || this.timingFunctions.isEmpty() || !this.containsOtherThan(this.timingFunctions, "ease")) {
                List<String> defaultTimingFunctions = new ArrayList<>();
                for (int j = 0; j < this.properties.size(); j++) {
                    defaultTimingFunctions.add("ease");
                }
                this.setTimingFunctions(defaultTimingFunctions);
            }
        }

        /**
         * Puts the four list sizes into a set, which has exactly one element only when all sizes
         * match; sizes 2, 2, 1, 2 give {1, 2} and return false.
         */
        private boolean haveEqualSizes() {
            Set<Integer> sizes = new HashSet<>();
            sizes.add(this.properties.size());
            sizes.add(this.durations.size());
            sizes.add(this.timingFunctions.size());
            sizes.add(this.delays.size());
            return sizes.size() == 1;
        }

        /**
         * Whitelist of style keys that buildDefaultProperties may add when expanding "all"; any
         * other key is skipped.
         */
        public boolean isSupportedProperty(String key) {
            switch (key) {
                case "height":
                case "width":
                case "backgroundPosition":
                case "opacity":
                case "transform":
                case "backgroundColor":
                    return true;
                default:
                    return false;
            }
        }

        private boolean containsOtherThan(List<String> properties, String value) {
            for (String key : properties) {
                if (!key.equals(value)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Repeats the first delay once per property and drops the rest: properties [opacity,
         * transform, width] with delays ["1s", "2s"] give ["1s", "1s", "1s"]. Nothing happens when
         * either list is missing or empty.
         */
        private void propagateDelays() {
            if (this.properties == null || this.properties.isEmpty()) {
                return;
            }
            if (this.delays == null || this.delays.isEmpty()) {
                return;
            }
            List<String> propagatedDelays = new ArrayList<>();
            String delay = this.delays.get(0);
            for (int j = 0; j < this.properties.size(); j++) {
                propagatedDelays.add(delay);
            }
            this.setDelays(propagatedDelays);
        }

        /**
         * Same as propagateDelays but for durations, so only the first duration survives the
         * expansion of "all".
         */
        private void propagateDurations() {
            if (this.properties == null || this.properties.isEmpty()) {
                return;
            }
            if (this.durations == null || this.durations.isEmpty()) {
                return;
            }
            List<String> propagatedDurations = new ArrayList<>();
            String duration = this.durations.get(0);
            for (int j = 0; j < this.properties.size(); j++) {
                propagatedDurations.add(duration);
            }
            this.setDurations(propagatedDurations);
        }

        /**
         * Starts from opacity and transform. It then adds each supported style key whose per-state
         * map has an entry under the current state's value, for example width when its map holds
         * an "active" entry and the state is ACTIVE. A HashSet collects the keys, so the final
         * order is not insertion order. setProperties then runs the default fills against the new
         * list.
         */
        private void buildDefaultProperties() {
            Set<String> properties = new HashSet<>();
            properties.add("opacity");
            properties.add("transform");
            for (String key : (Set<String>) this.component.getStyleDomData().keySet()) {
                if (!this.isSupportedProperty(key)) {
                    continue;
                }
                Map styles = (Map) this.component.getStyleDomData().get(key);
                if (styles == null) {
                    continue;
                }
                Object style = styles.get(this.state.getValue());
                if (style != null) properties.add(key);
            }
            if (properties.isEmpty()) {
                properties.add("all");
            }
            this.setProperties(new ArrayList<>(properties));
        }

        private void propagateTimingFunctions() {
            if (this.properties == null || this.properties.isEmpty()) {
                return;
            }
            if (this.timingFunctions == null || this.timingFunctions.isEmpty()) {
                return;
            }
            List<String> propagatedTimingFunctions = new ArrayList<>();
            String timingFunction = this.timingFunctions.get(0);
            for (int j = 0; j < this.properties.size(); j++) {
                propagatedTimingFunctions.add(timingFunction);
            }
            this.setTimingFunctions(propagatedTimingFunctions);
        }

        /**
         * Creates a fresh helper on each call. Properties are expanded, and the first timing
         * function, duration and delay repeated across them, only when the list holds the literal
         * "all"; otherwise the lists go to the helper unchanged, whatever their sizes.
         */
        public AnimationConfig build() {
            this.animation = new TransitionHelper(this.component);
            if (Builder.containsAll(this.properties)) {
                this.buildDefaultProperties();
                this.propagateTimingFunctions();
                this.propagateDurations();
                this.propagateDelays();
            }

            this.animation.setPropertyNames(this.properties);
            this.animation.setDurations(this.durations);
            this.animation.setTimingFunctions(this.timingFunctions);
            this.animation.setDelays(this.delays);
            this.animation.setFillMode(this.state.value);
            this.animation.setProgressFractions(this.values);

            return new AnimationConfig(this);
        }

        /**
         * True only when all four lists are non-empty and of equal length; build() does not
         * consult this check.
         */
        public boolean isComplete() {
            return !this.properties.isEmpty() && !this.durations.isEmpty() && !this.timingFunctions.isEmpty() && !this.delays.isEmpty() && this.haveEqualSizes();
        }

        /**
         * Maps the four known state names to their enum values and any other string to NONE; a
         * null string makes the switch throw NullPointerException.
         */
        public Builder setState(String state) {
            switch (state) {
                case "normal":
                    this.state = PseudoState.NORMAL;
                    break;
                case "active":
                    this.state = PseudoState.ACTIVE;
                    break;
                case "focus":
                    this.state = PseudoState.FOCUS;
                    break;
                case "checked":
                    this.state = PseudoState.CHECKED;
                    break;
                default:
                    this.state = PseudoState.NONE;
                    break;
            }
            return this;
        }

        public Builder setDelays(List<String> delays) {
            this.delays = delays;
            return this;
        }

        public Builder setDurations(List<String> durations) {
            this.durations = durations;
            return this;
        }

        public Builder setValues(Map<String, Float> values) {
            this.values = values;
            return this;
        }

        /**
         * Also fills defaults against the new list. Delays or timing functions set earlier that
         * are empty or all defaults are replaced by one default per property; ones set afterwards
         * are kept exactly as given.
         */
        public Builder setProperties(List<String> properties) {
            this.properties = properties;
            this.fillDefaultDelays();
            this.fillDefaultTimingFunctions();
            return this;
        }

        public Builder setTimingFunctions(List<String> timingFunctions) {
            this.timingFunctions = timingFunctions;
            return this;
        }
    }
}
