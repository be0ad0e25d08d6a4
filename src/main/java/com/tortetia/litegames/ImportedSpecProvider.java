/*
 * Stores card specs imported under an alias and, on request, turns a stored combo spec into a
 * parsed layout. importCard checks that the alias matches the card name parsed from the uri, loads
 * the spec through the ValueResolver, and keeps it under the alias, replacing any earlier spec.
 * getImportedSpec looks the alias up, requires a combo spec with content, parses that content as
 * JSON and hands it with the combo id to CardLayoutParser. A name must be imported successfully
 * before getImportedSpec can return anything but null. Every failure path logs and returns null or
 * false instead of throwing.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ImportedSpecProvider {
    private final Map<String, CardSpec> cards = new HashMap<>();
    @NonNull private final ValueResolver loader;

    ImportedSpecProvider(@NonNull ValueResolver loader) {
        this.loader = loader;
    }

    @Nullable
    com.huawei.flexiblelayout.data.k.c_2 getImportedSpec(@NonNull String name) {
        // An unknown alias returns null without logging, unlike the later failure cases.
        CardSpec spec = cards.get(name);
        if (spec == null) {
            return null;
        }
        com.huawei.flexiblelayout.f registry = com.huawei.flexiblelayout.f.d(null);
        CardLayoutParser parser = new CardLayoutParser(registry, loader);
        if (!spec.isCombo()) {
            Logger.warn("ImportedSpecProvider", "getImportedSpec failed, not combo, name = "
                + spec.getName());
            return null;
        }
        if (spec.getContent() == null) {
            Logger.error("ImportedSpecProvider", "getImportedSpec failed, missing content, name = "
                + spec.getName());
            return null;
        }
        JSONObject content;
        try {
            content = new JSONObject(spec.getContent());
        } catch (JSONException ex) {
            Logger.error("ImportedSpecProvider", "getImportedSpec failed, json exception, name = "
                + spec.getName() + ", msg = " + ex.getMessage());
            return null;
        }
        return parser.parseLayout(spec.getComboId(), content);
    }

    boolean importCard(@NonNull String name, @NonNull String uri) {
        if (!isValidImport(name, uri)) {
            Logger.error("ImportedSpecProvider",
                "importCard, invalid import, name = " + name + ", uri = " + uri);
            return false;
        }
        // A null spec from the resolver counts as failure and leaves any spec already stored under
        // this name in place.
        CardSpec spec = loader.resolve(name, uri);
        if (spec != null) {
            cards.put(name, spec);
            return true;
        }
        Logger.error("ImportedSpecProvider",
            "importCard, loadCard failed, name = " + name + ", uri = " + uri);
        return false;
    }

    boolean isValidImport(String alias, String jsCardName) {
        if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(jsCardName)) {
            return false;
        }
        // TextUtils.equals is case-sensitive, so the alias must match the card name parsed out of
        // the uri exactly.
        return TextUtils.equals(CardSpec.Parser.parse(jsCardName).getCard().getCardName(), alias);
    }
}
