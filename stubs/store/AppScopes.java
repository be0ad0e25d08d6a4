package store;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Stand-in for the account gateway's scope service (the HWACCOUNTGATEWAY address of the quick-app
 * engine's service in the route configuration), which a quick app's payments ask before they reach
 * billing. For nsp_svc "nsp.scope.app.get" it answers the app of the request's "appid" from the apps
 * registered in stubs/store/scopes.json: its scopes and the fingerprint the app is registered under,
 * which the program compares with its own, with the header NSP_STATUS 0. An app that is not
 * registered, or another service, gets NSP_STATUS {@link #NO_SUCH_APP}.
 */
class AppScopes {
    private static final Logger LOG = Logger.getLogger("AppScopes");

    private static final String DATA = "stubs/store/scopes.json";

    static final String SERVICE_FIELD = "nsp_svc";

    private static final String SCOPE_SERVICE = "nsp.scope.app.get";

    /** NSP_STATUS of a refused request: no such app (or service) at the gateway. */
    private static final String NO_SUCH_APP = "102";

    private final Iterable<JsonElement> apps;

    AppScopes(File root) throws IOException {
        apps = JsonParser.parseString(new String(Files.readAllBytes(new File(root, DATA).toPath()),
            StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("apps");
    }

    /** Answers a gateway request: its status in the NSP_STATUS header, the app's scopes in the body. */
    void answer(HttpExchange exchange, Map<String, String> fields) throws IOException {
        JsonObject body = new JsonObject();
        String status = NO_SUCH_APP;
        if (SCOPE_SERVICE.equals(fields.get(SERVICE_FIELD))) {
            for (JsonElement element : apps) {
                JsonObject app = element.getAsJsonObject();
                if (app.get("appid").getAsString().equals(fields.get("appid"))) {
                    body.add("scopes", app.get("scopes"));
                    body.add("certFingerprint", app.get("certFingerprint"));
                    status = "0";
                }
            }
        }
        if (!"0".equals(status)) {
            body.addProperty("error", "no app " + fields.get("appid") + " for " + fields.get(SERVICE_FIELD));
        }
        LOG.info(fields.get(SERVICE_FIELD) + " appid=" + fields.get("appid") + " NSP_STATUS " + status);
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.getResponseHeaders().set("NSP_STATUS", status);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
