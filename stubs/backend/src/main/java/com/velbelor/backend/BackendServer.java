// Stand-in for the casino backend (web, API and XNS on one port): start, stop, and the XNS pushes tests trigger.
package com.velbelor.backend;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * One MockWebServer on localhost answers the app's web, API and XNS hosts (the app's mock
 * environment points all three at http://localhost:9999). See README.md for the routes.
 *
 * XNS sockets speak SockJS framing: "o" when opened, then "a[...]" frames whose elements are JSON
 * event strings such as {"type":"CUSTOMER_LOGOUT","username":"uk_oliver","time":"..."}.
 */
public final class BackendServer {
    public static final int DEFAULT_PORT = 9999;
    public static final String CUSTOMER_LOGOUT = "CUSTOMER_LOGOUT", CUSTOMER_PROFILE_CHANGED = "CUSTOMER_PROFILE_CHANGED",
            SPORTSBOOK_EVENT_TRANSACTION = "SPORTSBOOK_EVENT_TRANSACTION",
            SMS_VERIFICATION_REQUIRED = "SMS_VERIFICATION_REQUIRED", SMS_VERIFICATION_DONE = "SMS_VERIFICATION_DONE";

    private final MockWebServer server = new MockWebServer();
    private final Map<WebSocket, Store.Session> sockets = new ConcurrentHashMap<>();
    private Store store;

    /** Starts on localhost; port 0 picks a free one. dataDir null serves the bundled data. */
    public void start(int port, File dataDir) throws IOException {
        server.start(InetAddress.getByName("localhost"), port);
        try {
            store = new Store(dataDir, url());
        } catch (IOException | RuntimeException e) {
            server.shutdown();
            throw e;
        }
        server.setDispatcher(new Api(this, store));
    }

    public void shutdown() throws IOException {
        for (WebSocket ws : sockets.keySet()) ws.close(1001, "server shutdown");
        sockets.clear();
        server.shutdown();
    }

    /** The base URL, e.g. http://localhost:9999 (no trailing slash, like the app's base URLs). */
    public String url() {
        return "http://localhost:" + server.getPort();
    }

    /**
     * A seeded or registered account, as the live object the server reads and changes (e.g. set
     * "cash" to move the balance). Change it inside synchronized (server.lock()) {...}.
     */
    public JsonObject account(String username) {
        synchronized (store) {
            return store.account(username);
        }
    }

    /** The lock every request runs under. */
    public Object lock() {
        return store;
    }

    /** How many XNS sockets the user has open. */
    public int openSockets(String username) {
        return (int) sockets.values().stream().filter(s -> s.username().equalsIgnoreCase(username)).count();
    }

    /** Sends an XNS event to every socket of the user; returns how many sockets it went to. */
    public int pushEvent(String username, String type) {
        String event = Store.GSON.toJson(Store.obj("type", type, "username", username, "time", Store.iso(System.currentTimeMillis())));
        String frame = "a" + Store.GSON.toJson(List.of(event));
        int sent = 0;
        for (Map.Entry<WebSocket, Store.Session> e : sockets.entrySet())
            if (e.getValue().username().equalsIgnoreCase(username) && e.getKey().send(frame)) sent++;
        return sent;
    }

    /** Ends the user's sessions (their cookies now get 401) and pushes CUSTOMER_LOGOUT to their sockets. */
    public int pushLogout(String username) {
        synchronized (store) {
            store.endSessions(username);
        }
        return pushEvent(username, CUSTOMER_LOGOUT);
    }

    /** The websocket answer for one XNS connection of this session. */
    MockResponse upgrade(Store.Session session) {
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override public void onOpen(WebSocket ws, Response response) {
                sockets.put(ws, session);
                ws.send("o");
            }

            @Override public void onClosing(WebSocket ws, int code, String reason) {
                sockets.remove(ws);
                ws.close(1000, null);
            }

            @Override public void onFailure(WebSocket ws, Throwable t, Response response) {
                sockets.remove(ws);
            }
        });
    }

    /** Closes the XNS sockets of a session that logged out. */
    void closeSockets(String token) {
        for (Map.Entry<WebSocket, Store.Session> e : sockets.entrySet()) {
            if (e.getValue().token().equals(token)) {
                sockets.remove(e.getKey());
                e.getKey().close(1000, "logged out");
            }
        }
    }

    /** Args: [port (default 9999)] [data folder (default: the bundled data)]. Runs until killed. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File data = args.length > 1 ? new File(args[1]) : null;
        BackendServer backend = new BackendServer();
        backend.start(port, data);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                backend.shutdown();
            } catch (IOException ignored) {
                // exiting anyway
            }
        }));
        System.out.println("Casino backend stand-in on " + backend.url() + " (data: " + (data == null ? "bundled" : data) + ")");
        Thread.currentThread().join();
    }
}
