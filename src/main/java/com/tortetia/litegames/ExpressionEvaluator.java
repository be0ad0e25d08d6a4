/*
 * Runs a path expression against a starting node. PathParser supplies the stages, and each stage
 * maps the current ordered set of nodes to the next one, starting from a set that holds only the
 * given node. An empty set ends the pipeline early with an empty result.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.parser.expr.ExprException;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;

public class ExpressionEvaluator {
    @NonNull
    private final PathParser parser;

    public interface Operator {
        @NonNull
        <T> LinkedHashSet<PathNode<T>> transform(@NonNull LinkedHashSet<PathNode<T>> linkedHashSet);
    }

    public interface Stage {
        @NonNull
        <T> LinkedHashSet<PathNode<T>> transform(@NonNull LinkedHashSet<PathNode<T>> linkedHashSet);
    }

    public ExpressionEvaluator(@NonNull String expression) {
        this.parser = new PathParser(expression);
    }

    @NonNull
    public <T> Collection<PathNode<T>> evaluate(@NonNull PathNode<T> node) throws ExprException {
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        linkedHashSet.add(node);
        Iterator it = this.parser.getStages().iterator();
        while (it.hasNext()) {
            Stage stage = (Stage) it.next();
            // Once a stage returns no nodes, the remaining stages are skipped. If there are no
            // stages at all, the result is a set holding only the input node.
            if(!linkedHashSet.isEmpty())
                linkedHashSet = stage.transform(linkedHashSet);
            else
                return Collections.emptySet();
        }
        return linkedHashSet;
    }
}
