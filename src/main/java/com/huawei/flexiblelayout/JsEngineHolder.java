package com.huawei.flexiblelayout;

import com.huawei.bohr.api.exception.ParseException;
import com.huawei.bohr.api.java_ext.ClassRegistrar;
import com.tortetia.litegames.ArgumentHolder;
import com.tortetia.litegames.ExpressionEngine2;
import com.tortetia.litegames.ExpressionWrapper;
import com.tortetia.litegames.ParserExtension;

/**
 * Holds {@link ExpressionEngine2} and Bohr {@link ExpressionWrapper} context and exposes methods to
 * parse expression and create an empty context.
 */
public class JsEngineHolder {
    private static volatile JsEngineHolder instance;

    private final ExpressionEngine2 parser;

    private final ExpressionWrapper context;

    private JsEngineHolder() {
        parser = ExpressionEngine2.builder().build();
        context = parser.createContext();

        // The classes are registered on the shared base context. Every context made by
        // createContext has it as parent, so they see these registrations.
        ClassRegistrar.register(context, ParserExtension.Extension.class);
        ClassRegistrar.register(context, ConsoleBridge.class);
    }

    /**
     * Get the singleton of {@link JsEngineHolder}.
     *
     * @return the singleton of {@link JsEngineHolder}.
     */
    public static JsEngineHolder getInstance() {
        // Double-checked locking: the volatile field makes other threads see only a fully
        // constructed holder, and the lock runs construction at most once.
        if (instance == null) {
            synchronized (JsEngineHolder.class) {
                if (instance == null) {
                    instance = new JsEngineHolder();
                }
            }
        }

        return instance;
    }

    /**
     * Parse an expression source into {@link ArgumentHolder}.
     *
     * @param source JavaScript expression source
     * @return the parsed {@link ArgumentHolder}.
     * @throws ParseException if parse exception occurs.
     */
    public ArgumentHolder parse(String source) throws ParseException {
        return parser.compile(source);
    }

    /**
     * Create an empty context which inherits holder's context.
     *
     * @return an empty context whose parent is the holder's context.
     */
    public ExpressionWrapper createContext() {
        ExpressionWrapper ctx = parser.createContext();
        // Linking to the base context gives each new context the registered classes while its own
        // definitions stay separate.
        ctx.getExpression().setParent(context.getExpression());

        return ctx;
    }
}
