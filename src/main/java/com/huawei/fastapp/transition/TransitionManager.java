/*
 * Holds the transition settings of one component (property names with their durations, timing
 * functions and delays, the style state and a map of fractions) and drives its animations through
 * a TransitionHelper. The nested builder gathers these settings. build() replaces a property list
 * holding "all" with the component's animatable styles plus opacity and transform, and repeats the
 * first timing function, duration and delay once per property. It then hands every list and the
 * state value to a new helper and wraps that helper in a manager. isValid reports whether the four
 * lists are non-empty and equal in length, but build does not call it.
 */
package com.huawei.fastapp.transition;

import com.huawei.quickapp.framework.ui.component.QAComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * QA transition manager
 */
public class TransitionManager {

    private final QAComponent<?> component;

    /**
     * Properties, durations, timing functions and delays are the same list objects the builder
     * held, not copies.
     */
    private final List<String> properties;

    private final List<String> durations;

    private final List<String> timingFunctions;

    private final List<String> delays;

    private final State state;

    private final TransitionHelper helper;

    private final Map<String, Float> fractions;

    public TransitionManager(TransitionManagerBuilder builder) {
        this.component = builder.component;
        this.properties = builder.properties;
        this.durations = builder.durations;
        this.timingFunctions = builder.timingFunctions;
        this.delays = builder.delays;
        this.state = builder.state;
        this.helper = builder.helper;
        this.fractions = builder.fractions;
    }

    public State getState() {
        return this.state;
    }

    /**
     * The fractions are collected from the helper before its animations are cancelled. The map
     * returned is the one from collectFractions, not the fractions field.
     */
    public Map<String, Float> resolveFractions() {
        Map<String, Float> fractions = this.helper.collectFractions();
        this.helper.cancelAnimations();
        return fractions;
    }

    public void reset() {
        this.helper.cancelAnimations();
    }

    public List<String> getDelays() {
        return delays;
    }

    public List<String> getDurations() {
        return durations;
    }

    public QAComponent getComponent() {
        return component;
    }

    public Map<String, Float> getFractions() {
        return fractions;
    }

    public TransitionHelper getHelper() {
        return helper;
    }

    public List<String> getProperties() {
        return properties;
    }

    public List<String> getTimingFunctions() {
        return timingFunctions;
    }

    public void start() {
        this.helper.startTransition();
    }

    /**
     * Starts with state NONE, empty lists and an empty fraction map, so build works even if no
     * setter runs. Setter order matters: setProperties may refill delays and timing functions set
     * earlier, while setDelays or setTimingFunctions called afterwards replace that fill.
     */
    public static class TransitionManagerBuilder {

        private QAComponent<?> component;

        private List<String> properties;

        private List<String> durations;

        private List<String> timingFunctions;

        private List<String> delays;

        private Map<String, Float> fractions;

        private State state;

        private TransitionHelper helper;

        public TransitionManagerBuilder(QAComponent<?> component) {
            this.state = State.NONE;
            this.properties = new ArrayList<>();
            this.durations = new ArrayList<>();
            this.timingFunctions = new ArrayList<>();
            this.delays = new ArrayList<>();
            this.fractions = new HashMap<>();
            this.component = component;
        }

        /**
         * Example: with properties [width, height] and delays ["0s"], the list holds nothing but
         * "0s", so it becomes ["0s", "0s"]. With delays ["1s"] it is kept as it is, and the size
         * mismatch makes isValid false.
         */
        private void fillDefaultDelays() {
            if (properties == null || properties.isEmpty()) {
                return;
            }
            if (delays == null || delays.isEmpty() || !containsOtherThan(delays, "0s")) {
                List<String> newDelays = new ArrayList<>();
                for (int i = 0; i < properties.size(); i++) {
                    newDelays.add("0s");
                }
                setDelays(newDelays);
            }
        }

        /**
         * Same rule with "ease": an empty list or [ease] becomes one "ease" per property, while
         * [linear] stays unchanged.
         */
        private void fillDefaultTimingFunctions() {
            if (properties == null || properties.isEmpty()) {
                return;
            }
            if (timingFunctions == null
                    || timingFunctions.isEmpty()
                    || !containsOtherThan(timingFunctions, "ease")) {
                List<String> newTimingFunctions = new ArrayList<>();
                for (int i = 0; i < properties.size(); i++) {
                    newTimingFunctions.add("ease");
                }
                setTimingFunctions(newTimingFunctions);
            }
        }

        /**
         * Puts the four sizes into a set, so one element means all sizes agree. Sizes 2, 2, 2, 2
         * give {2} and true, while 2, 1, 2, 2 give {1, 2} and false.
         */
        private boolean hasMatchingSizes() {
            Set<Integer> set = new HashSet<>();
            set.add(this.properties.size());
            set.add(this.durations.size());
            set.add(this.timingFunctions.size());
            set.add(this.delays.size());
            return set.size() == 1;
        }

        private boolean containsAllProperty(List<String> properties) {
            return properties.contains("all");
        }

        /**
         * Returns true at the first element that differs from value, so an empty list yields
         * false.
         */
        private boolean containsOtherThan(List<String> list, String value) {
            for (String item : list) {
                if (!item.equals(value)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Replaces delays with copies of the first entry, one per property, and drops any later
         * entries. Properties [opacity, transform, width] with delays ["1s", "2s"] give ["1s",
         * "1s", "1s"].
         */
        private void expandDelays() {
            if (properties == null || properties.isEmpty()) {
                return;
            }
            if (delays == null || delays.isEmpty()) {
                return;
            }
            List<String> newDelays = new ArrayList<>();
            String theSingleDelay = this.delays.get(0);
            for (int i = 0; i < properties.size(); i++) {
                newDelays.add(theSingleDelay);
            }
            setDelays(newDelays);
        }

        private void expandDurations() {
            if (properties == null || properties.isEmpty()) {
                return;
            }
            if (durations == null || durations.isEmpty()) {
                return;
            }
            List<String> newDurations = new ArrayList<>();
            String theSingleDuration = this.durations.get(0);
            for (int i = 0; i < properties.size(); i++) {
                newDurations.add(theSingleDuration);
            }
            setDurations(newDurations);
        }

        /**
         * Starts from opacity and transform, then adds every animatable style name whose style map
         * has a non-null entry for the current state. For example, state ACTIVE with a width style
         * holding an "active" value gives opacity, transform and width in HashSet order, which is
         * not defined. setProperties then applies the delay and timing defaults for the new count.
         */
        private void collectDefaultProperties() {
            Set<String> properties = new HashSet<>();
            properties.add("opacity");
            properties.add("transform");
            for (String name : this.component.getStyleDomData().keySet()) {
                if (!isAnimatable(name)) {
                    continue;
                }
                Map<String, Object> styleValueMap = this.component.getStyleDomData().get(name);
                if (styleValueMap != null && styleValueMap.get(this.state.getValue()) != null) {
                    properties.add(name);
                }
            }
            if (properties.isEmpty()) {
                properties.add("all");
            }
            setProperties(new ArrayList<String>(properties));
        }

        /**
         * Repeats the first timing function once per property, so one function given for "all"
         * covers each collected property.
         */
        private void expandTimingFunctions() {
            if (properties == null || properties.isEmpty()) {
                return;
            }
            if (timingFunctions == null || timingFunctions.isEmpty()) {
                return;
            }
            List<String> newTimingFunctions = new ArrayList<>();
            String theSingleTimingFunction = this.timingFunctions.get(0);
            for (int i = 0; i < properties.size(); i++) {
                newTimingFunctions.add(theSingleTimingFunction);
            }
            setTimingFunctions(newTimingFunctions);
        }

        /**
         * Expansion runs only when "all" is listed, and it must follow collectDefaultProperties
         * because each expand step sizes its list from the newly collected properties. Without
         * "all", the lists reach the helper as set, even if their sizes differ.
         */
        public TransitionManager build() {
            TransitionHelper helper = new TransitionHelper(this.component);
            if (containsAllProperty(this.properties)) {
                collectDefaultProperties();
                expandTimingFunctions();
                expandDurations();
                expandDelays();
            }
            helper.setPropertyNames(this.properties);
            helper.setDurations(this.durations);
            helper.setTimingFunctions(this.timingFunctions);
            helper.setDelays(this.delays);
            helper.setState(this.state.value);
            helper.setFractions(this.fractions);
            this.helper = helper;
            return new TransitionManager(this);
        }

        public boolean isValid() {
            return (!this.properties.isEmpty())
                    && (!this.durations.isEmpty())
                    && (!this.timingFunctions.isEmpty())
                    && (!this.delays.isEmpty())
                    && hasMatchingSizes();
        }

        public boolean isAnimatable(String property) {
            // Only these attributes support transitions
            switch (property) {
                case "backgroundColor":
                case "width":
                case "height":
                case "opacity":
                case "transform":
                case "backgroundPosition":
                    return true;
                default:
                    return false;
            }
        }

        public TransitionManagerBuilder setComponent(QAComponent component) {
            this.component = component;
            return this;
        }

        /**
         * Unknown strings, such as "hover", fall back to NONE rather than failing.
         */
        public TransitionManagerBuilder setState(String stateValue) {
            switch (stateValue) {
                case "normal":
                    this.state = State.NORMAL;
                    break;
                case "active":
                    this.state = State.ACTIVE;
                    break;
                case "checked":
                    this.state = State.CHECKED;
                    break;
                case "focus":
                    this.state = State.FOCUS;
                    break;
                default:
                    this.state = State.NONE;
                    break;
            }
            return this;
        }

        public TransitionManagerBuilder setDelays(List<String> transitionDelayList) {
            this.delays = transitionDelayList;
            return this;
        }

        public TransitionManagerBuilder setDurations(List<String> transitionDurationList) {
            this.durations = transitionDurationList;
            return this;
        }

        public TransitionManagerBuilder setFractions(Map<String, Float> transitionFractions) {
            this.fractions = transitionFractions;
            return this;
        }

        public TransitionManagerBuilder setProperties(List<String> transitionPropertyList) {
            this.properties = transitionPropertyList;
            fillDefaultDelays();
            fillDefaultTimingFunctions();
            return this;
        }

        public TransitionManagerBuilder setTimingFunctions(
                List<String> transitionTimingFunctionList) {
            this.timingFunctions = transitionTimingFunctionList;
            return this;
        }
    }

    /**
     * Each constant's string is used as the key for per-state style values and is also passed to
     * the helper.
     */
    public enum State {
        NONE("none"),
        NORMAL("normal"),
        ACTIVE("active"),
        FOCUS("focus"),
        CHECKED("checked");
        String value;

        State(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private static final String DEFAULT_DELAY = "0s";

    private static final String EASE_TIMING = "ease";
}
