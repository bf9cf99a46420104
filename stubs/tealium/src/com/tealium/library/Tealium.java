// Stand-in for the Tealium library's Tealium class (not served by any registry): named instances
// that queue each event as a Dispatch and send a full batch as one BulkDispatch payload, which the
// stand-in keeps in memory (getSentPayloads) instead of posting it.
package com.tealium.library;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.tealium.internal.Logger;
import com.tealium.internal.data.BulkDispatch;
import com.tealium.internal.data.Dispatch;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Tealium {
    private static final Map<String, Tealium> INSTANCES = new HashMap<>();
    private static final int EVENT_BATCH_SIZE = 1;

    private final Config config;
    private final Logger logger;
    private final String visitorId;
    private final List<Dispatch> queue = new ArrayList<>();
    private final List<JSONObject> sentPayloads = new ArrayList<>();

    public static final class Config {
        final Application application;
        final String accountName;
        final String profileName;
        final String environmentName;

        private Config(Application application, String accountName, String profileName, String environmentName) {
            this.application = application;
            this.accountName = accountName;
            this.profileName = profileName;
            this.environmentName = environmentName;
        }

        public static Config create(Application application, String accountName, String profileName, String environmentName) {
            return new Config(application, accountName, profileName, environmentName);
        }
    }

    private Tealium(Config config) {
        this.config = config;
        logger = new Logger(config.application);
        SharedPreferences prefs = config.application.getSharedPreferences("tealium." + config.accountName + "." + config.profileName, 0);
        String id = prefs.getString("visitor_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("visitor_id", id).apply();
        }
        visitorId = id;
    }

    public static synchronized Tealium createInstance(String name, Config config) {
        Tealium tealium = new Tealium(config);
        INSTANCES.put(name, tealium);
        return tealium;
    }

    public static synchronized Tealium getInstance(String name) {
        return INSTANCES.get(name);
    }

    public synchronized void trackEvent(String eventName, Map<String, ?> data) {
        Dispatch dispatch = new Dispatch()
                .put("tealium_account", config.accountName)
                .put("tealium_profile", config.profileName)
                .put("tealium_environment", config.environmentName)
                .put("tealium_visitor_id", visitorId)
                .put("tealium_library_name", "android")
                .put("tealium_event_type", "link")
                .put("tealium_event", eventName)
                .put("tealium_timestamp_epoch", System.currentTimeMillis() / 1000);
        if (data != null) {
            for (Map.Entry<String, ?> entry : data.entrySet()) {
                dispatch.put(entry.getKey(), entry.getValue());
            }
        }
        queue.add(dispatch);
        if (queue.size() >= EVENT_BATCH_SIZE) {
            JSONObject payload = new BulkDispatch(logger, new ArrayList<>(queue)).getPayload();
            queue.clear();
            sentPayloads.add(payload);
            Log.d("Tealium", "bulk-event " + payload);
        }
    }

    /**
     * The bulk payloads sent so far, oldest first.
     */
    public synchronized List<JSONObject> getSentPayloads() {
        return new ArrayList<>(sentPayloads);
    }
}
