/*
 * Parses markup by pairing a tree builder with settings taken from that builder's defaults and an
 * error list, then passing the parser itself to the builder's parse call so the builder can read
 * them. parseHtml builds a new HTML parser on each call, while an instance can be reused through
 * parseReader and parseString.
 */
package com.tortetia.litegames;

import java.io.Reader;
import java.io.StringReader;

import org.jsoup.nodes.Document;

public class JsoupParser {
    private MarkupTreeBuilder treeBuilder;
    private LimitedList errors;
    private boolean trackErrors = false;
    private ParserOptions settings;

    public JsoupParser(MarkupTreeBuilder treeBuilder) {
        this.treeBuilder = treeBuilder;
        this.settings = treeBuilder.defaultSettings();
        // The error list is created once per parser and shared across every parse that uses this
        // instance.
        this.errors = LimitedList.create();
    }

    public static JsoupParser create() {
        return new JsoupParser(new HtmlMarkupTreeBuilder());
    }

    public static Document parseHtml(String html, String baseUri) {
        MarkupTreeBuilder treeBuilder = new HtmlMarkupTreeBuilder();
        return treeBuilder.parse(new StringReader(html), baseUri, new JsoupParser(treeBuilder));
    }

    public LimitedList getErrors() {
        return this.errors;
    }

    public boolean hasErrors() {
        return errors.size() > 0;
    }

    public boolean isTrackingErrors() {
        return this.trackErrors;
    }

    public Document parseReader(Reader reader, String baseUri) {
        return treeBuilder.parse(reader, baseUri, this);
    }

    public Document parseString(String html, String baseUri) {
        return treeBuilder.parse(new StringReader(html), baseUri, this);
    }

    public ParserOptions getSettings() {
        return this.settings;
    }

    /**
     * Returns this so calls can be chained; the new settings are seen by later parses.
     */
    public JsoupParser setSettings(ParserOptions settings) {
        this.settings = settings;
        return this;
    }
}
