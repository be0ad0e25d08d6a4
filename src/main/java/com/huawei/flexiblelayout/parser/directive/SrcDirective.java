/*
 * Runs a script before the rest of a node chain, or for a built node, with the frame's data bound
 * as "$data". The constructor parses the script once, and every run reuses that parsed program.
 * Each run creates a script context, binds the data, evaluates the program and then attaches an
 * InvokerRegistry that wraps the context to the frame. In the chain path the script runs on a new
 * frame built from the incoming one, and that frame is what the downstream node receives.
 */
package com.huawei.flexiblelayout.parser.directive;

import com.huawei.bohr.api.exception.EvalException;
import com.huawei.bohr.api.exception.LookupException;
import com.huawei.bohr.api.exception.ParseException;
import com.huawei.bohr.api.exception.TypeException;
import com.huawei.bohr.api.java_ext.JavaBinder;
import com.huawei.flexiblelayout.DataTable;
import com.huawei.flexiblelayout.InvokerRegistry;
import com.huawei.flexiblelayout.JsEngineHolder;
import com.huawei.flexiblelayout.ScriptValueConverter;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.Chainable;
import com.huawei.flexiblelayout.data.DataFrame;
import com.huawei.flexiblelayout.data.DataHolder;
import com.huawei.flexiblelayout.data.DataNode;
import com.huawei.flexiblelayout.data.Directive;
import com.huawei.flexiblelayout.data.FLayoutSpec;
import com.huawei.flexiblelayout.data.NodeLinks;
import com.huawei.flexiblelayout.data.NodeTree.NodeContext;
import com.huawei.flexiblelayout.parser.expr.ExprException;
import com.tortetia.litegames.ArgumentHolder;
import com.tortetia.litegames.ExpressionWrapper;
import com.tortetia.litegames.Logger4;

public class SrcDirective implements Chainable, Directive {

    private final ArgumentHolder program;
    private DataNode next;

    public SrcDirective(String code) throws ExprException {
        try {
            // Parse errors are rethrown as ExprException, so a script that does not parse fails at
            // construction rather than during processing.
            program = JsEngineHolder.getInstance().parse(code);
        } catch(ParseException e){
            throw new ExprException(e.getMessage(), e);
        }
    }

    @Override
    public DataNode chain(DataNode nextNode) {
        return NodeLinks.link(this, nextNode);
    }

    @Override
    public CardData process(NodeContext context, DataFrame frame) {
        // The registry is attached to this new frame, which is built with the incoming frame as
        // its parent.
        DataFrame copy = new DataFrame.FrameBuilder(frame).build();
        run(copy);
        // The script runs even when there is no downstream node, and in that case the result is
        // null.
        return (null != next ? next.process(context, copy) : null);
    }

    /**
     * As a directive of a built node or card: the script runs with the holder's data as "$data".
     * Built nodes look functions up through parser.expr.invoker, so the functions the script
     * declares stay with the frame it ran in.
     */
    @Override
    public void execute(FLayoutSpec.Spec spec, CardData data, DataHolder dataHolder) {
        run(new DataFrame.FrameBuilder(null).withData(dataHolder == null ? null : dataHolder.getData()).build());
    }

    /**
     * Runs the script against the frame and attaches the script's functions to it.
     */
    private void run(DataFrame copy) {
        try {
            // A context is created on each run, so every frame gets the functions from its own
            // evaluation.
            ExpressionWrapper js = JsEngineHolder.getInstance().createContext();
            DataTable data = ScriptValueConverter.toObject("$data", copy.getValueStore());
            JavaBinder.bind(js, "$data", data, data.objectType());
            js.evaluateArgs(program);
            // The registry is attached only after evaluation succeeds. On an evaluation, type or
            // lookup error the frame gets no registry.
            copy.attach(new InvokerRegistry(js));
        } catch (EvalException | TypeException | LookupException e) {
            // The error is logged and swallowed, so process still passes the frame downstream.
            Logger4.error("SrcDirective", "load src code error: " + e.getMessage());
        }
    }

    @Override
    public void setNext(DataNode prev) {
        this.next = prev;
    }
}
