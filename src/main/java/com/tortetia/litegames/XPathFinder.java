package com.tortetia.litegames;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.json.JsonObj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Finder which locates the nodes matched by a path of the form "//flsnode" or "a/b[2]".
 * A leading "/" starts at the topmost node of the tree; "/" goes to the children and "//" to any
 * descendant. A step is a node type, "*", "." or "..", with optional predicates "[n]" (1-based
 * position in the step's result) and "[@name='value']" (a value in the node's card data).
 */
public class XPathFinder implements ItemResolver {

    private static final String TAG = "XPathFinder";

    @NonNull
    private final String path;

    public XPathFinder(@NonNull String path) {
        this.path = path;
    }

    /**
     * One step of the path: the axis it is reached by, its name test and its predicates.
     */
    private static class Step {
        boolean descendant;

        String name;

        final List<String> predicates = new ArrayList<>();
    }

    @Override
    @NonNull
    public <T> List<LayoutNode<T>> resolveAll(@NonNull LayoutNode<T> node) {
        List<Step> steps = new ArrayList<>();
        boolean absolute = parse(path, steps);
        if (steps.isEmpty()) {
            Logger4.warn(TAG, "invalid xpath: " + path);
            return Collections.emptyList();
        }
        LinkedHashSet<LayoutNode<T>> current = new LinkedHashSet<>();
        LayoutNode<T> start = node;
        if (absolute) {
            while (start.getParent() != null) {
                start = start.getParent();
            }
        }
        current.add(start);
        for (int i = 0; i < steps.size(); i++) {
            // The first step of an absolute path tests the topmost node itself, as a document's
            // root element is the child of the document.
            current = apply(steps.get(i), current, absolute && i == 0);
            if (current == null) {
                Logger4.warn(TAG, "invalid xpath: " + path);
                return Collections.emptyList();
            }
        }
        return new ArrayList<>(current);
    }

    @Nullable
    @Override
    public <T> LayoutNode<T> resolveFirst(@NonNull LayoutNode<T> node) {
        List<LayoutNode<T>> list = resolveAll(node);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Splits the path into steps. Returns whether the path is absolute; leaves steps empty when a
     * step or bracket is malformed.
     */
    private static boolean parse(String path, List<Step> steps) {
        String rest = path == null ? "" : path.trim();
        boolean absolute = rest.startsWith("/");
        boolean descendant = false;
        int i = 0;
        while (i < rest.length()) {
            if (rest.startsWith("//", i)) {
                descendant = true;
                i += 2;
            } else if (rest.charAt(i) == '/') {
                descendant = false;
                i++;
            }
            int end = i;
            int depth = 0;
            while (end < rest.length() && (depth > 0 || rest.charAt(end) != '/')) {
                char c = rest.charAt(end);
                depth += c == '[' ? 1 : c == ']' ? -1 : 0;
                end++;
            }
            Step step = parseStep(rest.substring(i, end));
            if (step == null || depth != 0) {
                steps.clear();
                return absolute;
            }
            step.descendant = descendant;
            steps.add(step);
            descendant = false;
            i = end;
        }
        return absolute;
    }

    @Nullable
    private static Step parseStep(String text) {
        int bracket = text.indexOf('[');
        Step step = new Step();
        step.name = (bracket < 0 ? text : text.substring(0, bracket)).trim();
        if (TextUtils.isEmpty(step.name)) {
            return null;
        }
        while (bracket >= 0) {
            int close = text.indexOf(']', bracket);
            if (close < 0) {
                return null;
            }
            step.predicates.add(text.substring(bracket + 1, close).trim());
            bracket = text.indexOf('[', close);
        }
        return step;
    }

    /**
     * Returns the nodes the step reaches from the input set in first-seen order, or null when a
     * predicate is not understood.
     */
    @Nullable
    private static <T> LinkedHashSet<LayoutNode<T>> apply(Step step, LinkedHashSet<LayoutNode<T>> input,
                                                         boolean testSelf) {
        LinkedHashSet<LayoutNode<T>> context = input;
        if (step.descendant) {
            // "//" walks breadth-first through each node and all its descendants.
            context = new LinkedHashSet<>();
            for (LayoutNode<T> node : input) {
                Queue<LayoutNode<T>> queue = new LinkedList<>();
                queue.offer(node);
                while (!queue.isEmpty()) {
                    LayoutNode<T> n = queue.poll();
                    context.add(n);
                    queue.addAll(n.getChildren());
                }
            }
        }
        LinkedHashSet<LayoutNode<T>> result = new LinkedHashSet<>();
        for (LayoutNode<T> node : context) {
            if (".".equals(step.name)) {
                result.add(node);
            } else if ("..".equals(step.name)) {
                if (node.getParent() != null) {
                    result.add(node.getParent());
                }
            } else if (testSelf && !step.descendant) {
                if (matchesName(node, step.name)) {
                    result.add(node);
                }
            } else {
                for (LayoutNode<T> child : node.getChildren()) {
                    if (matchesName(child, step.name)) {
                        result.add(child);
                    }
                }
            }
        }
        if (testSelf && step.descendant && matchesName(input.iterator().next(), step.name)) {
            // "//name" at the start also matches the topmost node itself.
            LinkedHashSet<LayoutNode<T>> withTop = new LinkedHashSet<>();
            withTop.add(input.iterator().next());
            withTop.addAll(result);
            result = withTop;
        }
        for (String predicate : step.predicates) {
            result = filter(result, predicate);
            if (result == null) {
                return null;
            }
        }
        return result;
    }

    private static boolean matchesName(LayoutNode<?> node, String name) {
        if ("*".equals(name)) {
            return true;
        }
        Object data = node.getData();
        return data instanceof CardData && name.equals(((CardData) data).getType());
    }

    @Nullable
    private static <T> LinkedHashSet<LayoutNode<T>> filter(LinkedHashSet<LayoutNode<T>> nodes, String predicate) {
        LinkedHashSet<LayoutNode<T>> set = new LinkedHashSet<>();
        if (predicate.startsWith("@")) {
            int eq = predicate.indexOf('=');
            String name = (eq < 0 ? predicate.substring(1) : predicate.substring(1, eq)).trim();
            String value = eq < 0 ? null : unquote(predicate.substring(eq + 1).trim());
            for (LayoutNode<T> node : nodes) {
                Object attribute = getAttribute(node, name);
                // Without "=value" the node only needs to have the attribute.
                if (attribute != null && (value == null || value.equals(String.valueOf(attribute)))) {
                    set.add(node);
                }
            }
            return set;
        }
        int index;
        try {
            index = Integer.parseInt(predicate);
        } catch (NumberFormatException e) {
            return null;
        }
        int i = 1;
        for (LayoutNode<T> node : nodes) {
            if (i++ == index) {
                set.add(node);
                break;
            }
        }
        return set;
    }

    @Nullable
    private static Object getAttribute(LayoutNode<?> node, String name) {
        Object data = node.getData();
        if (!(data instanceof CardData)) {
            return null;
        }
        JsonObj json = ((CardData) data).getData();
        return json == null ? null : json.get(name);
    }

    private static String unquote(String text) {
        if (text.length() >= 2 && (text.startsWith("'") && text.endsWith("'")
                || text.startsWith("\"") && text.endsWith("\""))) {
            return text.substring(1, text.length() - 1);
        }
        return text;
    }
}
