// Stand-in for the casino backend (web, API and XNS on one port): its data files and in-memory state.
package com.velbelor.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Lobby data comes from the data folder (or the copy bundled at /data on the classpath), with
 * every "{base}" replaced by the server's own URL. Accounts are kept as the JsonObjects read from
 * accounts.json and changed in place, so what a POST stores is what the next GET returns.
 */
final class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    final String base;
    final long startedAt = System.currentTimeMillis();
    final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    final Map<String, JsonObject> games = new LinkedHashMap<>();
    final JsonObject navigation, terms, update;
    final JsonArray jackpots, wins, tournaments;
    /** CASTGC value to session. */
    final Map<String, Session> sessions = new HashMap<>();
    /** BankID order reference to the order (digest, username). */
    final Map<String, JsonObject> bankIdOrders = new HashMap<>();
    private final File dir;

    record Session(String token, JsonObject account, long since) {
        String username() { return str(account, "username"); }
    }

    Store(File dir, String base) throws IOException {
        this.dir = dir;
        this.base = base;
        for (JsonElement a : read("accounts.json").getAsJsonArray()) addAccount(a.getAsJsonObject());
        for (JsonElement e : read("games.json").getAsJsonArray()) {
            JsonObject g = e.getAsJsonObject();
            String id = str(g, "gameId");
            if (!g.has("imageUrl")) g.addProperty("imageUrl", base + "/images/games/" + id.split("@")[0] + ".png");
            if (!g.has("playUrl")) g.addProperty("playUrl", base + "/livecasino-rest-api/mobile/gameLauncher.json");
            games.put(id, g);
        }
        navigation = read("navigation.json").getAsJsonObject();
        terms = read("terms.json").getAsJsonObject();
        update = read("app-update.json").getAsJsonObject();
        jackpots = read("jackpots.json").getAsJsonArray();
        wins = read("wins.json").getAsJsonArray();
        tournaments = read("tournaments.json").getAsJsonArray();
    }

    /** A data file's text with "{base}" filled in, or null when there is no such file. */
    String text(String name) throws IOException {
        byte[] bytes;
        if (dir != null) {
            File f = new File(dir, name);
            if (!f.isFile()) return null;
            bytes = Files.readAllBytes(f.toPath());
        } else {
            try (InputStream in = Store.class.getResourceAsStream("/data/" + name)) {
                if (in == null) return null;
                bytes = in.readAllBytes();
            }
        }
        return new String(bytes, StandardCharsets.UTF_8).replace("{base}", base);
    }

    JsonElement read(String name) throws IOException {
        String t = text(name);
        if (t == null) throw new IOException("missing data file " + name);
        return JsonParser.parseString(t);
    }

    void addAccount(JsonObject a) {
        accounts.put(str(a, "username").toLowerCase(Locale.ROOT), a);
    }

    /** Looks an account up by username (case-insensitive, "@brand" suffix ignored), customer id or e-mail. */
    JsonObject account(String login) {
        if (login == null) return null;
        String key = login.toLowerCase(Locale.ROOT).replaceFirst("@.*$", "");
        JsonObject a = accounts.get(key);
        if (a != null) return a;
        for (JsonObject o : accounts.values()) if (key.equals(str(o, "customerId")) || login.equalsIgnoreCase(str(o, "email"))) return o;
        return null;
    }

    Session login(JsonObject account) {
        Session s = new Session(UUID.randomUUID().toString().replace("-", ""), account, System.currentTimeMillis());
        sessions.put(s.token, s);
        if (account.has("loginAt")) account.add("previousLogin", account.get("loginAt"));
        account.addProperty("loginAt", s.since);
        return s;
    }

    /** Ends every session of the user; returns how many there were. */
    int endSessions(String username) {
        int before = sessions.size();
        sessions.values().removeIf(s -> s.username().equalsIgnoreCase(username));
        return before - sessions.size();
    }

    JsonObject game(String idOrPrefix) {
        if (idOrPrefix == null) return null;
        JsonObject g = games.get(idOrPrefix);
        if (g != null) return g;
        for (JsonObject o : games.values()) if (str(o, "gameId").startsWith(idOrPrefix + "@")) return o;
        return null;
    }

    // ---- small JSON helpers shared by the routes ----

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], tree(kv[i + 1]));
        return o;
    }

    static JsonElement tree(Object v) {
        return v == null ? JsonNull.INSTANCE : v instanceof JsonElement e ? e : GSON.toJsonTree(v);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static double num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    /** The array under key, created empty when missing. */
    static JsonArray arr(JsonObject o, String key) {
        if (!(o.get(key) instanceof JsonArray)) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    static String iso(long millis) {
        return Instant.ofEpochMilli(millis).truncatedTo(ChronoUnit.SECONDS).toString();
    }
}
