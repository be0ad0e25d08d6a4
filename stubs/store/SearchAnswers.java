package store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the store server's search answers: hot words, suggestions while typing and search
 * results, all taken from the stand-in's games.
 */
final class SearchAnswers {
    /** The uri of the search page's hot words. */
    static final String HOT_SEARCH = "hotsearch";

    /** The uri prefix of a search: searchApp|KEYWORD. */
    static final String SEARCH_PREFIX = "searchApp|";

    /** How many hot words the search page gets. */
    private static final int HOT_WORDS = 6;

    /** How many rows of hot words the page shows. */
    private static final int HOT_WORD_ROWS = 3;

    private final JsonArray games;

    SearchAnswers(JsonArray games) {
        this.games = games;
    }

    /**
     * hotsearch: the search history card (filled by the program from its own history; its words
     * search through the detail id template) and the best scored games' names as hot words.
     */
    JsonObject hotWords() {
        List<JsonObject> sorted = new ArrayList<>();
        games.forEach(game -> sorted.add(game.getAsJsonObject()));
        sorted.sort((a, b) -> Double.compare(b.get("score").getAsDouble(), a.get("score").getAsDouble()));
        JsonArray words = new JsonArray();
        for (JsonObject game : sorted.subList(0, Math.min(HOT_WORDS, sorted.size()))) {
            JsonObject word = new JsonObject();
            word.add("name", game.get("name"));
            word.addProperty("detailId", SEARCH_PREFIX + game.get("name").getAsString());
            words.add(word);
        }
        JsonObject history = new JsonObject();
        history.addProperty("detailId", SEARCH_PREFIX + "${keyword}");
        JsonObject hot = new JsonObject();
        hot.add("list", words);
        hot.addProperty("maxRows", HOT_WORD_ROWS);
        JsonObject answer = StoreServer.success();
        JsonArray layout = new JsonArray();
        JsonArray layoutData = new JsonArray();
        layout.addAll(StoreServer.layouts(1, "searchhistorycard", 1));
        layoutData.addAll(StoreServer.layoutData(1, "searchhistorycard", single(history)));
        layout.addAll(StoreServer.layouts(2, "hotwordcard", 1));
        layoutData.addAll(StoreServer.layoutData(2, "hotwordcard", single(hot)));
        answer.add("layout", layout);
        answer.add("layoutData", layoutData);
        return answer;
    }

    /** client.completeSearchWord: the games whose names start with the keyword, as words and as apps. */
    JsonObject complete(Map<String, String> fields, String base) {
        String keyword = fields.getOrDefault("keyword", "").toLowerCase(Locale.ROOT);
        JsonArray words = new JsonArray();
        JsonArray apps = new JsonArray();
        for (JsonElement element : games) {
            JsonObject game = element.getAsJsonObject();
            String name = game.get("name").getAsString();
            if (!keyword.isEmpty() && name.toLowerCase(Locale.ROOT).startsWith(keyword)) {
                JsonObject word = new JsonObject();
                word.addProperty("keyword", name);
                words.add(word);
                apps.add(StoreServer.card(game, base));
            }
        }
        JsonObject answer = StoreServer.success();
        answer.add("rtnKeywords", words);
        answer.add("appList", apps);
        return answer;
    }

    /** searchApp|KEYWORD: game cards of the games whose name or intro holds the keyword, any case, page by page. */
    JsonObject results(Map<String, String> fields, String base) {
        String keyword = fields.get("uri").substring(SEARCH_PREFIX.length()).toLowerCase(Locale.ROOT);
        JsonArray cards = new JsonArray();
        for (JsonElement element : games) {
            JsonObject game = element.getAsJsonObject();
            if (game.get("name").getAsString().toLowerCase(Locale.ROOT).contains(keyword)
                || game.get("intro").getAsString().toLowerCase(Locale.ROOT).contains(keyword)) {
                cards.add(StoreServer.card(game, base));
            }
        }
        if (cards.size() > 0) {
            return StoreServer.page(fields, StoreServer.GAME_CARD, cards);
        }
        JsonObject answer = StoreServer.success();
        answer.addProperty("hasNextPage", 0);
        return answer;
    }

    private static JsonArray single(JsonObject card) {
        JsonArray array = new JsonArray();
        array.add(card);
        return array;
    }
}
