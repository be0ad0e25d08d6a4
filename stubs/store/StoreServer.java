package store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the game store's server, which can't be had here. It listens on 127.0.0.1 at the
 * port of the STORE address in the route configuration asset, takes the program's form-encoded POSTs
 * (the method name in the "method" field), and answers from the games in stubs/store/games.json:
 * client.front2 gives the tabs, client.getTabDetail gives a tab's game cards page by page, or a
 * game's detail cards for its detail id "app|id" or "package|pkg"; report methods get a plain success and
 * any other method is logged and refused. The games' icons and files are served by GET under /icons/ and /files/,
 * with Range.
 * Methods are looked up by name in {@link #methods}; add a handler there for a new one.
 */
public class StoreServer {
    private static final Logger LOG = Logger.getLogger("StoreServer");

    /** The route configuration asset, relative to the project's root. */
    private static final String ROUTE_CONFIG = "src/main/assets/grs_app_global_route_config_litegames.json";

    private static final String DATA = "stubs/store/games.json";

    /** The web view's domain list and the app keys of share targets. */
    private static final String WEB_SHARE_DATA = "stubs/store/webshare.json";

    /** rtnCode of an answer the server could not give: unknown method, a tab or game not in the data. */
    private static final int RTN_ERROR = 1;

    private static final String DETAIL_PREFIX = "app|";

    /** A detail id by package ("package|<pkg>"), as the program's share of itself asks for its own detail. */
    private static final String PACKAGE_PREFIX = "package|";

    /** Pseudo field: this server's address as the client reached it, for the files it names. */
    private static final String BASE = "_base";

    /** Pseudo field: the address the request came from. */
    private static final String CLIENT = "_client";

    /** The folders under stubs/store served by GET. */
    private static final String[] FILE_DIRS = {"/icons/", "/files/"};

    /** The card layout of a game in a tab's list. */
    static final String GAME_CARD = "normalcard";

    /** The card layout of a quick game in a tab's list: a tap plays it. */
    static final String PLAY_CARD = "normalclickplaycard";

    private final File root;

    private final JsonObject data;

    private final String sign = UUID.randomUUID().toString().replace("-", "");

    /** The personal centre's data: the Me tab, its cards and the user's summary. */
    private static final String PERSONAL = "stubs/store/personal.json";

    private final JsonObject personal;

    /** The welfare centre's campaign, giveaways, exchanges and the settings switches' defaults. */
    private static final String WELFARE = "stubs/store/welfare.json";

    /** The prize addresses saved, by addressId, in the order they were made. */
    private final Map<String, JsonObject> awardAddresses = new LinkedHashMap<>();

    private final Map<String, Function<Map<String, String>, JsonObject>> methods = new HashMap<>();

    private HttpServer server;

    private final SearchAnswers search;
    /** The forum gateway's comments and replies. */
    private final ForumStore forum;
    /** The users' games: the Me tab's my-games and recent-plays cards and the my-games page. */
    private final MyGames myGames;
    /** The account gateway's scope service, which a quick app's payments ask first. */
    private final AppScopes scopes;
    /** The store's web pages (webshare.json's first domain), where a game's portal URL points. */
    private final String portal;
    /** The store's apps (apps.json). */
    private final JsonArray apps;
    /** The quick games' packages and the quit recommendation's games. */
    private final QuickGames quickGames;

    public StoreServer(File root) throws IOException {
        this.root = root;
        this.data = JsonParser.parseString(read(new File(root, DATA))).getAsJsonObject();
        // Sign-in and sign-out (AccountSessions).
        AccountSessions accounts = new AccountSessions();
        // The forum gateway: comments, replies, deletes and votes.
        forum = new ForumStore(root, accounts);
        methods.put("client.jgw.forum.tab.get", forum::tabGet);
        methods.put("client.jfas.forum.review.post", forum::reviewPost);
        methods.put("client.jfas.forum.review.delete", forum::reviewDelete);
        methods.put("client.jfas.forum.reply.post", forum::replyPost);
        methods.put("client.jfas.forum.vote", forum::vote);
        methods.put("client.jfas.forum.vote.join", forum::voteJoin);
        methods.put("client.jgw.forum.post.comment", forum::postComment);
        methods.put("client.front2", this::front);
        methods.put("client.getTabDetail", this::tabDetail);
        for (String report : new String[] {"client.operReport",
            "client.gs.operReport.v2", "client.daylyActiveReport", "client.uploadExposure",
            "client.startDownloadRep", "client.downloadResultRep"}) {
            methods.put(report, fields -> success());
        }
        // Web pages and share: the domains the store's web view may open, the app keys of share targets.
        JsonObject webShare = JsonParser.parseString(read(new File(root, WEB_SHARE_DATA))).getAsJsonObject();
        methods.put("client.domainWhiteList", fields -> domainWhiteList(webShare));
        methods.put("client.appKey", fields -> appKey(webShare, fields));
        portal = webShare.getAsJsonArray("wapDomains").get(0).getAsJsonObject().get("domainUrl").getAsString();
        search = new SearchAnswers(data.getAsJsonArray("games"));
        methods.put("client.completeSearchWord", fields -> search.complete(fields, fields.get(BASE)));
        methods.put("hmslite.loginWithAuthCode", accounts::login);
        methods.put("hmslite.logout", accounts::logout);
        // The personal centre: the Me tab from personal.json and the user's summary.
        personal = JsonParser.parseString(read(new File(root, PERSONAL))).getAsJsonObject();
        data.getAsJsonArray("tabs").addAll(personal.getAsJsonArray("tabs"));
        methods.put("client.getGovAreaInfo", fields -> areaInfo());
        methods.put("client.gs.plgs.createAwardAddress", fields -> saveAwardAddress(fields, false));
        methods.put("client.gs.plgs.updateAwardAddress", fields -> saveAwardAddress(fields, true));
        // Quick games: the package a game card's launch downloads.
        quickGames = new QuickGames(root, data.getAsJsonArray("games"));
        methods.put("rpk.appInfo", fields -> quickGames.appInfo(fields, fields.get(BASE)));
        // A game's rating: the in-game comment window's name, stars and score.
        methods.put("client.gs.app.getAppRating", fields -> appRating(fields, fields.get(BASE)));
        // The welfare centre, the settings page's switches and the account summary (PersonalAnswers).
        PersonalAnswers mine = new PersonalAnswers(
            JsonParser.parseString(read(new File(root, WELFARE))).getAsJsonObject(), personal, accounts);
        methods.put("client.gs.getTabDetailProxy", mine::page);
        methods.put("client.getLayoutDetail", fields -> mine.layout(fields, false));
        methods.put("client.gs.getLayoutDetail", fields -> mine.layout(fields, true));
        methods.put("aop.signin.participate", mine::signIn);
        methods.put("aop.giveaway.participate", mine::giveaway);
        methods.put("aop.exchange.participate", mine::exchange);
        methods.put("client.reportRecommendSwitch", mine::recommendSwitch);
        methods.put("client.jfas.forum.anon.switch.get", mine::anonSwitchGet);
        methods.put("client.jfas.forum.anon.switch.set", mine::anonSwitchSet);
        methods.put("client.gs.user.account.summary", mine::accountSummary);
        // The signed-in user's agreement signing (Agreements).
        Agreements agreements = new Agreements(mine);
        methods.put("client.queryAgreementV2", agreements::query);
        methods.put("client.signAgreementV2", agreements::sign);
        methods.put("client.user.summary", fields -> userSummary(fields, mine));
        // The content grades that a game's grade card opens (GradeCardAction).
        methods.put("client.integrateData", mine::integrateData);
        // My games: the user's games that the program reports and manages (MyGames).
        myGames = new MyGames(data.getAsJsonArray("games"), mine);
        methods.put("client.user.reportUserPrefer", myGames::reportPrefer);
        methods.put("client.user.mgmtUserPrefer", myGames::manage);
        // App updates: the store's versions of apps in apps.json against the versions the client sends.
        apps = JsonParser.parseString(read(new File(root, APPS))).getAsJsonObject().getAsJsonArray("apps");
        methods.put("client.singleAppUpgrade", fields -> upgrade(apps, fields, fields.get(BASE)));
        // The update check of an installed app (client.diffUpgrade2): the same over apps.json and the APK games of games.json.
        methods.put("client.diffUpgrade2", fields -> {
            JsonArray known = apps.deepCopy();
            for (JsonElement game : data.getAsJsonArray("games")) {
                if (game.getAsJsonObject().has("apk")) {
                    known.add(game);
                }
            }
            return upgrade(known, fields, fields.get(BASE));
        });
        scopes = new AppScopes(root);
        // A store app's or game's download details by package (the share sheet's download of a share target).
        methods.put("client.appDetailById", fields -> appDetail(apps, fields, fields.get(BASE)));
        // Network diagnosis: the address the device reached the store from.
        methods.put("client.networkCheck", fields -> {
            JsonObject answer = success();
            answer.addProperty("clientIp", fields.get(CLIENT));
            return answer;
        });
    }

    /**
     * Finds the project's root from the working directory or its parent (Maven runs the app module
     * in app/), starts the server there and returns it.
     */
    public static StoreServer startHere() throws IOException {
        File dir = new File("").getAbsoluteFile();
        File root = new File(dir, DATA).isFile() ? dir : dir.getParentFile();
        StoreServer server = new StoreServer(root);
        server.start();
        return server;
    }

    /** Starts the server in the project's root named by the first argument (default: working directory). */
    public static void main(String[] args) throws IOException {
        new StoreServer(new File(args.length > 0 ? args[0] : ".")).start();
    }

    /** The port of the STORE address in the route configuration. */
    public int port() throws IOException {
        String config = read(new File(root, ROUTE_CONFIG));
        Matcher matcher = Pattern.compile("\"STORE\"\\s*:\\s*\"([^\"]+)\"").matcher(config);
        if (!matcher.find()) {
            throw new IOException("no STORE address in " + ROUTE_CONFIG);
        }
        return URI.create(matcher.group(1)).getPort();
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        LOG.info("store stand-in listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                serveFile(exchange);
                return;
            }
            Map<String, String> fields =
                parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            if (fields.containsKey(AppScopes.SERVICE_FIELD)) {
                scopes.answer(exchange, fields);
                return;
            }
            fields.put(BASE, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/");
            fields.put(CLIENT, exchange.getRemoteAddress().getAddress().getHostAddress());
            String method = fields.get("method");
            Function<Map<String, String>, JsonObject> handler = methods.get(method);
            JsonObject answer;
            if (handler == null) {
                LOG.warning("unknown method " + method + " at " + exchange.getRequestURI());
                answer = error("unknown method: " + method);
            } else {
                LOG.info(method + (fields.containsKey("uri") ? " uri=" + fields.get("uri") + " reqPageNum="
                    + fields.get("reqPageNum") + " maxResults=" + fields.get("maxResults") : ""));
                answer = handler.apply(fields);
            }
            send(exchange, 200, "application/json;charset=UTF-8",
                answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            LOG.warning("failed: " + e);
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** client.front2: the tabs, the service zone and a sign for later requests. */
    private JsonObject front(Map<String, String> fields) {
        JsonObject answer = success();
        answer.addProperty("isServiceZone", 1);
        answer.addProperty("mLogin", 0);
        answer.addProperty("sign", sign);
        JsonArray tabs = new JsonArray();
        for (JsonElement tab : data.getAsJsonArray("tabs")) {
            JsonObject info = new JsonObject();
            for (String key : new String[] {"tabId", "tabName", "statKey"}) {
                info.add(key, tab.getAsJsonObject().get(key));
            }
            if (tab.getAsJsonObject().has("titleType")) {
                info.add("titleType", tab.getAsJsonObject().get("titleType"));
            }
            tabs.add(info);
        }
        answer.add("tabInfo", tabs);
        return answer;
    }

    /** client.getTabDetail: a tab's games as game cards, page by page, or a game's detail cards. */
    private JsonObject tabDetail(Map<String, String> fields) {
        String uri = fields.get("uri");
        if (MyGames.URI.equals(uri) || uri != null && uri.startsWith(PERSONAL_TAB)) {
            return MyGames.URI.equals(uri) ? myGames.page(fields, fields.get(BASE))
                : myGames.withMeCards(personalPage(), fields, fields.get(BASE));
        }
        if (SearchAnswers.HOT_SEARCH.equals(uri) || uri != null && uri.startsWith(SearchAnswers.SEARCH_PREFIX)) {
            return uri.equals(SearchAnswers.HOT_SEARCH) ? search.hotWords() : search.results(fields, fields.get(BASE));
        }
        if (uri != null && uri.startsWith(QuickGames.QUIT_PREFIX)) {
            return quickGames.quitRecommend(fields, fields.get(BASE));
        }
        if (uri != null && (uri.startsWith(DETAIL_PREFIX) || uri.startsWith(PACKAGE_PREFIX))) {
            JsonObject game = game(uri);
            return game == null ? error("no game " + uri) : detail(game, fields.get(BASE));
        }
        JsonObject tab = tab(uri);
        if (tab == null) {
            return error("no tab " + uri);
        }
        List<JsonObject> games = new ArrayList<>();
        for (JsonElement game : data.getAsJsonArray("games")) {
            for (JsonElement gameTab : game.getAsJsonObject().getAsJsonArray("tabs")) {
                if (gameTab.getAsString().equals(uri)) {
                    games.add(game.getAsJsonObject());
                }
            }
        }
        int page = Math.max(1, intField(fields, "reqPageNum", 1));
        // The store gives at most the tab's page size, and no more than the client asks for.
        int size = Math.max(1, intField(fields, "maxResults", games.size()));
        if (tab.has("pageSize")) {
            size = Math.min(size, tab.get("pageSize").getAsInt());
        }
        int from = Math.min(games.size(), (page - 1) * size);
        int to = Math.min(games.size(), from + size);
        JsonArray cards = new JsonArray();
        // Quick games (a game package under files/) go in the click-play layout, which opens them in the engine.
        JsonArray playCards = new JsonArray();
        for (JsonObject game : games.subList(from, to)) {
            (game.has("file") ? playCards : cards).add(card(game, fields.get(BASE)));
        }
        JsonObject answer = success();
        answer.addProperty("hasNextPage", to < games.size() ? 1 : 0);
        answer.addProperty("totalPages", (games.size() + size - 1) / size);
        // The first page names the tab's one card layout, with no line cap (-1), as a paged list has none;
        // later pages add cards to it by its id.
        long layoutId = allTabs().indexOf(tab) + 1;
        if (page == 1) {
            answer.add("layout", layouts(layoutId, GAME_CARD, -1));
        }
        answer.add("layoutData", layoutData(layoutId, GAME_CARD, cards));
        if (playCards.size() > 0) {
            long playId = layoutId + allTabs().size();
            answer.getAsJsonArray("layoutData").addAll(layoutData(playId, PLAY_CARD, playCards));
            // The click-play layout is named on the first page with a quick game; later pages add to it.
            if (games.subList(0, from).stream().noneMatch(game -> game.has("file"))) {
                if (!answer.has("layout")) {
                    answer.add("layout", new JsonArray());
                }
                answer.getAsJsonArray("layout").addAll(layouts(playId, PLAY_CARD, -1));
            }
        }
        // The forum posts that forum.json puts on this tab, as cards of their own layout, on its first page.
        JsonArray posts = page == 1 ? forum.postCards(uri) : new JsonArray();
        if (posts.size() > 0) {
            long postsId = layoutId + 2L * allTabs().size();
            answer.getAsJsonArray("layout").addAll(layouts(postsId, GAME_CARD, posts.size()));
            answer.getAsJsonArray("layoutData").addAll(layoutData(postsId, GAME_CARD, posts));
        }
        return answer;
    }

    /** client.domainWhiteList: the domains the store's web view may open and what for. */
    private static JsonObject domainWhiteList(JsonObject webShare) {
        JsonObject answer = success();
        answer.add("wapList", webShare.getAsJsonArray("wapDomains"));
        return answer;
    }

    /** client.appKey: the key the store holds for the share target's package, or an empty list. */
    private static JsonObject appKey(JsonObject share, Map<String, String> fields) {
        JsonArray list = new JsonArray();
        for (JsonElement key : share.getAsJsonArray("appKeys")) {
            if (key.getAsJsonObject().get("package").getAsString().equals(fields.get("pluginPackage"))) {
                list.add(key);
            }
        }
        JsonObject answer = success();
        answer.addProperty("count", list.size());
        answer.add("list", list);
        return answer;
    }

    private static final String PERSONAL_TAB = "customColumn.personcenter.v2";

    /** The Me tab: the cards of personal.json, one layout each. */
    private JsonObject personalPage() {
        JsonObject answer = success();
        JsonArray layout = new JsonArray();
        JsonArray layoutData = new JsonArray();
        int id = 1;
        for (JsonElement element : personal.getAsJsonArray("personalCards")) {
            String name = element.getAsJsonObject().get("layoutName").getAsString();
            JsonArray cards = element.getAsJsonObject().getAsJsonArray("cards");
            layout.addAll(layouts(id, name, cards.size()));
            layoutData.addAll(layoutData(id, name, cards));
            id++;
        }
        answer.addProperty("hasNextPage", 0);
        answer.add("layout", layout);
        answer.add("layoutData", layoutData);
        return answer;
    }

    /** client.user.summary: the signed-in user's summary from personal.json; refused with no user signed in. */
    private JsonObject userSummary(Map<String, String> fields, PersonalAnswers mine) {
        if (mine.user(fields) == null) {
            return error("no signed-in user");
        }
        JsonObject answer = success();
        for (Map.Entry<String, JsonElement> entry : personal.getAsJsonObject("user").entrySet()) {
            answer.add(entry.getKey(), entry.getValue());
        }
        return answer;
    }

    /** client.getGovAreaInfo: the provinces with their cities and districts from personal.json. */
    private JsonObject areaInfo() {
        JsonObject answer = success();
        answer.add("areaInfo", personal.getAsJsonArray("areas"));
        return answer;
    }

    /**
     * client.gs.plgs.createAwardAddress / updateAwardAddress: keeps the "addressInfo" JSON the program
     * sent under a new addressId, or in place of the one it names. An address without name, phone,
     * province or street is refused, as is an edit of an address not kept.
     */
    private JsonObject saveAwardAddress(Map<String, String> fields, boolean update) {
        JsonObject address = JsonParser.parseString(fields.getOrDefault("addressInfo", "{}")).getAsJsonObject();
        for (String key : new String[] {"name", "phoneNo", "province", "detailAddress"}) {
            if (!address.has(key) || address.get(key).getAsString().isEmpty()) {
                LOG.warning("prize address refused, no " + key + " in " + address);
                return error("address without " + key);
            }
        }
        synchronized (awardAddresses) {
            String id = address.has("addressId") ? address.get("addressId").getAsString() : "";
            if (update != awardAddresses.containsKey(id)) {
                LOG.warning("prize address refused, addressId " + id + (update ? " not kept" : " given"));
                return error("no address " + id);
            }
            if (!update) {
                id = String.valueOf(awardAddresses.size() + 1);
                address.addProperty("addressId", id);
            }
            awardAddresses.put(id, address);
            LOG.info("prize addresses: " + awardAddresses.values());
        }
        return success();
    }

    /** The prize addresses kept, in the order they were made. */
    public List<JsonObject> awardAddresses() {
        synchronized (awardAddresses) {
            return new ArrayList<>(awardAddresses.values());
        }
    }

    /**
     * A game's detail: the detail page's head (name, icon) and bottom cards (the game's card with its
     * download fields, ctype 3 for a quick game, and the portal URL that share sends), its intro and
     * comment tabs, and the intro tab's cards: its intro, comment and grade cards.
     */
    private JsonObject detail(JsonObject game, String base) {
        JsonObject answer = success();
        JsonArray layout = new JsonArray();
        JsonArray layoutData = new JsonArray();
        JsonObject intro = new JsonObject();
        intro.add("name", game.get("name"));
        intro.add("appIntro", game.get("intro"));
        String appId = game.get("id").getAsString();
        JsonObject head = new JsonObject();
        head.add("name", game.get("name"));
        head.addProperty("icoUri", base + game.get("icon").getAsString());
        JsonObject hidden = card(game, base);
        hidden.addProperty("portalUrl", portal + "app/" + appId);
        JsonArray tabs = new JsonArray();
        for (String[] tab : new String[][] {{"introduce", "Introduction"}, {"comment", "Reviews"}}) {
            JsonObject info = new JsonObject();
            info.addProperty("tabId", tab[0] + "|" + appId);
            info.addProperty("tabName", tab[1]);
            tabs.add(info);
        }
        answer.add("tabInfo", tabs);
        Map<String, JsonObject> cards = new LinkedHashMap<>();
        cards.put("detailheadcardv3", head);
        cards.put("detailhiddencard", hidden);
        cards.put("detailappintrocard", intro);
        cards.put("detailcommentcard", forum.detailCommentCard(appId));
        JsonObject grade = PersonalAnswers.gradeCard(personal, appId);
        if (grade != null) {
            cards.put("detailgradecard", grade);
        }
        int id = 1;
        for (Map.Entry<String, JsonObject> entry : cards.entrySet()) {
            JsonArray list = new JsonArray();
            list.add(entry.getValue());
            layout.addAll(layouts(id, entry.getKey(), 1));
            layoutData.addAll(layoutData(id, entry.getKey(), list));
            id++;
        }
        answer.add("layout", layout);
        answer.add("layoutData", layoutData);
        return answer;
    }

    /**
     * client.gs.app.getAppRating: the game appId of games.json as appInfo (a quick game's version from its package, as
     * rpk.appInfo gives it, an app game's from games.json) and its rating from its reviews in the forum data.
     */
    private JsonObject appRating(Map<String, String> fields, String base) {
        JsonObject game = game(DETAIL_PREFIX + fields.get("appId"));
        if (game == null) {
            return error("no game " + fields.get("appId"));
        }
        Map<String, String> pkg = new HashMap<>();
        pkg.put("pkgName", game.get("package").getAsString());
        JsonObject rpk = quickGames.appInfo(pkg, base);
        JsonObject version = rpk.has("rpkInfo") ? rpk.getAsJsonObject("rpkInfo") : game;
        JsonObject info = new JsonObject();
        info.add("appId", game.get("id"));
        info.add("appName", game.get("name"));
        info.addProperty("icon", base + game.get("icon").getAsString());
        info.add("versionCode", version.get("versionCode"));
        info.add("versionName", version.get("versionName"));
        JsonObject answer = success();
        answer.add("appInfo", info);
        answer.add("ratingInfo", forum.rating(game.get("id").getAsString()));
        return answer;
    }

    /**
     * A game as a card of the card beans' fields, ctype 3 for a quick game (a game package, "file") and 0 for
     * another (a bean without ctype counts as a quick game); an app game ("apk" in games.json) with its download fields.
     */
    static JsonObject card(JsonObject game, String base) {
        JsonObject card = new JsonObject();
        card.add("appid", game.get("id"));
        card.addProperty("ctype", game.has("file") ? 3 : 0);
        card.add("name", game.get("name"));
        card.add("intro", game.get("intro"));
        card.add("package", game.get("package"));
        card.addProperty("icon", base + game.get("icon").getAsString());
        card.add("score", game.get("score"));
        card.add("detailId", game.get("detailId"));
        // An app game: the address of its APK and what the download checks it against.
        if (game.has("apk")) {
            card.addProperty("downurl", base + game.get("apk").getAsString());
            for (String key : new String[] {"size", "sha256", "versionCode"}) {
                card.add(key, game.get(key));
            }
        }
        return card;
    }

    /** The tabs of the main page and the pages the program asks for by tab id alone (games.json "pages"). */
    private List<JsonElement> allTabs() {
        List<JsonElement> tabs = new ArrayList<>(data.getAsJsonArray("tabs").asList());
        tabs.addAll(data.getAsJsonArray("pages").asList());
        return tabs;
    }

    private JsonObject tab(String tabId) {
        for (JsonElement tab : allTabs()) {
            if (tab.getAsJsonObject().get("tabId").getAsString().equals(tabId)) {
                return tab.getAsJsonObject();
            }
        }
        return null;
    }

    /** The game of games.json with this detail id or package, else the app of apps.json with this package. */
    private JsonObject game(String detailId) {
        for (JsonElement game : data.getAsJsonArray("games")) {
            if (detailId.equals(game.getAsJsonObject().get("detailId").getAsString())
                || detailId.equals(PACKAGE_PREFIX + game.getAsJsonObject().get("package").getAsString())) {
                return game.getAsJsonObject();
            }
        }
        for (JsonElement element : apps) {
            // An app as an app game: its file is the APK ("file" in games.json is a quick game's package).
            JsonObject app = element.getAsJsonObject().deepCopy();
            if (detailId.equals(PACKAGE_PREFIX + app.get("package").getAsString())) {
                app.add("apk", app.remove("file"));
                return app;
            }
        }
        return null;
    }

    static JsonArray layouts(long id, String name, int rows) {
        JsonObject layout = new JsonObject();
        layout.addProperty("layoutId", id);
        layout.addProperty("layoutName", name);
        layout.addProperty("maxRows", rows);
        JsonArray array = new JsonArray();
        array.add(layout);
        return array;
    }

    static JsonArray layoutData(long id, String name, JsonArray cards) {
        JsonObject data = new JsonObject();
        data.addProperty("layoutId", id);
        data.addProperty("layoutName", name);
        data.add("dataList", cards);
        JsonArray array = new JsonArray();
        array.add(data);
        return array;
    }

    /** The store's apps with versions that the update check compares with the installed ones. */
    private static final String APPS = "stubs/store/apps.json";

    /**
     * client.singleAppUpgrade: for each package in the request's json params, the store's version when
     * apps.json has one newer than the versionCode sent; an empty list when none is newer.
     */
    private static JsonObject upgrade(JsonArray apps, Map<String, String> fields, String base) {
        JsonArray list = new JsonArray();
        JsonArray params = fields.get("json") == null ? new JsonArray()
            : JsonParser.parseString(fields.get("json")).getAsJsonObject().getAsJsonArray("params");
        for (JsonElement param : params) {
            JsonObject sent = param.getAsJsonObject();
            for (JsonElement element : apps) {
                JsonObject app = element.getAsJsonObject();
                int sentCode = sent.has("versionCode") ? sent.get("versionCode").getAsInt() : 0;
                if (app.get("package").equals(sent.get("package")) && app.get("versionCode").getAsInt() > sentCode) {
                    JsonObject info = new JsonObject();
                    for (String key : new String[] {"id", "name", "package", "versionCode", "version", "size", "sha256", "newFeatures"}) {
                        info.add(key, app.get(key));
                    }
                    info.addProperty("icon", base + app.get("icon").getAsString());
                    info.addProperty("downurl", base + app.get(app.has("apk") ? "apk" : "file").getAsString());
                    info.addProperty("detailId", DETAIL_PREFIX + app.get("id").getAsString());
                    info.addProperty("oldVersionCode", sentCode);
                    info.add("oldVersionName", sent.get("oldVersion"));
                    list.add(info);
                }
            }
        }
        JsonObject answer = success();
        answer.add("list", list);
        return answer;
    }

    /**
     * client.appDetailById: the app of apps.json, or the app game of games.json, whose package is pkgName,
     * with its download address, hash, size and version; no detailInfo for a package the store doesn't hold.
     */
    private JsonObject appDetail(JsonArray apps, Map<String, String> fields, String base) {
        JsonArray detailInfo = new JsonArray();
        List<JsonElement> known = new ArrayList<>(apps.asList());
        known.addAll(data.getAsJsonArray("games").asList());
        for (JsonElement element : known) {
            JsonObject app = element.getAsJsonObject();
            // apps.json names an app's file under "file"; a game's APK is its "apk" ("file" is a quick game's package).
            String file = apps.contains(app) ? app.get("file").getAsString()
                : app.has("apk") ? app.get("apk").getAsString() : null;
            if (file != null && app.get("package").getAsString().equals(fields.get("pkgName"))) {
                JsonObject info = new JsonObject();
                for (String key : new String[] {"id", "name", "package", "sha256"}) {
                    info.add(key, app.get(key));
                }
                info.addProperty("detailId", DETAIL_PREFIX + app.get("id").getAsString());
                info.addProperty("icoUri", base + app.get("icon").getAsString());
                info.addProperty("url", base + file);
                info.addProperty("size", app.get("size").getAsString());
                info.addProperty("versionCode", app.get("versionCode").getAsString());
                detailInfo.add(info);
            }
        }
        JsonObject answer = success();
        answer.add("detailInfo", detailInfo);
        return answer;
    }

    /**
     * One page of cards of one layout: the reqPageNum'th slice of maxResults cards (all of them when the
     * request names no size), hasNextPage while more follow; the first page names the layout, with no row limit
     * (later pages add their cards to its chunk).
     */
    static JsonObject page(Map<String, String> fields, String cardName, JsonArray cards) {
        int page = Math.max(1, intField(fields, "reqPageNum", 1));
        int size = Math.max(1, intField(fields, "maxResults", cards.size()));
        int from = Math.min(cards.size(), (page - 1) * size);
        int to = Math.min(cards.size(), from + size);
        JsonArray slice = new JsonArray();
        cards.asList().subList(from, to).forEach(slice::add);
        JsonObject answer = success();
        answer.addProperty("hasNextPage", to < cards.size() ? 1 : 0);
        if (page == 1) {
            answer.add("layout", layouts(1, cardName, -1));
        }
        answer.add("layoutData", layoutData(1, cardName, slice));
        return answer;
    }

    static JsonObject success() {
        JsonObject answer = new JsonObject();
        answer.addProperty("rtnCode", 0);
        answer.addProperty("responseCode", 0);
        return answer;
    }

    static JsonObject error(String desc) {
        JsonObject answer = new JsonObject();
        answer.addProperty("rtnCode", RTN_ERROR);
        answer.addProperty("rtnDesc", desc);
        return answer;
    }

    /** GET /icons/NAME or /files/NAME: a file under stubs/store, whole or the one byte range asked for. */
    private void serveFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File store = new File(root, "stubs/store").getCanonicalFile();
        File file = new File(store, path).getCanonicalFile();
        boolean served = false;
        for (String dir : FILE_DIRS) {
            served |= path.startsWith(dir) && file.getPath().startsWith(new File(store, dir).getPath());
        }
        if (!served || !file.isFile()) {
            send(exchange, 404, "text/plain", ("no file " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        long length = file.length();
        long start = 0;
        long end = length - 1;
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher matcher = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range);
        if (matcher != null && matcher.matches()) {
            if (matcher.group(1).isEmpty()) {
                start = Math.max(0, length - Long.parseLong(matcher.group(2)));
            } else {
                start = Long.parseLong(matcher.group(1));
                end = matcher.group(2).isEmpty() ? end : Math.min(end, Long.parseLong(matcher.group(2)));
            }
            if (start > end) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                send(exchange, 416, "text/plain", new byte[0]);
                return;
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        byte[] body = new byte[(int) (end - start + 1)];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(start);
            in.readFully(body);
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        send(exchange, status, "application/octet-stream", body);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static int intField(Map<String, String> fields, String name, int fallback) {
        try {
            return Integer.parseInt(fields.get(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
