/*
 * Turns a combo layout JSON object into a tree rooted at the b that parseLayout returns.
 * parseLayout checks the root's name, type and children, and registers any "import" entries
 * through cardLoader. It then attaches directives to the root and walks the children recursively.
 * Each child is offered in turn to the imported-spec, container, card and fallback builders, and
 * the first one that accepts it wins. The builders share small helpers that turn keys such as for,
 * s-for, show, style, event and preload into directives. comboId and comboName are set at the
 * start of each parseLayout call and read later by postCombo and importCards, so a second call
 * overwrites them.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.data.k;
import com.huawei.flexiblelayout.data.k.a_2;
import com.huawei.flexiblelayout.data.k.b;
import com.huawei.flexiblelayout.data.k.c_2;
import com.huawei.flexiblelayout.parser.ParseException;
import com.huawei.flexiblelayout.parser.directive.f;
import com.huawei.flexiblelayout.parser.directive.h;
import com.huawei.flexiblelayout.parser.directive.j;
import com.huawei.flexiblelayout.parser.directive.l;
import com.huawei.flexiblelayout.parser.directive.m;
import com.huawei.flexiblelayout.parser.directive.n;
import com.huawei.flexiblelayout.parser.directive.o;
import com.huawei.flexiblelayout.parser.directive.p;
import com.huawei.flexiblelayout.parser.directive.q;
import com.huawei.flexiblelayout.parser.directive.r;
import com.huawei.flexiblelayout.parser.directive.s;
import com.huawei.flexiblelayout.parser.directive.t;
import com.huawei.flexiblelayout.parser.directive.u;
import com.huawei.flexiblelayout.parser.expr.ExprException;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a combo layout JSON into a tree of nodes and cards.
 */

public class CardLayoutParser {

    /**
     * Passed to FlexibleCardParser.getInstance when a named child is posted as its own combo, and
     * handed to every preload directive.
     */
    private final com.huawei.flexiblelayout.f layoutManager;
    /**
     * Null when the constructor got no ValueResolver. In that case parseImportedChild always
     * declines, and any layout carrying an "import" object fails in importCards.
     */
    @Nullable
    private final ImportedSpecProvider cardLoader;

    /**
     * The requestId given to parseLayout. When it is empty, postCombo starts a fresh
     * ComboRequest.Builder instead of Builder.of(comboId).
     */
    private String comboId;
    /**
     * The root's "name", which parseLayout has checked to be non-empty. It is combined with each
     * named child's name in postCombo and quoted in import error messages.
     */
    private String comboName;

    /**
     * Whether a resolver is supplied decides whether imported card specs can be used at all.
     */
    public CardLayoutParser(@NonNull com.huawei.flexiblelayout.f manager,
        @Nullable ValueResolver resolver) {
        layoutManager = manager;
        cardLoader = (resolver == null) ? null : new ImportedSpecProvider(resolver);
    }

    /**
     * Delegates entirely to u.k. Every directive helper below adds its directive only when this
     * returns true for the JSON value.
     */
    static boolean isFormula(String value) {
        return u.k(value);
    }

    /**
     * Logs the reason and returns the exception rather than throwing it, so every caller must
     * write throw itself.
     */
    static ParseException createParseException(String reason) {
        Logger3.logError("CardLayoutParser", reason);
        return new ParseException(reason);
    }

    /**
     * Builds a separate combo request for a child that carries a "name". Its id comes from
     * ComboIdHelper combining the root name with the child's name, and its card is the child that
     * was just built. The request is parsed immediately through the FlexibleCardParser instance
     * for layoutManager.
     */
    private void postCombo(b child, String comboId) {
        String comboNodeId = ComboIdHelper.buildComboId(comboName, comboId);
        ComboRequest.Builder builder = TextUtils.isEmpty(this.comboId)
                ? new ComboRequest.Builder()
                : ComboRequest.Builder.of(this.comboId);
        ComboRequest request = builder
                .setId(comboNodeId)
                .setType("combo")
                .setCard(child).build();
        FlexibleCardParser.getInstance(layoutManager).parseWith(request, null);
    }

    /**
     * Keeps array order. Entries that are not JSON objects (numbers, strings, JSON null) are
     * skipped silently, so [{...}, 3] parses only the first entry.
     */
    private void parseChildren(b parent, JSONObject json, JSONArray array)
            throws ParseException, ExprException {
        for (int i = 0; i < array.length(); ++i) {
            JSONObject child = array.optJSONObject(i);
            if (child == null) {
                continue;
            }
            parseChild(parent, json, child);
        }
    }

    /**
     * Accepts only types that CardRegistry6 lists as cards and builds them with k.e into an a_2.
     * Unlike containers, cards get no for or preload directive here and never post a combo.
     */
    private boolean parseCard(b parent, JSONObject json, JSONObject child, String type)
        throws ExprException {
        if (!CardRegistry6.isCardType(type)) {
            return false;
        }

        String id = child.optString("");
        Object data = child.opt("data");

        a_2 node = k.e(type)
                .d(new l(id))
                .c(toDataSource(data));
        addNodeDirective(node, child);
        addSForNode(node, child);
        addShowNode(node, child);
        // json is always the root layout object passed down unchanged, so the style context is the
        // root's "link" at every depth.
        applyNodeStyle(node, json.optJSONObject("link"), child);
        addEvents(node, child);
        parent.f(node);

        return true;
    }

    private void parseChild(b parent, JSONObject json, JSONObject child)
            throws ParseException, ExprException {
        String type;

        // A missing or non-string-convertible "type" yields an empty string from optString and
        // fails here before any builder runs.
        type = child.optString("type");
        if (TextUtils.isEmpty(type)) {
            throw createParseException("parseChild, 'type' must not be empty.");
        }

        // The order matters: an imported spec registered under a type name takes precedence over a
        // container or card of the same name. parseFallbackNode returns true whenever it returns,
        // so any type not caught earlier still becomes a node.
        if (parseImportedChild(parent, json, child, type)
            || parseContainer(parent, json, child, type)
            || parseCard(parent, json, child, type)
            || parseFallbackNode(parent, json, child)) {
            //succeed
        } else {
            Logger3.logWarning("CardLayoutParser", "Ignore, '" + type + "' is not a node or card.");
        }
    }

    /**
     * Returns false when there is no loader, or when getImportedSpec gives something that is not a
     * b. Otherwise it decorates the returned spec with the child's directives and passes it to
     * parent.f.
     */
    private boolean parseImportedChild(b parent, JSONObject json, JSONObject child, String type) throws ExprException {
        if (cardLoader == null) {
            return false;
        }

        c_2 cardPart = cardLoader.getImportedSpec(type);
        if (!(cardPart instanceof b)) {
            Logger3.logInfo("CardLayoutParser", "try parseChildImported, ignored, not imported");
            return false;
        }

        b importedCard = (b) cardPart;

        if (child.has("")) {
            String id = child.optString("");
            importedCard.h(new l(id));
        }
        // Imported specs get their "data" as an f directive through addData, instead of through
        // the builder call that the other node kinds use.
        addData(importedCard, child);
        addForDirective(importedCard, child);
        addNodeDirective(importedCard, child);
        addSForDirective(importedCard, child);
        addShowDirective(importedCard, child);
        applyStyle(importedCard, json.optJSONObject("link"), child);
        addEvent(importedCard, child);
        addPreload(importedCard, child);

        parent.f(importedCard);
        return true;
    }

    /**
     * Handles types that CardRegistry6 lists as containers. These require a "children" array; a
     * missing or non-array value throws ParseException instead of falling through to the next
     * builder.
     */
    private boolean parseContainer(b parent, JSONObject json, JSONObject child, String type)
        throws ExprException {
        if (!CardRegistry6.isContainerType(type)) {
            return false;
        }
        JSONArray children = child.optJSONArray("children");
        if (children == null) {
            throw createParseException("parseChild, 'children' must not be null.");
        }

        String id = child.optString("");
        Object data = child.opt("data");

        b childCard = k.g(type)
                .h(new l(id))
                .g(toDataSource(data));

        addForDirective(childCard, child);
        addNodeDirective(childCard, child);
        addSForDirective(childCard, child);
        addShowDirective(childCard, child);
        applyStyle(childCard, json.optJSONObject("link"), child);
        addEvent(childCard, child);
        addPreload(childCard, child);
        // Children are parsed before parent.f and postCombo run, so nested named containers post
        // their combos before this one does.
        parseChildren(childCard, json, children);

        parent.f(childCard);
        // "name" is optional; a non-empty value also sends this subtree as its own combo request.
        String comboId = child.optString("name");
        if (!TextUtils.isEmpty(comboId)) {
            postCombo(childCard, comboId);
        }
        return true;
    }

    /**
     * Catch-all for any type not matched earlier. The node is always built as "flNotExistentNode"
     * whatever the child's declared type, and unlike a container its "children" may be absent.
     */
    private boolean parseFallbackNode(b parent, JSONObject json, JSONObject child)
        throws ExprException {
        String id = child.optString("");
        Object data = child.opt("data");

        b fallbackNode = k.g("flNotExistentNode")
            .h(new l(id))
            .g(toDataSource(data));

        addForDirective(fallbackNode, child);
        addNodeDirective(fallbackNode, child);
        addSForDirective(fallbackNode, child);
        addShowDirective(fallbackNode, child);
        applyStyle(fallbackNode, json.optJSONObject("link"), child);
        addEvent(fallbackNode, child);
        addPreload(fallbackNode, child);

        JSONArray children = child.optJSONArray("children");
        if (children != null) {
            parseChildren(fallbackNode, json, children);
        }
        parent.f(fallbackNode);
        String comboId = child.optString("name");
        if (!TextUtils.isEmpty(comboId)) {
            postCombo(fallbackNode, comboId);
        }
        return true;
    }

    /**
     * Validates name, type and children in that order and throws on the first one missing. Any
     * ExprException raised while building directives or parsing the tree is rewrapped as a
     * ParseException carrying the same message.
     */
    @NonNull
    public b parseLayout(@Nullable String requestId, @NonNull JSONObject json)
            throws ParseException {
        this.comboId = requestId;

        this.comboName = json.optString("name");
        if (TextUtils.isEmpty(this.comboName)) {
            throw createParseException("parseLayout, 'name' must not be empty.");
        }

        String type = json.optString("type");
        if (TextUtils.isEmpty(type)) {
            throw createParseException("parseLayout, 'type' must not be empty.");
        }

        JSONArray children = json.optJSONArray("children");
        if (children == null) {
            throw createParseException("parseLayout, 'children' must not be null.");
        }

        String id = json.optString("");
        Object data = json.opt("data");

        b root = k.g(type)
            .h(new l(id))
            .g(toDataSource(data))
            .k(comboName);

        try {
            // Imports run before children are parsed, so parseImportedChild can resolve child
            // types that name imported cards.
            importCards(json);
            addForDirective(root, json);
            addNodeDirective(root, json);
            addShowDirective(root, json);
            applyStyle(root, json.optJSONObject("link"), json);
            addEvent(root, json);
            addSrc(root, json);
            addPreload(root, json);
            // At the root, s-for is attached after the whole subtree has been parsed, whereas
            // every nested node gets it before its children.
            parseChildren(root, json, children);
            addSForDirective(root, json);
        } catch (ExprException e) {
            throw createParseException("parseLayout, " + e.getMessage());
        }

        // Stores the root's "flex" object on the root; optJSONObject gives null when the key is
        // absent or not an object.
        ObjectTagStore.setTag(root, "flex", json.optJSONObject("flex"));
        return root;
    }

    /**
     * Mutates data in place while iterating. The "*" key is always removed, and when its value
     * passes isFormula an n built from it is returned. Every other value that passes isFormula is
     * replaced by a u, so {"*": W, "k": V} with both passing becomes {"k": u(V)} and returns n(W).
     * An ExprException is logged and leaves that entry as the original string.
     */
    @Nullable
    u extractWildcardFormula(@NonNull JSONObject data) {
        n wildcard = null;
        String value;
        Iterator<String> it = data.keys();
        while (it.hasNext()) {
            String key = it.next();
            value = data.optString(key);
            if ("*".equals(key)) {
                if (isFormula(value)) {
                    wildcard = new n(value);
                }
                it.remove();
            } else if (isFormula(value)) {
                try {
                    data.put(key, new u(value));
                } catch (JSONException ignored) {
                } catch (ExprException e) {
                    Logger3.logWarning("CardLayoutParser", "Failed to create VarFormula.");
                }
            }
        }
        return wildcard;
    }

    /**
     * Any non-object input, including null, goes straight to JsonConverter.toObjectOrEmpty.
     * Objects are first stripped of their wildcard by extractWildcardFormula, and when one was
     * found the converted map is wrapped together with it in an o.
     */
    MutableJsonMap toDataSource(Object data) {
        if (data instanceof JSONObject) {
            u wildcard = extractWildcardFormula((JSONObject) data);
            if (wildcard != null) {
                return new o(JsonConverter.toObjectOrEmpty(data), wildcard);
            } else {
                return JsonConverter.toObjectOrEmpty(data);
            }
        } else {
            return JsonConverter.toObjectOrEmpty(data);
        }
    }

    /**
     * Only parseLayout calls this, so "src" is honoured on the root alone; an empty or absent
     * value adds nothing.
     */
    void addSrc(b parent, JSONObject data) throws ExprException {
        String uri = data.optString("src");
        if (TextUtils.isEmpty(uri)) {
            return;
        }

        s directive = new s(uri);
        parent.h(directive);
    }

    /**
     * Needs a "preload" object with a non-empty "task". Its "data" may be absent, in which case
     * toDataSource receives null and falls back to toObjectOrEmpty.
     */
    void addPreload(b parent, JSONObject data) {
        JSONObject json = data.optJSONObject("preload");
        if (json != null) {
            String task = json.optString("task");
            if (!TextUtils.isEmpty(task)) {
                MutableJsonMap taskData = toDataSource(json.optJSONObject("data"));
                p directive = new p(layoutManager, task, taskData);
                parent.h(directive);
            }
        }
    }

    /**
     * Copies the whole "event" object into an h directive added through b.h; addEvents below does
     * the same for a_2 nodes through d.
     */
    void addEvent(b parent, JSONObject data) {
        JSONObject json = data.optJSONObject("event");
        if (json != null) {
            h directive = new h(json);
            parent.h(directive);
        }
    }

    void addEvents(a_2 node, JSONObject data) {
        JSONObject json = data.optJSONObject("event");
        if (json != null) {
            h directive = new h(json);
            node.d(directive);
        }
    }

    /**
     * Does nothing without an "import" object, but with one it requires cardLoader. Each
     * name-to-uri pair is passed to importCard in key order, and the first failure throws with
     * that name and uri. Pairs handled before it are not undone here.
     */
    void importCards(JSONObject data) throws ExprException {
        JSONObject json = data.optJSONObject("import");
        if (json == null) {
            return;
        }

        if (cardLoader == null) {
            throw createParseException("parseImport failed, missing CardLoader, combo = " + comboName);
        }

        Iterator<String> it = json.keys();
        String name, uri;

        while (it.hasNext()) {
            name = it.next();
            uri = json.optString(name);
            if (!cardLoader.importCard(name, uri)) {
                throw createParseException("parseImport failed, importCard failed, combo = " + comboName + ", name = " + name + ", uri = " + uri);
            }
        }
    }

    /**
     * Only b nodes take a "for" directive; there is no a_2 counterpart.
     */
    void addForDirective(b parent, JSONObject data) throws ExprException {
        String value = data.optString("for");
        if (!isFormula(value)) {
            return;
        }

        j directive = new j(value);
        parent.h(directive);
    }

    /**
     * The a_2 counterpart of addSForDirective, added through d instead of h.
     */
    void addSForNode(a_2 node, JSONObject data) throws ExprException {
        String value = data.optString("s-for");
        if (!isFormula(value)) {
            return;
        }

        q directive = new q(value);
        node.d(directive);
    }

    /**
     * The a_2 overload adds through d, while the b overload below adds the same m directive
     * through h.
     */
    void addNodeDirective(a_2 node, JSONObject data) throws ExprException {
        String id = data.optString("");
        if (!isFormula(id)) {
            return;
        }

        m directive = new m(id);
        node.d(directive);
    }

    void addNodeDirective(b parent, JSONObject data) throws ExprException {
        String id = data.optString("");
        if (!isFormula(id)) {
            return;
        }

        m directive = new m(id);
        parent.h(directive);
    }

    /**
     * The a_2 counterpart of addShowDirective.
     */
    void addShowNode(a_2 node, JSONObject data) throws ExprException {
        String value = data.optString("show");
        if (!isFormula(value)) {
            return;
        }

        r directive = new r(value);
        node.d(directive);
    }

    void addShowDirective(b parent, JSONObject data) throws ExprException {
        String value = data.optString("show");
        if (!isFormula(value)) {
            return;
        }
        r directive = new r(value);
        parent.h(directive);
    }

    void addSForDirective(b parent, JSONObject data) throws ExprException {
        String value = data.optString("s-for");
        if (!isFormula(value)) {
            return;
        }
        q directive = new q(value);
        parent.h(directive);
    }

    /**
     * Skips a "data" value that is not an object, and also skips one whose converted map is null
     * or empty, so {} adds no f directive.
     */
    void addData(b parent, JSONObject data) {
        JSONObject json = data.optJSONObject("data");
        if (json == null) {
            return;
        }

        MutableJsonMap dataSource = toDataSource(json);
        if (dataSource == null || dataSource.isEmpty()) {
            return;
        }

        f directive = new f(dataSource);
        parent.h(directive);
    }

    /**
     * A string or object "style" is paired with the root "link" context. When there is no usable
     * style but a context exists, an empty JSONObject style is paired with it. With neither
     * present, no directive is added.
     */
    void applyStyle(b parent, JSONObject context, JSONObject data) {
        Object o = data.opt("style");
        if (o instanceof String) {
            parent.h(new t((String) o, context));
        } else if (o instanceof JSONObject) {
            parent.h(new t((JSONObject) o, context));
        } else if (context != null) {
            parent.h(new t(new JSONObject(), context));
        }
    }

    /**
     * Same three cases as applyStyle, for a_2 nodes through d.
     */
    void applyNodeStyle(a_2 node, JSONObject context, JSONObject data) {
        Object o = data.opt("style");
        if (o instanceof String) {
            node.d(new t((String) o, context));
        } else if (o instanceof JSONObject) {
            node.d(new t((JSONObject) o, context));
        } else if (context != null) {
            node.d(new t(new JSONObject(), context));
        }
    }
}
