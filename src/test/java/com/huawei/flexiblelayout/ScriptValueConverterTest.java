/*
 * Covers the conversion between Java values and script values, and the script engine around it. A
 * MapModel backed by a LinkedHashMap becomes a DataTable whose keys, values and built-in size and
 * get methods are checked. A Java int array becomes a ValueList and converts back. Further tests
 * run an IfDirective against card data for three counts. They also parse a small typed script
 * whose functions are called both through evaluate and through an InvokerRegistry built on the
 * same context.
 */
package com.huawei.flexiblelayout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.bohr.api.java_ext.JavaValueConverter;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.DataHolder;
import com.huawei.flexiblelayout.parser.directive.IfDirective;
import com.huawei.flexiblelayout.parser.expr.model.MapModel;
import com.tortetia.litegames.EvaluationContext;
import com.tortetia.litegames.ExpressionFunction;
import com.tortetia.litegames.ExpressionWrapper;
import com.tortetia.litegames.ResourceEntry;
import com.tortetia.litegames.ValueList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScriptValueConverterTest {
    /**
     * A minimal MapModel whose LinkedHashMap keeps insertion order. keys() therefore returns
     * entries in the order they were put, which the key-order assertion below relies on.
     */
    private static class Store implements MapModel {
        private final LinkedHashMap<String, Object> map = new LinkedHashMap<>();

        @Override
        public Object get(String key) {
            return map.get(key);
        }

        @Override
        public boolean has(String key) {
            return map.containsKey(key);
        }

        @Override
        public boolean isEmpty() {
            return map.isEmpty();
        }

        @Override
        public String[] keys() {
            return map.keySet().toArray(new String[0]);
        }

        @Override
        public int size() {
            return map.size();
        }
    }

    @Test
    public void objectKeepsItsValuesAndReachesBuiltInMembers() throws Exception {
        Store store = new Store();
        store.map.put("name", "card");
        store.map.put("count", 3);
        store.map.put("ratio", 1.5);
        store.map.put("on", true);
        // A key mapped to null still counts: it appears in keys() and in the size of 5 asserted
        // below.
        store.map.put("none", null);
        DataTable table = ScriptValueConverter.toObject("$data", store);
        assertArrayEquals(new String[] {"name", "count", "ratio", "on", "none"}, table.keys());
        assertEquals("card", table.get("name"));
        assertEquals(3, table.get("count"));
        assertEquals(1.5, table.get("ratio"));
        assertEquals(true, table.get("on"));
        assertNull(table.get("none"));

        // Built-in members are looked up by name in the object type's target. The resulting entry
        // gives the depth and index at which table.get finds the member, and the test expects
        // depth 1 for size.
        ResourceEntry size = table.objectType().getTarget().find("size");
        assertEquals(1, size.depth());
        Object sizeMethod = table.get(size.depth(), size.index());
        // Called with an empty argument array and null, size counts all five entries, including
        // the one mapped to null. JavaValueConverter.toJava turns the script result back into a
        // Java value.
        assertEquals(5, JavaValueConverter.toJava(((ExpressionFunction) sizeMethod).call(new Object[0], null)));
        ResourceEntry get = table.objectType().getTarget().find("get");
        Object getMethod = table.get(get.depth(), get.index());
        // get takes the key as its one argument and returns the stored value, "card".
        assertEquals("card", JavaValueConverter.toJava(((ExpressionFunction) getMethod).call(new Object[] {"name"}, null)));
    }

    @Test
    public void javaArraysBecomeScriptArrays() throws Exception {
        // A primitive int array converts to a ValueList. Its size method is found through
        // EvaluationContext.DEFAULT_PARENT instead of through an object type.
        ValueList array = (ValueList) JavaValueConverter.toScript(new int[] {4, 5, 6});
        ResourceEntry size = EvaluationContext.DEFAULT_PARENT.find("size");
        Object sizeMethod = array.get(size.depth(), size.index());
        assertEquals(3, JavaValueConverter.toJava(((ExpressionFunction) sizeMethod).call(new Object[0], null)));
        // Converting back gives an Object[] of boxed Integers, not the original int[].
        assertArrayEquals(new Object[] {4, 5, 6}, (Object[]) JavaValueConverter.toJava(array));
    }

    @Test
    public void ifDirectiveShowsDataOnlyWhenItsConditionHolds() throws Exception {
        // The condition is a {{...}} expression over the data. Each loop step builds fresh
        // CardData and a DataHolder whose JSON sets count to 1, 2 or 3.
        IfDirective directive = new IfDirective("{{count >= 2}}");
        for (int count = 1; count <= 3; count++) {
            CardData data = new CardData("card");
            DataHolder holder = new DataHolder.Builder().setData(new JSONObject("{\"count\":" + count + "}")).build();
            directive.execute(null, data, holder);
            // count 1 fails count >= 2 and leaves the card hidden, while 2 and 3 make it visible.
            if (count >= 2) {
                assertTrue(data.isVisible());
            } else {
                assertFalse(data.isVisible());
            }
        }
    }

    @Test
    public void scriptFunctionsRunAndAreFoundByName() throws Exception {
        JsEngineHolder engine = JsEngineHolder.getInstance();
        ExpressionWrapper context = engine.createContext();
        // Evaluating the parsed program declares the global base and the functions fact and label
        // in this context, so the later evaluate calls and the registry can use them.
        context.evaluateArgs(engine.parse("var base: int = 10;\n"
                + "function fact(k: int): int { return k <= 1 ? 1 : k * fact(k - 1); }\n"
                + "function label(n: int): string { var a = new Array(n); return \"size \" + a.size(); }"));
        // fact is recursive: fact(5) = 5 × 4 × 3 × 2 × 1 = 120.
        assertEquals(120, context.evaluate("fact(5);"));
        // 7 / 2 between two integer literals gives 3, so the sum is 10 + 3 + 0.5 = 13.5.
        // Fractional division would give 14.
        assertEquals(13.5, context.evaluate("base + 7 / 2 + 0.5;"));
        assertEquals(true, context.evaluate("base >= 10 && !(base == 11);"));
        InvokerRegistry registry = new InvokerRegistry(context);
        // label(3) creates an Array of length 3, so its size is 3 and the returned string is "size
        // 3". invoke takes null first and then the script arguments.
        assertEquals("size 3", registry.getFunction("label").invoke(null, 3));
        // base is a variable, not a function, so the registry returns null for it.
        assertNull(registry.getFunction("base"));
    }
}
