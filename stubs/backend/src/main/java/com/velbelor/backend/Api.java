// Stand-in for the casino backend (web, API and XNS on one port): the routes for every endpoint the app calls.
package com.velbelor.backend;

import static com.velbelor.backend.Store.arr;
import static com.velbelor.backend.Store.bool;
import static com.velbelor.backend.Store.iso;
import static com.velbelor.backend.Store.num;
import static com.velbelor.backend.Store.obj;
import static com.velbelor.backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

final class Api extends Dispatcher {
    /** Login error names; a password login's error body carries "code": the name's position here plus one (BankID: the name). */
    static final List<String> LOGIN_ERRORS = List.of("INVALID_CREDENTIALS", "BLOCKED_DUE_TO_TOO_MANY_FAILED_ATTEMPTS",
            "BLOCKED_DUE_TO_SELF_EXCLUSION", "CUSTOMER_NEEDS_TO_COMPLETE_THE_POSITIVE_ACTION", "CUSTOMER_IS_IN_COOLING_OFF_PERIOD",
            "BLOCKED_BY_REGULATOR", "BLOCKED_BY_REGULATOR_DUE_TO_AGE_VALIDATION", "BLOCKED_BY_REGULATOR_DUE_TO_INVALID_LOGIN_TYPE",
            "BLOCKED_FOR_DEVICE_TYPE", "BLOCKED_DUE_TO_OTHER_REASON", "PASSWORD_EXPIRED", "LOGIN_TYPE_IS_NOT_ALLOWED",
            "CUSTOMERS_JURISDICTION_IS_UNSUPPORTED", "CUSTOMERS_BRAND_IS_NOT_SUPPORTED_OR_MATCH_THE_REQUEST", "CUSTOMER_INFO_MISSING",
            "USER_CANCEL", "BLOCKED_SESSION_LIMIT_EXPIRED");
    /** Deposit-limit periods by the number the app sends (its PeriodType ordinal). */
    static final String[] PERIODS = {"DAY", "WEEK", "MONTH"};
    static final String CAPTCHA_SITE_KEY = "6Lc-velbelor-stand-in-site-key";
    static final int FAILS_BEFORE_CAPTCHA = 3, FAILS_BEFORE_BLOCK = 5;
    private static final Pattern CASTGC = Pattern.compile("CASTGC=([^;,\\s]+)");

    private final BackendServer server;
    private final Store s;

    Api(BackendServer server, Store store) {
        this.server = server;
        this.s = store;
    }

    /** Ends a route with this status and the body {"error": message}. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String error) {
            super(error, null, false, false);
            this.code = code;
        }
    }

    /** One request as the routes see it. */
    private final class Call {
        final HttpUrl url;
        final String method, path, body;
        final List<String> seg;
        final Store.Session session;

        Call(RecordedRequest r) {
            url = r.getRequestUrl();
            method = r.getMethod();
            path = url.encodedPath();
            seg = url.pathSegments();
            body = r.getBody().readUtf8();
            Store.Session found = null;
            for (String cookie : r.getHeaders().values("Cookie")) {
                Matcher m = CASTGC.matcher(cookie);
                while (found == null && m.find()) found = s.sessions.get(m.group(1));
            }
            session = found;
        }

        String q(String name) {
            return url.queryParameter(name);
        }

        int limit(int fallback) {
            for (String k : List.of("maxRows", "nrOfRows", "count")) if (q(k) != null) return Integer.parseInt(q(k));
            return fallback;
        }

        JsonObject json() {
            return body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        }

        /** The logged-in account; a 401 when the request has no valid CASTGC cookie. */
        JsonObject me() {
            if (session == null) throw new Fail(401, "NOT_AUTHENTICATED");
            return session.account();
        }
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        try {
            synchronized (s) {
                return route(new Call(request));
            }
        } catch (Fail f) {
            return json(f.code, obj("error", f.getMessage()));
        } catch (RuntimeException | IOException e) {
            return json(400, obj("error", "BAD_REQUEST", "message", String.valueOf(e.getMessage())));
        }
    }

    private MockResponse route(Call c) throws IOException {
        String p = c.path;
        List<String> seg = c.seg;
        // Paths with values in them
        if (p.startsWith("/authentication-api/login/") && seg.size() == 8) return legacyLogin(c, seg.get(7));
        if (p.startsWith("/authentication-api/logintypes/"))
            return json(200, str(s.account(seg.get(2)), "ssn") != null ? List.of("PASSWORD", "BANKID") : List.of("PASSWORD"));
        if (p.startsWith("/login-api/methods/bankid/") && p.endsWith("/collect")) return bankIdCollect(c, seg.get(3));
        if (p.startsWith("/passwordmng/public/reset/email/token/")) return sent(s.account(seg.get(5)) != null);
        if (p.startsWith("/onsitemessaging/external/mom/")) return ok("messages", arr(known(s.account(seg.get(3))), "messages"));
        if (p.startsWith("/als-rest-api/secure/userstatistics/nativeapp/")) return userStatistics(c, seg.get(4));
        if (p.startsWith("/customer-favourites/secure/favourite/") && c.method.equals("DELETE")) return unfavourite(c, seg.get(3));
        if (p.startsWith("/xns-service/secure/client/desktop/") && p.endsWith("/websocket")) {
            c.me();
            return server.upgrade(c.session);
        }
        if (p.startsWith("/games/play/")) return page(str(known(s.game(seg.get(2))), "gameName"),
                "Playing " + ("true".equals(c.q("real")) ? "for real money." : "for fun."));
        if (p.startsWith("/images/games/")) return image(known(s.game(seg.get(2).replace(".png", ""))));
        if (p.startsWith("/client/")) return page(seg.get(1), c.session == null ? "Not logged in." : "Logged in as " + c.session.username() + ".");
        if (p.endsWith("/APKVersionCheck/APKVersionCheck.json")) return appUpdate();
        if (p.startsWith("/apk/") && p.endsWith(".apk")) return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
                .setBody(new Buffer().write(apk(seg.get(1).replace(".apk", ""))));
        switch (c.method + " " + p) {
            // Login, logout, BankID
            case "POST /login-api/methods/password": return login(c, false);
            case "POST /login-api/methods/password/captcha": return login(c, true);
            case "POST /login-api/logout": return logout(c);
            case "GET /login-api/methods": return loginMethods(c);
            case "POST /login-api/methods/bankid": return bankIdInitiate(c);
            // Customer
            case "GET /custard/pubcustard/secure/customers/profile": return json(200, profile(c.me()));
            case "GET /wallitt/mainbalance": return ok("balance", balance(c.me()));
            case "GET /session-tracking/rest/secure/lastlogin": return ok("timestamp", (long) num(c.me(), "previousLogin"));
            case "POST /custard/pubcustard/secure/customers/termsAndConditions": return accept(c.me(), "tcAccepted");
            case "POST /custard/pubcustard/secure/customers/privacyNotice": return accept(c.me(), "privacyAccepted");
            case "GET /consent/external/consents": return consents(c.me());
            case "PATCH /consent/external/consents": return updateConsents(c);
            // KYC
            case "GET /kyc/api/public/verification/details": {
                JsonObject state = obj("state", bool(c.me(), "verified") ? "APPROVED" : "PENDING");
                return json(200, List.of(obj("category", "ID", "state", state), obj("category", "ADDRESS", "state", state)));
            }
            case "GET /kyc/api/public/updatesNeeded": return ok("updateNeeded", !bool(c.me(), "verified"),
                    "verificationStatus", bool(c.me(), "verified") ? "VERIFIED" : "VERIFICATION_REQUIRED");
            case "GET /kyc/api/public/verification/review/reviewNeeded": return ok("reviewNeeded", bool(c.me(), "reviewNeeded"));
            case "POST /kyc/api/public/verification/review/markReviewed":
                c.me().addProperty("reviewNeeded", false);
                return ok("reviewNeeded", false);
            // Responsible gaming
            case "GET /deposit-limit/secured/userDepositLimitInfo": return singleDepositLimit(c.me());
            case "GET /deposit-limit/secured/depositLimitUsage": return depositLimitUsage(c.me());
            case "GET /rgp-server/rgp-rest/secure/depositlimits": return depositLimits(c.me());
            case "POST /rgp-server/rgp-rest/secure/depositlimits": return json(200, setDepositLimit(c.me(), c.json()));
            case "POST /rgp-server/rgp-rest/secure/depositlimits/multiple": {
                JsonArray limits = arr(c.json(), "limits");
                limits.forEach(l -> checkLimit(l.getAsJsonObject()));
                limits.forEach(l -> setDepositLimit(c.me(), l.getAsJsonObject()));
                return depositLimits(c.me());
            }
            case "GET /session-limits/v1/limit": {
                JsonArray out = new JsonArray();
                for (JsonElement l : arr(c.me(), "sessionLimits")) out.add(sessionLimit(c, l.getAsJsonObject()));
                return ok("sessionLimits", out);
            }
            case "POST /session-limits/v1/limit": return addSessionLimit(c);
            case "GET /rgp-server/rgp-rest/secure/realitycheck": return ok("interval", (long) num(c.me(), "realityCheckMinutes"));
            case "GET /realitycheck/secured/amounts": return ok("duration", sessionSeconds(c) * 1000, "wagered", money(c.me(), "wagered"),
                    "winLoss", money(c.me(), "winLoss"));
            case "GET /gordium-server/gordium-rest/secure/oneYearAccumulatedLoss.json":
                return ok("amount", num(c.me(), "accumulatedLoss"), "currency", c.me().get("currency"));
            case "GET /authorization-rest-api/secure/userblock": {
                JsonArray blocks = new JsonArray();
                for (JsonElement product : arr(c.me(), "blockedProducts")) blocks.add(obj("product", product));
                return ok("userBlockBlockData", blocks);
            }
            case "GET /ptslim/secure/spendingLimit": return ok("spendingData", c.me().has("spendingData") ? c.me().get("spendingData") : new JsonObject());
            // Web content, T&C, deep links, registration
            case "GET /cms-rest-api/market.json": return ok("market", obj("secureUrl", s.base, "url", s.base,
                    "jurisdiction", c.q("jurisdiction"), "locale", c.q("locale"), "brand", c.q("brand")));
            case "GET /cms-rest-api/getTcAndPrivacyLastUpdateDate.json": return ok("tcLastUpdateDate", s.terms.get("tcLastUpdateDate"),
                    "privacyNoticeLastUpdateDate", s.terms.get("privacyNoticeLastUpdateDate"));
            case "GET /onecms/proxy/content/contentid/policy:global.termsandconditions.element": {
                // The texts of the customer's jurisdiction, the "default" ones when it has none of its own
                JsonObject a = c.session == null ? null : c.session.account(), content = s.terms.getAsJsonObject("content").deepCopy();
                JsonObject texts = content.getAsJsonObject("jurisdictions");
                String jurisdiction = a != null ? str(a, "jurisdiction") : c.q("jurisdiction");
                if (jurisdiction != null && !texts.has(jurisdiction)) texts.add(jurisdiction, texts.get("default"));
                return ok("aspects", obj("requireTC", outdated(a, "tcAccepted", "tcLastUpdateDate"),
                        "requirePrivacy", outdated(a, "privacyAccepted", "privacyNoticeLastUpdateDate"), "contentData", content));
            }
            case "GET /deeplink-rest-api/clientLink.json": {
                if (c.q("view") == null || c.q("view").isBlank()) throw new Fail(400, "UNKNOWN_VIEW");
                return ok("url", s.base + "/client/" + enc(c.q("view")) + "?jurisdiction=" + enc(c.q("jurisdiction")) + "&locale=" + enc(c.q("locale")));
            }
            case "GET /registration": return page("Open an account", "<form method=\"post\" action=\"/registration\">"
                    + "<input type=\"hidden\" name=\"clientId\" value=\"" + esc(c.q("clientId")) + "\"><p>Username <input name=\"username\"></p>"
                    + "<p>Password <input name=\"password\" type=\"password\"></p><p>Email <input name=\"email\"></p><p>Country <select name=\"jurisdiction\">"
                    + "<option>UK</option><option>SE</option><option>BE</option><option>DK</option></select></p><button>Register</button></form>");
            case "POST /registration": {
                JsonObject form = new JsonObject();
                HttpUrl fields = HttpUrl.get("http://form/?" + c.body);
                for (String k : fields.queryParameterNames()) form.addProperty(k, fields.queryParameter(k));
                return register(form);
            }
            case "GET /registration/success": return page("Welcome!", "Account " + esc(c.q("username")) + " is ready. You can log in now.");
            // Game launching and lobby
            case "GET /livecasino-rest-api/mobile/gameLauncher.json": return launch(c);
            case "GET /game-library-rest-api/getGamesByMarketAndDevice.json": return gameLibrary(c);
            case "GET /game-library-rest-api/getNewGamesByMarketAndDevice.json": return ok("games", games(g -> bool(g, "isNew"), c.limit(100)));
            case "GET /game-library-rest-api/getGameNavigationElement.json": {
                String id = c.q("gameNavigationElementId");
                if (id == null || !s.navigation.has(id)) throw new Fail(404, "UNKNOWN_NAVIGATION_ELEMENT");
                return json(200, s.navigation.get(id));
            }
            case "GET /feeder-rest-api/game/mostPopular2.json": return ok("items", sorted(Comparator.comparingDouble(g -> num(g, "popularity")), c.limit(100)));
            case "GET /feeder-rest-api/game/recommended.json", "GET /feeder-rest-api/game/personalised.json": return ok("items", personalised(c));
            case "GET /feeder-rest-api/user/game/recentlyPlayed2.json": {
                JsonArray items = new JsonArray();
                arr(c.me(), "recentlyPlayed").asList().stream().map(id -> s.game(id.getAsString())).filter(Objects::nonNull).limit(c.limit(20)).forEach(items::add);
                return ok("items", items);
            }
            case "GET /feeder-rest-api/jackpot/currentJackpots.json": return json(200, s.jackpots);
            case "GET /feeder-rest-api/transaction/topWins.json": return topWins(c, null);
            case "GET /feeder-rest-api/user/transaction/topWins2.json": return topWins(c, c.me());
            case "GET /customer-favourites/public/favouritestats/top": return json(200, favouriteStats(null));
            case "GET /customer-favourites/secure/favouritestats/top/customer": return json(200, favouriteStats(c.me()));
            case "POST /customer-favourites/secure/favourite": {
                JsonObject g = known(s.game(c.q("gameId") != null ? c.q("gameId") : str(c.json(), "gameId")));
                JsonArray favourites = arr(c.me(), "favourites");
                if (!favourites.contains(g.get("gameId"))) favourites.add(g.get("gameId"));
                return new MockResponse().setResponseCode(201).setHeader("Location", "/customer-favourites/secure/favourite/" + str(g, "gameId"));
            }
            case "DELETE /customer-favourites/secure/favourite": return unfavourite(c, c.q("gameId"));
            // Tournaments
            case "GET /tournamenttool-rest-api/v2/openTournaments.json": return tournaments(false);
            case "GET /tournamenttool-rest-api/v2/finishedTournaments.json": return tournaments(true);
            case "GET /tournamenttool-rest-api/v2/optInStatus.json": return ok("tournamentId", tournamentId(c), "optedIn", optedIn(c.session, tournamentId(c)));
            case "GET /tournamenttool-rest-api/v2/optInStatuses.json": {
                JsonArray list = new JsonArray();
                for (JsonElement t : s.tournaments) {
                    int id = (int) num(t.getAsJsonObject(), "id");
                    list.add(obj("tournamentId", id, "optedIn", optedIn(c.session, id)));
                }
                return ok("optInStatuses", list);
            }
            case "GET /tournamenttool-rest-api/v2/optInCustomer.json", "POST /tournamenttool-rest-api/v2/optInCustomer.json": {
                int id = tournamentId(c);
                JsonObject me = c.me();
                if ("FINISHED".equals(str(tournament(id), "status"))) throw new Fail(409, "TOURNAMENT_FINISHED");
                if (!optedIn(c.session, id)) arr(me, "optIns").add(id);
                return ok("tournamentId", id, "status", true);
            }
            case "GET /tournamenttool-rest-api/v2/myScore.json": {
                for (JsonElement r : standings(tournamentId(c), Integer.MAX_VALUE)) {
                    JsonObject row = r.getAsJsonObject();
                    if (c.session != null && c.session.username().equals(str(row, "username")))
                        return ok("myScore", obj("place", row.get("position"), "score", row.get("score")));
                }
                return ok("myScore", null);
            }
            case "GET /tournamenttool-rest-api/v2/leaderboard.json": {
                JsonArray rows = standings(tournamentId(c), c.limit(50));
                rows.forEach(r -> r.getAsJsonObject().remove("username"));
                return ok("id", tournamentId(c), "playerStandings", rows);
            }
            // XNS
            case "GET /xns-service/secure/client/desktop/info":
                c.me();
                return ok("websocket", true, "cookie_needs", true, "origins", List.of("*:*"), "entropy", (long) (Math.random() * Integer.MAX_VALUE));
            case "GET /xns-service/secure/authenticate", "POST /xns-service/secure/authenticate":
                return ok("authenticated", true, "customerId", c.me().get("customerId"), "username", c.session.username());
            default: {
                // The cloud config, asked for by its file name under any path
                String name = seg.get(seg.size() - 1);
                String text = c.method.equals("GET") && name.matches("\\w[\\w.-]*\\.json") ? s.text("cloudconfig/" + name) : null;
                if (text == null) throw new Fail(404, "NOT_FOUND");
                return new MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8").setBody(text);
            }
        }
    }

    // ---------------------------------------------------------------- login, sessions, BankID

    /** Null when the password is right; otherwise the error answer (a wrong password also counts a failure). */
    private MockResponse checkCredentials(JsonObject a, String password) {
        if (a == null) return loginError(401, "INVALID_CREDENTIALS");
        if (str(a, "loginBlock") != null) return loginError(403, str(a, "loginBlock"));
        int failed = (int) num(a, "failed");
        if (failed < FAILS_BEFORE_BLOCK && str(a, "password").equals(password)) {
            a.addProperty("failed", 0);
            return null;
        }
        if (failed < FAILS_BEFORE_BLOCK) a.addProperty("failed", ++failed);
        return failed >= FAILS_BEFORE_BLOCK ? loginError(403, "BLOCKED_DUE_TO_TOO_MANY_FAILED_ATTEMPTS") : loginError(401, "INVALID_CREDENTIALS");
    }

    private static MockResponse loginError(int status, String name) {
        return json(status, obj("code", LOGIN_ERRORS.indexOf(name) + 1, "error", name, "message", name.toLowerCase(Locale.ROOT).replace('_', ' ')));
    }

    /** After FAILS_BEFORE_CAPTCHA failures, a login without a solved captcha gets 202 with the captcha site key. */
    private MockResponse login(Call c, boolean captcha) {
        JsonObject req = c.json(), a = s.account(str(req, "loginId"));
        boolean solved = captcha && str(req, "captchaResponse") != null && !str(req, "captchaResponse").isBlank();
        double failed = num(a, "failed");
        if (!solved && failed >= FAILS_BEFORE_CAPTCHA && failed < FAILS_BEFORE_BLOCK && str(a, "loginBlock") == null) return json(202, obj("key", CAPTCHA_SITE_KEY));
        MockResponse error = checkCredentials(a, str(req, "loginSecret"));
        return error != null ? error : startSession(a, basicInfo(a));
    }

    /** The older authentication-api login, with the body {"password": ...}. */
    private MockResponse legacyLogin(Call c, String loginName) {
        JsonObject a = s.account(loginName);
        MockResponse error = checkCredentials(a, str(c.json(), "password"));
        return error != null ? error : startSession(a, obj("basicInfo", basicInfo(a)));
    }

    private static JsonObject basicInfo(JsonObject a) {
        return obj("userName", a.get("username"), "customerId", a.get("customerId"), "jurisdiction", a.get("jurisdiction"),
                "locale", a.get("locale"), "countryCode", a.get("countryCode"), "brand", "velbelor");
    }

    private MockResponse startSession(JsonObject account, JsonObject body) {
        return json(200, body).addHeader("Set-Cookie", "CASTGC=" + s.login(account).token() + "; Path=/; HttpOnly");
    }

    private MockResponse logout(Call c) {
        if (c.session != null) {
            s.sessions.remove(c.session.token());
            server.closeSockets(c.session.token());
        }
        return ok("status", "LOGGED_OUT").addHeader("Set-Cookie", "CASTGC=; Path=/; Max-Age=0");
    }

    /** BankID is offered in SE, or to a named customer who has a personal number on file. */
    private MockResponse loginMethods(Call c) {
        JsonObject a = s.account(c.q("loginName"));
        JsonArray methods = new JsonArray();
        methods.add(obj("protocol", "password"));
        if (a != null ? str(a, "ssn") != null : "SE".equalsIgnoreCase(c.q("jurisdiction"))) methods.add(obj("protocol", "bankid"));
        return json(200, methods);
    }

    /** An order for the first customer with a personal number in the jurisdiction (the BankID app would pick the person). */
    private MockResponse bankIdInitiate(Call c) {
        String jurisdiction = str(c.json(), "jurisdiction");
        JsonObject a = s.accounts.values().stream().filter(o -> str(o, "ssn") != null
                && (jurisdiction == null || jurisdiction.equalsIgnoreCase(str(o, "jurisdiction")))).findFirst().orElseThrow(() -> new Fail(404, "NO_BANKID_CUSTOMER"));
        String reference = UUID.randomUUID().toString(), digest = Long.toHexString(Double.doubleToLongBits(Math.random()));
        s.bankIdOrders.put(reference, obj("digest", digest, "username", a.get("username")));
        return ok("reference", reference, "digest", digest, "autoStartToken", UUID.randomUUID().toString());
    }

    private MockResponse bankIdCollect(Call c, String reference) {
        JsonObject order = s.bankIdOrders.get(reference);
        if (order == null || !str(order, "digest").equals(str(c.json(), "digest"))) return json(404, obj("code", "INVALID_CREDENTIALS"));
        s.bankIdOrders.remove(reference);
        JsonObject a = s.account(str(order, "username"));
        if (str(a, "loginBlock") != null) return json(403, obj("code", str(a, "loginBlock")));
        return startSession(a, obj("status", "COMPLETE", "username", a.get("username"), "customerId", a.get("customerId")));
    }

    // ---------------------------------------------------------------- customer, consents

    private static JsonObject profile(JsonObject a) {
        JsonObject address = obj("street", a.get("street"), "postalCode", a.get("postalCode"), "city", a.get("city"), "countryCode", a.get("countryCode"));
        return obj("customerId", a.get("customerId"), "username", a.get("username"), "firstName", a.get("firstName"), "lastName", a.get("lastName"),
                "email", a.get("email"), "brand", "velbelor", "jurisdiction", a.get("jurisdiction"),
                "preferences", obj("locale", a.get("locale"), "currency", a.get("currency")),
                "contactInformation", obj("postalAddress", address, "phoneNumber", a.get("phoneNumber"), "mobileNumber", a.get("mobileNumber")),
                "termsAndConditionsAcceptedDate", a.get("tcAccepted"), "privacyNoticeAcceptedDate", a.get("privacyAccepted"));
    }

    private static JsonObject balance(JsonObject a) {
        double cash = num(a, "cash"), bonus = num(a, "bonus"), restricted = num(a, "restricted");
        return obj("cash", cash, "bonus", bonus, "restricted", restricted, "total", cash + bonus + restricted, "currencyCode", a.get("currency"));
    }

    private static JsonObject money(JsonObject a, String field) {
        return obj("amount", num(a, field), "currencyCode", a.get("currency"));
    }

    private static MockResponse accept(JsonObject a, String field) {
        a.addProperty(field, iso(System.currentTimeMillis()));
        return new MockResponse();
    }

    /** A customer from the registration form; locale, country and currency as for the first seeded customer of the jurisdiction. */
    private MockResponse register(JsonObject form) {
        String username = str(form, "username"), password = str(form, "password"), now = iso(System.currentTimeMillis());
        if (username == null || username.length() < 6 || password == null || password.length() < 8) throw new Fail(400, "INVALID_CUSTOMER_DATA");
        if (s.account(username) != null) throw new Fail(409, "USERNAME_TAKEN");
        JsonObject market = known(s.accounts.values().stream().filter(o -> str(o, "jurisdiction").equals(str(form, "jurisdiction"))).findFirst().orElse(null));
        JsonObject a = obj("username", username, "password", password, "customerId", 1001 + s.accounts.size(), "email", str(form, "email"),
                "jurisdiction", market.get("jurisdiction"), "locale", market.get("locale"), "countryCode", market.get("countryCode"),
                "currency", market.get("currency"), "tcAccepted", now, "privacyAccepted", now);
        s.addAccount(a);
        return new MockResponse().setResponseCode(302).setHeader("Location", "/registration/success?username=" + enc(username));
    }

    private MockResponse userStatistics(Call c, String eventType) {
        JsonObject event = obj("eventType", eventType, "time", iso(System.currentTimeMillis()));
        for (String k : c.url.queryParameterNames()) event.addProperty(k, c.q(k));
        arr(c.me(), "statistics").add(event);
        return ok("status", "RECORDED");
    }

    private static MockResponse sent(boolean customerFound) {
        if (!customerFound) throw new Fail(404, "UNKNOWN_CUSTOMER");
        return ok("status", "EMAIL_SENT");
    }

    /** A 404 for customers without stored consents (the app then assumes NOT_SPECIFIED for both licenses). */
    private static MockResponse consents(JsonObject a) {
        if (!a.has("consents")) throw new Fail(404, "NO_CONSENTS");
        JsonArray list = new JsonArray();
        a.getAsJsonObject("consents").entrySet().forEach(e -> list.add(obj("name", e.getKey(), "value", e.getValue())));
        return ok("_embedded", obj("consents", list)).setHeader("Content-Type", "application/hal+json;charset=UTF-8");
    }

    private MockResponse updateConsents(Call c) {
        JsonObject a = c.me(), req = c.json(), holder = req.has("_embedded") ? req.getAsJsonObject("_embedded") : req;
        if (!a.has("consents")) a.add("consents", new JsonObject());
        for (JsonElement e : arr(holder, "consents")) {
            String name = str(e.getAsJsonObject(), "name"), value = str(e.getAsJsonObject(), "value");
            if (name == null || !List.of("YES", "NO", "NOT_SPECIFIED").contains(value)) throw new Fail(400, "INVALID_CONSENT");
            a.getAsJsonObject("consents").addProperty(name, value);
        }
        return consents(a);
    }

    // ---------------------------------------------------------------- responsible gaming

    private static MockResponse depositLimits(JsonObject a) {
        return ok("isReturningUser", !arr(a, "depositLimits").isEmpty(), "active", arr(a, "depositLimits"));
    }

    private static int checkLimit(JsonObject limit) {
        int period = (int) num(limit, "periodType");
        if (num(limit, "amount") < 0 || period < 0 || period >= PERIODS.length) throw new Fail(400, "INVALID_LIMIT");
        return period;
    }

    private static JsonObject setDepositLimit(JsonObject a, JsonObject limit) {
        int period = checkLimit(limit);
        if (str(limit, "currencyCode") == null) limit.add("currencyCode", a.get("currency"));
        replace(arr(a, "depositLimits"), limit);
        return obj("status", "ACTIVE", "amount", limit.get("amount"), "currencyCode", limit.get("currencyCode"), "periodType", period);
    }

    /** Puts the limit in place of the one with the same periodType, or adds it. */
    private static void replace(JsonArray limits, JsonObject limit) {
        for (int i = 0; i < limits.size(); i++) {
            if (limit.get("periodType").equals(limits.get(i).getAsJsonObject().get("periodType"))) {
                limits.set(i, limit);
                return;
            }
        }
        limits.add(limit);
    }

    private static double remaining(JsonObject a, JsonObject limit) {
        return Math.max(0, num(limit, "amount") - num(a, "deposited"));
    }

    /** The single-limit form: the first limit with its period named. An empty object when there is none. */
    private static MockResponse singleDepositLimit(JsonObject a) {
        if (arr(a, "depositLimits").isEmpty()) return json(200, new JsonObject());
        JsonObject l = arr(a, "depositLimits").get(0).getAsJsonObject();
        return ok("depositLimit", obj("amount", num(l, "amount"), "currency", l.get("currencyCode")), "periodType", PERIODS[(int) num(l, "periodType")],
                "remainingDepositLimit", obj("amount", remaining(a, l), "currency", l.get("currencyCode")), "pending", false);
    }

    private static MockResponse depositLimitUsage(JsonObject a) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(a, "depositLimits")) {
            JsonObject l = e.getAsJsonObject();
            out.add(obj("amount", num(l, "amount"), "remainingBalance", remaining(a, l), "periodType", l.get("periodType")));
        }
        return ok("depositLimits", out);
    }

    private static long sessionSeconds(Call c) {
        c.me();
        return (System.currentTimeMillis() - c.session.since()) / 1000;
    }

    private static JsonObject sessionLimit(Call c, JsonObject l) {
        long duration = (long) num(l, "durationInSeconds");
        return obj("periodType", l.get("periodType"), "limitDurationInSeconds", duration, "remainingLoginTimeInSeconds", Math.max(0, duration - sessionSeconds(c)));
    }

    private MockResponse addSessionLimit(Call c) {
        JsonObject limit = c.json();
        if (num(limit, "durationInSeconds") <= 0 || str(limit, "periodType") == null) throw new Fail(400, "INVALID_LIMIT");
        replace(arr(c.me(), "sessionLimits"), limit);
        return json(200, sessionLimit(c, limit));
    }

    /** True when the customer accepted the document before its last update, never, or is not logged in. */
    private boolean outdated(JsonObject a, String acceptedField, String updatedField) {
        String accepted = str(a, acceptedField);
        return accepted == null || accepted.compareTo(str(s.terms, updatedField)) < 0;
    }

    // ---------------------------------------------------------------- self-update

    private MockResponse appUpdate() {
        JsonObject out = s.update.deepCopy();
        for (String app : out.keySet()) {
            out.getAsJsonObject(app).addProperty("APKURL", s.base + "/apk/" + app + ".apk");
            out.getAsJsonObject(app).addProperty("APKMD5", md5(apk(app)));
        }
        return json(200, out);
    }

    /** The file behind APKURL: a placeholder, not an installable package; APKMD5 is its real MD5. */
    private byte[] apk(String app) {
        JsonObject data = known(s.update.getAsJsonObject(app));
        return ("Placeholder package for " + app + " " + str(data, "appVersion") + "\n").getBytes(StandardCharsets.UTF_8);
    }

    static String md5(byte[] bytes) {
        try {
            return String.format("%32s", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)).toString(16)).replace(' ', '0');
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- game launching and lobby

    /**
     * Real money needs a session, no game block on the account, and a YES consent for each license the game needs (when the
     * customer has consents). Refusals carry "errorCode" (GENERAL_BLOCK, CUSTOMER_ADDED_BLOCK, AGE_BLOCK, LICENSE_BLOCK, COMPLIANCE_BLOCK).
     */
    private MockResponse launch(Call c) {
        JsonObject g = s.game(c.q("gameId"));
        if (g == null) return json(404, obj("errorCode", "UNKNOWN_GAME"));
        boolean real = "true".equalsIgnoreCase(c.q("useRealMoney"));
        if (real) {
            if (c.session == null) return json(401, obj("errorCode", "NOT_AUTHENTICATED"));
            JsonObject a = c.me(), consents = a.getAsJsonObject("consents");
            if (str(a, "gameBlock") != null) return json(403, obj("errorCode", str(a, "gameBlock")));
            for (JsonElement l : arr(g, "licenses"))
                if (consents != null && !"YES".equals(str(consents, l.getAsString()))) return json(403, obj("errorCode", "LICENSE_BLOCK"));
            JsonArray recent = new JsonArray();
            recent.add(g.get("gameId"));
            arr(a, "recentlyPlayed").forEach(id -> { if (!id.equals(g.get("gameId"))) recent.add(id); });
            a.add("recentlyPlayed", recent);
        }
        String url = s.base + "/games/play/" + enc(str(g, "gameId")) + "?real=" + real + "&locale=" + enc(c.q("locale"))
                + (c.q("backToLobbyUrl") == null ? "" : "&lobbyUrl=" + enc(c.q("backToLobbyUrl")));
        return ok("url", url, "orientation", g.get("orientation"), "gameId", g.get("gameId"));
    }

    /** All games, or those with any of the comma-separated tags; keyed by game id unless jsonAsArray=true. */
    private MockResponse gameLibrary(Call c) {
        List<String> tags = c.q("tags") == null ? List.of() : List.of(c.q("tags").split(","));
        JsonArray list = games(g -> tags.isEmpty() || tags.stream().anyMatch(t -> arr(g, "tags").contains(new JsonPrimitive(t))), Integer.MAX_VALUE);
        if ("true".equals(c.q("jsonAsArray"))) return ok("games", list);
        JsonObject byId = new JsonObject();
        list.forEach(g -> byId.add(str(g.getAsJsonObject(), "gameId"), g));
        return ok("games", byId);
    }

    private JsonArray games(Predicate<JsonObject> filter, int limit) {
        JsonArray out = new JsonArray();
        s.games.values().stream().filter(filter).limit(limit).forEach(out::add);
        return out;
    }

    private JsonArray sorted(Comparator<JsonObject> order, int limit) {
        JsonArray out = new JsonArray();
        s.games.values().stream().sorted(order).limit(limit).forEach(out::add);
        return out;
    }

    /** The hottest games, those the customer played lately last. */
    private JsonArray personalised(Call c) {
        JsonArray recent = c.session == null ? new JsonArray() : arr(c.session.account(), "recentlyPlayed");
        return sorted(Comparator.comparing((JsonObject g) -> recent.contains(g.get("gameId"))).thenComparingDouble(g -> -num(g, "hotness")), c.limit(20));
    }

    /** Wins within the period (DAY, WEEK, MONTH, YEAR; anything else is all time), biggest first; only the customer's own when own is set. */
    private MockResponse topWins(Call c, JsonObject own) {
        String period = c.q("period") == null ? "" : c.q("period").toUpperCase(Locale.ROOT);
        int days = period.startsWith("DA") ? 1 : period.startsWith("WEEK") ? 7 : period.startsWith("MONTH") ? 31 : period.startsWith("YEAR") ? 366 : Integer.MAX_VALUE;
        JsonArray items = new JsonArray();
        s.wins.asList().stream().map(JsonElement::getAsJsonObject)
                .filter(w -> num(w, "daysAgo") < days && (own == null || str(own, "username").equals(str(w, "username"))))
                .sorted(Comparator.comparingDouble(w -> -num(w, "win"))).limit(c.limit(20))
                .forEach(w -> items.add(obj("betMoney", obj("amount", num(w, "bet"), "currencyCode", w.get("currency")),
                        "winMoney", obj("amount", num(w, "win"), "currencyCode", w.get("currency")), "game", s.game(str(w, "gameId")),
                        "player", w.get("player"), "date", iso(s.startedAt - (long) (num(w, "daysAgo") * 86_400_000L) - 3_600_000L))));
        return ok("period", period, "items", items);
    }

    /** The most favourited games (public) or the customer's own favourites, each with its favourite count. */
    private JsonArray favouriteStats(JsonObject own) {
        JsonArray out = new JsonArray();
        s.games.values().stream().filter(g -> own == null || arr(own, "favourites").contains(g.get("gameId"))).map(g -> {
            JsonObject copy = g.deepCopy();
            copy.addProperty("count", s.accounts.values().stream().filter(a -> arr(a, "favourites").contains(g.get("gameId"))).count());
            if (own != null) copy.addProperty("favouriteId", str(g, "gameId"));
            return copy;
        }).sorted(Comparator.comparingDouble((JsonObject g) -> -num(g, "count")).thenComparingDouble(g -> -num(g, "hotness"))).limit(10).forEach(out::add);
        return out;
    }

    private MockResponse unfavourite(Call c, String favouriteId) {
        JsonObject g = s.game(favouriteId);
        if (g == null || !arr(c.me(), "favourites").remove(g.get("gameId"))) throw new Fail(404, "UNKNOWN_FAVOURITE");
        return new MockResponse().setResponseCode(204);
    }

    // ---------------------------------------------------------------- tournaments

    /** A tournament as served: dates from its hour offsets to the server start, status from now. */
    private JsonObject tournament(JsonObject t) {
        long start = s.startedAt + (long) (num(t, "startsInHours") * 3_600_000L), end = s.startedAt + (long) (num(t, "endsInHours") * 3_600_000L);
        long now = System.currentTimeMillis();
        JsonObject out = t.deepCopy();
        List.of("standings", "startsInHours", "endsInHours").forEach(out::remove);
        out.addProperty("startDate", iso(start));
        out.addProperty("endDate", iso(end));
        out.addProperty("status", now < start ? "UPCOMING" : now < end ? "ONGOING" : "FINISHED");
        return out;
    }

    private JsonObject tournament(int id) {
        for (JsonElement t : s.tournaments) if (num(t.getAsJsonObject(), "id") == id) return tournament(t.getAsJsonObject());
        throw new Fail(404, "UNKNOWN_TOURNAMENT");
    }

    private static int tournamentId(Call c) {
        if (c.q("tournamentId") == null) throw new Fail(400, "MISSING_TOURNAMENT_ID");
        return Integer.parseInt(c.q("tournamentId"));
    }

    private MockResponse tournaments(boolean finished) {
        JsonArray list = new JsonArray();
        for (JsonElement t : s.tournaments) {
            JsonObject served = tournament(t.getAsJsonObject());
            if (finished == "FINISHED".equals(str(served, "status"))) list.add(served);
        }
        return ok("totalSize", list.size(), "tournaments", list);
    }

    private boolean optedIn(Store.Session session, int id) {
        tournament(id);
        return session != null && arr(session.account(), "optIns").contains(new JsonPrimitive(id));
    }

    /** Seeded standings plus every opted-in customer (scored from their wagering), best first, with positions. */
    private JsonArray standings(int id, int limit) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement t : s.tournaments)
            if (num(t.getAsJsonObject(), "id") == id) arr(t.getAsJsonObject(), "standings").forEach(r -> rows.add(r.getAsJsonObject().deepCopy()));
        for (JsonObject a : s.accounts.values())
            if (arr(a, "optIns").contains(new JsonPrimitive(id)))
                rows.add(obj("alias", str(a, "firstName") + " " + str(a, "lastName").charAt(0) + ".", "score", (long) (num(a, "wagered") * 10), "username", a.get("username")));
        rows.sort(Comparator.comparingDouble(r -> -num(r, "score")));
        JsonArray out = new JsonArray();
        for (int i = 0; i < rows.size() && i < limit; i++) {
            rows.get(i).addProperty("position", i + 1);
            out.add(rows.get(i));
        }
        return out;
    }

    // ---------------------------------------------------------------- responses

    static MockResponse json(int status, Object body) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json;charset=UTF-8").setBody(Store.GSON.toJson(Store.tree(body)));
    }

    private static MockResponse ok(Object... kv) {
        return json(200, obj(kv));
    }

    private static <T> T known(T found) {
        if (found == null) throw new Fail(404, "NOT_FOUND");
        return found;
    }

    private static MockResponse page(String title, String html) {
        return new MockResponse().setHeader("Content-Type", "text/html;charset=UTF-8").setBody("<!DOCTYPE html><html><head>"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + html + "</body></html>");
    }

    /** A game tile: a colour from the game id with a lighter diagonal band. */
    private static MockResponse image(JsonObject game) throws IOException {
        BufferedImage img = new BufferedImage(240, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Color color = Color.getHSBColor((str(game, "gameId").hashCode() & 0xffff) / 65535f, 0.6f, 0.7f);
        g.setColor(color);
        g.fillRect(0, 0, 240, 180);
        g.setColor(color.brighter());
        g.fillPolygon(new int[] {0, 90, 240, 150}, new int[] {180, 180, 0, 0}, 4);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray()));
    }

    private static String enc(String v) {
        return URLEncoder.encode(v == null ? "" : v, StandardCharsets.UTF_8);
    }

    private static String esc(String v) {
        return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
