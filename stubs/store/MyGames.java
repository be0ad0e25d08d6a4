package store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

/**
 * The store server stand-in's "my games": each user's games, kept in memory by the signed-in user (else the serviceToken) that
 * sent them. client.user.reportUserPrefer with prefer 1 adds the game it names (one of games.json),
 * prefer 0 takes it off; client.user.mgmtUserPrefer deletes the games of its appids (oper 1), all of
 * them (2), pins them on top (3) or unpins them (4). The Me tab gets the user's games as its
 * my-games card and the recent-plays card (the program fills that one with its own play records);
 * getTabDetail of {@link #URI}, which the my-games card names, lists the user's games, pinned first.
 */
class MyGames {
    private static final Logger LOG = Logger.getLogger("MyGames");

    /** The detail id of the my-games card, which the my-games page asks for. */
    static final String URI = "mygames";

    private static final String LIST_CARD = "myapplistcard";

    private final JsonArray games;

    /** serviceToken to the app ids of the user's games, pinned ones first. */
    private final Map<String, List<String>> users = new ConcurrentHashMap<>();

    /** serviceToken to the pinned app ids. */
    private final Map<String, Set<String>> pinned = new ConcurrentHashMap<>();

    /** Names the signed-in user of a request. */
    private final PersonalAnswers personal;

    MyGames(JsonArray games, PersonalAnswers personal) {
        this.games = games;
        this.personal = personal;
    }

    /** client.user.reportUserPrefer: prefer 1 adds the named game to the user's games, 0 takes it off. */
    JsonObject reportPrefer(Map<String, String> fields) {
        String appId = fields.get("appid");
        if (game(appId) == null) {
            return StoreServer.error("no game " + appId);
        }
        List<String> mine = mine(fields);
        synchronized (mine) {
            mine.remove(appId);
            pinnedOf(fields).remove(appId);
            if ("1".equals(fields.get("prefer"))) {
                mine.add(pinnedOf(fields).size(), appId);
            }
            LOG.info("my games of " + token(fields) + ": " + mine);
        }
        return StoreServer.success();
    }

    /** client.user.mgmtUserPrefer: delete some (1) or all (2) of the user's games, pin (3) or unpin (4). */
    JsonObject manage(Map<String, String> fields) {
        List<String> ids = new ArrayList<>();
        for (JsonElement id : JsonParser.parseString(fields.getOrDefault("appids", "[]")).getAsJsonArray()) {
            ids.add(id.getAsString());
        }
        List<String> mine = mine(fields);
        Set<String> pins = pinnedOf(fields);
        synchronized (mine) {
            String oper = fields.get("oper");
            if ("1".equals(oper) || "2".equals(oper)) {
                mine.removeAll("2".equals(oper) ? new ArrayList<>(mine) : ids);
                pins.retainAll(mine);
            } else if ("3".equals(oper) || "4".equals(oper)) {
                ids.retainAll(mine);
                if ("3".equals(oper)) {
                    pins.addAll(ids);
                } else {
                    pins.removeAll(ids);
                }
                mine.removeAll(ids);
                mine.addAll("3".equals(oper) ? 0 : pins.size(), ids);
            } else {
                return StoreServer.error("no oper " + oper);
            }
            LOG.info("my games of " + token(fields) + ": " + mine + ", pinned " + pins);
        }
        return StoreServer.success();
    }

    /** getTabDetail of {@link #URI}: the user's games as my-games list cards, page by page. */
    JsonObject page(Map<String, String> fields, String base) {
        return StoreServer.page(fields, LIST_CARD, cards(fields, base));
    }

    /** The Me tab's page with the my-games card (the user's games) and the recent-plays card after its cards. */
    JsonObject withMeCards(JsonObject personalPage, Map<String, String> fields, String base) {
        int id = personalPage.getAsJsonArray("layout").size() + 1;
        JsonObject myGames = new JsonObject();
        myGames.addProperty("name", "My games");
        myGames.addProperty("detailId", URI);
        myGames.add("list", cards(fields, base));
        JsonObject recent = new JsonObject();
        recent.addProperty("name", "Recent plays");
        recent.add("list", new JsonArray());
        String[] names = {"myappslidecard", "recentplaygamecard"};
        JsonObject[] beans = {myGames, recent};
        for (int i = 0; i < names.length; i++) {
            JsonArray list = new JsonArray();
            list.add(beans[i]);
            personalPage.getAsJsonArray("layout").addAll(StoreServer.layouts(id + i, names[i], 1));
            personalPage.getAsJsonArray("layoutData").addAll(StoreServer.layoutData(id + i, names[i], list));
        }
        return personalPage;
    }

    private JsonArray cards(Map<String, String> fields, String base) {
        JsonArray cards = new JsonArray();
        List<String> mine = mine(fields);
        synchronized (mine) {
            for (String appId : mine) {
                JsonObject card = StoreServer.card(game(appId), base);
                card.addProperty("pinOnTop", pinnedOf(fields).contains(appId) ? 1 : 0);
                cards.add(card);
            }
        }
        return cards;
    }

    private List<String> mine(Map<String, String> fields) {
        return users.computeIfAbsent(token(fields), token -> new ArrayList<>());
    }

    private Set<String> pinnedOf(Map<String, String> fields) {
        return pinned.computeIfAbsent(token(fields), token -> new LinkedHashSet<>());
    }

    /** The request's signed-in user, else its serviceToken. */
    private String token(Map<String, String> fields) {
        String user = personal.user(fields);
        return user != null ? user : fields.getOrDefault("serviceToken", "");
    }

    private JsonObject game(String appId) {
        for (JsonElement game : games) {
            if (game.getAsJsonObject().get("id").getAsString().equals(appId)) {
                return game.getAsJsonObject();
            }
        }
        return null;
    }
}
