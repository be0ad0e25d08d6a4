package store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for the store's quick-game package service: rpk.appInfo names, for a package name, the
 * game package the quick-game engine downloads. The games of games.json with a "file" under
 * stubs/store/files/ are quick games: the answer gives that file's address, its "sha256" from
 * games.json, and the name, version and type from the package's own manifest.json. An unknown
 * package gets rtnCode 1. getTabDetail of onPlgQuit|APPID answers the quit recommendation of a
 * game being quit: the other games, for the quit dialog to open in the quick-game engine.
 */
class QuickGames {
    /** A quick game's manifest names this type; the engine runs it as a game. */
    private static final String GAME_TYPE = "game";

    /** The uri prefix of the quit recommendation: onPlgQuit|APPID of the game being quit. */
    static final String QUIT_PREFIX = "onPlgQuit|";

    /** The layout whose cards the quit dialog lists. */
    private static final String QUIT_CARD = "quitrcmhomecard";

    /** The quit dialog's title above its games. */
    private static final String QUIT_TITLE = "Play another game";

    private final File root;

    private final Iterable<JsonElement> games;

    QuickGames(File root, Iterable<JsonElement> games) {
        this.root = root;
        this.games = games;
    }

    /** rpk.appInfo: the quick game of the package "pkgName", as rpkInfo. */
    JsonObject appInfo(Map<String, String> fields, String base) {
        for (JsonElement element : games) {
            JsonObject game = element.getAsJsonObject();
            if (game.has("file") && game.get("package").getAsString().equals(fields.get("pkgName"))) {
                JsonObject manifest;
                try {
                    manifest = manifest(new File(root, "stubs/store/" + game.get("file").getAsString()));
                } catch (IOException e) {
                    return StoreServer.error("package unreadable: " + e.getMessage());
                }
                JsonObject info = new JsonObject();
                info.add("appId", game.get("id"));
                info.add("pkgName", game.get("package"));
                info.add("appName", game.get("name"));
                info.add("appIntro", game.get("intro"));
                info.add("oneSentence", game.get("intro"));
                info.addProperty("icon", base + game.get("icon").getAsString());
                info.addProperty("url", base + game.get("file").getAsString());
                info.add("sha256", game.get("sha256"));
                info.addProperty("versionCode", manifest.get("versionCode").getAsString());
                info.add("versionName", manifest.get("versionName"));
                info.addProperty("isGame", GAME_TYPE.equals(manifest.get("type").getAsString()) ? 1 : 0);
                JsonObject answer = StoreServer.success();
                answer.add("rpkInfo", info);
                return answer;
            }
        }
        return StoreServer.error("no quick game " + fields.get("pkgName"));
    }

    /**
     * getTabDetail onPlgQuit|APPID: the games other than APPID, quick games first, as quitrcmhomecard
     * cards page by page, named with the dialog's title.
     */
    JsonObject quitRecommend(Map<String, String> fields, String base) {
        String appId = fields.get("uri").substring(QUIT_PREFIX.length());
        JsonArray cards = new JsonArray();
        JsonArray appGames = new JsonArray();
        for (JsonElement element : games) {
            JsonObject game = element.getAsJsonObject();
            if (!game.get("id").getAsString().equals(appId)) {
                (game.has("file") ? cards : appGames).add(StoreServer.card(game, base));
            }
        }
        cards.addAll(appGames);
        JsonObject answer = StoreServer.page(fields, QUIT_CARD, cards);
        answer.addProperty("name", QUIT_TITLE);
        return answer;
    }

    /** The manifest.json inside a game package (a signed zip). */
    private static JsonObject manifest(File rpk) throws IOException {
        try (ZipFile zip = new ZipFile(rpk)) {
            ZipEntry entry = zip.getEntry("manifest.json");
            if (entry == null) {
                throw new IOException("no manifest.json in " + rpk.getName());
            }
            try (InputStream in = zip.getInputStream(entry)) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        }
    }
}
